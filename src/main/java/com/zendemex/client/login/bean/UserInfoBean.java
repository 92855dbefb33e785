/*
 * Holds one user's profile as parsed from the registration response and stored through
 * UserInfoDao, and turns the server's numeric driving-age code into display text.
 */
package com.zendemex.client.login.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.zendemex.client.personinfo.bean.WantBuyCarBean;

import java.io.Serializable;
import java.util.List;

/**
 * 用户信息的实体类
 *
 */
public class UserInfoBean implements Serializable {

	/**
	 * Marks uId as the database key of the stored profile.
	 */
	@Id
	public String uId;			// 用户id
	public String telephone;	// 用户电话
	public String myCode;		// 自己的推荐码
	public String yourCode;		// 对方的推荐码
	/**
	 * Registration handles the values "0", "-1" and "1".
	 */
	public String isnormal;		// 判断用户是否正常
	public String name;			// 姓名
	public String sex;			// 性别
	public String city;			// 城市
	public String sign;			// 签名
	public String photo;		// 头像url
	public String bigphoto;	 	// 头像大图
	
	public String driveFail;	// 汽车驾驶证验证不通过原因
	public String moveFail;	// 小摩托证验证不通过原因
	public String driveImage;	// 汽车驾驶证图片
	public String moveImage;	// 小摩托证图片
	public String driveValidate;// 汽车驾驶证验证标志
	public String moveValidate;	// 小摩托证验证标志
	public String driveAge;		// 汽车驾驶年限
	public String hobby;	 	// 兴趣爱好
	public String serviceId; 	// 服务码
	public String chatState;	// 聊天状态
	
	/**
	 * Registration saves this list to the database only when it is non-empty.
	 */
	public List<WantBuyCarBean> wantcar;

	/**
	 * 根据服务器返回过来的驾龄进行转化
	 */
	public   String getDriveAge(String  driveAges){
		String driveAge = "";
		// Reads the argument, not the driveAge field; Integer.valueOf throws NumberFormatException
		// for null or non-numeric text, and codes other than -1 and 1 to 7 return the empty
		// string. For example, "6" gives 6-10年.
		switch (Integer.valueOf(driveAges)) {
			case -1:
				driveAge = "无驾照";
				break;
			case 1:
				driveAge = "1年";
				break;
			case 2:
				driveAge = "2年";
				break;
			case 3:
				driveAge = "3年";
				break;
			case 4:
				driveAge = "4年";
				break;
			case 5:
				driveAge = "5年";
				break;
			case 6:
				driveAge = "6-10年";
				break;
			case 7:
				driveAge = "10年以上";
				break;
		}
		return  driveAge;
	}
}
