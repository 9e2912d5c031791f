/*
 * Lists body forecast topic names from BodyForecastData and, when one is tapped, gathers that
 * topic's entries into an HTML message shown through MsgForm. The names are read once in onCreate
 * into the items field, which the inner adapter reads for its counts and row text. A row click
 * runs onListItemClick, which looks up the entries by the tapped name.
 */
package almanac2;

import android.app.ListActivity;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import yt.common.BodyForecastData;

/**
 * 身体预测列表窗体
 */
public class BodyForecastForm extends ListActivity implements View.OnClickListener{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		super.setContentView(R.layout.bodyforecast);
		ListView lv = this.getListView();
		
		//静态绘图时颜色提示，此句可去掉黑色背影
		lv.setCacheColorHint(Color.TRANSPARENT);
		
		// items must be set before the adapter is attached, because the adapter's getCount and
		// getView read it directly.
		this.items = BodyForecastData.getNames();
		this.setListAdapter(new ItemsAdapter());
	}
	
	@Override
	public void onClick(View arg0) {
		finish();
	}
	
	List<String> items;

	// Android 15 gives Context and Adapter clashing getAutofillOptions(), so the adapter is its own object.
	class ItemsAdapter implements ListAdapter {
	
	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	/**
	 * Observers are ignored because the list is filled once in onCreate and not changed
	 * afterwards, so there is no change to report.
	 */
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		// do nothing
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// do nothing
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		// A recycled row already has the shared styling, so it is reused as is and only its text
		// is replaced below.
		if(convertView == null){
			textView = new TextView(BodyForecastForm.this);
			textView.setHeight(60);
			textView.setTextColor(Color.BLACK);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setPadding(10, 0, 0, 0);
		}
		else{
			textView = (TextView) convertView;
		}

		CharSequence item = items.get(position);
		textView.setText(item);
		return textView;
	}

	@Override
	public int getItemViewType(int position) {
		return 1;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public boolean isEmpty() {
		return items.size() == 0;
	}
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		String key = items.get(position);
		List<String[]> entries = BodyForecastData.getEntries(key);
		// Each entry becomes one line: field 1 in navy followed by a colon, then field 2 and a
		// Chinese comma when field 2 is non-empty, then field 3. Every line after the first is
		// preceded by <br/>, and field 0 is not used.
		StringBuilder sb = new StringBuilder();
		for(String[] entry : entries)
		{
			if(sb.length() > 0)
			{
				sb.append("<br/>");
			}
			sb.append("<font color=\"navy\">" + entry[1] + "：</font>");
			if(entry[2] != null && entry[2].length() > 0)
			{
				sb.append(entry[2]);
				sb.append("，");
			}
			sb.append(entry[3]);
		}
		
		String title = getString(R.string.body_forcast);
		// The title is the body forecast label, a hyphen and the tapped name.
		title += "-" + key;
		 
		MsgForm.show(this, title, sb.toString(), true);
	}
}
