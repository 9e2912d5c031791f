/*
 * Builds and shows an HTML detail page for one solar day, with a button that opens the Huangli
 * screen for that same day. buildDayInfo must run before the form is used: it stores the month
 * data and the year, month and day in static fields, which onClick later passes to
 * HuangliForm.buildArguments. onDestroy clears the month data. The page covers calendar names,
 * moon phases, festivals, taboos, a day pillar chart for the current clock time, and location
 * details from Location2.
 */
package almanac2;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import java.util.Calendar;

import calendar.CalendarUtils;
import calendar.FestivalData;
import calendar.HealthTaboos;
import lunar.calc.DayPillarCalc;
import lunar.calc.model.LunarDate;
import lunar.calc.model.MonthData;
import lunar.calc.LunarMonth;
import yt.common.Location2;

/**
 * 某一天的信息显示窗口
 */
public class DayInfoForm extends MsgForm
{

	/**
	 * 打开日详情窗口
	 */
	public static void showDayInfo(Activity current, int titleID, String msg, Boolean isHtml)
	{
		// Launches MsgForm's screen with this subclass, so the onCreate below adds the extra
		// button.
		MsgForm.launch(current, titleID, msg, isHtml, DayInfoForm.class, null);
	}

	/**
	 * 创建按钮窗口，增加一个查看黄历的按钮
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Button btnOk = (Button) findViewById(R.id.btnOk);
		btnOk.setVisibility(View.VISIBLE);
		btnOk.setOnClickListener(this);
		btnOk.setText(R.string.huangli);

	}

	/**
	 * 按钮点击事件处理(打开黄历窗口)
	 */
	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		switch(id)
		{
			case R.id.btnOk :
			// Uses the static values from the last buildDayInfo call, so it opens the day whose
			// page was built last.
			Bundle arguments = HuangliForm.buildArguments(this, almanac, year, month, day);
			HuangliForm.startHuangli(this, arguments);
			break;
			default :
			super.onClick(v);
			break;
		}
	}

	/**
	 * 生成日详情HTML
	 */
	public static String buildDayInfo(MonthData almanacs, int dayYear, int dayMonth, int dayItem)
	{
		DayInfoForm.almanac = almanacs;
		year = dayYear;
		month = dayMonth;
		day = dayItem;

		StringBuilder sb = new StringBuilder();
		sb.append("<font color=\"navy\">公历：</font>");
		sb.append(LunarMonth.yearName(dayYear));
		sb.append("年");
		sb.append(dayMonth);
		sb.append("月");
		sb.append(dayItem);
		sb.append("日");
		// days is indexed from zero, so day 1 is index 0. compute runs before any of the day's
		// fields are read.
		LunarDate alm = almanacs.days[dayItem - 1];
		alm.compute();

		// The year followed by a zero-padded month and day gives a number such as 19491001 for 1
		// Oct 1949. Any earlier day, such as 19490930, gets the era name line.
		int yearMonthDay = Integer.valueOf(String.format(
				dayYear + "%02d%02d", dayMonth, dayItem));
		if (dayYear < 1949 || yearMonthDay < 19491001)
		{
			sb.append("<br/><font color=\"navy\">年号：</font>");
			sb.append(almanacs.eraName);
		}

		sb.append("<br/><font color=\"navy\">农历纪年：</font>");
		sb.append(alm.lunarYear);
		sb.append("年");
		sb.append(alm.leapMarker);
		sb.append(alm.lunarMonthName);
		sb.append("月");
		sb.append(alm.dayName);
		sb.append("<br/><font color=\"navy\">干支纪年：</font>");
		sb.append(alm.getGanZhiText());
		sb.append("<br/><font color=\"navy\">干支纳音：</font>");
		sb.append(alm.getNayin());

		String moonPhase = buildMoonPhases(almanacs);
		sb.append("<p><font color=\"navy\">月相信息：</font><br/>");
		sb.append(moonPhase);
		sb.append("<br/><font color=\"navy\">星座：</font>");
		sb.append(alm.constellation);
		sb.append("<br/><font color=\"navy\">回历：</font>");
		sb.append(alm.hijriYear);
		sb.append("年");
		sb.append(alm.hijriMonth);
		sb.append("月");
		sb.append(alm.hijriDay);
		sb.append("日");
		
		String festival = alm.getFestivals();
		if (festival.length() > 0)
		{
			sb.append("<br/><font color=\"navy\">节日：</font>");
			sb.append(festival);
		}
		
		String festival2 = FestivalData.buildLunarInfo(alm, null);
		if (festival2.length() > 0)
		{
			sb.append("<br/><font color=\"navy\">佛教节日：</font>");
			sb.append(festival2);
		}
		
		String blessInfo = HealthTaboos.build(alm);
		if (blessInfo.length() > 0)
		{
			sb.append("<br/><font color=\"navy\">寿康禁忌：</font>");
			sb.append(blessInfo);
		}

		// 增加日柱信息
		Calendar current = CalendarUtils.currentCalendar();
		int hour = current.get(Calendar.HOUR_OF_DAY);
		int minute = current.get(Calendar.MINUTE);
		int second = current.get(Calendar.SECOND);
		String dayPillar = DayPillarCalc.baziChart(Location2.longitude,
				dayYear, dayMonth, dayItem, hour, minute, second,
				false);
		sb.append("</p>");
		sb.append("<p>");
		sb.append(dayPillar);
		sb.append("</p>");

		// 按当前位置的经纬度追加信息
		int julianDay = (int) alm.julianDay;
		String sfInfo = DayPillarCalc.buildLocationInfo(julianDay, Location2.longitude, Location2.latitude, Location2.placeName);
		sb.append(sfInfo);

		return sb.toString();
	}

	/**
	 * 生成月相信息（朔、望、上弦、下弦）
	 */
	public static String buildMoonPhases(MonthData almanac)
	{
		// New and full moons go into the first buffer and quarter moons into the second. The
		// result therefore lists them in two groups joined by one <br/>.
		StringBuffer moonPhase = new StringBuffer();
		StringBuffer moonPhase2 = new StringBuffer();
		for (int i = 0; i < almanac.dayCount; i++)
		{
			LunarDate alm = almanac.days[i];
			int day = i + 1;
			// 朔望
			if ("朔".equals(alm.moonPhase) || "望".equals(alm.moonPhase))
			{
				if (moonPhase.length() > 0)
				{
					moonPhase.append("<br/>");
				}

				// For example, a new moon on day 3 reads "3日", then the time text, then "朔月".
				moonPhase.append(day);
				moonPhase.append("日");
				moonPhase.append(alm.moonPhaseTime);
				moonPhase.append(alm.moonPhase);
				moonPhase.append("月");
			}

			// 弦
			if ("上弦".equals(alm.moonPhase) || "下弦".equals(alm.moonPhase))
			{
				if (moonPhase2.length() > 0)
				{
					moonPhase2.append("<br/>");
				}
				moonPhase2.append(day);
				moonPhase2.append("日");
				moonPhase2.append(alm.moonPhaseTime);
				moonPhase2.append(alm.moonPhase);
			}
		}

		moonPhase.append("<br/>");
		moonPhase.append(moonPhase2.toString());
		return moonPhase.toString();
	}

	@Override
	protected void onDestroy()
	{
		// Drops the static reference to the month data when the screen closes. The year, month and
		// day values stay set.
		DayInfoForm.almanac = null;
		super.onDestroy();
	}

	// 以下为传递的参数
	private static MonthData almanac;// 年历
	private static int year;// 公历年
	private static int month;// 公历月
	private static int day;// 公历日
}
