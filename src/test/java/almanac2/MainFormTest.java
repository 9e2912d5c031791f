/*
 * Drives MainForm under Robolectric the way a user would, and checks the chosen date both in the
 * CalendarView fields and in the title TextView. Each test starts from a freshly created and
 * resumed activity and takes its calendarView. It then sends keys, touches, flings or menu clicks.
 * After every input it idles the main looper so that posted UI work has run before the assertions.
 * Expected dates come from Calendar.getInstance(), so every test follows the real current date.
 * The teardown walks the controller back through pause, stop and destroy.
 */
package almanac2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import almanac.view.CalendarView;
import lunar.calc.model.LunarDate;
import yt.common.Theme;

/** 主屏：像用户那样启动、按键、点按、用菜单 */
@RunWith(RobolectricTestRunner.class)
public class MainFormTest {

	private ActivityController<MainForm> controller;
	private MainForm form;
	private CalendarView view;

	@Before
	public void start() {
		// setup() takes the activity through create, start and resume, so the layout and the menu
		// exist before the test body runs.
		controller = Robolectric.buildActivity(MainForm.class).setup();
		form = controller.get();
		view = form.calendarView;
		// Runs whatever onCreate and onResume posted, so the first assertions see the filled-in
		// title and footer.
		idle();
	}

	@After
	public void stop() {
		controller.pause().stop().destroy();
	}

	private static void idle() {
		// In Robolectric's paused looper mode, posted tasks only run when the looper is idled
		// explicitly.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String text(int id) {
		// The cast throws if the id names a view that is not a TextView.
		return ((TextView) form.findViewById(id)).getText().toString();
	}

	/**
	 * Sends a down and then an up event, as a real key would, so handlers on either edge are both
	 * reached.
	 */
	private void press(int keyCode) {
		form.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		form.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		idle();
	}

	/** 日历上显示的日子与标题都是 c 那天 */
	private void assertShows(Calendar c) {
		// Calendar.MONTH is zero-based while view.month is one-based, so March gives 2 + 1 = 3.
		int y = c.get(Calendar.YEAR), m = c.get(Calendar.MONTH) + 1, d = c.get(Calendar.DAY_OF_MONTH);
		// Joining the three fields into one string makes a failure show the whole date at once.
		assertEquals(y + "-" + m + "-" + d, view.year + "-" + view.month + "-" + view.day);
		// The title is expected to start unpadded, for example "2024年3月5日"; the assertion message
		// is the full title.
		assertTrue(text(R.id.titleTextView), text(R.id.titleTextView).startsWith(y + "年" + m + "月" + d + "日"));
	}

	@Test
	public void startShowsTodaysMonth() {
		Calendar today = Calendar.getInstance();
		assertShows(today);
		// The month grid holds exactly the days of the current month, for example 29 for February
		// 2024.
		assertEquals(today.getActualMaximum(Calendar.DAY_OF_MONTH), view.monthData.dayCount);
		assertEquals(String.valueOf(today.get(Calendar.MONTH) + 1), text(R.id.monthNumView));
		LunarDate vo = view.getDayVo();
		// The title ends with the lunar date, with the leap marker placed before the lunar month
		// name.
		assertTrue(text(R.id.titleTextView).endsWith(vo.yearName + "年" + vo.leapMarker + vo.lunarMonthName + "月" + vo.dayName + "日"));
		assertTrue(text(R.id.gzTextView).startsWith(vo.yearName + "年"));
		String foot = text(R.id.footTextView);
		assertTrue(foot, foot.contains("灶马头占年景") && foot.contains("星座") && foot.contains("日出"));
		ImageView zodiac = (ImageView) form.findViewById(R.id.sxImgView);
		// The zodiac image is the Theme.zodiacImages entry indexed by the lunar yearBranch;
		// getCreatedFromResId reports which resource the drawable came from.
		assertEquals(Theme.zodiacImages[vo.yearBranch], shadowOf(zodiac.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void viewBuiltFromCodeShowsToday() {
		// A view built in code rather than inflated from the layout must still default to today.
		CalendarView built = new CalendarView(form);
		idle();
		Calendar today = Calendar.getInstance();
		assertEquals(today.get(Calendar.DAY_OF_MONTH), built.day);
	}

	@Test
	public void footerShowsEachPartOnce() {
		view.setDate(2026, 12, 16); // 午年甲子日：建日，岁破日
		idle();
		String foot = text(R.id.footTextView);
		// Equal first and last indexes mean the phrase does not appear twice in the footer.
		assertEquals(foot, foot.indexOf("忌动土、开仓"), foot.lastIndexOf("忌动土、开仓"));
		assertEquals(foot, foot.indexOf("岁破日"), foot.lastIndexOf("岁破日"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void narrowGridSplitsTwoCharacterLabels() {
		// A width of 140 px over seven columns gives 20 px cells; layout is called directly,
		// without a measure pass.
		view.layout(0, 0, 140, 400); // 20 px cells: "初一" no longer fits on one line
		view.setDate(2026, 12, 16);
		// Reads the private field by reflection, so renaming it breaks this test.
		assertTrue(ReflectionHelpers.<Boolean>getField(view, "showSubLabel"));
	}

	@Test
	public void numberKeysStepYearsAndMonths() {
		Calendar c = Calendar.getInstance();
		// Each row holds a key, a Calendar field and an amount. Starting on 2024-03-05, the keys
		// move to 04-05, then 2025-04-05, then 2025-03-05, then back to 2024-03-05.
		int[][] steps = {{KeyEvent.KEYCODE_5, Calendar.MONTH, 1}, {KeyEvent.KEYCODE_4, Calendar.YEAR, 1},
			{KeyEvent.KEYCODE_2, Calendar.MONTH, -1}, {KeyEvent.KEYCODE_1, Calendar.YEAR, -1}};
		for (int[] step : steps) {
			press(step[0]);
			// Calendar.add clamps the day, so Jan 31 plus one month gives Feb 29; the view must
			// clamp the same way.
			c.add(step[1], step[2]);
			assertShows(c);
		}
		press(KeyEvent.KEYCODE_STAR);
		assertShows(Calendar.getInstance());
	}

	@Test
	public void dpadTurnsThePageAtTheMonthsEnd() {
		Calendar c = Calendar.getInstance();
		// Days left after today, for example 31 - 29 = 2 on the 29th of a 31-day month.
		int left = c.getActualMaximum(Calendar.DAY_OF_MONTH) - c.get(Calendar.DAY_OF_MONTH);
		// The loop runs left + 1 times, one press past the month's end: 29 → 30 → 31 → the 1st of
		// the next month.
		for (int i = 0; i <= left; i++) {
			press(KeyEvent.KEYCODE_DPAD_RIGHT);
		}
		c.add(Calendar.DAY_OF_MONTH, left + 1);
		assertShows(c);
		// Going left from the 1st crosses back to the last day of the previous month.
		press(KeyEvent.KEYCODE_DPAD_LEFT);
		c.add(Calendar.DAY_OF_MONTH, -1);
		assertShows(c);
	}

	@Test
	public void backReturnsToTodayThenLeaves() {
		press(KeyEvent.KEYCODE_5);
		assertFalse(view.isToday());
		// Back first returns to today with a toast, then asks for a second press, and only the
		// third press finishes the form.
		press(KeyEvent.KEYCODE_BACK);
		assertShows(Calendar.getInstance());
		assertEquals("已回到今天", ShadowToast.getTextOfLatestToast());
		press(KeyEvent.KEYCODE_BACK);
		assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
		press(KeyEvent.KEYCODE_BACK);
		assertTrue(form.isFinishing());
	}

	@Test
	public void tapSelectsADay() {
		// 日历在第一次绘制时才按宽度定出格子
		view.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
		// Cell sizes exist only after the draw above; before it they would be zero.
		int w = ReflectionHelpers.getField(view, "cellWidth");
		int h = ReflectionHelpers.getField(view, "cellHeight");
		int top = ReflectionHelpers.getField(view, "weekHeaderHeight");
		assertTrue(w > 0 && h > 0);
		Calendar c = Calendar.getInstance();
		// Picks the 15th, or the 16th when today is the 15th, so the tap always changes the day.
		int target = c.get(Calendar.DAY_OF_MONTH) == 15 ? 16 : 15;
		// Grid cell index counting from the top left. With firstWeekday 4, the 15th is cell 18,
		// which is column 4, row 2.
		int cell = view.monthData.firstWeekday + target - 1;
		// Centre of that cell, offset down by the week header: x = 4w + w/2, y = top + 2h + h/2.
		float x = (cell % 7) * w + w / 2f, y = top + (cell / 7) * h + h / 2f;
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// A down and an up at the same point 50 ms apart form a tap.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		idle();
		c.set(Calendar.DAY_OF_MONTH, target);
		assertShows(c);
	}

	@Test
	public void flingStepsAndMenuTodayAndExit() {
		view.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
		long t = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 100, 0);
		// 比一格短的划动不算；向下划一段是上一月
		assertFalse(view.onFling(down, MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 200, 110, 0), 0, 100));
		// A 400 px downward swipe at 3000 px/s is accepted and turns back one month.
		assertTrue(view.onFling(down, MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 200, 500, 0), 0, 3000));
		idle();
		Calendar c = Calendar.getInstance();
		// Only the year and the month are compared; setting the 1st first keeps add from clamping
		// the day.
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MONTH, -1);
		assertEquals(c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1), view.year + "-" + view.month);
		shadowOf(form).clickMenuItem(R.id.today);
		idle();
		assertShows(Calendar.getInstance());
		shadowOf(form).clickMenuItem(R.id.exit);
		assertTrue(form.isFinishing());
	}
}
