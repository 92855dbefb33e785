/*
 * Search screen that swaps three fragments in one container according to the input. An empty box
 * shows HomePageFragment (mode 11), typing shows SearchFragment (mode 12), and submitting shows
 * ResultFragment (mode 13). showFragment hides every fragment, then either adds a fresh instance
 * when its reference is null or shows the kept one. Nulling a reference is therefore how a new
 * keyword or search type reaches a fragment through its arguments. The popup switches searchType
 * between car and shop search, and each non-empty submission is saved through SearchHistoryDao
 * before results appear.
 */
package com.zendemex.client.search.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.search.bean.SearchHistoryBean;
import com.zendemex.client.search.db.SearchHistoryDao;
import com.zendemex.client.search.fragment.HomePageFragment;
import com.zendemex.client.search.fragment.ResultFragment;
import com.zendemex.client.search.fragment.SearchFragment;
import com.zendemex.client.util.ScreenUtil;
import com.zendemex.client.util.StringChecks;

import java.util.List;

/**
 * 搜索界面
 *
 */
public class SearchActivity extends BaseActivity {
	@ViewInject(R.id.title_left)
	private RelativeLayout titleLeftView;// 返回按钮
	@ViewInject(R.id.rl_search)
	private RelativeLayout searchLayout;// 搜索图片
	@ViewInject(R.id.img_delete)
	private ImageView deleteImage;// 关闭图片
	@ViewInject(R.id.title_Right)
	private RelativeLayout titleRightView;// 搜索按钮
	@ViewInject(R.id.et_search)
	private EditText searchEdit;// 输入框
	@ViewInject(R.id.search_carsearch_acticity)
	private TextView carSearchText;// 搜车和搜店
	@ViewInject(R.id.search_img_acticity)
	private ImageView searchImage;// 向下的箭头
	/**
	 * Sent to every fragment under the "type" argument; the popup sets "0" for car search (搜车) and
	 * "1" for shop search (搜店).
	 */
	private String searchType = "0";// 搜索类型
	private PopupWindow popupWindow;
	/**
	 * Selects which fragment showFragment displays: 11 is the home page, 12 live search, 13
	 * results; the screen starts on the home page.
	 */
	private int searchMode = 11;
	/**
	 * A null fragment reference means the next showFragment for that mode builds a new instance
	 * with the current arguments; a non-null one is simply shown again.
	 */
	private HomePageFragment homePageFragment;
	private SearchFragment searchFragment;
	private ResultFragment resultFragment;
	/**
	 * Text of the input with every space removed, updated on each edit; null until the first edit
	 * happens.
	 */
	private String searchKeyword;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_search);

	}

	@Override
	public void initData() {

	}

	@Override
	public void initView() {
		// Fills the @ViewInject fields, so it must run before any listener is attached to them.
		ViewUtils.inject(this);
		titleLeftView.setOnClickListener(this);
		searchLayout.setOnClickListener(this);
		deleteImage.setOnClickListener(this);
		titleRightView.setOnClickListener(this);
		// Shows the home page first; searchKeyword is still null here, and mode 11 does not put it
		// into the arguments.
		showFragment(searchMode, searchKeyword);
		searchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Example: typing " bmw x5 " yields "bmwx5"; the later trim only strips other
				// whitespace, such as tabs.
				searchKeyword = s.toString().replaceAll(" ", "");
				if (StringChecks.isEmpty(searchKeyword.trim())) {
					// Nulling a fragment reference makes showFragment create a new one with the
					// current keyword and type. The old one is removed from the manager first.
					if (homePageFragment != null) {
						getSupportFragmentManager().beginTransaction()
								.remove(homePageFragment).commit();
					}
					homePageFragment = null;
					searchMode = 11;
					showFragment(searchMode, searchKeyword.trim());
				} else if (!StringChecks.isEmpty(searchKeyword.trim())) {
					// Drops the old live-search and result fragments so the new SearchFragment
					// receives the current keyword, since arguments are set only when a fragment
					// is created.
					FragmentTransaction removal = getSupportFragmentManager()
							.beginTransaction();
					if (searchFragment != null) {
						removal.remove(searchFragment);
					}
					if (resultFragment != null) {
						removal.remove(resultFragment);
					}
					removal.commit();
					searchFragment = null;
					resultFragment = null;
					searchMode = 12;
					showFragment(searchMode, searchKeyword.trim());
				}

			}
		});

		// The keyboard's search key runs the same submit path as the right title button.
		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean flags = false;
				// Only the search action is consumed; returning false for other actions lets the
				// system handle them.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					homePageFragment = null;
					if (StringChecks.isEmpty(searchKeyword)) {
						searchMode = 11;
						showFragment(searchMode, searchKeyword);
						showToast("请输入内容！");
					} else {
						// Stores the keyword with the current time in the history before switching
						// to results.
						SearchHistoryBean searchHistoryBean = new SearchHistoryBean();
						searchHistoryBean.searchHistory = searchKeyword
								.replace(" ", "");
						searchHistoryBean.currentTimeMillis = System
								.currentTimeMillis();
						SearchHistoryDao.getInstance(SearchActivity.this).saveHistory(searchHistoryBean);
						// 跳转到搜索加载自定义界面
						searchMode = 13;
						showFragment(searchMode, searchKeyword);
					}
					flags = true;
				}
				return flags;
			}
		});

	}

	@Override
	public void loadData() {

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.title_Right:
			// Clearing the reference makes a later return to mode 11 build a new home page rather
			// than show the old one.
			homePageFragment = null;
			if (StringChecks.isEmpty(searchKeyword)) {
				searchMode = 11;
				showFragment(searchMode, searchKeyword);
				showToast("请输入内容！");
			} else {
				SearchHistoryBean searchHistoryBean = new SearchHistoryBean();
				searchHistoryBean.searchHistory = searchKeyword.replace(" ", "");
				searchHistoryBean.currentTimeMillis = System.currentTimeMillis();
				SearchHistoryDao.getInstance(SearchActivity.this).saveHistory(searchHistoryBean);
				// 跳转到自定义界面
				searchMode = 13;
				showFragment(searchMode, searchKeyword);
			}
			break;
		case R.id.img_delete:
			// Clearing the text fires afterTextChanged, which returns the screen to the home page.
			searchEdit.setText("");
			break;
		case R.id.rl_search:
			showPopupWindow(searchImage);
			break;
		// Row inside the popup; its clicks reach here because showPopupWindow registers this
		// activity on both rows.
		case R.id.ly_car_search:
			searchType = "0";
			// Nulling all three references makes showFragment rebuild the current mode's fragment
			// so it receives the new search type; the hint changes only on the home page.
			searchFragment = null;
			resultFragment = null;
			homePageFragment = null;
			carSearchText.setText("搜车");
			if (searchMode == 11) {
				showFragment(searchMode, searchKeyword);
				searchEdit.setHint("品牌/车型");
			} else if (searchMode == 12) {
				showFragment(searchMode, searchKeyword);
			} else if (searchMode == 13) {
				showFragment(searchMode, searchKeyword);
			}
			// The popup exists here because these rows live only inside it.
			popupWindow.dismiss();
			popupWindow = null;
			break;
		// Same as the car row, but switches to shop search with type "1".
		case R.id.ly_house_search:
			searchType = "1";
			searchFragment = null;
			resultFragment = null;
			homePageFragment = null;
			carSearchText.setText("搜店");
			if (searchMode == 11) {
				showFragment(searchMode, searchKeyword);
				searchEdit.setHint("品牌/店铺");
			} else if (searchMode == 12) {
				showFragment(searchMode, searchKeyword);
			} else if (searchMode == 13) {
				showFragment(searchMode, searchKeyword);
			}
			popupWindow.dismiss();
			popupWindow = null;
			break;
		}
	}

	/**
	 * 隐藏所有的Fragment，避免fragment的混乱
	 */
	private void hideAllFragments() {
		// Hides everything the manager holds in a separately committed transaction, so after
		// showFragment only the chosen fragment is visible; nothing is committed when the list is
		// empty.
		List<Fragment> fragments = getSupportFragmentManager().getFragments();
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		if (!StringChecks.isListEmpty(fragments)) {
			for (Fragment fragment : fragments) {
				transaction.hide(fragment);
			}
			transaction.commit();
		}
	}

	/**
	 * 根据条件加载自定义Fragment
	 */
	private void showFragment(int searchMode, String str) {
		// The parameter shadows the field of the same name; every caller passes the field.
		hideAllFragments();
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		Bundle bundle = new Bundle();
		// Mode 11 passes only "type", while modes 12 and 13 also pass the keyword as "str"; any
		// other mode commits an empty transaction after everything has been hidden.
		switch (searchMode) {
		case 11: // 跳转到主界面
			if (homePageFragment == null) {
				homePageFragment = new HomePageFragment();
				bundle.putString("type", searchType);
				homePageFragment.setArguments(bundle);
				transaction.add(R.id.framelayout_s, homePageFragment);
			} else {
				transaction.show(homePageFragment);
			}
			break;
		case 12: // 跳转到搜索加载界面
			if (searchFragment == null) {
				searchFragment = new SearchFragment();
				Bundle bundle1 = new Bundle();
				bundle1.putString("str", str);
				bundle1.putString("type", searchType);
				searchFragment.setArguments(bundle1);
				transaction.add(R.id.framelayout_s, searchFragment);
			} else {
				transaction.show(searchFragment);
			}
			break;
		case 13: // 跳转到自定义界面
			if (resultFragment == null) {
				resultFragment = new ResultFragment();
				Bundle bundle1 = new Bundle();
				bundle1.putString("str", str);
				bundle1.putString("type", searchType);
				resultFragment.setArguments(bundle1);
				transaction.add(R.id.framelayout_s, resultFragment);
			} else {
				transaction.show(resultFragment);
			}
			break;
		}
		transaction.commit();
	}

	/*
	 * 点击弹窗操作逻辑
	 */
	public void showPopupWindow(View view) {
		// 一个自定义的布局，作为显示的内容
		LinearLayout popLayout = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.item_popup, null);
		// Measuring with zero (unspecified) specs gives the layout's natural size, which then
		// sizes the PopupWindow.
		popLayout.measure(0, 0);
		RelativeLayout carSearch = (RelativeLayout) popLayout
				.findViewById(R.id.ly_car_search);
		RelativeLayout houseSearch = (RelativeLayout) popLayout
				.findViewById(R.id.ly_house_search);
		carSearch.setOnClickListener(this);
		houseSearch.setOnClickListener(this);
		popupWindow = new PopupWindow(popLayout, popLayout.getMeasuredWidth(),
				popLayout.getMeasuredHeight());
		// 设置PopupWindow获取焦点
		popupWindow.setFocusable(true);
		popupWindow
				.setBackgroundDrawable(new BitmapDrawable(null, ""));
		// 设置允许在外点击消失
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		// Shifts the popup left of the anchor by a seventh of the screen width and 10 pixels down;
		// on a 1080-pixel screen the offset is (-154, 10).
		int x = ScreenUtil.getScreenWidth(this) / 7;
		int y = 10;
		popupWindow.showAsDropDown(view, -x, y);
	}
}
