/*
 * Calls the wallet server's payment, card and password endpoints. Each method puts its arguments
 * into a map, usually starting from baseParams so partnerId comes from AppConfig. It turns the map
 * into a form string with buildQuery, sends it to an ApiUrls address through HttpUtils.request,
 * and hands the response text to JsonParser with the model class it expects. The result is that
 * model, or null when parsing yields nothing; no state is kept between calls.
 */
package app.wallet.request;

import app.config.ApiUrls;
import app.config.AppConfig;
import app.wallet.data.JsonParser;
import utils.CryptoUtils;

import com.velnetor.walletpaylib.model.BankResModel;
import com.velnetor.walletpaylib.model.BaseResModel;
import com.velnetor.walletpaylib.model.CodeModel;
import com.velnetor.walletpaylib.model.PayResModel;
import com.velnetor.walletpaylib.model.SubmitCardResModel;
import com.velnetor.walletpaylib.model.WalletPayInfoModel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class WalletApi {

    /**
     * A fresh map per call holds the configured partnerId, so callers can add their own keys
     * without affecting other requests.
     */
    private static Map<String, Object> baseParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("partnerId", AppConfig.getPartnerId());
        return params;
    }


    /**
     * Joins entries as key=value&key=value in HashMap order, e.g. {partnerId=p, userToken=t} gives
     * "partnerId=p&userToken=t" or the reverse. Values are URL-encoded as UTF-8, so a null value
     * becomes the text "null".
     */
    private static String buildQuery(Map<String, Object> params) {
        StringBuffer stringBuffer = new StringBuffer();
        // Raw iterator; keys are cast to String and only values are URL-encoded, so keys must
        // already be safe in a query string.
        Iterator iter = params.entrySet().iterator();

        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            String key = (String) entry.getKey();
            String val;
            try {
                // Concatenating with an empty string turns ints such as payType 3 into the text 3
                // before encoding.
                val = URLEncoder.encode(entry.getValue() + "", "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // UTF-8 support is required of every Java platform, so this branch is not expected
                // to run.
                throw new RuntimeException(e);
            }
            stringBuffer.append(key).append("=").append(val).append("&");
        }

        // Drops the trailing ampersand; an empty map yields an empty string.
        if (stringBuffer.length() > 0) {
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        }

        return stringBuffer.toString();
    }

    //支付请求
    public static PayResModel pay(String userToken, int paytype, String
            mfOrderNo, String tranpassword, String tradeId, String tradeCode, String partnerId) {
        // Starts from an empty map, not baseParams, so partnerId is the argument passed in rather
        // than the configured one.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userToken", userToken);
        params.put("payType", paytype);
        params.put("mfOrderNo", mfOrderNo);
        params.put("partnerId", partnerId);
        // Every payType except 5 sends the transaction password encrypted; for 5, the value
        // signJdPay sends as paytype, the password is sent as given.
        if (paytype != 5) {
            params.put("tranpassword", CryptoUtils.encrypt(tranpassword, "your-encrypt-key"));
        } else {
            params.put("tranpassword", tranpassword);
        }
        // A null tradeId or tradeCode goes out as the text null, unlike signJdPay, which leaves
        // trade_id out.
        params.put("trade_id", tradeId);
        params.put("trade_code", tradeCode);

        // payOrderUrl points at the same path as ApiUrls.payUrl.
        String res = HttpUtils.request(ApiUrls.payOrderUrl, buildQuery(params));
        PayResModel ret = (PayResModel) JsonParser.getInstance().parseModel(res, PayResModel
                .class);

        return ret;
    }

    //短信请求
    public static CodeModel sendBindCardCode(String userToken, String realname, String
            identityNo, String bankno, String bankcardno, String mobiletelno) {
        // Sends card and identity details under camelCase keys; the CodeModel parsed from the
        // reply has a mobileToken field, matching bindCard's first parameter.
        Map<String, Object> params = baseParams();
        params.put("userToken", userToken);
        params.put("realName", realname);
        params.put("identityNo", identityNo);
        params.put("bankNo", bankno);
        params.put("bankCardNo", bankcardno);
        params.put("mobileNo", mobiletelno);

        String res = HttpUtils.request(ApiUrls.vailCardSendCodeUrl, buildQuery(params));
        CodeModel ret = (CodeModel) JsonParser.getInstance().parseModel(res, CodeModel.class);

        return ret;
    }


    public static BaseResModel bindCard(String mobileToken, String userToken, String
            realname, String
                                                identityNo, String bankno, String bankcardno,
                                        String
                                                mobiletelno, String phoneCode) {
        // Uses all-lowercase keys such as realname and bankcardno, unlike sendBindCardCode's
        // realName and bankCardNo; keys are sent exactly as written.
        Map<String, Object> params = baseParams();
        params.put("mobileToken", mobileToken);
        params.put("userToken", userToken);
        params.put("realname", realname);
        params.put("identityno", identityNo);
        params.put("bankno", bankno);
        params.put("bankcardno", bankcardno);
        params.put("mobiletelno", mobiletelno);
        params.put("phoneCode", phoneCode);

        String res = HttpUtils.request(ApiUrls.bindCardVailCodeUrl, buildQuery(params));
        BaseResModel ret = (BaseResModel) JsonParser.getInstance().parseModel(res, BaseResModel
                .class);

        return ret;
    }


    public static BankResModel getBankList() {

        // Sends only partnerId; the bank list with per-channel limits comes back in BankResModel.
        String res = HttpUtils.request(ApiUrls.bankListUrl, buildQuery(baseParams()));

        BankResModel ret = (BankResModel) JsonParser.getInstance().parseModel(res, BankResModel
                .class);

        return ret;
    }

    public static BaseResModel certify(String userToken, String realname, String identityNo) {
        Map<String, Object> params = baseParams();
        params.put("userToken", userToken);
        params.put("realName", realname);
        params.put("identityNo", identityNo);

        // Identity check; only the base status fields are read from the reply.
        String res = HttpUtils.request(ApiUrls.certifyUrl, buildQuery(params));

        BaseResModel ret = (BaseResModel) JsonParser.getInstance().parseModel(res, BaseResModel
                .class);

        return ret;
    }

    public static SubmitCardResModel validateBankInfo(String userToken, String bankCardNo) {
        Map<String, Object> params = baseParams();
        params.put("userToken", userToken);
        params.put("bankCardNo", bankCardNo);

        // Looks up details for a card number; the bank and identity fields in the reply land in
        // SubmitCardResModel.
        String res = HttpUtils.request(ApiUrls.vailBankInfoUrl, buildQuery(params));

        SubmitCardResModel ret = (SubmitCardResModel) JsonParser.getInstance().parseModel(res,
                SubmitCardResModel.class);

        return ret;
    }


    //设置交易密码
    public static BaseResModel setTranPwd(String paypwd, String userToken) {
        Map<String, Object> params = baseParams();
        params.put("userToken", userToken);
        // The new password is encrypted with CryptoUtils.encrypt before it is sent under
        // aesTranPwd.
        params.put("aesTranPwd", CryptoUtils.encrypt(paypwd, "your-encrypt-key"));

        String res = HttpUtils.request(ApiUrls.setTranPwdUrl, buildQuery(params));
        BaseResModel ret = (BaseResModel) JsonParser.getInstance().parseModel(res, BaseResModel
                .class);

        return ret;
    }

    public static CodeModel sendResetTranPwdCode(String userToken, String realName, String
            identityNo, String mobileNo) {
        // Same identity fields as sendBindCardCode, sent to the reset endpoint; the CodeModel's
        // mobileToken fits resetTranPwd's first parameter.
        Map<String, Object> params = baseParams();
        params.put("userToken", userToken);
        params.put("realName", realName);
        params.put("identityNo", identityNo);
        params.put("mobileNo", mobileNo);

        String res = HttpUtils.request(ApiUrls.resetTranPwdSendCodeUrl, buildQuery(params));
        CodeModel ret = (CodeModel) JsonParser.getInstance().parseModel(res, CodeModel.class);

        return ret;
    }


    public static BaseResModel resetTranPwd(String mobileToken, String userToken, String
            mobiletelno, String phoneCode, String paypwd) {
        Map<String, Object> params = baseParams();
        params.put("userToken", userToken);
        params.put("mobileToken", mobileToken);
        params.put("mobiletelno", mobiletelno);
        params.put("phoneCode", phoneCode);
        // Encrypted the same way as in setTranPwd.
        params.put("aesTranPwd", CryptoUtils.encrypt(paypwd, "your-encrypt-key"));

        String res = HttpUtils.request(ApiUrls.resetTranPwdUrl, buildQuery(params));
        BaseResModel ret = (BaseResModel) JsonParser.getInstance().parseModel(res, BaseResModel
                .class);

        return ret;
    }


    //jd快捷支付发送验证码请求
    public static CodeModel signJdPay(String userToken, String mfOrderNo, String bankCardNo,
                                      String trade_id) {
        Map<String, Object> params = baseParams();
        params.put("userToken", userToken);
        // paytype goes as the string 5 here, the value for which pay sends the password
        // unencrypted; note the key is paytype, while pay uses payType.
        params.put("paytype", String.valueOf(5));
        params.put("mfOrderNo", mfOrderNo);
        params.put("bankCardNo", bankCardNo);
        // trade_id is sent only when non-null and non-empty, so a null or empty value leaves the
        // key out entirely.
        if (trade_id != null && trade_id.length() > 0) {
            params.put("trade_id", trade_id);
        }
        String res = HttpUtils.request(ApiUrls.jdpaySignUrl, buildQuery(params));
        CodeModel ret = (CodeModel) JsonParser.getInstance().parseModel(res, CodeModel.class);

        return ret;
    }


    /**
     * 创建订单
     */
    public static WalletPayInfoModel createOrder(int recAccountType, String custUid, String
            receiveUid, String amount, String custOrderNo, String orderName, String sign) {
        Map<String, Object> params = baseParams();
        // recAccountType goes out as decimal text through buildQuery; sign is sent as supplied and
        // not computed here.
        params.put("recAccountType", recAccountType);
        params.put("custUid", custUid);
        params.put("receiveUid", receiveUid);
        params.put("amount", amount);
        params.put("custOrderNo", custOrderNo);
        params.put("orderName", orderName);
        params.put("sign", sign);

        String res = HttpUtils.request(ApiUrls.createOrderUrl, buildQuery(params));
        // The reply is parsed as WalletPayInfoModel, which carries the mfOrderNo and userToken
        // that pay takes.
        WalletPayInfoModel ret = (WalletPayInfoModel) JsonParser.getInstance().parseModel(res,
                WalletPayInfoModel.class);
        return ret;
    }
}
