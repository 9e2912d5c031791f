/*
 * Shows a titled message dialog with one OK button, resolving string ids through an application
 * context set once by init.
 */
package yt.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import almanac2.R;

/**
 * Shows a message in a dialog with one OK button.
 */
public final class MessageUtils {

	/**
	 * Used only to resolve string ids; a dialog needs the Activity passed to showMessage for its
	 * window.
	 */
	private static Context context;

	public static void init(Context c) {
		context = c.getApplicationContext();
	}

	public static void showMessage(Activity activity, String text) {
		new AlertDialog.Builder(activity)
				.setTitle(R.string.information)
				.setMessage(text)
				.setPositiveButton(R.string.ok, null)
				.show();
	}

	public static void showMessage(Activity activity, int resId) {
		// Throws NullPointerException if init has not run, because context is still null.
		showMessage(activity, context.getString(resId));
	}
}
