/*
 * Ends the place choice. The tapped district's entry supplies a name and two coordinates, and the
 * callback gets the province, city and district names joined with no separator, followed by those
 * coordinates.
 */
package almanac2;

import android.content.DialogInterface;
import yt.common.CityCallback;

import java.util.ArrayList;

class DistrictClickListener implements DialogInterface.OnClickListener
{
	private final ArrayList<String[]> entries;
	private final CityCallback listener;
	private final String province;
	private final String city;
	
	DistrictClickListener(ArrayList<String[]> entries,CityCallback listener, String province, String city)
	{
		this.entries = entries;
		this.listener = listener;
		this.province = province;
		this.city = city;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// which indexes entries directly, so the shown list must keep the entries' order.
		String[] sections = entries.get(which);
		listener.onCityChosen(province + city + sections[0], sections[1], sections[2]);
		dialog.dismiss();
	}
}
