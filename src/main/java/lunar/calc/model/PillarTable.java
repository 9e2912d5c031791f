/*
 * Carries the four pillars of one moment as text, together with the stem and branch indices of the
 * day and hour, the pillars of all twelve hours and the day's nayin index. It has no behaviour;
 * whoever builds it fills the fields.
 */
package lunar.calc.model;

/**
 * 某一时刻的四柱
 */
public class PillarTable {
	public String yearPillar;
	public String monthPillar;
	public String dayPillar;
	public String hourPillar;
	/** 真太阳时 HH:MM:SS */
	public String solarTime;
	/** 当日十二时辰的干支 */
	public String[] hourPillars;
	public int hourIndex;
	/** 日干、日支 */
	public int dayStem;
	public int dayBranch;
	/** 时干、时支 */
	public int hourStem;
	public int hourBranch;
	public int yearBranchIndex;
	/** 日柱纳音序号 0-29 */
	public int elementIndex;
}
