package com.zendemex.client.testdrive.bean;

import com.zendemex.client.common.bean.ImagesBean;

import java.io.Serializable;
import java.util.List;

/**
 *	选择美女Bean对象
 *
 */
public class ChooseBeautyBean implements Serializable {
	
	/**
	 * Sent whole through a Bundle to the details page, so all fields must stay serializable.
	 */
	public String name; 		//姓名
	public String age; 			//年龄
	public String height; 		//身高
	public String weight; 		//体重
	public String driveAge; 	//驾龄
	public String hobby; 		//爱好
	public String brief; 		//简介
	public String telephone; 	//电话
	public String serviceMoney; //服务费
	public String id;
	public String photo; 		//头像
	public List<ImagesBean> images; //相册
}
