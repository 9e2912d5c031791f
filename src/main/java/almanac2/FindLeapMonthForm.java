/*
 * Reads a start year and a year count, checks them, and starts a LeapMonthTask that writes into
 * the result view. The year field starts at the current year. The parsed values are stored in
 * startYear and yearCount before the task is started with this activity.
 */
package almanac2;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Calendar;

import ui.BaseActivity;
import yt.util.MessageUtils;

/**
 * 查找闰月的窗体
 */
public class FindLeapMonthForm extends BaseActivity implements View.OnClickListener{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.findleapmonth);
		
		this.findViewById(R.id.btnCancel).setOnClickListener(this);
		this.findViewById(R.id.btnOk).setOnClickListener(this);
		
		//增加默认年份为当前年份
        EditText yearEdit = (EditText) findViewById(R.id.yearEdit);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        yearEdit.setText(year + "");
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
				search();
				break;
		}
	}
	
	int startYear;
	int yearCount;
	
	/**
	 * 查找闰月处理
	 */
	private void search()
	{
		EditText yearEdit = (EditText) findViewById(R.id.yearEdit);
		EditText yearCountEdit = (EditText) findViewById(R.id.yearCountEdit);
		
		String tmp = yearEdit.getText().toString();
		String tmpCount = yearCountEdit.getText().toString();
		String msgError = null;
		// An empty field is reported at once. Later checks overwrite msgError, so only the last
		// failure is shown.
		if(tmp.length() == 0 || tmpCount.length() == 0)
		{
			MessageUtils.showMessage(this, "年份或年数不能为空，请重新输入！");
			return;
		}
		
		try
		{
			startYear = Integer.parseInt(tmp);
			// Accepted years run from -4713 to 9999.
			if(startYear < -4713 || startYear > 9999)
			{
				msgError = this.getString(R.string.AppConst_ERROR_YEAR);
			}
		}
		catch(Exception e)
		{
			msgError = "年份错误，请重新输入！";
		}
		
		try
		{
			// For example, year "abc" with count "0" fails both checks, and the count's range
			// message is the one that appears.
			yearCount = Integer.parseInt(tmpCount);
			// Counts from 1 to 100 are accepted.
			if(yearCount < 1 || yearCount > 100)
			{
				msgError = "年数必须输入1-100之间的数字，请重新输入！";
			}
		}
		catch(Exception e)
		{
			msgError = "年数错误，请重新输入！";
		}
		
		if(msgError != null)
		{
			MessageUtils.showMessage(this, msgError);
			return;
		}
		
		TextView out = (TextView) findViewById(R.id.resultView);
		// The task gets this activity in its constructor and the result view as its execute
		// argument.
		new LeapMonthTask(this).execute(out);
	}
}
