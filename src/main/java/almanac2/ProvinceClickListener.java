/*
 * Handles a tap in the province list: it reads the name at the tapped index from CityPicker's
 * cached province array, opens that province's city step, then closes this list.
 */
package almanac2;

import android.content.Context;
import android.content.DialogInterface;
import yt.common.CityCallback;

class ProvinceClickListener implements DialogInterface.OnClickListener
{
	private final Context context;
	private final CityCallback listener;
	
	ProvinceClickListener(Context context,CityCallback listener)
	{
		this.context = context;
		this.listener = listener;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		String province = CityPicker.provinceNames[which];

		//显示城市
		CityPicker.showCityDialog(context,listener,province);
		dialog.dismiss();
	}
}
