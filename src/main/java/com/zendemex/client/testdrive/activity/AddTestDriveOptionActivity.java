/*
 * Hosts a ChooseBeautyFragment in fl_container under a titled header: the left title area closes
 * the screen, and the left radio button shows the fragment. The single beautyFragment field is
 * shared by initData and the click handler, so whichever of them first finds it null creates the
 * fragment, and later calls only show that instance.
 */
package com.zendemex.client.testdrive.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.testdrive.fragment.ChooseBeautyFragment;

public class AddTestDriveOptionActivity extends BaseActivity {
    @ViewInject(R.id.titleview)
    private TitleView titleView;
    @ViewInject(R.id.title_left)
    private RelativeLayout titleLeftLayout;
    @ViewInject(R.id.rb_left)
    private RadioButton leftRadio;
    @ViewInject(R.id.rb_right)
    private RadioButton rightRadio;

    private ChooseBeautyFragment beautyFragment;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_add_test_drive_option);
    }

    @Override
    public void initIntentData() {

    }

    @Override
    public void initView() {
        ViewUtils.inject(this);

        titleLeftLayout.setOnClickListener(this);
        leftRadio.setOnClickListener(this);
        rightRadio.setOnClickListener(this);

        titleView.setTitleLeft(true);
        titleView.setTitle(R.string.add_test_drive_option_beauty);
    }

    @Override
    public void initData() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fmTransaction = fm.beginTransaction();
        // The fragment is created and added once, off the back stack, so back leaves the screen.
        // Later calls only show the existing instance.
        if (beautyFragment == null) {
            beautyFragment = new ChooseBeautyFragment();
            fmTransaction.replace(R.id.fl_container, beautyFragment);
            fmTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        } else {
            fmTransaction.show(beautyFragment);
        }
        fmTransaction.commit();

    }

    @Override
    public void onClickEvent(View v) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fmTransaction = fm.beginTransaction();
        switch (v.getId()){
            case R.id.title_left:
                finish();
                break;
            // Once initData has set beautyFragment, this takes the show branch; only the create
            // branch here adds to the back stack, so Back would then pop the fragment before
            // leaving the screen.
            case R.id.rb_left:
                if (beautyFragment == null) {
                    beautyFragment = new ChooseBeautyFragment();
                    fmTransaction.replace(R.id.fl_container, beautyFragment);
                    fmTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    fmTransaction.addToBackStack(null);
                } else {
                    fmTransaction.show(beautyFragment);
                }
                fmTransaction.commit();
                break;
        }

    }
}
