package almanac2;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;
import lunar.calc.DayPillarCalc;
import lunar.calc.model.LunarDate;

class YearInputListener implements View.OnClickListener
{
	private final View view;
	
	YearInputListener(View view)
	{
		this.view = view;
	}
	
	@Override
	public void onClick(View v)
	{
		//读取农历年份并更新农历选择部分
		int iYear;
		try
		{
			iYear = Integer.parseInt(((EditText) view.findViewById(R.id.editYear)).getText().toString());
		}
		catch (NumberFormatException e)
		{
			Toast.makeText(view.getContext(), R.string.AppConst_ERROR_YEAR, Toast.LENGTH_LONG).show();
			return;
		}
		// The typed number is a lunar year, BC shown one less as readLunarDate reads it; empty or
		// non-numeric text only shows the year message. The solar pickers move to its 正月初一, so
		// the solar date that updateLunarYear reads lies in that lunar year.
		LunarDate first = DayPillarCalc.fromLunar(iYear < 0 ? iYear + 1 : iYear, 1, 1, false);
		((CheckBox) view.findViewById(R.id.checkBox1)).setChecked(first.solarYear < 1);
		DatePickerHelper.setDatePickers(view, first.solarYear < 1 ? 1 - first.solarYear : first.solarYear,
				first.solarMonth - 1, first.dayNumber);
		DatePickerHelper.updateLunarYear(view,first.solarYear);
	}
}
