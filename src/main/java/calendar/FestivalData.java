/*
 * Builds Chinese descriptions of Buddhist observances for a lunar date. buildLunarInfo appends
 * pieces in a fixed order: the fasting-month note, festivals from the table, the 地藏斋, 十斋日 and 六斋日
 * fast days, the new-moon and full-moon markers, 观音斋, and finally dayFestival itself. Each piece
 * goes through appendSegment, which adds separators and drops text already present in dayFestival.
 * Every lookup reads the static tables at the end of the class.
 */
package calendar;

import lunar.StringUtils;
import lunar.calc.model.LunarDate;

public class FestivalData {

    /**
     * Joins with "、" the names of the festivalTable entries that match ld. Each entry has the form
     * "MMDD name": chars 0-1 are the month, chars 2-3 the day, and the name starts at index 5. Row
     * 0 entries match on the day alone, so "0010" matches day 10 of any month. Because row
     * ld.month is indexed directly, any month other than -1 must be in 1..12.
     */
    public static String buildFestivalText(LunarDate ld) {
        StringBuffer sb = new StringBuffer();
        String[] monthDays = festivalTable[0];// entries that apply to every month.
        for (int j = 0; j < monthDays.length; j++) {
            String day = monthDays[j];
            int d = Integer.parseInt(day.substring(2, 4));
            if (ld.day == d) {
                if (sb.length() > 0) {
                    sb.append("、");
                }
                sb.append(day.substring(5));
            }
        }
        // A month of -1 has no row of its own, so only the every-month entries are returned.
        if (ld.month == -1) {
            return sb.toString();
        }

        monthDays = festivalTable[ld.month];
        boolean ld29 = ld.monthDays == 29;
        for (int j = 0; j < monthDays.length; j++) {
            String day = monthDays[j];
            boolean leapDay = false;
            // The '+' is stripped first so that the fixed substring positions below line up with
            // the digits.
            if (day.startsWith("+")) {
                day = day.substring(1);
                leapDay = true;
            }
            // The '+' marker matters only when this date falls in the year's leap month. In that
            // case, leap-month dates take only '+' entries and regular dates take only unmarked
            // ones. In any other month, '+' entries match like the rest.
            if (ld.leapMonth != 0 && ld.leapMonth == ld.month) {
                if (ld.isLeap != leapDay) {
                    continue;
                }
            }
            int m = Integer.parseInt(day.substring(0, 2));
            int d = Integer.parseInt(day.substring(2, 4));
            // Example: in a 29-day ninth month, "0930" on day 29 gives false here (30≠29), then
            // the day-30 rule below makes it true.
            boolean equals = (ld.month == m && ld.day == d);
            if (!equals && ld29) {
                // in a 29-day month, day-30 entries fall on day 29
                equals = (d == 30 && ld.day == 29);
            }
            if (equals) {
                if (sb.length() > 0) {
                    sb.append("、");
                }
                sb.append(day.substring(5));
            }
        }
        return sb.toString();
    }

    /**
     * The order of the calls below fixes the order of the text. dayFestival is passed as the
     * exclusion text to each call, so a name it already contains is not repeated. monthDays
     * decides whether the 29-day end-of-month rules apply.
     */
    public static String buildLunarInfo(LunarDate lunarDate, String dayFestival) {
        StringBuffer desc = new StringBuffer();
        int monthDays = lunarDate.monthDays;

        int month = lunarDate.month;
        int day = lunarDate.day;

        appendBenMonthFast(desc, month, day, dayFestival);

        appendFestivals(desc, lunarDate, dayFestival);

        appendDizangDay(desc, monthDays, day, dayFestival);
        appendShiZhaiDay(desc, monthDays, day, dayFestival);
        appendLiuZhaiDay(desc, monthDays, day, dayFestival);

        appendMonthEvent(desc, day, dayFestival);

        appendGuanyinDay(desc, month, day, dayFestival);

        // dayFestival closes the text after "；" with no "又". When it is null, every earlier append
        // ran with no exclusion at all.
        if (dayFestival != null) {
            appendSegment(desc, dayFestival, "；", null, true);
        }
        return desc.toString();
    }

    /**
     * Joins with "，" plus "又", filtering against excluded.
     */
    public static void appendText(StringBuffer desc, String text, String excluded) {
        appendSegment(desc, text, "，", excluded, false);
    }

    /**
     * Keeps only the "、"-separated items that do not occur as substrings of excluded. For example,
     * "A、B" with excluded "xBx" gives "A". Because the test is by substring, an item found inside
     * a longer name also counts as present.
     */
    private static String excludeDuplicates(String text, String excluded) {
        String[] items = text.split("、");
        StringBuffer sb = new StringBuffer();
        for (String item : items) {
            if (excluded.indexOf(item) == -1) {//not exist.
                if (sb.length() > 0) {
                    sb.append("、");
                }
                sb.append(item);
            }
        }
        return sb.toString();
    }

    /**
     * Nothing is appended when text fails StringUtils.hasText or occurs inside excluded, whole or
     * item by item. The separator is skipped when desc already ends in "，", "。", "；" or "！".
     * With noAnd false, "又" goes before the text, so "月朔" plus "十斋日" gives "月朔，又十斋日".
     */
    public static void appendSegment(StringBuffer desc, String text, String separator, String excluded, boolean noAnd) {
        if (StringUtils.hasText(text)) {
            if (excluded != null) {
                // The whole text is tested first, so an exact repeat is dropped without splitting
                // it into items.
                if (excluded.indexOf(text) != -1) {//exist, no duplicates.
                    return;
                }
                text = excludeDuplicates(text, excluded);
                if (text.length() == 0) {//every item exists.
                    return;
                }
            }
            // When desc is empty, neither a separator nor "又" is written, so the first segment
            // starts the text bare.
            if (desc.length() > 0) {
                char cc = desc.charAt(desc.length() - 1);
                if ("，。；！".indexOf(cc) == -1) {
                    desc.append(separator);
                }
                if (!noAnd) {
                    desc.append("又");
                }
            }
            desc.append(text);
        }
    }

    /**
     * With limit 27, any day from 27 on also counts in a 29-day month.
     */
    public static void appendShiZhaiDay(StringBuffer desc, int monthDays, int day, String dayFestival) {
        if (matchesDay(monthDays, day, fastDaysA, 27)) {
            appendText(desc, "十斋日", dayFestival);
        }
    }

    /**
     * With limit 28, days 28 and 29 of a 29-day month count, even though 28 is not in fastDaysB.
     */
    public static void appendLiuZhaiDay(StringBuffer desc, int monthDays, int day, String dayFestival) {
        if (matchesDay(monthDays, day, fastDaysB, 28)) {
            appendText(desc, "六斋日", dayFestival);
        }
    }

    /**
     * A limit of -1 turns off the 29-day rule, so only the listed days match.
     */
    public static void appendDizangDay(StringBuffer desc, int monthDays, int day, String dayFestival) {
        if (matchesDay(monthDays, day, fastDaysC, -1)) {
            appendText(desc, "地藏斋", dayFestival);
        }
    }

    /**
     * Decodes each code as month*100+day; for example, 1124 gives month 11, day 24. The loop stops
     * at the first match, so the text is added at most once.
     */
    public static void appendGuanyinDay(StringBuffer desc, int month, int day, String dayFestival) {
        for (int i = 0; i < guanyinDays.length; i++) {
            int d = guanyinDays[i];
            int m = d / 100;
            if (m != month) {
                continue;
            }
            int dm = d - m * 100;
            if (dm == day) {
                appendText(desc, "观音斋", dayFestival);
                break;
            }
        }
    }

    /**
     * Adds the note only on day 1 of a month listed in fastDaysE.
     */
    public static void appendBenMonthFast(StringBuffer desc, int month, int day, String dayFestival) {
        if (day == 1) {
            if (isSpecialMonth(month)) {
                appendText(desc, "本月为斋月！", dayFestival);
            }
        }
    }

    /**
     * Example: with monthDays 29, lunarLimit 27 and day 27, this returns true before the table is
     * scanned, even though 27 is not in fastDaysA. In a 30-day month, the same day falls through
     * to the table and returns false.
     */
    public static boolean matchesDay(int monthDays, int day, int[] daysTable, int lunarLimit) {
        // in a 29-day month every day from lunarLimit on matches
        if (lunarLimit != -1 && monthDays == 29) {
            if (day >= lunarLimit) {
                return true;
            }
        }
        for (int i = 0; i < daysTable.length; i++) {
            if (daysTable[i] == day) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSpecialMonth(int month) {
        boolean fasting = false;
        for (int i = 0; i < fastDaysE.length; i++) {
            if (fastDaysE[i] == month) {
                fasting = true;
                break;
            }
        }
        return fasting;
    }

    /**
     * Day 1 and day 15 exclude each other; every other day adds nothing.
     */
    public static void appendMonthEvent(StringBuffer desc, int day, String dayFestival) {
        if (day == 1) {
            appendText(desc, "月朔", dayFestival);
        } else if (day == 15) {
            appendText(desc, "月望", dayFestival);
        }
    }

    public static void appendFestivals(StringBuffer desc, LunarDate ld, String dayFestival) {
        String festivalText = FestivalData.buildFestivalText(ld);
        appendText(desc, festivalText, dayFestival);
    }

    // month * 100 + day of the 观音斋 days
    public static final int[] guanyinDays = new int[]{
        108, 207, 209, 219, 303, 306, 313, 422, 503, 517, 616,
        618, 619, 623, 713, 816, 919, 923, 1002, 1119, 1124, 1225,};

    // row 0 applies to every month, rows 1-12 to the lunar month of that number;
    // a leading '+' marks an entry of the leap month.
    public static final String[][] festivalTable = new String[][]{
        {"0010 莲花生大士应化日"},
        {"0101 弥勒菩萨圣诞", "0105 四明知礼尊者圆寂",
            "0106 定光如来圣诞、圭峰宗密大师圆寂",
            "0109 帝释天尊圣诞", "0111 真谛三藏圆寂",
            "0112 净宗七祖省常法师圆寂",
            "0113 牛头法融禅师圆寂",
            "0117 百丈怀海禅师圆寂",
            "0121 净宗九祖蕅益法师圆寂",
            "0122 见月律师圆寂",},
        {"0201 马祖道一禅师圆寂", "0202 太虚大师圆寂",
            "0205 玄奘法师圆寂、荆溪湛然尊者圆寂",
            "0208 释迦牟尼佛出家、道安法师圆寂",
            "0209 禅宗六祖慧能圣诞", "0211 贞诲法师圆寂",
            "0213 四世班禅圆寂", "0215 释迦牟尼佛涅槃",
            "0219 观世音菩萨圣诞", "0221 普贤菩萨圣诞",
            "0226 净宗六祖永明法师圆寂日",},
        {"0303 布袋和尚坐化",
            "0316 准提菩萨圣诞、禅宗二祖慧可大师圆寂",
            "0318 昙衍法师圆寂", "0328 李通玄长者圆寂",},
        {"0404 文殊菩萨圣诞、支遁三藏圆寂、慈航菩萨涅槃",
            "0408 释迦牟尼佛圣诞、道宣律师诞辰",
            "0414 净宗十一祖省庵法师圆寂日",
            "0415 佛吉祥日-释迦牟尼佛诞生、成道、涅槃三期同一庆(即南传佛教国家的卫塞节)",
            "0424 道绰大师、善慧菩萨涅槃",
            "0428 药王菩萨圣诞",},
        {"0506 鉴真法师圆寂、布敦大师圆寂",
            "0508 善慧菩萨圣诞",
            "0513 伽蓝菩萨圣诞、荷泽神会禅师圆寂",
            "0518 法天三藏圆寂、胆巴大师圆寂",
            "0526 僧祐大师圆寂", "0530 弘赞律师诞辰",},
        {"+0603 护法韦驮尊天菩萨圣诞",
            "0605 鸿楚法师往生", "0615 不空三藏圆寂",
            "+0619 观世音菩萨成道", "0621 智周大师圆寂",
            "0622 南岳慧思尊者圆寂",},
        {"0702 净宗八祖莲池法师圆寂日",
            "0704 莲池袾宏大师圆寂",
            "0709 净宗十祖截流法师圆寂日",
            "0713 大势至菩萨圣诞",
            "0715 佛欢喜日、盂兰盆节、玛尔巴大师圆寂",
            "0718 法上国师往生",
            "0719 净宗三祖承远法师圆寂日",
            "0721 普庵祖师圣诞", "0722 圆测大师圆寂",
            "0723 法琳大师圆寂", "0724 龙树菩萨圣诞",
            "0725 米勒日巴尊者圣诞", "0729 虚云和尚诞辰",
            "0730 地藏王菩萨圣诞",},
        {"0803 禅宗六祖慧能大师圆寂日",
            "0804 黄财神圣诞", "0806 净宗初祖慧远大师圆寂",
            "0807 慈航菩萨圣诞", "0808 圣救度佛母圣诞",
            "0815 月光菩萨圣诞",
            "0816 金刚智三藏纪念日 冈波巴大师圆寂日",
            "0820 鸠摩罗什三藏圆寂", "0822 燃灯古佛圣诞",},
        {"0901 元照湛然大师纪念日",
            "0904 弘一法师圆寂 禅宗四祖道信大师圆寂日",
            "0909 摩利支天菩萨圣诞", "0912 虚云和尚往生日",
            "0919 观世音菩萨出家日", "0920 弘一法师诞辰",
            "0928 求那跋摩三藏圆寂",
            "0930 药师琉璃光如来佛圣诞",},
        {"1003 净宗五祖少康法师圆寂日、道宣律师往生",
            "1005 禅宗达摩祖师圣诞、八思巴大师纪念日",
            "1007 善无畏三藏纪念日", "1008 一行禅师纪念日",
            "1010 宗喀巴大师诞辰",
            "1011 憨山德清大师圆寂日",
            "1012 实叉难陀三藏圆寂", "1016 法忍禅师往生",
            "1018 阿底峡尊者圆寂",
            "1023 禅宗五祖弘忍大师圆寂",
            "1025 悟道法师圆寂日 宗喀巴大师圆寂",
            "1029 智俨大师圆寂",},
        {"1104 菩提流志三藏圆寂、净宗十三祖印光法师圆寂日 净土宗明学长老圆寂日",
            "1111  悟道法师圣诞", "1113 慈恩窥基大师往生",
            "1115 终南杜顺大师圆寂", "1117 阿弥陀佛圣诞",
            "1119 日光菩萨圣诞", "1122 智者大师圆寂",
            "1124 道生大师圆寂",},
        {"1201 净宗四祖法照法师圆寂日",
            "1203 净宗十三祖印光法师圆寂日",
            "1208 释迦牟尼佛成道、佛图澄大师圆寂",
            "1217 净宗十二祖彻悟法师圆寂日、紫柏真可尊者圆寂、淄州慧沼大师圆寂",
            "1218 太虚大师诞辰", "1223 监斋菩萨圣诞",
            "1225 石头希迁禅师圆寂日",
            "1226 永明延寿大师圆寂日、施护三藏圆寂",
            "1229 华严菩萨圣诞",},};

    /**
     * Lunar day numbers; matchesDay scans each list in full, so the order of entries does not
     * matter.
     */
    public static final int[] fastDaysA
            = new int[]{1, 8, 14, 15, 18, 23, 24, 28, 29, 30};// 十斋日
    public static final int[] fastDaysB
            = new int[]{8, 14, 15, 23, 29, 30};// 六斋日
    public static final int[] fastDaysC
            = new int[]{1, 18, 24, 28};// 地藏斋日
    public static final int[] fastDaysD
            = new int[]{1, 15};// 初一、十五
    public static final int[] fastDaysE
            = new int[]{1, 5, 9};// 正、五、九月为斋月
}
