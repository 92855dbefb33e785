/*
 * Flow layout whose onMeasure and onLayout walk the visible children with the same wrap rule, so
 * the two must stay in step or the measured height will not match the rows laid out.
 */
package com.zendemex.client.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children (tags) out left to right, wrapping to a new row where a child no longer fits.
 */
public class TextViewLayout extends ViewGroup {

	/**
	 * Gap between tags and between rows, 8 dp in pixels.
	 */
	private int spacing;

	public TextViewLayout(Context context) {
		this(context, null);
	}

	public TextViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		spacing = (int) (8 * context.getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// With no width limit every child stays on one row.
		int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int x = 0, rowHeight = 0, height = 0, widest = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE)
				continue;
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			// A child opens a new row only once one is started, so a child wider than the row gets
			// a row of its own. Example at 300 px with 8 px spacing: widths 100, 100, 100 start at
			// 0 and 108; the third would end at 316 and wraps.
			if (x > 0 && x + w > maxWidth) {
				height += rowHeight + spacing;
				x = 0;
				rowHeight = 0;
			}
			x += w + spacing;
			rowHeight = Math.max(rowHeight, h);
			// Width of the row so far without its trailing spacing.
			widest = Math.max(widest, x - spacing);
		}
		height += rowHeight + getPaddingTop() + getPaddingBottom();
		int width = widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec)
				: Math.min(widest, maxWidth) + getPaddingLeft() + getPaddingRight();
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE)
				continue;
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			// Same rule as onMeasure, offset by the left padding.
			if (x > getPaddingLeft() && x + w > maxRight) {
				y += rowHeight + spacing;
				x = getPaddingLeft();
				rowHeight = 0;
			}
			child.layout(x, y, x + w, y + h);
			x += w + spacing;
			rowHeight = Math.max(rowHeight, h);
		}
	}
}
