/*
 * Shows the dialog for opening an ordinary red packet from a single or group chat. It draws the
 * sender's avatar and an optional background, and chooses the title and greeting from chatType,
 * groupMoneyType and status. The open button hands the packet to OpenPacketPresenter, shows
 * loading and disables itself; the presenter then answers through onSuccess, onFailure, onMoneyOut
 * or onFinish. Success, failure code "3014" and the check-lucky link all lead to RPDetailActivity,
 * while the two money-gone callbacks turn the dialog into an ended state.
 */
package com.easemob.redpacketui.ui.change;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.presenter.impl.OpenPacketPresenter;
import com.easemob.redpacketui.R;
import auth.AuthCallback;
import com.easemob.redpacketui.ui.activity.RPDetailActivity;
import com.easemob.redpacketui.ui.base.BaseDialogFragment;
import callback.BasicCallback;
import util.SettingsStore;
import com.easemob.redpacketui.utils.CircleCropTransformation;
import com.easemob.redpacketui.utils.ClickUtils;

public class OpenPacketDialogFragment extends BaseDialogFragment implements View.OnClickListener, BasicCallback {
    /**
     * Static, so the latest newInstance call sets it for every instance. onSuccess navigates only
     * when it is non-null.
     */
    private static AuthCallback callback;
    private RedPacketInfo packetInfo;
    private TextView greetingView;
    private TextView checkLuckyView;
    private Button openButton;

    /**
     * The packet travels in the arguments Bundle, which onCreate reads back, while the callback
     * goes into the static field.
     */
    public static OpenPacketDialogFragment newInstance(RedPacketInfo packetInfo, AuthCallback callback) {
        OpenPacketDialogFragment fragment = new OpenPacketDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("money_info", packetInfo);
        fragment.setArguments(bundle);
        OpenPacketDialogFragment.callback = callback;
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rp_open_packet_dialog, null, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View view) {
        ImageView bgView = (ImageView) view.findViewById(R.id.iv_open_bg);
        // 开按钮
        openButton = (Button) view.findViewById(R.id.btn_open_money);
        // X
        View closedView = view.findViewById(R.id.layout_closed);
        TextView userView = (TextView) view.findViewById(R.id.tv_username);
        greetingView = (TextView) view.findViewById(R.id.tv_greeting);
        // 发送者头像
        ImageView avatarView = (ImageView) view.findViewById(R.id.iv_avatar);
        TextView titleView = (TextView) view.findViewById(R.id.tv_open_title);
        checkLuckyView = (TextView) view.findViewById(R.id.tv_check_lucky);
        checkLuckyView.setOnClickListener(this);
        // The avatar loads only for a non-empty URL, with rp_avatar while loading and on error,
        // cropped to a circle.
        if (!TextUtils.isEmpty(packetInfo.fromAvatarUrl)) {
            Glide.with(context).load(packetInfo.fromAvatarUrl).error(R.drawable.rp_avatar).placeholder(R.drawable.rp_avatar)
                    .transform(new CircleCropTransformation(context)).into(avatarView);
        }
        // When SettingsStore holds a background URL it is loaded into bgView, with
        // rp_open_packet_bg on error.
        if(!TextUtils.isEmpty(SettingsStore.getInstance().getOpenBgUrl())) {
            Glide.with(context).load(SettingsStore.getInstance().getOpenBgUrl()).error(R.drawable.rp_open_packet_bg).into(bgView);
        }
        closedView.setOnClickListener(this);
        openButton.setOnClickListener(this);
        final int redPacketStatus = packetInfo.status;
        userView.setText(packetInfo.fromNickName);
        // Group chats (chatType 2) show the check-lucky link by default and take the title from
        // groupMoneyType. chatType 1 hides the link, and any other chatType keeps the layout as
        // inflated.
        if (packetInfo.chatType == 2) {
            checkLuckyView.setVisibility(View.VISIBLE);
            // Only "rand" gets the random title, while "avg" and "randpri" share the other one.
            // Any other type keeps the layout's title.
            if (packetInfo.groupMoneyType.equals("rand")) {
                titleView.setText(R.string.title_random_money);
            } else if (packetInfo.groupMoneyType.equals("avg") || packetInfo.groupMoneyType.equals("randpri")) {
                // 普通红包
                titleView.setText(R.string.title_normal_money);
            }
            // Status 0 means the packet can still be opened, so the greeting and button show. When
            // the message direction is RECEIVE, the check-lucky link is hidden.
            if (redPacketStatus ==0) {
                if (packetInfo.moneyMsgDirect.equals("RECEIVE")) {
                    checkLuckyView.setVisibility(View.INVISIBLE);
                }
                openButton.setVisibility(View.VISIBLE);
                greetingView.setText(packetInfo.redPacketGreeting);
            } else if (redPacketStatus == 1) {
                titleView.setVisibility(View.GONE);
                    // When the money is gone, "avg" and "randpri" packets hide the link and show
                    // their own text. Other types keep the link, which opens the detail screen.
                    if (packetInfo.groupMoneyType.equals("avg") || packetInfo.groupMoneyType.equals("randpri")) {
                    checkLuckyView.setVisibility(View.INVISIBLE);
                    greetingView.setText(R.string.money_is_out_avg);
                } else {
                    greetingView.setText(R.string.money_is_out);
                }
                openButton.setVisibility(View.GONE);
            } else if (redPacketStatus == -1) {
                titleView.setVisibility(View.GONE);
                greetingView.setText(R.string.money_expired_str);
                checkLuckyView.setVisibility(View.INVISIBLE);
                openButton.setVisibility(View.GONE);
            }
        } else if (packetInfo.chatType == 1) {
            checkLuckyView.setVisibility(View.INVISIBLE);
            // In single chats only status 0 and -1 change the view: 0 shows the greeting and
            // button, and -1 shows the expired text.
            if (redPacketStatus ==0 ) {
                openButton.setVisibility(View.VISIBLE);
                greetingView.setText(packetInfo.redPacketGreeting);
            } else if (redPacketStatus == -1) {
                openButton.setVisibility(View.GONE);
                userView.setText(packetInfo.fromNickName);
                titleView.setVisibility(View.GONE);
                greetingView.setText(R.string.money_expired_str);
            }
        }
    }

    /**
     * Called when the presenter reports no money left. Loading ends, the button is hidden and the
     * check-lucky link is made visible, so the details stay reachable.
     */
    @Override
    public void onMoneyOut() {
        hideLoading();
        openButton.setClickable(true);
        openButton.setVisibility(View.GONE);
        greetingView.setText(R.string.money_is_out);
        checkLuckyView.setVisibility(View.VISIBLE);
    }

    /**
     * The callback is told first, then the detail screen opens with the id returned by the
     * presenter and the dialog closes.
     */
    @Override
    public void onSuccess(String redPacketID) {
        hideLoading();
        openButton.setClickable(true);
        if (callback == null) return;
        callback.onPacketOpened();
        Intent intent = new Intent(getActivity(), RPDetailActivity.class);
        intent.putExtra("ID", redPacketID);
        intent.putExtra("chat_type", packetInfo.chatType);
        intent.putExtra("message_direct", packetInfo.moneyMsgDirect);
        intent.putExtra("to_user_id", packetInfo.toNickName);
        intent.putExtra("user_to_avatar", packetInfo.toAvatarUrl);
        intent.putExtra("group_red_packet_type", packetInfo.groupMoneyType);
        startActivity(intent);
        this.dismiss();
    }

    /**
     * For code "3014" the detail screen opens with the stored packet id and the callback is not
     * told. Other codes only show the message, and the re-enabled button allows a retry.
     */
    @Override
    public void onFailure(String code, String msg) {
        hideLoading();
        openButton.setClickable(true);
        if (code.equals("3014")) {
            Intent intent = new Intent(getActivity(), RPDetailActivity.class);
            intent.putExtra("ID", packetInfo.redPacketId);
            intent.putExtra("chat_type", packetInfo.chatType);
            intent.putExtra("message_direct", packetInfo.moneyMsgDirect);
            intent.putExtra("to_user_id", packetInfo.toNickName);
            intent.putExtra("user_to_avatar", packetInfo.toAvatarUrl);
            intent.putExtra("group_red_packet_type", packetInfo.groupMoneyType);
            startActivity(intent);
            this.dismiss();
        } else {
            showError(msg);
        }
    }

    /**
     * Same ended state as onMoneyOut, except that the check-lucky link is removed with GONE
     * instead of shown.
     */
    @Override
    public void onFinish() {
        hideLoading();
        openButton.setClickable(true);
        openButton.setVisibility(View.GONE);
        greetingView.setText(R.string.money_is_out);
        checkLuckyView.setVisibility(View.GONE);
    }

    @Override
    protected View getTargetLayout() {
        return getView().findViewById(R.id.target_layout);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before initViews, so packetInfo is ready when the views are filled. Without
        // arguments it stays null.
        if (getArguments() != null) {
            packetInfo = getArguments().getParcelable("money_info");
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks that ClickUtils reports as too fast are ignored.
        if (!ClickUtils.isFastClick()) {
            if (v.getId() == R.id.btn_open_money) {
                // The request starts, then loading shows and the button is disabled until a
                // presenter callback re-enables it.
                new OpenPacketPresenter(context, this).open(packetInfo);
                showLoading();
                openButton.setClickable(false);
            } else if (v.getId() == R.id.layout_closed) {
                this.dismiss();
            } else if (v.getId() == R.id.tv_check_lucky) {
                Intent intent = new Intent(getActivity(), RPDetailActivity.class);
                intent.putExtra("ID", packetInfo.redPacketId);
                intent.putExtra("chat_type", packetInfo.chatType);
                intent.putExtra("message_direct", packetInfo.moneyMsgDirect);
                intent.putExtra("to_user_id", packetInfo.toNickName);
                intent.putExtra("user_to_avatar", packetInfo.toAvatarUrl);
                intent.putExtra("group_red_packet_type", packetInfo.groupMoneyType);
                startActivity(intent);
                this.dismiss();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On 1080×1920 this gives a width of 918 and a height of 1248 on a narrow screen or 1344
        // otherwise.
        int dialogWidth = (int) (screenWidth * 0.85f);
        int dialogHeight = isNarrowScreen() ? (int) (screenHeight * 0.65f) : (int) (screenHeight * 0.7f);
        getDialog().getWindow().setLayout(dialogWidth, dialogHeight);
        // A ColorDrawable of 0 is fully transparent, so only the inflated layout shows inside the
        // window.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }
}
