/*
 * Drives a date dialog with two panels. One has solar year, month and day pickers with a BC
 * checkbox; the other has a lunar year box and month and day spinners. Switching panels converts
 * the current selection into the other form, and OK reads whichever panel is active. Years exist
 * in two forms: a positive shown year plus the BC box, and a computed year in which 1 BC is 0 and
 * 100 BC is -99. Bad solar input is corrected with a toast rather than rejected.
 */
package almanac2;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;
import lunar.calc.DayPillarCalc;
import lunar.calc.LunarMonth;
import lunar.calc.LunarYear;
import lunar.calc.model.LunarDate;
import calendar.CalendarUtils;

import java.util.ArrayList;

/**
 * 日期选择控件辅助类
 */
public class DatePickerHelper
{
	//检查年份范围,公元前的年份转换为负数年份
	private static int normalizeYear(CheckBox checkbox, NumberPicker yearPicker, int defaultYear)
	{
		int year=defaultYear;
		
		// A negative year here is already in computed form: -99 becomes the shown year 100, the
		// box is checked, and the BC branch below turns it back into -99.
		if(defaultYear < 0){
			year=-(year-1);
			yearPicker.setValue(year);
			checkbox.setChecked(true);
		}		
		if (checkbox.isChecked())
		{
			if (year < 1 || year > 4713)
			{
				CalendarUtils.showCenterToast("输入的年份必须在1-4713之间");
				// Out-of-range input is not refused: both the picker and the result fall back to
				// year 1.
				year = 1;
				yearPicker.setValue(year);
			}
			// Shown BC year n maps to computed 1-n, so 1 BC gives 0 and 4713 BC gives -4712.
			year = -(year - 1);
		}
		else
		{
			if (year < 1 || year > 9999)
			{
				CalendarUtils.showCenterToast("输入的年份必须在1-9999之间");
				year = 1;
				yearPicker.setValue(year);
			}
		}
		
		return year;
	}
	
	//显示日期选择控件
	public static void showDatePicker(Context context, DatePickerDialog.OnDateSetListener listener,int year, int month, int day)
	{
		AlertDialog.Builder build = new AlertDialog.Builder(context);
		build.setTitle(R.string.chooseDate);

		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The lunar panel starts hidden, and its year box and spinners stay empty until the lunar
		// radio button or the year button fills them.
		View view = inflater.inflate(R.layout.choose_date, null);
		
		// 初始化日期选择器
		setDatePickers(view, year, month, day);
		
		// 添加日期类型切换按钮事件捕获
		bindTypeButtons(view);
		// 显示公历
		view.findViewById(R.id.chooseDatePanel1).setVisibility(View.GONE);
		// 为农历年份输入框添加按钮事件捕获
		view.findViewById(R.id.button1).setOnClickListener(new YearInputListener(view));
		
		build.setView(view);
		// 添加按钮事件捕获
		build.setNegativeButton(R.string.cancel, null);
		// OK reports the date in DatePickerDialog's form: computed year, zero-based month, then
		// day.
		build.setPositiveButton(R.string.ok, new DateSetClickListener(view, listener));
		// 显示选择日期对话框
		build.show();
	}
	
	
	//读取选择的农历时间
	//根据选择的农历时间,获取公历时间,保存到view
	public static void syncLunarFields(View view)
	{
		//根据view获取农历时间
		LunarDate f = readLunarDate(view);	

			
		// A lunar choice with no solar match leaves the solar pickers as they were.
		if (f == null)
		{
			Toast.makeText(view.getContext(), "选择的日期不存在！", Toast.LENGTH_LONG).show();
			return;
		}
		
		CheckBox bcYear = (CheckBox) view.findViewById(R.id.checkBox1);
		if (f.solarYear < 1)
		{
			// A year below 1 becomes the positive BC display year. f.solarMonth is 1-based, hence the
			// -1 below.
			f.solarYear = -(f.solarYear - 1);
			bcYear.setChecked(true);
		}
		else 
			bcYear.setChecked(false);

		//按照自身时间信息，保存到view
		setDatePickers(view, f.solarYear, f.solarMonth - 1, f.dayNumber);
	}
	
	
	//更新农历年份选择部分的内容
	public static void updateLunarYear(View view,int year)
	{

		//读取view中时间信息
		int[] time = readDatePickers(view, true);

		//按照时间信息,获取对应的农历
		CheckBox bcYear = (CheckBox) view.findViewById(R.id.checkBox1);
		// The solar date on the pickers selects the lunar date shown. monthOf takes a one-based
		// month, so the zero-based month gets one added. The days array is zero-based, so the day
		// has one taken away.
		LunarDate lunarDate = DayPillarCalc.monthOf(year, time[1] + 1).days[time[2] - 1];
		int now = lunarDate.lunarYear;
		
		//是否需要调整
		if (bcYear.isChecked())
			now  = now - 1;
		((EditText) view.findViewById(R.id.editYear)).setText(String.valueOf(now));
		
		//初始化月份列表
		Spinner spinner = (Spinner) view.findViewById(R.id.spinner1);
		// For example, take month 5 in a year whose leap month follows month 4. The labels run 正
		// to 四, then the leap 四, then 五, so index 5 is selected.
		String[] monthStr=buildMonthNames(lunarDate);		
		// A leap month before the date, or the date's own leap month, adds one label before it.
		fillSpinner(spinner,monthStr,lunarDate.month - 1
				+ (lunarDate.isLeap || lunarDate.leapMonth > 0 && lunarDate.month > lunarDate.leapMonth ? 1 : 0));
		// The listener is attached after the month spinner is filled. When the month changes, it
		// refills the day spinner with 29 or 30 days.
		bindMonthSpinner(view,spinner);
	
		//初始化日期列表
		spinner = (Spinner) view.findViewById(R.id.spinner2);
		// The day list has exactly the month's length, so position p stands for day p+1.
		String[] dayStr=new String[lunarDate.monthDays];
		for(int i=0;i<dayStr.length;i++)
			dayStr[i]=LunarMonth.dayNames[i];		
		fillSpinner(spinner,dayStr,lunarDate.day - 1);
	}

	public static void setDatePickers(View view, int y, int m, int d)
	{
		CheckBox bcYear = (CheckBox) view.findViewById(R.id.checkBox1);
		NumberPicker yearPicker = (NumberPicker) view.findViewById(R.id.yearPicker);
		yearPicker.setMaxValue(9999);
		yearPicker.setMinValue(1);
		yearPicker.setValue(y);
		// The year comes in its shown form. normalizeYear then checks it against the BC box and
		// the range, and may reset the picker to 1.
		y=normalizeYear(bcYear, yearPicker, y);
	
		// 初始化月份选择器
		NumberPicker monthPicker = (NumberPicker) view.findViewById(R.id.monthPicker);
		monthPicker.setMaxValue(12);
		monthPicker.setMinValue(1);
		// m is zero-based, as in Calendar, while the picker shows 1-12.
		monthPicker.setValue(m + 1);
	
		// 初始化日期选择器
		NumberPicker dayPicker = (NumberPicker) view.findViewById(R.id.dayPicker);
		// Every month allows day 31 here; impossible dates are corrected only when readDatePickers
		// reads them back.
		dayPicker.setMaxValue(31);
		dayPicker.setMinValue(1);
		dayPicker.setValue(d);
	}

	public static void bindMonthSpinner(View view,Spinner spinner)
	{
		spinner.setOnItemSelectedListener(new MonthSelectedListener(spinner,view));
	}
	
	public static void fillSpinner(Spinner spinner,String[] source,int currentPosition)
	{
		//用数组创建适配器
		ArrayAdapter<String> adapter=new ArrayAdapter<String>(CalendarUtils.activity,android.R.layout.simple_spinner_item,source);
		//设置下拉列表样式
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		//选择某项
		spinner.setSelection(currentPosition,true);
	}

	public static int[] readDatePickers(View view,boolean isLunar)
	{
		// 判断用户是否为公元前的日期
		CheckBox bc = (CheckBox) view.findViewById(R.id.checkBox1);
	
		// 读取用户选择的年份
		NumberPicker yearPicker = (NumberPicker) view.findViewById(R.id.yearPicker);
		// Each picker loses focus before its value is read, so a value still being typed in is
		// committed first.
		yearPicker.clearFocus();
		int selectedYear = yearPicker.getValue();
		
		// 检查年份范围是否合法，及如果是公元前年份就减1
		selectedYear=normalizeYear(bc, yearPicker, selectedYear);
		
		// 读取用户选择的月份
		NumberPicker monthPicker = (NumberPicker) view
				.findViewById(R.id.monthPicker);
		monthPicker.clearFocus();
		int selectedMonth = monthPicker.getValue();
	
		// 读取用户选择的日子
		NumberPicker dayPicker = (NumberPicker) view
				.findViewById(R.id.dayPicker);
		dayPicker.clearFocus();
		int selectedDay = dayPicker.getValue();
	
		// 检查日期合法性，及修正
	
		// 2月
		if (selectedMonth == 2)
		{
			// 一般要修正的是29-31日
			if (selectedDay > 29)
			{
				Toast.makeText(
					view.getContext(),
					"错误：2月份最多29天！已强制纠正到28日！",
					Toast.LENGTH_LONG).show();
				selectedDay = 28;
			}
			// 只有闰年时才允许29日（1582年以前按儒略历）
			else if (selectedDay == 29 && DayPillarCalc.monthOf(selectedYear, 2).dayCount < 29)
			{
				Toast.makeText(
					view.getContext(),
					"错误：2月份不是闰月，最多28天！已强制纠正到28日！",
					Toast.LENGTH_LONG).show();
				selectedDay = 28;
			}
		}
	
		else
		{
			// October 5-14 of 1582 do not exist in the calendar, so any of them becomes the 1st;
			// this check runs only for months other than February.
			if (selectedYear == 1582 && selectedMonth == 10 && selectedDay > 4 && selectedDay < 15)
			{
				Toast.makeText(
					view.getContext(),
					"错误：由于历法原因，1582年10月少10天，你输入的日子不存在！已强制纠正到1日！",
					Toast.LENGTH_LONG).show();
				selectedDay = 1;
			}
			// Day 31 becomes 30 in April, June, September and November; no other month is capped
			// here.
			if (selectedDay == 31)
				if (selectedMonth == 4 || selectedMonth == 6 || selectedMonth == 9
						|| selectedMonth == 11)
				{
					selectedDay = 30;
					Toast.makeText(view.getContext(), "错误：你输入的日期当月最大是30天！已强制纠正为30日！",
							Toast.LENGTH_LONG).show();
				}
		}
		// The month goes out zero-based, for example March as 2, which is the form onDateSet and
		// setDatePickers expect.
		return new int[] { selectedYear, selectedMonth - 1, selectedDay };
	}

	public static String[] buildMonthNames(LunarDate lunarDate)
	{
		// Labels start at 正 and each is an optional leap prefix, the month name, 月, then 大 for
		// months over 29 days or 小 otherwise. If no second 正 turns up in this year's data, next
		// year's months before its 正 are appended. The list then runs from 正 to the month before
		// the next 正.
		ArrayList<String> monthstrs = new ArrayList<String>(13);
		LunarYear m;
		String s;
		
		boolean hasLunarM1 = false;
		boolean hasNextM1 = false;
		int n, i;

		m = LunarYear.get(lunarDate.lunarYear);
		// Scanning stops at the first month that starts after solarTermDays[24].
		for (i = 0; i < 14; i++)
		{
			// 超出本年节气范围时结束
			if (m.monthStarts[i + 1] > m.solarTermDays[24])
				break;
		
			// 当前月是闰月
			s = "";
			n = m.leapMonth;
			// leapMonth is compared with the array index i, so only the entry at that index gets
			// the prefix.
			if (n != 0 && i == n)
				/*农历中的闰月*/
				s = DayPillarCalc.leapPrefix;
		
			// 从正月开始加入列表，再次遇到正月时做标记
			if (hasLunarM1)
			{
				// A second 正 is still added; the flag only records that next year's months need
				// not be appended.
				if ("正".equals(m.monthNames[i]))
					hasNextM1 = true;
			}
			else
				//第一月为正月
				if (!"正".equals(m.monthNames[i]))
					continue;
				else
					hasLunarM1 = true;
			s += m.monthNames[i];
			s+="月";
			//添加大小月
			s += (m.monthLengths[i] > 29) ? "大" : "小";
			monthstrs.add(s);
		}
		
		if (!hasNextM1)
		{
			m = LunarYear.get(lunarDate.lunarYear + 1);
			//从下一年的数据中补充正月之前的月份
			for (i = 0; i < 14; i++)
			{
				if ("正".equals(m.monthNames[i]))
					break;
				s = "";
				n = m.leapMonth;
				if (n != 0 && i == n)
					s = DayPillarCalc.leapPrefix;
				//闰月
				s += m.monthNames[i];
											
				s+="月";
			
				s += (m.monthLengths[i] > 29) ? "大" : "小";
				monthstrs.add(s);
			}
		}
		
		//转换为字符串数组
		String[] t = new String[monthstrs.size()];
		for (i = 0; i < t.length; i++)
			t[i] = monthstrs.get(i);
		
		return t;
	}

	// 添加日期类型切换按钮事件捕获
	private static void bindTypeButtons(View view)
	{
		//设置单选按钮
		DateTypeClickListener listener=new DateTypeClickListener(view);
		((RadioButton) view.findViewById(R.id.ChooseDateType0))
				.setOnClickListener(listener);
		((RadioButton) view.findViewById(R.id.ChooseDateType1))
				.setOnClickListener(listener);
	}

	// 读取用户选择的农历日子
	static LunarDate readLunarDate(View view)
	{
		// Rebuilds a date from the lunar panel by passing year, month number, day and leap flag to
		// DayPillarCalc.fromLunar, and hands back its result, which may be null.
		String text;
	
		text = ((EditText) view.findViewById(R.id.editYear)).getText()
				.toString();
		// Empty or non-numeric text gives no date, like a date that does not exist. A negative
		// value n means year n+1, so -101 becomes -100.
		int selectedY;
		try
		{
			selectedY = Integer.parseInt(text);
		}
		catch (NumberFormatException e)
		{
			return null;
		}

		// 公元前年份要减1
		if (selectedY < 0)
			selectedY++;
		
		Spinner spinner = (Spinner) view.findViewById(R.id.spinner1);
		// The month number is the count of non-leap labels up to the selected one, and isLeap ends
		// as the state of the selected label. With 正, 二, 三, 四 and a leap 四, position 4 gives month
		// 4, leap.
		boolean isLeap = false;
		//位置编号
		int position = spinner.getSelectedItemPosition();
 		int selectedM = 0;

		
		//统计到所选位置为止的非闰月个数
		for (int i = 0; i <= position; i++)
		{
			text = spinner.getAdapter().getItem(i).toString();
			//判断是否闰月
			isLeap=text.startsWith(DayPillarCalc.leapPrefix);
			if (!isLeap)
				++selectedM;
		}
		
		// With nothing selected the position is -1, the loop does not run, and month 1 is used.
		if (selectedM == 0)
			selectedM = 1;
		spinner = (Spinner) view.findViewById(R.id.spinner2);
		int selectedD = spinner.getSelectedItemPosition() + 1;

		return DayPillarCalc.fromLunar(selectedY, selectedM, selectedD, isLeap);
	}
}
