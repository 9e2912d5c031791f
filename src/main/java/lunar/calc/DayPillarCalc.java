/*
 * Computes what the calendar screens show about days and moments, built on ShouXingUtil and the
 * com.nlf.calendar lunar tables. moment and termJulianDay turn solar longitudes into Beijing-time
 * Julian days. monthOf walks one Gregorian month, comparing each midnight with LunarYear month
 * starts and term day starts to fill a LunarDate. pillars and baziChart give the four pillars of a
 * moment by true solar time. sunMoonTimes scans one local day through riseSet, crossing and
 * horizon. No call keeps state; each recomputes from its arguments.
 */
package lunar.calc;

import java.util.Calendar;
import java.util.Date;

import calendar.almanac.Almanac;
import calendar.ganzhi.GanZhi;
import com.nlf.calendar.util.ShouXingUtil;
import lunar.calc.model.DateTime;
import lunar.calc.model.LunarDate;
import lunar.calc.model.MonthData;
import lunar.calc.model.PillarTable;
import lunar.calc.model.SunMoonTimes;
import yt.common.Location2;

/**
 * 历法核心：月历、节气、四柱、物候与闰月。天文数据取自 cn.6tail:lunar 的 ShouXingUtil。
 * 时刻都是北京时间（UTC+8）的儒略日。
 */
public class DayPillarCalc {

	public static final String leapPrefix = "闰";

	/** 0为立春 */
	private static final String[] termNames = {
		"立春", "雨水", "惊蛰", "春分", "清明", "谷雨", "立夏", "小满", "芒种", "夏至", "小暑", "大暑",
		"立秋", "处暑", "白露", "秋分", "寒露", "霜降", "立冬", "小雪", "大雪", "冬至", "小寒", "大寒"
	};
	/** 七十二候，立春初候起 */
	private static final String[] phenologyNames = ("东风解冻,蛰虫始振,鱼陟负冰,獭祭鱼,鸿雁来,草木萌动,桃始华,仓庚鸣,鹰化为鸠,"
			+ "玄鸟至,雷乃发声,始电,桐始华,田鼠化为鴽,虹始见,萍始生,鸣鸠拂其羽,戴胜降于桑,"
			+ "蝼蝈鸣,蚯蚓出,王瓜生,苦菜秀,靡草死,麦秋至,螳螂生,鵙始鸣,反舌无声,"
			+ "鹿角解,蜩始鸣,半夏生,温风至,蟋蟀居壁,鹰始挚,腐草为萤,土润溽暑,大雨时行,"
			+ "凉风至,白露降,寒蝉鸣,鹰乃祭鸟,天地始肃,禾乃登,鸿雁来,玄鸟归,群鸟养羞,"
			+ "雷始收声,蛰虫坯户,水始涸,鸿雁来宾,雀入大水为蛤,菊有黄华,豺乃祭兽,草木黄落,蛰虫咸俯,"
			+ "水始冰,地始冻,雉入大水为蜃,虹藏不见,天气上升地气下降,闭塞而成冬,鹖鴠不鸣,虎始交,荔挺出,"
			+ "蚯蚓结,麋角解,水泉动,雁北乡,鹊始巢,雉始雊,鸡始乳,征鸟厉疾,水泽腹坚").split(",");
	private static final String[] phenologyParts = {"初候", "二候", "三候"};
	private static final String[] lunarFestivals = {
		"0101 春节", "0115 元宵节", "0202 龙抬头", "0505 端午节", "0707 七夕", "0715 中元节",
		"0815 中秋节", "0909 重阳节", "1208 腊八节", "1223 小年"
	};
	private static final String[] solarFestivals = {
		"0101 元旦", "0214 情人节", "0308 妇女节", "0312 植树节", "0501 劳动节", "0504 青年节",
		"0601 儿童节", "0701 建党节", "0801 建军节", "0910 教师节", "1001 国庆节", "1225 圣诞节"
	};
	/** 摩羯起；constellationStarts[m-1] 为 m 月中换下一星座的日子 */
	private static final String constellationNames = "摩羯水瓶双鱼白羊金牛双子巨蟹狮子处女天秤天蝎射手";
	private static final int[] constellationStarts = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
	private static final String[] phaseNames = {"朔", "上弦", "望", "下弦"};
	private static final int[] eraYears = {1912, 1909, 1875, 1862, 1851, 1821, 1796, 1736, 1723, 1662, 1644};
	private static final String[] eraNames = {"民国", "宣统", "光绪", "同治", "咸丰", "道光", "嘉庆", "乾隆", "雍正", "康熙", "顺治"};

	/** 1 为"正"，11 为"十一" */
	static String monthName(int n) {
		// numerals is indexed by value, so only 1 needs its own name, and n above 14 runs off the
		// table.
		return n == 1 ? "正" : LunarMonth.numerals[n];
	}

	private static int monthNumber(String name) {
		// A linear search upward from 1, so only names that monthName produces can be passed in,
		// or the search runs past the table.
		int n = 1;
		while (!monthName(n).equals(name)) {
			n++;
		}
		return n;
	}

	/** 儒略世纪数换算为北京时间的儒略日 */
	private static double moment(double t) {
		// t counts Julian centuries of 36525 days from 2451545. The extra 1/3 day moves the result
		// to UTC+8, and subtracting ShouXingUtil.dtT turns dynamical time into civil time.
		return t * 36525 + 2451545 + 1.0 / 3 - ShouXingUtil.dtT(t * 36525);
	}

	/**
	 * 第 index 个节气的时刻（0为立春，21为冬至，负数退回当年一月），index 可带小数，每 1/3 为一候
	 */
	static double termJulianDay(int year, double index) {
		// Each unit of index adds 15° of solar longitude, and index 3 (春分) lands on a whole turn
		// counted from 2000. So year 2024 with index 21 asks saLonT for 24.75 turns past the first
		// one, the 冬至 of 2024.
		return moment(ShouXingUtil.saLonT(((year - 2000) + (index - 3) * 15.0 / 360.0 + 1.0) * Math.PI * 2.0));
	}

	/** 时刻所在日0时的儒略日 */
	private static double dayStart(double jd) {
		// Julian days begin at noon, so floor(jd + 0.5) - 0.5 gives the midnight before, and
		// 2460350.8 becomes 2460350.5.
		return Math.floor(jd + 0.5) - 0.5;
	}

	private static int weekday(double jd) {
		// 0 is Sunday. For 2460350.5 (2024-02-10), (long)(jd + 1.5) is 2460352, and mod 7 gives 6,
		// a Saturday.
		return (int) Math.floorMod((long) (jd + 1.5), 7L);
	}

	/** 日柱在六十甲子中的序号 */
	private static int dayCycle(double jd) {
		// For 2460350.5 the result is (2460351 + 49) mod 60 = 40, which is stem 40 % 10 = 0 and
		// branch 40 % 12 = 4.
		return (int) Math.floorMod((long) Math.floor(jd + 0.5) + 49, 60L);
	}

	private static String timeText(double jd) {
		DateTime t = JulianDay.toDateTime(jd);
		return String.format("%02d:%02d:%02d", t.hour, t.minute, (int) t.second);
	}

	private static String festival(String[] table, String key) {
		for (String entry : table) {
			if (entry.startsWith(key)) {
				// Entries read "MMDD name", so substring(5) drops the key and its space. No match
				// returns "", and callers test its length.
				return entry.substring(5);
			}
		}
		return "";
	}

	public static DateTime solarTermAt(int year, int index) {
		DateTime t = JulianDay.toDateTime(termJulianDay(year, index));
		// floorMod lets negative or larger indexes reuse the 24 names, so -2 is 小寒.
		t.name = termNames[Math.floorMod(index, 24)];
		return t;
	}

	/**
	 * 公历某月的月历，每天一个 LunarDate
	 */
	public static MonthData monthOf(int year, int month) {
		MonthData md = new MonthData();
		double first = JulianDay.toJulianDay(year, month, 1);
		double next = month == 12 ? JulianDay.toJulianDay(year + 1, 1, 1) : JulianDay.toJulianDay(year, month + 1, 1);
		// The rounded gap between two midnights. For October 1582 it is 21, and toDateTime numbers
		// those days 1 to 4 and then 15 to 31, so dayNumber is not always i + 1.
		md.dayCount = (int) Math.round(next - first);
		md.firstWeekday = weekday(first);
		md.eraName = "";
		// Era names apply only to months before October 1949. eraYears is newest first, so the
		// first start year not after year wins, and that era's first year reads 元年: 1912 gives
		// 民国元年 and 1930 gives 民国19年. Earlier years leave eraName "".
		for (int i = 0; i < eraYears.length && year * 100 + month < 194910; i++) {
			if (year >= eraYears[i]) {
				int n = year - eraYears[i] + 1;
				md.eraName = eraNames[i] + (n == 1 ? "元" : String.valueOf(n)) + "年";
				break;
			}
		}
		md.days = new LunarDate[md.dayCount];
		// Keyed by the Gregorian year. Its months begin before 正月, which is why the count of 正
		// months below sets lunarYear.
		LunarYear ly = LunarYear.get(year);
		// terms[j] 为第 j-2 个节气所在日：小寒、大寒、立春……冬至
		double[] terms = new double[26];
		for (int j = 0; j < terms.length; j++) {
			terms[j] = dayStart(termJulianDay(year, j - 2));
		}
		// 数九 days from January to March count from the previous year's 冬至.
		double lastWinter = dayStart(termJulianDay(year - 1, 21));
		// The first 庚 day (stem 6) on or after 夏至. If 夏至 has stem 2 it is 4 days later, and if 夏至
		// is itself 庚 the offset is 0. lastFu is found the same way from 立秋.
		double firstGeng = terms[11] + Math.floorMod(6 - dayCycle(terms[11]) % 10, 10);
		double lastFu = terms[14] + Math.floorMod(6 - dayCycle(terms[14]) % 10, 10);
		for (int i = 0; i < md.dayCount; i++) {
			double jd = first + i;
			LunarDate d = new LunarDate();
			DateTime t = JulianDay.toDateTime(jd);
			d.solarYear = t.year;
			d.solarMonth = t.month;
			d.dayNumber = t.day;
			d.weekday = weekday(jd);
			d.julianDay = jd;

			// 农历：所在月及其前面的正月个数定出农历年
			int k = 0;
			// Stops at the last month whose start is not after jd, so the scan relies on
			// monthStarts rising.
			while (k + 1 < ly.monthStarts.length && ly.monthStarts[k + 1] <= jd) {
				k++;
			}
			int firsts = 0;
			for (int j = 0; j <= k; j++) {
				if ("正".equals(ly.monthNames[j]) && j != ly.leapMonth) {
					firsts++;
				}
			}
			// Before 春节 no 正 month has been passed, so an early-year day gets year - 1. From 春节 on
			// it gets year.
			d.lunarYear = year - 1 + firsts;
			// leapMonth 0 means there is no leap month, so position 0 is never flagged.
			d.isLeap = ly.leapMonth != 0 && k == ly.leapMonth;
			d.leapMarker = d.isLeap ? leapPrefix : "";
			d.lunarMonthName = ly.monthNames[k];
			d.month = monthNumber(ly.monthNames[k]);
			// Both values are midnights, so the rounded difference plus one is the day of the
			// lunar month.
			d.day = (int) Math.round(jd - ly.monthStarts[k]) + 1;
			d.dayName = LunarMonth.dayNames[d.day - 1];
			d.monthDays = ly.monthLengths[k];
			d.leapMonth = com.nlf.calendar.LunarYear.fromYear(d.lunarYear).getLeapMonth();

			// 干支：年以立春、月以节为界
			int pillarYear = jd >= terms[2] ? year : year - 1;
			int[] yearPillar = Almanac.yearStemBranch(pillarYear);
			d.yearStem = yearPillar[0];
			d.yearBranch = yearPillar[1];
			d.yearBranchName = LunarMonth.branches[d.yearBranch];
			d.yearName = LunarMonth.stems[d.yearStem] + d.yearBranchName;
			d.monthBranch = 0;
			// Even j are the 节: j = 0 (小寒) gives 1 丑, j = 2 (立春) gives 2 寅, and j = 22 (大雪) gives
			// 0 子. Days before this year's 小寒 keep 0, the 子 month that began at the previous 大雪.
			for (int j = 0; j <= 22; j += 2) {
				if (terms[j] <= jd) {
					d.monthBranch = (j / 2 + 1) % 12;
				}
			}
			int cycle = dayCycle(jd);
			d.dayStem = cycle % 10;
			d.dayBranch = cycle % 12;
			d.dayPillarText = GanZhi.sexagenaryNames[cycle];

			// 节日、节气
			String[] names = new String[3];
			names[0] = d.isLeap ? "" : festival(lunarFestivals, String.format("%02d%02d", d.month, d.day));
			// Catches 十二月's last day whether it is the 29th or the 30th, by checking that the next
			// month in the table is 正. It replaces any lunar festival set just above.
			if (d.month == 12 && d.day == d.monthDays && k + 1 < ly.monthNames.length && "正".equals(ly.monthNames[k + 1])) {
				names[0] = "除夕";
			}
			names[1] = festival(solarFestivals, String.format("%02d%02d", d.solarMonth, d.dayNumber));
			names[2] = "";
			for (int j = 0; j < terms.length; j++) {
				// Exact equality works because jd and terms are both midnight values.
				if (terms[j] == jd) {
					names[2] = termNames[Math.floorMod(j - 2, 24)];
				}
			}
			String[] tags = {"农", "公", "节"};
			// Names go in the order lunar, solar, term. tagText takes the tag of the first
			// non-empty one, and later names follow after a space, so a day with a solar festival
			// and a term is tagged 公.
			for (int j = 0; j < names.length; j++) {
				if (names[j].length() > 0) {
					if (d.festivalText.length() == 0) {
						d.tagText = tags[j];
					} else {
						d.festivalText += " ";
					}
					d.festivalText += names[j];
				}
			}

			// 数九：冬至起81天；三伏：夏至后第三个庚日初伏，第四个庚日中伏，立秋后第一个庚日末伏
			int nine = (int) Math.round(jd - (jd >= terms[23] ? terms[23] : lastWinter));
			if (nine >= 0 && nine < 81) {
				d.solarTerm = LunarMonth.numerals[nine / 9 + 1] + "九第" + (nine % 9 + 1) + "天";
			}
			if (jd >= firstGeng + 20 && jd < lastFu + 10) {
				// Each 伏 counts from its own start, so jd = firstGeng + 22 is 初伏第3天 and lastFu
				// itself is 末伏第1天.
				double start = jd < firstGeng + 30 ? firstGeng + 20 : jd < lastFu ? firstGeng + 30 : lastFu;
				String name = jd < firstGeng + 30 ? "初伏" : jd < lastFu ? "中伏" : "末伏";
				d.solarTerm = name + "第" + Math.round(jd - start + 1) + "天";
			}

			// Before the month's change day the sign is solarMonth - 1, and from that day it is
			// solarMonth % 12. January 19 is 0 (摩羯), January 20 is 1 (水瓶), and December 22 wraps
			// to 0. Every name is two characters, hence the offsets of sign * 2.
			int sign = d.dayNumber >= constellationStarts[d.solarMonth - 1] ? d.solarMonth % 12 : d.solarMonth - 1;
			d.constellation = constellationNames.substring(sign * 2, sign * 2 + 2) + "座";

			// 回历（伊斯兰历的算术历法）
			long l = (long) Math.floor(jd + 0.5) - 1948440 + 10632;
			long n = Math.floorDiv(l - 1, 10631);
			l = l - 10631 * n + 354;
			long j = ((10985 - l) / 5316) * ((50 * l) / 17719) + (l / 5670) * ((43 * l) / 15238);
			l = l - ((30 - j) / 15) * ((17719 * j) / 50) - (j / 16) * ((15238 * j) / 43) + 29;
			d.hijriMonth = (int) ((24 * l) / 709);
			d.hijriDay = (int) (l - (709 * d.hijriMonth) / 24);
			d.hijriYear = (int) (30 * n + j - 30);
			md.days[i] = d;
		}

		// 月相：W = n·2π 为朔，每加 π/2 为上弦、望、下弦
		int lunation = (int) Math.floor((first - 2451551) / 29.530588853) - 1;
		for (int n = lunation; n <= lunation + 2; n++) {
			for (int q = 0; q < 4; q++) {
				double jd = moment(ShouXingUtil.msaLonT((n + q / 4.0) * Math.PI * 2));
				// first is midnight, so flooring the offset gives the 0-based day of the phase,
				// and phases outside the month are dropped.
				int i = (int) Math.floor(jd - first);
				if (i >= 0 && i < md.dayCount) {
					md.days[i].moonPhase = phaseNames[q];
					md.days[i].moonPhaseTime = timeText(jd);
				}
			}
		}
		return md;
	}

	/**
	 * 某一钟点的四柱，时柱按经度的真太阳时，23时起为次日子时
	 */
	public static PillarTable pillars(double longitude, int y, int m, int d, int h, int mi, int s) {
		PillarTable p = new PillarTable();
		double jd = JulianDay.toJulianDay(y, m, d) + (h * 3600 + mi * 60 + s) / 86400.0;
		// 真太阳时 = 北京时间 + 经度差 + 时差（分钟）
		double b = 2 * Math.PI * (jd - JulianDay.toJulianDay(y, 1, 1) - 81) / 364;
		double equation = 9.87 * Math.sin(2 * b) - 7.53 * Math.cos(b) - 1.5 * Math.sin(b);
		// The longitude shift is one day per 360°. At 116.4° E it is -3.6/360 day, about -14.4
		// minutes. equation is in minutes, hence /1440.
		double solar = jd + (longitude - 120) / 360 + equation / 1440;
		DateTime t = JulianDay.toDateTime(solar);
		p.solarTime = String.format("%02d:%02d:%02d", t.hour, t.minute, (int) t.second);

		// Compares against the exact 立春 moment, unlike monthOf's day starts. A birth a few hours
		// before 立春 on that day therefore keeps the old year.
		int pillarYear = jd >= termJulianDay(y, 0) ? y : y - 1;
		int[] yearPillar = Almanac.yearStemBranch(pillarYear);
		int yearStem = yearPillar[0];
		p.yearBranchIndex = yearPillar[1];
		p.yearPillar = LunarMonth.stems[yearStem] + LunarMonth.branches[p.yearBranchIndex];
		int branch = 0;
		// Uses exact 节 moments. e = -2 (小寒) gives (-1 + 2) % 12 = 1 丑, e = 0 (立春) gives 2 寅, and e
		// = 20 (大雪) gives 0 子. Before 小寒 the branch stays 0.
		for (int e = -2; e <= 20; e += 2) {
			if (termJulianDay(y, e) <= jd) {
				branch = (e / 2 + 2) % 12;
			}
		}
		// yearStem % 5 * 2 + 2 is the stem of the 寅 month, and (branch + 10) % 12 counts months
		// since 寅. A 甲 year's 寅 month has stem 2 (丙), and its 丑 month, 11 months on, has stem 3
		// (丁).
		p.monthPillar = LunarMonth.stems[(yearStem % 5 * 2 + 2 + (branch + 10) % 12) % 10] + LunarMonth.branches[branch];

		// From 23:00 true solar time the day pillar moves to the next day, and the hour pillars
		// below follow that day's stem.
		int cycle = dayCycle(solar + (t.hour >= 23 ? 1 : 0));
		p.dayStem = cycle % 10;
		p.dayBranch = cycle % 12;
		p.dayPillar = GanZhi.sexagenaryNames[cycle];
		// Each consecutive pair of the 60 cycle indexes shares one elementIndex, from 0 to 29.
		p.elementIndex = cycle / 2;
		p.hourPillars = new String[12];
		for (int j = 0; j < 12; j++) {
			// dayStem % 5 * 2 is the stem of that day's 子 hour, so a 甲 or 己 day starts at 甲子.
			p.hourPillars[j] = LunarMonth.stems[(p.dayStem % 5 * 2 + j) % 10] + LunarMonth.branches[j];
		}
		// Two clock hours per branch starting at 23. Hours 23 and 0 give 0 (子), and hours 1 and 2
		// give 1 (丑).
		p.hourIndex = (t.hour + 1) / 2 % 12;
		p.hourStem = (p.dayStem % 5 * 2 + p.hourIndex) % 10;
		p.hourBranch = p.hourIndex;
		p.hourPillar = p.hourPillars[p.hourIndex];
		return p;
	}

	/**
	 * 八字（HTML）：四柱、纳音、真太阳时；full 再加旬空和当日十二时辰
	 */
	public static String baziChart(double longitude, int y, int m, int d, int h, int mi, int s, boolean full) {
		PillarTable p = pillars(longitude, y, m, d, h, mi, s);
		StringBuilder sb = new StringBuilder("<font color=\"navy\">八字：</font>");
		sb.append(p.yearPillar).append(' ').append(p.monthPillar).append(' ').append(p.dayPillar).append(' ').append(p.hourPillar);
		sb.append("<br/><font color=\"navy\">纳音：</font>").append(GanZhi.findLine(p.yearPillar)).append(' ')
				.append(GanZhi.findLine(p.monthPillar)).append(' ').append(GanZhi.findLine(p.dayPillar)).append(' ')
				.append(GanZhi.findLine(p.hourPillar));
		sb.append("<br/><font color=\"navy\">真太阳时：</font>").append(p.solarTime);
		if (full) {
			sb.append("<br/><font color=\"navy\">旬空：</font>日").append(GanZhi.voidBranches(p.dayStem, p.dayBranch))
					.append(" 时").append(GanZhi.voidBranches(p.hourStem, p.hourBranch));
			sb.append("<br/><font color=\"navy\">本日时辰：</font>");
			for (int j = 0; j < 12; j++) {
				sb.append(p.hourPillars[j]).append('(').append(LunarMonth.hourNames[j]).append(") ");
			}
		}
		return sb.toString();
	}

	/**
	 * 农历年的闰月：无闰月为空；onlyLeap 时只给闰月，否则列出该年各月及其天数
	 */
	public static String findLeapMonths(int year, boolean onlyLeap) {
		com.nlf.calendar.LunarYear ly = com.nlf.calendar.LunarYear.fromYear(year);
		// A year with no leap month returns "" even when onlyLeap is false.
		if (ly.getLeapMonth() == 0) {
			return "";
		}
		if (onlyLeap) {
			return leapPrefix + monthName(ly.getLeapMonth()) + "月";
		}
		StringBuilder sb = new StringBuilder();
		for (com.nlf.calendar.LunarMonth m : ly.getMonthsInYear()) {
			if (sb.length() > 0) {
				sb.append("，");
			}
			// abs strips any sign the library puts on a leap month's number, and leap entries are
			// wrapped in red.
			sb.append(m.isLeap() ? "<font color=\"red\">" + leapPrefix : "").append(monthName(Math.abs(m.getMonth())))
					.append("月").append(m.getDayCount()).append("天").append(m.isLeap() ? "</font>" : "");
		}
		return sb.toString();
	}

	/**
	 * 农历日期对应的那一天，日期不存在时为 null
	 */
	public static LunarDate fromLunar(int year, int month, int day, boolean leap) {
		LunarYear ly = LunarYear.get(year);
		int firsts = 0;
		for (int k = 0; k < ly.monthStarts.length; k++) {
			boolean isLeap = ly.leapMonth != 0 && k == ly.leapMonth;
			if ("正".equals(ly.monthNames[k]) && !isLeap) {
				firsts++;
			}
			// Requiring firsts == 1 skips the months listed before 正月 and stops at any later 正.
			// The leap flag must also match exactly.
			if (firsts == 1 && isLeap == leap && ly.monthNames[k].equals(monthName(month))) {
				if (day > ly.monthLengths[k]) {
					return null;
				}
				double jd = ly.monthStarts[k] + day - 1;
				DateTime t = JulianDay.toDateTime(jd);
				// Builds the whole Gregorian month, so the returned day carries every field
				// monthOf fills. Its index is the day's offset from that month's first midnight.
				MonthData md = monthOf(t.year, t.month);
				return md.days[(int) Math.round(jd - md.days[0].julianDay)];
			}
		}
		return null;
	}

	public static boolean isDayInPast(MonthData month, int day, Date now) {
		Calendar c = Calendar.getInstance();
		c.setTime(now);
		// Compares midnights in the device's default time zone, so the current day is not in the
		// past. day is 1-based.
		return month.days[day - 1].julianDay < JulianDay.toJulianDay(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
	}

	/** 时刻所在的候（物候），太阳黄经每5度一候 */
	public static String phenology(int y, int m, int d, int h, int mi, int s) {
		double jd = JulianDay.toJulianDay(y, m, d) + (h * 3600 + mi * 60 + s) / 86400.0;
		// k starts at -9, the previous 冬至's index -3 in thirds, and advances while the next 候
		// begins by jd. floorMod then makes 立春初候 0, so a moment just after 清明 gives 12: 清明 初候 桐始华.
		int k = -9;
		while (termJulianDay(y, (k + 1) / 3.0) <= jd) {
			k++;
		}
		k = Math.floorMod(k, 72);
		return termNames[k / 3] + " " + phenologyParts[k % 3] + " " + phenologyNames[k];
	}

	/** 定气：当年小寒起 count 个节气的时刻 */
	public static String solarTermTable(int year, int count) {
		StringBuilder sb = new StringBuilder();
		// i = -2 is 小寒, so count 24 lists 小寒 through this year's 冬至.
		for (int i = -2; i < count - 2; i++) {
			sb.append(termNames[Math.floorMod(i, 24)]).append("：").append(JulianDay.toDateString(termJulianDay(year, i))).append("<br/>");
		}
		return sb.toString();
	}

	/** 定候：当年小寒起 count 个节气的三候及时刻 */
	public static String solarTermList(int year, int count) {
		StringBuilder sb = new StringBuilder();
		// Starts at -6, 小寒初候, and i / 3.0 steps the term index in thirds, three 候 per term.
		for (int i = -6; i < (count - 2) * 3; i++) {
			int k = Math.floorMod(i, 72);
			sb.append(termNames[k / 3]).append(phenologyParts[k % 3]).append(" ").append(phenologyNames[k]).append("：")
					.append(JulianDay.toDateString(termJulianDay(year, i / 3.0))).append("<br/>");
		}
		return sb.toString();
	}

	/** 年干支与生肖 */
	public static String yearStemBranchText(int lunarYear) {
		int[] pillar = Almanac.yearStemBranch(lunarYear);
		return LunarMonth.stems[pillar[0]] + LunarMonth.branches[pillar[1]] + "年<br/><font color=\"red\">"
				+ LunarMonth.branchLabels[pillar[1]] + "</font>年";
	}

	/**
	 * 日出日落、晨昏蒙影、月出月落（低精度：太阳约 0.01°，月亮约 0.3°，时刻误差约一两分钟）。
	 * @param jd 当日 0 时（民用时）儒略日取整，如 2024-02-10 为 2460350
	 * @param latitude 纬度（度，北为正）
	 * @param longitude 经度（度，东为正）
	 * @param zoneOffset 时区（小时，北京时间为 8）
	 * @return 当地时区时刻 "HH:mm:ss"；当天不发生的事件为 "--:--:--"
	 */
	public static SunMoonTimes sunMoonTimes(int jd, double latitude, double longitude, double zoneOffset) {
		double start = jd + 0.5 - zoneOffset / 24;	// 当地 0 时对应的世界时儒略日
		double[] sun = riseSet(start, latitude, longitude, false, -0.833);	// 日面上缘 + 蒙气差
		double[] twi = riseSet(start, latitude, longitude, false, -6);	// 民用晨昏蒙影
		double[] moon = riseSet(start, latitude, longitude, true, 0);	// 月亮 h0 随视差计算
		SunMoonTimes r = new SunMoonTimes();
		r.dawnTime = clockText(twi[0]);
		r.sunriseTime = clockText(sun[0]);
		r.noonTime = clockText(sun[2]);
		r.sunsetTime = clockText(sun[1]);
		r.duskTime = clockText(twi[1]);
		r.dayLength = spanText(twi[3]);	// 天亮至天黑（太阳高于 -6° 的时长）
		r.sunshineLength = spanText(sun[3]);	// 日出至日落
		r.moonriseTime = clockText(moon[0]);
		r.moonsetTime = clockText(moon[1]);
		r.moonNoonTime = clockText(moon[2]);
		return r;
	}

	/** 当地日出日落、月出月落的 HTML（时区取 Location2.zoneOffset） */
	public static String buildLocationInfo(int jd, double longitude, double latitude, String placeName) {
		SunMoonTimes t = sunMoonTimes(jd, latitude, longitude, Location2.zoneOffset);
		// Locale.US keeps a decimal point whatever the device locale is.
		return "<p><font color=\"navy\">地点：</font>" + (placeName == null ? "" : placeName)
				+ String.format(java.util.Locale.US, " 经度%.2f 纬度%.2f", longitude, latitude)
				+ "<br/>日出 " + t.sunriseTime + " 日落 " + t.sunsetTime + " 中天 " + t.noonTime
				+ "<br/>天亮 " + t.dawnTime + " 天黑 " + t.duskTime + " 日照 " + t.sunshineLength
				+ "<br/>月出 " + t.moonriseTime + " 月落 " + t.moonsetTime + " 月中天 " + t.moonNoonTime + "</p>";
	}

	/**
	 * 以 10 分钟步长扫描当地一天（0–24 时），二分法求根；极地边缘相隔不足约 10 分钟的一升一落可能漏掉。
	 * @return {升, 落, 上中天, 高于 h0 的总时长}，单位为当地时的小时；不发生的为 NaN
	 */
	private static double[] riseSet(double start, double lat, double lon, boolean moon, double h0) {
		final double step = 1.0 / 6;
		double[] r = {Double.NaN, Double.NaN, Double.NaN, 0};
		double[] a = horizon(start, lat, lon, moon, h0);
		for (int i = 0; i < 144; i++) {
			double t0 = i * step, t1 = t0 + step;
			double[] b = horizon(start + t1 / 24, lat, lon, moon, h0);
			boolean below = a[0] < 0;
			// Only the first rise and the first set are kept. r[3] adds the above-threshold share
			// of a crossing step (t1 - x after a rise, x - t0 before a set) plus every whole step
			// that stays above.
			if (below != (b[0] < 0)) {	// 穿过地平（或 -6°）
				double x = crossing(start, lat, lon, moon, h0, t0, t1, 0);
				if (below && Double.isNaN(r[0])) r[0] = x;
				if (!below && Double.isNaN(r[1])) r[1] = x;
				r[3] += below ? t1 - x : x - t0;
			} else if (!below) {
				r[3] += step;
			}
			// The hour angle also jumps from +180 to -180 once a day. That change goes the other
			// way, so only the upward change counts as transit.
			if (a[1] < 0 && b[1] >= 0 && Double.isNaN(r[2])) {	// 时角由负变正：上中天
				r[2] = crossing(start, lat, lon, moon, h0, t0, t1, 1);
			}
			a = b;
		}
		return r;
	}

	/** 二分法：在 [t0, t1] 小时内找 horizon(...)[k] 变号处 */
	private static double crossing(double start, double lat, double lon, boolean moon, double h0,
			double t0, double t1, int k) {
		boolean neg0 = horizon(start + t0 / 24, lat, lon, moon, h0)[k] < 0;
		// 22 halvings shrink a 10-minute interval to about 0.00014 seconds.
		for (int i = 0; i < 22; i++) {
			double tm = (t0 + t1) / 2;
			if ((horizon(start + tm / 24, lat, lon, moon, h0)[k] < 0) == neg0) t0 = tm; else t1 = tm;
		}
		return (t0 + t1) / 2;
	}

	/**
	 * 世界时儒略日 jd 时太阳或月亮的 {高度 - h0, 时角}（度，时角在 -180…180）。
	 * 月亮用简化的黄经、黄纬、视差级数，h0 = 0.7275×视差 - 0.5667（含视差、半径、蒙气差）。
	 * ΔT（约一分钟）对此精度可忽略。
	 */
	private static double[] horizon(double jd, double lat, double lon, boolean moon, double h0) {
		double d = jd - 2451545, T = d / 36525, eps = 23.439 - 0.013 * T, lam, bet = 0;
		if (moon) {
			lam = 218.32 + 481267.881 * T + 6.29 * sind(135.0 + 477198.87 * T) - 1.27 * sind(259.3 - 413335.36 * T)
					+ 0.66 * sind(235.7 + 890534.22 * T) + 0.21 * sind(269.9 + 954397.74 * T)
					- 0.19 * sind(357.5 + 35999.05 * T) - 0.11 * sind(186.5 + 966404.03 * T);
			bet = 5.13 * sind(93.3 + 483202.02 * T) + 0.28 * sind(228.2 + 960400.89 * T)
					- 0.28 * sind(318.3 + 6003.15 * T) - 0.17 * sind(217.6 - 407332.21 * T);
			double par = 0.9508 + 0.0518 * cosd(135.0 + 477198.87 * T) + 0.0095 * cosd(259.3 - 413335.36 * T)
					+ 0.0078 * cosd(235.7 + 890534.22 * T) + 0.0028 * cosd(269.9 + 954397.74 * T);
			// For the moon this value replaces the h0 passed in, which riseSet gives as 0.
			h0 = 0.7275 * par - 0.5667;
		} else {
			double g = 357.529 + 0.98560028 * d;	// 太阳平近点角
			lam = 280.459 + 0.98564736 * d + 1.915 * sind(g) + 0.020 * sind(2 * g);
		}
		double ra = Math.toDegrees(Math.atan2(sind(lam) * cosd(eps) - Math.tan(Math.toRadians(bet)) * sind(eps), cosd(lam)));
		double dec = Math.toDegrees(Math.asin(sind(bet) * cosd(eps) + cosd(bet) * sind(eps) * sind(lam)));
		double ha = 280.46061837 + 360.98564736629 * d + lon - ra;	// 地方恒星时 - 赤经
		// Java's % keeps the sign, so 540 is added before the second %. Any angle maps into -180
		// to 180, and -190 becomes 170.
		ha = ((ha % 360) + 540) % 360 - 180;
		double alt = Math.toDegrees(Math.asin(sind(lat) * sind(dec) + cosd(lat) * cosd(dec) * cosd(ha)));
		// Subtracting h0 lets callers test the sign against 0 for any threshold.
		return new double[] {alt - h0, ha};
	}

	private static double sind(double x) { return Math.sin(Math.toRadians(x)); }

	private static double cosd(double x) { return Math.cos(Math.toRadians(x)); }

	/** 小时数 → "HH:mm:ss"，NaN → "--:--:--" */
	private static String clockText(double hours) {
		if (Double.isNaN(hours)) return "--:--:--";
		// Clamped so a value that rounds to 24:00:00 shows 23:59:59.
		int s = Math.min((int) Math.round(hours * 3600), 86399);
		return String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
	}

	/** 小时数 → "H小时m分" */
	private static String spanText(double hours) {
		// Rounds to whole minutes first, so 10.999 hours becomes 11小时0分.
		int m = (int) Math.round(hours * 60);
		return m / 60 + "小时" + m % 60 + "分";
	}
}
