/*
 * Base screen that hides the title bar, inflates the subclass layout, keeps the user token from
 * the launching intent and then calls initViews, initListeners and initData in that order.
 * Subclasses supply the layout id and view lookup and may override the other hooks.
 */
package com.velnetor.walletpaylib.ui;

import util.StringUtils;

import app.ui.click.ClickListener;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import java.math.BigDecimal;

public abstract class BaseActivity extends Activity implements ClickListener {
    /** 用户token，由启动Intent传入 **/
    protected static String userToken;
    public Context context;
    public float defaultHeight = 200;

    public static String placeholder = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        context = this;
        if (StringUtils.isNotEmpty(getIntent().getStringExtra("userToken"))) {
            userToken = getIntent().getStringExtra("userToken");
        }
        Bundle bundle = getIntent().getExtras();
        // Views are looked up first so that listeners can attach to them, and data is loaded last
        // so it can use both.
        initViews();
        initListeners();
        initData(bundle);
    }

    protected void initData(Bundle bundle) {

    }

    public abstract int getLayoutId();

    public abstract void initViews();

    public void initListeners() {

    }

    @Override
    public void onClick(View v) {

    }

    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    public void setViewEnabled(View view, boolean enabled) {
        if (enabled) {
            // mutate() gives this view its own drawable state, so the alpha change does not reach
            // other views sharing the same background.
            view.getBackground().mutate().setAlpha(255);
            view.setEnabled(true);
        } else {
            view.getBackground().mutate().setAlpha(100);
            view.setEnabled(false);
        }
    }

    public float parseFloat(String str) {
        if (StringUtils.isNotEmpty(str)) {
            // Parsing goes through BigDecimal, so "12.50" gives 12.5f, while non-numeric text
            // throws NumberFormatException.
            return new BigDecimal(str).floatValue();
        } else {
            return 0.f;
        }
    }

}
