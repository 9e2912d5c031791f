/*
 * Holds the current place and footer settings in static fields that start with fixed defaults.
 * init replaces them with the values stored as strings in SharedPreferences. Each setter parses
 * its text, updates the field and writes it back. Changing either coordinate recomputes placeName.
 */
package yt.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The saved place and footer settings, kept in the SharedPreferences file "settings".
 */
public final class Location2 {

	public static double longitude = 116.40;
	public static double latitude = 39.90;
	/**
	 * zoneOffset is neither read from nor written to the settings file by this class.
	 */
	public static double zoneOffset = 8;
	public static String placeName = "北京";
	/** 底部栏字号（pt） */
	public static int footFontSize = 8;
	/**
	 * 19 flags: 0 横竖屏, 1 reserved, 2-17 the footer sections, 18 true solar time in the clock
	 * line.
	 */
	public static String checkFlags = "0011111111111111110";

	/**
	 * Null until init runs; before that, save does nothing, so setters change memory only.
	 */
	private static SharedPreferences prefs;

	public static void init(Context context) {
		prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		// Every value is stored as a string. A missing or unparsable stored value falls back to
		// the built-in default, not to the current field.
		longitude = parse(prefs.getString("longitude", null), 116.40);
		latitude = parse(prefs.getString("latitude", null), 39.90);
		// The cast truncates toward zero: a stored "8.9" becomes 8.
		footFontSize = (int) parse(prefs.getString("footFontSize", null), 8);
		checkFlags = prefs.getString("checkFlags", "0011111111111111110");
		namePlace();
	}

	public static void setJing(String text) {
		// Text that cannot be parsed keeps the old value, and that old value is then saved again,
		// so the stored string always holds a number.
		longitude = parse(text, longitude);
		save("longitude", String.valueOf(longitude));
		namePlace();
	}

	public static void setWei(String text) {
		latitude = parse(text, latitude);
		save("latitude", String.valueOf(latitude));
		namePlace();
	}

	public static void setFootFontSize(String text) {
		footFontSize = (int) parse(text, footFontSize);
		save("footFontSize", String.valueOf(footFontSize));
	}

	public static void setCheckFlags(String flags) {
		checkFlags = flags;
		save("checkFlags", checkFlags);
	}

	/** Only the default coordinates are named (北京); others have no place name. */
	private static void namePlace() {
		// This is an exact double comparison. "116.4" parses to the same double as the literal
		// 116.40, so a saved and reloaded default still gets the name 北京; any other point gets an
		// empty name.
		placeName = longitude == 116.40 && latitude == 39.90 ? "北京" : "";
	}

	/** An empty or unparsable text keeps the old value. */
	private static double parse(String text, double old) {
		if (text == null) {
			return old;
		}
		try {
			// Trimming first lets " 39.9 " parse. An empty string throws NumberFormatException and
			// so keeps the old value.
			return Double.parseDouble(text.trim());
		} catch (NumberFormatException e) {
			return old;
		}
	}

	private static void save(String key, String value) {
		if (prefs != null) {
			// commit writes synchronously before it returns, so a value set just before the
			// process ends is not lost.
			prefs.edit().putString(key, value).commit();
		}
	}
}
