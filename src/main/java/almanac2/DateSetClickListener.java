/*
 * Handles OK in the date dialog. It reads whichever panel is active and reports through
 * OnDateSetListener with a null picker, a computed year (1 BC as 0), a zero-based month and the
 * day.
 */
package almanac2;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;
import lunar.calc.model.LunarDate;

class DateSetClickListener implements DialogInterface.OnClickListener
{
	private final View view;
	private final DatePickerDialog.OnDateSetListener listener;

	DateSetClickListener(View view,DatePickerDialog.OnDateSetListener listener)
	{
		this.view = view;
		this.listener = listener;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		RadioButton b = (RadioButton) view.findViewById(R.id.ChooseDateType0);
		
		//公历时间显示
		if (b.isChecked())
		{
			// The solar path goes through readDatePickers, so a day that cannot exist is
			// corrected, with a toast, before it is reported.
			int[] sd = DatePickerHelper.readDatePickers(view,false);
			listener.onDateSet(null, sd[0], sd[1], sd[2]);
		}else{//农历时间显示
			LunarDate f = DatePickerHelper.readLunarDate(view);
			if (f == null)
			{
				Toast.makeText(view.getContext(), "选择的日期不存在！", Toast.LENGTH_LONG).show();
				return;
			}
			// solarMonth is 1-based, so 1 is subtracted to match the solar path.
			listener.onDateSet(null, f.solarYear, f.solarMonth - 1, f.dayNumber);
		}
		//关闭对话框
		dialog.cancel();
	}
}
