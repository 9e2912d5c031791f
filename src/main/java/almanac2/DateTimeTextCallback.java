package almanac2;

import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

/**
 * Writes the selected date and time into the single TextView given at construction.
 */
class DateTimeTextCallback implements DateTimeCallback 
{
    final ChooseGoodDayForm form;
    private final TextView 	view;
        
    /**
     * @param v
     *    The View want to receive the date and time.
     */
    DateTimeTextCallback(ChooseGoodDayForm form, TextView v) {
        this.form = form;
        this.view = v;
    }
    
    /**
     * This method is called when user clicks on OK.
     * 
     * <pre>
     * Date and time is filled in the view passed in constructor.
     * </pre>
     * 
     */
    public void onDateTimeSet(DatePicker datePicker, int year,
                    int month, int day,
                    TimePicker timePicker, int hour, int minute, int seconds) {
        final StringBuilder tmp = new StringBuilder();
        // Every field after the year is zero-padded to two digits. Month 3, day 5, hour 9, minute
        // 7 and seconds 0 give "-03-05 09:07:00" after the year.
        tmp.append(String.format("%d-%02d-%02d %02d:%02d:%02d", year, month, day, hour, minute, seconds));
        this.view.setText(tmp.toString());
    }
}
