/*
 * Builds a chain of gesture detectors, CupcakeDetector then EclairDetector then FroyoDetector.
 * Each constructor calls its parent's first, so fling velocity and touch slop are read from
 * ViewConfiguration before the Froyo level creates a ScaleGestureDetector. Scale events from that
 * detector are forwarded through the shared listener field as onScale2, carrying the factor and
 * the focus point.
 */
package com.zendemex.client.widget.albumSelection.zoom;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.ScaleGestureDetector;
import android.view.ScaleGestureDetector.OnScaleGestureListener;
import android.view.ViewConfiguration;

public abstract class VersionedGestureDetector {
	/**
	 * Receives the forwarded pinch events; onScale uses it without a null check, so it must be set
	 * before a pinch begins.
	 */
	ScaleListener listener;
	
	public interface ScaleListener {
		void onScale2(float scaleFactor, float focusX, float focusY);
	}
	
	@TargetApi(5)
	private static class EclairDetector extends CupcakeDetector {

		private int mActivePointerId = -1;
		private int mActivePointerIndex = 0;

		public EclairDetector(Context context) {
			super(context);
		}

	}
	
	@TargetApi(Build.VERSION_CODES.FROYO)
	private static class FroyoDetector extends EclairDetector {

		private final ScaleGestureDetector scaleDetector;

		/**
		 * 创建一个缩放监视器
		 */
		private final OnScaleGestureListener 
		scaleListener = new OnScaleGestureListener(){

			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Passes the factor for this step only, not a running total, together with the
				// focus point between the fingers.
				listener.onScale2(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}

			@Override
			public boolean onScaleBegin(ScaleGestureDetector detector) {
				// Returning true lets ScaleGestureDetector go on to report onScale for this
				// gesture; false would make it ignore the pinch.
				return true;
			}

			@Override
			public void onScaleEnd(ScaleGestureDetector detector) {
			}
			
		};

		public FroyoDetector(Context context) {
			super(context);

			// Field initializers run after super() returns, so scaleListener is already built when
			// it is passed here.
			scaleDetector = new ScaleGestureDetector(context, scaleListener
					);
		}

	}
	
	private static class CupcakeDetector extends VersionedGestureDetector {

		final float mMinimumVelocity;
		final float mTouchSlop;

		public CupcakeDetector(Context context) {
			final ViewConfiguration configuration = ViewConfiguration
					.get(context);
			//返回可能启动快速滚动的最小速度
			mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
			//返回将touch事件视为滚动的距离（以像素为单位）
			mTouchSlop = configuration.getScaledTouchSlop();
		}

	}


}
