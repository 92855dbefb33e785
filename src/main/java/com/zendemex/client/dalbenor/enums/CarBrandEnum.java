package com.zendemex.client.dalbenor.enums;

/**
 * 品牌界面类型: how CarBrandActivity loads brands and what a series tap does. Callers pass the
 * ordinal under "enumkey".
 * type: 0 opens add-test-drive, 1 returns the series, 2 opens the car types, 3 opens the car
 * types for a result. method: 0 the current city's brands with counts, 1 all brands.
 */
public enum CarBrandEnum {
	/** 试驾: 当前城市品牌, 车系进入添加试驾 */
	NORMAL_CITY(0, 0, false, false),
	/** 当前城市品牌, 返回车系 */
	RETURN_RESULT_CITY(1, 0, false, false),
	/** 比价: 当前城市品牌, 车系进入车型 */
	CAR_TYPE_CITY(2, 0, false, false),
	/** 全部品牌, 返回车系 */
	RETURN_RESULT_ALL(1, 1, false, false),
	/** 全部品牌, 返回车系, 可选全部品牌 */
	RETURN_RESULT_ALL_SHOW(1, 1, true, false),
	/** 全部品牌, 返回车系, 可选全部品牌或全部车系 */
	RETURN_RESULT_ALL_SHOW_MODELS(1, 1, true, true);

	private final int type;
	private final int method;
	private final boolean show;
	private final boolean showModels;

	CarBrandEnum(int type, int method, boolean show, boolean showModels) {
		this.type = type;
		this.method = method;
		this.show = show;
		this.showModels = showModels;
	}

	/** The constant of an ordinal. */
	public static CarBrandEnum valueof(int value) {
		return values()[value];
	}

	public int getType() {
		return type;
	}

	public int getMethod() {
		return method;
	}

	/** 是否显示全部品牌 */
	public boolean isShow() {
		return show;
	}

	/** 是否显示全部车系 */
	public boolean isShowModels() {
		return showModels;
	}
}
