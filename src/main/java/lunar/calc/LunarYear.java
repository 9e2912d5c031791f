/*
 * Adapts one com.nlf.calendar lunar year into parallel arrays by month position, which
 * DayPillarCalc.monthOf and fromLunar scan. Month starts move back half a day to match the
 * midnight values they are compared with. leapMonth keeps the leap month's position. solarTermDays
 * starts at the previous year's 冬至 (index 21).
 */
package lunar.calc;

import java.util.List;

/**
 * 一个农历年的月首和节气，从正月前的十一月起共15个月
 */
public class LunarYear {
	/** 各月初一0时的儒略日 */
	public double[] monthStarts;
	/** 上年冬至至本年冬至的25个中气、节气时刻（儒略日） */
	public double[] solarTermDays = new double[25];
	/** 闰月在数组中的位置，0为无 */
	public int leapMonth;
	/** 月名，闰月重复前一月的名称 */
	public String[] monthNames;
	public int[] monthLengths;

	public static LunarYear get(int lunarYear) {
		LunarYear y = new LunarYear();
		List<com.nlf.calendar.LunarMonth> months = com.nlf.calendar.LunarYear.fromYear(lunarYear).getMonths();
		int n = months.size();
		y.monthStarts = new double[n];
		y.monthNames = new String[n];
		y.monthLengths = new int[n];
		for (int i = 0; i < n; i++) {
			com.nlf.calendar.LunarMonth m = months.get(i);
			y.monthStarts[i] = m.getFirstJulianDay() - 0.5;
			y.monthNames[i] = DayPillarCalc.monthName(Math.abs(m.getMonth()));
			y.monthLengths[i] = m.getDayCount();
			if (m.isLeap()) {
				y.leapMonth = i;
			}
		}
		for (int i = 0; i < 25; i++) {
			y.solarTermDays[i] = DayPillarCalc.termJulianDay(lunarYear - 1, 21 + i);
		}
		return y;
	}
}
