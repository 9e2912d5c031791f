/*
 * Opens the childbirth, body forecast, day count and boy-or-girl forms from the main menu, sets
 * their date pickers and fields, presses OK, and reads either the result line or the latest
 * dialog. Each test builds its own main form, and tearDown destroys it. The expected texts are
 * computed for the fixed dates entered, except the childbirth countdown, which depends on today.
 */
package almanac2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** 生育卜算、身体预测、日期间隔、生男生女：从主窗体的菜单打开，像用户那样填写。 */
@RunWith(RobolectricTestRunner.class)
public class ToolFormsTest {

	private ActivityController<MainForm> main;

	@After
	public void tearDown() {
		main.destroy();
	}

	private <T extends Activity> T open(int menuId, Class<T> cls) {
		main = Robolectric.buildActivity(MainForm.class).setup();
		shadowOf(main.get()).clickMenuItem(menuId);
		Intent intent = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void date(Activity a, int id, int y, int m, int d) {
		((DatePicker) a.findViewById(id)).updateDate(y, m - 1, d);
	}

	/** 按确定，返回结果栏的文字 */
	private static String ok(Activity a) {
		a.findViewById(R.id.btnOk).performClick();
		// Idling lets any work posted by the click finish before the result is read.
		shadowOf(Looper.getMainLooper()).idle();
		return text(a, R.id.resultView);
	}

	private static String dialogText() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void childbirthShowsDueDateAndDays() {
		ChildbirthForm form = open(R.id.childbirth, ChildbirthForm.class);
		date(form, R.id.datePicker1, 2014, 5, 1);
		((TextView) form.findViewById(R.id.dayCount)).setText("");
		// An empty day count yields no result and only a dialog.
		assertEquals("", ok(form));
		assertEquals("请输入怀孕天数！", dialogText());

		((TextView) form.findViewById(R.id.dayCount)).setText("100");
		// The countdown follows today, so it is computed here: 2014-05-01 plus 100 days is
		// 2014-08-09 (30 + 30 + 31 + 9).
		long passed = ChronoUnit.DAYS.between(LocalDate.of(2014, 5, 1), LocalDate.now());
		assertEquals("预产期：2014-08-09\n已过 " + passed + " 天，还有 " + (100 - passed) + " 天", ok(form));
	}

	@Test
	public void bodyForecastOpensTheEntriesOfATappedName() {
		BodyForecastForm form = open(R.id.body_forecast, BodyForecastForm.class);
		ListView list = form.getListView();
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("眼跳", list.getAdapter().getItem(0));
		// Clicks position 0 with no view and an id of 0, which is enough to fire the list's item
		// handler.
		list.performItemClick(null, 0, 0);
		Intent intent = shadowOf(form).getNextStartedActivity();
		MsgForm msg = Robolectric.buildActivity(MsgForm.class, intent).setup().get();
		assertEquals("身体预测-眼跳", text(msg, R.id.form_title));
		String t = text(msg, R.id.textView1);
		assertTrue(t, t.startsWith("子时：左眼跳，有贵人相助，右眼跳，有饮食之喜\n丑时："));
		// One line for each of the twelve double-hours.
		assertEquals(t, 12, t.split("\n").length);
	}

	@Test
	public void dayCountGivesTheDaysBetween() {
		DayCountForm form = open(R.id.dayCount, DayCountForm.class);
		date(form, R.id.datePicker1, 2024, 1, 1);
		date(form, R.id.datePicker2, 2024, 3, 1);
		// 2024 is a leap year: 31 days of January plus 29 of February make 60.
		assertEquals("相差 60 天", ok(form));
	}

	@Test
	public void boySexUsesLunarAgeAndMonth() {
		BoySexForm form = open(R.id.boysex, BoySexForm.class);
		date(form, R.id.datePicker1, 2007, 6, 1);
		// 2024-02-20 为甲辰年正月十一：虚岁18，正月，清宫表为女
		date(form, R.id.datePicker2, 2024, 2, 20);
		assertEquals("18岁（虚岁） 农历1月受孕：女", ok(form));
		// 2024-02-05 仍是癸卯年腊月：虚岁17，在表外
		date(form, R.id.datePicker2, 2024, 2, 5);
		// No idle before reading the dialog; the message is already the latest one after the
		// click.
		form.findViewById(R.id.btnOk).performClick();
		assertEquals("母亲虚岁须在18至45岁之间", dialogText());
	}
}
