package almanac.view;

import java.util.Calendar;
import java.util.TimerTask;

import calendar.core.DayPillarCalc;
import yt.geo.GeoLocation;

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
        final Calendar c = Calendar.getInstance();
        this.view.timeInfo 
            = DayPillarCalc.computeTimeInfo(
                    GeoLocation.current, this.view.year, this.view.month, this.view.day,
                    c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
        this.view.uiHandler.sendEmptyMessage(9);
    }
}
