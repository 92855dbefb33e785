package com.zendemex.client.dalbenor.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zendemex.client.R;
import com.zendemex.client.dalbenor.adapter.CarTypeAdapter;
import com.zendemex.client.dalbenor.bean.CarModelsContentBean;
import com.zendemex.client.dalbenor.bean.CarTypeBean;
import com.zendemex.client.dalbenor.bean.CarTypeContentBean;
import com.zendemex.client.dalbenor.bean.CarTypeTitleBean;
import com.zendemex.client.framework.fragment.BaseFragment;
import com.zendemex.client.util.IntentHelper;
import com.zendemex.client.widget.pinnedlistview.PinnedSectionListView;
import com.zendemex.client.zenteren.activity.AddZenteRenActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 车型页: the car types of one displacement, a year title row before each model year. Tapping a
 * type opens the price comparison (type 0) or returns the type to the caller (type 1), with
 * "key" (the type), "carModelsContentBean" and "num" in the "bundle" extra.
 */
public class CarTypeFragment extends BaseFragment {

	private PinnedSectionListView listView;

	private CarTypeAdapter adapter;

	private CarTypeBean carType;

	private CarModelsContentBean modelsBean;

	private int type;

	private String num;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_car_type, container, false);
	}

	@Override
	protected void initViews() {
		Bundle bundle = getArguments();
		carType = (CarTypeBean) bundle.getSerializable("key");
		modelsBean = (CarModelsContentBean) bundle.getSerializable("carModelsContentBean");
		type = bundle.getInt("type");
		num = bundle.getString("num");
		adapter = new CarTypeAdapter(getActivity());
	}

	@Override
	protected void setupViews(View rootView) {
		listView = (PinnedSectionListView) rootView.findViewById(R.id.pslv_list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object object = parent.getAdapter().getItem(position);
				if (object instanceof CarTypeContentBean) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("key", (CarTypeContentBean) object);
					bundle.putSerializable("carModelsContentBean", modelsBean);
					bundle.putString("num", num);
					if (type == 1) {
						Intent intent = new Intent();
						intent.putExtra("bundle", bundle);
						getActivity().setResult(Activity.RESULT_OK, intent);
						getActivity().finish();
					} else {
						IntentHelper.startActivityWithBundle(getActivity(), AddZenteRenActivity.class, bundle);
					}
				}
			}
		});
	}

	@Override
	protected void loadData() {
		// 按年款分组: a title row each time the model year changes
		List<Object> items = new ArrayList<Object>();
		String year = null;
		if (carType != null && carType.list != null) {
			for (CarTypeContentBean content : carType.list) {
				String modelYear = content.modelYear == null ? "" : content.modelYear;
				if (!modelYear.equals(year)) {
					year = modelYear;
					CarTypeTitleBean title = new CarTypeTitleBean();
					title.modelYear = year;
					items.add(title);
				}
				items.add(content);
			}
		}
		adapter.setItems(items);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onViewClick(View v) {
	}
}
