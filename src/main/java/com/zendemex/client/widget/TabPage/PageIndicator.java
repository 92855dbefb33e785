/*
 * A page indicator type that adds nothing beyond ViewPager's page-change callbacks.
 */
package com.zendemex.client.widget.TabPage;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {


}
