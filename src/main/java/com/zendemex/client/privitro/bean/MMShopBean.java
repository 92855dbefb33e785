package com.zendemex.client.privitro.bean;

import java.io.Serializable;

/**
 * @file MMShopBean.java
 */
public class MMShopBean implements Serializable {
}
