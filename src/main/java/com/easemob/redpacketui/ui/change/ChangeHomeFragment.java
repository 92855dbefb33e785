/*
 * Home screen of the change wallet. It shows the balance and identity-verification status, and
 * sends each menu item to a web page, an activity or a stacked child fragment. Setup goes in this
 * order: initViews reads the red-packet info and token from the arguments, shows loading and
 * initialises RequestManager with a ChangeTokenCallback. refresh then asks BalancePresenter for
 * the balance. onSuccess writes the balance and only then binds the click listeners, so the menu
 * ignores taps until a balance has loaded. onError records the verification status and reveals the
 * verify row. Child pages are added over this fragment in change_fragment_container, with this one
 * hidden and the change pushed on the back stack.
 */
package com.easemob.redpacketui.ui.change;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.bean.TokenData;
import com.easemob.redpacketsdk.bean.WithdrawInfo;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.ui.activity.RPBankCardActivity;
import com.easemob.redpacketui.ui.activity.RPChangeActivity;
import com.easemob.redpacketui.ui.activity.RPRecordActivity;
import com.easemob.redpacketui.ui.activity.RPWebViewActivity;

import request.RequestManager;
import callback.ErrorCallback;
import callback.WithdrawCallback;
import com.easemob.redpacketui.ui.base.BaseFragment2;
import com.easemob.redpacketui.utils.ClickUtils;
import listener.RefreshChangeCallback;

public class ChangeHomeFragment extends BaseFragment2 implements View.OnClickListener,
        HintMessageDialog.HintMessageListener, ErrorCallback,
        WithdrawCallback, RefreshChangeCallback {

    /**
     * Static, so the flag is shared by every instance and outlives this fragment. This class only
     * sets it to true, when the verify-identity page opens.
     */
    public static boolean verifying = false;

    /**
     * Both objects are passed as Parcelables in the argument bundle, under the keys that initViews
     * reads back.
     */
    public static ChangeHomeFragment newInstance(RedPacketInfo redPacketInfo, TokenData tokenData) {
        ChangeHomeFragment commonProblemFragment = new ChangeHomeFragment();
        Bundle args = new Bundle();
        args.putParcelable("red_packet_info", redPacketInfo);
        args.putParcelable("token_data", tokenData);
        commonProblemFragment.setArguments(args);
        return commonProblemFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rp_fragment_change;
    }

    private TextView balanceView;

    private TextView verifyStatusView;
    private RelativeLayout verifyLayout;

    /**
     * Last status delivered to onError. Per its branch comments: 0 unverified, 1 verified, 2
     * failed, 3 in progress. Forwarded to VerifyIdentityFragment, and 0 until onError runs.
     */
    private int verifyStatus;

    /**
     * Balance text from the last onSuccess, copied into WithdrawInfo before the withdraw page
     * opens. It is empty until the first successful load.
     */
    private String balance = "";

    /**
     * Taken from the sender avatar and nickname of the RedPacketInfo argument, and passed on to
     * the red-packet record screen.
     */
    private String avatarUrl = "";
    private String nickName = "";
    /**
     * Message from the last onError, passed to VerifyIdentityFragment together with verifyStatus.
     */
    private String verifyMessage = "";

    @Override
    protected void initViews(View itemView, Bundle savedInstanceState) {
        // 用户头像
        if (getArguments() != null) {
            // Arguments are optional. Without them, avatarUrl and nickName stay empty and
            // tokenData stays null when it is passed to RequestManager below.
            RedPacketInfo redPacketInfo = getArguments().getParcelable("red_packet_info");
            tokenData = getArguments().getParcelable("token_data");
            assert redPacketInfo != null;
            avatarUrl = redPacketInfo.fromAvatarUrl;
            nickName = redPacketInfo.fromNickName;
        }
        presenter = this;
        balanceView = (TextView) itemView.findViewById(R.id.tv_change_balance);
        verifyStatusView = (TextView) itemView.findViewById(R.id.tv_verify_identity);
        verifyLayout = (RelativeLayout) itemView.findViewById(R.id.layout_verify_identity);

        // The loading view stays up until onSuccess, onBalanceError or onFailure hides it.
        showLoading();

        // The token is set up before any balance request; the callback receives this fragment.
        RequestManager.getInstance().init(tokenData, new ChangeTokenCallback(this));

    }

    @Override
    protected View getTargetView() {
        return getView().findViewById(R.id.target_layout);
    }

    /**
     * 控件设置点击监听事件
     */
    private void bindClickListeners(View itemView) {
        // verifyLayout gets its listener here, but it only becomes visible, and possibly
        // clickable, after onError with code 1.
        verifyLayout.setOnClickListener(this);
        itemView.findViewById(R.id.tv_change_withdraw).setOnClickListener(this);
        itemView.findViewById(R.id.tv_change_recharge).setOnClickListener(this);
        itemView.findViewById(R.id.tv_change_details).setOnClickListener(this);
        itemView.findViewById(R.id.tv_my_bankcard).setOnClickListener(this);
        itemView.findViewById(R.id.tv_my_red_packet_records).setOnClickListener(this);
        itemView.findViewById(R.id.tv_forget_pay_pwd).setOnClickListener(this);
        itemView.findViewById(R.id.tv_common_problem).setOnClickListener(this);
    }

    /**
     * 获取零钱余额。
     */
    @Override
    public void refresh() {
        // The result returns to onSuccess or onBalanceError, because this fragment is the
        // presenter's callback.
        new com.easemob.redpacketsdk.presenter.impl.BalancePresenter(context, this).getBalance();
    }

    @Override
    public void onSuccess(String balanceStr) {
        hideLoading();
        // Listeners are bound on each successful load, which makes the menu live. Rebinding just
        // replaces the same listener on the same views.
        bindClickListeners(getView());
        if (getActivity() != null) {
            ((RPChangeActivity)getActivity()).hideLoadingView();
        }
        this.balance = balanceStr;
        // The raw balance string fills the placeholder of the detail_money_sign format.
        balanceView.setText(String.format(getString(R.string.detail_money_sign), balanceStr));
    }

    @Override
    public void onBalanceError(String error, String errorMsg) {
        hideLoading();
        if (getActivity() != null) {
            ((RPChangeActivity)getActivity()).hideLoadingView();
        }
        // The error layout always gets the message and a retry listener. A toast is added only
        // when the message equals the no-network text.
        this.showErrorLayout(true, errorMsg, new ResendCodeClickListener(this));
        if (TextUtils.equals(getString(R.string.error_not_net_connect), errorMsg)) {
            showToast(errorMsg);
        }
    }

    @Override
    public void onFailure(String code, String error) {
        hideLoading();
        showToast(error);
    }

    @Override
    public void onClick(View view) {
        // Taps that ClickUtils reports as a fast double click are ignored. The view ids are
        // distinct, so at most one branch below runs per tap.
        if (!ClickUtils.isFastDoubleClick()) {
            int viewId = view.getId();
            // 账单流水
            if (viewId == R.id.tv_change_details) {
                Intent detailIntent = new Intent(context, RPWebViewActivity.class);
                // The webview_from value selects the page: 1006 here, 1003 for common problems.
                detailIntent.putExtra("webview_from", 1006);
                startActivity(detailIntent);


            }
            // 我的银行卡
            if (viewId == R.id.tv_my_bankcard) {
                ((RPChangeActivity)getActivity()).setTitleText(context.getString(R.string.my_bank_card));
                ((RPChangeActivity)getActivity()).setRightIconVisible(true);
                ((RPChangeActivity)getActivity()).setRightTextVisible(false);
                // The card list is added on top, and this fragment is hidden rather than replaced.
                // The back-stack entry lets Back show it again; the title-bar changes above are
                // not undone here.
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.hide(this);
                transaction.addToBackStack(null);
                transaction.add(R.id.change_fragment_container,
                        BankCardListFragment.newInstance(),
                        "tag_card_list").commit();
            }
            // 我的红包记录
            if (viewId == R.id.tv_my_red_packet_records) {
                Intent intent1 = new Intent(context, RPRecordActivity.class);
                intent1.putExtra("user_name", nickName);
                intent1.putExtra("user_to_avatar", avatarUrl);
                startActivity(intent1);
            }

            // 身份验证
            if (viewId == R.id.layout_verify_identity) {
                // Set before the verify page is added, so the static flag is already true while
                // that page is shown.
                verifying = true;
                ((RPChangeActivity) getActivity()).setTitleText(context.getString(R.string.verify_identity));
                ((RPChangeActivity) getActivity()).setRightTextVisible(false);
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.hide(this);
                transaction.addToBackStack(null);
                // Passes the status and message from the last onError. Before any onError they are
                // 0 and empty.
                transaction.add(R.id.change_fragment_container,
                        VerifyIdentityFragment.newInstance(verifyStatus, verifyMessage),
                        "tag_verify_identity").commit();
            }

            // 忘记支付密码
            if (viewId == R.id.tv_forget_pay_pwd) {
                Intent intent = new Intent(getActivity(), RPBankCardActivity.class);
                // bind_from_tag differs per entry point: 4 here, 2 in onPositiveClick and 5 in
                // BankCardListFragment.
                intent.putExtra("bind_from_tag", 4);
                startActivity(intent);
            }

            // 常见问题
            if (viewId == R.id.tv_common_problem) {
                Intent detailIntent = new Intent(context, RPWebViewActivity.class);
                detailIntent.putExtra("webview_from", 1003);
                startActivity(detailIntent);
            }

            // 零钱提现
            if (viewId == R.id.tv_change_withdraw) {
                // No page is opened yet. Loading stays up until the presenter answers through
                // onWithdraw, onCode or onFailure.
                new com.easemob.redpacketsdk.presenter.impl.WithdrawPresenter(context, this).getWithdrawInfo();
                showLoading();
            }

            // 零钱充值
            if (viewId == R.id.tv_change_recharge) {
                ((RPChangeActivity)getActivity()).setTitleText(context.getString(R.string.change_recharge));
                ((RPChangeActivity)getActivity()).setRightTextVisible(false);
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                RechargeFragment fragment = RechargeFragment.newInstance();
                // Registers this fragment as the target, so the recharge page can reach it through
                // getTargetFragment.
                fragment.setTargetFragment(this, 0);
                transaction.hide(this);
                transaction.addToBackStack(null);
                transaction.add(R.id.change_fragment_container,
                        fragment,
                        "tag_change_recharge").commit();

            }
        }
    }



    @Override
    public void onWithdraw(WithdrawInfo withdrawInfo) {
        hideLoading();
        // The withdraw info carries the balance from the last onSuccess into the withdraw page. It
        // is empty if the balance never loaded.
        withdrawInfo.balance = balance;
        ((RPChangeActivity)getActivity())
                .setTitleText(context.getString(R.string.title_change_withdraw));
        ((RPChangeActivity)getActivity()).setRightTextVisible(false);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        WithdrawFragment withdrawFragment = WithdrawFragment.newInstance(withdrawInfo);
        withdrawFragment.setTargetFragment(this, 0);
        transaction.hide(this);
        transaction.addToBackStack(null);
        transaction.add(R.id.change_fragment_container,
                withdrawFragment,
                "tag_change_withdraw").commit();
    }

    @Override
    public void onCode(int code) {
        hideLoading();
        // Code 0 selects the no-password message; any other code selects the change-limit message.
        // Confirming opens the bind-card activity through onPositiveClick.
        HintMessageDialog hintDialog = HintMessageDialog.newInstance(
                (code == 0 ? context.getString(R.string.withdraw_not_psd_msg) :
                        context.getString(R.string.change_limit_msg)), 102);
        hintDialog.setHintMessageListener(this);
        if (getActivity() != null) {
            hintDialog.show(obtainFragmentManager(getActivity()), "HintMessageDialog");
        }
    }

    ErrorCallback presenter;
    TokenData tokenData;

    @Override
    public void onError(int code, int verifyStatus, String msg) {
        // Status and message are stored for every code, but the row is shown and styled only when
        // code is 1.
        this.verifyStatus = verifyStatus;
        this.verifyMessage = msg;
        if (code == 1) {
            getView().findViewById(R.id.view_line_three).setVisibility(View.VISIBLE);
            verifyLayout.setVisibility(View.VISIBLE);
            // Status 3 (in progress) makes the row unclickable. Any other status lets the user
            // open the verify page.
            if (verifyStatus != 3) {
                verifyLayout.setClickable(true);
            } else {
                verifyLayout.setClickable(false);
            }
        }
        switch (code) {
            case 1:
                // Status 0 only turns the status text red and keeps its existing wording.
                if (verifyStatus == 0) { // --- 未验证
                    verifyStatusView.setTextColor(
                            ContextCompat.getColor(context, R.color.text_red_color));
                } else if (verifyStatus == 1) { // --- 已验证
                    // Status 1 puts the verify icon on the left and the forward arrow on the
                    // right.
                    Drawable drawableLift = ContextCompat.getDrawable(
                            context, R.drawable.rp_verify_identity);
                    Drawable drawableRight = ContextCompat.getDrawable(
                            context, R.drawable.rp_arrow_forward);
                    verifyStatusView.setCompoundDrawablesWithIntrinsicBounds(
                            drawableLift, null, drawableRight, null);
                    verifyStatusView.setText(R.string.yes_verify);
                } else if (verifyStatus == 2) { // --- 验证失败
                    verifyStatusView.setText(R.string.verify_fail);
                } else if (verifyStatus == 3) {// --- 验证中
                    verifyStatusView.setText(R.string.verify_going);
                }
                break;
        }
    }

    @Override
    public void onPositiveClick() {
        // Positive button of the withdraw hint dialog: opens the bind-card activity with
        // bind_from_tag 2.
        Intent intent = new Intent(context, RPBankCardActivity.class);
        intent.putExtra("bind_from_tag", 2);
        startActivity(intent);
    }

    @Override
    public void onNegativeClick() {

    }

}
