/*
 * Runs the home search screen: it edits the shared filter condition and hands a submitted keyword
 * back through a broadcast. The condition object comes from FilterHolder in initData, and every
 * keystroke writes the stripped text into its searchWord. Blank text rebuilds
 * HomePageSearchFragment; non-blank text rebuilds HomeSearchFragment, each in R.id.fragment_home.
 * Submitting by the keyboard search action or the title button saves a history entry, resets the
 * car filters, sends "com.search.refresh" and finishes.
 */
package com.zendemex.client.main.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import shop.map.FilterHolder;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.main.bean.FilterConditionBean;
import com.zendemex.client.main.bean.MainSearchHistoryBean;
import com.zendemex.client.main.db.MainHomeSearchDao;
import com.zendemex.client.main.fragment.HomePageSearchFragment;
import com.zendemex.client.main.fragment.HomeSearchFragment;
import com.zendemex.client.util.KeyboardUtil;
import com.zendemex.client.util.StringChecks;

import java.util.List;

/**
 * 主页--搜索
 */
public class MainHomeSearchActivity extends BaseActivity {

    // ================================视图===========================================

    // 标题栏
    @ViewInject(R.id.title_left)
    private RelativeLayout titleLeftLayout;

    // 删除搜索内容
    @ViewInject(R.id.img_delete)
    private ImageView deleteImage;

    // 搜索
    @ViewInject(R.id.et_home_search)
    private EditText searchEdit;

    /**
     * Title-bar search button; onClickEvent follows the same submit path as the keyboard search
     * action.
     */
    @ViewInject(R.id.title_Right)
    private RelativeLayout titleRightLayout;

    // =================================数据===========================================

    // 搜索关键字
    private String searchKeyword;
    /**
     * This is public and assigned in initData. The text watcher dereferences it, so initData must
     * run before the first text change.
     */
    public FilterConditionBean filterCondition;

    // ================================碎片===========================================

    // 搜索界面
    private HomePageSearchFragment homePageSearchFragment;
    // 联想界面
    private HomeSearchFragment homeSearchFragment;

    // ================================生命周期========================================

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_home_search);
    }

    @Override
    public void initData() {

        // Changes are made straight to the object FilterHolder returned; no copy is made here.
        filterCondition = FilterHolder.getInstance().getCondition();
    }

    @Override
    public void initView() {
        ViewUtils.inject(this);

        titleRightLayout.setOnClickListener(this);
        titleLeftLayout.setOnClickListener(this);
        deleteImage.setOnClickListener(this);

        searchEdit.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                // 去除输入中的空格
                searchKeyword = s.toString().replace(" ", "");
                // Both values are stripped the same way, so after each change they stay equal.
                filterCondition.searchWord = s.toString().replace(" ", "");
                if (StringChecks.isEmpty(filterCondition.searchWord.trim())) {
                    deleteImage.setVisibility(View.GONE);
                    // Nulling the field makes the show method create and add a new fragment on
                    // every change. The earlier instance is removed from the manager first.
                    removeFragment(homePageSearchFragment);
                    homePageSearchFragment = null;
                    showHomePageSearchFragment();
                } else {
                    // Each non-blank keystroke removes the old suggestion fragment and adds a new
                    // HomeSearchFragment, the mirror of the blank branch above.
                    deleteImage.setVisibility(View.VISIBLE);
                    removeFragment(homeSearchFragment);
                    homeSearchFragment = null;
                    showHomeSearchFragment();
                }

            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    result = true;
                    // searchKeyword is already free of spaces, so input of only spaces counts as
                    // empty and shows the toast.
                    if (StringChecks.isEmpty(searchKeyword)) {
                        showToast("请输入内容！");
                    } else {
                        MainSearchHistoryBean bean = new MainSearchHistoryBean();
                        // The text is re-read and stripped here, which gives the same value as
                        // searchKeyword.
                        bean.searchHistory = searchEdit.getText().toString().replace(" ", "");
                        // Stores the time the search was saved alongside the history text.
                        bean.currentTimeMillis = System.currentTimeMillis();
                        MainHomeSearchDao mainHomeSearchDao = MainHomeSearchDao
                                .getInstance(MainHomeSearchActivity.this);
                        mainHomeSearchDao.saveHistory(bean);
                        // The car name and id filters are reset to empty strings, so the keyword
                        // replaces any earlier car selection in the shared condition.
                        filterCondition.searchType = "0";
                        filterCondition.searchWord = searchKeyword;
                        filterCondition.carName = "";
                        filterCondition.cartTypeIds = "";
                        filterCondition.cartIds = "";

                        // 发送广播
                        Intent intent = new Intent();
                        // The broadcast carries no extras; the new criteria are passed only
                        // through the shared filterCondition object.
                        intent.setAction("com.search.refresh");
                        sendBroadcast(intent);
                        finish();
                    }
                }
                // Only the search action is consumed; any other action returns false.
                return result;
            }
        });
    }

    @Override
    public void loadData() {
        // Opens the keyboard on the search field as soon as the screen loads.
        KeyboardUtil.showKeyboard(MainHomeSearchActivity.this, searchEdit);

        // 跳到默认的搜索
        showHomePageSearchFragment();
    }

    // ==================================点击事件=============================================

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.title_Right:
                if (StringChecks.isEmpty(searchKeyword)) {
                    showToast("请输入内容！");
                } else {
                    // Same steps as the keyboard search action, except that history is taken from
                    // searchKeyword instead of re-reading the field.
                    MainSearchHistoryBean bean = new MainSearchHistoryBean();
                    bean.searchHistory = searchKeyword;
                    bean.currentTimeMillis = System.currentTimeMillis();
                    MainHomeSearchDao mainHomeSearchDao = MainHomeSearchDao
                            .getInstance(MainHomeSearchActivity.this);
                    mainHomeSearchDao.saveHistory(bean);
                    filterCondition.searchType = "0";
                    filterCondition.searchWord = searchKeyword;
                    filterCondition.carName = "";
                    filterCondition.cartTypeIds = "";
                    filterCondition.cartIds = "";

                    // 发送广播
                    Intent intent = new Intent();
                    intent.setAction("com.search.refresh");
                    MainHomeSearchActivity.this.sendBroadcast(intent);
                    finish();
                }
                break;
            case R.id.img_delete:
                // Clearing the text fires the watcher, which takes the blank branch and rebuilds
                // HomePageSearchFragment.
                searchEdit.setText("");
                break;
            case R.id.et_search:
                searchEdit.requestFocus();
                searchEdit.setFocusable(true);
                break;
            default:
                break;
        }
    }

    // =================================fragment================================================

    /**
     * 隐藏所有fragment
     */
    private void hideAllFragments() {
        // Hides every fragment the manager knows. The transaction is committed even when there is
        // nothing to hide.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!StringChecks.isListEmpty(fragments)) {
            for (Fragment fragment : fragments) {
                transaction.hide(fragment);
            }
        }
        transaction.commit();

    }

    /**
     * A null argument is skipped, so this is safe on the first keystroke, before the fragment
     * exists. The removal commits in its own transaction, queued before the hide and add that
     * follow.
     */
    private void removeFragment(Fragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }
    }

    /**
     * 搜索关键字
     */
    private void showHomePageSearchFragment() {

        hideAllFragments();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // The null check alone decides between add and show. Because the watcher nulls the field
        // first, every text change reaches the add path.
        if (homePageSearchFragment == null) {
            homePageSearchFragment = new HomePageSearchFragment();
            transaction.add(R.id.fragment_home, homePageSearchFragment);
        } else {
            transaction.show(homePageSearchFragment);
        }
        // Plain commit throws IllegalStateException if it runs after the activity state has been
        // saved.
        transaction.commit();
    }

    /**
     * 联想关键字
     */
    private void showHomeSearchFragment() {

        hideAllFragments();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        if (homeSearchFragment == null) {
            homeSearchFragment = new HomeSearchFragment();
            transaction.add(R.id.fragment_home, homeSearchFragment);
        } else {
            transaction.show(homeSearchFragment);
        }
        // Same constraint as above: the activity state must not yet be saved.
        transaction.commit();
    }
}
