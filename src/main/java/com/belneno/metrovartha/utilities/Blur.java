package com.belneno.metrovartha.utilities;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Box blur in plain Java: a horizontal then a vertical pass of a running average.
 */
public class Blur {

	/** A blurred copy of sentBitmap, or null if it is null or radius is below 1. */
	public static Bitmap fastblur(Context context, Bitmap sentBitmap, int radius) {
		if (sentBitmap == null || radius < 1)
			return null;
		Bitmap bitmap = sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] pixels = new int[w * h], tmp = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		pass(pixels, tmp, h, w, w, 1, radius);
		pass(tmp, pixels, w, h, 1, w, radius);
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/**
	 * Averages each of `lines` lines of `len` pixels (line l starts at l * lineStep, its pixels
	 * are step apart) over a window of 2 * r + 1, edges clamped.
	 */
	private static void pass(int[] in, int[] out, int lines, int len, int lineStep, int step, int r) {
		int n = 2 * r + 1;
		for (int l = 0; l < lines; l++) {
			int base = l * lineStep;
			int[] sum = new int[4];
			for (int k = -r; k <= r; k++)
				add(sum, in[base + clamp(k, len) * step], 1);
			for (int k = 0; k < len; k++) {
				out[base + k * step] = (sum[0] / n) << 24 | (sum[1] / n) << 16 | (sum[2] / n) << 8
						| sum[3] / n;
				add(sum, in[base + clamp(k + r + 1, len) * step], 1);
				add(sum, in[base + clamp(k - r, len) * step], -1);
			}
		}
	}

	private static void add(int[] sum, int pixel, int sign) {
		sum[0] += sign * (pixel >>> 24);
		sum[1] += sign * ((pixel >> 16) & 0xff);
		sum[2] += sign * ((pixel >> 8) & 0xff);
		sum[3] += sign * (pixel & 0xff);
	}

	private static int clamp(int k, int len) {
		return Math.min(Math.max(k, 0), len - 1);
	}
}
