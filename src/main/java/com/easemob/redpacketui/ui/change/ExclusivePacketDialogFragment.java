/*
 * Shows the dialog for an exclusive red packet meant for one recipient. It draws the sender and
 * recipient avatars and an optional background, and picks a title from the packet status and from
 * whether the current user is the recipient. initViews sets openState and onClick reads it: state
 * 0 asks OpenPacketPresenter to open the packet, state 1 closes the dialog, and state 2 reveals
 * the greeting and amount locally, then moves to state 1. The presenter answers through the
 * BasicCallback methods, which re-enable the button and then either open RPDetailActivity with the
 * packet's fields or show the error.
 */
package com.easemob.redpacketui.ui.change;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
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

public class ExclusivePacketDialogFragment extends BaseDialogFragment implements View.OnClickListener, BasicCallback {

    /**
     * Held statically, so each newInstance call replaces it for every instance. When it is null,
     * onSuccess returns early without opening the detail screen or closing the dialog.
     */
    private static AuthCallback callback;
    private RedPacketInfo packetInfo;
    private FrameLayout avatarLayout;
    private Button openButton;
    private TextView greetingView, amountView, usernameView, titleView;
    /**
     * Compared with the packet's toUserId to decide whether the viewer is the recipient.
     */
    private String currentUserId;
    // 0：拆红包，1：点击关闭，2：点击查看金额
    private int openState = 0;

    /**
     * The packet and user id travel in the arguments Bundle, which onCreate reads back, while the
     * callback goes into the static field.
     */
    public static ExclusivePacketDialogFragment newInstance(RedPacketInfo packetInfo, String currentUserId, AuthCallback callback) {
        ExclusivePacketDialogFragment fragment = new ExclusivePacketDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("money_info", packetInfo);
        bundle.putString("current_user_id", currentUserId);
        fragment.setArguments(bundle);
        ExclusivePacketDialogFragment.callback = callback;
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; onResume sets the window's size afterwards.
        return inflater.inflate(R.layout.rp_open_exclusive_packet_dialog, null, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View view) {
        avatarLayout = (FrameLayout) view.findViewById(R.id.layout_exclusive_avatar);
        openButton = (Button) view.findViewById(R.id.btn_exclusive_open_money);
        greetingView = (TextView) view.findViewById(R.id.tv_exclusive_greeting);
        amountView = (TextView) view.findViewById(R.id.tv_exclusive_amount);
        usernameView = (TextView) view.findViewById(R.id.tv_exclusive_username);
        titleView = (TextView) view.findViewById(R.id.tv_exclusive_title);
        View closedView = view.findViewById(R.id.layout_exclusive_closed);
        ImageView bgView = (ImageView) view.findViewById(R.id.iv_open_bg);
        ImageView sendAvatarView = (ImageView) view.findViewById(R.id.iv_send_avatar);
        ImageView receiveAvatarView = (ImageView) view.findViewById(R.id.iv_receive_avatar);
        closedView.setOnClickListener(this);
        openButton.setOnClickListener(this);
        // Each avatar loads only when its URL is non-empty. rp_avatar shows while loading and on
        // error, and the image is cropped to a circle.
        if (!TextUtils.isEmpty(packetInfo.fromAvatarUrl))
            Glide.with(context).load(packetInfo.fromAvatarUrl).error(R.drawable.rp_avatar).placeholder(R.drawable.rp_avatar)
                    .transform(new BitmapTransformation[]{new CircleCropTransformation(context)}).into(sendAvatarView);

        if (!TextUtils.isEmpty(packetInfo.specialAvatarUrl))
            Glide.with(context).load(packetInfo.specialAvatarUrl).error(R.drawable.rp_avatar).placeholder(R.drawable.rp_avatar)
                    .transform(new BitmapTransformation[]{new CircleCropTransformation(context)}).into(receiveAvatarView);

        // When SettingsStore holds a background URL it is loaded into bgView, with
        // rp_open_packet_bg on error.
        if (!TextUtils.isEmpty(SettingsStore.getInstance().getOpenBgUrl())) {
            Glide.with(context).load(SettingsStore.getInstance().getOpenBgUrl()).error(R.drawable.rp_open_packet_bg).into(bgView);
        }
        int status = packetInfo.status;
        usernameView.setText(packetInfo.fromNickName);
        // Status -1 hides both the button and the title, so no click action is reachable.
        if (status == -1) {
            openButton.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
        } else {
            // A viewer who is not the recipient gets no open action. Status 0 turns the button
            // into a close action (state 1), and status 1 lets them peek at the amount (state 2).
            if (!TextUtils.equals(currentUserId, packetInfo.toUserId)) {
                if (status == 0) {
                    SpannableString title = new SpannableString(String.format(context.getString(R.string.send_who_money), packetInfo.specialNickname));
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.title_color));
                    // The colour span covers index 1 up to 1+length, end exclusive, so the
                    // formatted title must place the nickname right after its first character. For
                    // a 4-character nickname, characters 1 to 4 are coloured.
                    title.setSpan(colorSpan, 1, 1 + packetInfo.specialNickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    titleView.setText(title);
                    openButton.setText(R.string.btn_silence_turn_off);
                    openState = 1;
                } else if (status == 1) {
                    SpannableString title = new SpannableString(String.format(context.getString(R.string.send_who_money), packetInfo.specialNickname));
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.title_color));
                    title.setSpan(colorSpan, 1, 1 + packetInfo.specialNickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    titleView.setText(title);
                    openButton.setText(R.string.btn_secretly_look);
                    openState = 2;
                }
            } else {
                // Only the recipient reaches state 0, the real open request.
                titleView.setText(R.string.send_you_money);
                openState = 0;
            }
        }
    }

    @Override
    public void onMoneyOut() {

    }

    /**
     * Runs after a successful open. The callback is told first, then the detail screen opens with
     * the id returned by the presenter and this dialog closes.
     */
    @Override
    public void onSuccess(String redPacketId) {
        hideLoading();
        openButton.setClickable(true);
        if (callback == null) return;
        callback.onPacketOpened();
        Intent intent = new Intent(getActivity(), RPDetailActivity.class);
        intent.putExtra("ID", redPacketId);
        intent.putExtra("chat_type", packetInfo.chatType);
        intent.putExtra("message_direct", packetInfo.moneyMsgDirect);
        intent.putExtra("to_user_id", packetInfo.toNickName);
        intent.putExtra("user_to_avatar", packetInfo.toAvatarUrl);
        intent.putExtra("group_red_packet_type", packetInfo.groupMoneyType);
        startActivity(intent);
        this.dismiss();
    }

    /**
     * For failure code "3014" the detail screen opens with the packet's own id and the dialog
     * closes, but the callback is not told. Any other code only shows the message and leaves the
     * dialog open for another try.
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

    @Override
    public void onFinish() {
    }

    @Override
    protected View getTargetLayout() {
        // Looks up target_layout inside this dialog's view, so it only works once onCreateView has
        // returned a view.
        return getView().findViewById(R.id.target_layout);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView and onViewCreated, so packetInfo and currentUserId are set
        // before initViews reads them. Without arguments, packetInfo stays null.
        if (getArguments() != null) {
            packetInfo = getArguments().getParcelable("money_info");
            currentUserId = getArguments().getString("current_user_id");
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks that ClickUtils reports as too fast are ignored entirely.
        if (!ClickUtils.isFastClick()) {
            if (v.getId() == R.id.btn_exclusive_open_money) {
                if (openState == 0) {
                    // The request starts first. Loading then shows and the button is disabled
                    // until onSuccess or onFailure re-enables it, which blocks repeated opens.
                    new OpenPacketPresenter(context, this).open(packetInfo);
                    showLoading();
                    openButton.setClickable(false);
                } else if (openState == 1) {
                    this.dismiss();
                } else if (openState == 2) {
                    openButton.setClickable(false);
                    // Calling findViewById on avatarLayout with its own id returns avatarLayout
                    // itself, so this hides the whole avatar block.
                    avatarLayout.findViewById(R.id.layout_exclusive_avatar).setVisibility(View.GONE);
                    usernameView.setVisibility(View.GONE);
                    titleView.setVisibility(View.GONE);
                    greetingView.setVisibility(View.VISIBLE);
                    amountView.setVisibility(View.VISIBLE);
                    greetingView.setText(packetInfo.redPacketGreeting);
                    // The amount comes from the packet info already held, with no server call.
                    amountView.setText(String.format(context.getString(R.string.detail_money_sign), packetInfo.redPacketAmount));
                    openButton.setText(R.string.btn_silence_turn_off);
                    // After the reveal, the same button closes the dialog on its next click.
                    openState = 1;
                    openButton.setClickable(true);
                }

            } else if (v.getId() == R.id.layout_exclusive_closed) {
                this.dismiss();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sizes the window as a share of the screen. On 1080×1920 the width is 918, and the height
        // is 1248 on a narrow screen or 1344 otherwise.
        int dialogWidth = (int) (screenWidth * 0.85f);
        int dialogHeight = isNarrowScreen() ? (int) (screenHeight * 0.65f) : (int) (screenHeight * 0.7f);
        getDialog().getWindow().setLayout(dialogWidth, dialogHeight);
    }
}
