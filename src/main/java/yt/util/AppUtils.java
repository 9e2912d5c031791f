/*
 * Stores the application context and copies string tables from resources into static fields of
 * Almanac, AlmanacNotes, GanZhi and RalsaVoChart. Almanac output depends on these fields, so init
 * must run before any almanac text is built, which is why tests call it first. Other classes, such
 * as BodyForecastData, reach resources through the context it keeps.
 */
package yt.util;

import android.content.Context;
import android.content.res.Resources;

import almanac2.R;
import calendar.almanac.Almanac;
import calendar.almanac.AlmanacNotes;
import calendar.ganzhi.GanZhi;
import ralsavo.RalsaVoChart;

/**
 * Keeps the application context and fills the almanac tables from res/values/tables.xml.
 */
public final class AppUtils {

	/** 时辰吉凶表的标题 */
	public static String prefix;
	/**
	 * Null until init runs; stringOf and BodyForecastData's loader throw NullPointerException
	 * before that.
	 */
	public static Context context;

	/**
	 * Loads every table once per call; MainForm calls it before the calendar is built.
	 */
	public static void init(Context c) {
		// Storing the application context instead of the caller avoids keeping an Activity alive
		// through this static field.
		context = c.getApplicationContext();
		Resources res = context.getResources();
		// Each line overwrites a static table, so calling init again reloads everything from the
		// current resources. The resource names and the field names differ and are paired exactly
		// as written here.
		Almanac.groups = res.getStringArray(R.array.almanac_groups);
		Almanac.luoShuDirections = res.getStringArray(R.array.almanac_numerals);
		Almanac.mansions = res.getStringArray(R.array.almanac_mansions);
		Almanac.mansionTitles = res.getStringArray(R.array.almanac_mansion_titles);
		Almanac.zodiacNames = res.getStringArray(R.array.almanac_month_names);
		Almanac.suffixes = res.getStringArray(R.array.almanac_suffixes);
		Almanac.officerNotes = res.getStringArray(R.array.almanac_solar_terms);
		Almanac.hourFortunes = res.getStringArray(R.array.almanac_festivals);
		Almanac.stemTaboos = res.getStringArray(R.array.almanac_day_labels);
		Almanac.branchTaboos = res.getStringArray(R.array.almanac_month_labels);
		Almanac.auxiliaryNames = res.getStringArray(R.array.almanac_auxiliary_names);
		Almanac.dayNotes = res.getStringArray(R.array.almanac_day_notes);
		Almanac.header = res.getString(R.string.almanac_header);
		AlmanacNotes.conflictMarks = res.getStringArray(R.array.conflict_marks);
		// Passes the nayin lines to GanZhi for its own parsing; the boolean is passed through as
		// is.
		GanZhi.loadTables(true, res.getStringArray(R.array.nayin_lines));
		RalsaVoChart.footer = res.getString(R.string.ralsavo_footer);
		prefix = res.getString(R.string.hour_table_prefix);
	}

	public static String stringOf(int resId) {
		return context.getString(resId);
	}
}
