package almanac2;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import ui.BaseActivity;

/**
 * 关于帮助窗体
 */
public class HelpForm extends BaseActivity implements View.OnClickListener{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This reuses the about screen's layout, so its title view is changed just below.
		super.setContentView(R.layout.about);
		TextView tv = (TextView) findViewById(R.id.form_title);
		tv.setText(R.string.help);
		
		Resources res = getResources();
		
		//主要功能简介
		String msg = res.getString(R.string.help_msg);
		String msgYear = res.getString(R.string.year_help_msg);
		String sCopyright = res.getString(R.string.copyright);
		String sAddress = res.getString(R.string.author_address);
        ((TextView) findViewById(R.id.textView1)).setText(Html.fromHtml(msg + "<p>" + msgYear + "</p>" + sCopyright + sAddress));
        
        findViewById(R.id.btnCancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
