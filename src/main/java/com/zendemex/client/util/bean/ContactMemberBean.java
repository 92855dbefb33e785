package com.zendemex.client.util.bean;

import java.io.Serializable;

/**
 * 联系人信息
 */
public class ContactMemberBean implements Serializable
{

    /**
     * 联系人id
     */
    public int contact_id;
    /**
     * 联系人手机号
     */
    public String contact_phone;
    /**
     * 联系人姓名
     */
    public String contact_name;
    /**
     * 排序关键字
     */
    public String sortKey;
}
