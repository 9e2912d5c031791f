package almanac2;

import android.view.View;
import android.widget.EditText;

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
		// The typed number goes straight to updateLunarYear; non-numeric text throws from
		// parseInt.
		DatePickerHelper.updateLunarYear(view,iYear);
	}
}
