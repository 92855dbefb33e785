/*
 * Serializable holder for a test drive booking. All its values are strings: person, car model,
 * time, city, fee, gearbox and location.
 */
package com.zendemex.client.testdrive.bean;

import java.io.Serializable;

public class TestDriveBeautyBean implements Serializable {
	
	public String drivegirlId; //美女id
	public String cartSubId; //车款id
	public String driveTime; //预约试驾时间
	public String cityNo; //城市id
	public String money;
	public String cartTypeId;
	public String cartTypeName;
	public String lon;
	public String lat;
	public String address;
	public String AT_MT;
}
