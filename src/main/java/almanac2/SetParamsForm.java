/*
 * Edits settings held in Location2: longitude, latitude, footer font size and a row of checkboxes.
 * They are loaded when the activity is created and written back when it finishes. Coordinates can
 * also come from the city picker through onCityChosen, or from GPS fixes handed to
 * LocationHandler. Checkbox states travel as a string of 0 and 1 characters, built and read by one
 * encodeCheckboxes pass run in either load or save mode.
 */
package almanac2;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import ui.BaseActivity;
import yt.common.CityCallback;
import yt.common.Location2;
import yt.common.LocationHelper;

//显示程序参数设置窗口
public class SetParamsForm extends BaseActivity implements LocationListener,CityCallback{

	//生命周期方法
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setparams);

		//判断是否打开GPS
		gpsEnabled=LocationHelper.isGpsEnabled(this);
		
		//设置默认值
		loadMode=0;
		bitIndex=0;
		checkedBits=null;
		
		//设置地理位置
		EditText editJing=(EditText)findViewById(R.id.editJing);
		editJing.setText(String.valueOf(Location2.longitude));
		editJing=(EditText)findViewById(R.id.edtWei);
		editJing.setText(String.valueOf(Location2.latitude));
		editJing=(EditText)findViewById(R.id.edtCalendarFootFontSize);
		editJing.setText(String.valueOf(Location2.footFontSize));
				
		//设置复选框
		encodeCheckboxes();
	}

	//自定义方法

	//打开GPS以精确获取当前地点
	LocationManager locationManager;
	boolean gpsEnabled;
	public void openGpsOnClick(View v){

		TextView tv=(TextView)v;
		locationManager=(LocationManager)this.getSystemService(Context.LOCATION_SERVICE);
		// The tag holds the button state. No tag or "close" means updates are off, so this press
		// starts them at most once a second with no distance limit.
		if(v.getTag()==null || "close".equals(v.getTag()))
		{
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,1000,0,this);
			if(!LocationHelper.isGpsEnabled(this))
			{
				// 打开设置窗口打开GPS服务	   	
				LocationHelper.toggleGps(this);	
			}
			tv.setText(R.string.close_gps);
			tv.setTag("open");		
		}else{
			locationManager.removeUpdates(this);
			if(LocationHelper.isGpsEnabled(this))
				LocationHelper.toggleGps(this);
			tv.setText(R.string.open_gps);
			tv.setTag("close");		
		}		
	}

	//选择城市,原理是将城市名称进行传递,接收数据由对方主动告知自己
	public void chooseCityOnClick(View v){
		CityPicker.showProvinceDialog(this, this);
	}
	
	@Override
	public void onCityChosen(String city, String jing, String wei) {
		((TextView) this.findViewById(R.id.editJing)).setText(jing);
		((TextView) this.findViewById(R.id.edtWei)).setText(wei);
	}

	@Override
	public void finish() {
		// 关闭GPS服务
		if(locationManager!=null)
		{
			locationManager.removeUpdates(this);
			if(!gpsEnabled && LocationHelper.isGpsEnabled(this))
				LocationHelper.toggleGps(this);
		}
		//保存设置参数
		loadMode=1;
		checkedBits="";
		encodeCheckboxes();
		Location2.setCheckFlags(checkedBits);
		EditText editJing=(EditText)findViewById(R.id.editJing);
		Location2.setJing(editJing.getText().toString());
		editJing=(EditText)findViewById(R.id.edtWei);
		Location2.setWei(editJing.getText().toString());
		editJing=(EditText)findViewById(R.id.edtCalendarFootFontSize);
		Location2.setFootFontSize(editJing.getText().toString());
		
		setResult(RESULT_OK,null);
		super.finish();
	}
	
	private int bitIndex;
	private String checkedBits;
	private int loadMode;
	private void encodeCheckboxes()
	{
		// Call order fixes each box's position in the flag string, so reordering these calls pairs
		// boxes with the wrong saved flags.
		encodeCheckbox(R.id.x2yScreenCheck);
		bitIndex++;//保留标志位
		checkedBits+="0";

		encodeCheckbox(R.id.checkFootMoontime);		
		encodeCheckbox(R.id.checkFootJieqitime);	
		encodeCheckbox(R.id.checkFootKingNo);		
		encodeCheckbox(R.id.checkFootJieri);
		encodeCheckbox(R.id.checkFoli);
		encodeCheckbox(R.id.checkFootStar);
		encodeCheckbox(R.id.checkFootHuili);						
		encodeCheckbox(R.id.checkFootHuangli1);
		encodeCheckbox(R.id.checkFootHuangli2);
		encodeCheckbox(R.id.checkFootHuangli3);
		encodeCheckbox(R.id.checkFootHuangli4);
		encodeCheckbox(R.id.checkFootHuangli5);
		encodeCheckbox(R.id.checkFootHuangli6);
		encodeCheckbox(R.id.checkFootHuangli7);
        encodeCheckbox(R.id.checkFootSunIOTime);
        encodeCheckbox(R.id.checkFootMoonIOTime);
        encodeCheckbox(R.id.sunTimeCheck);

	}
    public void encodeCheckbox(int id)
    {
    	CheckBox checkbox = (CheckBox)this.findViewById(id);
		if(loadMode==0)//加载
		{
			// Loading reads Location2.checkFlags at bitIndex, so that string needs at least 19
			// characters for a full pass.
			checkbox.setChecked('1'==Location2.checkFlags.charAt(bitIndex));
			bitIndex++;
		}else
			checkedBits+=(checkbox.isChecked()?"1":"0");
    }
	
	//GPS获取位置后,交给处理器处理位置信息
	@Override
	public void onLocationChanged(Location location) {
			new LocationHandler(this,location).sendEmptyMessage(0);		
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}
	
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
