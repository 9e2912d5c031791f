package almanac2;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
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
		int iYear = Integer.parseInt(((EditText) view.findViewById(R.id.editYear)).getText().toString());
		// The typed number is a lunar year, BC shown one less as readLunarDate reads it; non-numeric
		// text throws from parseInt. The solar pickers move to its 正月初一, so the solar date that
		// updateLunarYear reads lies in that lunar year.
		LunarDate first = DayPillarCalc.fromLunar(iYear < 0 ? iYear + 1 : iYear, 1, 1, false);
		((CheckBox) view.findViewById(R.id.checkBox1)).setChecked(first.solarYear < 1);
		DatePickerHelper.setDatePickers(view, first.solarYear < 1 ? 1 - first.solarYear : first.solarYear,
				first.solarMonth - 1, first.dayNumber);
		DatePickerHelper.updateLunarYear(view,first.solarYear);
	}
}
