package almanac2;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import calendar.CalendarUtils;
import ui.BaseActivity;

/**
 * 关于窗体
 */
public class AboutForm extends BaseActivity implements View.OnClickListener{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.about);
		
		Resources res = getResources();
		
		//主要功能简介
		String msg = String.format(res.getString(R.string.about_msg), CalendarUtils.getVersionName(this));
		String sCopyright = res.getString(R.string.copyright);
		String sAddress = res.getString(R.string.author_address);
		TextView tv = (TextView) findViewById(R.id.textView1);
        // The three strings are joined before Html.fromHtml, so markup left open in one of them
        // carries into the next.
        tv.setText(Html.fromHtml(msg + sCopyright + sAddress));
		
        findViewById(R.id.btnCancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		finish();
	}
}
