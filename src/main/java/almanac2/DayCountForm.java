/*
 * Shows the signed number of days between two picked dates. Ok runs showResult, which uses
 * readDate to turn each picker into milliseconds at UTC midnight and then divides the difference
 * by the length of a day. Cancel closes the screen.
 */
package almanac2;

import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.TimeZone;

import ui.BaseActivity;

/**
 * 日期间隔窗口
 */
public class DayCountForm extends BaseActivity implements View.OnClickListener{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.daycount);

		this.findViewById(R.id.btnCancel).setOnClickListener(this);
		this.findViewById(R.id.btnOk).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch(id)
		{
			case R.id.btnCancel :
			finish();
			break;
			case R.id.btnOk :
			showResult();
			break;
		}
	}

	private void showResult()
	{
		long ms1 = readDate((DatePicker) findViewById(R.id.datePicker1));
		long ms2 = readDate((DatePicker) findViewById(R.id.datePicker2));
		// Both dates are UTC midnights, so the difference is a whole number of days, negative when
		// the second date comes first. 2024-01-01 to 2024-03-01 gives 60.
		long days = (ms2 - ms1) / 86400000L;
		String msg = String.format(getResources().getString(R.string.daycount_result), days);
		TextView tv = (TextView) findViewById(R.id.resultView);
		tv.setText(msg);
	}

	private long readDate(DatePicker dp)
	{
		// UTC has no daylight-saving shifts, so every day is exactly 86400000 ms and the division
		// never leaves a fraction.
		Calendar date = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		// clear() drops the time of day that getInstance fills in. Without it, the two values
		// would carry slightly different clock times, and the truncating division could lose a
		// day.
		date.clear();
		date.set(dp.getYear(), dp.getMonth(), dp.getDayOfMonth());
		return date.getTimeInMillis();
	}
}
