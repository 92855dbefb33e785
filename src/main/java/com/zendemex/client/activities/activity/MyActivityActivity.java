/*
 * Hosts two tabbed fragments, ReleaseFragment and EnrollFragment, in one container and shows
 * ReleaseFragment first. Each tab click creates its fragment on first use, sets targetFragment and
 * calls switchFragment. switchFragment adds or shows the target and hides the current fragment, so
 * each fragment keeps its views and state while hidden.
 */
package com.zendemex.client.activities.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.activities.fragment.EnrollFragment;
import com.zendemex.client.activities.fragment.ReleaseFragment;
import com.zendemex.client.framework.activity.BaseActivity;

/**
 * 我参与的和我发布的
 * @ClassName: MyActivityActivity 
 *
 */
public class MyActivityActivity extends BaseActivity{

	@ViewInject(R.id.rb_right_one) private Button rightTabButton;
	@ViewInject(R.id.rb_left_one) private Button leftTabButton;
	@ViewInject(R.id.tv_back_one) private TextView backView;
	
	private ReleaseFragment releaseFragment;
	private EnrollFragment enrollFragment;
	/**
	 * Set by a tab click just before switchFragment reads it, while currentFragment holds the
	 * fragment now visible.
	 */
	private Fragment targetFragment;
	private Fragment currentFragment;
	
	@Override
	public void initLayout() {
		setContentView(R.layout.activity_myactivity);
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void initViews() {
		ViewUtils.inject(this);
		releaseFragment = new ReleaseFragment();
		currentFragment = releaseFragment;
		// Adds the first tab directly, so currentFragment is already attached when the first
		// switch hides it.
		getSupportFragmentManager()
        .beginTransaction()
        .add(R.id.framelayout_one, currentFragment)
        .commitAllowingStateLoss();
		
		rightTabButton.setOnClickListener(this);
		leftTabButton.setOnClickListener(this);
		backView.setOnClickListener(this);
	}
	
	@Override
	public void initListeners() {
		
	}
	
	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
			case R.id.tv_back_one:
				finish();
				break;
			case R.id.rb_left_one:
				if(releaseFragment == null){
					releaseFragment = new ReleaseFragment();
				}
				targetFragment = releaseFragment;
				switchFragment();
				break;
			case R.id.rb_right_one:
				if(enrollFragment == null){
					enrollFragment = new EnrollFragment();
				}
				targetFragment = enrollFragment;
				switchFragment();
				break;
			default:
				break;
		}
	}
	
	private void switchFragment() {
		// Clicking the tab that is already shown does nothing.
		if(targetFragment != currentFragment){
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			// A fragment added earlier is only shown again, so it is never attached to the
			// container a second time.
			if(targetFragment.isAdded()){
				transaction.show(targetFragment);
			} else{
				transaction.add(R.id.framelayout_one, targetFragment);
			}
			transaction.hide(currentFragment).commitAllowingStateLoss();
			currentFragment = targetFragment;
		}
	}
}
