/*
 * On a dialog click, it clears focus on both pickers. It then passes the picked date and time to
 * the callback and cancels the dialog.
 */
package almanac2;

import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.TimePicker;

/**
 * Click on OK button in the date and time picker dialog.
 */
class DateTimeClickListener implements DialogInterface.OnClickListener {
    private final DatePicker            datePicker;
    private final TimePicker            timePicker;
    private final DateTimeCallback      callback;
    
    DateTimeClickListener(DatePicker datePicker, 
                    TimePicker timePicker, DateTimeCallback callback)
    {
        this.datePicker = datePicker;
        this.timePicker = timePicker;
        this.callback = callback;
    }
    
    public void onClick(DialogInterface dialog, int which) {
        datePicker.clearFocus();
        timePicker.clearFocus();
        // DatePicker months run 0-11, so +1 gives the 1-12 month the callback expects: March
        // arrives as 2 and is passed as 3. Seconds are always 0.
        callback.onDateTimeSet(datePicker, datePicker.getYear(),
                        datePicker.getMonth()+1, datePicker.getDayOfMonth(),
                        timePicker, timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
        dialog.cancel();
    }
}
