package com.zendemex.client.common.activity;

import com.zendemex.client.agreement.AgreementActivity;

/**
 * 轮播图的网页:打开 bundle 中 "url" 的页面,与协议页相同,标题取网页标题
 */
public class BannerActivity extends AgreementActivity {
}
