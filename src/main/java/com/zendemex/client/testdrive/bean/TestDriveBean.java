package com.zendemex.client.testdrive.bean;

import com.zendemex.client.widget.bean.BaseSlideViewBean;

/**
 *	试驾Bean对象
 *
 */
public class TestDriveBean extends BaseSlideViewBean {
	
	public String drivegirlId; 	//美女ID
	public String girlname; 	//美女姓名
	public String cartTypeId; 	//车款ID
	public String cartTypeName; //车款名称
	/**
	 * Coordinates are held as strings; parse them before doing any arithmetic.
	 */
	public String lat; 			//纬度
	public String lon; 			//经度
	public String address; 		//地址
	public String AT_MT; 		//手自动档
	public String ustate;
	public String orderNum; 	//订单编号
	public String cardriveId; 	//试驾订单ID
	public String createTime; 	//创建时间
	public String driveTime; 	//试驾时间
}
