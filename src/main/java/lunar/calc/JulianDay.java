/*
 * Converts between calendar dates and Julian days, using the Julian calendar before 1582-10-15 and
 * the Gregorian calendar from then on. toJulianDay gives a day's midnight as a .5 value, and
 * toDateTime splits any Julian day back into date and clock time. DayPillarCalc's date conversions
 * all go through these two.
 */
package lunar.calc;

import lunar.calc.model.DateTime;

/**
 * 儒略日与日期的换算，1582-10-15 以前用儒略历
 */
public class JulianDay {

	public static final String[] weekNames = {"日", "一", "二", "三", "四", "五", "六"};

	/**
	 * 某日0时的儒略日，如 2024-02-10 为 2460350.5
	 */
	public static double toJulianDay(int y, int m, int d) {
		// y * 372 + m * 31 + d keeps dates in order because no month has more than 31 days.
		boolean gregorian = y * 372 + m * 31 + d >= 1582 * 372 + 10 * 31 + 15;
		// January and February count as months 13 and 14 of the year before. For 2024-02-10 that
		// gives y = 2023, m = 14 and b = -13, and 2461419 + 459 + 10 - 13 - 1524.5 = 2460350.5.
		if (m <= 2) {
			y--;
			m += 12;
		}
		double b = 0;
		if (gregorian) {
			double a = Math.floor(y / 100.0);
			b = 2 - a + Math.floor(a / 4);
		}
		return Math.floor(365.25 * (y + 4716)) + Math.floor(30.6001 * (m + 1)) + d + b - 1524.5;
	}

	public static DateTime toDateTime(double jd) {
		double z = Math.floor(jd + 0.5);
		long secs = Math.round((jd + 0.5 - z) * 86400);
		// Rounding to whole seconds can reach 86400. That carries into the next day instead of
		// showing 24:00:00.
		if (secs >= 86400) {
			z++;
			secs -= 86400;
		}
		double a = z;
		if (z >= 2299161) {
			double alpha = Math.floor((z - 1867216.25) / 36524.25);
			a = z + 1 + alpha - Math.floor(alpha / 4);
		}
		double b = a + 1524;
		double c = Math.floor((b - 122.1) / 365.25);
		double d = Math.floor(365.25 * c);
		double e = Math.floor((b - d) / 30.6001);
		DateTime t = new DateTime();
		t.day = (int) (b - d - Math.floor(30.6001 * e));
		t.month = (int) (e < 14 ? e - 1 : e - 13);
		t.year = (int) (t.month > 2 ? c - 4716 : c - 4715);
		t.hour = (int) (secs / 3600);
		t.minute = (int) (secs / 60 % 60);
		t.second = secs % 60;
		return t;
	}

	/**
	 * yyyy-MM-dd HH:mm:ss
	 */
	public static String toDateString(double jd) {
		DateTime t = toDateTime(jd);
		return String.format("%04d-%02d-%02d %02d:%02d:%02d", t.year, t.month, t.day, t.hour, t.minute, (int) t.second);
	}
}
