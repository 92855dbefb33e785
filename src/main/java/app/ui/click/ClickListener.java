package app.ui.click;

import android.view.View;

/**
 * 功能描述：View.OnClickListeners接口类，用于处理点击事件
 */
public interface ClickListener extends View.OnClickListener {
}
