/*
 * Opens the day-info, 黄历 and 八字 forms from MainForm and checks their text, together with the
 * static rules those forms rely on. Forms that MainForm starts from a worker thread are awaited by
 * polling the main looper; forms started directly by a click are read from the next started
 * intent. The helpers open and text are shared with ChooseGoodDayTest.
 */
package almanac2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import calendar.HealthTaboos;
import calendar.ganzhi.GanZhi;
import lunar.calc.DayPillarCalc;
import lunar.calc.model.LunarDate;
import ralsavo.NameIndex;
import ralsavo.RalsaVoChart;
import yt.util.AppUtils;

/** Day info, 黄历 and 八字 opened from MainForm, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class DayFormsTest {

	/** MainForm set to 2024-02-10 (甲辰年正月初一, 春节). */
	private static MainForm mainOn20240210() {
		// setup runs create, start and resume; only then is the calendar moved to the fixed day.
		MainForm form = Robolectric.buildActivity(MainForm.class).setup().get();
		form.calendarView.setDate(2024, 2, 10);
		return form;
	}

	/** Idles the main looper until the worker thread's message has started a form. */
	static Intent awaitStarted(Activity form) throws InterruptedException {
		// Polls for up to 20 seconds, idling the looper so that the worker's posted message can
		// start the form, and sleeping 20 ms between tries so the worker can make progress.
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent intent = shadowOf(form).getNextStartedActivity();
			if (intent != null)
				return intent;
			Thread.sleep(20);
		}
		// The message includes the latest toast, which usually says why no form started.
		throw new AssertionError("no form started; toast: " + ShadowToast.getTextOfLatestToast());
	}

	static <T extends Activity> T open(Class<T> cls, Intent intent) {
		// Checks that the intent targets the expected class before building it, so a wrong form
		// fails with a clear message.
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	static String text(Activity form, int id) {
		return ((TextView) form.findViewById(id)).getText().toString();
	}

	@Test
	public void dayInfoOfSpringFestivalAndItsHuangliButton() throws Exception {
		MainForm main = mainOn20240210();
		main.onKeyDown(KeyEvent.KEYCODE_0, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0));
		DayInfoForm info = open(DayInfoForm.class, awaitStarted(main));
		assertEquals("日详情", text(info, R.id.form_title));
		String body = text(info, R.id.textView1);
		assertTrue(body, body.contains("公历：2024年2月10日"));
		assertTrue(body, body.contains("农历纪年：2024年正月初一"));
		assertTrue(body, body.contains("干支纪年：甲辰年 丙寅月 甲辰日"));
		assertTrue(body, body.contains("节日：春节"));
		// 2024-02-10 is 正月初一, so 月朔 applies.
		assertTrue(body, body.contains("寿康禁忌：月朔，天腊"));
		info.findViewById(R.id.btnOk).performClick();
		HuangliForm huangli = open(HuangliForm.class, shadowOf(info).getNextStartedActivity());
		// Lunar 2024 正月 has 29 days, hence 小.
		assertTrue(text(huangli, R.id.textView2).contains("正月小 初一日"));
	}

	@Test
	public void huangliShowsOfficerAndPengzuAndExplains() throws Exception {
		MainForm main = mainOn20240210();
		main.onKeyDown(KeyEvent.KEYCODE_9, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_9));
		HuangliForm huangli = open(HuangliForm.class, awaitStarted(main));
		String body = text(huangli, R.id.textView2);
		// 寅月：寅日建、卯日除、辰日满
		assertTrue(body, body.contains("建除十二神：满日"));
		// The 彭祖 lines follow the day stem 甲 and the day branch 辰.
		assertTrue(body, body.contains("甲不开仓财物耗散"));
		assertTrue(body, body.contains("辰不哭泣必主重丧"));
		huangli.findViewById(R.id.btnOK).performClick();
		MsgForm explain = open(MsgForm.class, shadowOf(huangli).getNextStartedActivity());
		assertEquals("黄历说明", text(explain, R.id.form_title));
		// 冬至后甲子日 2024-01-01 起一白顺行，第 40 天为五黄；当日值氐宿
		String notes = text(explain, R.id.textView1);
		assertTrue(notes, notes.startsWith("五黄廉贞\n五黄廉贞星"));
		assertTrue(notes, notes.contains("宿名：氐土貉"));
		// 中国 1986–91 年行夏令时，日飞星不可因此错一天：1990-07-01 丁卯日为六白
		TimeZone zone = TimeZone.getDefault();
		// The default time zone is JVM-wide, so finally restores it even if an assertion fails,
		// keeping it from leaking into other tests.
		try {
			TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
			Bundle july = HuangliForm.buildArguments(main, DayPillarCalc.monthOf(1990, 7), 1990, 7, 1);
			assertTrue(july.getString("2131099762").contains(">六白武曲<"));
			// 夏令时起（04-15）后的零点半与正午同一天，日飞星相同
			assertEquals(RalsaVoChart.dayStar(RalsaVoChart.buildTimeInfo(1990, 4, 16, 12, 0, 0)),
					RalsaVoChart.dayStar(RalsaVoChart.buildTimeInfo(1990, 4, 16, 0, 30, 0)));
		} finally {
			TimeZone.setDefault(zone);
		}
		// 贵神随日干：壬日卯、巳（2024-02-18 壬子），丁日亥、酉（02-23 丁巳）
		assertTrue(HuangliForm.buildArguments(main, DayPillarCalc.monthOf(2024, 2), 2024, 2, 18).getString("2131361796").contains("阳贵正东 阴贵东南"));
		assertTrue(HuangliForm.buildArguments(main, DayPillarCalc.monthOf(2024, 2), 2024, 2, 23).getString("2131361796").contains("阳贵西北 阴贵正西"));
	}

	@Test
	public void baziMenuAndFourPillars() throws Exception {
		MainForm main = mainOn20240210();
		main.onOptionsItemSelected(new RoboMenuItem(R.id.bazi));
		MsgForm bazi = open(MsgForm.class, awaitStarted(main));
		assertEquals("八字", text(bazi, R.id.form_title));
		String body = text(bazi, R.id.textView1);
		assertTrue(body, body.startsWith("八字：甲辰 丙寅 "));
		assertTrue(body, body.contains("八字说明"));
		// 真太阳时：经度 120 的 12:00 约为 11:46（午时）；23 时起为次日子时；年柱、月柱以立春 16:27 为界
		assertTrue(DayPillarCalc.baziChart(120, 2024, 2, 10, 12, 0, 0, true).contains("八字：</font>甲辰 丙寅 甲辰 庚午"));
		assertTrue(DayPillarCalc.baziChart(120, 2024, 2, 10, 23, 30, 0, false).contains("甲辰 丙寅 乙巳 丙子"));
		// At 120°, 16:00 on Feb 4 is still before 立春 at 16:27, so the year and month are 癸卯 and
		// 乙丑. At 17:30 they are 甲辰 and 丙寅, while the day stays 戊戌.
		assertTrue(DayPillarCalc.baziChart(120, 2024, 2, 4, 16, 0, 0, false).contains("癸卯 乙丑 戊戌 庚申"));
		assertTrue(DayPillarCalc.baziChart(120, 2024, 2, 4, 17, 30, 0, false).contains("甲辰 丙寅 戊戌 辛酉"));
	}

	@Test
	public void nameIndexAndDiHuDates() {
		// These checks pin NameIndex: full pillars give cycle indices, lone branches give branch
		// indices, and an unknown name gives -1.
		assertEquals(40, NameIndex.indexOf("甲辰"));
		assertEquals(59, NameIndex.indexOf("癸亥"));
		assertEquals(4, NameIndex.indexOf("辰"));
		assertEquals(11, NameIndex.indexOf("亥"));
		assertEquals(-1, NameIndex.indexOf("龙"));
		// 每年（子年 2020 起）的的呼生人：与年支相冲的五个干支，各退到前六十年内同干支之年
		String[] diHu = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.di_hu_sheng_ren);
		// One entry per year branch, starting with the 子 year 2020.
		assertEquals(12, diHu.length);
		for (int branch = 0; branch < 12; branch++) {
			int year = 2020 + branch;
			String entry = diHu[branch];
			// Takes the text between "的呼" and "生人" and splits it on "、" into five pillar names.
			String[] names = entry.substring(entry.indexOf("的呼") + 2, entry.indexOf("生人")).split("、");
			assertEquals(entry, 5, names.length);
			for (String name : names) {
				int index = NameIndex.indexOf(name);
				// A cycle index mod 12 is its branch, so every name must carry the branch opposite
				// the year's: 2020 子 (0) needs 午 (6).
				assertEquals(entry, (branch + 6) % 12, index % 12);
				int born = HuangliForm.minusCycle60(year, NameIndex.indexOf(pillarOf(year)), index);
				assertTrue(entry + born, born > year - 60 && born < year);
				// floorMod(year - 4, 60) is the cycle index of a year: 2024 gives 2020 mod 60 = 40
				// (甲辰), and 2020 gives 36 (庚子).
				assertEquals(entry, index, Math.floorMod(born - 4, 60));
			}
		}
		// 立春 1994-02-04（春节 02-10 前）、2019-02-04（除夕，2018 年腊月三十天）
		assertEquals("1994-02-04(1993年十二月廿四)", HuangliForm.formatSolarTermDate(1994));
		assertEquals("2019-02-04(2018年十二月三十)", HuangliForm.formatSolarTermDate(2019));
	}

	private static String pillarOf(int year) {
		return GanZhi.sexagenaryNames[Math.floorMod(year - 4, 60)];
	}

	@Test
	public void healthTaboosOfKnownDays() {
		// Loads the tables that HealthTaboos reads.
		AppUtils.init(RuntimeEnvironment.getApplication());
		// days is 0-based, so february[25] is Feb 26 and february[3] is Feb 4, the day of 立春.
		LunarDate[] february = DayPillarCalc.monthOf(2024, 2).days;
		// 2024-02-26 庚申日（正月十七）；02-24 正月十五；02-09 除夕是小月的廿九；02-12 正月初三丙午日
		assertEquals("庚申日", HealthTaboos.build(february[25]));
		assertEquals("月望，上元", HealthTaboos.build(february[23]));
		assertEquals("月晦", HealthTaboos.build(february[8]));
		assertEquals("", HealthTaboos.build(february[11]));
		assertEquals("立春（四时交替）", HealthTaboos.build(february[3]));
	}
}
