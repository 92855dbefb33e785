/*
 * Plain serializable holder of nine public String fields, sex and driveAge included, with no
 * behavior.
 */
package com.zendemex.client.personinfo.bean;

import java.io.Serializable;

public class PersonInfoBean implements Serializable{

	public String name;
	public String photo;
	public String bigphoto;
	public String sex;
	public String city;
	public String telephone;
	public String driveAge;
	public String hobby;
	public String sign;
}
