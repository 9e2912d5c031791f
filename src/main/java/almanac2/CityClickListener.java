/*
 * Handles a tap in the city list: it takes the city name at the tapped index and opens that city's
 * district list.
 */
package almanac2;

import android.content.Context;
import android.content.DialogInterface;
import yt.common.CityCallback;

class CityClickListener implements DialogInterface.OnClickListener
{
	private final Context context;
	private final CityCallback listener;
	private final String province;
	
	CityClickListener(Context context,CityCallback listener,String province)
	{
		this.context = context;
		this.listener = listener;
		this.province = province;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// The index is read from CityPicker.cityNames, which showCityDialog replaced just before
		// this list appeared, so both share one order.
		String city = CityPicker.cityNames[which];

		CityPicker.showDistrictDialog(context,listener,province,city);
		dialog.dismiss();
	}
}
