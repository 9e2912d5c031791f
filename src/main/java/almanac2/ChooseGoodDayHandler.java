/*
 * Handles the OK-button message. It reads a birth date-time and a chosen date-time from two text
 * fields and turns each into a computed lunar date. It then builds an HTML result. The chosen
 * date's year stem and branch feed the palace and star lookups, and the birth date's hour and year
 * pick the personal entries. AlmanacData then appends the almanac for the chosen date, and a
 * message form shows the whole text. Any other message code is ignored.
 */
package almanac2;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import almanac.AlmanacData;
import lunar.calc.DayPillarCalc;
import lunar.calc.LunarMonth;
import lunar.calc.model.LunarDate;
import ralsavo.RalsaVoChart;

import java.util.Calendar;
import java.util.Date;

class ChooseGoodDayHandler extends Handler
{
    final ChooseGoodDayForm form;
    
    ChooseGoodDayHandler(ChooseGoodDayForm form) {
        this.form = form;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
        case R.id.btnOk:
            // One Calendar is reused for both dates, so after the second setTime it holds the
            // chosen date, and that is what buildAlmanac receives.
            final Calendar c = Calendar.getInstance();
            LunarDate ld;
            // Convert time of birth date
            TextView birthTimeText = (TextView)form.findViewById(R.id.birthTimeText);
            Date birthDate = form.parseDate(birthTimeText.getText().toString());
            c.setTime(birthDate);
            // monthOf takes a 1-based month, so Calendar's 0-based month gets +1; days is 0-based,
            // so day 15 reads index 14.
            ld = (DayPillarCalc.monthOf(c.get(Calendar.YEAR),
                    c.get(Calendar.MONTH) + 1)).days[c.get(Calendar.DAY_OF_MONTH) - 1];
            ld.setHour(c.get(Calendar.HOUR_OF_DAY));
            ld.compute();
            // Kept as bld because ld is reassigned to the chosen date below.
            final LunarDate bld = ld;
            
            // Convert time of given date
            final TextView chooseTimeText = (TextView)form.findViewById(R.id.chooseTimeText);
            final Date d = form.parseDate(chooseTimeText.getText().toString());
            c.setTime(d);
            ld = (DayPillarCalc.monthOf(c.get(Calendar.YEAR),
                    c.get(Calendar.MONTH) + 1)).days[c.get(Calendar.DAY_OF_MONTH) - 1];
            ld.setHour(c.get(Calendar.HOUR_OF_DAY));
            ld.compute();
            final LunarDate tld = ld;
            final StringBuilder msg1 = new StringBuilder();
            
            // Build the result text.
            msg1.append("<p><font color=\"#804000\">[")
            .append(form.getString(R.string.chooseGoodTimeResult))
            .append("]：</font>").append("<br/>")
            .append(form.getString(R.string.taisui_yajizu))
            .append(LunarMonth.stems[tld.yearStem] + LunarMonth.branches[tld.yearBranch]);
            for (int[] bs : RalsaVoChart.palacePositions(tld.yearStem, tld.yearBranch)) {
                msg1.append(" ").append(LunarMonth.stems[bs[0]]
                    + LunarMonth.branches[bs[1]]);
            }
            msg1.append("<br/>")
                .append("人命煞：");
            int pos = RalsaVoChart.ganzhiStar(tld.yearStem, tld.yearBranch);
            // The loop runs over a one-element array, so it appends exactly one direction: the
            // starAt result minus 1, used as an index.
            for (int start: new int[]{RalsaVoChart.starAt(pos, bld.hourIndex)}) {
                msg1.append(RalsaVoChart.directionNames[start - 1]).append(" ");
            }
            msg1.append("<br/>")
                .append("本命禄：");
            // pillarStar's result is treated as 1-based: subtracting 1 gives the index into both
            // trigramNames and directionNames, so a result of 3 reads index 2 of each.
            int lu = RalsaVoChart.pillarStar(pos, bld.yearStem, bld.yearBranch) - 1;
            msg1.append(RalsaVoChart.trigramNames[lu])
                .append("宫")
                .append(RalsaVoChart.directionNames[lu])
                .append("<br/>")
                .append("本命驿马：");
            int yima = RalsaVoChart.branchStar(pos, bld.yearStem, bld.yearBranch) - 1;
            msg1.append(RalsaVoChart.trigramNames[yima])
                .append("宫")
                .append(RalsaVoChart.directionNames[yima])
                .append("<br/>")
                .append("本命贵人：");
            // Each position from starsAt is 1-based in the same way and appends its trigram,
            // palace word and direction.
            for (int start: RalsaVoChart.starsAt(pos, bld.yearStem, bld.yearBranch)) {
                msg1.append(RalsaVoChart.trigramNames[start - 1])
                    .append("宫")
                    .append(RalsaVoChart.directionNames[start - 1])
                    .append(" ");
            }
            msg1.append("</p>");

            // The almanac is built for the chosen date (c and tld), with the name typed into
            // edtZrName and an empty last argument.
            AlmanacData.buildAlmanac(msg1, c, tld, 
                    ((TextView)this.form.findViewById(R.id.edtZrName)).getText().toString(),
                    "");
            MsgForm.showWithTitleId(form, R.string.chooseGoodTimeResult, msg1.toString(), true);
            
        break;
        }
    }
}
