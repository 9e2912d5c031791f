/*
 * Shows a dialog with a date picker and a 24-hour time picker, both set from a Calendar. On OK it
 * hands both pickers and the callback to DateTimeClickListener.
 */
package almanac2;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * 时间选择控件辅助类
 */
public class DateTimePickerDialog
{
	public static void showDateTimePicker(Context context, DateTimeCallback listener, Calendar currentTime)
	{
		AlertDialog.Builder build=new AlertDialog.Builder(context);
		build.setTitle(R.string.choosetime);

		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view=inflater.inflate(R.layout.choose_datetime,null);

		DatePicker dp1 = (DatePicker)view.findViewById(R.id.datePicker1);
		// Calendar.MONTH is zero-based, as DatePicker.init expects, so the month passes through
		// unshifted.
		dp1.init(currentTime.get(Calendar.YEAR),currentTime.get(Calendar.MONTH),
			currentTime.get(Calendar.DAY_OF_MONTH),null);
		
		TimePicker tp1 = (TimePicker)view.findViewById(R.id.timePicker1);
		tp1.setIs24HourView(true);
		// HOUR_OF_DAY gives 0-23, which matches the 24-hour view set above.
		tp1.setCurrentHour(currentTime.get(Calendar.HOUR_OF_DAY));
		tp1.setCurrentMinute(currentTime.get(Calendar.MINUTE));
		
		build.setView(view);
		build.setNegativeButton(R.string.cancel, null);
		build.setPositiveButton(R.string.ok, new DateTimeClickListener(dp1, tp1, listener));
		build.show();
	}

}
