/*
 * Opens the settings, help and about forms the way the main menu does and works them like a user.
 * The open helper builds a fresh MainForm, clicks a menu item and takes the Intent that was
 * started. It checks the target class and builds that activity from the same Intent. The settings
 * test seeds the "settings" preferences, edits fields and finishes the form. It then hands the
 * result back to the main form so that the footer and the location rebuild. The main field is
 * shared with tearDown, so a test that opens a second form destroys the first main form itself.
 */
package almanac2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;

import yt.common.Location2;

/** 设置（地点、城市、GPS、底栏选项）、帮助和关于：从主窗体的菜单打开。 */
@RunWith(RobolectricTestRunner.class)
public class SettingsFormsTest {

	private ActivityController<MainForm> main;
	/**
	 * Kept so that receiveResult can match the result to the request the main form sent.
	 */
	private Intent started;

	@After
	public void tearDown() {
		main.destroy();
	}

	private <T extends Activity> T open(int menuId, Class<T> cls) {
		main = Robolectric.buildActivity(MainForm.class).setup();
		shadowOf(main.get()).clickMenuItem(menuId);
		// getNextStartedActivity removes the Intent from the queue; it is null when nothing was
		// started, and the next line then throws.
		started = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(cls.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(cls, started).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 在最新的对话框里点名为 name 的一项 */
	private static void pick(String name) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		CharSequence[] items = shadowOf(d).getItems();
		// indexOf gives -1 for a missing label; the assertion message then lists the labels the
		// dialog offered.
		int i = Arrays.asList(items).indexOf(name);
		assertTrue(Arrays.toString(items), i >= 0);
		// Idling after the click lets the next level's dialog appear before the next pick.
		shadowOf(d).clickOnItem(i);
		idle();
	}

	@Test
	public void settingsAreSavedAndTheFooterFollowsAFlag() throws Exception {
		// The file name must match the one the forms read; values are stored as strings, not as
		// numbers.
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE);
		// 第7位（星座）关，第16位（日出日落）开
		prefs.edit().putString("longitude", "113.27").putString("latitude", "23.13").putString("footFontSize", "10")
				.putString("checkFlags", "0011111011111111110").commit();
		SetParamsForm form = open(R.id.setting, SetParamsForm.class);
		assertEquals("113.27", text(form, R.id.editJing));
		assertEquals("23.13", text(form, R.id.edtWei));
		assertEquals("10", text(form, R.id.edtCalendarFootFontSize));
		assertFalse(((CheckBox) form.findViewById(R.id.checkFootStar)).isChecked());
		assertTrue(((CheckBox) form.findViewById(R.id.checkFootSunIOTime)).isChecked());
		TextView foot = (TextView) main.get().findViewById(R.id.footTextView);
		// The sunrise text is present because flag 16 is on.
		assertTrue(foot.getText().toString(), foot.getText().toString().contains("晨起天亮"));

		((TextView) form.findViewById(R.id.editJing)).setText("121.49");
		((TextView) form.findViewById(R.id.edtCalendarFootFontSize)).setText("12");
		((CheckBox) form.findViewById(R.id.checkFootSunIOTime)).setChecked(false);
		// Back：Android 15 对非根窗体调用 finish()（Robolectric 的 onBackPressed 绕过它）
		form.finish();
		// Finishing the form saves the fields: the static Location2.longitude and the stored
		// string both change.
		assertEquals(121.49, Location2.longitude, 1e-9);
		assertEquals("121.49", prefs.getString("longitude", null));
		// Unticking the sunrise box flips only position 16 from '1' to '0'.
		assertEquals("0011111011111111010", prefs.getString("checkFlags", null));
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

		// The form was built apart from the main form, so its result is handed over by hand; the
		// main form then rebuilds its footer.
		shadowOf(main.get()).receiveResult(started, Activity.RESULT_OK, null);
		idle();
		String footer = foot.getText().toString();
		assertFalse(footer, footer.contains("晨起天亮"));
		assertTrue(footer, footer.contains("月出"));
		// The footer size is stored in points: 12 pt is converted to pixels using the display
		// metrics.
		assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, 12, form.getResources().getDisplayMetrics()),
				foot.getTextSize(), 0.01);
		// 日详情（按键0）的地点随坐标，不再称北京
		main.get().onKeyDown(KeyEvent.KEYCODE_0, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0));
		String info = text(DayFormsTest.open(DayInfoForm.class, DayFormsTest.awaitStarted(main.get())), R.id.textView1);
		// The day details show the saved longitude together with the latitude seeded earlier.
		assertTrue(info, info.contains("地点： 经度121.49 纬度23.13"));
	}

	@Test
	public void cityPickerFillsTheDistrictsCoordinates() {
		SetParamsForm form = open(R.id.setting, SetParamsForm.class);
		form.findViewById(R.id.btnChooseCity).performClick();
		// The picker goes province, then city, then district, each in a new dialog; the district
		// supplies the coordinates.
		pick("广东省");
		pick("深圳市");
		pick("南山区");
		assertEquals("113.93", text(form, R.id.editJing));
		assertEquals("22.53", text(form, R.id.edtWei));
		// 上海市只有一个市：省之后直接选区
		form.findViewById(R.id.btnChooseCity).performClick();
		pick("上海市");
		pick("浦东新区");
		assertEquals("121.54", text(form, R.id.editJing));
		assertEquals("31.22", text(form, R.id.edtWei));
	}

	@Test
	public void gpsFixFillsTheFieldsUntilStopped() {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		ShadowLocationManager slm = shadowOf(lm);
		// With the provider off, clicking the button opens the system location settings as well as
		// arming the listener.
		slm.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		SetParamsForm form = open(R.id.setting, SetParamsForm.class);
		TextView button = (TextView) form.findViewById(R.id.btnGps);
		button.performClick();
		// The button label switches to the stop action while listening.
		assertEquals("关闭GPS定位", button.getText().toString());
		// GPS 关着：打开系统的位置设置
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(form).getNextStartedActivity().getAction());
		slm.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// Turning the provider on and then simulating a location delivers it to the form's
		// listener.
		slm.simulateLocation(fix(121.4737, 31.2304));
		idle();
		// Coordinates are written as the location gives them, here to four decimal places.
		assertEquals("121.4737", text(form, R.id.editJing));
		assertEquals("31.2304", text(form, R.id.edtWei));

		// A second click stops listening and restores the label.
		button.performClick();
		assertEquals("打开GPS定位", button.getText().toString());
		// Moves the looper clock on two seconds, so anything scheduled within that span runs
		// before the next location arrives.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		slm.simulateLocation(fix(100.0, 20.0));
		idle();
		assertEquals("121.4737", text(form, R.id.editJing));

		// GPS 本来开着：点开定位后离开，也不再收位置
		main.destroy();
		form = open(R.id.setting, SetParamsForm.class);
		form.findViewById(R.id.btnGps).performClick();
		String before = text(form, R.id.editJing);
		// Leaving the form while it is still listening must also end the updates.
		form.finish();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		slm.simulateLocation(fix(100.0, 20.0));
		idle();
		assertEquals(before, text(form, R.id.editJing));
	}

	private static Location fix(double longitude, double latitude) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLongitude(longitude);
		l.setLatitude(latitude);
		// Both the wall-clock and the elapsed-realtime timestamps are set, so the Location counts
		// as complete and current.
		l.setTime(System.currentTimeMillis());
		l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		return l;
	}

	@Test
	public void helpAndAboutShowTheirTexts() {
		HelpForm help = open(R.id.help, HelpForm.class);
		assertEquals("帮助", text(help, R.id.form_title));
		String t = text(help, R.id.textView1);
		assertTrue(t, t.contains("天文纪年") && t.contains("版权所有"));
		help.findViewById(R.id.btnCancel).performClick();
		// The cancel button finishes the form.
		assertTrue(help.isFinishing());
		main.destroy();

		AboutForm about = open(R.id.about, AboutForm.class);
		t = text(about, R.id.textView1);
		assertTrue(t, t.contains("万年历 版本 2.2") && t.contains("版权所有"));
		about.findViewById(R.id.btnCancel).performClick();
		assertTrue(about.isFinishing());
	}
}
