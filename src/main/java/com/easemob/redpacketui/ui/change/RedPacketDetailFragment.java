/*
 * Shows one red packet's details from a RedPacketInfo passed as a Parcelable argument. initViews
 * branches on moneyMsgDirect. For "SEND" it shows the sender, greeting and a status line, plus the
 * receiver row when the packet was taken. For "RECEIVE" it shows the received amount and keeps the
 * receiver's name and avatar URL, which the records link later passes to RPRecordActivity. Avatars
 * and the optional background load from URLs through Glide, with fallback drawables and, for
 * avatars, a circle crop.
 */
package com.easemob.redpacketui.ui.change;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.ui.activity.RPRecordActivity;
import com.easemob.redpacketui.ui.base.BaseFragment2;
import com.easemob.redpacketui.utils.CircleCropTransformation;
import com.easemob.redpacketui.utils.DateUtils2;
import util.SettingsStore;

public class RedPacketDetailFragment extends BaseFragment2 implements View.OnClickListener {


    /**
     * Starts as an empty RedPacketInfo so the field is non-null before initViews; it is replaced
     * by the parcel when arguments exist.
     */
    private RedPacketInfo info = new RedPacketInfo();
    /**
     * Set only in the RECEIVE branch; in the SEND branch it stays null, and the records link is
     * hidden there anyway.
     */
    private String receiverName;
    private String receiverAvatarUrl;

    public static RedPacketDetailFragment newInstance(RedPacketInfo moneyInfo){
        RedPacketDetailFragment redPacketDetailFragment = new RedPacketDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("money_detail",moneyInfo);
        redPacketDetailFragment.setArguments(bundle);
        return redPacketDetailFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rp_fragment_single_packet_detail;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        if(getArguments() != null) {
            info = getArguments().getParcelable("money_detail");
        }

        ImageView bgView = (ImageView) view.findViewById(R.id.iv_detail_bg);
        ImageView avatarView = (ImageView) view.findViewById(R.id.iv_avatar);
        ImageView ivGroupRandom = (ImageView) view.findViewById(R.id.iv_group_random);
        TextView senderView = (TextView) view.findViewById(R.id.tv_money_sender);
        TextView greetingView = (TextView) view.findViewById(R.id.tv_greeting);
        TextView amountView = (TextView) view.findViewById(R.id.tv_money_amount);
        TextView unitView = (TextView) view.findViewById(R.id.tv_money_use);
        TextView recordsView = (TextView) view.findViewById(R.id.tv_check_records);
        TextView statusView = (TextView) view.findViewById(R.id.tv_money_status);
        View statusLayout = view.findViewById(R.id.status_layout);
        View itemLayout = view.findViewById(R.id.layout_item);
        ImageView itemAvatarIcon = (ImageView) view.findViewById(R.id.iv_item_avatar_icon);
        TextView receiverView = (TextView) view.findViewById(R.id.tv_money_to_user);
        TextView timeView = (TextView) view.findViewById(R.id.tv_time);
        TextView detailAmountView = (TextView) view.findViewById(R.id.tv_item_money_amount);

        recordsView.setOnClickListener(this);

        // The background is only replaced when a URL is configured, and a failed load falls back
        // to rp_open_packet_bg.
        if(!TextUtils.isEmpty(SettingsStore.getInstance().getBackgroundUrl())) {
            Glide.with(context).load(SettingsStore.getInstance().getBackgroundUrl())
                    .error(R.drawable.rp_open_packet_bg)
                    .into(bgView);
        }

        // The direction is compared case-sensitively; any value other than "SEND" or "RECEIVE"
        // leaves every view as the layout defines it.
        if(info.moneyMsgDirect.equals("SEND")) {

            senderView.setText(String.format(getResources().getString(R.string.money_detail_nickname), info.fromNickName));
            greetingView.setText(info.redPacketGreeting);
            // For sent packets the amount appears in the item row, because the large amountView is
            // hidden further down.
            detailAmountView.setText(String.format(getString(R.string.money_detail_money_unit), info.redPacketAmount));

            // Status 0 shows the not-taken text and 1 the taken text with the receiver row; every
            // other value is shown as expired.
            if(info.status == 0) {
                statusView.setText(String.format(getResources().getString(R.string.money_status_no_taken), info.redPacketAmount));
                itemLayout.setVisibility(View.GONE);
            } else if(info.status == 1) {
                statusView.setText(String.format(getResources().getString(R.string.money_status_taken), info.redPacketAmount));
                itemLayout.setVisibility(View.VISIBLE);
            } else {
                statusView.setText(String.format(getResources().getString(R.string.money_status_expired), info.redPacketAmount));
                itemLayout.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(info.fromAvatarUrl)) {
                Glide.with(context).load(info.fromAvatarUrl)
                        .error(R.drawable.rp_avatar)
                        .placeholder(R.drawable.rp_avatar)
                        .transform(new CircleCropTransformation(context))
                        .into(avatarView);
            }

            // The receiver avatar is loaded into the item row, which is only visible when status
            // is 1.
            if(!TextUtils.isEmpty(info.toAvatarUrl)) {
                Glide.with(context).load(info.toAvatarUrl)
                        .error(R.drawable.rp_avatar)
                        .placeholder(R.drawable.rp_avatar)
                        .transform(new CircleCropTransformation(context))
                        .into(itemAvatarIcon);
            }

            receiverView.setText(info.toNickName);
            timeView.setText(DateUtils2.formatDate(info.date));

            // The sent view swaps the large amount, unit and records link for the status block.
            amountView.setVisibility(View.GONE);
            statusLayout.setVisibility(View.VISIBLE);
            unitView.setVisibility(View.GONE);
            recordsView.setVisibility(View.GONE);

        } else if(info.moneyMsgDirect.equals("RECEIVE")) {

            // The received view hides the status block and receiver row, which only apply to sent
            // packets.
            statusLayout.setVisibility(View.GONE);
            itemLayout.setVisibility(View.GONE);
            unitView.setVisibility(View.VISIBLE);

            senderView.setText(String.format(getResources().getString(R.string.money_detail_nickname), info.fromNickName));
            greetingView.setText(info.redPacketGreeting);

            // For "avg" group packets the amount shown is myAmount, this user's share; for any
            // other type, or none, it is redPacketAmount. For example, a total of 10.00 with a
            // myAmount of 2.50 shows 2.50 when the type is avg.
            if (!TextUtils.isEmpty(info.groupMoneyType) && info.groupMoneyType.equals("avg")) {
                amountView.setText(String.format(getString(R.string.money_detail_money_unit), info.myAmount));
            } else {
                amountView.setText(String.format(getString(R.string.money_detail_money_unit), info.redPacketAmount));
            }
            // 显示为专属红包图标
            if (!TextUtils.isEmpty(info.groupMoneyType) && info.groupMoneyType.equals("member")) {
                ivGroupRandom.setVisibility(View.VISIBLE);
                ivGroupRandom.setBackgroundResource(R.drawable.rp_exclusive_icon);
            }

            // Kept in fields because onClick runs later and needs these values for the records
            // screen.
            receiverName = info.toNickName;
            receiverAvatarUrl = info.toAvatarUrl;

            if(!TextUtils.isEmpty(info.fromAvatarUrl)) {
                Glide.with(context).load(info.fromAvatarUrl)
                        .error(R.drawable.rp_avatar)
                        .placeholder(R.drawable.rp_avatar)
                        .transform(new CircleCropTransformation(context))
                        .into(avatarView);
            }

        }
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_check_records) {
            Intent intent = new Intent(getActivity(), RPRecordActivity.class);
            intent.putExtra("user_name", receiverName);
            intent.putExtra("user_to_avatar", receiverAvatarUrl);
            startActivity(intent);
        }
    }
}
