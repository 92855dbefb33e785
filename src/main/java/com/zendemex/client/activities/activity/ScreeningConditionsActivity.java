/*
 * Shows radio buttons in three groups (type, object, time) and returns the chosen filter codes to
 * the caller. Each checked button records its code in typeValue, objectValue or timeValue, then
 * unchecks the other buttons of its group through checkExclusive*, so at most one per group stays
 * on. The confirm click returns the three values in a bundle extra named bundle with RESULT_OK. A
 * value stays null until its group is touched.
 */
package com.zendemex.client.activities.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.util.ScreenUtil;
import com.zendemex.client.util.StringChecks;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动筛选条件
 */
public class ScreeningConditionsActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
	
	// 标题栏
	@ViewInject(R.id.titleview)
	private TitleView titleView;
	// 活动类型选项
	@ViewInject(R.id.radiobutton1)
	private RadioButton typeAllRadio;
	@ViewInject(R.id.radiobutton2)
	private RadioButton typeOnlyRadio;
	// 活动对象选项
	@ViewInject(R.id.radiobutton3)
	private RadioButton objectAllRadio;
	@ViewInject(R.id.radiobutton4)
	private RadioButton objectFemaleRadio;
	@ViewInject(R.id.radiobutton5)
	private RadioButton objectMaleRadio;
	// 时间选项
	@ViewInject(R.id.radiobutton6)
	private RadioButton timeAllRadio;
	@ViewInject(R.id.radiobutton7)
	private RadioButton timeTodayRadio;
	@ViewInject(R.id.radiobutton8)
	private RadioButton timeWeekRadio;
	@ViewInject(R.id.radiobutton9)
	private RadioButton timeMonthRadio;
	// 确认选择
	@ViewInject(R.id.tv_confirm)
	private TextView confirmText;
	
	private List<RadioButton> typeRadios; // 类型选项RadioButton列表
	private List<RadioButton> objectRadios; // 对象选项RadioButton列表
	private List<RadioButton> timeRadios; // 时间选项RadioButton列表
	
	/**
	 * Codes: type all "1" and only "0"; object "0" no limit, "1" female, "2" male; time "" for
	 * all, then "0" today, "1" week and "2" month. null means the group was never picked.
	 */
	private String typeValue; // 类型选项值
	private String objectValue; // 对象选项值
	private String timeValue; // 时间选项值
	
	
	@Override
	public void initLayout() {
		setContentView(R.layout.activity_screening_conditions);
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void initView() {
		ViewUtils.inject(this);
		// 初始化标题栏
		titleView.setTitleLeft(true);
		titleView.setTitle("活动筛选");
		// 设置时间选项宽度
		timeAllRadio = (RadioButton) findViewById(R.id.radiobutton6);
		ViewGroup.LayoutParams layoutParams = timeAllRadio.getLayoutParams();
		layoutParams.width = ScreenUtil.getScreenWidth(this)/4 - 40;
		timeAllRadio.setLayoutParams(layoutParams);
		
		timeTodayRadio = (RadioButton) findViewById(R.id.radiobutton7);
		ViewGroup.LayoutParams layoutParams2 = timeTodayRadio.getLayoutParams();
		layoutParams2.width = ScreenUtil.getScreenWidth(this)/4 - 40;
		timeTodayRadio.setLayoutParams(layoutParams2);
		
		timeWeekRadio = (RadioButton) findViewById(R.id.radiobutton8);
		ViewGroup.LayoutParams layoutParams3 = timeWeekRadio.getLayoutParams();
		layoutParams3.width = ScreenUtil.getScreenWidth(this)/4 - 40;
		timeWeekRadio.setLayoutParams(layoutParams3);
		
		timeMonthRadio = (RadioButton) findViewById(R.id.radiobutton9);
		ViewGroup.LayoutParams layoutParams4 = timeMonthRadio.getLayoutParams();
		layoutParams4.width = ScreenUtil.getScreenWidth(this)/4 - 40;
		timeMonthRadio.setLayoutParams(layoutParams4);
		
		// 添加单选按钮到集合
		typeRadios = new ArrayList<RadioButton>();
		// These lists define the groups that checkExclusive* walks, so a new button must be added
		// to its list and given a listener.
		typeRadios.add(typeAllRadio);
		typeRadios.add(typeOnlyRadio);
		objectRadios = new ArrayList<RadioButton>();
		objectRadios.add(objectAllRadio);
		objectRadios.add(objectFemaleRadio);
		objectRadios.add(objectMaleRadio);
		timeRadios = new ArrayList<RadioButton>();
		timeRadios.add(timeAllRadio);
		timeRadios.add(timeTodayRadio);
		timeRadios.add(timeWeekRadio);
		timeRadios.add(timeMonthRadio);
		
		// 注册监听
		typeAllRadio.setOnCheckedChangeListener(this);
		typeOnlyRadio.setOnCheckedChangeListener(this);
		objectAllRadio.setOnCheckedChangeListener(this);
		objectFemaleRadio.setOnCheckedChangeListener(this);
		objectMaleRadio.setOnCheckedChangeListener(this);
		timeAllRadio.setOnCheckedChangeListener(this);
		timeTodayRadio.setOnCheckedChangeListener(this);
		timeWeekRadio.setOnCheckedChangeListener(this);
		timeMonthRadio.setOnCheckedChangeListener(this);
		confirmText.setOnClickListener(this);
	}

	@Override
	public void initListener() {
		
	}
	
	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
			case R.id.tv_confirm:
				submitConditions();
			break;
		}
	}

	// RadioButton点击选项变化监听事件
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecked events are ignored; they come from checkExclusive* turning off the other
		// buttons.
		switch (buttonView.getId()) {
			// 类型全部
			case R.id.radiobutton1:
				if (isChecked) {
					typeValue = "1";
					checkExclusiveType(typeAllRadio);
				}
			break;
			// 类型只买
			case R.id.radiobutton2:
				if (isChecked) {
					typeValue = "0";
					checkExclusiveType(typeOnlyRadio);
				}
			break;
			// 对象全部
			case R.id.radiobutton3:
				if (isChecked) {
					objectValue = "0"; // 不限
					checkExclusiveObject(objectAllRadio);
				}
			break;
			// 对象限男生
			case R.id.radiobutton5:
				if (isChecked) {
					objectValue = "2"; // 0为不限，1为限女性，2为限男性
					checkExclusiveObject(objectMaleRadio);
				}
			break;
			// 对象限女生
			case R.id.radiobutton4:
				if (isChecked) {
					objectValue = "1"; // 0为不限，1为限女性，2为限男性
					checkExclusiveObject(objectFemaleRadio);
				}
			break;
			// 时间全部
			case R.id.radiobutton6:
				if (isChecked) {
					timeValue = ""; // 全部
					checkExclusiveTime(timeAllRadio);
				}
			break;
			// 时间今天
			case R.id.radiobutton7:
				if (isChecked) {
					timeValue = "0";
					checkExclusiveTime(timeTodayRadio);
				}
			break;
			// 时间一周
			case R.id.radiobutton8:
				if (isChecked) {
					timeValue = "1";
					checkExclusiveTime(timeWeekRadio);
				}
			break;
			// 时间一月
			case R.id.radiobutton9:
				if (isChecked) {
					timeValue = "2";
					checkExclusiveTime(timeMonthRadio);
				}
			break;
		}
	}
	
	/**
	 * 在类型RadioButton中取消其他选中
	 * @param radioButton
	 */
	private void checkExclusiveType(RadioButton radioButton) {
		// setChecked(true) on a button that is already checked does not fire the listener again.
		// Unchecking the others reaches onCheckedChanged with isChecked false, which does nothing,
		// so these calls never loop.
		radioButton.setChecked(true);
		for (int i = 0; i < typeRadios.size(); i++) {
			if (radioButton != typeRadios.get(i)) {
				typeRadios.get(i).setChecked(false);
			}
		}
	}
	
	/**
	 * 在对象RadioButton中取消其他选中
	 * @param radioButton
	 */
	private void checkExclusiveObject(RadioButton radioButton) {
		radioButton.setChecked(true);
		for (int i = 0; i < objectRadios.size(); i++) {
			if (radioButton != objectRadios.get(i)) {
				objectRadios.get(i).setChecked(false);
			}
		}
	}
	
	/**
	 * 在时间RadioButton中取消其他选中
	 * @param radioButton
	 */
	private void checkExclusiveTime(RadioButton radioButton) {
		radioButton.setChecked(true);
		for (int i = 0; i < timeRadios.size(); i++) {
			if (radioButton != timeRadios.get(i)) {
				timeRadios.get(i).setChecked(false);
			}
		}
	}
	
	/**
	 * 提交筛选条件
	 */
	private void submitConditions() {
		// 判断单选框是否未选中,如果选中了赋值
		if (StringChecks.isEmpty(typeValue) && StringChecks.isEmpty(objectValue) && timeValue == null) {
			showToast("请选择一个条件");
		} else {
			// Groups the user never touched are sent as null.
			Bundle bundle = new Bundle();
			bundle.putString("type", typeValue);
			bundle.putString("object", objectValue);
			bundle.putString("time", timeValue);
			Intent intent = new Intent();
			intent.putExtra("bundle", bundle);
			setResult(RESULT_OK, intent);
			finish();
		}
	}
}
