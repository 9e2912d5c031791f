/*
 * Turns a Gregorian date and time into star numbers 1 to 9 and short Chinese labels. buildTimeInfo
 * fills an HourChart with the term date from DayPillarCalc.solarTermAt, its index and a period of
 * 0, 1 or 2. dayStar, quarterStar and starFor read that chart, and period 1 counts backward where
 * the others count forward. Most star methods reduce a sixty-step index or a year and month sum
 * mod 9, with 0 mapped to 9. The tables are filled once in the static block and shared by every
 * method.
 */
package ralsavo;

import calendar.almanac.PalaceNames;
import lunar.calc.DayPillarCalc;
import lunar.calc.model.DateTime;
import calendar.CalendarUtils;
import yt.chart.HourChart;

import java.util.Calendar;

public final class RalsaVoChart {
	/**
	 * Read by pillarStar at its stem argument 0..9; the value is both the branch passed to
	 * starOfPillar and part of the derived stem.
	 */
	public static int[] stemOffsets;
	/**
	 * Read by branchStar at its stem argument, which must therefore be 0..11.
	 */
	public static int[] branchOffsets;
	/**
	 * Ten rows of two branch values; starsAt computes one star per value of the row picked by
	 * stemLen.
	 */
	public static final int[][] stemPairs;
	/**
	 * Every entry is even, so a stem built as stemSteps[i] + b - 2 has the parity of branch b and
	 * nextJiazi always finds a match below 60.
	 */
	public static int[] stemSteps;
	public static int[] oddStemSteps;
	/**
	 * Start star for dayStar, one per group of four term indices, read at termIndex / 4.
	 */
	public static int[] termStars;
	public static final int[] palaceNumbers;
	public static final int[] centerNumbers;
	public static final int[][] flightPaths;
	public static final int[][] specialStars;
	public static String[] planetNames;
	public static String[] starNames;
	public static String[] trigramNames;
	/**
	 * Indexed by palace minus one in directionOf; yearNote and monthNote take character 1 of
	 * entries 2 and 6.
	 */
	public static String[] directionNames;
	/**
	 * Stars whose digit sits at index 0..3 (1, 9, 3, 4) get the east character and the others the
	 * west; 5 does not appear.
	 */
	public static String numberOrder;
	public static String[] periodLabels;
	public static String[] dayHints;
	public static String[] stemGateNotes;
	public static String[] fetalGodNotes;
	public static String periodSuffix;
	public static String footer;

	static {
		planetNames = new String[]{"水星", "太阴", "木星", "计都", "土星", "罗喉", "金星", "太阳", "火星"};
		starNames = new String[]{"一白水", "二黑土", "三碧木", "四绿木", "五黄土", "六白金", "七赤金", "八白土", "九紫火"};
		trigramNames = new String[]{"坎", "坤", "震", "巽", "中", "乾", "兑", "艮", "离"};
		directionNames = new String[]{"正北", "西南", "正东", "东南", "中宫", "西北", "正西", "东北", "正南"};
		numberOrder = "19342678";
		periodLabels = new String[]{"三元九运与入中飞星", "三元九运：", "流年飞星：", "流月飞星：", "流日飞星：", "流时飞星：", "流刻飞星："};
		dayHints = new String[]{"子午日在碓", "丑未日在厕", "寅申日在炉", "卯酉日在门", "辰戌日在栖", "巳亥日在床"};
		stemGateNotes = new String[]{"甲己日在门", "乙庚日在碓磨", "丙辛日在厨灶", "丁壬日在仓库", "戊癸日在床房"};
		fetalGodNotes = new String[]{
			"辛未 壬申 癸酉 甲戌 乙亥 丙子 丁丑 胎神在外西南",
			"戊寅 己卯 胎神在外正南",
			"庚辰 辛巳 胎神在外正西",
			"庚辰 辛巳 胎神在外正西",
			"壬午 癸未 甲申 乙酉 丙戌 丁亥 胎神在外西北",
			"戊子 己丑 庚寅 辛卯 壬辰 胎神在外正北",
			"癸巳 甲午 乙未 丙申 丁酉 胎神在内北",
			"戊戌 己亥 庚子 辛丑 壬寅 癸卯 胎神在内南",
			"甲辰 乙巳 丙午 丁未 戊申 胎神在内东",
			"己酉 庚戌 辛亥 壬子 癸丑 甲寅 胎神在外东北",
			"乙卯 丙辰 丁巳 戊午 己未 胎神在外正东",
			"庚申 辛酉 壬戌 癸亥 甲子 乙丑 胎神在外东南",
			"丙寅 丁卯 戊辰 己巳 庚午 胎神在外正南"
		};
		stemOffsets = new int[]{2, 3, 5, 6, 5, 6, 8, 9, 11, 0};
		branchOffsets = new int[]{2, 6, 10, 5, 9, 1, 8, 0, 4, 11, 3, 7};
		stemPairs = new int[][]{{1, 7}, {0, 8}, {11, 9}, {11, 9}, {1, 7}, {0, 8}, {1, 7}, {6, 2}, {3, 5}, {3, 5}};
		stemSteps = new int[]{2, 4, 6, 8, 0, 2, 4, 6, 8, 0};
		oddStemSteps = new int[]{0, 2, 4, 6, 8, 0, 2, 4, 6, 8};
		periodSuffix = "运";
		termStars = new int[]{7, 4, 9, 3, 6, 1};
		palaceNumbers = new int[]{1, 8, 8, 3, 4, 4, 9, 2, 2, 7, 6, 6};
		centerNumbers = new int[]{7, 8, 4, 8, 3};
		flightPaths = new int[][]{{1, 2, 3, 4, 5, 6, 7, 8, 9, 1, 2, 3}, {7, 6, 5, 4, 3, 2, 1, 9, 8, 7, 6, 5}, {3, 2, 1, 9, 8, 7, 6, 5, 4, 3, 2, 1}, {9, 1, 2, 3, 4, 5, 6, 7, 8, 9, 1, 2}, {5, 6, 7, 8, 9, 1, 2, 3, 4, 5, 6, 7}};
		specialStars = new int[][]{{1, 10}, {5}, {1, 10}, {2, 11}, {6}};
	}

	/**
	 * Month is 1-based. Every field down to milliseconds is overwritten, so nothing of the current
	 * time remains, and out-of-range values roll over in the lenient Calendar.
	 */
	public static Calendar buildCalendar(int year, int month, int day, int hour, int mins, int sec) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month - 1);
		cal.set(Calendar.DAY_OF_MONTH, day);
		cal.set(Calendar.HOUR_OF_DAY, hour);
		cal.set(Calendar.MINUTE, mins);
		cal.set(Calendar.SECOND, sec);
		cal.set(Calendar.MILLISECOND, 0);
		return cal;
	}

	public static Calendar toCalendarDay(DateTime dateTime) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, dateTime.year);
		cal.set(Calendar.MONTH, dateTime.month - 1);
		cal.set(Calendar.DAY_OF_MONTH, dateTime.day);
		CalendarUtils.resetTimeOfDay(cal);
		return cal;
	}

	public static Calendar toCalendarWithTime(DateTime dateTime) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, dateTime.year);
		cal.set(Calendar.MONTH, dateTime.month - 1);
		cal.set(Calendar.DAY_OF_MONTH, dateTime.day);
		cal.set(Calendar.HOUR_OF_DAY, dateTime.hour);
		cal.set(Calendar.MINUTE, dateTime.minute);
		// The cast drops any fraction of a second.
		cal.set(Calendar.SECOND, (int) dateTime.second);
		cal.set(Calendar.MILLISECOND, 0);
		return cal;
	}

	public static Calendar toCalendarDate(int year, int month, int day) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month - 1);
		cal.set(Calendar.DAY_OF_MONTH, day);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal;
	}

	/**
	 * Shifts star by the centre's distance from 5 and maps 1..9 onto directionNames. Example:
	 * centre 7, star 3 gives (3 - 2 + 9) % 9 = 1, so "正北".
	 */
	public static String directionOf(int centerStar, int star) {
		int palace = (star - (centerStar - 5) + 9) % 9;
		if (palace == 0) {
			palace = 9;
		}
		return directionNames[palace - 1];
	}

	public static HourChart buildTimeInfo(int year, int month, int day, int hour, int min, int sec) {
		int termYear;
		HourChart chartInfo = new HourChart();
		chartInfo.calendar = buildCalendar(year, month, day, hour, min, sec);
		long timeMillis = chartInfo.calendar.getTimeInMillis();
		// Two months share each fourth index: February and March give 1, April and May 5, December
		// 21, and January gives -3, which wraps to 21 of the previous year.
		int termIndex = (month % 2 == 1 ? month - 1 : month) * 2 - 3;
		if (termIndex < 0) {
			termIndex = (termIndex + 24) % 24;
			termYear = year - 1;
		} else {
			termYear = year;
		}
		chartInfo.term = DayPillarCalc.solarTermAt(termYear, termIndex);
		chartInfo.dayStart = toCalendarDay(chartInfo.term);
		// Before the day of that term the index four places back applies, which can wrap into the
		// previous year, e.g. early February goes from 1 to 21.
		if (timeMillis < chartInfo.dayStart.getTimeInMillis()) {
			int earlierIndex = termIndex - 4;
			if (earlierIndex < 0) {
				earlierIndex = (earlierIndex + 24) % 24;
				termYear--;
			}
			chartInfo.term = DayPillarCalc.solarTermAt(termYear, earlierIndex);
			chartInfo.dayStart = toCalendarDay(chartInfo.term);
			termIndex = earlierIndex;
		}
		chartInfo.termIndex = termIndex;
		// Indices 0..8 give period 0, 21..23 give period 2 and 9..20 give period 1.
		if (termIndex < 9) {
			chartInfo.period = 0;
		} else if (termIndex < 9 || termIndex >= 21) {
			chartInfo.period = 2;
		} else {
			chartInfo.period = 1;
		}
		return chartInfo;
	}

	/**
	 * Each row supplies a stem and a branch, and period is the base that nextJiazi subtracts.
	 * There are four result slots, so pillars may hold at most four rows.
	 */
	public static int[] starsFor(int period, int[][] pillars) {
		int[] res = new int[4];
		int i = 0;
		for (int[] idx : pillars) {
			res[i] = starOfPillar(period, idx[0], idx[1]);
			i++;
		}
		return res;
	}

	public static int starOfPillar(int stem, int stemOffset, int branchOffset) {
		return ganzhiIndex(nextJiazi(stem, stemOffset, branchOffset));
	}

	/**
	 * Steps through the indices that share the last digit of stemSteps until one mod 12 equals
	 * branchSteps. Example: stem 2, branch 4 visits 2, 12, 22, 32, 42 and stops at 52. If the
	 * parities differ, nothing matches and the loop ends at the first value of 60 or more.
	 */
	public static int nextJiazi(int baseStem, int stemSteps, int branchSteps) {
		int idx = stemSteps;
		while (idx < 60 && idx % 12 != branchSteps) {
			idx += 10;
		}
		if (baseStem != 0) {
			idx = (idx - baseStem + 60) % 60;
		}
		return idx;
	}

	/**
	 * Returns the raw index from nextJiazi with no base shift and no reduction to 1..9.
	 */
	public static int ganzhiStar(int period, int stemIndex) {
		return nextJiazi(0, period, stemIndex);
	}

	/**
	 * Example: index 52 gives (53 % 9 - 5 + 9) % 9 = 3.
	 */
	public static int ganzhiIndex(int gzIndex) {
		int res = ((gzIndex + 1) % 9 - 5 + 9) % 9;
		if (res == 0) {
			res = 9;
		}
		return res;
	}

	public static int[] starsAt(int year, int stemLen, int period) {
		int[] stemData = stemPairs[stemLen];
		int offset = stemSteps[stemLen];
		int[] res = new int[2];
		for (int i = 0; i < res.length; i++) {
			// Example: stemLen 0 has row {1, 7} and offset 2, so it gives stems 1 and 7 and
			// nextJiazi finds indices 1 and 7 before the base is subtracted.
			res[i] = starOfPillar(year, (offset + stemData[i] - 2 + 10) % 10, stemData[i]);
		}
		return res;
	}

	public static int pillarStar(int year, int stem, int branch) {
		int offset = stemSteps[stem];
		int branchOffset = stemOffsets[stem];
		// Same derivation as starsAt with one branch taken from stemOffsets; stem 0 gives branch 2
		// and stem (2 + 0) % 10 = 2.
		return starOfPillar(year, (offset + (branchOffset - 2) + 10) % 10, branchOffset);
	}

	public static int stemStar(int year, int month) {
		// January (month < 2) uses (year + 1) % 12 in place of year. Example: year 3, month 5
		// gives 41 % 9 = 5 and (10 - 5) % 9 = 5; a remainder of 1 gives 0, which is returned as 9.
		int idx = (10 - ((month < 2 ? (year + 1) % 12 : year) * 12 + month) % 9) % 9;
		if (idx == 0) {
			return 9;
		}
		return idx;
	}

	public static int branchStar(int year, int branch, int stem) {
		// branch indexes the ten-entry stemSteps and stem indexes the twelve-entry branchOffsets.
		int offset = stemSteps[branch];
		int branchOff = branchOffsets[stem];
		return starOfPillar(year, (offset + (branchOff - 2) + 10) % 10, branchOff);
	}

	public static int monthStar(int period) {
		return starAt(period, 5);
	}

	/**
	 * Example: period 4, offset 5 gives base 4, res 12 and (5 + 12) % 9 = 8.
	 */
	public static int starAt(int period, int starOffset) {
		int base = period % 9;
		int res = (base + 9) - 1;
		int idx = (starOffset + res) % 9;
		return idx <= 0 ? 9 : idx;
	}

	public static int quarterStar(int hourStar, HourChart timeInfo) {
		int hour = timeInfo.calendar.get(Calendar.HOUR_OF_DAY);
		// Minutes elapsed within the current two-hour period
		int minutes = (((hour + 1) % 2) * 60) + timeInfo.calendar.get(Calendar.MINUTE);
		// Minutes 0..119 give quarters 1..8. Example: 14:20 is 80 minutes in, so quarter 6; with
		// hourStar 3 in a forward period (6 + 3) % 9 = 0, which is returned as 9.
		int quarter = minutes / 15 + 1;
		int index = 0;
		// Period 1 counts backward from hourStar and every other period counts forward.
		if (timeInfo.period != 1) {
			index = (quarter + hourStar) % 9;
		} else {
			index = ((hourStar - quarter) % 9 + 9) % 9;
		}
		if (index == 0) {
			index = 9;
		}
		return index;
	}

	public static int dayStar(HourChart timeInfo) {
		long curTime = timeInfo.calendar.getTimeInMillis() + timeInfo.calendar.get(Calendar.DST_OFFSET);
		long dayStart = timeInfo.dayStart.getTimeInMillis() + timeInfo.dayStart.get(Calendar.DST_OFFSET);
		long diffMillis = curTime - dayStart;
		// Whole days since dayStart, with any partial day truncated. The summer-time offsets are
		// added, so the hour that summer time takes or gives back does not shift the count.
		int days = (int) (diffMillis / 1000 / 60 / 60 / 24);
		// termIndex must be 0..23 so that termIndex/4 stays within the six termStars entries.
		int startStar = termStars[timeInfo.termIndex / 4];
		// Sixty-day position of the term date plus the days elapsed since it.
		int day = days + dayCount(timeInfo.term.year, timeInfo.term.month, timeInfo.term.day);
		// The reduction mod 60 matters, because 60 is not a multiple of 9: position 50 plus 15
		// days gives 65, which becomes 5.
		if (day >= 60) {
			day %= 60;
		}
		// Example: startStar 7, day 10 gives (10 + 7) % 9 = 8 going forward, or ((7 - 10) % 9 + 9)
		// % 9 = 6 in period 1.
		if (timeInfo.period == 1) {
			day = (((startStar - day) % 9) + 9) % 9;
		} else {
			day = (day + startStar) % 9;
		}
		if (day == 0) {
			day = 9;
		}
		return day;
	}

	/**
	 * Example: mark 2, x 3 gives a sum of 27, a multiple of 9, so period 1 returns 9; other
	 * periods add one and return 28 % 9 = 1.
	 */
	public static int starFor(HourChart hourChart, int mark, int x) {
		if (hourChart.period == 1) {
			return dayStarFor(mark, x);
		}
		return mapStar(mark, x);
	}

	private static int dayStarFor(int mark, int starOffset) {
		int idx = (9 - (mark * 12 + starOffset) % 9) % 9;
		if (idx == 0) {
			return 9;
		}
		return idx;
	}

	private static int mapStar(int mark, int x) {
		int idx = (mark * 12 + x + 1) % 9;
		if (idx == 0) {
			return 9;
		}
		return idx;
	}

	public static int dayCount(int year, int month, int day) {
		// dayCount of this reference date itself is 0.
		Calendar cal1 = toCalendarDate(1899, 12, 22);
		Calendar cal2 = toCalendarDate(year, month, day);
		long time1 = cal1.getTimeInMillis();
		long time2 = cal2.getTimeInMillis();
		// Day count from the reference date, taken mod 60 and kept in 0..59 even for earlier
		// dates. Rounded, since the two midnights may have other UTC offsets (LMT, summer time).
		return (int) (((Math.round((time2 - time1) / 86400000.0) % 60) + 60) % 60);
	}

	public static int centerStar(int period) {
		return reduceStar(period, 5);
	}

	/**
	 * Example: centerStar(2024) has 2024 % 9 = 8, so (5 + 15 - 8) % 9 = 3. Adding 15 keeps the sum
	 * positive for a non-negative period.
	 */
	public static int reduceStar(int period, int star) {
		int s = (star + 15 - (period % 9)) % 9;
		if (s <= 0) {
			s = 9;
		}
		return s;
	}

	/**
	 * Counts back lunarDay - 1 days from the given stem and branch to those of day one and takes a
	 * palaceNumbers entry from them. Example: lunarDay 1, stem 0, branch 0: palace -3 wraps to 9,
	 * g = 1 negates it, adding 12 gives 3, and palaceNumbers[3] = 3.
	 */
	public static int wuTuDayStar(int lunarDay, int dayStem, int dayBranch) {
		int dayOffset = lunarDay - 1;
		int firstStem = (dayStem - dayOffset) % 10;
		int firstBranch = (dayBranch - dayOffset) % 12;
		if (firstStem < 0) {
			firstStem += 10;
		}
		if (firstBranch < 0) {
			firstBranch += 12;
		}
		int palace = firstBranch - 3;
		if (palace < 0) {
			palace += 12;
		}
		if (palace == 0) {
			palace = 12;
		}
		int g = ((firstStem - palace) + 10) % 10;
		if (g == 1 || g == 2 || g == 6 || g == 7) {
			palace = -palace;
		}
		palace += 12;
		palace = palace % 12;
		int firstStar = palaceNumbers[palace % 12];
		// First stems 1, 2, 6 and 7 move the star back by the day offset and all others move it
		// forward; the result is then wrapped into 1..9.
		if (firstStem == 1 || firstStem == 2 || firstStem == 6 || firstStem == 7) {
			firstStar -= dayOffset;
		} else {
			firstStar += dayOffset;
		}
		firstStar = (firstStar % 9 + 9) % 9;
		if (firstStar == 0) {
			firstStar = 9;
		}
		return firstStar;
	}

	/**
	 * Example: 2024 gives centre 3, found at index 2 of numberOrder, so the text is the star
	 * number, then '东', '四', '震', '命'.
	 */
	public static String yearNote(int year) {
		StringBuilder sb = new StringBuilder();
		int star = centerStar(year);
		// The star number is taken before 5 is replaced, so a centre 5 keeps its own number but
		// uses 2 for direction and trigram.
		sb.append(PalaceNames.starNumbers[star - 1]);
		if (star == 5) {
			star = 2;
		}
		sb.append(directionNames[numberOrder.indexOf(Integer.toString(star)) < 4 ? 2 : 6].charAt(1));
		sb.append("四");
		sb.append(trigramNames[star - 1]);
		sb.append("命");
		return sb.toString();
	}

	/**
	 * Same layout as yearNote, but the star comes from monthStar and a 5 is read as 8, which falls
	 * in the west group.
	 */
	public static String monthNote(int year) {
		StringBuilder sb = new StringBuilder();
		int star = monthStar(year);
		sb.append(PalaceNames.starNumbers[star - 1]);
		if (star == 5) {
			star = 8;
		}
		sb.append(directionNames[numberOrder.indexOf(Integer.toString(star)) < 4 ? 2 : 6].charAt(1));
		sb.append("四");
		sb.append(trigramNames[star - 1]);
		sb.append("命");
		return sb.toString();
	}

	/**
	 * Places the year in a 180-year cycle of nine 20-year periods, three per level. Example: 2024
	 * gives 160, star 8, year 0 of its period and level 2, so the label is 下元 with the span 2024
	 * to 2043.
	 */
	public static String periodName(int year) {
		int cycleYear = (year - 64) % 180;
		// Java's remainder is negative below 64, and one addition of 180 brings it into 1..180; an
		// exact multiple becomes 180, which gives star 0 and level 0.
		if (cycleYear <= 0) {
			cycleYear += 180;
		}
		int star = (cycleYear / 20) % 9;
		int yearInPeriod = cycleYear % 20;
		int level = (cycleYear / 60) % 3;
		int startYear = year - yearInPeriod;
		// Years at or below 0 are printed one lower, so 0 shows as -1.
		String firstYear = Integer.toString(startYear <= 0 ? startYear - 1 : startYear);
		String lastYear = Integer.toString(startYear + 19 > 0 ? startYear + 19 : startYear + 19 - 1);
		return "上中下".charAt(level) + "元" + PalaceNames.starNumbers[star] + PalaceNames.starElements[star] + periodSuffix + "(" + firstYear + "年至" + lastYear + "年)";
	}

	/**
	 * Six stem and branch pairs, each one step before the last, starting one step before the
	 * inputs. Example: 0, 0 gives (9, 11), (8, 10) and so on down to (4, 6).
	 */
	public static int[][] palacePositions(int gan, int zhi) {
		int[] timeInfo;
		int[][] result = new int[6][];
		for (int idx = 0; idx < result.length; idx++) {
			gan = (gan + 9) % 10;
			zhi = (zhi + 9) % 12;
			timeInfo = new int[2];
			timeInfo[0] = gan;
			timeInfo[1] = zhi;
			result[idx] = timeInfo;
		}
		return result;
	}

	/**
	 * Finds the first character in stemGateNotes, the second in dayHints and the whole pillar in
	 * fetalGodNotes, and keeps the text after '在' from the first matching entry of each. Example:
	 * '甲子' gives '门', '碓' and '外东南'. The branch text is dropped when it equals the stem text.
	 */
	public static String describePillars(String pillar, boolean add) {
		String hourLine = null;
		StringBuilder sb = new StringBuilder();
		char c1 = pillar.charAt(0);
		String[] stemNotes = stemGateNotes;
		int length = stemNotes.length;
		int i1 = 0;
		String stemLine;
		while (true) {
			if (i1 >= length) {
				stemLine = null;
				break;
			}
			String tmp = stemNotes[i1];
			if (tmp.indexOf(c1) != -1) {
				stemLine = tmp.substring(tmp.indexOf("在") + 1);
				break;
			}
			i1++;
		}
		char c2 = pillar.charAt(1);
		String[] branchNotes = dayHints;
		int i2 = branchNotes.length;
		int i3 = 0;
		while (true) {
			if (i3 >= i2) {
				break;
			}
			String tmp = branchNotes[i3];
			if (tmp.indexOf(c2) != -1) {
				hourLine = tmp.substring(tmp.indexOf("在") + 1);
				break;
			}
			i3++;
		}
		sb.append(stemLine);
		if (!stemLine.equals(hourLine)) {
			sb.append(hourLine);
		}
		String[] fetalNotes = fetalGodNotes;
		int length2 = fetalNotes.length;
		int i4 = 0;
		while (true) {
			if (i4 >= length2) {
				break;
			}
			String tmp = fetalNotes[i4];
			if (tmp.indexOf(pillar) != -1) {
				sb.append(tmp.substring(tmp.indexOf("在") + 1));
				break;
			}
			i4++;
		}
		// The footer is added after an HTML line break only when add is true.
		if (add) {
			sb.append("<br/>");
			sb.append(footer);
		}
		return sb.toString();
	}
}
