/*
 * Collects a bank card number, real name, ID number and phone number, and enables the next-step
 * button only while all four pass simple length checks. On click, stricter checks run on the
 * values, which are then copied into a shared BankInfo and submitted. When bindFrom is 1 the card
 * is charged with the argument amount through ChargePresenter; otherwise BindCardPresenter binds
 * it. The callbacks have three outcomes: onBankInfo finishes the host activity with the returned
 * BankInfo, the two failure callbacks show a message, and onSuccess2 stores the verify id in the
 * same BankInfo and opens PhoneCaptchaFragment over this fragment.
 */
package com.easemob.redpacketui.ui.change;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.presenter.impl.BindCardPresenter;
import com.easemob.redpacketsdk.presenter.impl.ChargePresenter;
import com.easemob.redpacketsdk.presenter.impl.SmsCodePresenter;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.ui.activity.RPBankCardActivity;
import com.easemob.redpacketui.ui.base.BaseFragment2;
import com.easemob.redpacketui.utils.ClickUtils;
import com.easemob.redpacketui.utils.PhoneUtils;
import callback.BankInfoCallback;
import callback.TextCallback;
import util.SettingsStore;
import watcher.BankCardNumberWatcher;

public class BindBankCardFragment extends BaseFragment2
        implements View.OnClickListener, BankInfoCallback, TextCallback {

    LinearLayout additionalMsgLayout;
    TextView bankNameView;
    EditText bankCardNumberEdit;
    EditText realNameEdit;
    private EditText idCardNumberEdit;
    private EditText phoneNumberEdit;
    private Button nextStepButton;

    /**
     * Created in initViews as a CaptchaTextWatcher; its hasFixedLength and fixedLength fields
     * decide which card lengths isBankCardNumberValid accepts.
     */
    BankCardNumberWatcher bankCardWatcher;

    /**
     * Created on the first submit that passes validation and reused on later submits; onSuccess2
     * writes the verify id into it and passes it on to PhoneCaptchaFragment.
     */
    private BankInfo bankInfo;

    /**
     * Read from the arguments in initViews. The value 1 changes the button text, shows the amount
     * agreement and sends submits to the charge path; values 1 to 5 pick the title.
     */
    private int bindFrom;
    private String chargeAmount;

    /**
     * The two keys must match the ones initViews reads back; the amount only matters when bindFrom
     * is 1, where it goes to ChargePresenter.charge.
     */
    public static BindBankCardFragment newInstance(int bindFrom, String amount) {
        BindBankCardFragment fragment = new BindBankCardFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("bind_from_tag", bindFrom);
        bundle.putString("extra_charge_amount", amount);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Values 2 and 5 share the add-bankcard title, and any value outside 1 to 5 gives an empty
     * title. It reads bindFrom, so it must run after initViews has loaded the arguments.
     */
    public String getTitle() {
        String title = "";
        if (bindFrom == 1) {
            title = getString(R.string.document_add_pay_bankcard);
        } else if (bindFrom == 3) {
            title = getString(R.string.document_add_bankcard_verify_identity);
        } else if (bindFrom == 2) {
            title = getString(R.string.document_add_bankcard);
        } else if (bindFrom == 4) {
            title = getString(R.string.document_recover_pwd);
        } else if (bindFrom == 5) {
            title = getString(R.string.document_add_bankcard);
        }
        return title;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.rp_fragment_bind_bankcard;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {

        // Without arguments, bindFrom stays 0 and chargeAmount stays null, so the title is empty
        // and submits take the bind-card path.
        if(getArguments() != null) {
            bindFrom = getArguments().getInt("bind_from_tag");
            chargeAmount = getArguments().getString("extra_charge_amount");
        }

        TextView titleView = (TextView) view.findViewById(R.id.tv_document_message);
        titleView.setText(getTitle());

        additionalMsgLayout = (LinearLayout) view.findViewById(R.id.layout_additional_msg);
        bankNameView = (TextView) view.findViewById(R.id.tv_bank_name);
        bankCardNumberEdit = (EditText) view.findViewById(R.id.ed_bankcard_number);
        realNameEdit = (EditText) view.findViewById(R.id.ed_real_name);
        idCardNumberEdit = (EditText) view.findViewById(R.id.ed_id_card_number);
        phoneNumberEdit = (EditText) view.findViewById(R.id.ed_phone_number);
        nextStepButton = (Button) view.findViewById(R.id.bind_bankcard_next_step);

        if(bindFrom == 1) {
            nextStepButton.setText(getString(R.string.btn_ok));
            view.findViewById(R.id.layout_amount_agreement).setVisibility(View.VISIBLE);
        }

        // The card watcher is kept in a field because isBankCardNumberValid reads its fixed-length
        // state on every check.
        bankCardWatcher = new CaptchaTextWatcher(this, bankCardNumberEdit);
        bankCardNumberEdit.addTextChangedListener(bankCardWatcher);

        realNameEdit.addTextChangedListener(new RealNameTextWatcher(this));
        idCardNumberEdit.addTextChangedListener(new IdCardTextWatcher(this));
        phoneNumberEdit.addTextChangedListener(new AmountTextWatcher(this, phoneNumberEdit));

        view.findViewById(R.id.iv_phone_number).setOnClickListener(this);
        view.findViewById(R.id.bind_bankcard_next_step).setOnClickListener(this);

        // The button starts disabled; only updateNextButtonState enables it, once all four fields
        // pass their checks.
        nextStepButton.setClickable(false);
        nextStepButton.setEnabled(false);
        nextStepButton.setOnClickListener(this);

        TextView amountAgreementView = (TextView) view.findViewById(R.id.tv_amount_agreement);
        amountAgreementView.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableString amountSpanString = new SpannableString(getString(R.string.operation_tpy_agreement));
        // Characters 12 to 23 of the agreement text become the clickable link, so the string
        // resource must be at least 24 characters long or setSpan throws.
        amountSpanString.setSpan(new AmountAgreementSpan(this), 12, 24, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        amountAgreementView.setText(amountSpanString);

        // 用户协议
        TextView userAgreementView = (TextView) view.findViewById(R.id.tv_user_agreement);
        String userAgreement;
        // An empty agreement name falls back to the default text; otherwise the name is formatted
        // into the template.
        if (TextUtils.isEmpty(SettingsStore.getInstance().getAgreementName())) {
            userAgreement = getString(R.string.operation_user_agreement_default);
        } else {
            userAgreement = String.format(getString(R.string.operation_user_agreement), SettingsStore.getInstance().getAgreementName());
        }
        SpannableString userAgreementSpanString = new SpannableString(userAgreement);
        // Everything from index 8 to the end of the text is clickable, so both possible texts must
        // have at least 8 characters.
        userAgreementSpanString.setSpan(new UserAgreementSpan(this), 8, userAgreementSpanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        userAgreementView.setMovementMethod(LinkMovementMethod.getInstance());
        userAgreementView.setText(userAgreementSpanString);

    }

    @Override
    public void onError(String errorMsg) {

    }

    @Override
    protected View getContentView() {
        // getView() is non-null only after the view exists, so this may only be called once
        // initViews has run.
        return getView().findViewById(R.id.target_layout);
    }

    @Override
    public void onClick(View v) {

        // 防止重复点击
        if (ClickUtils.isFastClick()) {
            return;
        }

        int id = v.getId();
        if (id == R.id.iv_phone_number) {
            HintMessageDialog hintDlg = HintMessageDialog.newInstance(getString(R.string.msg_phone_hint), 100);
            // The dialog needs an activity for its fragment manager, so nothing is shown once the
            // fragment is detached.
            if (getActivity() != null) {
                hintDlg.show(obtainFragmentManager(getActivity()), "HintMessageDialog");
            }
        }

        if (id == R.id.bind_bankcard_next_step) {

            String bankcardNumber = bankCardNumberEdit.getText().toString();
            String realName = realNameEdit.getText().toString();
            String idCardNumber = idCardNumberEdit.getText().toString();
            String phoneNumber = phoneNumberEdit.getText().toString();

            // Only the card and phone numbers have spaces removed, both for validation and in the
            // values stored in BankInfo; the name and ID number are used as typed.
            bankcardNumber = bankcardNumber.replace(" ", "");
            phoneNumber = phoneNumber.replace(" ", "");

            // The checks run in field order and stop at the first failure, so each click shows at
            // most one error message.
            if (!PhoneUtils.isBankCardNumber(bankcardNumber)) {
                showMessage(getString(R.string.error_is_bankcard_number));
                return;
            }

            if (TextUtils.isEmpty(realName)) {
                showMessage(getString(R.string.error_name_isnull));
                return;
            }

            if (!PhoneUtils.isIdCardNumber(idCardNumber)) {
                showMessage(getString(R.string.error_is_id_card_number));
                return;
            }

            if (!PhoneUtils.isPhoneNumber(phoneNumber)) {
                showMessage(getString(R.string.error_is_phone_number));
                return;
            }

            // Reusing an existing BankInfo keeps fields that are not set below, such as billRef
            // from an earlier onSuccess2, across repeated submits.
            if (bankInfo == null) {
                bankInfo = new BankInfo();
            }
            bankInfo.cardNo = bankcardNumber;
            bankInfo.realName = realName;
            bankInfo.phoneNo = phoneNumber;
            bankInfo.IDNo = idCardNumber;
            // The bank name is taken from the displayed label text, not from typed input.
            bankInfo.bankName = bankNameView.getText().toString().trim();
            bankInfo.cardSuffix = PhoneUtils.getCardSuffix(bankcardNumber);

            // 充值
            if (bindFrom == 1) {
                new ChargePresenter(context, this).charge(bankInfo, chargeAmount);
            } else {
                new BindCardPresenter(context, 1001, this).bindCard(bankInfo);
            }
            // Loading starts after the request is issued, and every callback below ends it with
            // hideLoading.
            showLoading();

        }
    }

    /**
     * These length checks are looser than the ones in onClick, so an enabled button can still lead
     * to an error message.
     */
    public void updateNextButtonState() {
        if (isBankCardNumberValid()
                && isNameValid()
                && isIdCardValid()
                && isPhoneValid()) {
            nextStepButton.setEnabled(true);
        } else {
            nextStepButton.setEnabled(false);
        }
    }

    /**
     * For example, if the watcher reports a fixed length of 19, only exactly 19 digits pass.
     * Without a fixed length, any 16 or more digits pass, so "6222 0000 0000 0000" counts as 16
     * and is valid.
     */
    public boolean isBankCardNumberValid() {
        String bankCode
                = bankCardNumberEdit.getText().toString().replace(" ", "");
        return bankCardWatcher.hasFixedLength && bankCode.length() == bankCardWatcher.fixedLength
                || !bankCardWatcher.hasFixedLength && bankCode.length() >= 16;
    }

    public boolean isNameValid() {
        return !TextUtils.isEmpty(realNameEdit.getText().toString());
    }

    /**
     * The ID number must be exactly 15 or 18 characters, and any spaces are counted.
     */
    public boolean isIdCardValid() {
        return idCardNumberEdit.getText().toString().length() == 15
                || idCardNumberEdit.getText().toString().length() == 18;
    }

    /**
     * Spaces are removed before counting, so "138 0000 0000" counts as 11 and is valid.
     */
    public boolean isPhoneValid() {
        return phoneNumberEdit.getText().toString().replace(" ", "").length() == 11;
    }

    @Override
    public void onBankInfo(BankInfo info) {
        hideLoading();
        Intent intent = new Intent();
        intent.putExtra("extra_bank_info", info);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void onFailure(String code, String msg) {
        hideLoading();
        showMessage(msg);
    }

    @Override
    public void onSuccess2(String verifyID) {
        hideLoading();

        bankInfo.billRef = verifyID;
        // 跳转到验证码输入界面
        ((RPBankCardActivity)getActivity()).setTitleText(context.getString(R.string.input_sms_captcha));
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.hide(this);
        ft.addToBackStack(null);
        PhoneCaptchaFragment phoneCaptchaFragment = PhoneCaptchaFragment.newInstance(bankInfo, bindFrom);
        ft.add(R.id.bc_fragment_container, phoneCaptchaFragment, "phone_captcha").commit();
    }

    @Override
    public void onFailure3(String code, String msg) {
        hideLoading();
        showMessage(msg);
    }

    /**
     * The result goes to a SmsCodeCallback that wraps this fragment, not to the fragment's own
     * callbacks.
     */
    public void sendSmsCode(String phone) {
        new SmsCodePresenter(context, new SmsCodeCallback(this))
                .sendSmsCode(phone);
    }
}
