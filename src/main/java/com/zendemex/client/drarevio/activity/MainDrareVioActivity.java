/*
 * Hosts two tab fragments in fl_container and switches between them from a radio group. loadData
 * adds DrareVioFragment as the visible tab and registers a broadcast receiver. PurchaseFragment is
 * created on the first check of the right tab. Switching shows and hides fragments instead of
 * replacing them, so each keeps its state. The broadcast action
 * "com.fragment.mainscoremallfragment" clicks the right button, and onDestroy unregisters the
 * receiver.
 */
package com.zendemex.client.drarevio.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.drarevio.fragment.PurchaseFragment;
import com.zendemex.client.drarevio.fragment.DrareVioFragment;

public class MainDrareVioActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    @ViewInject(R.id.rl_back)
    private RelativeLayout backLayout;

    @ViewInject(R.id.radio_group)
    private RadioGroup radioGroup;

    @ViewInject(R.id.rb_right)
    private RadioButton rightRadioButton;

    private DrareVioFragment drareVioFragment;
    private PurchaseFragment purchaseFragment;

    /**
     * selectedFragment is the target of the latest check and visibleFragment is the one on screen;
     * switchFragment acts only when they differ.
     */
    private Fragment selectedFragment;
    private Fragment visibleFragment;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_main_score_mall);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        ViewUtils.inject(this);

        radioGroup.setOnCheckedChangeListener(this);
        backLayout.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        drareVioFragment = new DrareVioFragment();
        visibleFragment = drareVioFragment;
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_container, visibleFragment)
                .commitAllowingStateLoss();

        registerDrareVioReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // This pairs with the registration in loadData; together they bound the receiver's
        // lifetime to the activity's.
        unregisterDrareVioReceiver();
    }

    @Override
    public void onClickEvent(View view) {

        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_left:
                if (drareVioFragment == null) {
                    drareVioFragment = new DrareVioFragment();
                }
                selectedFragment = drareVioFragment;
                break;
            case R.id.rb_right:
                if (purchaseFragment == null) {
                    purchaseFragment = new PurchaseFragment();
                }
                selectedFragment = purchaseFragment;
                break;

            // Any other id keeps the previous selection.
            default:
                break;
        }
        switchFragment();
    }

    private void switchFragment() {
        // Re-checking the tab already shown does nothing.
        if (selectedFragment != visibleFragment) {
            FragmentTransaction fts = getSupportFragmentManager().beginTransaction();
            // A fragment that is already added is only shown; the first time, it is added to the
            // container. In both cases the previous fragment is hidden.
            if (selectedFragment.isAdded()) {
                fts.show(selectedFragment);
            } else {
                fts.add(R.id.fl_container, selectedFragment);
            }
            fts.hide(visibleFragment)
                    .commitAllowingStateLoss();
            // Recorded so the next switch hides the right fragment.
            visibleFragment = selectedFragment;
        }
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // performClick checks the radio button, which fires onCheckedChanged with rb_right and
            // switches to the purchase tab.
            rightRadioButton.performClick();
        }
    };

    /**
     * 注册广播
     */
    public void registerDrareVioReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.fragment.mainscoremallfragment");
        registerReceiver(receiver, filter);
    }

    /**
     * 取消广播
     */
    public void unregisterDrareVioReceiver() {
        // The receiver field is assigned at construction, so this check always passes here.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }
}
