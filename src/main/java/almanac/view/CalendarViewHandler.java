/*
 * Passes each message's code to the calendar view's updateInfoViews on the thread that runs this
 * handler.
 */
package almanac.view;

import android.os.Handler;
import android.os.Message;

class CalendarViewHandler extends Handler
{
    final CalendarView view;
    
    CalendarViewHandler(CalendarView view) {
        this.view = view;
    }
    
    @Override
    public void handleMessage(final Message msg) {
        this.view.updateInfoViews(msg.what);
    }
}
