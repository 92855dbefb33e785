package com.zendemex.client.share.bean;

/**
 * 分享内容:与 ShareInfoBean 相同的分享信息(标题、链接、文字、站点、分享类型)
 */
public class ShareContent extends ShareInfoBean {
}
