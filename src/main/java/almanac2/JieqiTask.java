package almanac2;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.Html;
import android.widget.TextView;

import lunar.calc.DayPillarCalc;

/**
 * The dialog is opened in onPreExecute and closed in showResult after the background query
 * returns.
 */
class JieqiTask extends AsyncTask
{
    ProgressDialog dialog;
    final JieqiForm form;
    
    JieqiTask(JieqiForm form) {
        this.form = form;
    }
    
    /**
     * Get solar terms of the form's year.
     * 
     * @return HTML format content.
     */
    protected String queryJieqi(Object ... args) {
        String result;
        try {
            // calcType 0 selects the table layout; any other value selects the list.
            if (this.form.calcType == 0) {
                result = DayPillarCalc.solarTermTable(
                                this.form.year, 24);
            } else {
                result = DayPillarCalc.solarTermList(
                                this.form.year, 24);
            }
        } catch (Exception e) {
            // Exceptions become the displayed text instead of leaving the task without a result.
            result = "错误："
                + e.getMessage();
        }
        
        return result;
    }

    /**
     * Show solar term query result.
     * 
     * @param result HTML format content.
     */
    protected void showResult(final String result) {
        // The dismiss is in finally, so the dialog closes even if rendering fails.
        try {
            TextView resultView = (TextView) this.form.findViewById(R.id.resultView);
            resultView.setText(Html.fromHtml(result));
        } finally {
            // Shutdown progress dialog.
            this.dialog.dismiss();
        }
    }

    /**
     * Get solar terms in the background.
     * 
     * @return The result of calculation.
     */
    @Override
    protected Object doInBackground(Object ... args) {
        return this.queryJieqi(args);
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
