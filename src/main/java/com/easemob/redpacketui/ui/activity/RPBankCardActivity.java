package com.easemob.redpacketui.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.easemob.redpacketui.R;
import com.easemob.redpacketui.ui.change.BindBankCardFragment;

/**
 * Host of card binding: the bind form ("bind_from_tag" tells why a card is bound,
 * "extra_charge_amount" the amount of a charge), then the SMS code and the pay password steps.
 */
public class RPBankCardActivity extends FragmentActivity {

    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rp_activity_bank_card);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(R.string.document_add_bankcard);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.bc_fragment_container,
                    BindBankCardFragment.newInstance(getIntent().getIntExtra("bind_from_tag", 5),
                            getIntent().getStringExtra("extra_charge_amount"))).commit();
        }
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    /** Step of the pay password: 1 the first entry, 2 the second. */
    public void setStep(int step) {
        ((TextView) findViewById(R.id.tv_step)).setText(step + "/2");
    }

    public void setCurrentStep(int step) {
        setStep(step);
    }
}
