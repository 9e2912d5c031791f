/*
 * Looks up the 清宫表 for a picked birth date and conception date. onClick sends Ok to showResult and
 * Cancel to finish. showResult turns both picker dates into LunarDate values through readDate,
 * derives the mother's 虚岁 from their lunar years, and reads one character of TABLE by that age and
 * the conception lunar month. It shows either that result or an out-of-range message, and nothing
 * is kept between clicks.
 */
package almanac2;

import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import lunar.calc.DayPillarCalc;
import lunar.calc.model.LunarDate;
import ui.BaseActivity;
import yt.util.MessageUtils;

/**
 * 生男生女窗口：按清宫表，由母亲受孕时的虚岁和受孕的农历月份查男女
 */
public class BoySexForm extends BaseActivity implements View.OnClickListener{

	/**
	 * 清宫表: one row per age from 18 to 45 (虚岁), one character per lunar month 1 to 12.
	 */
	static final String[] TABLE = {
		"女男女男男男男男男男男男",	// 18
		"男女男女女男男男男男女女",	// 19
		"女男女男男男男男男女男男",	// 20
		"男女女女女女女女女女女女",	// 21
		"女男男女男女女男女女女女",	// 22
		"男男男女男男女女女男男女",	// 23
		"男女男男女男男女女女女女",	// 24
		"女男男女女男女男男男男男",	// 25
		"男女男女女男女男女女女女",	// 26
		"女男女男女女男男男男女男",	// 27
		"男女男女女女男男男男女女",	// 28
		"女男女女男男男男男女女女",	// 29
		"男女女女女女女女女女男男",	// 30
		"男女男女女女女女女女女男",	// 31
		"男女男女女女女女女女女男",	// 32
		"女男女男女女女男女女女男",	// 33
		"男女男女女女女女女女男男",	// 34
		"男男女男女女女男女女男男",	// 35
		"女男男女男女女女男男男男",	// 36
		"男女男男女男女男女男女男",	// 37
		"女男女男男女男女男女男女",	// 38
		"男女男男男女女男女男女女",	// 39
		"女男女男女男男女男女男女",	// 40
		"男女男女男女男男女男女男",	// 41
		"女男女男女男女男男女男女",	// 42
		"男女男女男女男女男男男男",	// 43
		"男男女男男男女男女男女女",	// 44
		"女男男女女女男女男女男男"	// 45
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.boysex);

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
		LunarDate birth = readDate((DatePicker) findViewById(R.id.datePicker1));
		LunarDate conception = readDate((DatePicker) findViewById(R.id.datePicker2));
		// 虚岁 counts the lunar year of birth as 1.
		int age = conception.lunarYear - birth.lunarYear + 1;
		// TABLE has rows only for ages 18 to 45, so any other age has to stop here before it
		// becomes an array index.
		if (age < 18 || age > 45)
		{
			MessageUtils.showMessage(this, R.string.boysex_out_of_range);
			return;
		}
		int month = conception.month;
		// Row is age - 18 and column is month - 1, so age 28 with the third lunar month reads
		// TABLE[10].charAt(2). A leap month reads the same column as the ordinary month of its
		// number, because LunarDate.month holds only the number.
		String sex = String.valueOf(TABLE[age - 18].charAt(month - 1));
		String msg = String.format(getResources().getString(R.string.boysex_result), age, month, sex);
		TextView tv = (TextView) findViewById(R.id.resultView);
		tv.setText(msg);
	}

	/**
	 * Builds the whole Gregorian month through DayPillarCalc.monthOf and takes the picked day by
	 * its position in that month.
	 */
	private LunarDate readDate(DatePicker dp)
	{
		// DatePicker months are 0-11, monthOf takes 1-12.
		return DayPillarCalc.monthOf(dp.getYear(), dp.getMonth() + 1).days[dp.getDayOfMonth() - 1];
	}
}
