package com.easemob.redpacketui.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.bean.TokenData;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.ui.change.ChangeHomeFragment;

/**
 * Host of the change wallet: the change home (for the user of "red_packet_info", with the token
 * data of "token_data") and the screens it opens on top of it.
 */
public class RPChangeActivity extends FragmentActivity {

    private TextView titleView;
    private String homeTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rp_activity_change);
        titleView = (TextView) findViewById(R.id.tv_title);
        homeTitle = getString(R.string.my_wallet);
        titleView.setText(homeTitle);
        if (savedInstanceState == null) {
            RedPacketInfo info = getIntent().getParcelableExtra("red_packet_info");
            TokenData tokenData = getIntent().getParcelableExtra("token_data");
            getSupportFragmentManager().beginTransaction().add(R.id.change_fragment_container,
                    ChangeHomeFragment.newInstance(info == null ? new RedPacketInfo() : info, tokenData)).commit();
            showProgress();
        }
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setRightTextVisible(boolean visible) {
        findViewById(R.id.tv_title_right).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setRightIconVisible(boolean visible) {
        findViewById(R.id.iv_title_right).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void showProgress() {
        findViewById(R.id.pb_loading).setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        findViewById(R.id.pb_loading).setVisibility(View.GONE);
    }

    public void hideLoadingView() {
        hideProgress();
    }

    /** Back over a screen on top of the home also gives the home its title bar again. */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            setTitleText(homeTitle);
            setRightTextVisible(true);
            setRightIconVisible(false);
        }
        super.onBackPressed();
    }
}
