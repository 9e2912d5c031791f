package almanac2;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * Listener to handle the date changes.
 */
class DateSetHandler implements DatePickerDialog.OnDateSetListener
{
	final MainForm form;
	
	DateSetHandler(MainForm form) {
		this.form = form;
	}
	
	/**
	 * @param view
	 *            The view associated with this listener.
	 * @param year
	 *            The year that was set.
	 * @param monthOfYear
	 *            The month that was set (0-11) for compatibility with
	 *            {@link java.util.Calendar}.
	 * @param dayOfMonth
	 *            The day of the month that was set.
	 */
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// setDate is bracketed by stopTimer and startTimer. Keep the three calls in this
		// order.
		form.calendarView.stopTimer();
		// Converts the picker's 0-11 month to 1-12.
		form.calendarView.setDate(year, monthOfYear + 1, dayOfMonth);
		form.calendarView.startTimer();
	}
}
