package yt.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import almanac2.R;

/**
 * Shows a message in a dialog with one OK button.
 */
public final class MessageUtils {

	private static Context context;

	public static void init(Context c) {
		context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
	}

	public static void showMessage(Activity activity, String text) {
		// A finishing activity has no window for the dialog, so the text goes to a toast.
		if (activity == null || activity.isFinishing()) {
			if (context != null) {
				Toast.makeText(context, text, Toast.LENGTH_LONG).show();
			}
			return;
		}
		new AlertDialog.Builder(activity)
				.setTitle(R.string.information)
				.setMessage(text)
				.setPositiveButton(R.string.ok, null)
				.show();
	}

	public static void showMessage(Activity activity, int resId) {
		showMessage(activity, (activity != null ? activity : context).getString(resId));
	}
}
