/*
 * Drives MainForm's date dialog the way a user would: it sets pickers, switches between the solar
 * and lunar panes, presses OK, and then checks the date the CalendarView moved to and any toast.
 * Each step that clicks idles the main looper so that posted handlers run before the next
 * assertion. The dialog is found again after each open, because every open creates a new one.
 */
package almanac2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.*;

import java.util.Arrays;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import almanac.view.CalendarView;

/** 选择日期对话框，像用户那样点选 */
@RunWith(RobolectricTestRunner.class)
public class DatePickerTest {

	/**
	 * Kept so that stop can run the activity through its teardown after each test.
	 */
	private ActivityController<MainForm> controller;
	private MainForm form;
	private CalendarView view;
	private AlertDialog dialog;

	@Before
	public void start() {
		controller = Robolectric.buildActivity(MainForm.class).setup();
		form = controller.get();
		view = form.calendarView;
		// Lets any work posted during setup finish before the first interaction.
		idle();
	}

	@After
	public void stop() {
		// Runs pause, stop and destroy in lifecycle order so that no activity or dialog carries
		// over between tests.
		controller.pause().stop().destroy();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 点标题打开对话框 */
	private void open() {
		form.findViewById(R.id.titleTextView).performClick();
		idle();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
	}

	@SuppressWarnings("unchecked")
	private <T> T v(int id) {
		return (T) dialog.findViewById(id);
	}

	/**
	 * A checked checkBox1 means the year picker holds a BC year; 101 with the box checked is shown
	 * as astronomical year -100.
	 */
	private void setSolar(boolean bc, int y, int m, int d) {
		this.<CheckBox>v(R.id.checkBox1).setChecked(bc);
		this.<NumberPicker>v(R.id.yearPicker).setValue(y);
		this.<NumberPicker>v(R.id.monthPicker).setValue(m);
		this.<NumberPicker>v(R.id.dayPicker).setValue(d);
	}

	private void click(int id) {
		dialog.findViewById(id).performClick();
		idle();
	}

	private void ok() {
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	private String shown() {
		// Uses the calendar's own year, month and day fields, with months 1-based, as in
		// "1999-12-31".
		return view.year + "-" + view.month + "-" + view.day;
	}

	private String title() {
		return ((TextView) form.findViewById(R.id.titleTextView)).getText().toString();
	}

	/**
	 * Items are joined with single spaces, and select later splits on spaces, so no spinner label
	 * may contain a space.
	 */
	private String items(int id) {
		Spinner s = v(id);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.getAdapter().getCount(); i++) {
			sb.append(s.getAdapter().getItem(i)).append(' ');
		}
		return sb.toString();
	}

	private String selected(int id) {
		return this.<Spinner>v(id).getSelectedItem().toString();
	}

	private void select(int id, String label) {
		// A label that is not found gives -1, and the assertion message lists the available items.
		int i = Arrays.asList(items(id).split(" ")).indexOf(label);
		assertTrue(label + " not in " + items(id), i >= 0);
		this.<Spinner>v(id).setSelection(i);
		idle();
	}

	@Test
	public void solarPickMovesTheCalendar() {
		open();
		setSolar(false, 1999, 12, 31);
		ok();
		assertFalse(dialog.isShowing());
		assertEquals("1999-12-31", shown());
		assertTrue(title(), title().startsWith("1999年12月31日"));
		// 公元前 101 年即天文纪年 -100；菜单“选择日期”打开同一对话框
		shadowOf(form).clickMenuItem(R.id.chooseDate);
		idle();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(1999, this.<NumberPicker>v(R.id.yearPicker).getValue());
		setSolar(true, 101, 3, 1);
		ok();
		// Astronomical numbering counts 1 BC as year 0, so 101 BC becomes -100.
		assertEquals("-100-3-1", shown());
		assertTrue(title(), title().startsWith("前101年3月1日"));
	}

	@Test
	public void impossibleSolarDaysAreCorrected() {
		// Each row is {year, month, day, expected calendar date, expected toast fragment, or null
		// for no toast}.
		Object[][] cases = {
			{2023, 2, 30, "2023-2-28", "最多29天"},
			{2023, 2, 29, "2023-2-28", "不是闰月"},
			{2024, 2, 29, "2024-2-29", null},
			// 1500 年在儒略历中是闰年
			{1500, 2, 29, "1500-2-29", null},
			{1582, 10, 10, "1582-10-1", "1582年10月少10天"},
			{2024, 4, 31, "2024-4-30", "最大是30天"},
		};
		for (Object[] c : cases) {
			// Clears earlier toasts so that a null result belongs to this case only.
			ShadowToast.reset();
			open();
			setSolar(false, (Integer) c[0], (Integer) c[1], (Integer) c[2]);
			ok();
			assertEquals(c[3], shown());
			String toast = ShadowToast.getTextOfLatestToast();
			// A null fragment requires that no toast was shown at all; otherwise the latest toast
			// must contain the fragment.
			assertTrue(c[0] + " " + toast, c[4] == null ? toast == null : toast.contains((String) c[4]));
		}
	}

	@Test
	public void lunarPickInALeapMonth() {
		open();
		// 公历 2024-01-10 是农历 2023 年十一月廿九；输入 2023 按钮后列出农历 2023 年的月份
		setSolar(false, 2024, 1, 10);
		click(R.id.ChooseDateType1);
		EditText year = v(R.id.editYear);
		// The lunar pane opens on the lunar year of the picked solar day, which is 2023 for
		// 2024-01-10.
		assertEquals("2023", year.getText().toString());
		assertEquals("十一月小", selected(R.id.spinner1));
		assertEquals("廿九", selected(R.id.spinner2));
		year.setText("2023");
		// Pressing button1 after typing a year reloads that year's months; here the year stays
		// 2023.
		click(R.id.button1);
		assertEquals("2023", year.getText().toString());
		String months = items(R.id.spinner1);
		// Lunar 2023 has 闰二月 right after 二月, and the leap month has 29 days.
		assertTrue(months, months.startsWith("正月小 二月大 闰二月小 三月小 "));
		select(R.id.spinner1, "闰二月小");
		assertEquals(29, this.<Spinner>v(R.id.spinner2).getCount());
		select(R.id.spinner2, "初一");
		ok();
		// 闰二月初一 of 2023 is solar 2023-03-22, and the day is marked as leap.
		assertEquals("2023-3-22", shown());
		assertEquals("闰", view.getDayVo().leapMarker);
	}

	@Test
	public void missingLunarDayDoesNotMoveTheCalendar() {
		open();
		// 农历 2025 正月大，有三十（公历 2025-02-27）；2023 年正月小，没有三十
		setSolar(false, 2025, 2, 27);
		click(R.id.ChooseDateType1);
		assertEquals("三十", selected(R.id.spinner2));
		String before = shown();
		// 年份清空：按钮提示年份，切回公历时同不存在的日子一样提示
		EditText year = v(R.id.editYear);
		// With an empty year, button1 reports the allowed range, and switching to the solar pane
		// reports the same error as a missing day.
		year.setText("");
		click(R.id.button1);
		assertEquals("年份必须在-4713至9999之间！", ShadowToast.getTextOfLatestToast());
		click(R.id.ChooseDateType0);
		assertEquals("选择的日期不存在！", ShadowToast.getTextOfLatestToast());
		click(R.id.ChooseDateType1);
		select(R.id.spinner2, "三十");
		year.setText("2023");
		ok();
		// 2023 正月 has no 三十, so OK shows the toast and the calendar stays where it was.
		assertEquals("选择的日期不存在！", ShadowToast.getTextOfLatestToast());
		assertEquals(before, shown());
	}

	@Test
	public void switchingBackToSolarFillsThePickers() {
		open();
		setSolar(true, 101, 3, 1);
		click(R.id.ChooseDateType1);
		// 公元前的农历年显示为天文纪年减 1：农历 -100 年显示 -101
		EditText year = v(R.id.editYear);
		assertEquals("-101", year.getText().toString());
		click(R.id.button1);
		// Pressing button1 keeps the displayed BC year, -101, unchanged.
		assertEquals("-101", year.getText().toString());
		assertEquals("正月大", selected(R.id.spinner1));
		select(R.id.spinner2, "十五");
		click(R.id.ChooseDateType0);
		// 农历 -100 年正月初一是公元前 101 年 2 月 19 日，正月十五即 3 月 4 日（该年二月 29 天）
		assertTrue(this.<CheckBox>v(R.id.checkBox1).isChecked());
		// Switching back fills the solar pickers as BC 101-3-4 with the BC box checked; OK then
		// moves the calendar to astronomical -100-3-4.
		assertEquals("101-3-4", this.<NumberPicker>v(R.id.yearPicker).getValue() + "-"
				+ this.<NumberPicker>v(R.id.monthPicker).getValue() + "-" + this.<NumberPicker>v(R.id.dayPicker).getValue());
		ok();
		assertEquals("-100-3-4", shown());
	}
}
