/*
 * Builds an HTML almanac report for one moment into a StringBuilder, mostly one paragraph per
 * entry through appendEntry. buildAlmanac reads the date fields from the Calendar and computes the
 * four pillars at Location2.longitude. It then appends, in output order, the clock and true solar
 * times, the lunar date, the pillars, the flying stars, the month's solar terms, direction lookups
 * and fixed notes, and ends with the checks in addDailyTaboos. The find helpers scan the static
 * text tables by substring and cut each answer out of the matched entry by character position, so
 * the layout of those tables is part of how they work.
 */
package almanac;

import calendar.almanac.Almanac;
import calendar.almanac.AlmanacNotes;
import calendar.ganzhi.GanZhi;
import lunar.calc.DayPillarCalc;
import lunar.calc.JulianDay;
import lunar.calc.LunarMonth;
import lunar.calc.model.DateTime;
import lunar.calc.model.LunarDate;
import lunar.calc.model.PillarTable;
import ralsavo.RalsaVoChart;
import ralsavo.SittingDirection;
import almanac2.HuangliForm;
import yt.chart.HourChart;
import yt.common.Location2;

import java.util.Calendar;

/**
 * Holds only static tables and static methods, with no instance state.
 */
public class AlmanacData {
	
	/**
	 * Each entry is a three-branch group, then "马在", then a two-character direction; the finders
	 * return the last two characters, so the direction must stay at the end.
	 */
	public static final String[] horseDirections = {"申子辰马在东北", " 寅午戌马在西南", "巳酉丑马在西北", "亥卯未马在东南"};
	public static final String[] horseFacingDirections = {"申子辰马在正西", " 寅午戌马在正东", "巳酉丑马在正南", "亥卯未马在正北"};
	/**
	 * Same layout rule as the horse tables: a stem or stem pair first and the two-character
	 * direction last.
	 */
	public static final String[] stemDirections = {"甲禄在东北", "乙禄在正东", "丙戊禄在东南", "丁己禄在正南", "庚禄在西南", "辛禄在正西", "壬禄在西北", "癸禄在正北"};
		
	/**
	 * Each entry is two stems, "在", then two branches; findXunBranch relies on the stems being in
	 * the first two positions.
	 */
	public static final String[] xunBranches = {"甲戊在丑未", "乙己在子申", "丙丁在酉亥", "壬癸在卯巳", "庚辛在寅午"};
	/**
	 * Each entry is three branches followed by "年煞在", so the text from index 6 on is the direction
	 * part.
	 */
	public static final String[] nianShenDirections = {"申子辰年煞在南方、巳午未方", "寅午戌年煞在北方、亥子丑方", "巳酉丑年煞在东方、寅卯辰方", "亥卯未年煞在西方、申酉戌方"};
	
	/**
	 * Twelve directions, read by the year branch index in buildAlmanac, so that index must be 0 to
	 * 11.
	 */
	public static final String[] monthDirections = {"正北", "东北", "东北", "正东", "东南", "东南", "正南", "西南", "西南", "正西", "西北", "西北"};
	/**
	 * Each text begins with the officer character, "日" and "︰", which findDayOfficerText strips by
	 * dropping the first three characters.
	 */
	public static final String[] dayOfficerTexts = {
		"建日︰建者,健也。属于健旺之气。宜见官、练武艺、教马吉、农历四月、五月、七月及十一月不宜作远行出发的日子、忌落葬、否则，子孙出愚蠢、沉迷酒色之人。建日属于不利的日子。",
		"除日︰除者除也，有除旧生新之义。宜进行一个医疗序程的开始，捉贼、治鬼、驱邪、断白蚁、塞鼠穴，告贪官或犯法之人大吉。但最忌上任当官、结婚、葬埋、开张、搬迁、动土、远行的出发日子。不过，除日属于吉星，结婚、葬埋、修造（装修）亦作吉论。",
		"满日︰丰豫盈溢之象。故宜造货仓，安设保险箱大吉。此星名土瘟，忌动土、葬埋。农历正、四、七、十月忌搬迁及开张大凶。",
		"平日︰绳纠齐一之义，宜行船、打猎、装修、除灾、结婚吉，造葬用平日，只属平平。",
		"定日︰定者，死气也。忌搬迁、开张、种植物凶。但宜安床、祈福、结婚大吉。",
		"执日︰执者，固执之谓，有威仪权势，宜捕贼擒凶、结婚吉。除非为年破，否则不算是凶日。",
		"破日︰破者，刚旺破败，凡事耗凶。最忌结婚、开张、交易，原则上是诸事不宜。但以下的行事却不怕，疾病疗程的第一天、针灸、破屋，驱贼大吉。",
		"危日︰危者，危险之形，高大之貌，最忌登山，容易发生危险之事情。如遇吉星，可安床、经营。至于结婚、造葬仍是不吉利的。",
		"成日︰成者，结果成就之义，开张可得到大利益，但主先难后易，终成和合。若遇吉星，结婚，则生贵子，开张则得到大利益，其他一般行事都非常大吉大利。",
		"收日︰虽有收成之义，但必须配合吉星才作吉利论。宜搬迁、远行、埋葬、购楼买地。至于官非方面，宜我告他人，赢的机会甚大；忌被人告，因为输的机会甚大。",
		"开日︰生气之意，宜结婚、搬迁、交易、开张及各类一般行事。最忌埋葬，反主大凶。三、六、九、十二月忌动土。",
		"闭日︰闭者，坚闭之义，宜埋葬，主子孙富贵，将贵重物品收藏起来，不会被偷盗，亦宜杀白蚁、塞鼠穴，娶妻则妻子贤淑。最忌商铺开张、搬迁"
	};
	
	/**
	 * Returns the direction of the first entry containing the given branch, for example "子"
	 * matches "申子辰马在东北" and gives "东北". It returns "" when nothing matches.
	 */
	public static String findHorseDirection(String dzBranch) {
		for (String direction : horseDirections) {
			if (direction.contains(dzBranch)) {
				return direction.substring(direction.length() - 2);
			}
		}
		return "";
	}
	
	/**
	 * Works like findHorseDirection over the facing table, so "午" gives "正东".
	 */
	public static String findFacingHorseDirection(String dzBranch) {
		for (String direction : horseFacingDirections) {
			if (direction.contains(dzBranch)) {
				return direction.substring(direction.length() - 2);
			}
		}
		return "";
	}
	
	/**
	 * A stem can share an entry, so "丙" and "戊" both give "东南". It returns "" when no entry
	 * contains the stem.
	 */
	public static String findStemDirection(String dzStem) {
		for (String direction : stemDirections) {
			if (direction.contains(dzStem)) {
				return direction.substring(direction.length() - 2);
			}
		}
		return "";
	}
	
	/**
	 * The match must start in the first two characters, the stem pair, so only the stems select an
	 * entry. For example "戊" is found at position 1 of "甲戊在丑未" and gives "丑未".
	 */
	public static String findXunBranch(String dzStem) {
		for (String branch : xunBranches) {
			int pos = branch.indexOf(dzStem);
			if (pos >= 0 && pos < 2) {
				return branch.substring(branch.length() - 2);
			}
		}
		return "";
	}
	
	/**
	 * Limiting the match to the first three characters matters here because branches also occur in
	 * the direction text. "午" appears in "巳午未方" of the first entry but should select the second
	 * entry. For "子" the result is "南方、巳午未方".
	 */
	public static String findNianShenDirection(String dzBranch) {
		for (String direction : nianShenDirections) {
			int pos = direction.indexOf(dzBranch);
			if (pos >= 0 && pos < 3) {
				return direction.substring(6);
			}
		}
		return "";
	}
	
	/**
	 * Despite the parameter name, buildAlmanac passes the day-officer key. For example "建" matches
	 * the first text and returns it without "建日︰". It returns "" when no text starts with the key.
	 */
	public static String findDayOfficerText(String dayPillar) {
		for (String text : dayOfficerTexts) {
			if (text.startsWith(dayPillar)) {
				return text.substring(3);
			}
		}
		return "";
	}
	
	/**
	 * A non-null content gets a full-width colon after the title. A null content leaves the title
	 * alone, so ("A", null) yields <p><font color="navy">A</font></p>. The title and content are
	 * inserted as-is into HTML.
	 */
	public static void appendEntry(StringBuilder sb, String title, String content) {
		if (content != null) {
			title += "：";
		} else {
			content = "";
		}
		sb.append(String.format("<p><font color=\"navy\">%s</font>%s</p>", title, content));
	}
	
	/**
	 * Runs independent rule checks and appends one entry for each that matches, so a day can get
	 * several entries or none. The season group comes from the month pillar's branch, and the day,
	 * year and hour branches are read from the pillars' second characters.
	 */
	private static void addDailyTaboos(StringBuilder sb, LunarDate lunarDate, PillarTable pillarTable) {
		String content = "此六日最忌主庚 凡造葬先生宜避之。";
		String dayPillar = pillarTable.dayPillar;
		String dzBranch;
		if ("己巳".equals(dayPillar) || "丁卯".equals(dayPillar) || "戊子".equals(dayPillar) || "甲戌".equals(dayPillar) || "庚午".equals(dayPillar) || "己未".equals(dayPillar)) {
			appendEntry(sb, "风水师六煞日", content);
		}
		
		// The month branch picks the season: 寅卯辰, 巳午未, 申酉戌 or 亥子丑.
		dzBranch = String.valueOf(pillarTable.monthPillar.charAt(1));
		if ("寅卯辰".contains(dzBranch) && "乙卯".equals(pillarTable.dayPillar)
				|| "巳午未".contains(dzBranch) && "丙午".equals(pillarTable.dayPillar)
				|| "申酉戌".contains(dzBranch) && "庚申".equals(pillarTable.dayPillar)
				|| "亥子丑".contains(dzBranch) && "辛酉".equals(pillarTable.dayPillar)) {
			appendEntry(sb, "四季罗喉日", " 凡造葬先生宜避之。");
		}
		
		dzBranch = String.valueOf(pillarTable.monthPillar.charAt(1));
		// In this rule and later ones, contains on a list such as "庚申、辛酉" lets a two-character day
		// pillar match any listed pillar.
		if ("寅卯辰".contains(dzBranch) && "乙卯".equals(pillarTable.dayPillar)
				|| "巳午未".contains(dzBranch) && "丙午".equals(pillarTable.dayPillar)
				|| "申酉戌".contains(dzBranch) && "庚申、辛酉".contains(pillarTable.dayPillar)
				|| "亥子丑".contains(dzBranch) && "壬子、辛丑、辛未".contains(pillarTable.dayPillar)) {
			appendEntry(sb, "四季八座忌日", " 凡造葬先生宜避之。");
		}
		
		// One fixed day pillar per year branch; contains on a two-character string acts here as an
		// equality test for a two-character pillar.
		dzBranch = String.valueOf(pillarTable.yearPillar.charAt(1));
		String dzBranch2 = pillarTable.dayPillar;
		if (dzBranch.equals("子") && "癸酉".contains(dzBranch2) 
				|| dzBranch.equals("丑") && "甲戌".contains(dzBranch2)
				|| dzBranch.equals("寅") && "丁亥".contains(dzBranch2)
				|| dzBranch.equals("卯") && "甲子".contains(dzBranch2)
				|| dzBranch.equals("辰") && "乙丑".contains(dzBranch2)
				|| dzBranch.equals("巳") && "甲寅".contains(dzBranch2)
				|| dzBranch.equals("午") && "乙卯".contains(dzBranch2)
				|| dzBranch.equals("未") && "甲辰".contains(dzBranch2)
				|| dzBranch.equals("申") && "己巳".contains(dzBranch2)
				|| dzBranch.equals("酉") && "甲午".contains(dzBranch2)
				|| dzBranch.equals("戌") && "丁未".contains(dzBranch2)
				|| dzBranch.equals("亥") && "甲申".contains(dzBranch2)) {
			appendEntry(sb, "逐年皇帝大八座日", " 凡造葬先生宜避之。");
		}
		
		// Builds a key such as "、正月十二日" and searches for it as a substring of the list, so the key
		// must use the same month and day naming; the leading "、" keeps "二月" from matching "十二月".
		dzBranch = "、" + lunarDate.lunarMonthName + "月" + lunarDate.dayName + "日";
		if ("、正月十二日、二月十一日、三月初八日、五月初五日、六月初三日、七月初七日、八月初七日、九月廿五日、十月廿三日、十一月廿一日、十二月十九日".contains(dzBranch)) {
			appendEntry(sb, "逐月罗喉占日", " 凡造葬先生宜避之。");
		}
		
		//按月支分四季
		dzBranch = String.valueOf(pillarTable.monthPillar.charAt(1));
		// From here on dzBranch2 is the day branch, and the later hour and month checks keep using
		// it until it is reassigned below.
		dzBranch2 = String.valueOf(pillarTable.dayPillar.charAt(1));
		if ("寅卯辰".contains(dzBranch) && "丑".equals(dzBranch2)
				|| "巳午未".contains(dzBranch) && "辰".equals(dzBranch2)
				|| "申酉戌".contains(dzBranch) && "未".equals(dzBranch2)
				|| "亥子丑".contains(dzBranch) && "戌".equals(dzBranch2)) {
			appendEntry(sb, "罗喉煞日", " 凡造葬先生宜避之。");
		}
		
		// This entry is appended on every call, before its own season check.
		appendEntry(sb, "修造杀风水师日 ", "金山忌寅卯辰日、木山忌申酉戌日、水山忌巳午未日、火山忌亥子丑日。" + " 凡造葬先生宜避之。");
		if ("寅卯辰".contains(dzBranch) && "甲午日、甲戌日、甲寅日、甲辰日".contains(pillarTable.dayPillar)
				|| "巳午未".contains(dzBranch) && "己巳日、己酉日、丁丑日、丁未日".contains(pillarTable.dayPillar)
				|| "申酉戌".contains(dzBranch) && "甲申日、甲子日、丙辰日、丙戌日".contains(pillarTable.dayPillar)
				|| "亥子丑".contains(dzBranch) && "己亥日、己卯日、癸未日、癸丑日".contains(pillarTable.dayPillar)
				|| "寅卯辰".contains(dzBranch) && "未".contains(dzBranch2)
				|| "巳午未".contains(dzBranch) && "戌".contains(dzBranch2)
				|| "申酉戌".contains(dzBranch) && "丑".contains(dzBranch2)
				|| "亥子丑".contains(dzBranch) && "辰".contains(dzBranch2)
				|| "寅卯辰".contains(dzBranch) && "甲辰日".contains(pillarTable.dayPillar)
				|| "巳午未".contains(dzBranch) && "丁未日".contains(pillarTable.dayPillar)
				|| "申酉戌".contains(dzBranch) && "丙戌日".contains(pillarTable.dayPillar)
				|| "亥子丑".contains(dzBranch) && "癸丑日".contains(pillarTable.dayPillar)) {
			appendEntry(sb, "四季造葬杀风水师日", " 凡造葬先生宜避之。");
		}
		
		// dzBranch now switches from the month branch to the hour branch for the remaining checks.
		dzBranch = String.valueOf(pillarTable.hourPillar.charAt(1));
		// For each day branch, the hour branch is looked up as a single character in that day's
		// hour list.
		if ("子".contains(dzBranch2) && "丑卯时".contains(dzBranch)
				|| "丑".contains(dzBranch2) && "寅巳申".contains(dzBranch)
				|| "寅".contains(dzBranch2) && "寅午时".contains(dzBranch)
				|| "卯".contains(dzBranch2) && "辰午时".contains(dzBranch)
				|| "辰".contains(dzBranch2) && "子戌".contains(dzBranch)
				|| "巳".contains(dzBranch2) && "巳午戌".contains(dzBranch)
				|| "午".contains(dzBranch2) && "戌时".contains(dzBranch)
				|| "未日".contains(dzBranch2) && "辰戌时".contains(dzBranch)
				|| "申日".contains(dzBranch2) && "未戌时".contains(dzBranch)
				|| "酉日".contains(dzBranch2) && "子时".contains(dzBranch)
				|| "戌日".contains(dzBranch2) && "寅时".contains(dzBranch)
				|| "亥日".contains(dzBranch2) && "子寅戌时".contains(dzBranch)) {
			appendEntry(sb, "凡造葬杀风水师时", " 凡造葬先生宜避之。");
		}
		
		// Uses the same "、" key scheme as the monthly list above, with the day branch in place of
		// the day name. For example, 正月 on a 申 day builds "、正月申日", which is found.
		if ("、正月申日、二月酉日、三月戌日、四月亥日、五月子日、六月丑日、七月寅日、八月卯日、九月辰日、十月巳日、十一月午日、十二月未日。"
				.contains("、" + lunarDate.lunarMonthName + "月" + dzBranch2 + "日")) {
			appendEntry(sb, "逐月杀风水师日", " 凡造葬先生宜避之。");
		}
		
		// Same scheme with the hour branch and "时". For example, 二月 in a 申 hour builds "、二月申时".
		if ("、正月卯时、二月申时、三月辰时、四月辰时、五月子时、六月寅时、七月酉时、八月巳时、九月巳时、十一月未时、十二月未时。 "
				.contains("、" + lunarDate.lunarMonthName + "月" + dzBranch + "时")) {
			appendEntry(sb, "逐月杀风水师时", " 凡造葬先生宜避之。");
		}
		
		// dzBranch2 becomes "、" and the lunar month, which is matched as a substring of each month
		// list; dzBranch is still the hour branch.
		dzBranch2 = "、" + lunarDate.lunarMonthName + "月";
		if ("、正月、六月、八月、二月".contains(dzBranch2) && dzBranch.equals("寅")
				|| "、三月、七月、十一月".contains(dzBranch2) && dzBranch.equals("酉")
				|| "、五月、十二月".contains(dzBranch2) && dzBranch.equals("亥")
				|| "、四月".contains(dzBranch2) && dzBranch.equals("戌")
				|| "、九月".contains(dzBranch2) && dzBranch.equals("子")
				|| "、四月".contains(dzBranch2) && dzBranch.equals("未")) {
			appendEntry(sb, "每月杀风水师匠时", " 凡造葬先生宜避之。");
		}
		
	}

	/**
	 * clientName and note are only written into the report, with clientName placed in the header
	 * without escaping; the report's order follows the order of the calls below.
	 */
	public static void buildAlmanac(StringBuilder sb, Calendar calendar, LunarDate lunarDate, String clientName, String note) {
		
		final int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so one is added to get 1 to 12.
		final int month = calendar.get(Calendar.MONTH) + 1;
		final int day = calendar.get(Calendar.DAY_OF_MONTH);
		final int hour = calendar.get(Calendar.HOUR_OF_DAY);
		final int minute = calendar.get(Calendar.MINUTE);
		final int second = calendar.get(Calendar.SECOND);
		
		final PillarTable pillarTable = DayPillarCalc.pillars(Location2.longitude, year, month, day, hour, minute, second);
		
		appendEntry(sb, "易通正宗择日", null);
		appendEntry(sb, String.format("福主姓名： %s<br/>起局地点：经-%.2f，纬-%.2f", clientName, Location2.longitude, Location2.latitude), null);
		appendEntry(sb, "北京时间", String.format("%d年%d月%d日%d时%d分%d秒", year, month, day, hour, minute, second));
		// solarTime is split on ":" and read as hours, minutes and seconds; solarSeconds holds
		// only the hour and minute part, and the seconds are added on the next line.
		String[] solarClock = pillarTable.solarTime.split(":");
		int solarSeconds = Integer.parseInt(solarClock[0]) * 3600 + Integer.parseInt(solarClock[1]) * 60;
		
		//北京时间与真太阳时之差（毫秒）
		long beijingTimeOffset = ((hour * 3600 + minute * 60 + second) * 1000) - ((Integer.parseInt(solarClock[2]) + solarSeconds) * 1000);
		// 真太阳时跨过午夜时（如 0 时 10 分对 23 时 41 分），差值折回半天之内
		if (Math.abs(beijingTimeOffset) > 43200000L) {
			// For example, a clock time of 0:10:00 against a solar time of 23:41:00 gives (600 −
			// 85260) × 1000 = −84,660,000 ms. That exceeds half a day, so 86,400,000 is added,
			// giving +1,740,000 ms. The solar moment then lands on the previous day at 23:41:00.
			beijingTimeOffset -= Long.signum(beijingTimeOffset) * 86400000L;
		}
		
		Calendar calendar2 = Calendar.getInstance();
		// The true solar moment is the input instant minus the offset. For example, 12:00:00
		// against 11:40:30 gives an offset of 1,170,000 ms and shows 11:40:30.
		calendar2.setTimeInMillis(calendar.getTimeInMillis() - beijingTimeOffset);
		
		appendEntry(sb, "真太阳时", String.format("%d年%d月%d日%d时%d分%d秒 星期%s", calendar2.get(Calendar.YEAR), calendar2.get(Calendar.MONTH) + 1, 
				calendar2.get(Calendar.DAY_OF_MONTH), calendar2.get(Calendar.HOUR_OF_DAY), calendar2.get(Calendar.MINUTE), 
				calendar2.get(Calendar.SECOND), JulianDay.weekNames[calendar2.get(Calendar.DAY_OF_WEEK) - 1]));
		// The hour name is the branch character of the current hour pillar.
		appendEntry(sb, "农历时间", String.format("%s年%s月%s日%s时", LunarMonth.yearName(lunarDate.lunarYear), lunarDate.leapMarker + lunarDate.lunarMonthName, lunarDate.dayName, pillarTable.hourPillars[pillarTable.hourIndex].charAt(1)));
		appendEntry(sb, "当日干支", String.format("%s年 %s月 %s日 %s时 日旬空：%s 时旬空：%s", 
				pillarTable.yearPillar, 
				pillarTable.monthPillar, 
				pillarTable.dayPillar, 
				pillarTable.hourPillar, 
				GanZhi.voidBranches(pillarTable.dayStem, pillarTable.dayBranch), 
				GanZhi.voidBranches(pillarTable.hourStem, pillarTable.hourBranch)));
		appendEntry(sb, "纳音五行", String.format("%s %s %s %s", 
				GanZhi.findLine(pillarTable.yearPillar), 
				GanZhi.findLine(pillarTable.monthPillar), 
				GanZhi.findLine(pillarTable.dayPillar), 
				GanZhi.findLine(pillarTable.hourPillar)));
		
		HourChart hourChart = RalsaVoChart.buildTimeInfo(year, month, day, hour, minute, second);
		Calendar yearStarChange = RalsaVoChart.toCalendarWithTime(DayPillarCalc.solarTermAt(year, 0));
		
		//年份星
		int yearStarIdx = RalsaVoChart.reduceStar(hourChart.calendar.getTimeInMillis() < yearStarChange.getTimeInMillis() ? year - 1 : year, 5) - 1;
		String yearStarName = AlmanacNotes.starLabel(yearStarIdx);
		
		//月份星
		int monthStarIdx = RalsaVoChart.stemStar(lunarDate.yearBranch, lunarDate.monthBranch) - 1;		
		String monthStarName = AlmanacNotes.starLabel(monthStarIdx);
		
		//日星
		int dayStarIdx = RalsaVoChart.dayStar(hourChart) - 1;		
		String dayStarName = AlmanacNotes.starLabel(dayStarIdx);
		
		//时星 
		int hourStarIdx = RalsaVoChart.starFor(hourChart, lunarDate.dayBranch, lunarDate.hourIndex) - 1;
		String hourStarName = AlmanacNotes.starLabel(hourStarIdx);
		
		appendEntry(sb, "九宫飞星", String.format("年%s 月%s；日%s；时%s", yearStarName, monthStarName, dayStarName, hourStarName));
		
		//查找落在本月的节气
		for (int idx = (month - 1) * 2; ;) {
			DateTime moment = DayPillarCalc.solarTermAt(year, idx);
			if (moment.year != year || moment.month != month) {
				if (moment.month + moment.year * 12 > year * 12 + month) {
					idx -= 2;
				} else {
					idx += 2;
				}
			} else {
				DateTime prevMoment = moment;
				// Reports the term found in this month and the one right after it, then leaves the
				// loop.
				moment = DayPillarCalc.solarTermAt(year, ++idx);
				String timeSummary = String.format("%s:%d月%d日%d时%d分%d秒", prevMoment.name, prevMoment.month, prevMoment.day, prevMoment.hour, prevMoment.minute, (int)prevMoment.second)
						+ String.format("；%s:%d月%d日%d时%d分%d秒", moment.name, moment.month, moment.day, moment.hour, moment.minute, (int)moment.second);
				appendEntry(sb, "当月节气", timeSummary);
				break;
			}
		}
		
		// The whole sentence is passed as the title with null content, so no colon is added.
		appendEntry(sb, String.format("喜神：%s（上上吉）百事可为！财神：%s；贵神：%s。", 
				Almanac.xiShenDirection(lunarDate.dayStem), 
				Almanac.caiShenDirection(lunarDate.dayStem), 
				SittingDirection.directionOfPillar(lunarDate.dayPillarText)), null);
		
		// The year and month branches give the two horse directions, and the year and day branches
		// give the peach-blossom ones from the facing table. The day stem gives the lu direction
		// and the 贵人 branches; any helper without a match contributes "".
		appendEntry(sb, "神煞", String.format("年驿马-%s　月驿马-%s；年桃花-%s　日桃花-%s；日禄-%s；贵人-%s。", 
				findHorseDirection(String.valueOf(pillarTable.yearPillar.charAt(1))), 
				findHorseDirection(String.valueOf(pillarTable.monthPillar.charAt(1))), 
				findFacingHorseDirection(String.valueOf(pillarTable.yearPillar.charAt(1))), 
				findFacingHorseDirection(String.valueOf(pillarTable.dayPillar.charAt(1))), 
				findStemDirection(String.valueOf(pillarTable.dayPillar.charAt(0))),
				findXunBranch(String.valueOf(pillarTable.dayPillar.charAt(0)))));
		
		// jianChu is used twice: here, and further down as the key for the day-officer text, so it
		// must begin with that officer's character.
		String jianChu = AlmanacNotes.tableEntry(lunarDate.monthBranch, lunarDate.dayBranch);
		// HuangliForm writes the Pengzu entry from the day stem and branch together with the
		// officer key.
		HuangliForm.appendPengzu(sb, pillarTable.dayStem, pillarTable.dayBranch, jianChu);
		
		appendEntry(sb, "本日胎神",RalsaVoChart.describePillars(lunarDate.dayPillarText, false));		
		
		// dayStem is 0 to 9, so centerNum is in 0 to 4 and indexes both centerNumbers and
		// specialStars.
		int centerNum = lunarDate.dayStem % 5;
		// The star number is 1-based, so one is subtracted to index planetNames.
		int planetNum = RalsaVoChart.wuTuDayStar(lunarDate.day, lunarDate.dayStem, lunarDate.dayBranch) - 1;		
		String planetName = RalsaVoChart.planetNames[planetNum];
		// centerNumbers holds a branch index, which is turned into its branch character.
		String centerTime = LunarMonth.branches[RalsaVoChart.centerNumbers[centerNum]];
		
		String yinTime = "";
		// Each branch index in the chosen group is appended in turn, so yinTime can name several
		// branches.
		for (int t : RalsaVoChart.specialStars[centerNum]) {
			yinTime += LunarMonth.branches[t];
		}
		
		appendEntry(sb, "值日天星", String.format("《%s》乌兔太阳值%s时, 太阴值%s时！", planetName, centerTime, yinTime));
		
		// The 0-based star indexes are converted back to 1-based for directionOf.
		appendEntry(sb, "五黄流年方位", String.format("%s；流月方位：%s；流日方位：%s；流时方位：%s，忌动土、修造。", 
				RalsaVoChart.directionOf(yearStarIdx + 1, 5), 
				RalsaVoChart.directionOf(monthStarIdx + 1, 5), 
				RalsaVoChart.directionOf(dayStarIdx + 1, 5), 
				RalsaVoChart.directionOf(hourStarIdx + 1, 5)));
		
		appendEntry(sb, "三煞流年方位", String.format("%s；月煞在%s；日煞在%s；时煞在%s，忌动土、修造。", 
				findNianShenDirection(String.valueOf(pillarTable.yearPillar.charAt(1))), 
				findNianShenDirection(String.valueOf(pillarTable.monthPillar.charAt(1))), 
				findNianShenDirection(String.valueOf(pillarTable.dayPillar.charAt(1))), 
				findNianShenDirection(String.valueOf(pillarTable.hourPillar.charAt(1)))));
		
		appendEntry(sb, "太岁流年方位", String.format("%s，忌动土、修造。", monthDirections[pillarTable.yearBranchIndex]));
		
		// The Julian day is floored to a whole number, and the same value keys both the mansion
		// title and its label.
		int julianDay = (int)Math.floor(JulianDay.toJulianDay(year, month, day));
		appendEntry(sb, "值日星宿", String.format("%s！%s",
				Almanac.mansionTitle(julianDay), 
				AlmanacNotes.mansionLabel(julianDay)));
		
		// The title is the officer key plus "日", and the content is that officer's text without
		// its prefix, or "" if no text starts with the key.
		String dayOfficer = findDayOfficerText(jianChu);
		appendEntry(sb, jianChu + "日", dayOfficer);
		
		// These two entries are fixed text and do not depend on the date.
		appendEntry(sb, "四季煞师日", "春甲午、甲寅、甲辰、甲戌→夏己巳、己酉、丁丑、丁未→秋甲子、甲申、丙辰、丙戌→冬己卯、己亥、癸丑、癸未→凡造葬先生宜避之！");
		
		appendEntry(sb, "是年天赦日", "春戊寅→夏甲午→秋戊申→冬甲子→这四日择吉时放生可解灾！");
		
		// The taboo checks run last, so their entries always follow everything above.
		addDailyTaboos(sb, lunarDate, pillarTable);
		
	}
}
