/*
 * Turns a server response string into one of eight model types, picked by the class token passed
 * to parseModel. Each branch builds a JSONObject, copies the common status fields through
 * fillBaseFields, then reads its own keys, and for card or bank lists builds one item per array
 * element. Missing keys become empty strings or zero, while empty input, an unhandled class, or
 * JSON that fails to parse all yield null. One eagerly created instance is shared and holds no
 * state.
 */
package app.wallet.data;

import util.StringUtils;

import com.velnetor.walletpaylib.model.AccountModel;
import com.velnetor.walletpaylib.model.BankResModel;
import com.velnetor.walletpaylib.model.BaseResModel;
import com.velnetor.walletpaylib.model.CodeModel;
import com.velnetor.walletpaylib.model.PayResModel;
import com.velnetor.walletpaylib.model.RedEnvelopeModel;
import com.velnetor.walletpaylib.model.SubmitCardResModel;
import com.velnetor.walletpaylib.model.TokenModel;
import com.velnetor.walletpaylib.model.WalletPayInfoModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {



    /**
     * Private so callers go through getInstance.
     */
    private JsonParser() {
    }

    /**
     * Created at class load, so getInstance needs no locking and always returns this one object.
     */
    private static JsonParser instance = new JsonParser();

    public static JsonParser getInstance() {
        return instance;
    }

    /**
     * Returns an instance of cls filled from jsonStr, or null; callers cast the result to the
     * class they passed. Classes are matched by identity, so a subclass of a handled model is not
     * recognised and gives null.
     */
    @SuppressWarnings("rawtypes")
    public Object parseModel(String jsonStr, Class cls) {
        Object ret = null;
        // When StringUtils.isEmpty reports the text empty, no parsing is tried and null is
        // returned.
        if (!StringUtils.isEmpty(jsonStr)) {
            // Any JSONException thrown inside, for example when jsonStr is a top-level array such
            // as [] rather than an object, is caught below and leaves ret null.
            try {

                // Token responses carry the user and web tokens plus a maximum amount, all kept as
                // strings.
                if (cls == TokenModel.class) {

                    TokenModel model = new TokenModel();
                    // 解析JSON
                    JSONObject jsonObject = new JSONObject(jsonStr);


                    fillBaseFields(model, jsonObject);
                    // optString gives an empty string, not null, when the key is missing, so these
                    // fields are not left null.
                    model.userToken = jsonObject.optString("userToken");
                    model.webToken = jsonObject.optString("webToken");
                    model.maxLimitMoney = jsonObject.optString("maxLimitMoney");

                    ret = model;

                } else if (cls == RedEnvelopeModel.class) {
                    // Red-envelope responses add wallet flags and the user's bound cards.
                    RedEnvelopeModel model = new RedEnvelopeModel();
                    // 解析JSON
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    fillBaseFields(model, jsonObject);

                    // Flags such as bSetPwd and isVailPwd stay as the server's text; no conversion
                    // to boolean is done here.
                    model.balance = jsonObject.optString("balance");
                    model.bSetPwd = jsonObject.optString("bSetPwd");
                    model.envelopeId = jsonObject.optString("envelopeId");
                    model.isSupportAliPay = jsonObject.optString("isSupportAliPay");
                    model.isSupportMulCard = jsonObject.optString("isSupportMulCard");
                    model.isSupportWeChat = jsonObject.optString("isSupportWeChat");
                    model.isVailPwd = jsonObject.optString("isVailPwd");
                    // optJSONArray returns null when the key is absent or holds something other
                    // than an array; the list then stays empty rather than null.
                    JSONArray datas = jsonObject.optJSONArray("myBankcards");
                    List<AccountModel> list = new ArrayList<AccountModel>();
                    if (null != datas) {
                        int len = datas.length();
                        if (len > 0) {
                            for (int i = 0; i < len; i++) {
                                // getJSONObject throws if an element is not an object; that aborts
                                // the whole parse and the method returns null, dropping the cards
                                // already read.
                                JSONObject tmpObj = datas.getJSONObject(i);
                                AccountModel bean = new AccountModel();
                                bean.bankCardNo = tmpObj.optString("bankCardNo");
                                bean.bankCardNoDesc = tmpObj.optString("bankCardNoDesc");
                                bean.bankName = tmpObj.optString("bankName");
                                bean.bankNo = tmpObj.optString("bankNo");
                                bean.cardHolder = tmpObj.optString("cardHolder");
                                bean.createTime = tmpObj.optString("createTime");
                                bean.id = tmpObj.optString("id");
                                bean.identityNo = tmpObj.optString("identityNo");
                                bean.isCloud = tmpObj.optString("isCloud");
                                bean.isValiMobile = tmpObj.optString("isValiMobile");
                                bean.mobileNo = tmpObj.optString("mobileNo");
                                bean.mobileToken = tmpObj.optString("mobileToken");
                                bean.partnerId = tmpObj.optString("partnerId");
                                bean.subPartnerId = tmpObj.optString("subPartnerId");
                                bean.userId = tmpObj.optString("userId");
                                list.add(bean);
                            }

                        }
                    }
                    // Set even when no cards arrived, so callers can iterate myBankcards without a
                    // null check.
                    model.myBankcards = list;
                    ret = model;

                } else if (cls == PayResModel.class) {

                    // 解析JSON
                    JSONObject jsonObject = new JSONObject(jsonStr);

                    // Pay results add remaining and limit amounts and the real name, all as
                    // strings.
                    PayResModel payResModel = new PayResModel();
                    fillBaseFields(payResModel, jsonObject);

                    payResModel.envelopeId = jsonObject.optString("envelopeId");
                    payResModel.hasCompInfo = jsonObject.optString("hasCompInfo");
                    payResModel.leftMoney = jsonObject.optString("leftMoney");
                    payResModel.limitMoney = jsonObject.optString("limitMoney");
                    payResModel.realName = jsonObject.optString("realName");
                    // paramStr is kept as raw text and not parsed further here.
                    payResModel.paramStr = jsonObject.optString("paramStr");


                    ret = payResModel;

                } else if (cls == CodeModel.class) {

                    // 解析JSON
                    JSONObject jsonObject = new JSONObject(jsonStr);

                    CodeModel codeModel = new CodeModel();
                    fillBaseFields(codeModel, jsonObject);

                    // These match the mobileToken and tradeId parameters taken by WalletApi's
                    // bindCard, resetTranPwd and pay.
                    codeModel.mobileToken = jsonObject.optString("mobileToken");
                    codeModel.trade_id = jsonObject.optString("trade_id");

                    ret = codeModel;
                } else if (cls == BaseResModel.class) {
                    BaseResModel baseResModel = new BaseResModel();
                    parseJsonObject(jsonStr, baseResModel);
                    ret = baseResModel;
                } else if (cls == BankResModel.class) {
                    BankResModel bankResModel = new BankResModel();
                    // parseJsonObject builds the object and fills the base fields in one step,
                    // handing the object back for the list read below.
                    JSONObject jsonObject = parseJsonObject(jsonStr, bankResModel);
                    JSONArray datas = jsonObject.optJSONArray("bankList");
                    List<BankResModel.BankVo> list = new ArrayList<>();
                    if (null != datas) {

                        int len = datas.length();
                        if (len > 0) {
                            for (int i = 0; i < len; i++) {
                                JSONObject tmpObj = datas.getJSONObject(i);
                                // BankVo is an inner class, so each item must be created through
                                // its owning bankResModel.
                                BankResModel.BankVo bean = bankResModel.new BankVo();
                                // Both spellings bankname and bankName are read, because JSON keys
                                // are case-sensitive and each is a separate field; the same
                                // applies to paytype and payType below.
                                bean.bankname = tmpObj.optString("bankname");
                                bean.bankName = tmpObj.optString("bankName");
                                bean.bankno = tmpObj.optString("bankno");
                                bean.bankpic = tmpObj.optString("bankpic");
                                bean.chinapayDaylimit = tmpObj.optString("chinapayDaylimit");
                                bean.chinapayMonthlimit = tmpObj.optString("chinapayMonthlimit");
                                bean.chinapayOrderlimit = tmpObj.optString("chinapayOrderlimit");
                                // id is read as a number; a missing or non-numeric value becomes
                                // 0, unlike the string ids in AccountModel.
                                bean.id = tmpObj.optInt("id");
                                bean.liandongDaylimit = tmpObj.optString("liandongDaylimit");
                                bean.liandongMonthlimit = tmpObj.optString("liandongMonthlimit");
                                bean.liandongOrderlimit = tmpObj.optString("liandongOrderlimit");
                                bean.lianlianDaylimit = tmpObj.optString("lianlianDaylimit");
                                bean.lianlianMonthlimit = tmpObj.optString("lianlianMonthlimit");
                                bean.lianlianOrderlimit = tmpObj.optString("lianlianOrderlimit");
                                bean.logo_url = tmpObj.optString("logo_url");
                                bean.maxInvestLimit = tmpObj.optString("maxInvestLimit");
                                bean.maxInvestLimitDesc = tmpObj.optString("maxInvestLimitDesc");
                                bean.paytype = tmpObj.optString("paytype");
                                bean.payType = tmpObj.optString("payType");
                                bean.todayMaxInvestLimit = tmpObj.optString("todayMaxInvestLimit");
                                bean.todayMaxInvestLimitDesc = tmpObj.optString("todayMaxInvestLimitDesc");
                                list.add(bean);
                            }

                        }
                    }
                    // Assigned even when bankList is absent, giving an empty list.
                    bankResModel.bankList = list;
                    ret = bankResModel;
                } else if (cls == SubmitCardResModel.class) {
                    SubmitCardResModel cardResModel = new SubmitCardResModel();
                    JSONObject jsonObject = parseJsonObject(jsonStr, cardResModel);
                    // Card check responses return card and identity details at the top level, so
                    // no array is read.
                    cardResModel.bankCardNo = jsonObject.optString("bankCardNo");
                    cardResModel.bankName = jsonObject.optString("bankName");
                    cardResModel.bankNo = jsonObject.optString("bankNo");
                    cardResModel.identityNo = jsonObject.optString("identityNo");
                    cardResModel.isAuthentication = jsonObject.optString("isAuthentication");
                    cardResModel.realName = jsonObject.optString("realName");
                    ret = cardResModel;
                } else if (cls == WalletPayInfoModel.class) {
                    WalletPayInfoModel model = new WalletPayInfoModel();
                    // 解析JSON
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    fillBaseFields(model, jsonObject);
                    model.balance = jsonObject.optString("balance");
                    model.bSetPwd = jsonObject.optString("bSetPwd");
                    model.isSupportAliPay = jsonObject.optString("isSupportAliPay");
                    model.isSupportMulCard = jsonObject.optString("isSupportMulCard");
                    model.isVailPwd = jsonObject.optString("isVailPwd");
                    model.mfOrderNo=jsonObject.optString("mfOrderNo");
                    model.userToken=jsonObject.optString("userToken");

                    JSONArray datas = jsonObject.optJSONArray("myBankcards");
                    List<AccountModel> list = new ArrayList<>();
                    if (null != datas) {
                        int len = datas.length();
                        if (len > 0) {
                            for (int i = 0; i < len; i++) {
                                JSONObject tmpObj = datas.getJSONObject(i);
                                AccountModel bean = new AccountModel();
                                bean.bankCardNo = tmpObj.optString("bankCardNo");
                                bean.bankCardNoDesc = tmpObj.optString("bankCardNoDesc");
                                bean.bankName = tmpObj.optString("bankName");
                                bean.bankNo = tmpObj.optString("bankNo");
                                bean.cardHolder = tmpObj.optString("cardHolder");
                                bean.createTime = tmpObj.optString("createTime");
                                bean.id = tmpObj.optString("id");
                                bean.identityNo = tmpObj.optString("identityNo");
                                bean.isCloud = tmpObj.optString("isCloud");
                                bean.isValiMobile = tmpObj.optString("isValiMobile");
                                bean.mobileNo = tmpObj.optString("mobileNo");
                                bean.mobileToken = tmpObj.optString("mobileToken");
                                bean.partnerId = tmpObj.optString("partnerId");
                                bean.subPartnerId = tmpObj.optString("subPartnerId");
                                bean.userId = tmpObj.optString("userId");
                                // Only this branch reads logo_url for cards; AccountModel items
                                // built from a red-envelope response do not have it set here.
                                bean.logo_url = tmpObj.optString("logo_url");
                                list.add(bean);
                            }

                        }
                    }
                    model.myBankcards = list;

                    ret = model;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ret;

    }

    /**
     * Shared first step for the BaseResModel, BankResModel and SubmitCardResModel branches; throws
     * JSONException for text that is not a JSON object.
     */
    private JSONObject parseJsonObject(String jsonStr, BaseResModel baseResModel) throws
            JSONException {
        JSONObject jsonObject = new JSONObject(jsonStr);
        fillBaseFields(baseResModel, jsonObject);
        return jsonObject;
    }

    /**
     * Copies the status fields common to all model types here; status uses optInt, so a missing or
     * non-numeric status becomes 0, and a missing respmsg or respstat becomes an empty string.
     */
    private void fillBaseFields(BaseResModel baseBean, JSONObject jsonObject) {
        baseBean.respmsg = jsonObject.optString("respmsg");
        baseBean.respstat = jsonObject.optString("respstat");
        baseBean.status = jsonObject.optInt("status");
    }


}
