/*
 * Supplies a span that draws text in a font loaded from the app's assets. Loaded fonts are shared
 * among all spans through a static cache keyed by file name.
 */
package com.belneno.metrovartha.actionbar;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.util.LruCache;

/**
 * Span that draws its text in a typeface loaded from assets/fonts/.
 */
public class TypefaceSpan extends MetricAffectingSpan {

	/**
	 * Holds up to 12 fonts. A name that is already loaded reuses its Typeface instead of reading
	 * the asset again.
	 */
	private static LruCache<String, Typeface> typefaceCache = new LruCache<String, Typeface>(12);

	private Typeface typeface;

	public TypefaceSpan(Context context, String typefaceName) {
		typeface = typefaceCache.get(typefaceName);
		if (typeface == null) {
			typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + typefaceName);
			typefaceCache.put(typefaceName, typeface);
		}
	}

	/**
	 * Measuring and drawing apply the same typeface and flag, so the width laid out matches the
	 * text drawn.
	 */
	@Override
	public void updateMeasureState(TextPaint p) {
		p.setTypeface(typeface);
		p.setFlags(p.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
	}

	@Override
	public void updateDrawState(TextPaint tp) {
		tp.setTypeface(typeface);
		tp.setFlags(tp.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
	}
}
