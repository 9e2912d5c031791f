/*
 * Sizes the day list only from the picked label's last character. It therefore relies on
 * buildMonthNames ending every label in 大 or 小, and it always returns the selection to the first
 * day.
 */
package almanac2;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import lunar.calc.LunarMonth;

//选择农历月份后,按大小月更新日期列表
class MonthSelectedListener implements AdapterView.OnItemSelectedListener
{
	private final Spinner spinner;
	private final View view;
	
	MonthSelectedListener(Spinner spinner,View view)
	{
		this.spinner = spinner;
		this.view = view;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> adv, View v, int pos, long id)
	{
		String s = spinner.getAdapter().getItem(pos).toString();
		
		//小月为29天
		//大月为30天
		String[] dayStr = new String[s.endsWith("大") ? 30 : 29];
		
		for (int i = 0; i < dayStr.length; i++)
			dayStr[i] = LunarMonth.dayNames[i];

		DatePickerHelper.fillSpinner((Spinner) view.findViewById(R.id.spinner2),dayStr,0);
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> arg0)
	{
		// nothing
	}
}
