/*
 * Plain JUnit checks of DayPillarCalc, JulianDay and LunarMonth against known calendar facts: the
 * start of the lunar year, leap months, the solar-term turn of the year and month pillars, counts
 * of nines and dog days, years before the common era, the 1582 reform, true solar time and
 * sunrise. day() reads one entry of monthOf's day array. Times are compared in seconds through
 * seconds(), with small tolerances where the minute can vary.
 */
package lunar.calc;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

import lunar.calc.model.*;

/** 历法核心的规则，对照已知的历日 */
public class DayPillarCalcTest {

	private static LunarDate day(int y, int m, int d) {
		// Indexes by position in the month, which equals the day number only where no days are
		// skipped; in October 1582 index 4 holds the 15th.
		return DayPillarCalc.monthOf(y, m).days[d - 1];
	}

	@Test
	public void springFestival2024() {
		LunarDate d = day(2024, 2, 10);
		// Weekday 6 stands for Saturday, which 2024-02-10 was; new moon falls on the first day of
		// the lunar year.
		assertEquals("2024 正 初一 甲辰 甲辰 6 朔", d.lunarYear + " " + d.lunarMonthName + d.leapMarker + " " + d.dayName
				+ " " + d.yearName + " " + d.dayPillarText + " " + d.weekday + " " + d.moonPhase);
		assertTrue(d.festivalText.contains("春节"));
		LunarDate eve = day(2024, 2, 9);
		// New Year's Eve still belongs to lunar year 2023.
		assertEquals(2023, eve.lunarYear);
		assertTrue(eve.festivalText.contains("除夕"));
	}

	@Test
	public void leapMonthsAndMissingDays() {
		// Arguments are year, lunar month, day and leap flag; the leap second month begins on
		// 2023-03-22.
		LunarDate leap = DayPillarCalc.fromLunar(2023, 2, 1, true);
		assertEquals("2023-3-22 闰", leap.solarYear + "-" + leap.solarMonth + "-" + leap.dayNumber + " " + leap.leapMarker);
		assertEquals(20, DayPillarCalc.fromLunar(2023, 2, 1, false).dayNumber);
		// 2023 正月、闰二月都是小月；2024 无闰月
		assertNull(DayPillarCalc.fromLunar(2023, 1, 30, false));
		assertNull(DayPillarCalc.fromLunar(2023, 2, 30, true));
		assertNull(DayPillarCalc.fromLunar(2024, 2, 1, true));
	}

	@Test
	public void startOfSpringTurnsYearAndMonthPillars() {
		// Term index 0 is the start of spring.
		DateTime t = DayPillarCalc.solarTermAt(2024, 0);
		assertEquals("立春 2024-2-4 16", t.name + " " + t.year + "-" + t.month + "-" + t.day + " " + t.hour);
		// The minute may be 26 or 27, as in the form tests.
		assertTrue("minute " + t.minute, t.minute == 26 || t.minute == 27);
		// 癸卯年（戊癸之年甲寅首）的丑月是乙丑；立春日起甲辰年丙寅月，惊蛰（03-05）起丁卯月
		assertEquals("癸卯年 乙丑月 丁酉日", day(2024, 2, 3).getGanZhiText());
		assertEquals("甲辰年 丙寅月 戊戌日", day(2024, 2, 4).getGanZhiText());
		assertTrue(day(2024, 3, 4).getGanZhiText().contains("丙寅月"));
		assertTrue(day(2024, 3, 5).getGanZhiText().contains("丁卯月"));
	}

	@Test
	public void ninesStartAtTheWinterSolsticeAndDogDays() {
		LunarDate solstice = day(2023, 12, 22);
		assertTrue(solstice.festivalText.contains("冬至"));
		// Pairs of a date and its expected count text. 2024-03-11 is day 10 + 31 + 29 + 11 = 81
		// from 12-22, the ninth day of the ninth nine.
		String[][] cases = {{"2023-12-21", ""}, {"2023-12-22", "一九第1天"}, {"2023-12-31", "二九第1天"},
			{"2024-3-11", "九九第9天"}, {"2024-3-12", ""}, {"2024-7-14", ""}, {"2024-7-15", "初伏第1天"},
			{"2024-7-25", "中伏第1天"}, {"2024-8-14", "末伏第1天"}, {"2024-8-24", ""}};
		for (String[] c : cases) {
			String[] p = c[0].split("-");
			assertEquals(c[0], c[1], day(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2])).solarTerm);
		}
	}

	@Test
	public void yearsBeforeChrist() {
		// The lunar year turns near March, so days may fall in lunar year -100 or -101.
		for (LunarDate d : DayPillarCalc.monthOf(-100, 3).days) {
			assertTrue("lunar year " + d.lunarYear, d.lunarYear == -100 || d.lunarYear == -101);
			assertTrue(d.dayName, Arrays.asList(LunarMonth.dayNames).contains(d.dayName));
			assertTrue(d.month >= 1 && d.month <= 12 && d.day <= d.monthDays);
			// 回历在公元前也是 1-12 月
			assertTrue("hijri " + d.hijriMonth + "/" + d.hijriDay, d.hijriMonth >= 1 && d.hijriMonth <= 12 && d.hijriDay >= 1);
		}
		// Year -100 counts a year 0, so it is 101 BC.
		assertEquals("前101", LunarMonth.yearName(-100));
		LunarDate first = DayPillarCalc.fromLunar(-100, 1, 1, false);
		assertEquals("-100 正 初一", first.lunarYear + " " + first.lunarMonthName + " " + first.dayName);
		// 2024-03-11 为回历 1445 年 9 月 1 日
		LunarDate r = day(2024, 3, 11);
		assertEquals("1445/9/1", r.hijriYear + "/" + r.hijriMonth + "/" + r.hijriDay);
	}

	@Test
	public void julianDaysAndTheGregorianReform() {
		// Julian days start at noon, so midnight of a date ends in .5.
		assertEquals(2460350.5, JulianDay.toJulianDay(2024, 2, 10), 0);
		// 1582-10-04（儒略历）的次日是 1582-10-15（格里历）
		assertEquals(1, JulianDay.toJulianDay(1582, 10, 15) - JulianDay.toJulianDay(1582, 10, 4), 0);
		MonthData oct = DayPillarCalc.monthOf(1582, 10);
		// 31 days minus the 10 dropped leaves 21.
		assertEquals(21, oct.dayCount);
		assertEquals(15, oct.days[4].dayNumber);
	}

	@Test
	public void pillarsUseTrueSolarTime() {
		// Arguments are longitude, then the local date and the time.
		PillarTable east = DayPillarCalc.pillars(120, 2024, 2, 10, 12, 0, 0);
		assertEquals("甲辰 丙寅 甲辰 庚午", east.yearPillar + " " + east.monthPillar + " " + east.dayPillar + " " + east.hourPillar);
		// 经度差 3.6° 即 14 分 24 秒；二月中时差约 -14 分
		int s = seconds(east.solarTime);
		// A tolerance of one second absorbs rounding.
		assertEquals(864, s - seconds(DayPillarCalc.pillars(116.4, 2024, 2, 10, 12, 0, 0).solarTime), 1);
		// 12:00 at 120° minus about 14 minutes lands between 11:43 and 11:48.
		assertTrue(east.solarTime, s > 11 * 3600 + 43 * 60 && s < 11 * 3600 + 48 * 60);
		// 经度 100 的 12:30 真太阳时约 10:55，已是巳时
		assertEquals("己巳", DayPillarCalc.pillars(100, 2024, 2, 10, 12, 30, 0).hourPillar);
		// 真太阳时 23 时后算次日的子时：乙巳日丙子时
		PillarTable late = DayPillarCalc.pillars(120, 2024, 2, 10, 23, 30, 0);
		assertEquals("乙巳 丙子", late.dayPillar + " " + late.hourPillar);
	}

	@Test
	public void sunriseInBeijing() {
		// Arguments are the integer Julian day, latitude, longitude and UTC offset in hours.
		SunMoonTimes t = DayPillarCalc.sunMoonTimes(2460350, 39.9, 116.4, 8);
		// Sunrise and sunset may each differ by up to 180 seconds.
		assertEquals(7 * 3600 + 14 * 60, seconds(t.sunriseTime), 180);
		assertEquals(17 * 3600 + 43 * 60, seconds(t.sunsetTime), 180);
	}

	private static int seconds(String hms) {
		// Expects "H:M:S"; any other shape throws.
		String[] p = hms.split(":");
		return Integer.parseInt(p[0]) * 3600 + Integer.parseInt(p[1]) * 60 + Integer.parseInt(p[2]);
	}
}
