/*
 * Switches the date dialog between its solar and lunar panels and converts the current selection
 * into the panel being shown. Both radio buttons share one instance and are told apart by their
 * tag: "0" means solar, and anything else means lunar.
 */
package almanac2;

import android.view.View;

class DateTypeClickListener implements View.OnClickListener
{
	private final View view;
	
	DateTypeClickListener(View view)
	{
		this.view = view;
	}
	
	@Override
	public void onClick(View v)
	{
		//若选择公历,则显示公历页面,隐藏农历页面
		if ("0".equals(v.getTag()))
		{
			view.findViewById(R.id.chooseDatePanel0).setVisibility(View.VISIBLE);
			view.findViewById(R.id.chooseDatePanel1).setVisibility(View.GONE);

			//由农历时间同步公历时间
			DatePickerHelper.syncLunarFields(view);
		}
		else
		{
			view.findViewById(R.id.chooseDatePanel0).setVisibility(View.GONE);
			view.findViewById(R.id.chooseDatePanel1).setVisibility(View.VISIBLE);
			int[] sd = DatePickerHelper.readDatePickers(view,false);

			DatePickerHelper.updateLunarYear(view,sd[0]);
		}
	}
}
