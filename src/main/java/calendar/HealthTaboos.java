/*
 * Collects the traditional health-taboo notes for one day from a LunarDate filled by
 * DayPillarCalc.monthOf. build checks, in a fixed order: the lunar day, the month's last day,
 * yearly dates and the fifth month's 九毒日 (both skipped in leap months), the 庚申 and 甲子 day pillars,
 * and equinox, solstice and 四立 names found in festivalText. Each hit passes through append, so the
 * notes keep that order joined by "，", and a day with none gives "".
 */
package calendar;

import lunar.calc.model.LunarDate;

/**
 * 寿康禁忌：传统上宜斋戒、节欲、静养的日子。
 */
public final class HealthTaboos {

    /** 每月逢此农历日，说明见 monthlyNotes */
    private static final int[] monthlyDays = {1, 8, 15, 23, 28};
    private static final String[] monthlyNotes = {"月朔", "上弦", "月望", "下弦", "人神在阴"};

    /** 每年逢此农历月日（闰月不计）：{月, 日}，说明见 yearlyNotes */
    private static final int[][] yearlyDays = {{1, 1}, {1, 15}, {5, 5}, {7, 7}, {7, 15}, {10, 1}, {10, 15}, {12, 8}};
    private static final String[] yearlyNotes = {"天腊", "上元", "地腊", "道德腊", "中元", "民岁腊", "下元", "王侯腊"};

    /** 五月九毒日 */
    private static final int[] poisonDays = {5, 6, 7, 15, 16, 17, 25, 26, 27};

    /** 二分二至与四立：{节气名, 说明} */
    private static final String[][] termNotes = {
            {"春分", "春分（昼夜平分）"},
            {"秋分", "秋分（昼夜平分）"},
            {"夏至", "夏至（阴阳相争）"},
            {"冬至", "冬至（阴阳相争）"},
            {"立春", "立春（四时交替）"},
            {"立夏", "立夏（四时交替）"},
            {"立秋", "立秋（四时交替）"},
            {"立冬", "立冬（四时交替）"},
    };

    private HealthTaboos() {
    }

    /**
     * 当日的寿康禁忌，多项以"，"相连；无则返回""。
     */
    public static String build(LunarDate d) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < monthlyDays.length; i++) {
            if (d.day == monthlyDays[i]) {
                append(sb, monthlyNotes[i]);
            }
        }
        // 月之末日，大月三十、小月廿九
        if (d.day == d.monthDays) {
            append(sb, "月晦");
        }
        // A leap month repeats the number of the month before it, so yearly dates and 九毒日 are
        // matched only in ordinary months. The fifteenth of the fifth month starts with "月望，九毒日".
        if (!d.isLeap) {
            for (int i = 0; i < yearlyDays.length; i++) {
                if (d.month == yearlyDays[i][0] && d.day == yearlyDays[i][1]) {
                    append(sb, yearlyNotes[i]);
                }
            }
            if (d.month == 5) {
                for (int day : poisonDays) {
                    if (d.day == day) {
                        append(sb, "九毒日");
                        break;
                    }
                }
            }
        }
        // 庚申日三尸上告，甲子日为六甲之首
        if (d.dayStem == 6 && d.dayBranch == 8) {
            append(sb, "庚申日");
        }
        if (d.dayStem == 0 && d.dayBranch == 0) {
            append(sb, "甲子日");
        }
        String festival = d.festivalText;
        if (festival != null) {
            // Uses contains rather than equals, because festivalText can join several names with
            // spaces, such as a solar festival followed by a term.
            for (String[] term : termNotes) {
                if (festival.contains(term[0])) {
                    append(sb, term[1]);
                }
            }
        }
        return sb.toString();
    }

    /**
     * The separator goes only between entries, so a day with no notes stays "".
     */
    private static void append(StringBuilder sb, String text) {
        if (sb.length() > 0) {
            sb.append("，");
        }
        sb.append(text);
    }
}
