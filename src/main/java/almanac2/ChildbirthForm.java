/*
 * Estimates a birth date by adding a day count, typed in a text field, to a date picked in a
 * DatePicker. It shows the resulting date, the days passed since the picked date and the days
 * remaining, as HTML in the result view.
 */
package almanac2;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

import calendar.CalendarUtils;
import ui.BaseActivity;
import yt.util.MessageUtils;

/**
 * 生育卜算窗口
 */
public class ChildbirthForm extends BaseActivity implements View.OnClickListener{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.childbirth);
		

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
		DatePicker dp = (DatePicker) findViewById(R.id.datePicker1);
		Calendar date = this.readDate(dp);
		EditText dayCount = (EditText) findViewById(R.id.dayCount);
		String days = dayCount.getText().toString();
		// An empty count shows a prompt and stops before the text is parsed.
		if(days.length() == 0)
		{
			MessageUtils.showMessage(this, R.string.ageIsNull);
			return;
		}
		int age = Integer.parseInt(days);
		long ms1 = date.getTime().getTime();
		// Whole days are added in milliseconds: for example, 280 days adds 280 × 86400000 ms to
		// the picked date's time.
		long ms2 = ms1 + (86400000L * age);//出生日期
		date.setTime(new Date(ms2));
		String birthday = CalendarUtils.formatDate(date, true);
		
		long now = System.currentTimeMillis();
		// For example, a date 10 days ago with age 280 shows 10 passed and 270 left.
		int current = (int) ((now - ms1) / 86400000L);//距所选日期已过天数
		
		String msg = String.format(getResources().getString(R.string.childbirthResult),
				birthday, current, age - current);
		TextView tv = (TextView) findViewById(R.id.resultView);
		tv.setText(Html.fromHtml(msg));
	}
	
	/**
	 * Copies year, month and day from the picker into a fresh calendar. Both use zero-based
	 * months, so the month needs no shift. The time of day is then reset so that day counts start
	 * from the day itself.
	 */
	public Calendar readDate(DatePicker dp)
	{
		Calendar date = CalendarUtils.currentCalendar();
		date.set(Calendar.YEAR, dp.getYear());
		date.set(Calendar.MONTH, dp.getMonth());
		date.set(Calendar.DAY_OF_MONTH, dp.getDayOfMonth());
		CalendarUtils.resetTimeOfDay(date);
		return date;
	}
}
