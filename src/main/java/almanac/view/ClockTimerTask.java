/*
 * Runs as a timer task: recomputes the view's pillar table for the view's selected date at the
 * current clock time, then sends empty message 9 through the view's handler.
 */
package almanac.view;

import java.util.Calendar;
import java.util.TimerTask;

import lunar.calc.DayPillarCalc;
import yt.common.Location2;

/**
 * 时间定时器
 */
class ClockTimerTask extends TimerTask {
    final CalendarView view;
    
    ClockTimerTask(CalendarView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // Only the hour, minute and second come from now; the year, month and day stay the view's
        // selected date.
        final Calendar c = Calendar.getInstance();
        this.view.pillarTable 
            = DayPillarCalc.pillars(
                    Location2.longitude, this.view.year, this.view.month, this.view.day,
                    c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
        this.view.handler.sendEmptyMessage(9);
    }
}
