/*
 * Shows the user name as title and, on first creation, shows a progress view and adds a
 * RecordFragment for the user name and avatar from the intent. The progress view stays visible
 * until hideProgress is called.
 */
package com.easemob.redpacketui.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.easemob.redpacketui.R;
import com.easemob.redpacketui.ui.change.RecordFragment;

/**
 * Host of the red packet records of a user ("user_name", "user_to_avatar").
 */
public class RPRecordActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rp_activity_record);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("user_name"));
        // On recreation the fragment manager restores the fragment, so neither the progress view
        // nor a second fragment is added.
        if (savedInstanceState == null) {
            findViewById(R.id.pb_loading).setVisibility(View.VISIBLE);
            getSupportFragmentManager().beginTransaction().add(R.id.rp_record_container,
                    RecordFragment.newInstance(getIntent().getStringExtra("user_name"),
                            getIntent().getStringExtra("user_to_avatar"))).commit();
        }
    }

    /**
     * Public so the hosted fragment can hide the progress view once its data arrives.
     */
    public void hideProgress() {
        findViewById(R.id.pb_loading).setVisibility(View.GONE);
    }
}
