/*
 * Lets the user pick a location. The name and coordinates of a default position come in the
 * launching intent's "bundle" extra, and the name is shown in the current-location row. Two
 * fragments share the R.id.fragment_home container: PositionFragmentOne is shown at start and
 * whenever the text becomes blank, and PositionFragmentTwo is shown only when a non-empty search
 * is submitted. Each switch first hides every fragment in one transaction, then adds or shows the
 * target in a second. Tapping the current-location row returns the stored coordinates as a
 * RESULT_OK result and closes the screen.
 */
package com.zendemex.client.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.main.bean.MainPositionHistoryBean;
import com.zendemex.client.main.fragment.PositionFragmentOne;
import com.zendemex.client.main.fragment.PositionFragmentTwo;
import com.zendemex.client.util.KeyboardUtil;
import com.zendemex.client.util.StringChecks;

import java.util.List;

/**
 * 选择位置页面
 */
public class MainHomePositionActivity extends BaseActivity {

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
     * Acts as the search button; onClickEvent shows the suggestion fragment only when
     * searchKeyword is non-empty.
     */
    @ViewInject(R.id.title_Right)
    private RelativeLayout titleRightLayout;

    // 当前位置
    @ViewInject(R.id.ll_my_location)
    private LinearLayout myLocationLayout;
    
    // 当前位置文字
    @ViewInject(R.id.tv_current_location)
    private TextView currentLocationText;

    // =================================数据===========================================

    // 搜索关键字
    public String searchKeyword;

    // 默认位置
    private String position;
    // 纬度
    private double latitude;
    // 经度
    private double longitude;

    // ================================碎片===========================================

    // 搜索界面
    private PositionFragmentOne positionFragmentOne;
    // 联想界面
    private PositionFragmentTwo positionFragmentTwo;

    // ================================生命周期========================================

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_position);
    }

    @Override
    public void initData() {
        // The caller must put a Bundle under "bundle". Without it b is null and the next line
        // throws; a missing double key reads as 0.0.
        Bundle b = getIntent().getBundleExtra("bundle");         
        position = b.getString("position");
        latitude = b.getDouble("latitude");
        longitude = b.getDouble("longitude");
        
    }

    @Override
    public void initView() {
        ViewUtils.inject(this);

        titleRightLayout.setOnClickListener(this);
        titleLeftLayout.setOnClickListener(this);
        deleteImage.setOnClickListener(this);
        myLocationLayout.setOnClickListener(this);
        // This uses position, so initData must already have run before initView.
        currentLocationText.setText(position);

        searchEdit.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                // 去除输入中的空格
                searchKeyword = s.toString().replace(" ", "");

                // Blank text hides the clear button and returns to the search fragment. Non-blank
                // text does not switch fragments; that happens only when a search is submitted.
                if (StringChecks.isEmpty(searchKeyword.trim())) {
                    deleteImage.setVisibility(View.GONE);
                    showPositionFragmentOne();
                } else {
                    deleteImage.setVisibility(View.VISIBLE);
                }

            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                // The keyboard is hidden for every editor action, not only for search.
                KeyboardUtil.hideKeyboard(MainHomePositionActivity.this);

                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    result = true;
                    // Unlike the text watcher, this reads the raw text, so spaces are kept: " a"
                    // stays " a".
                    searchKeyword = v.getText().toString();
                    if (StringChecks.isEmpty(searchKeyword)) {
                        showToast(getString(R.string.main_showtoast_content));
                    } else {
                        showPositionFragmentTwo();
                    }
                }
                // Returning true consumes the search action; for other actions false lets the
                // default handling run.
                return result;
            }
        });

    }

    /**
     * Sets the initial state to the search fragment.
     */
    @Override
    public void loadData() {
        // 跳到位置搜索
        showPositionFragmentOne();
    }

    // ==================================点击事件=============================================

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.title_Right:
                // searchKeyword holds whatever the text watcher or the editor action last stored.
                if (StringChecks.isEmpty(searchKeyword)) {
                    showToast(getString(R.string.main_showtoast_content));
                } else {
                    showPositionFragmentTwo();
                }
                break;
            case R.id.img_delete:
                // Clearing the text fires afterTextChanged, which hides this button and switches
                // back to the search fragment.
                searchEdit.setText("");
                break;
            case R.id.ll_my_location:
             // 返回当前位置
                MainPositionHistoryBean mainPositionHistoryBean = new MainPositionHistoryBean();
                // Only the coordinates are filled in; the position name is not put into the
                // result.
                mainPositionHistoryBean.latitude = latitude;
                mainPositionHistoryBean.longitude = longitude;
            
                Intent intent = new Intent();
                // putExtra with an object requires MainPositionHistoryBean to be Serializable or
                // Parcelable, so the caller can read it back under this key in onActivityResult.
                intent.putExtra("mainPositionHistoryBean", mainPositionHistoryBean);
                setResult(RESULT_OK, intent);
                finish();    
                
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
        // Every fragment known to the manager is hidden, not just the two in fragment_home. The
        // transaction is committed only when the list has entries.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!StringChecks.isListEmpty(fragments)) {
            for (Fragment fragment : fragments) {
                transaction.hide(fragment);
            }
            transaction.commit();
        }
    }

    /**
     * 搜索位置
     */
    private void showPositionFragmentOne() {
        // The hide transaction is committed before this one, and queued commits run in order, so
        // the target ends up the only visible fragment.
        hideAllFragments();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // The instance is created lazily and reused. isAdded then decides whether to add it once
        // or just show it again.
        if (positionFragmentOne == null) {
            positionFragmentOne = new PositionFragmentOne();
        }

        if (positionFragmentOne.isAdded()) {
            transaction.show(positionFragmentOne);
        } else {
            transaction.add(R.id.fragment_home, positionFragmentOne);
        }
        // commitAllowingStateLoss does not throw if it is called from a text callback after the
        // state has been saved; the change may then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 联想关键字
     */
    private void showPositionFragmentTwo() {

        hideAllFragments();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        if (positionFragmentTwo == null) {
            positionFragmentTwo = new PositionFragmentTwo();
        }
        if (positionFragmentTwo.isAdded()) {
            transaction.show(positionFragmentTwo);
        } else {
            transaction.add(R.id.fragment_home, positionFragmentTwo);
        }

        transaction.commitAllowingStateLoss();
    }
}
