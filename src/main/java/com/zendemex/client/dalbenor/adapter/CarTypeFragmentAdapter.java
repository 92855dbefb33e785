/*
 * Supplies one CarTypeFragment per CarTypeBean as pages of a tabbed pager, with each tab titled by
 * its bean's volume. The setters store the model details, type and num, and getItem copies them
 * into every new fragment's arguments along with that page's CarTypeBean. Because getItemPosition
 * returns POSITION_NONE, calling notifyDataSetChanged after changing these fields rebuilds every
 * page with the new values.
 */
package com.zendemex.client.dalbenor.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zendemex.client.R;
import com.zendemex.client.dalbenor.bean.CarModelsContentBean;
import com.zendemex.client.dalbenor.bean.CarTypeBean;
import com.zendemex.client.dalbenor.fragment.CarTypeFragment;
import com.zendemex.client.widget.TabPage.TabColorizer;

import java.util.List;

/**
 *车型Fragment适配器
 */
public class CarTypeFragmentAdapter extends FragmentPagerAdapter implements
		TabColorizer {

	public Context context;

	/**
	 * Each entry becomes one page; null means zero pages.
	 */
	public List<CarTypeBean> carTypes;// 排量集合

	public CarModelsContentBean modelsBean;// 车型型号详情实体类

	public int type;// 类型

	public String num;

	public CarTypeFragmentAdapter(FragmentManager manager, Context context) {
		super(manager);
		this.context = context;
	}

	/**
	 * 设置车型详情
	 * 
	 * @param modelsBean
	 */
	public void setModelsBean(CarModelsContentBean modelsBean) {
		this.modelsBean = modelsBean;
	}

	/**
	 * 设置车型集合
	 * 
	 * @param carTypes
	 */
	public void setCarTypes(List<CarTypeBean> carTypes) {
		this.carTypes = carTypes;
	}

	/**
	 * 设置类型
	 * 
	 * @param type
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * 设置num
	 * 
	 * @param num
	 */
	public void setNum(String num) {
		this.num = num;
	}

	@Override
	public Fragment getItem(int position) {
		// With no car types there is no page to build, so any request fails at once.
		if (getCount() <= 0) {
			throw new IllegalStateException("No fragment at position "
					+ position);
		}

		// Values go in as fragment arguments, which the framework keeps if the fragment is
		// recreated.
		Bundle bundle = new Bundle();
		bundle.putSerializable("key", carTypes.get(position));
		bundle.putSerializable("carModelsContentBean", this.modelsBean);
		bundle.putInt("type", type);
		bundle.putString("num", num);

		CarTypeFragment fragment = new CarTypeFragment();
		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	public int[] getIndicatorColors() {
		// Only the fourth slot carries a value, a drawable selector; the other three are 0.
		return new int[] { 0, 0, 0, R.drawable.selector_line };
	}

	@Override
	public int getCount() {
		return carTypes != null ? carTypes.size() : 0;
	}

	/**
	 * 返回 POSITION_NONE，调用 notifyDataSetChanged() 时重建所有页面
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Requires carTypes to be set; the tab text is that bean's volume.
		return carTypes.get(position).volume;
	}
}
