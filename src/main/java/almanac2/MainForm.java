/*
 * Main calendar screen. onCreate initializes shared utility classes, sizes the CalendarView and
 * creates the message handler. Taps, keys and menu items either start other activities or call
 * runWithProgress, which shows a progress dialog and starts a RunAndDismissThread with a request
 * code. computeAndSend builds the data for such a code (a Bundle for the almanac page or day info,
 * a string for the bazi chart) and posts it to the handler under that code. A second back press
 * within two seconds lets the back key through.
 */
package almanac2;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import lunar.calc.DayPillarCalc;
import calendar.CalendarUtils;
import ui.BaseActivity;
import yt.util.AppUtils;
import yt.common.Location2;
import yt.util.MessageUtils;
import almanac.view.CalendarView;

public class MainForm extends BaseActivity implements View.OnClickListener {

	CalendarView calendarView;
	private Handler handler;
	/**
	 * Set in onKeyDown and onKeyMultiple and read by onKeyUp, so an up event is consumed whenever
	 * its down event was.
	 */
	private boolean backKeyHandled = false;
	private Toast toast; // 提示信息，如再按返回退出之类
	/**
	 * Normally holds the time of the first back press, but in onKeyDown it briefly holds the
	 * elapsed interval instead.
	 */
	private long lastBackPressTime = 0;// 最后按返回的时间

	private void pickDate() {
		// calendarView.month is passed minus 1, so the picker receives a zero-based month.
		DatePickerHelper.showDatePicker(this, new DateSetHandler(this),
				calendarView.year, calendarView.month - 1, calendarView.day);
	}

	public void bindClickListener(int resId) {
		View view = findViewById(resId);
		if (view != null)
			view.setOnClickListener(this);
	}

	public void runWithProgress(int what) {
		ProgressDialog progressDialog = ProgressDialog.show(this,
				loadString(R.string.information),
				loadString(R.string.pleasewaiting));
		new RunAndDismissThread(this, progressDialog, what).start();
	}

	public void computeAndSend(int what) {

		// handler is created at the end of onCreate, so this must not run before onCreate
		// completes. A code not listed below leaves launchParam null but still sends a message.
		// Any exception while building is shown as a toast instead of being posted.
		try {
			Object launchParam = null;
			switch (what) {

			case R.id.timeBkImgView:
			case R.string.huangli:
				launchParam = HuangliForm.buildArguments(this, calendarView.monthData, calendarView.year, calendarView.month,
						calendarView.day);
				break;
			case R.string.dayinfo:
				launchParam = DayInfoForm.buildDayInfo(calendarView.monthData, calendarView.year, calendarView.month,
						calendarView.day);
				break;
			case R.id.bazi:
				// The current clock time is combined with the date selected in the calendar.
				Calendar calendar = CalendarUtils.currentCalendar();
				int hour = calendar.get(Calendar.HOUR_OF_DAY);
				int min = calendar.get(Calendar.MINUTE);
				int sec = calendar.get(Calendar.SECOND);
				String str = DayPillarCalc.baziChart(Location2.longitude, calendarView.year,
						calendarView.month, calendarView.day, hour, min, sec, true);
				str += loadString(R.string.bazihelp);
				launchParam = str;
				break;
			}
			
			Message m = new Message();
			m.obj = launchParam;
			m.what = what;
			handler.sendMessage(m);
		} catch (Exception e1) {
			Toast toast = Toast.makeText(
					this,
					loadString(R.string.errorMsg)
							+ e1.getMessage(),
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	public String loadString(int id) {
		return this.getResources().getString(id);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// R.id.setting is the request code used when starting SetParamsForm, so the view refreshes
		// on return whatever the result code.
		case R.id.setting:
			calendarView.refresh();
			break;

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.footTextView:
			// From API 14 on, the footer opens the options menu; older devices go straight to day
			// info.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				openOptionsMenu();
			} else {
				runWithProgress(R.string.dayinfo);
			}
			break;
		case R.id.titleTextView:
			pickDate();
			break;
		case R.id.timeBkImgView:
			runWithProgress(R.id.timeBkImgView);
			break;
		case R.id.sxImgView:
			startActivity(new Intent(this, ChooseGoodDayForm.class));
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		CalendarUtils.activity = this;
		super.onCreate(savedInstanceState);
		AppUtils.init(this);
		MessageUtils.init(this);
		Location2.init(this);
		Set<String> set = new HashSet<String>(1);
		set.add("ytwnl22" + CalendarUtils.getVersionName(this));

		setContentView(R.layout.main);

		bindClickListener(R.id.footTextView);
		bindClickListener(R.id.timeBkImgView);
		bindClickListener(R.id.titleTextView);
		bindClickListener(R.id.sxImgView);

		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		calendarView = (CalendarView) findViewById(R.id.gridView1);
		calendarView.attach(this);
		ViewGroup.LayoutParams pms = calendarView.getLayoutParams();
		// The grid is made square by clamping the longer side to the shorter: a 720x1280 portrait
		// screen gets height 720, and a square screen keeps both sides.
		if (height > width) {
			pms.height = width;
		}
		if (width > height) {
			pms.width = height;
		}
		calendarView.setLayoutParams(pms);
		calendarView.setScreenSize(width, height);

		calendarView.goToToday();
		handler = new MainMessageHandler(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		calendarView.stopTimer();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys the calendar view handles are consumed at once.
		backKeyHandled = calendarView.handleKey(keyCode);
		if (backKeyHandled)
			return backKeyHandled;
		
		backKeyHandled = true;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			// This is the elapsed time since the last recorded press; the first press after launch
			// subtracts 0, which gives a large value and shows the hint. A second press 1500 ms
			// later gives 1500, at most 2000, so the hint is cancelled, backKeyHandled becomes
			// false and super.onKeyDown receives the back key.
			lastBackPressTime = System.currentTimeMillis()
					- lastBackPressTime;
			if (lastBackPressTime > 2000) {
				toast = Toast.makeText(this, R.string.exit_hint,
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				lastBackPressTime = System.currentTimeMillis(); // 重置计时
			} else {
				if (toast != null)
					// 再则取消提示信息的显示（省的退出了还提示。
					toast.cancel();
				backKeyHandled = false;
			}
			break;

		}
		case KeyEvent.KEYCODE_9:
			runWithProgress(R.string.huangli);
			break;
		case KeyEvent.KEYCODE_0:
			runWithProgress(R.string.dayinfo);
			break;
		default:
			backKeyHandled = false;
			break;
		}
		return (backKeyHandled) ? backKeyHandled : super.onKeyDown(keyCode,
				event);
	}

	@Override
	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
		// Only the last handleKey result is kept; with a repeatCount of 0 the previous value
		// stands.
		for (int i = 0; i < repeatCount; ++i) {
			backKeyHandled = calendarView.handleKey(keyCode);
		}
		return (backKeyHandled) ? backKeyHandled : super.onKeyMultiple(keyCode,
				repeatCount, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return (backKeyHandled) ? backKeyHandled : super.onKeyUp(keyCode,
				event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int menuId = item.getItemId();
		switch (menuId) {
		case R.id.exit:
			finish();
			break;
		case R.id.help:
			startActivity(new Intent(this, HelpForm.class));
			break;
		case R.id.about:
			startActivity(new Intent(this, AboutForm.class));
			break;
		case R.id.dayCount:
			startActivity(new Intent(this, DayCountForm.class));
			break;
		case R.id.setting:
			startActivityForResult(new Intent(this, SetParamsForm.class), menuId);
			break;
		case R.id.today:
			calendarView.goToToday();
			break;
		case R.id.chooseDate:
			pickDate();
			break;
		case R.id.leapFind:
			startActivity(new Intent(this, FindLeapMonthForm.class));
			break;
		case R.id.dingqi:
		case R.id.dinghou:
			Intent intent = new Intent(this, JieqiForm.class);
			// 0 for dingqi and 1 for dinghou, read by JieqiForm to pick its title.
			intent.putExtra("calcType",
					menuId == R.id.dingqi ? 0 : 1);
			startActivity(intent);
			break;
		case R.id.wuhoutable:
			JieqiForm.showWuhouTable(this);
			break;
		case R.id.childbirth:
			startActivity(new Intent(this, ChildbirthForm.class));
			break;
		case R.id.boysex:
			startActivity(new Intent(this, BoySexForm.class));
			break;
		case R.id.body_forecast:
			startActivity(new Intent(this, BodyForecastForm.class));
			break;
		case R.id.bazi:
			runWithProgress(menuId);
			break;
		}
		return true;
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
