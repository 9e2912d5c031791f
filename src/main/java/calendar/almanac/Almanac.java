/*
 * Static almanac lookups that turn stem, branch, day and cycle indices into labels, directions and
 * year counts. Most methods pass an index through a fixed digit table or a modular formula into
 * one of the public label arrays. Those arrays are null until assigned, so they must be filled
 * before such a method runs. Two index orders coexist, the rotated stems and branches here and
 * those of LunarMonth, and indexOfStem and indexOfBranch convert between them by label text.
 * countYearsSincePillar chains that conversion, yearStemBranch and the astronomical term time from
 * solarTermOf to count years back to a pillar.
 */
package calendar.almanac;

import calendar.CalendarUtils;
import ralsavo.RalsaVoChart;
import lunar.calc.JulianDay;
import lunar.calc.LunarMonth;
import lunar.calc.model.DateTime;
import com.nlf.calendar.util.ShouXingUtil;

import java.util.Calendar;

public class Almanac {

    /**
     * Rotated to start at 戊 and 午, so these indices differ from LunarMonth's; countYearsSincePillar
     * converts by matching the label text.
     */
    public static final String[] stems = {"戊", "己", "庚", "辛", "壬", "癸", "甲", "乙", "丙", "丁"};
    public static final String[] branches = {"午", "未", "申", "酉", "戌", "亥", "子", "丑", "寅", "卯", "辰", "巳"};
    /**
     * These arrays start null and each lookup below dereferences one directly, so calling it
     * before assignment throws NullPointerException.
     */
    public static String[] groups;
    public static String[] luoShuDirections;
    public static String[] mansions;
    public static String[] mansionTitles;
    public static String[] zodiacNames;
    public static String[] suffixes;
    public static String[] solarNotes;
    public static String[] officerNotes;
    public static String[] hourFortunes;
    public static String[] stemTaboos;
    public static String[] branchTaboos;
    public static String[] auxiliaryNames;
    public static String[] dayNotes;
    public static String header;
    /**
     * Twelve slots built from LunarMonth.stems: each of its ten entries appears exactly once, four
     * slots are empty and two slots join two stems with a comma.
     */
    public static final String[] sourceLabels = new String[]{LunarMonth.stems[9], "", LunarMonth.stems[0], LunarMonth.stems[1], "", LunarMonth.stems[2] + "," + LunarMonth.stems[4], LunarMonth.stems[3] + "," + LunarMonth.stems[5], "", LunarMonth.stems[6], LunarMonth.stems[7], "", LunarMonth.stems[8]};
    /**
     * Each of the three digit tables has ten entries, so the direction methods accept indices 0 to
     * 9; every value lies in 1 to 9 and selects a luoShuDirections slot.
     */
    public static int[] caiShenDigits = {8, 8, 2, 2, 1, 1, 3, 3, 9, 9};
    public static int[] fuShenDigits = {4, 4, 3, 3, 1, 9, 2, 2, 6, 7};
    public static int[] xiShenDigits = {8, 6, 2, 9, 4, 8, 6, 2, 9, 4};
    /**
     * Sixty two-digit codes, one per cycle position; guiShenDirections splits each into tens and
     * units indices into luoShuDirections.
     */
    public static final int[] cycleDigits = {28, 21, 76, 67, 82, 12, 82, 89, 34, 43, 28, 21, 76, 67, 82, 12, 82, 89, 34, 43, 28, 21, 76, 67, 82, 12, 82, 89, 34, 43, 28, 21, 76, 67, 82, 12, 82, 89, 34, 43, 28, 21, 76, 67, 82, 12, 82, 89, 34, 43, 28, 21, 76, 67, 82, 12, 82, 89, 34, 43};

    /**
     * Counts the years back to the year with the given stem and branch,
     * one less if the date in that year falls before its first solar term.
     */
    public static int countYearsSincePillar(int year, int month, int day, int stemIndex, int branchIndex) {
        String stem = stems[stemIndex];
        String branch = branches[branchIndex];
        int stemPos = indexOfStem(stem);
        int branchPos = indexOfBranch(branch);

        // Declared outside the loop so its final value survives: the matching year, or year - 60
        // with count 60 when nothing matches, as with a -1 label index.
        int pillarYear;
        // Count backwards to find year with matching stem/branch
        int lowest = year - 60;
        int count = 0;

        for (pillarYear = year; pillarYear > lowest; --pillarYear) {
            ++count;
            int[] yearPillar = yearStemBranch(pillarYear);
            if (stemPos == yearPillar[0] && branchPos == yearPillar[1]) {
                break;
            }
        }

        // Only year, month and day are set here, so the time of day comes from whatever
        // currentCalendar returns.
        Calendar date = CalendarUtils.currentCalendar();
        // Calendar.MONTH is zero-based, hence month - 1.
        date.set(Calendar.YEAR, pillarYear);
        date.set(Calendar.MONTH, month - 1);
        // Clamping February 29 to 28 stops a leap-day input from rolling into March in a non-leap
        // pillar year.
        date.set(Calendar.DAY_OF_MONTH, month == 2 && day > 28 && !isLeapYear(pillarYear) ? 28 : day);

        DateTime term = solarTermOf(0, pillarYear);
        Calendar termDate = CalendarUtils.currentCalendar();
        termDate.set(Calendar.YEAR, term.year);
        termDate.set(Calendar.MONTH, term.month - 1);
        termDate.set(Calendar.DAY_OF_MONTH, term.day);
        termDate.set(Calendar.HOUR_OF_DAY, term.hour);
        termDate.set(Calendar.MINUTE, term.minute);
        termDate.set(Calendar.SECOND, (int) term.second);

        // With year 2024 matching pillar year 2020, count is 5, and it becomes 4 for a date before
        // that year's term.
        return date.getTime().getTime() < termDate.getTime().getTime() ? count - 1 : count;
    }

    public static boolean isLeapYear(int year) {
        // 1900 is divisible by 100 but not by 400, so it is not a leap year; 2000 is.
        return year % 4 == 0 && (year % 100 != 0 || year % 400 == 0);
    }

    private static DateTime solarTermOf(int termIndex, int year) {
        // The argument is a solar longitude in radians: whole turns from 2000 plus 15 degrees per
        // termIndex step starting at -45 degrees, so termIndex 0 targets 315 degrees.
        double centuries = ShouXingUtil.saLonT(((double) (year - 2000) + (double) (termIndex - 3) * 15.0 / 360.0 + 1.0) * Math.PI * 2.0);
        // 36525 days per century plus 2451545, the J2000 Julian day, give a Julian day; a third of
        // a day adds eight hours and dtT subtracts ΔT.
        double julianDay = centuries * 36525.0 + 2451545.0 + 1.0 / 3 - ShouXingUtil.dtT(centuries * 36525.0);
        return JulianDay.toDateTime(julianDay);
    }

    public static int indexOfStem(String stem) {
        for (int index = 0; index < LunarMonth.stems.length; ++index) {
            if (LunarMonth.stems[index].equals(stem)) {
                return index;
            }
        }

        return -1;
    }

    public static String clashText(int yearBranch, int stemIndex, int branchIndex) {
        // The rotated stems and branches and LunarMonth.branchLabels are read with the same
        // indices; a null header concatenates as the text null.
        return header + zodiacNames[yearBranch] + " " + LunarMonth.branchLabels[branchIndex] + "日冲(" + stems[stemIndex] + branches[branchIndex] + ")" + suffixes[branchIndex];
    }

    public static int[] yearStemBranch(int year) {
        // 9000 is a multiple of both 10 and 12, so it leaves both remainders unchanged and only
        // keeps the dividend non-negative; year 1984 gives [0, 0].
        int shifted = year + 9000;
        return new int[]{(shifted - 1984) % 10, (shifted - 1984) % 12};
    }

    /**
     * Splits the two-digit code of the cycle position into the directions of its tens and units.
     */
    public static String[] guiShenDirections(int first, int second) {
        int position = RalsaVoChart.nextJiazi(0, first, second);
        // position must be 0 to 59. Code 28 yields luoShuDirections[2] and luoShuDirections[8],
        // so luoShuDirections needs ten entries.
        int code = cycleDigits[position];
        // cycleDigits repeats the same ten codes six times, so the result depends only on position
        // modulo 10.
        int tens = code / 10;
        int units = code % 10;
        return new String[]{luoShuDirections[tens], luoShuDirections[units]};
    }

    public static String mansionTitle(int day) {
        // The shift maps day 16 to entry 0 and day 0 to entry 12; a day below -12 gives a negative
        // index and throws.
        day = (day + 12) % 28;
        return mansionTitles[day];
    }

    public static String caiShenDirection(int index) {
        int digit = caiShenDigits[index];
        return luoShuDirections[digit];
    }

    public static String fuShenDirection(int index) {
        int digit = fuShenDigits[index];
        return luoShuDirections[digit];
    }

    public static String xiShenDirection(int index) {
        int digit = xiShenDigits[index];
        return luoShuDirections[digit];
    }

    public static String dayNote(int day) {
        // 1. Lunar month phase
        String phase = null;
        // Later tests override earlier ones: days up to 7 get 夕月, 8 to 14 get 宵月, 15 to 23 get
        // none, and 24 and above get 有明月.
        if (day >= 24) {
            phase = "有明月";
        }
        if (day <= 14) {
            phase = "宵月";
        }
        if (day <= 7) {
            phase = "夕月";
        }

        // 2. Lunar day note
        String note = null;
        // The trailing hyphen stops day 1 from matching an entry starting 11-; the first match
        // wins and only the text after the prefix is kept.
        String prefix = day + "-";

        for (int index = 0; index < dayNotes.length; ++index) {
            if (dayNotes[index].startsWith(prefix)) {
                note = dayNotes[index].substring(prefix.length());
                break;
            }
        }

        // The result is note(phase) when both exist, either one alone otherwise, and an empty
        // string when neither does.
        StringBuffer result = new StringBuffer();
        boolean hasNote = note != null;
        if (hasNote) {
            result.append(note);
        }
        if (phase != null) {
            if (hasNote) {
                result.append("(");
            }

            result.append(phase);
            if (hasNote) {
                result.append(")");
            }
        }

        return result.toString();
    }

    public static String mansionName(int day) {
        // Same shift as mansionTitle, so a day's name and title share one index.
        day = (day + 12) % 28;
        return mansions[day];
    }

    public static String[] labelsFor(int stemIndex, int branchIndex, String prefix) {
        String[] terms = officerNotes;
        int count = terms.length;

        for (int index = 0; index < count; ++index) {
            String term = terms[index];
            // The first matching entry is returned whole, prefix included; an empty prefix matches
            // the first entry.
            if (term.startsWith(prefix)) {
                return new String[]{stemTaboos[stemIndex], branchTaboos[branchIndex], term};
            }
        }

        return new String[]{stemTaboos[stemIndex], branchTaboos[branchIndex], ""};
    }

    public static int indexOfBranch(String branch) {
        for (int index = 0; index < LunarMonth.branches.length; ++index) {
            if (LunarMonth.branches[index].equals(branch)) {
                return index;
            }
        }

        return -1;
    }

    public static String groupName(int first, int second) {
        // Adding 4 shifts the start, so first 0 with second 0 selects group 4; groups needs six
        // entries.
        int group = (first + second + 4) % 6;
        return groups[group];
    }
}
