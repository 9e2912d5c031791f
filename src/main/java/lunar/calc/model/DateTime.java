/*
 * Plain holder filled by JulianDay.toDateTime, and second carries whole seconds.
 */
package lunar.calc.model;

/**
 * 一个时刻（北京时间），节气时刻另带名称
 */
public class DateTime {
	public int year;
	public int month;
	public int day;
	public int hour;
	public int minute;
	public double second;
	public String name;
}
