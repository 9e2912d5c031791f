/*
 * Carries one day's calendar data, filled field by field by DayPillarCalc.monthOf, plus an hour
 * chosen later. compute must run before getHourPillar, since it derives hourIndex and hourStem
 * from setHour's value or the device clock, and until then both stay 0. getGanZhiText and getNayin
 * build the month pillar from yearStem and monthBranch. getFestivals merges festivalText with
 * otherDays and solarTerm.
 */
package lunar.calc.model;

import java.util.Calendar;

import calendar.ganzhi.GanZhi;
import lunar.calc.LunarMonth;

/**
 * 一天的公历、农历、干支和节日信息
 */
public class LunarDate {
	// 公历
	public int solarYear;
	public int solarMonth;
	public int dayNumber;
	/** 0为星期日 */
	public int weekday;
	/** 当日0时的儒略日 */
	public double julianDay;

	// 农历
	public int lunarYear;
	public int month;
	public int day;
	public String leapMarker = "";
	public String lunarMonthName;
	public String dayName;
	public int monthDays;
	/** 该农历年的闰月，0为无 */
	public int leapMonth;
	public boolean isLeap;

	// 干支：年以立春为界，月以节为界
	public String yearName;
	public String yearBranchName;
	public int yearStem;
	public int yearBranch;
	/** 月支，寅为2 */
	public int monthBranch;
	public int dayStem;
	public int dayBranch;
	public String dayPillarText;
	/** 时支及其时干 */
	public int hourIndex;
	public int hourStem;

	/** 主要节日或节气 */
	public String festivalText = "";
	/** 节日类别的一个字 */
	public String tagText = "";
	/** 数九、三伏 */
	public String solarTerm = "";
	public String constellation;
	public int hijriYear;
	public int hijriMonth;
	public int hijriDay;
	/** 朔、上弦、望、下弦，当日没有为空 */
	public String moonPhase = "";
	public String moonPhaseTime = "";

	// 日历视图的缓存
	public boolean needsRefresh = true;
	public String cachedNumberText;
	public int numberOffset;
	public String cachedLunarLabel;
	public int cachedLabelOffset;
	public String infoHtml;
	public boolean infoCached;
	public PillarTable pillarTable;

	/**
	 * -1 means no hour has been set, so compute then reads the current hour.
	 */
	private int hourOfDay = -1;

	/** 其他纪念日：公历 MMDD、农历 LMMDD */
	private static final String[] otherDays = {
		"0315 国际消费者权益日", "0407 世界卫生日", "0422 世界地球日", "0512 国际护士节",
		"0531 世界无烟日", "0605 世界环境日", "0626 国际禁毒日", "1016 世界粮食日",
		"1201 世界艾滋病日", "L0303 上巳节", "L1001 寒衣节", "L1015 下元节"
	};

	public void setHour(int hourOfDay) {
		this.hourOfDay = hourOfDay;
	}

	/**
	 * 按设定的小时（未设定时取当前时间）求时支及其时干，23时起属下一日的子时
	 */
	public void compute() {
		int hour = hourOfDay >= 0 ? hourOfDay : Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		hourIndex = (hour + 1) / 2 % 12;
		// From 23:00 the 子 hour belongs to the next day and takes that day's stem. A 甲 day at 23
		// gives 1 * 2 + 0 = 2, 丙子, while at 0 it gives 甲子.
		int stem = hour >= 23 ? dayStem + 1 : dayStem;
		hourStem = (stem % 5 * 2 + hourIndex) % 10;
	}

	private String monthPillar() {
		// Follows the same rule as DayPillarCalc.pillars: the 寅 month's stem comes from the year
		// stem, stepped by the months since 寅.
		int stem = (yearStem % 5 * 2 + 2 + (monthBranch + 10) % 12) % 10;
		return LunarMonth.stems[stem] + LunarMonth.branches[monthBranch];
	}

	public String getGanZhiText() {
		return yearName + "年 " + monthPillar() + "月 " + dayPillarText + "日";
	}

	public String getNayin() {
		return GanZhi.findLine(yearName) + " " + GanZhi.findLine(monthPillar()) + " " + GanZhi.findLine(dayPillarText);
	}

	public String getHourPillar() {
		return LunarMonth.stems[hourStem] + LunarMonth.branches[hourIndex] + "时";
	}

	/**
	 * 当天所有的节日名称：主要节日、其他纪念日、数九三伏，以空格分隔
	 */
	public String getFestivals() {
		StringBuilder sb = new StringBuilder(festivalText);
		// Keys end with a space so that "0315 " cannot match a longer key. Lunar entries carry an
		// L prefix.
		String solarKey = String.format("%02d%02d ", solarMonth, dayNumber);
		String lunarKey = isLeap ? "" : String.format("L%02d%02d ", month, day);
		for (String entry : otherDays) {
			// On a leap day lunarKey is "", and startsWith("") is true for every entry, so the
			// !isLeap test keeps leap days from matching them all.
			if (entry.startsWith(solarKey) || !isLeap && entry.startsWith(lunarKey)) {
				append(sb, entry.substring(entry.indexOf(' ') + 1));
			}
		}
		append(sb, solarTerm);
		return sb.toString();
	}

	private static void append(StringBuilder sb, String text) {
		// Empty texts add nothing, so no stray spaces appear.
		if (text.length() > 0) {
			if (sb.length() > 0) {
				sb.append(' ');
			}
			sb.append(text);
		}
	}
}
