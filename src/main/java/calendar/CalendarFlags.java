/*
 * Holds one public static boolean switch, false until assigned.
 */
package calendar;

public final class CalendarFlags {

    public static boolean enabled;
}
