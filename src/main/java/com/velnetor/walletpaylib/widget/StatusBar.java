/*
 * A title bar view inflated from its own layout, with a back icon, a title and a root layout whose
 * background colour can be set. By default the back icon finishes the host Activity;
 * setBackListener replaces that behaviour.
 */
package com.velnetor.walletpaylib.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnetor.walletpaylib.R;

/**
 * 通用头部状态条控件
 */

public class StatusBar extends FrameLayout {

    private ImageView backIcon;
    private TextView titleView;
    private OnClickListener backListener;
    private RelativeLayout rootLayout;

    public StatusBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public StatusBar(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        View view = inflate(getContext(), R.layout.wp_status_bar, this);
        backIcon = (ImageView) view.findViewById(R.id.iv_back);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        rootLayout= (RelativeLayout) view.findViewById(R.id.rootStatusbar);

        // backListener is always null while the constructor runs, so this default is installed
        // every time; only a later setBackListener call replaces it.
        if (backListener == null) {
            backIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing happens when the view's context is not an Activity, for example a
                    // wrapped context.
                    if (getContext() instanceof Activity) {
                        ((Activity) getContext()).finish();
                    }
                }
            });
        }
    }




    /**
     * 设置背景色
     *
     * @param color 颜色字符串：如 #333
     */
    public void setBackGround(String color){

        // Color.parseColor accepts forms such as #RRGGBB and #AARRGGBB, and throws
        // IllegalArgumentException for strings it cannot parse.
        rootLayout.setBackgroundColor(Color.parseColor(color));

    }

    /**
     * 设置标题
     *
     * @param title 标题
     */
    public void setTitle(String title) {

        titleView.setText(title);
    }

    public ImageView getBack() {
        return backIcon;
    }

    public void setBackListener(OnClickListener listener) {
        this.backListener = listener;
        // The listener goes on the icon immediately, so it takes effect at once.
        backIcon.setOnClickListener(listener);
    }

}
