package almanac2;

import android.widget.DatePicker;
import android.widget.TimePicker;

/**
 * This interface is used to notify that the user has selected a date and time.
 */
public interface DateTimeCallback {
    /**
     * This method is called when user clicks on OK.
     * 
     * @param datePicker
     *    The date picker.
     * @param year
     *    The year that was set.
     * @param month
     *    The month that was set (1-12).
     * @param day
     *    The day of the month that was set.
     * @param timePicker
     *    The time picker.
     * @param hour
     *    The hour of the day that was set.
     * @param minute
     *    The minute that was set.
     * @param seconds
     *    The seconds that was set.
     */
    void onDateTimeSet(DatePicker datePicker, int year,
                    int month, int day,
                    TimePicker timePicker, int hour, int minute, int seconds);
}
