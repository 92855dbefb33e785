/*
 * Builds a one-to-one red packet on top of BasePacketFragment, whose initViews sets up the shared
 * inputs. This fragment uses the inherited greetings, greetingIndex, maxAmount, tipView and
 * redPacketInfo. The send button validates the amount, falls back to the greeting hint when the
 * greeting is blank, writes both into redPacketInfo and sends it through SendPacketPresenter. The
 * change button cycles the greeting text through the greetings array.
 */
package com.easemob.redpacketui.ui.change;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.presenter.impl.SendPacketPresenter;
import com.easemob.redpacketui.R;
import com.zendemex.client.util.NetUtil;
import com.easemob.redpacketui.utils.ClickUtils;

public class SingleChatPacketFragment extends BasePacketFragment {

    EditText amountEdit;
    TextView moneyView;
    Button putMoneyButton;

    private EditText greetingEdit;

    /**
     * Set from the amount field on each send click, just before validateAmount reads it.
     */
    private String amountText;

    public static SingleChatPacketFragment newInstance(RedPacketInfo moneyInfo) {
        SingleChatPacketFragment fragment = new SingleChatPacketFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("money_info", moneyInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // 取view
        super.initViews(view, savedInstanceState);
        greetingEdit = (EditText) view.findViewById(R.id.et_greetings);
        // 设置默认的问候语
        greetingEdit.setHint(greetings[0]);
        putMoneyButton = (Button) view.findViewById(R.id.btn_single_put_money);
        putMoneyButton.setOnClickListener(this);
        // 换一换按钮
        view.findViewById(R.id.btn_layout).setOnClickListener(this);

        putMoneyButton.setBackgroundResource(R.drawable.rp_btn_default_shape);
        // The send button starts unclickable with the default background.
        putMoneyButton.setClickable(false);

        TextView tvMoneyAmount = (TextView) view.findViewById(R.id.tv_money_amount);
        TextView tvMoneyUnit = (TextView) view.findViewById(R.id.tv_money_unit);
        amountEdit = (EditText) view.findViewById(R.id.et_money_amount);
        moneyView = (TextView) view.findViewById(R.id.tv_money);
        // titleBar is looked up in the host activity, not in this fragment's view, and error tips
        // are shown against it.
        titleBar = getActivity().findViewById(R.id.title_bar);

        initInputViews();

        amountEdit.addTextChangedListener( new MoneyAmountTextWatcher(this,tvMoneyAmount,tvMoneyUnit));

    }

    /**
     * 验证金额是否有效，无效时返回true
     */
    private boolean validateAmount() {
        // The checks run in order (empty, not above zero, above maxAmount) and stop at the first
        // one that fails. amountText must parse as a number. For example, "0.00" gives the zero
        // message, and "250" with a maxAmount of 200 gives the limit message.
        if (TextUtils.isEmpty(amountText)) {
            showErrorTip(titleBar, tipView, context.getString(R.string.input_money_amount));
            return true;
        } else if (Double.valueOf(amountText) <= 0) {
            showErrorTip(titleBar, tipView, context.getString(R.string.input_money_zero));
            return true;
        } else if (Double.valueOf(amountText) > maxAmount){
            String msg = String.format(context.getResources().getString(R.string.input_money_limited), maxAmount);
            showErrorTip(titleBar, tipView, msg);
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rp_fragment_single_chat_packet;
    }

    @Override
    protected View getContentView() {
        return getView().findViewById(R.id.target_layout);
    }

    @Override
    public void onClick(View v) {
        // The base class handles every click first, then this method checks for its own two
        // buttons.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_single_put_money) {

            // The fast-click guard covers only the send button; the change button can be tapped
            // freely.
            if (ClickUtils.isFastClick()) {
                return;
            }

            hideSoftInput();
            amountText = amountEdit.getText().toString().trim();
            String greeting = greetingEdit.getText().toString().trim();
            // 验证红包金额
            if (validateAmount()) {
                return;
            }
            // 红包问候语
            if (TextUtils.isEmpty(greeting)) {
                // This is greetings[0], set as the hint in initViews.
                greeting = greetingEdit.getHint().toString();
            }
            redPacketInfo.redPacketAmount = amountText;
            redPacketInfo.redPacketGreeting = greeting;

            SendPacketPresenter presenter = new SendPacketPresenter(context, this);
            presenter.sendPacket(redPacketInfo);
            // The request is started either way, but loading is only shown when the network is
            // available.
            if (NetUtil.isNetworkAvailable(context)) {
                showLoading();
            }
        }else if (id == R.id.btn_layout) {
            String greetingText;
            // The index wraps to the start when it passes the end. For example, with 3 greetings
            // and an index of 3, the text shows greetings[0] and the index becomes 1.
            if (greetingIndex < greetings.length){
                greetingText = greetings[greetingIndex];
                greetingIndex++;
            } else {
                greetingIndex = 0;
                greetingText = greetings[greetingIndex];
                greetingIndex++;
            }
            greetingEdit.setText(greetingText);
        }
    }

}
