/*
 * Static helpers for an Android calendar. They build zero-padded date, date-time and time strings
 * from Calendar fields, show toasts through the shared static activity, read the app's version
 * name, read UTF-8 text without a byte-order mark or carriage returns, reset a Calendar to
 * midnight, and map two Chinese month names to digits. Apart from activity, which both toast
 * methods read, the helpers share no state and need no call order.
 */
package calendar;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.widget.Toast;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;

public final class CalendarUtils {

    /**
     * Builds the year, a two-digit month and a two-digit day, with dashes between them only when
     * format is true. Calendar.MONTH counts from zero, so a value of 2 becomes "03", and
     * DAY_OF_MONTH 7 becomes "07".
     */
    public static String formatDate(Calendar d, boolean format) {
        // A null Calendar yields an empty string instead of failing.
        if (d == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        sb.append(d.get(Calendar.YEAR));
        if (format) {
            sb.append("-");
        }
        int m = d.get(Calendar.MONTH) + 1;
        if (m < 10) {
            sb.append("0");
        }
        sb.append(m);
        if (format) {
            sb.append("-");
        }
        int daym = d.get(Calendar.DAY_OF_MONTH);
        if (daym < 10) {
            sb.append("0");
        }
        sb.append(daym);
        return sb.toString();
    }

    /**
     * Appends the 24-hour time to formatDate's result, each field padded to two digits. With
     * format true the result looks like "yyyy-MM-dd HH:mm:ss"; otherwise every separator is
     * dropped, giving "yyyyMMddHHmmss" for a four-digit year.
     */
    public static String formatDateTime(Calendar d, boolean format) {
        if (d == null) {
            return "";
        }
        String date = formatDate(d, format);
        StringBuffer time = new StringBuffer();
        if (format) {
            time.append(" ");
        }
        int h = d.get(Calendar.HOUR_OF_DAY);
        if (h < 10) {
            time.append("0");
        }
        time.append(h);
        if (format) {
            time.append(":");
        }
        int m = d.get(Calendar.MINUTE);
        if (m < 10) {
            time.append("0");
        }
        time.append(m);
        if (format) {
            time.append(":");
        }
        int s = d.get(Calendar.SECOND);
        if (s < 10) {
            time.append("0");
        }
        time.append(s);
        return date + time.toString();
    }

    public static void showToast(String text, int gravity, int xOffset, int yOffset) {
        // Uses the static activity field as the Context, so that field must be assigned before any
        // toast is shown.
        Toast toast = Toast.makeText(activity, text, Toast.LENGTH_SHORT);
        toast.setGravity(gravity, xOffset, yOffset);
        toast.show();
    }

    public static void showCenterToast(String text) {
        showToast(text, Gravity.CENTER, 0, 0);
    }

    /**
     * Returns an empty string when the package manager cannot find this app's own package.
     */
    public static String getVersionName(Context context) {
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ex) {
        }
        return version;
    }

    /**
     * Decodes the stream as UTF-8 in chunks of 32K chars and strips every '\r', so CRLF line ends
     * become LF. Any exception is printed, and the text gathered up to that point is returned.
     */
    public static String readTextWithoutBom(InputStream input) {
        StringBuffer source = new StringBuffer();
        try {
            char[] buffer = new char[1024 * 32];
            // The flag is kept across chunks, so only the first char of the whole stream is tested
            // for the U+FEFF mark, not the first char of each chunk.
            boolean firstRead = true;
            InputStreamReader in = new InputStreamReader(input, "UTF-8");
            for (;;) {
                int rsz = in.read(buffer);
                if (rsz < 0) {
                    break;
                }
                for (int i = 0; i < rsz; i++) {
                    char c = buffer[i];
                    if (firstRead) {
                        firstRead = false;
                        if (c == 0xfeff) {
                            //skip bom.
                            continue;
                        }
                    }
                    if (c != '\r') {//remove \r
                        source.append(c);
                    }
                }
            }
            in.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return source.toString();
    }

    /**
     * Changes cal in place to the start of its current day; cal must not be null.
     */
    public static void resetTimeOfDay(Calendar cal) {
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
    }

    public static Calendar currentCalendar() {
        return Calendar.getInstance();
    }

    /**
     * Pads each field by the length of its decimal string, so 9, 5, 0 gives "09:05:00". Values
     * with two or more characters, including negatives such as -1, are appended unpadded.
     */
    public static String formatTime(int h, int m, int s) {
        StringBuffer sb = new StringBuffer();
        String hs = h + "";
        if (hs.length() == 1) {
            sb.append("0");
        }
        sb.append(hs);
        sb.append(":");
        String minutes = m + "";
        if (minutes.length() == 1) {
            sb.append("0");
        }
        sb.append(minutes);
        sb.append(":");
        String ss = s + "";
        if (ss.length() == 1) {
            sb.append("0");
        }
        sb.append(ss);
        return sb.toString();
    }

    /**
     * Only the two exact strings for eleven and twelve are mapped; any other value, null included,
     * comes back unchanged.
     */
    public static String convertChineseMonth(String lunarMonth) {
        if ("十一".equals(lunarMonth)) {
            return "11";
        }
        if ("十二".equals(lunarMonth)) {
            return "12";
        }
        return lunarMonth;
    }

    public static String edition = "专业版";

    public static boolean enabled = false;
    public static Activity activity;
}
