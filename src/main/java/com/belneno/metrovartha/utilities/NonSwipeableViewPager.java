package com.belneno.metrovartha.utilities;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be switched off for every instance (e.g. while a photo is zoomed).
 */
public class NonSwipeableViewPager extends ViewPager {
	private static boolean swipe = true;

	public NonSwipeableViewPager(Context context) {
		super(context);
	}

	public NonSwipeableViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static void setSwipe(boolean enabled) {
		swipe = enabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return swipe && super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return swipe && super.onTouchEvent(event);
	}
}
