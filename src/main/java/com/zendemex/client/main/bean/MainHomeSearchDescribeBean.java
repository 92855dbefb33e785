/*
 * Serializable record describing one merchant in a search list, with score, distance, counts and
 * telephone as Strings and a nested list of recommended cars.
 */
package com.zendemex.client.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 主页商家列表描述
 */
public class MainHomeSearchDescribeBean implements Serializable{

	public String id;
	public String name;
	public String image;
	public String visitNum;//关注
	public String commentScore;
	public String jl;
	public String mark;
	public List<MainHomeSearchRecommendBean> recommends;
	public String saleNum; // 接单量/售车量
	public String telephone;
}
