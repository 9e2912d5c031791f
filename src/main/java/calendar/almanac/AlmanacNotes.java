/*
 * Reads almanac labels from the PalaceNames tables by row and column, prefix or key, and joins
 * conflict marks chosen by four fixed rule sets. The lookups share nothing but those tables.
 * collectMarks indexes conflictMarks 0 to 3, so it must hold four entries before any matching rule
 * appends one.
 */
package calendar.almanac;

/**
 * Almanac lookups and conflict annotations.
 */
public final class AlmanacNotes {

    public static String[] conflictMarks;

    public static String mansionLabel(int day) {
        // Same +12 shift modulo 28 as Almanac.mansionName, so day 16 reads entry 0.
        day = (day + 12) % 28;
        return PalaceNames.mansionNotes[day];
    }

    public static String tableEntry(int row, int col) {
        return PalaceNames.entryTable[row][col];
    }

    /**
     * Joins the marks that apply to the given values, separated by "；".
     */
    public static String collectMarks(int firstBranch, int secondBranch, int branch, int stem, int number, int month, int day) {
        // The four tests are independent and append in order 0 to 3, each after a "；" separator
        // when text is already present, so up to four marks can appear.
        StringBuilder marks = new StringBuilder();
        // branches six apart clash
        if (firstBranch == 0 && branch == 6 || firstBranch == 6 && branch == 0 || firstBranch == 1 && branch == 7
                || firstBranch == 7 && branch == 1 || firstBranch == 2 && branch == 8 || firstBranch == 8 && branch == 2
                || firstBranch == 3 && branch == 9 || firstBranch == 9 && branch == 3 || firstBranch == 4 && branch == 10
                || firstBranch == 10 && branch == 4 || firstBranch == 5 && branch == 11 || firstBranch == 11 && branch == 5) {
            if (marks.length() > 0) {
                marks.append("；");
            }
            marks.append(conflictMarks[0]);
        }

        // Same six-apart test for secondBranch; when both branches clash the result is
        // conflictMarks[0]；conflictMarks[1].
        if (secondBranch == 0 && branch == 6 || secondBranch == 6 && branch == 0 || secondBranch == 1 && branch == 7
                || secondBranch == 7 && branch == 1 || secondBranch == 2 && branch == 8 || secondBranch == 8 && branch == 2
                || secondBranch == 3 && branch == 9 || secondBranch == 9 && branch == 3 || secondBranch == 4 && branch == 10
                || secondBranch == 10 && branch == 4 || secondBranch == 5 && branch == 11 || secondBranch == 11 && branch == 5) {
            if (marks.length() > 0) {
                marks.append("；");
            }
            marks.append(conflictMarks[1]);
        }

        // The key is number followed by branch as decimal text, so 9 and 11 give 911; even stems
        // pair with branch 11, odd with branch 5, and numbers cycle 9, 5, 1, 7, 3.
        String key = String.valueOf(number) + branch;
        if (stem == 0 && key.equals("911") || stem == 1 && key.equals("55") || stem == 2 && key.equals("111")
                || stem == 3 && key.equals("75") || stem == 4 && key.equals("311") || stem == 5 && key.equals("95")
                || stem == 6 && key.equals("511") || stem == 7 && key.equals("15") || stem == 8 && key.equals("711")
                || stem == 9 && key.equals("35")) {
            if (marks.length() > 0) {
                marks.append("；");
            }
            marks.append(conflictMarks[2]);
        }

        // Day falls by two each month from 13 in month 1 to 1 in month 7, then wraps to 29, so
        // month 7 matches two days.
        if (month == 1 && day == 13 || month == 2 && day == 11 || month == 3 && day == 9 || month == 4 && day == 7
                || month == 5 && day == 5 || month == 6 && day == 3 || month == 7 && day == 1 || month == 7 && day == 29
                || month == 8 && day == 27 || month == 9 && day == 25 || month == 10 && day == 23
                || month == 11 && day == 21 || month == 12 && day == 19) {
            if (marks.length() > 0) {
                marks.append("；");
            }
            marks.append(conflictMarks[3]);
        }

        return marks.toString();
    }

    public static String findEntryByPrefix(String prefix) {
        for (int index = 0; index < PalaceNames.prefixedEntries.length; ++index) {
            String entry = PalaceNames.prefixedEntries[index];
            if (entry.startsWith(prefix)) {
                // Exactly one leading character is dropped whatever the prefix length; the method
                // returns null when no entry matches.
                return entry.substring(1);
            }
        }

        return null;
    }

    public static String lookupColumn(String key, int column) {
        for (int index = 0; index < PalaceNames.keyedRows.length; ++index) {
            String[] row = PalaceNames.keyedRows[index];
            if (row[0].equals(key)) {
                // The first row whose column 0 equals key wins; column 0 returns the key itself,
                // and no match yields an empty string.
                return row[column];
            }
        }

        return "";
    }

    public static String starLabel(int index) {
        return PalaceNames.starNumbers[index] + PalaceNames.starNames[index];
    }

    public static String branchLabelFor(int branch, int column) {
        // Shifting by two with wraparound maps branch 2 to row 0 and branches 0 and 1 to rows 10
        // and 11.
        branch -= 2;
        if (branch < 0) {
            branch += 12;
        }

        return PalaceNames.branchTable[branch][column];
    }
}
