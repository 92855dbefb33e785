/*
 * Adds a clear button to an EditText. The right compound drawable shows only while the field is
 * focused and holds text, and a tap released over it empties the field. The view is its own focus
 * and text listener, updating the icon in onFocusChange and onTextChanged. It forwards focus
 * changes to an optional FocusChangeListener set through the overloaded setOnFocusChangeListener.
 */
package com.velnetor.walletpaylib.widget;

import util.ScreenUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velnetor.walletpaylib.R;

/**
 * 带清除按钮的EditText
 */

public class ClearEditText extends android.widget.EditText implements TextWatcher,  View.OnFocusChangeListener  {

	private Drawable clearIcon;
	private FocusChangeListener focusListener;
	private boolean hasFocus;

	public interface FocusChangeListener {
		void onFocusChanged(View view, boolean hasFocus);
	}
	private final int clearIconRes = R.drawable._btn_close;


	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		// Index 2 of the compound drawables is the right-hand one. A right drawable set in the
		// layout is used; otherwise the default close icon is loaded.
		clearIcon = getCompoundDrawables()[2];

		if (clearIcon == null) {
			clearIcon = getResources().getDrawable(clearIconRes);
		}
		// Bounds must be set because setCompoundDrawables draws each drawable with its current
		// bounds.
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
		setClearIconVisible(false);
		// Resolves to the View method, since this class implements View.OnFocusChangeListener and
		// not FocusChangeListener.
		setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}


	/**
	 * 触摸事件
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (getCompoundDrawables()[2] != null) {

				// 判断触摸是否落在清除按钮区域
				boolean isInnerWidth = (event.getX() > (getWidth() - getTotalPaddingRight())) &&
						(event.getX() < (getWidth() - getPaddingRight()));

				if (isInnerWidth) {
					setText("");
				}
			}
		}

		return super.onTouchEvent(event);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		this.hasFocus = hasFocus;
		if (hasFocus) {
			boolean res = getText().length() > 0;
			setClearIconVisible(res);
		} else {
			setClearIconVisible(false);
		}
		if (focusListener != null) {
			focusListener.onFocusChanged(v, hasFocus);
		}
	}

	/**
	 * 设置清除按钮
	 */
	protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ?  clearIcon : null;
		// Left, top and bottom drawables are kept; only the right slot is swapped.
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
		setCompoundDrawablePadding(ScreenUtils.dp2px(getContext(), 7));
	}

	
	/**
	 * 文本变化时调用
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int count,
							  int after) {

		// Without focus the icon stays hidden even when the text changes, for example through
		// setText.
		if (hasFocus) {
			setClearIconVisible(s.length() > 0);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
								  int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	public void setOnFocusChangeListener(FocusChangeListener listener) {
		this.focusListener = listener;
	}
}
