package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Small replacement of the SlidingMenu library (not served by Maven), with only the members
 * HomeActivity calls. attachToActivity moves the window's content (with the action bar) into this
 * view, above the menu set by setMenu; the menu is as wide as this view less the behind offset.
 * toggle opens (content slid right by the menu width, menu visible) or closes the menu, calling
 * the listeners. Shadow, fade and touch mode are only stored.
 */
public class SlidingMenu extends FrameLayout {
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int SLIDING_WINDOW = 0;

	public interface OnOpenListener {
		void onOpen();
	}

	public interface OnCloseListener {
		void onClose();
	}

	public interface OnOpenedListener {
		void onOpened();
	}

	private View menu, content;
	private int behindOffset, touchMode, shadowWidthRes, shadowDrawableRes;
	private float fadeDegree;
	private boolean open;
	private OnOpenListener openListener;
	private OnCloseListener closeListener;
	private OnOpenedListener openedListener;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setTouchModeAbove(int mode) {
		touchMode = mode;
	}

	public void setShadowWidthRes(int resId) {
		shadowWidthRes = resId;
	}

	public void setShadowDrawable(int resId) {
		shadowDrawableRes = resId;
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	public void setBehindOffsetRes(int resId) {
		setBehindOffset(getResources().getDimensionPixelSize(resId));
	}

	public void setBehindOffset(int offset) {
		behindOffset = offset;
		requestLayout();
	}

	public void setOnOpenListener(OnOpenListener listener) {
		openListener = listener;
	}

	public void setOnCloseListener(OnCloseListener listener) {
		closeListener = listener;
	}

	public void setOnOpenedListener(OnOpenedListener listener) {
		openedListener = listener;
	}

	/** Puts the decor view's content above the menu in this view, and this view in the decor. */
	public void attachToActivity(Activity activity, int slideStyle) {
		TypedArray a = activity.getTheme().obtainStyledAttributes(new int[] { android.R.attr.windowBackground });
		int background = a.getResourceId(0, 0);
		a.recycle();
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		content = decor.getChildAt(0);
		decor.removeView(content);
		if (background != 0)
			content.setBackgroundResource(background);
		addView(content);
		decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int layoutResId) {
		if (menu != null)
			removeView(menu);
		menu = LayoutInflater.from(getContext()).inflate(layoutResId, this, false);
		menu.setVisibility(open ? VISIBLE : INVISIBLE);
		addView(menu, 0);
	}

	public View getMenu() {
		return menu;
	}

	public void toggle(boolean animate) {
		open = !open;
		if (open) {
			if (openListener != null)
				openListener.onOpen();
			menu.setVisibility(VISIBLE);
			content.setTranslationX(menu.getMeasuredWidth());
			if (openedListener != null)
				openedListener.onOpened();
		} else {
			if (closeListener != null)
				closeListener.onClose();
			content.setTranslationX(0);
			menu.setVisibility(INVISIBLE);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(0, widthMeasureSpec), height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(child == menu ? Math.max(0, width - behindOffset) : width,
					MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (open)
			content.setTranslationX(menu.getMeasuredWidth());
	}
}
