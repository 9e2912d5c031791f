/*
 * Holds shared static styling values and two helpers that turn a touch movement into a length and
 * a compass-like screen angle.
 */
package yt.common;

import almanac2.R;

/**
 * Colours, text sizes (pixels, for screens 480 to 720 px wide) and gesture geometry of the main
 * calendar.
 */
public final class Theme {

	/** 节日标记的颜色 */
	public static int festivalColor = 0xFFD2691E;
	/** 超出格子的文字颜色 */
	public static int overflowColor = 0xFF000080;
	/** 生肖图片，按地支 子…亥 */
	public static final int[] zodiacImages = {
		R.drawable.zodiac0, R.drawable.zodiac1, R.drawable.zodiac2, R.drawable.zodiac3,
		R.drawable.zodiac4, R.drawable.zodiac5, R.drawable.zodiac6, R.drawable.zodiac7,
		R.drawable.zodiac8, R.drawable.zodiac9, R.drawable.zodiac10, R.drawable.zodiac11
	};
	public static float startTimeTextSize = 22;
	public static float yearInfoTextSize = 18;
	public static float titleTextSize = 24;
	public static float defaultTextSize = 20;
	public static float dayNumberTextSize = 28;

	/**
	 * Euclidean length of the move, which callers pass on as angle's length argument.
	 */
	public static double distance(double x1, double y1, double x2, double y2) {
		return Math.hypot(x2 - x1, y2 - y1);
	}

	/**
	 * Direction of the move from (x1, y1) to (x2, y2) in degrees 0 to 360, counted from the
	 * screen's x axis towards its y axis, which points down: right 0, down 90, left 180, up 270.
	 * length is the distance between the points.
	 */
	public static double angle(double x1, double y1, double x2, double y2, double length) {
		// The clamp guards against rounding: with dy near 0, dx/length can come out a hair above
		// 1, where acos would return NaN. length must be the non-zero distance between the points.
		double cos = Math.max(-1, Math.min(1, (x2 - x1) / length));
		double a = Math.toDegrees(Math.acos(cos));
		// acos alone covers only 0–180°, so upward moves (smaller y) are mirrored. Example: (0,0)
		// to (0,−10) gives cos 0 and a = 90, and since y2 < y1 the result is 270, which means up.
		return y2 < y1 ? 360 - a : a;
	}
}
