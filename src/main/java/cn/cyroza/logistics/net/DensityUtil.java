package cn.cyroza.logistics.net;

import android.content.Context;

public class DensityUtil {

	/**
	 * Converts dp to pixels by the display density, rounded to the nearest pixel.
	 */
	public static int dipToPx(Context context, int dip) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dip * density + 0.5f);
	}
}
