/*
 * Holds the text tables other classes index by number: 天干 and 地支 from 0, 生肖 by branch, day names
 * by day - 1, and numerals by value, with numerals[0] empty. yearName shows astronomical years, so
 * -1 becomes 前2.
 */
package lunar.calc;

/**
 * 干支、生肖、农历日名等文字表
 */
public class LunarMonth {

	public static final String[] stems = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
	public static final String[] branches = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};
	public static final String[] branchLabels = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};
	public static final String[] dayNames = {
		"初一", "初二", "初三", "初四", "初五", "初六", "初七", "初八", "初九", "初十",
		"十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九", "二十",
		"廿一", "廿二", "廿三", "廿四", "廿五", "廿六", "廿七", "廿八", "廿九", "三十"
	};
	/** 按数值取：numerals[3] 为 "三" */
	public static final String[] numerals = {"", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二", "十三", "十四"};
	/** 十二时辰的俗称，子时起 */
	public static final String[] hourNames = {"夜半", "鸡鸣", "平旦", "日出", "食时", "隅中", "日中", "日昳", "晡时", "日入", "黄昏", "人定"};

	/**
	 * 年份文字，公元前用"前"：0 为 前1
	 */
	public static String yearName(int year) {
		return year > 0 ? String.valueOf(year) : "前" + (1 - year);
	}
}
