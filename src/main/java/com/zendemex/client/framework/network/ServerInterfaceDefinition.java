/*
 * Lists the server operations the client can call, each pairing a relative path string with a
 * RequestMethod. Callers read that data through getOpt, getRequestMethod and getRetryNumber;
 * nothing here builds URLs or sends requests. Every constant is declared with POST, and
 * retryNumber stays 1 for all of them because no constructor or setter assigns it. Paths carry no
 * host, some start with "/" and some do not, and several constants share one path. The constant,
 * not the path string, is what tells two operations apart.
 */
package com.zendemex.client.framework.network;

public enum ServerInterfaceDefinition {

	/**
	 * (基本信息相关接口)
	 */
	// 获取所有轮播图片
	OPT_GET_ALL_CAROUSEL("app/common/selectAd.do", RequestMethod.POST),

	/**
	 * (注册相关接口)
	 */
	// 注册短信验证码获取
	OPT_GET_REGISTER_CODE("app/user/getRegisterCode.do", RequestMethod.POST),
	// 登陆动态码
	OPT_GET_LOGIN_CODE("app/user/getLoginCode.do", RequestMethod.POST),
	// 补全资料
	OPT_REGISTER("app/user/updateRegister.do", RequestMethod.POST),

	/**
	 * (找回密码相关接口)
	 */
	// 找回密码短信验证码获取
	OPT_GET_FORGET_PASSWORD_CODE("app/user/getFindCode.do", RequestMethod.POST),
	// 验证码登录
	OPT_GET_LOGIN("app/user/getCodeLogin.do", RequestMethod.POST),

	/**
	 * （账户设置相关接口）
	 */
	// 修改用户信息
	OPT_UPDATE_USERINFO("app/user/updateUser.do", RequestMethod.POST),
	// 完善个人资料
	OPT_UPDATE_PERFECT_INFO("app/user/updateCompleteUser.do", RequestMethod.POST),
	// 校验
	OPT_UPDATE_VALIDATE("app/user/updateValidate.do", RequestMethod.POST),

	/**
	 * (我的钱包相关接口)
	 */
	// 获取钱包信息
	OPT_GET_WALLET("app/money/getMoneyInfo.do", RequestMethod.POST),
	// 获取账单
	OPT_GET_BILL("app/money/getWithdrawList.do", RequestMethod.POST),
	// 申请提现
	OPT_GET_CASH("app/money/updateMoneyOut.do", RequestMethod.POST),
	// 银行卡列表
	OPT_GET_CARD("app/money/getBankList.do", RequestMethod.POST),
	// 添加银行卡
	OPT_ADD_CARD("app/money/saveCardInfo.do", RequestMethod.POST),
	// 获取动态码
	OPT_GET_CARD_CODE("app/money/getCardCode.do", RequestMethod.POST),
	// 设置提现密码短信验证码获取
	OPT_GET_SETPWDCODE("app/money/getSetTradeCode.do", RequestMethod.POST),
	// 提现密码验证
	OPT_GET_CHECKPWDCODE("app/money/getSetTradeCodeValidate.do", RequestMethod.POST),
	// 提现密码第一步：验证旧密码
	OPT_GET_OPT_VERIFY_OLD_PWD("app/money/selectValidateTradePassword.do", RequestMethod.POST),
	// 提现密码第二步：重置密码
	OPT_GET_RESET_PWD("app/money/updateTradePassword.do", RequestMethod.POST),

	/**
	 * (车辆品牌相关接口)
	 */
	// 获取品牌
	OPT_GET_CAR_BRAND("app/car/getCart.do", RequestMethod.POST),
	// 获取品牌集合
	OPT_GET_ALL_CAR_BRAND("app/car/getAllCart.do", RequestMethod.POST),
	// 获取车型
	OPT_GET_CAR_MODELS("app/car/getCartType.do", RequestMethod.POST),

	/**
	 * （预约试驾相关接口）
	 */
	// 提交预约试驾订单
	OPT_ADD_CAR_DRIVER_ORDER("app/drive/insertDriveOrder.do", RequestMethod.POST),
	// 获得车型颜色
	OPT_GET_CAT_TYPE("app/car/getCartCar.do", RequestMethod.POST),
	// 获得车型颜色级联
	OPT_GET_CAT_TYPE_COLOR("app/car/getNewCartTypeColor.do", RequestMethod.POST),

	/**
	 * （提现相关接口）
	 */
	// 查询银行卡类型
	OPT_GET_CARDTYPE("app/money/getTypeByBankCard.do", RequestMethod.POST),

	/**
	 * (询价相关接口)
	 */
	// 提交询价信息
	OPT_ADD_PRICE_PARITY("app/inquiry/insertInquiry.do", RequestMethod.POST),

	/**
	 * (活动相关接口)
	 */
	// 获取活动列表
	OPT_GET_ACTIVITY_LIST("app/newActivity/getActivityList.do", RequestMethod.POST),
	// 取消发布活动
	OPT_CANCEL_ACTIVE("app/newActivity/updateActivityClose.do", RequestMethod.POST),
	// 查看活动
	OPT_GET_LOOK_ACTIVE("app/newActivity/getActivityLook.do", RequestMethod.POST),
	// 活动投票
	OPT_ADD_RELEASE_USER("app/newActivity/updateApplyUser.do", RequestMethod.POST),
	// 获得参加活动的用户列表
	OPT_GET_RELEASE_USER("app/newActivity/getApplyUsers.do", RequestMethod.POST),
	// 报名活动
	OPT_ADD_ENROLL_ACTIVITY("app/newActivity/insertActivityApply.do", RequestMethod.POST),
	// 获得活动详情
	OPT_GET_ACTIVITY_DETAILS("app/newActivity/getActivityById.do", RequestMethod.POST),
	// 取消参加活动
	OPT_DELETE_ENROLL_ACTIVITY("app/newActivity/deleteActivityApply.do", RequestMethod.POST),

	// 获取用户信息
	OPT_GET_USER_INFO("app/user/getNewUserInfo.do", RequestMethod.POST),
	// 获取店铺信息
	OPT_GET_SHOP_INFO("app/shop/getNewShopInfo.do", RequestMethod.POST),

	/**
	 * (消息相关接口)
	 */
	// 系统通知
	OPT_GET_SYSTEM_NOTICE("app/common/getSystemNotification.do", RequestMethod.POST),

	/**
	 * (我的店铺)
	 */
	// 认证审核
	OPT_GET_AUTHENTICATIONSHOP("app/shop/getShopValidateInfo.do", RequestMethod.POST),

	/**
	 * (我的订单相关接口)
	 */
	// 获取购车订单
	OPT_GET_BUYCAR_ORDER("app/sale/getPurchaseRecords.do", RequestMethod.POST),
	// 车辆评价
	OPT_GET_EVALUATE("app/comment/getCommentToCar.do", RequestMethod.POST),
	// 试驾评分
	OPT_GET_SCORE_TESTDRIVE("app/comment/getCommentToShop.do", RequestMethod.POST),
	// 购车评分
	OPT_GET_SCORE_BUYCAR("app/comment/getSaleCarCommentToShop.do", RequestMethod.POST),
	// 获取购车订单详情
	OPT_GET_BUYCAR_ORDER_DETAILS("app/sale/getPurchaseInfo.do", RequestMethod.POST),
	// 购车订单中的确认收车
	OPT_GET_CONFIRM_GET_CAR("app/sale/updateSpecialOrderComplete.do", RequestMethod.POST),
	// 撤销购车选择店铺
	OPT_GET_CANCEL_BUY_CAR("app/sale/updateCancelSpecialOrder.do", RequestMethod.POST),
	// 我的报名
	OPT_GET_MY_ENROLL("app/newActivity/getMyApplyActivity.do", RequestMethod.POST),

	/**
	 * (活动)
	 */
	// 我的发布
	OPT_GET_MY_RELEASE("app/activity/getMyActivity.do", RequestMethod.POST),
	// 发起活动
	OPT_ADD_ACTIVE("app/activity/insertActivity.do", RequestMethod.POST),

	/**
	 * (公共接口)
	 */
	// 意见反馈
	OPT_ADD_PROBLEM("app/common/saveProblem.do", RequestMethod.POST),

	/**
	 * (城市相关的)
	 */
	// 获得城市列表
	OPT_GET_CITYS("app/common/getCity.do", RequestMethod.POST),

	// 首页
	// 主页热门车型
	OPT_GET_MAIN_HOT_CAR("app/drive/getCarDriveCarList.do", RequestMethod.POST),

	/**
	 * (新增数据接口)
	 */
	// 修改密码
	OPT_MODIFY_PASSWORD("app/user/updateUserPassword.do", RequestMethod.POST),
	// 试驾店铺列表
	OPT_GET_SHOP_LIST("app/drive/selectShopList.do", RequestMethod.POST),
	// 试驾详情
	OPT_GET_TEST_DRIVE_DETAILS("app/drive/getUserDriveInfo.do", RequestMethod.POST),

	// 询价列表
	OPT_GET_PRICE_PARITY_LIST("app/inquiry/getUserInquiry.do", RequestMethod.POST),
	// 选择试驾订单的店铺
	OPT_GET_CHOICE_ORDER_SHOP("app/drive/updateDriveShop.do", RequestMethod.POST),
	// 询价详情
	OPT_GET_PRICE_PARITY_DETAILS("app/inquiry/getShopOffer.do", RequestMethod.POST),
	// 试驾订单中的确认收车接口
	OPT_GET_CONFIRM_CAR_DRIVE("app/drive/updateDriveState.do", RequestMethod.POST),
	// 添加车辆评论
	OPT_ADD_CAR_COMMENT("app/drive/insertCommentShop.do", RequestMethod.POST),
	// 试驾订单中的取消试驾接口
	OPT_GET_CANCEL_CAR_DRIVE("app/sale/updateCancelSpecialOrder.do", RequestMethod.POST),
	// 取消试驾接口
	OPT_GET_CANCEL_TEST_DRIVE("app/drive/updateUserCancelDrive.do", RequestMethod.POST),

	// 特卖中的列表
	OPT_GET_SPECIAL_CAR_LIST("app/special/getSpecialList.do", RequestMethod.POST),
	// 特卖车辆详情
	OPT_GET_SPECIAL_CAR_DETAILS("app/special/getSpecialInfo.do", RequestMethod.POST),
	// 特卖订单
	OPT_GET_SPECIAL_ORDER("app/special/insertSpecialOrder.do", RequestMethod.POST),

	// 添加想买
	OPT_ADD_WANT_BUY_CAR("app/user/insertWantcar.do", RequestMethod.POST),
	// 删除想买的车型
	OPT_DELETE_WANT_BUY_CAR("app/user/deleteWantcar.do", RequestMethod.POST),

	// 积分商城
	OPT_GET_MALL_LIST("app/mall/getMallList.do", RequestMethod.POST),
	// 商品详情
	OPT_GET_GOODS_DETAILS("app/mall/getGoodsByGoodsId.do", RequestMethod.POST),
	// 商品订单
	OPT_GET_GOODS_ORDER("app/mall/insertGoodsOrder.do", RequestMethod.POST),
	// 商品商城类型列表
	OPT_GET_GOODS_MALL_TYPE_LIST("app/mall/getGoodsByMallType.do", RequestMethod.POST),

	// 任务接口
	OPT_GET_TASK_REWARD_LIST("app/task/getTaskInfo.do", RequestMethod.POST),
	// 任务签到
	OPT_GET_TAST_SIGN("app/task/insertTaskSign.do", RequestMethod.POST),
	// 添加分享任务
	OPT_ADD_SHARE_SCORE("app/task/insertTaskShare.do", RequestMethod.POST),

	/**
	 * 支付接口
	 */
	// 支付宝获取调用支付宝报文接口
	OPT_GET_ALIPAY_TRADE("app/pay/getSpecialAlipayUrl.do", RequestMethod.POST),
	// 获取微信支付ID
	OPT_GET_WECHAT_PAY_ID("app/pay/getSpecialWXPayId.do", RequestMethod.POST),
	// 获取银联支付TN
	OPT_GET_UNION_TN("app/pay/getSpecialUnionTn.do", RequestMethod.POST),

	/**
	 * Alipay request on the getGirl pay paths, the counterpart of OPT_GET_ALIPAY_TRADE;
	 * OPT_GET_UNION_TN_GIRL below mirrors OPT_GET_UNION_TN in the same way.
	 */
	OPT_GET_ALIPAY_TRADE_GIRL("app/pay/getGirlAlipayUrl.do", RequestMethod.POST),
	// 获取银联支付TN
	OPT_GET_UNION_TN_GIRL("app/pay/getGirlUnionTn.do", RequestMethod.POST),

	// 查询商城订单列表
	OPT_GET_MALL_GOODS_LIST("app/mall/getMallOrderList.do", RequestMethod.POST),

	// 忘记密码
	OPT_GET_FORGET_PASSWORD("app/user/updateFindPassword.do", RequestMethod.POST),

	// 投诉试驾
	OPT_GET_COMPLAIN_DRIVE("app/drive/insertUserDriveComplain.do", RequestMethod.POST),

	// 获取下载最新版本
	OPT_GET_MAX_VERSION("app/common/getMaxVersion.do", RequestMethod.POST),
	// 修改询价状态
	OPT_MODIFY_CARPRICE_STATE("app/inquiry/updateInquiryState.do", RequestMethod.POST),

	// 获取未支付、未完成、评价
	OPT_GET_ORDER_NUM("app/user/selectOrderNum.do", RequestMethod.POST),

	// 获取试驾订单列表
	OPT_GET_USER_DRIVE_LIST("app/drive/getUserDriveList.do", RequestMethod.POST),

	OPT_GET_COMPLETE_TASK("app/task_completeTask.do", RequestMethod.POST),// 完成任务

	OPT_GET_CHOOSE_BEAUTY("app/driveService/getDrivePersonList.do", RequestMethod.POST),// 选择妹子列表

	OPT_ADD_INVITE_FRIENDS("app/invite/insertInviteInfo.do", RequestMethod.POST),// 邀请好友

	OPT_GET_INVITE_FRIENDS_LIST("app/invite/getInviteList.do", RequestMethod.POST),// 获取好友列表

	/**
	 * Declared without a label comment; it targets saveAPPLog under app/common.
	 */
	OPT_GET_APP_LOG("app/common/saveAPPLog.do", RequestMethod.POST),

	// 顾客获取4S店铺
	OPT_GET_FOURS_SHOP("app/salecar/getShopStoreBrief.do", RequestMethod.POST),
	OPT_GET_CAR_DETAILS("app/salecar/getStoreCarInfo.do", RequestMethod.POST),
	/**
	 * Same path as OPT_GET_BUYCAR_ORDER_DETAILS, just as OPT_GET_CANCEL_CAR_DRIVE shares its path
	 * with OPT_GET_CANCEL_BUY_CAR. Each pair is two independent constants, so editing one path
	 * leaves the other unchanged.
	 */
	OPT_GET_PAY_ORDER_DETAILS("app/sale/getPurchaseInfo.do", RequestMethod.POST),
	// 获取4S店铺介绍
	OPT_GET_PAY_ORDER_WORD("app/salecar/getShopStoreWord.do", RequestMethod.POST),
	// 评价4S店与订单无关
	OPT_ADD_PAY_ORDER_EVALUATE("app/salecar/saveCarSpecialComment.do", RequestMethod.POST),

	// app搜索接口开始
	OPT_GET_SEARCH_MODELS("app/search/getCartTypeNameByWord.do", RequestMethod.POST),// 搜索车型
	OPT_GET_SEARCH_SHOP("app/search/getMerchantNameByWord.do", RequestMethod.POST),// 搜索店铺
	OPT_GET_SEARCH_MODELS_RESULT("app/search/getCarResultByWord.do", RequestMethod.POST),// 搜索车型结果接口
	OPT_GET_SEARCH_SHOP_RESULT("app/search/getMerchantResultByWord.do", RequestMethod.POST),// 搜索店铺结果接口
	/**
	 * Sits in the search group, but its path is under app/shop rather than app/search.
	 */
	OPT_GET_4S_SHOP("app/shop/selectByMerchantId.do", RequestMethod.POST),// 获取4s店id

	OPT_GET_BUY_CAR_SALES_CONSULTANT("app/user/selectShopByWantCar.do", RequestMethod.POST),// 定制中的电话通话，获取销售顾问电话

	// 地图
	OPT_GET_DITU_COUNT("app/search/dituTwoCount.do", RequestMethod.POST),
	OPT_GET_RESULT_BY_SCALE("app/search/dituSearchByScale.do", RequestMethod.POST),
	OPT_GET_RESULT_LIST("app/search/selectDiTuMerchant.do", RequestMethod.POST),

	// app搜索接口结束

	OPT_GET_WANTCAR("app/user/getWantcar.do", RequestMethod.POST),
	/**
	 * These wantcar paths under app/user use addWantcar and alterWantcar, which differ from
	 * insertWantcar and deleteWantcar used by OPT_ADD_WANT_BUY_CAR and OPT_DELETE_WANT_BUY_CAR.
	 */
	OPT_GET_ADD_WANTCAR("app/user/addWantcar.do", RequestMethod.POST),
	OPT_GET_MODIFY_WANTCAR("app/user/alterWantcar.do", RequestMethod.POST),

	// 车辆搜索热词
	OPT_GET_HOT_BRAND("app/car/getAppHotCart.do", RequestMethod.POST),
	// 搜索页热门品牌
	OPT_GET_SEARCH_HOT_BRAND("app/car/get9HotCart.do", RequestMethod.POST),
	
	//加好友
	OPT_GET_ADD_FRIENDS("app/friends/insertNewFriendsOpeRecord.do", RequestMethod.POST),//添加好友
	OPT_GET_OBTAIN_ADD_FRIENDS("app/friends/getFriendsOpeRecord.do", RequestMethod.POST),//获取添加好友列表
	OPT_GET_HANDLE_FRIENDS("app/friends/updateNewFriendsOpeRecord.do", RequestMethod.POST),//添加好友处理
	OPT_GET_FRIENDS_LIST("app/friends/getClientFriendsList.do", RequestMethod.POST),//好友列表
	/**
	 * Begins with "/" unlike the three constants above. getOpt returns the string unchanged, so
	 * whatever joins it to a base address receives the slash as written.
	 */
	OPT_GET_DELETE_FRIENDS("/app/friends/deleteFriendsById.do", RequestMethod.POST),//删除好友
	OPT_GET_NO_READ_SYS_NUM("/app/common/getNoReadSystemNotificationNum.do", RequestMethod.POST),//获取系统消息未读数量

	//------------新增好友
	OPT_ADD_FRIENDS("/app/friends/insertNewFriendsOpeRecord.do", RequestMethod.POST),//添加好友
	/**
	 * Together with OPT_ADD_FRIENDS just above, this block repeats the earlier friend paths with a
	 * leading slash. OPT_ADD_FRIENDS matches OPT_GET_ADD_FRIENDS, this one matches
	 * OPT_GET_HANDLE_FRIENDS, OPT_GET_REQUEST matches OPT_GET_OBTAIN_ADD_FRIENDS, and
	 * OPT_GET_FRIEND_LIST matches OPT_GET_FRIENDS_LIST, in each case apart from that slash.
	 * OPT_DELETE_FRIEND is identical to OPT_GET_DELETE_FRIENDS, slash included.
	 */
	OPT_HANDLE_REQUEST("/app/friends/updateNewFriendsOpeRecord.do", RequestMethod.POST),//处理好友请求
	OPT_GET_REQUEST("/app/friends/getFriendsOpeRecord.do", RequestMethod.POST),//获取好友请求
	OPT_GET_FRIEND_LIST("/app/friends/getClientFriendsList.do", RequestMethod.POST),//获取好友列表
	OPT_DELETE_FRIEND("/app/friends/deleteFriendsById.do", RequestMethod.POST),//删除好友
	

	/**
	 * No leading slash, unlike the friend group just above.
	 */
	OPT_ADD_CHATRECORD("app/chat/addChatRecord.do", RequestMethod.POST),//添加聊天记录

	/**
	 * 二维码验证
	 */
	OPT_ADD_ORDER_QR_BY_SQID("app/specialQuick/selectById.do", RequestMethod.POST),

	/**
	 * 获取钱包信息
	 */
	OPT_GET_MONEY_INFO("app/money/getMoneyInfo.do", RequestMethod.POST),
	
	/**
	 * OPT_GET_MONEY_INFO just above repeats the path of OPT_GET_WALLET. The mActivity paths put
	 * shared reads under common and per-user calls under user.
	 */
	OPT_GET_PREFERENTIAL_ACTIVITIES("app/mActivity/common/getMActivityList.do", RequestMethod.POST),//获取优惠活动列表
	OPT_GET_MY_PREFERENTIAL_ACTIVITIES("app/mActivity/user/getApplyMActivity.do", RequestMethod.POST),//获取我的优惠活动列表
	OPT_GET_PREFERENTIAL_ACTIVITIES_DETAILS("app/mActivity/common/getMActivityDetail.do", RequestMethod.POST),//获取优惠活动详情
	OPT_GET_SIGN_UP("app/mActivity/user/insertMActivityApply.do", RequestMethod.POST),//报名
	
	/**
	 * This is the last constant; it keeps a trailing comma, which Java accepts before the closing
	 * semicolon.
	 */
	OPT_GET_MY_BRIBERY_MONEY("app/redPacked/getMyRedPackeds.do", RequestMethod.POST),//获取我的红包

	/**
	 * The semicolon ends the constant list so that fields, the nested enum and methods can follow;
	 * new constants go above this line.
	 */
	;

	/**
	 * The relative path exactly as declared, returned unchanged by getOpt.
	 */
	private String opt;
	/**
	 * This POST default is always replaced, because the only constructor assigns requestMethod; a
	 * constant declared with null would therefore hold null.
	 */
	private RequestMethod requestMethod = RequestMethod.POST;
	/**
	 * No constructor or setter changes this value, so getRetryNumber returns 1 for every constant.
	 */
	private int retryNumber = 1;

	/**
	 * Each constant's requestMethodName equals its own name, so GET gives "GET" and POST gives
	 * "POST", ready for use as an HTTP verb string.
	 */
	public enum RequestMethod {
		POST("POST"), GET("GET");
		private String requestMethodName;

		RequestMethod(String requestMethodName) {
			this.requestMethodName = requestMethodName;
		}

		public String getRequestMethodName() {
			return requestMethodName;
		}
	}

	/**
	 * Enum constructors are implicitly private, so the constants above are the only instances;
	 * both arguments are stored as given.
	 */
	ServerInterfaceDefinition(String opt, RequestMethod requestMethod) {
		this.opt = opt;
		this.requestMethod = requestMethod;
	}

	/**
	 * Returns the path with no host and no slash handling, so OPT_GET_CITYS gives
	 * "app/common/getCity.do" and OPT_GET_FRIEND_LIST gives
	 * "/app/friends/getClientFriendsList.do".
	 */
	public String getOpt() {
		return opt;
	}

	/**
	 * Returns POST for every constant declared here.
	 */
	public RequestMethod getRequestMethod() {
		return requestMethod;
	}

	public int getRetryNumber() {
		return retryNumber;
	}
}
