/*
 * Indexes the sixty sexagenary names and finds which decade of the cycle a stem-branch pair
 * belongs to. A static initializer maps each name to its position for indexOfName. cycleOffset
 * walks the cycle, and voidBranches turns its result into two consecutive LunarMonth branches.
 * loadTables must run first: it keeps the source lines for findLine and findElement and fills
 * shortNames, so a line's position also indexes elements.
 */
package calendar.ganzhi;

import lunar.calc.LunarMonth;

import java.util.HashMap;
import java.util.Map;

/**
 * Sexagenary cycle (干支) helpers.
 */
public final class GanZhi {

    public static final String[] sexagenaryNames = {
            "甲子", "乙丑", "丙寅", "丁卯", "戊辰", "己巳", "庚午", "辛未", "壬申", "癸酉",
            "甲戌", "乙亥", "丙子", "丁丑", "戊寅", "己卯", "庚辰", "辛巳", "壬午", "癸未",
            "甲申", "乙酉", "丙戌", "丁亥", "戊子", "己丑", "庚寅", "辛卯", "壬辰", "癸巳",
            "甲午", "乙未", "丙申", "丁酉", "戊戌", "己亥", "庚子", "辛丑", "壬寅", "癸卯",
            "甲辰", "乙巳", "丙午", "丁未", "戊申", "己酉", "庚戌", "辛亥", "壬子", "癸丑",
            "甲寅", "乙卯", "丙辰", "丁巳", "戊午", "己未", "庚申", "辛酉", "壬戌", "癸亥"
    };
    private static final Map indexByName = new HashMap();
    public static final String[] decadeNames = {
            "甲子戌亥", "甲戌申酉", "甲申午未", "甲午辰巳", "甲辰寅卯", "甲寅子丑"
    };
    public static final String[] elements = {
            "金", "火", "木", "土",
            "金", "火", "水", "土",
            "金", "木", "水", "土",
            "火", "木", "水", "金",
            "火", "木", "土", "金",
            "火", "水", "土", "金",
            "木", "水", "土", "火",
            "木", "水"
    };
    public static String[] shortNames = new String[60];
    public static String[] lines;

    static {
        int idx = -1;
        for (String indexName : sexagenaryNames) {
            idx++;
            indexByName.put(indexName, Integer.valueOf(idx));
        }
    }

    /**
     * Steps stem and branch together from 甲子 until the given pair is reached
     * and returns the branch offset of the decade it belongs to.
     */
    public static int cycleOffset(int stem, int branch) {
        int branchIdx = 0;
        int stemIdx = 0;
        int decade = 0;

        // Stem and branch advance together; decade counts completed runs of ten stems and a match
        // adds one. 甲子 returns 10 and 甲戌 returns 8. An impossible pair such as stem 0 with branch
        // 1 stops after sixty steps and returns 0.
        while (true) {
            stemIdx %= 10;
            branchIdx %= 12;
            if (stemIdx == stem && branchIdx == branch) {
                ++decade;
            } else {
                ++branchIdx;
                ++stemIdx;
                if (stemIdx == 10) {
                    ++decade;
                }

                if (decade != 6) {
                    continue;
                }
            }

            return (6 - decade) * 2;
        }
    }

    public static int indexOfName(String name) {
        // Unboxing throws NullPointerException for any name outside the sixty.
        return ((Integer) indexByName.get(name)).intValue();
    }

    public static void loadTables(boolean flag, String[] source) {
        lines = source;

        int slot = -1;

        // each source line fills two consecutive slots
        for (int index = 0; index < source.length; ++index) {
            String line = source[index];
            // Each line needs at least four characters. Source entry 0 fills slots 0 and 1 and
            // entry 29 fills 58 and 59, so more than thirty lines overflow shortNames.
            String name = line.substring(4);
            String[] target = shortNames;
            ++slot;
            target[slot] = name;
            target = shortNames;
            ++slot;
            target[slot] = name;
        }
    }

    public static String voidBranches(int stem, int branch) {
        int offset = cycleOffset(stem, branch);
        // offset is at most 10, so offset + 1 stays within the twelve branches.
        return String.valueOf(LunarMonth.branches[offset]) + LunarMonth.branches[offset + 1];
    }

    public static String findLine(String text) {
        for (int index = 0; index < lines.length; ++index) {
            String line = lines[index];
            // The first line containing text anywhere wins; lines must be loaded first or this
            // throws.
            if (line.indexOf(text) != -1) {
                return line.substring(4);
            }
        }

        return null;
    }

    public static String findElement(String text) {
        for (int index = 0; index < lines.length; ++index) {
            String line = lines[index];
            if (line.indexOf(text) != -1) {
                // elements has thirty entries aligned with line positions, so the matching line's
                // index picks the element.
                return elements[index];
            }
        }

        return null;
    }
}
