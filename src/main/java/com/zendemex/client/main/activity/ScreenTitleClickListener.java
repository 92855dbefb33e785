/*
 * Resets the filter screen. The shared condition's car name, car ids, type ids and county are
 * emptied and searchType is set to "0". The car name field, the type radio group and the area grid
 * selection are then cleared to match.
 */
package com.zendemex.client.main.activity;

import com.zendemex.client.R;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.main.bean.FilterConditionBean;

/**
 * 筛选页标题右侧的"重置":清空品牌车型与区域,类型回到"全部"
 */
class ScreenTitleClickListener implements TitleView.TitleRightListener {

	private final MainHomeScreenActivity activity;

	ScreenTitleClickListener(MainHomeScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRightClick() {
		FilterConditionBean condition = activity.searchCondition.getCondition();
		condition.carName = "";
		condition.cartIds = "";
		condition.cartTypeIds = "";
		condition.county = "";
		condition.searchType = "0";
		activity.carNameText.setText("");
		// 选中"全部"时 onCheckedChanged 把 type 置为 "0"
		activity.typeRadioGroup.check(R.id.type_all);
		// Clearing the grid selection keeps it in step with the county emptied above.
		activity.gridAdapter.clearSelection();
	}
}
