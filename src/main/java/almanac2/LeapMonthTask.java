package almanac2;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.Html;
import android.widget.CheckBox;
import android.widget.TextView;

import lunar.calc.DayPillarCalc;

/**
 * onPreExecute clears the view and opens the dialog, doInBackground runs the query, and
 * onPostExecute shows the HTML and dismisses the dialog.
 */
class LeapMonthTask extends AsyncTask
{
    ProgressDialog dialog;
    final FindLeapMonthForm form;
    
    LeapMonthTask(FindLeapMonthForm form) {
        this.form = form;
    }
    
    /**
     * Get leap months, counting years down from the form's start year.
     * 
     * @return HTML format content.
     */
    protected String queryLeapMonths(Object ... args) {
        CheckBox b = (CheckBox)form.findViewById(R.id.onlyShowLeapMonth);
        StringBuffer leap = new StringBuffer();
        try {
            int year = form.startYear;
            // Years count down from startYear, so startYear N covers N, N-1, ... N-yearCount+1. A
            // yearCount of zero or less gives an empty result.
            for (int i = 0; i < form.yearCount; ++i, --year) {
                String tmp = DayPillarCalc.findLeapMonths(year, b.isChecked());
                // Years without leap months are skipped, and a break is added only between
                // entries.
                if (tmp.length() > 0) {
                    if (leap.length() > 0) {
                        leap.append("<br/>");
                    }
                    leap.append("<font color=\"red\">").append(year)
                        .append("年</font>");
                    // When the box is unchecked, the year's heading sits on its own line.
                    if (!b.isChecked()) leap.append("<br/>");
                    leap.append(tmp);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the partial results are dropped and only the error is shown.
            leap.setLength(0);
            leap.append("<font color=\"red\">").append("查询时发生错误！")
                .append(e.getMessage()).append("</font>");
        }
        return leap.toString();
    }

    /**
     * Show leap month query result.
     * 
     * @param result HTML format content.
     */
    protected void showResult(final String result) {
        // The dismiss is in finally, so the dialog closes even if rendering the result throws.
        try {
            TextView resultView = (TextView) this.form.findViewById(R.id.resultView);
            resultView.setText(Html.fromHtml(result));
        } finally {
            // Shutdown progress dialog.
            this.dialog.dismiss();
        }
    }

    /**
     * Get leap months in the background.
     * 
     * @return The result of calculation.
     */
    @Override
    protected Object doInBackground(Object ... args) {
        return this.queryLeapMonths(args);
    }

    /**
     * The result will be displayed.
     */
    @Override
    protected void onPostExecute( Object result ) {
        showResult((String)result);
    }

    /**
     * Prompt user.
     */
    @Override
    protected void onPreExecute() {
        TextView resultView = (TextView) this.form.findViewById(R.id.resultView);
        resultView.setText("");

        // Show a progress dialog while the background work runs.
        dialog = ProgressDialog.show(form, "提示", "正在处理，请稍候...");
    }
}
