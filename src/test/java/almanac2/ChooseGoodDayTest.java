/*
 * Drives the 择日 form through the UI and checks the almanac text built for chosen moments. The
 * almanac helper fills a day's LunarDate, runs AlmanacData.buildAlmanac on a daemon thread with a
 * timeout, and restores the global longitude afterwards. Assertions match fragments of the
 * HTML-tagged text, so a change in labels or markup breaks them.
 */
package almanac2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import almanac.AlmanacData;
import lunar.calc.DayPillarCalc;
import lunar.calc.model.LunarDate;
import yt.common.Location2;
import yt.util.AppUtils;

/** 择日 from the zodiac image of MainForm, and the rules of its report. */
@RunWith(RobolectricTestRunner.class)
public class ChooseGoodDayTest {

	/**
	 * Seconds are fixed at 00 to match the minute-precision text the form puts in its fields.
	 */
	private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:00");

	@Test
	public void chooseGoodDayReport() throws Exception {
		MainForm main = Robolectric.buildActivity(MainForm.class).setup().get();
		// Taking the time before and after opening the form and accepting either value tolerates a
		// minute boundary passing while the form opens.
		String before = FORMAT.format(Calendar.getInstance().getTime());
		main.findViewById(R.id.sxImgView).performClick();
		// DayFormsTest.open first checks that the started intent targets ChooseGoodDayForm, then
		// builds that activity from the intent.
		ChooseGoodDayForm form = DayFormsTest.open(ChooseGoodDayForm.class, shadowOf(main).getNextStartedActivity());
		String after = FORMAT.format(Calendar.getInstance().getTime());
		TextView birth = (TextView) form.findViewById(R.id.birthTimeText);
		TextView chosen = (TextView) form.findViewById(R.id.chooseTimeText);
		for (TextView field : new TextView[] {birth, chosen}) {
			String now = field.getText().toString();
			assertTrue(now, now.equals(before) || now.equals(after));
		}

		// The picker opens on the field's value; OK writes the picked time back.
		birth.setText("1990-05-20 08:30:00");
		birth.performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		DatePicker date = (DatePicker) dialog.findViewById(R.id.datePicker1);
		TimePicker time = (TimePicker) dialog.findViewById(R.id.timePicker1);
		assertEquals(1990, date.getYear());
		// DatePicker months are 0-based, so May is 4; the same holds for updateDate(1990, 4, 21)
		// below.
		assertEquals(4, date.getMonth());
		assertEquals(20, date.getDayOfMonth());
		assertEquals(8, (int) time.getCurrentHour());
		assertEquals(30, (int) time.getCurrentMinute());
		date.updateDate(1990, 4, 21);
		time.setCurrentHour(9);
		time.setCurrentMinute(5);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the posted click handling so that the field holds the picked time before it is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1990-05-21 09:05:00", birth.getText().toString());

		chosen.setText("2024-02-10 12:00:00");
		((TextView) form.findViewById(R.id.edtZrName)).setText("张三");
		form.findViewById(R.id.btnOk).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		MsgForm report = DayFormsTest.open(MsgForm.class, shadowOf(form).getNextStartedActivity());
		assertEquals("择日结果", DayFormsTest.text(report, R.id.form_title));
		String body = DayFormsTest.text(report, R.id.textView1);
		assertTrue(body, body.contains("福主姓名： 张三"));
		// Noon of 2024-02-10 gives the same four pillars as the 八字 check in DayFormsTest.
		assertTrue(body, body.contains("当日干支：甲辰年 丙寅月 甲辰日 庚午时"));
		// 立春 2024-02-04 16:27，雨水 2024-02-19 12:12:58
		assertTrue(body, body.contains("当月节气：立春:2月4日16时2"));
		// 12:12:58 appears as 12时12分, so seconds are dropped, not rounded. The "16时2" and "17时2"
		// checks match only a prefix of the minutes.
		assertTrue(body, body.contains("雨水:2月19日12时12分"));
	}

	/** buildAlmanac's text for a moment at the given longitude, failing if it does not end. */
	private static String almanac(double longitude, int y, int m, int d, int h, int mi) throws Exception {
		// Location2.longitude is global state read by the almanac code, so it is saved here and
		// restored in finally, even when the build fails or times out.
		double saved = Location2.longitude;
		ExecutorService pool = Executors.newSingleThreadExecutor(r -> {
			Thread t = new Thread(r);
			// A non-daemon thread stuck in a term search would keep the JVM from exiting.
			t.setDaemon(true); // a term search that never ends must not keep the JVM alive
			return t;
		});
		try {
			Location2.longitude = longitude;
			Calendar c = Calendar.getInstance();
			// clear() zeroes seconds and milliseconds, so the moment is exactly on the minute.
			c.clear();
			// Calendar months are 0-based, so m - 1; 2024-02-10 becomes set(2024, 1, 10, ...).
			c.set(y, m - 1, d, h, mi, 0);
			// days is 0-based, so day 10 is days[9]. setHour must come before compute so that the
			// hour pillar is included.
			LunarDate day = DayPillarCalc.monthOf(y, m).days[d - 1];
			day.setHour(h);
			day.compute();
			StringBuilder sb = new StringBuilder();
			// get with a 20-second timeout turns a hang into a TimeoutException, and shutdownNow
			// then interrupts the worker.
			pool.submit(() -> AlmanacData.buildAlmanac(sb, c, day, "", "")).get(20, TimeUnit.SECONDS);
			return sb.toString();
		} finally {
			pool.shutdownNow();
			Location2.longitude = saved;
		}
	}

	@Test
	public void trueSolarTimeAndMonthTermsAtYearEnds() throws Exception {
		// 2月10日时差约 -14分；经度 116.4 比 120 再早 3.6° × 4分 = 14分24秒
		AppUtils.init(RuntimeEnvironment.getApplication());
		assertTrue(almanac(120, 2024, 2, 10, 12, 0).contains("真太阳时：</font>2024年2月10日11时45分"));
		assertTrue(almanac(116.4, 2024, 2, 10, 12, 0).contains("真太阳时：</font>2024年2月10日11时31分"));
		// Past midnight the true solar time still lies on the evening before.
		String midnight = almanac(116.4, 2024, 2, 10, 0, 10);
		assertTrue(midnight, midnight.contains("真太阳时：</font>2024年2月9日23时41分"));
		assertTrue(midnight, midnight.contains(" 星期五"));

		// 小寒 2024-01-06 04:49，大寒 2024-01-20 22:07；大雪 2024-12-06 23:16:47，冬至 2024-12-21 17:20:20
		String january = almanac(120, 2024, 1, 15, 12, 0);
		assertTrue(january, january.contains("当月节气：</font>小寒:1月6日4时49分"));
		assertTrue(january, january.contains("大寒:1月20日22时7分"));
		String december = almanac(120, 2024, 12, 31, 12, 0);
		assertTrue(december, december.contains("当月节气：</font>大雪:12月6日23时16分"));
		assertTrue(december, december.contains("冬至:12月21日17时2"));
	}

	@Test
	public void tabooDaysAndDirections() throws Exception {
		AppUtils.init(RuntimeEnvironment.getApplication());
		// 戊申年 戊午月 己巳日
		String jiSi = almanac(120, 2028, 6, 13, 12, 0);
		// Each taboo name must appear on its own, so a missing entry names itself in the failure
		// message.
		for (String taboo : new String[] {"风水师六煞日", "四季造葬杀风水师日", "逐年皇帝大八座日"}) {
			assertTrue(taboo, jiSi.contains(taboo));
		}
		// 壬子年 癸巳日：太岁、癸禄都在正北
		String ziYear = almanac(120, 2032, 2, 17, 12, 0);
		assertTrue(ziYear, ziYear.contains("日禄-正北"));
		assertTrue(ziYear, ziYear.contains("太岁流年方位：</font>正北"));
		// 二月十九 is not 十二月十九; 二月 has no 未 day or 未 hour taboo; 十月 has no 酉 hour taboo
		assertTrue(almanac(120, 2024, 1, 29, 12, 0).contains("逐月罗喉占日"));
		assertFalse(almanac(120, 2024, 3, 28, 12, 0).contains("逐月罗喉占日"));
		// 2024-04-01 is 乙未日 (甲辰 index 40 + 51 days = 91 ≡ 31) in lunar 二月, and 14:00 lies in 未时.
		String weiDay = almanac(120, 2024, 4, 1, 14, 0);
		assertFalse(weiDay, weiDay.contains("逐月杀风水师日") || weiDay.contains("逐月杀风水师时"));
		// 2024-11-01 is lunar 十月初一, and 18:00 lies in 酉时 (17–19).
		assertFalse(almanac(120, 2024, 11, 1, 18, 0).contains("每月杀风水师匠时"));
	}
}
