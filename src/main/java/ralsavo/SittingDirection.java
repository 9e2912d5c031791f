/*
 * Maps a two-character stem-branch pillar string to one of eight direction labels through an
 * ordered chain of exact string comparisons. The first group that lists the pillar decides the
 * result, and a pillar that no group lists gets no label.
 */
package ralsavo;

public class SittingDirection {

    public static String directionOfPillar(String pillar) {
        // Comparison is exact, so a pillar with extra spaces or another character form matches
        // nothing. Because equals is called on the argument, pillar must not be null.
        if (pillar.equals("丙戌") || pillar.equals("丙申") || pillar.equals("丁亥")
                || pillar.equals("丙子") || pillar.equals("丙寅") || pillar.equals("丁巳")
                || pillar.equals("丙辰")) {
            return "正西";
        } else if (pillar.equals("辛未") || pillar.equals("辛亥")) {
            return "正南";
        } else if (pillar.equals("乙巳") || pillar.equals("乙丑") || pillar.equals("己丑")) {
            return "正北";
        } else if (pillar.equals("癸丑") || pillar.equals("壬寅") || pillar.equals("壬午")
                || pillar.equals("癸亥") || pillar.equals("壬戌") || pillar.equals("壬子")
                || pillar.equals("癸卯") || pillar.equals("壬辰") || pillar.equals("壬申")
                || pillar.equals("癸未")) {
            return "正东";
        } else if (pillar.equals("己卯") || pillar.equals("庚申") || pillar.equals("己未")
                || pillar.equals("戊午") || pillar.equals("甲申") || pillar.equals("己酉")
                || pillar.equals("甲辰") || pillar.equals("乙酉") || pillar.equals("戊申")
                || pillar.equals("甲午") || pillar.equals("己巳") || pillar.equals("乙卯")
                || pillar.equals("己亥") || pillar.equals("乙未") || pillar.equals("乙亥")
                || pillar.equals("庚午") || pillar.equals("庚戌")
                ) {
            return "西南";
        } else if (pillar.equals("丁未") || pillar.equals("丙午") || pillar.equals("丁酉")
                || pillar.equals("丁丑") || pillar.equals("丁卯")) {
            return "西北";
        } else if (pillar.equals("戊戌") || pillar.equals("戊子") || pillar.equals("戊寅")
                || pillar.equals("甲寅") || pillar.equals("庚子") || pillar.equals("庚寅")
                || pillar.equals("辛巳") || pillar.equals("甲子") || pillar.equals("辛酉")
                || pillar.equals("庚辰") || pillar.equals("辛丑") || pillar.equals("辛卯")
                || pillar.equals("甲戌") || pillar.equals("戊辰")) {
            return "东北";
        } else if (pillar.equals("癸巳") || pillar.equals("癸酉")) {
            return "东南";
        }

        // Reached for any pillar that no group lists, including an empty string; callers get null
        // rather than a default direction.
        return null;
    }

}
