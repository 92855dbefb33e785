/*
 * Builds a title bar with a tappable left area, a title, a right area that can hold an icon or
 * text, and a bottom line. A tap on either side area first hides the soft keyboard and then calls
 * the matching listener. A left tap with no listener finishes the hosting activity; a right tap
 * with no listener does nothing more. Click handling casts getContext() to Activity, and to
 * FragmentActivity for the default left action, so the bar must sit inside such an activity.
 */
package com.zendemex.client.common.views;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendemex.client.R;
import com.zendemex.client.util.ScreenUtil;

public class TitleView extends RelativeLayout implements OnClickListener {
	
	/**
	 * leftLayout receives the clicks, while backLayout is only shown or hidden by setBackView.
	 */
	private RelativeLayout leftLayout,backLayout;
	
	private RelativeLayout rightLayout;
	
	/**标题**/
	private TextView titleText;
	
	/**右边的图标**/
	private ImageView rightIcon;
	
	/**右边的内容**/
	private TextView rightContentText;
	
	private View lineView;
	
	/**返回**/
	private TextView backNameText;
	
	/**左上角标题栏点击事件**/
	private TitleLeftListener leftListener;
	
	/**右上角标题栏点击事件**/
	private TitleRightListener rightListener;

	public TitleView(Context context) {
		this(context,null);
	}
	
	public TitleView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}
	
	public TitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	/**
	 * attachToRoot true makes inflate return this view, so titleView is the bar itself.
	 */
	private void initView(Context context) {
		View titleView = LayoutInflater.from(context).inflate(R.layout.title_layout, this,true);
		
		leftLayout = (RelativeLayout) titleView.findViewById(R.id.title_left);
		backLayout = (RelativeLayout) titleView.findViewById(R.id.rl_back);
		backNameText = (TextView) titleView.findViewById(R.id.tv_backname);
		
		titleText = (TextView) titleView.findViewById(R.id.tv_title);
		
		rightLayout = (RelativeLayout) titleView.findViewById(R.id.title_right);
		rightIcon = (ImageView) titleView.findViewById(R.id.iv_right_icon);
		rightContentText = (TextView) titleView.findViewById(R.id.tv_right_content);
		
		lineView = titleView.findViewById(R.id.view_line);
		
		// Only these two containers are wired to clicks, and onClick switches on their ids.
		leftLayout.setOnClickListener(this);
		rightLayout.setOnClickListener(this);
	}
	
	/**
	 * 设置标题栏左上角点击事件
	 * @param leftListener
	 */
	public void setOnTitleLeftListener(TitleLeftListener leftListener) {
		this.leftListener = leftListener;
	}
	
	/**
	 * 设置标题栏右上角的点击事件
	 * @param rightListener
	 */
	public void setOnTitleRightListener(TitleRightListener rightListener) {
		this.rightListener = rightListener;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 标题栏左边被点击
		case R.id.title_left:
			// The keyboard is hidden before either action, so it closes whether a listener runs or
			// the activity finishes.
			hideKeyboard();
			// Without a left listener, the context is cast to FragmentActivity and finished, so
			// any other context type throws ClassCastException.
			if (leftListener != null) {
				leftListener.onLeftClick();
			} else {
				// 默认是关闭当前页面
				((FragmentActivity) getContext()).finish();
			}
			break;
		// 标题栏的右边被点击
		case R.id.title_right:
			hideKeyboard();
			// There is no default action here: with no right listener, the tap only hides the
			// keyboard.
			if (rightListener != null) {
				rightListener.onRightClick();
			}
			break;
		}
	}
	
	/**
	 * 是否显示左边的图标
	 * @param isShow
	 */
	public void setTitleLeft(boolean isShow) {
		if (isShow) {
			leftLayout.setVisibility(View.VISIBLE);
		} else {
			leftLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 是否显示右边的图标
	 * @param isShow
	 */
	public void setTitleRight(boolean isShow) {
		if (isShow) {
			rightLayout.setVisibility(View.VISIBLE);
		} else {
			rightLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 设置标题
	 * @param title
	 */
	public void setTitle(String title) {
		titleText.setText(title);
	}
	
	/**
	 * 设置标题
	 * @param titleRes
	 */
	public void setTitle(int titleRes) {
		titleText.setText(titleRes);
	}
	
	/**
	 * 显示返回按钮
	 * @param show
	 * @param text_res 文字的id
	 * @param text_color 返回按钮颜色
	 * @param text_size 字号
	 */
	public void setBackView(boolean show, int text_res , int text_color , float text_size) {
		if(show) {
			backLayout.setVisibility(View.VISIBLE);
		} else {
			backLayout.setVisibility(View.GONE);
		}
		
		// This runs whatever show is: the left area shrinks to its content, and the back text is
		// shown and styled even when backLayout is hidden.
		leftLayout.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
		backNameText.setVisibility(View.VISIBLE);
		backNameText.setText(text_res);
		backNameText.setTextColor(text_color);
		// The one-argument setTextSize uses sp, the same unit setRightContent passes explicitly.
		backNameText.setTextSize(ScreenUtil.scaleTextSize(getContext(),text_size));
	}
	
	/**
	 * 设置右边的图片
	 * @param res
	 */
	public void setRightIcon(int res) {
		// This does not hide rightContentText, so the icon and the text can be visible together.
		rightIcon.setVisibility(View.VISIBLE);
		rightIcon.setImageResource(res);
	}
	
	/**
	 * 设置右边的内容
	 * @param rightContent 内容
	 * @param size 字号
	 */
	public void setRightContent(String rightContent, float size) {
		rightContentText.setVisibility(View.VISIBLE);
		rightContentText.setText(rightContent);
		rightContentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, ScreenUtil.scaleTextSize(getContext(), size));
	}
	
	/**
	 * 设置右边的内容
	 * @param rightContentResId 字符串的id
	 * @param size 字号
	 */
	public void setRightContent(int rightContentResId, float size) {
		rightContentText.setVisibility(View.VISIBLE);
		rightContentText.setText(rightContentResId);
		rightContentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, ScreenUtil.scaleTextSize(getContext(), size));
	}
	
	/**
	 * 设置右边的颜色
	 * @param color
	 */
	public void setRightContentColor(int color) {
		// This also makes the text visible, even if no text was ever set.
		rightContentText.setVisibility(View.VISIBLE);
		rightContentText.setTextColor(color);
	}
	
	/**
	 * 获取右边的内容
	 * @return
	 */
	public String getRightContent() {
		// The text is trimmed, so a right text of " Save " comes back as "Save".
		return rightContentText.getText().toString().trim();
	}
	
	/**
	 * 获取右边的TextView
	 * @return
	 */
	public TextView getRightContentView(){
		// The live view is returned, so changes made by callers appear in the bar directly.
		return rightContentText;
	}
	
	/**
	 * 获取标题的TextView
	 * @return
	 */
	public TextView getTitleView() {
		return titleText;
	}
	
	/**
	 * 隐藏底部的线
	 */
	public void hideBottomLine() {
		lineView.setVisibility(View.GONE);
	}
	
	/**
	 * 标题栏左边被点击
	 */
	
	public static interface TitleLeftListener {
		/**
		 * Runs after the keyboard is hidden and replaces the default finish().
		 */
		public void onLeftClick();
	}
	
	/**
	 * 标题栏右边被点击
	 */
	public static interface TitleRightListener {
		public void onRightClick();
	}
	
	/**
	 * 隐藏键盘
	 */
	private void hideKeyboard() {
		// Needs an Activity context. With no focused view there is no window token, so nothing is
		// hidden. HIDE_NOT_ALWAYS leaves open a keyboard that the user opened explicitly.
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// 得到InputMethodManager的实例
		if (((Activity) getContext()).getCurrentFocus() != null) {
			// 如果不为空,就隐藏软键盘
			imm.hideSoftInputFromWindow(((Activity) getContext()).getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
