/*
 * Holds fixed Chinese display labels for gender and for driving-experience brackets, from no
 * licence through more than ten years.
 */
package com.zendemex.client.personinfo.contant;

public class Contants {

	public static final String MAN = "男";//性别：男
	public static final String FAMALE = "女";//性别：女
	public static final String NO_LICENSE = "无驾照";//驾龄：无驾照
	public static final String ONE_YEAR = "1年";//驾龄：1年
	public static final String TWO_YEAR = "2年";//驾龄：2年
	public static final String THREE_YEAR = "3年";//驾龄：3年
	public static final String FOUR_YEAR = "4年";//驾龄：4年
	public static final String FIVE_YEAR = "5年";//驾龄：5年
	/**
	 * Six to ten years is one bracket, and anything beyond falls under TEN_YEAR.
	 */
	public static final String SIX_TEN_YEAR = "6-10年";//驾龄：6-10年
	public static final String TEN_YEAR = "10年以上";//驾龄：10年以上
}
