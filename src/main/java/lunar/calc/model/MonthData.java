/*
 * Holds one Gregorian month as an array of LunarDate values plus the data needed to lay it out.
 */
package lunar.calc.model;

/**
 * 一个公历月，每天一个 LunarDate
 */
public class MonthData {
	public LunarDate[] days;
	public int dayCount;
	/** 1日的星期，0为星期日 */
	public int firstWeekday;
	/** 1949-10-01 以前的年号，其余为空 */
	public String eraName;
}
