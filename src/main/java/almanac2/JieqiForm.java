/*
 * Checks a year typed by the user and, if it is valid, starts a JieqiTask that writes into
 * resultView. The title is chosen from the calcType extra set by the launching screen.
 * showWuhouTable separately reads a raw text resource and shows it in a dialog.
 */
package almanac2;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.InputStream;
import java.util.Calendar;

import calendar.CalendarUtils;
import ui.BaseActivity;
import yt.util.MessageUtils;

public class JieqiForm extends BaseActivity implements View.OnClickListener{
    /**
     * Read from the "calcType" extra in onCreate; 0 selects the dingqi title and any other value
     * selects dinghou.
     */
    int calcType = 0;
    int year;
	private void calculate() {
		// error first holds the raw text, then a message or null; null means the input passed
		// every check.
		String error = null;
		EditText yearEdit = (EditText)findViewById(R.id.yearEdit);
		error = yearEdit.getText().toString();
		if(error.length() == 0){
			error = "你输入的年份为空，请重新输入！";
		} else {
			error = null;
		}
		if(error == null){
			try {
				year = Integer.parseInt(yearEdit.getText().toString());
				// Years outside -4713..9999 are rejected with a resource message, and non-numeric
				// text such as "20a4" ends in the catch below.
				if(year < -4713 || year > 9999){
					error = this.getString(R.string.AppConst_ERROR_YEAR);
				}
			} catch (Exception e){
				error = "年份错误，请重新输入！";
			}
		}
		if(error != null){
			MessageUtils.showMessage(this, error);
		} else {
			TextView output = (TextView)findViewById(R.id.resultView);
			// year has already been assigned above by the time the task starts.
			JieqiTask task = new JieqiTask(this);
			task.execute(output);
		}
	}
	public static void showWuhouTable(Activity activity) {
        InputStream input = activity.getResources().openRawResource(R.raw.wuhou);
        String msg = CalendarUtils.readTextWithoutBom(input);
        MsgForm.showWithTitleId(activity, R.string.wuhoutable, msg,false);
	}
    
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btnCancel:
			finish();
			break;
		case R.id.btnOk:
			calculate();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jieqi);
        findViewById(R.id.btnCancel).setOnClickListener(this);
        findViewById(R.id.btnOk).setOnClickListener(this);
        
        Bundle bundle = getIntent().getExtras();
        calcType = bundle.getInt("calcType");
        TextView title = (TextView)findViewById(R.id.form_title);
        title.setText(calcType ==0 ? R.string.dingqi : R.string.dinghou);
        
        EditText et = (EditText)findViewById(R.id.yearEdit);
        // The field is prefilled with the current year.
        et.setText(""+Calendar.getInstance().get(Calendar.YEAR));
	}
}
