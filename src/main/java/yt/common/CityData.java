/*
 * Builds a three-level index, province to city to districts, from a bundled whitespace-separated
 * file and keeps it in a static field. load must run before any getter, because the getters read
 * provinces without a null check. Every level keeps the file's order, and district rows carry
 * their coordinates as unparsed strings.
 */
package yt.common;

import android.content.Context;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import almanac2.R;
import calendar.CalendarUtils;

/**
 * Provinces, cities and districts with coordinates, read once from res/raw/cities.txt. Each line
 * there is "province city district longitude latitude"; blank lines and lines starting with #
 * are skipped.
 */
public final class CityData {

	/**
	 * Uses LinkedHashMap at both map levels so that pickers list provinces and cities in file
	 * order.
	 */
	private static Map<String, Map<String, ArrayList<String[]>>> provinces;

	/**
	 * Only the first call parses; later calls return at once, even when they pass another Context.
	 */
	public static synchronized void load(Context context) {
		if (provinces != null) {
			return;
		}
		Map<String, Map<String, ArrayList<String[]>>> map = new LinkedHashMap<String, Map<String, ArrayList<String[]>>>();
		InputStream input = context.getResources().openRawResource(R.raw.cities);
		for (String line : CalendarUtils.readTextWithoutBom(input).split("\n")) {
			// The line is trimmed before the blank and "#" checks, so an indented "#" line still
			// counts as a comment.
			line = line.trim();
			if (line.length() == 0 || line.startsWith("#")) {
				continue;
			}
			// Splits on any run of whitespace, so a name cannot contain spaces. Columns past the
			// fifth are ignored, and shorter rows are skipped.
			String[] f = line.split("\\s+");
			if (f.length < 5) {
				continue;
			}
			// Creates the province map and the city list on first sight, so several rows that
			// share a province and city add up under a single key.
			Map<String, ArrayList<String[]>> cities = map.get(f[0]);
			if (cities == null) {
				cities = new LinkedHashMap<String, ArrayList<String[]>>();
				map.put(f[0], cities);
			}
			ArrayList<String[]> districts = cities.get(f[1]);
			if (districts == null) {
				districts = new ArrayList<String[]>();
				cities.put(f[1], districts);
			}
			// The longitude and latitude stay as the file's text; callers such as the CityCallback
			// user receive them unparsed.
			districts.add(new String[]{f[2], f[3], f[4]});
		}
		provinces = map;
	}

	/**
	 * Throws NullPointerException if load has not run, because provinces is still null.
	 */
	public static List<String> getProvinces() {
		return new ArrayList<String>(provinces.keySet());
	}

	public static List<String> getCities(String province) {
		Map<String, ArrayList<String[]>> cities = provinces.get(province);
		// An unknown province gives an empty list, not null.
		return cities == null ? new ArrayList<String>() : new ArrayList<String>(cities.keySet());
	}

	/** Each entry is {district, longitude, latitude}. */
	public static ArrayList<String[]> getDistricts(String province, String city) {
		Map<String, ArrayList<String[]>> cities = provinces.get(province);
		ArrayList<String[]> districts = cities == null ? null : cities.get(city);
		// Returns a copy, so a picker can reorder or trim it without changing the cached rows. An
		// unknown province or city gives an empty list.
		return districts == null ? new ArrayList<String[]>() : new ArrayList<String[]>(districts);
	}

	public static String[] toNames(List<String> names) {
		return names.toArray(new String[names.size()]);
	}

	/**
	 * Extracts column 0 of each {district, longitude, latitude} row, in the same order, for
	 * display.
	 */
	public static String[] toDistrictNames(List<String[]> districts) {
		String[] names = new String[districts.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = districts.get(i)[0];
		}
		return names;
	}
}
