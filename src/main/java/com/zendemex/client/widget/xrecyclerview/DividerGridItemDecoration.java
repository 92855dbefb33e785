/*
 * Reserves a gap of size pixels to the right of and below each child through getItemOffsets, then
 * paints those gaps light grey in onDraw. The line width is the screen density rounded down, never
 * under one pixel.
 */
package com.zendemex.client.widget.xrecyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Grid dividers: a thin line right of and below every cell.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

	private Paint paint = new Paint();
	private int size;

	public DividerGridItemDecoration(Context context) {
		size = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
		paint.setColor(Color.rgb(0xE5, 0xE5, 0xE5));
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.set(0, 0, size, size);
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			// Skips children with no area, such as a header row at zero height.
			if (child.getWidth() == 0 || child.getHeight() == 0)
				continue;
			// This right-hand strip reaches size pixels below the cell, so it also fills the
			// corner where the two gaps meet.
			c.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom() + size, paint);
			c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size, paint);
		}
	}
}
