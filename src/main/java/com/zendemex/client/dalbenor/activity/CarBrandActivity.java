/*
 * Shows car brands grouped by the first letter of their pinyin, then the series of a tapped brand
 * in a right-side drawer, and acts on a tapped series in one of four ways chosen by an integer
 * mode from the launching intent. loadData picks one of two brand requests from the mode. Both
 * requests feed showBrands, which buckets the brands with groupBrands and sorts them before
 * filling the pinned-header list. A tap on a brand stores it in selectedBrand and calls
 * requestModels, whose response flattens the series into title and content rows and opens the
 * drawer. The drawer listener swaps the title and the "all" row's text between brand and series
 * wording, and onClickEvent reads that text to decide what to return.
 */
package com.zendemex.client.dalbenor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dalbenor.parser.CarBrandResponseParser;
import dalbenor.parser.CarModelsResponseParser;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.dalbenor.adapter.CarBrandAdapter;
import com.zendemex.client.dalbenor.adapter.DrawerLayoutAdapter;
import com.zendemex.client.dalbenor.bean.CarBrandBean;
import com.zendemex.client.dalbenor.bean.CarBrandListBean;
import com.zendemex.client.dalbenor.bean.CarModelsBean;
import com.zendemex.client.dalbenor.bean.CarModelsContentBean;
import com.zendemex.client.dalbenor.bean.CarModelsTitleBean;
import com.zendemex.client.dalbenor.enums.CarBrandEnum;
import com.zendemex.client.dalbenor.response.CarBrandRespone;
import com.zendemex.client.dalbenor.response.CarModelsRespone;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.framework.network.RequestTask;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.testdrive.activity.AddTestDriveActivity;
import com.zendemex.client.util.FileLogger;
import com.zendemex.client.util.IntentHelper;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.util.StringChecks;
import com.zendemex.client.widget.pinnedlistview.PinnedHeaderExpandableListView;
import com.zendemex.client.widget.pinnedlistview.PinnedSectionListView;
import com.zendemex.client.widget.sortlist.CharacterParser;
import com.zendemex.client.widget.sortlist.PinyinComparator;
import com.zendemex.client.widget.sortlist.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 品牌车系界面
 */
public class CarBrandActivity extends BaseActivity {
	@ViewInject(R.id.titleview)
	private TitleView titleView;

	/**
	 * Shown while a brand request is in flight and hidden in every callback branch and when there
	 * is no network.
	 */
	@ViewInject(R.id.loading)
	private LinearLayout loadingLayout;

	// 全部品牌
	@ViewInject(R.id.rl_all_brand)
	private RelativeLayout allBrandLayout;

	/**
	 * Its displayed text also acts as a state flag, because onClickEvent compares it with the
	 * all-brand string to tell whether the drawer is open.
	 */
	@ViewInject(R.id.tv_all)
	private TextView allBrandText;

	/**
	 * Visible only while the series drawer is open.
	 */
	@ViewInject(R.id.iv_image)
	private ImageView indicatorImage;

	@ViewInject(R.id.phel_car_brand)
	private PinnedHeaderExpandableListView brandListView;

	@ViewInject(R.id.sidebar)
	private SideBar sideBar;

	/**
	 * Created in showBrands, so it exists only after a brand response has arrived; the sidebar
	 * listener, also set there, reads it.
	 */
	private CarBrandAdapter brandAdapter;

	// 屏幕的滑动(车系)
	@ViewInject(R.id.pslv_list)
	private PinnedSectionListView modelsListView;

	/**
	 * Replaced on every successful series response so the previous brand's rows do not linger.
	 */
	private DrawerLayoutAdapter drawerAdapter;

	@ViewInject(R.id.drawerlayout)
	private DrawerLayout drawerLayout;

	// 全部车系
	@ViewInject(R.id.tv_all_models)
	private TextView allModelsText;

	// 汉字转拼音
	private CharacterParser characterParser;

	// 根据拼音来排列ListView里面的数据
	private PinyinComparator pinyinComparator;

	private List<CarBrandBean> brandBeans;

	private List<CarModelsBean> modelsBeans;

	/**
	 * Flat list mixing CarModelsTitleBean header rows and CarModelsContentBean rows; only the
	 * content rows trigger an action when tapped.
	 */
	private List<Object> modelsItems;

	/**
	 * The brand last tapped in the list, or null if none has been tapped; the "all" buttons return
	 * it.
	 */
	private CarBrandListBean selectedBrand;

	// 界面类型--根据这个类型来区分加载方式和点击后的行为
	private int enumValue;

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_car_brand);
	}

	@Override
	public void getIntentData() {
		// The launcher must put a Bundle under "bundle" holding an int "enumkey"; Bundle.getInt
		// yields 0 when that key is absent.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		enumValue = bundle.getInt("enumkey");
	}

	@Override
	public void initView() {
		// Must run before any @ViewInject field is touched, since the injected views are null
		// until then.
		ViewUtils.inject(this);
		titleView.setTitleLeft(true);
		titleView.setTitle(R.string.car_brand);

		// 区分是否显示全部品牌按钮
		if (CarBrandEnum.valueof(enumValue).isShow()) {
			allBrandLayout.setVisibility(View.VISIBLE);
		} else {
			allBrandLayout.setVisibility(View.GONE);
		}

		// 区分是否显示全部车系
		if (CarBrandEnum.valueof(enumValue).isShowModels()) {
			allModelsText.setVisibility(View.VISIBLE);
		} else {
			allModelsText.setVisibility(View.GONE);
		}

		allBrandLayout.setOnClickListener(this);
		allModelsText.setOnClickListener(this);
		// Series rows live in the drawer's list, which has content only after requestModels
		// succeeds.
		modelsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				// Header rows are CarModelsTitleBean, so the instanceof checks below make header
				// taps do nothing in every mode.
				Object object = parent.getAdapter().getItem(position);
				// Mode 0 starts the add-test-drive screen, 1 returns the series to the caller, 2
				// opens CarTypeActivity with type 0, and 3 opens it for a result with type 1.
				switch (CarBrandEnum.valueof(enumValue).getType()) {
				case 0:
					// 添加试驾点击车系跳到添加试驾界面
					if (object instanceof CarModelsContentBean) {
						bundle.clear();
						bundle.putSerializable("key",
								(CarModelsContentBean) object);
						IntentHelper.startActivityWithBundle(
								CarBrandActivity.this,
								AddTestDriveActivity.class, bundle);
					}

					break;

				case 1:
					// 选择汽车品牌返回车系
					if (!(object instanceof CarModelsContentBean)) {
						break;
					}
					// Result shape used throughout this screen: an Intent whose "bundle" extra
					// holds the chosen object under "key".
					Intent intent = new Intent();
					bundle.clear();
					bundle.putSerializable("key", (CarModelsContentBean) object);
					intent.putExtra("bundle", bundle);
					setResult(RESULT_OK, intent);
					finish();
					break;

				case 2:
					// 车系跳到车型界面
					if (object instanceof CarModelsContentBean) {
						bundle.clear();
						bundle.putSerializable("key",
								(CarModelsContentBean) object);
						// CarTypeActivity reads "type" and hands it unchanged to its fragment
						// adapter.
						bundle.putInt("type", 0);
                        IntentHelper.startActivityWithBundle(CarBrandActivity.this, CarTypeActivity.class, bundle);
					}

					break;

				case 3:
					// 车系跳到车型界面并等待返回结果
					if (object instanceof CarModelsContentBean) {
						bundle.clear();
						bundle.putSerializable("key",
								(CarModelsContentBean) object);
						bundle.putInt("type", 1);
						// Request code 1000 matches onActivityResult, which passes the chosen
						// type's bundle up to this screen's caller and finishes, so the selection
						// chain unwinds in one step.
						IntentHelper.startActivityForResultWithBundle(
								CarBrandActivity.this, CarTypeActivity.class,
								bundle, 1000);
					}

					break;

				default:
					break;
				}

			}
		});

		// Locked closed so a swipe cannot open the drawer; it opens only through openDrawer after
		// a series response.
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {

			@Override
			public void onDrawerStateChanged(int arg0) {
			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				// Unlocked while open so the user can swipe the drawer shut.
				drawerLayout
						.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
				setSwipeEnabled(false);
				titleView.setTitle(R.string.car_models);
				// Changing this text also changes what the all-brand row returns, because
				// onClickEvent compares it with the all-brand string.
				allBrandText.setText(R.string.all_models);
				indicatorImage.setVisibility(View.VISIBLE);
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				// Relocked on close so the drawer stays shut until another brand is tapped.
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
				setSwipeEnabled(false);
				titleView.setTitle(R.string.car_brand);
				allBrandText.setText(R.string.all_brand);
				indicatorImage.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void loadData() {
		loadingLayout.setVisibility(View.VISIBLE);
		// Method 0 requests brands for the current city and shows counts; method 1 requests every
		// brand without counts.
		switch (CarBrandEnum.valueof(enumValue).getMethod()) {
		case 0:
			requestBrands();

			break;

		case 1:
			requestAllBrands();
			break;

		default:
			break;
		}
	}

	@Override
	public void onClickEvent(View v) {
		Intent intent;
		Bundle bundle;
		switch (v.getId()) {
		// 全部品牌
		case R.id.rl_all_brand:
			intent = new Intent();
			bundle = new Bundle();
			// Drawer closed: the text still equals the all-brand string, so an empty
			// CarBrandListBean is returned to mean no brand was chosen. Drawer open: the text
			// reads all-series, so selectedBrand is returned instead.
			if (getString(R.string.all_brand).equals(
					allBrandText.getText().toString().trim())) {
				bundle.putSerializable("key", new CarBrandListBean());
			} else {
				bundle.putSerializable("key", selectedBrand);
			}

			intent.putExtra("bundle", bundle);
			setResult(RESULT_OK, intent);
			finish();
			break;

		// 全部车系
		case R.id.tv_all_models:
			intent = new Intent();
			bundle = new Bundle();
			// Returns the brand whose series are shown, which stands for every series of that
			// brand.
			bundle.putSerializable("key", selectedBrand);
			intent.putExtra("bundle", bundle);
			setResult(RESULT_OK, intent);
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 车型品牌
	 * 
	 * @param carBrandLists
	 */
	public void showBrands(List<CarBrandListBean> carBrandLists,
			boolean isShowNum) {
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();

		// characterParser, assigned just above, must be set before groupBrands runs, because
		// groupBrands calls toPinyin on it.
		pinyinComparator = new PinyinComparator();

		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = brandAdapter.getPositionForSection(s.charAt(0));
				// -1 means the adapter has no group for that letter, for example because
				// groupBrands dropped it as empty; the selection is then left unchanged.
				if (position != -1) {
					CarBrandActivity.this.brandListView.setSelectedGroup(position);
				}

			}
		});

        // 点击事件
        brandListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // selectedBrand is stored before the request, so the "all" buttons use this brand
                // even if the series request fails.
                selectedBrand = (CarBrandListBean) brandAdapter
                        .getChild(groupPosition, childPosition);
                requestModels(selectedBrand);

                // Returning false leaves the click unconsumed, so the list's default child-click
                // handling still runs.
                return false;
            }
        });

        brandListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Consuming every group click stops taps from collapsing a letter group, so
                // together with the expand loop below, all groups stay open.
                return true;
            }
        });

		// If the only brands start with B or a digit, this yields two groups, "B" and "#", before
		// sorting.
		brandBeans = groupBrands(carBrandLists);

		Collections.sort(brandBeans, pinyinComparator);
		// Inflated against the list without attaching it, and used as the pinned header drawn over
		// the top group.
		brandListView.setHeaderView(getLayoutInflater().inflate(
				R.layout.expandablelist_car_brand_group, brandListView, false));
		brandAdapter = new CarBrandAdapter(this);
		brandAdapter.setBrands(brandBeans);
		brandAdapter.setListView(brandListView);
		// True for the city request and false for the all-brands request.
		brandAdapter.setShowNum(isShowNum);
		brandListView.setAdapter(brandAdapter); // 设置适配器
		brandAdapter.notifyDataSetChanged();
		brandListView.setVisibility(View.VISIBLE);
		// Runs after setAdapter, because expandGroup needs the adapter's groups; getGroupCount
		// counts only the non-empty letters.
		for (int i = 0; i < brandAdapter.getGroupCount(); i++) {
			brandListView.expandGroup(i);
		}
	}

	// 按首字母分组
	private List<CarBrandBean> groupBrands(List<CarBrandListBean> brandLists) {
		// 27 buckets, A to Z and then "#"; the "#" bucket must stay last because the fallback
		// below indexes it by size - 1.
		List<CarBrandBean> carBrandBeans = new ArrayList<CarBrandBean>();
		String[] indexString = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
				"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
				"V", "W", "X", "Y", "Z", "#" };

		// 添加分组
		for (String index : indexString) {
			CarBrandBean carBrandBean = new CarBrandBean();
			carBrandBean.sortLetters = index;
			carBrandBean.carBrandListBeans = new ArrayList<CarBrandListBean>();
			carBrandBeans.add(carBrandBean);
		}

		for (int i = 0; i < brandLists.size(); i++) {
			CarBrandListBean brandListBean = brandLists.get(i);
			// 汉字转换成拼音
			String pinyin = characterParser.toPinyin(brandListBean.name);
			// Takes the first pinyin character and uppercases it, so a name whose pinyin begins
			// "ben" sorts under "B".
			String sortString = pinyin.substring(0, 1).toUpperCase();
			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				// 向对应的组中添加数据
				for (CarBrandBean carBrandBean : carBrandBeans) {
					// The letters are unique, so at most one bucket matches each brand.
					if (carBrandBean.sortLetters.equals(sortString)) {
						carBrandBean.carBrandListBeans.add(brandListBean);
					}
				}

			} else {
				carBrandBeans.get(carBrandBeans.size() - 1).carBrandListBeans
						.add(brandListBean);
			}
		}
		// 移除没有数据的组
		List<CarBrandBean> needToRemove = new ArrayList<CarBrandBean>();
		for (CarBrandBean carBrandBean : carBrandBeans) {
			if (StringChecks.isListEmpty(carBrandBean.carBrandListBeans)) {
				needToRemove.add(carBrandBean);
			}
		}
		// Empty buckets are removed only after every brand has been placed, so the size - 1 index
		// used above still pointed at "#".
		carBrandBeans.removeAll(needToRemove);
		return carBrandBeans;
	}

	/**
	 * 查询当前城市的品牌
	 */
	private void requestBrands() {
		// With no network only the loading view is hidden and a toast shown; the list stays empty.
		if (!NetUtil.isNetworkAvailable(this)) {
			loadingLayout.setVisibility(View.GONE);
			showToast(R.string.network_is_not_available);
		} else {
			HashMap<String, Object> params = new HashMap<String, Object>();
			// The city number comes from the static SoftApplication.city, which must be set before
			// this screen loads in method 0.
			params.put("cityNo", SoftApplication.city.cityNo);
			executeRequest(RequestFactory.getInstance().buildRequest(params,
					new CarBrandResponseParser(),
					ServerInterfaceDefinition.OPT_GET_CAR_BRAND),
					new RequestTask.ResultCallback<CarBrandRespone>() {

						@Override
						public void onResult(CarBrandRespone response,
								String tag) {
							// Hidden before any check, so the loading view goes away on success,
							// on a server error code and on a null response alike.
							loadingLayout.setVisibility(View.GONE);
							if (response != null) {
								// Code 0 means success; any other code shows the server's message
								// and logs both the code and the message.
								if (response.code == 0) {
									showBrands(response.carBrandListBeans, true);
								} else {
									showToast(response.msg);
									FileLogger.log("CarBrandActivity",
											Log.INFO,
											getString(R.string.network_request_code)
													+ response.code);
									FileLogger.log(
											"CarBrandActivity",
											Log.INFO,
											getString(R.string.network_request_msg)
													+ response.msg);
								}
							} else {
								// A null response is only logged, with no toast to the user.
								FileLogger.log("CarBrandActivity", Log.INFO,
										getString(R.string.network_request_error));
							}
						}
					});

		}
	}

	/**
	 * 获取所有的品牌
	 */
	private void requestAllBrands() {
		if (!NetUtil.isNetworkAvailable(this)) {
			loadingLayout.setVisibility(View.GONE);
			showToast(R.string.network_is_not_available);
		} else {
			// This endpoint is called with an empty parameter map, so no city filter is sent.
			HashMap<String, Object> params = new HashMap<String, Object>();
			executeRequest(RequestFactory.getInstance().buildRequest(params,
					new CarBrandResponseParser(),
					ServerInterfaceDefinition.OPT_GET_ALL_CAR_BRAND),
					new RequestTask.ResultCallback<CarBrandRespone>() {

						@Override
						public void onResult(CarBrandRespone response,
								String tag) {
							loadingLayout.setVisibility(View.GONE);
							if (response != null) {
								if (response.code == 0) {
									showBrands(response.carBrandListBeans,
											false);
								} else {
									showToast(response.msg);
									FileLogger.log("CarBrandActivity",
											Log.INFO,
											getString(R.string.network_request_code)
													+ response.code);
									FileLogger.log(
											"CarBrandActivity",
											Log.INFO,
											getString(R.string.network_request_msg)
													+ response.msg);
								}
							} else {
								FileLogger.log("CarBrandActivity", Log.INFO,
										getString(R.string.network_request_error));
							}
						}
					});

		}
	}

	/**
	 * 查询车系
	 */
	private void requestModels(CarBrandListBean selectedBrand) {
		// This request does not toggle the loading view; with no network it only shows a toast.
		if (!NetUtil.isNetworkAvailable(this)) {
			showToast(R.string.network_is_not_available);
		} else {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("cartId", selectedBrand.cartId);
			executeRequest(RequestFactory.getInstance().buildRequest(params,
					new CarModelsResponseParser(),
					ServerInterfaceDefinition.OPT_GET_CAR_MODELS),
					new RequestTask.ResultCallback<CarModelsRespone>() {

						@Override
						public void onResult(CarModelsRespone response,
								String tag) {
							if (response != null) {
								if (response.code == 0) {
									modelsBeans = response.carModelsBeans;
									// A null list leaves the drawer closed and keeps the previous
									// drawer adapter.
									if (modelsBeans != null) {
										drawerAdapter = new DrawerLayoutAdapter(
												context);
										modelsItems = new ArrayList<Object>();
										// Each series group becomes a title row followed by its
										// types: groups of 2 and 1 give five rows, T C C T C.
										for (CarModelsBean modelsBean : modelsBeans) {
											CarModelsTitleBean titleBean = new CarModelsTitleBean();
											titleBean.id = modelsBean.id;
											titleBean.name = modelsBean.name;
											modelsItems.add(titleBean);
											for (CarModelsContentBean contentBean : modelsBean.carttype) {
												modelsItems.add(contentBean);
											}
										}
										drawerAdapter.setItems(modelsItems);
										modelsListView.setAdapter(drawerAdapter);
										drawerAdapter.notifyDataSetChanged();
										// Opening the drawer fires onDrawerOpened, which switches
										// the title and the all-row text to series wording.
										drawerLayout.openDrawer(Gravity.RIGHT);
									}
								} else {
									showToast(response.msg);
									FileLogger.log("CarBrandActivity",
											Log.INFO,
											getString(R.string.network_request_code)
													+ response.code);
									FileLogger.log(
											"CarBrandActivity",
											Log.INFO,
											getString(R.string.network_request_msg)
													+ response.msg);
								}
							} else {
								FileLogger.log("CarBrandActivity", Log.INFO,
										getString(R.string.network_request_error));
							}
						}
					});

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any other result code, such as a cancelled type screen, leaves this screen open.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// 返回数据
			case 1000:
				// Forwards the type screen's bundle unchanged, so the caller receives the same
				// "bundle" extra that CarTypeActivity's result carried.
				Bundle bundle = data.getBundleExtra("bundle");
				Intent intent = new Intent();
				intent.putExtra("bundle", bundle);
				setResult(RESULT_OK, intent);
				finish();
				break;

			default:
				break;
			}
		}
	}
}
