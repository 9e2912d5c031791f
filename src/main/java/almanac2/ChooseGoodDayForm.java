/*
 * Collects two date-times, a birth time and a chosen time, each in a text field that opens a
 * date-time picker when tapped. Both fields start at the current time with seconds zeroed. The
 * tapped field's text is parsed back into the picker's starting value. OK posts a message to a
 * ChooseGoodDayHandler, and cancel closes the screen.
 */
package almanac2;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import calendar.CalendarUtils;
import ui.BaseActivity;

public class ChooseGoodDayForm extends BaseActivity implements
		View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.choose_good_day);
		
		//设置当前时间
		Calendar date = Calendar.getInstance();
		date.set(Calendar.SECOND, 0);
		String time = CalendarUtils.formatDateTime(date, true);
		
		TextView tv = (TextView) findViewById(R.id.birthTimeText);
		tv.setText(time);
		// The fields are made non-focusable so that a tap fires onClick and opens the picker
		// instead of a keyboard.
		tv.setFocusable(false);
		tv.setCursorVisible(false);
		
		tv = (TextView) findViewById(R.id.chooseTimeText);
		tv.setText(time);
		tv.setFocusable(false);
		tv.setCursorVisible(false);
		
		//事件绑定
		this.bindClickListener(R.id.birthTimeText);
		this.bindClickListener(R.id.chooseTimeText);
		this.bindClickListener(R.id.btnOk);
		this.bindClickListener(R.id.btnCancel);
	}

	/**
	 * A view missing from the layout is skipped instead of causing a null dereference.
	 */
	public void bindClickListener(int viewID) {
		View view = this.findViewById(viewID);
		if (view != null) {
			view.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.birthTimeText:
		case R.id.chooseTimeText:
			//打开时间选择窗口
			TextView tv = (TextView) this.findViewById(v.getId());
			Date date = parseDate(tv.getText().toString());
			
			Calendar current = Calendar.getInstance();
			current.setTime(date);
			DateTimeTextCallback onDateTimeSet = new DateTimeTextCallback(this,tv);
			DateTimePickerDialog.showDateTimePicker(this,
					onDateTimeSet, current);
			break;
		case R.id.btnOk:
			// The button's id is sent as the message's what value.
			handler.sendEmptyMessage(id);
			break;
		case R.id.btnCancel:
			finish();
			break;
		}
	}
	
	/*
	 * 根据文本格式 '2014-01-01 00:00:00'解析为Date，解析失败时返回当前时间
	 */
	public Date parseDate(String text)
	{
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try
		{
			return format.parse(text);
		}
		catch(ParseException e)
		{
			// Falling back to the current time keeps the picker usable when the field holds text
			// in another format.
			return Calendar.getInstance().getTime();
		}
	}

	Handler handler = new ChooseGoodDayHandler(this);
}
