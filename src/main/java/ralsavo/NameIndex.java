/*
 * Maps a two-character pillar, or a single branch, to a position in GanZhi.sexagenaryNames by a
 * linear scan.
 */
package ralsavo;

import calendar.ganzhi.GanZhi;

/**
 * Finds a pillar or a lone branch in the sixty-name cycle.
 */
public final class NameIndex {

	/**
	 * Index of the first cycle name that ends with name, or -1: "甲辰" gives its cycle index 40,
	 * and a lone branch such as "辰" gives 4, its branch index.
	 */
	public static int indexOf(String name) {
		// The scan runs in cycle order and stops at the first name that ends with the text, so a
		// lone branch resolves to the earliest entry with that branch: "辰" matches index 4 before
		// 40, and "亥" gives 11.
		for (int i = 0; i < GanZhi.sexagenaryNames.length; i++) {
			if (GanZhi.sexagenaryNames[i].endsWith(name)) {
				return i;
			}
		}
		// No match, for example "龙", gives -1, so callers must check for it before using the
		// result as an index.
		return -1;
	}
}
