/*
 * Opens the solar-term, pentad, phenology and leap-month forms from the main menu, then types and
 * clicks as a user would. run enters a year and polls resultView until the background result shows
 * up. reject checks that bad input leaves the result empty and returns the text of the latest
 * dialog. count tallies occurrences, so that tests can check how many entries a result list holds.
 */
package almanac2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** 定气、定候、物候表和闰月查找：从主窗体的菜单打开，像用户那样填写。 */
@RunWith(RobolectricTestRunner.class)
public class SolarTermFormsTest {

	private ActivityController<MainForm> main;

	@After
	public void tearDown() {
		main.destroy();
	}

	/**
	 * Builds a fresh main form, clicks the menu item, checks that the started class is cls, and
	 * builds that activity from the same Intent.
	 */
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

	/** 填年份、按确定，等后台任务把结果写进 resultView */
	private static String run(Activity a, String year) throws InterruptedException {
		((TextView) a.findViewById(R.id.yearEdit)).setText(year);
		a.findViewById(R.id.btnOk).performClick();
		// Polls for up to about 1000 × 10 ms = 10 s of real time, idling each turn so that results
		// posted back to the main thread land. It stops as soon as the text is non-empty and
		// returns an empty string if nothing came.
		for (int i = 0; i < 1000 && text(a, R.id.resultView).isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return text(a, R.id.resultView);
	}

	/** 错误输入：不启动任务，只弹出窗体的提示 */
	private static String reject(Activity a, String year) {
		((TextView) a.findViewById(R.id.yearEdit)).setText(year);
		a.findViewById(R.id.btnOk).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// A rejected year must not start a task, so the result stays empty.
		assertEquals("", text(a, R.id.resultView));
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static int count(String s, String part) {
		// The limit of -1 keeps trailing empty parts, so parts minus one equals the number of
		// matches; "a：b：" split on "：" gives 3 parts, so 2. part is a regular expression.
		return s.split(part, -1).length - 1;
	}

	@Test
	public void dingqiListsTheYearsTwentyFourTerms() throws Exception {
		JieqiForm form = open(R.id.dingqi, JieqiForm.class);
		assertEquals("定气", text(form, R.id.form_title));
		// The year field defaults to the current year.
		assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), text(form, R.id.yearEdit));
		String r = run(form, "2024");
		// One "name：2024-..." entry per term, so 24 matches.
		assertEquals(r, 24, count(r, "：2024-"));
		// Either 26 or 27 minutes is accepted; (?s) lets . match across newlines.
		assertTrue(r, r.matches("(?s).*立春：2024-02-04 16:2[67].*"));
		assertTrue(r, r.contains("小寒：2024-01-06") && r.contains("冬至：2024-12-21"));
	}

	@Test
	public void dinghouListsTheSeventyTwoPentads() throws Exception {
		JieqiForm form = open(R.id.dinghou, JieqiForm.class);
		assertEquals("定候", text(form, R.id.form_title));
		String r = run(form, "2024");
		// Three pentads for each of the 24 terms makes 72 entries.
		assertEquals(r, 72, count(r, "：2024-"));
		assertTrue(r, r.matches("(?s).*立春初候 东风解冻：2024-02-04 16:2[67].*"));
		assertTrue(r, r.contains("冬至初候 蚯蚓结：2024-12-21"));
	}

	@Test
	public void wuhouTableShowsTheRawText() {
		MsgForm form = open(R.id.wuhoutable, MsgForm.class);
		assertEquals("物候", text(form, R.id.form_title));
		String t = text(form, R.id.textView1);
		assertTrue(t, t.startsWith("立春：初候东风解冻；二候蛰虫始振；三候鱼陟负冰"));
		// Each of the 24 terms has exactly one third pentad.
		assertEquals(t, 24, count(t, "三候"));
	}

	@Test
	public void leapMonthsCountYearsDown() throws Exception {
		FindLeapMonthForm form = open(R.id.leapFind, FindLeapMonthForm.class);
		((TextView) form.findViewById(R.id.yearCountEdit)).setText("3");
		// 2025 闰六月，2024 无闰月，2023 闰二月
		assertEquals("2025年闰六月\n2023年闰二月", run(form, "2025"));

		((TextView) form.findViewById(R.id.yearCountEdit)).setText("1");
		((CheckBox) form.findViewById(R.id.onlyShowLeapMonth)).setChecked(false);
		String r = run(form, "2023");
		// 正月初一 1-22，二月初一 2-20，闰二月初一 3-22，三月初一 4-20
		assertTrue(r, r.startsWith("2023年\n正月29天，二月30天，闰二月29天，三月"));
		// A year with a leap month has 13 months, so "天" occurs 13 times.
		assertEquals(r, 13, count(r, "天"));
	}

	@Test
	public void badFieldsShowTheFormsMessage() throws Exception {
		JieqiForm jieqi = open(R.id.dingqi, JieqiForm.class);
		// Each pair is the year entered and the expected message; valid years run from -4713 to
		// 9999.
		String[][] cases = {{"", "你输入的年份为空，请重新输入！"}, {"-4714", "年份必须在-4713至9999之间！"},
				{"10000", "年份必须在-4713至9999之间！"}, {"-", "年份错误，请重新输入！"}};
		for (String[] c : cases) {
			assertEquals(c[1], reject(jieqi, c[0]));
		}
		main.destroy();
		FindLeapMonthForm leap = open(R.id.leapFind, FindLeapMonthForm.class);
		// Triples of year, count of years and message; the count must be between 1 and 100.
		cases = new String[][] {{"", "1", "年份或年数不能为空，请重新输入！"}, {"2023", "", "年份或年数不能为空，请重新输入！"},
				{"10000", "1", "年份必须在-4713至9999之间！"}, {"2023", "0", "年数必须输入1-100之间的数字，请重新输入！"},
				{"2023", "101", "年数必须输入1-100之间的数字，请重新输入！"}};
		for (String[] c : cases) {
			((TextView) leap.findViewById(R.id.yearCountEdit)).setText(c[1]);
			assertEquals(c[2], reject(leap, c[0]));
		}
	}
}
