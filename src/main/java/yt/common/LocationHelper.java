/*
 * Reports whether the GPS provider is on and sends the user to the system location settings to
 * change it.
 */
package yt.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * GPS state. An app cannot switch GPS itself, so toggleGps opens the system's location settings.
 */
public final class LocationHelper {

	public static boolean isGpsEnabled(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// A device with no LocationManager reports GPS as off instead of throwing.
		return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	public static void toggleGps(Activity activity) {
		// This only opens the settings screen; any change is made by the user there, so the result
		// must be checked again with isGpsEnabled afterwards.
		activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
	}
}
