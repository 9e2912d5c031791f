/*
 * Holds the sun and moon event times and the day lengths for one place and day as ready-to-show
 * strings, with no computation of its own.
 */
package lunar.calc.model;

/**
 * 某地某日的日月出没时刻（文字）
 */
public class SunMoonTimes {
	public String dawnTime;
	public String sunriseTime;
	public String noonTime;
	public String sunsetTime;
	public String duskTime;
	public String dayLength;
	public String sunshineLength;
	public String moonriseTime;
	public String moonsetTime;
	public String moonNoonTime;
}
