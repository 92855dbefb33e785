/*
 * Carries the supported-bank list reply: the base status fields plus one BankVo per bank. Each
 * BankVo holds name, number, picture and logo, and day, month and order limits per pay channel,
 * all as text apart from id.
 */
package com.velnetor.walletpaylib.model;

import java.util.List;

/**
 * Reply of the supported-bank list.
 */
public class BankResModel extends BaseResModel {
    public List<BankVo> bankList;

    /**
     * BankVo is declared without static, so each instance belongs to an enclosing BankResModel.
     * Names that differ only in case, such as bankname and bankName or paytype and payType, are
     * separate fields.
     */
    public class BankVo {
        public String bankname;
        public String bankName;
        public String bankno;
        public String bankpic;
        public String chinapayDaylimit;
        public String chinapayMonthlimit;
        public String chinapayOrderlimit;
        public int id;
        public String liandongDaylimit;
        public String liandongMonthlimit;
        public String liandongOrderlimit;
        public String lianlianDaylimit;
        public String lianlianMonthlimit;
        public String lianlianOrderlimit;
        public String logo_url;
        public String maxInvestLimit;
        public String maxInvestLimitDesc;
        public String paytype;
        public String payType;
        public String todayMaxInvestLimit;
        public String todayMaxInvestLimitDesc;
    }
}
