/*
 * Bundles the moment and the solar-term data that describe it, so they can travel together between
 * calculation steps; every field is set by the caller.
 */
package yt.chart;

import java.util.Calendar;

import lunar.calc.model.DateTime;

/**
 * The moment RalsaVoChart.buildTimeInfo works on: the clock time, the solar term before it, the
 * day that term falls on, the term index and the period (0, 1 or 2) of that index.
 */
public class HourChart {
	public Calendar calendar;
	public DateTime term;
	public Calendar dayStart;
	public int termIndex;
	public int period;
}
