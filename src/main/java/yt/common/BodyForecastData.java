/*
 * Lazily parses a bundled text resource into per-name lists of four-field entries and caches them
 * for the life of the process. The first call to getNames or getEntries triggers load, which reads
 * the file through AppUtils.context, so AppUtils.init must already have run. Entries are grouped
 * under their first field and keep the file's order.
 */
package yt.common;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import almanac2.R;
import calendar.CalendarUtils;
import yt.util.AppUtils;

/**
 * 身体预测: read once from res/raw/body_forecast.txt, one "name|时辰|first text|second text" line
 * per hour, through the context AppUtils keeps.
 */
public final class BodyForecastData {

	/**
	 * Null until the first load finishes; after that it is the shared cache that every caller
	 * reads.
	 */
	private static Map<String, List<String[]>> entries;

	/**
	 * It is synchronized so that two threads cannot both parse the file. entries is assigned only
	 * after the loop ends, so if the read throws, the field stays null and the next call tries
	 * again.
	 */
	private static synchronized Map<String, List<String[]>> load() {
		if (entries == null) {
			Map<String, List<String[]>> map = new LinkedHashMap<String, List<String[]>>();
			InputStream input = AppUtils.context.getResources().openRawResource(R.raw.body_forecast);
			for (String line : CalendarUtils.readTextWithoutBom(input).split("\n")) {
				// The "#" test runs on the untrimmed line, so a "#" that follows leading spaces
				// does not mark a comment.
				if (line.trim().length() == 0 || line.startsWith("#")) {
					continue;
				}
				// The -1 limit keeps trailing empty fields, so "a|b||" still yields four fields; a
				// line with fewer than four fields is dropped.
				String[] f = line.trim().split("\\|", -1);
				if (f.length < 4) {
					continue;
				}
				// Groups entries by name in order of first appearance; a name that repeats appends
				// to its existing list.
				List<String[]> list = map.get(f[0]);
				if (list == null) {
					list = new ArrayList<String[]>();
					map.put(f[0], list);
				}
				list.add(new String[]{f[0], f[1], f[2], f[3]});
			}
			entries = map;
		}
		return entries;
	}

	public static List<String> getNames() {
		// Returns a fresh list each time, in file order, so changing it does not touch the cache.
		return new ArrayList<String>(load().keySet());
	}

	/** {name, 时辰, first text or "", second text} for each of the twelve hours. */
	public static List<String[]> getEntries(String name) {
		List<String[]> list = load().get(name);
		// For a known name this returns the cached list itself, not a copy. An unknown name gets a
		// new empty list rather than null.
		return list == null ? new ArrayList<String[]>() : list;
	}
}
