/*
 * Leads the user through chained list dialogs (province, then city, then district) and hands the
 * chosen district to a CityCallback. Each dialog's click listener calls the next step. The
 * listeners read the name arrays kept here as static state, so each array must still match the
 * list on screen when it is tapped. Province names are built once and cached, while city and
 * district names are rebuilt for every dialog.
 */
package almanac2;

import android.app.AlertDialog;
import android.content.Context;
import yt.common.CityCallback;
import yt.common.CityData;

import java.util.ArrayList;

public class CityPicker
{
	// 省，市，县/区
	protected static String[] provinceNames;
	protected static String[] cityNames;
	protected static String[] districtNames;

    //选择省份
	public static void showProvinceDialog(Context context,CityCallback listener)
	{
		CityData.load(context);

		AlertDialog.Builder build=new AlertDialog.Builder(context);
		build.setIcon(R.drawable.icon);
		build.setTitle(R.string.choose_city);
		
		if (provinceNames == null)
			provinceNames = CityData.toNames(CityData.getProvinces());
		
		build.setItems(provinceNames, new ProvinceClickListener(context,listener));
		AlertDialog ad1=build.create();
		ad1.show();
	}
	
	static void showCityDialog(Context context,CityCallback listener,String province)
	{
		AlertDialog.Builder build=new AlertDialog.Builder(context);
		build.setIcon(R.drawable.icon);
		build.setTitle(context.getString(R.string.choose_city)+"："+province);
		
		cityNames = CityData.toNames(CityData.getCities(province));
		
		// 只有一个城市时直接选择县/区
		if (cityNames.length == 1)
			showDistrictDialog(context, listener, province, cityNames[0]);
		else
		{
			build.setItems(cityNames, new CityClickListener(context,listener,province));
			AlertDialog ad1=build.create();
			ad1.show();
		}
	}
	
	static void showDistrictDialog(Context context,CityCallback listener, String province,String city)
	{
		AlertDialog.Builder build=new AlertDialog.Builder(context);
		build.setIcon(R.drawable.icon);
		String title = context.getString(R.string.choose_city)+"："+province;
		// When the city name equals the province name, the title shows the name once rather than
		// twice.
		if (!province.equals(city))
			title+="-" + city;
		build.setTitle(title);
		
		// 每项为名称、经度、纬度组成的数组
		ArrayList<String[]> entries = CityData.getDistricts(province, city);
		districtNames=CityData.toDistrictNames(entries);
		build.setItems(districtNames, new DistrictClickListener(entries,listener,province,city));
		AlertDialog ad1=build.create();
		ad1.show();		
	}

}
