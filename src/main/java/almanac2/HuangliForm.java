/*
 * Builds and shows an almanac page for one day. buildArguments takes the MonthData of a Gregorian
 * month, a date in it and the current clock time, and fills a Bundle with a moon-phase drawable
 * id, a phase caption and two HTML texts. appendPengzu and appendLuckyInfo add sections to the
 * same StringBuilder, and formatSolarTermDate turns years into dated ranges. startHuangli starts
 * this activity with that Bundle, onCreate renders the image, caption and main text, and onClick
 * closes the page or shows the second text. The Bundle keys written in buildArguments must match
 * the keys read in onCreate and onClick.
 */
package almanac2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;

import calendar.almanac.Almanac;
import calendar.almanac.AlmanacNotes;
import calendar.almanac.PalaceNames;
import com.nlf.calendar.util.ShouXingUtil;
import lunar.calc.DayPillarCalc;
import lunar.calc.JulianDay;
import lunar.calc.LunarMonth;
import lunar.calc.model.LunarDate;
import lunar.calc.model.MonthData;
import calendar.CalendarUtils;
import ralsavo.RalsaVoChart;
import ralsavo.NameIndex;
import calendar.ganzhi.GanZhi;
import ui.BaseActivity;
import yt.chart.HourChart;
import yt.util.AppUtils;

public class HuangliForm extends BaseActivity implements View.OnClickListener{

	/**
	 * Thirty drawables indexed by lunar day minus one, so lunar day 1 maps to moon1 and day 30 to
	 * moon30.
	 */
	private final static int[] moonImages = new int[]{
		R.drawable.moon1,R.drawable.moon2,R.drawable.moon3,R.drawable.moon4,R.drawable.moon5,R.drawable.moon6,
		R.drawable.moon7,R.drawable.moon8,R.drawable.moon9,R.drawable.moon10,R.drawable.moon11,R.drawable.moon12,
		R.drawable.moon13,R.drawable.moon14,R.drawable.moon15,R.drawable.moon16,R.drawable.moon17,R.drawable.moon18,
		R.drawable.moon19,R.drawable.moon20,R.drawable.moon21,R.drawable.moon22,R.drawable.moon23,R.drawable.moon24,
		R.drawable.moon25,R.drawable.moon26,R.drawable.moon27,R.drawable.moon28,R.drawable.moon29,R.drawable.moon30
	};
	/**
	 * 从 start 中减去两个六十甲子序号 c1、c2 之间的循环差
	 */
	public static int minusCycle60(int start, int c1, int c2) {
		// The difference runs forward on the 60-cycle and is always 1..60, never 0. For example,
		// c1=40 and c2=10 give 30, so start 2024 returns 1994; c1=10 and c2=40 give 60-30=30;
		// equal c1 and c2 give a full 60.
		int value;
		if (c1 > c2)
			value = c1 - c2;
		else
			value = 60 - (c2 - c1);
		return start - value;
	}

	/**
	 * day must be 1-based and within lunarMonth.days, since days[day - 1] is read. Hour, minute
	 * and second come from the current clock, so phenology and the HourChart below combine the
	 * chosen date with the present time.
	 */
	protected static Bundle buildArguments(Context activity,MonthData lunarMonth, int year, int month, int day) {
		Bundle bundle = new Bundle();
		
		Calendar calendar = CalendarUtils.currentCalendar();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int min = calendar.get(Calendar.MINUTE);
		int sec = calendar.get(Calendar.SECOND);
		
		LunarDate lunar = lunarMonth.days[day - 1];
		// compute() runs before any field of lunar is read; the stems, branches, names and
		// hourIndex used below all come from it.
		lunar.compute();
		
		// lunar.day must be in 1..30 to index the thirty drawables.
		bundle.putInt("2131361800" , moonImages[lunar.day-1]);
		bundle.putString("2131361801" , "月相：" + Almanac.dayNote(lunar.day));
		
		
		
		int dayStem = lunar.dayStem;
		int dayBranch = lunar.dayBranch;
		// The floored Julian day gives an integer day for the mansion lookups here and in the
		// explanation text built at the end.
		int julianDay = (int)Math.floor(JulianDay.toJulianDay(year, month, day));

		StringBuilder sb = new StringBuilder();

		sb.append("<p>");
		sb.append("农历").append(lunar.yearName);
		String taisuiGe = activity.getString(R.string.year_taisui);
		// The result of nextJiazi for the year stem and branch indexes PalaceNames.taisuiNames.
		int taisui = RalsaVoChart.nextJiazi(0, lunar.yearStem, lunar.yearBranch);
		sb.append(String.format(taisuiGe,PalaceNames.taisuiNames[taisui]));
		sb.append(GanZhi.findElement(lunar.yearName)).append("年 ");
		sb.append(lunar.leapMarker + lunar.lunarMonthName).append("月");
		// A 30-day month is labelled 大; any other length is labelled 小.
		sb.append(lunar.monthDays == 30 ? "大" : "小").append(" ");
		sb.append(lunar.dayName).append("日");
		
		sb.append("<br/>物候：");
		sb.append(DayPillarCalc.phenology(year, month, day ,hour,min,sec));

		sb.append("</p>");
		
		sb.append("<p><font color=\"#804000\">[星宿宜忌]：</font>");

		// jianChu is reused: it is shown here, its matching note is appended a few lines below,
		// and it is passed to appendPengzu.
		String jianChu = AlmanacNotes.tableEntry(lunar.monthBranch, lunar.dayBranch);
		sb.append("<br/>建除十二神：").append(jianChu).append("日");
		
		sb.append("<br/>值日：").append(AlmanacNotes.branchLabelFor(lunar.monthBranch,dayBranch));
		String mansion = "<br/>宿名：" + Almanac.mansionName(julianDay) + Almanac.mansionTitle(julianDay);
		sb.append(mansion);
		
		sb.append("<br/>六曜：").append(Almanac.groupName(lunar.month, lunar.day));
		sb.append("<br/>").append(AlmanacNotes.findEntryByPrefix(jianChu));
		
		
		sb.append("</p>");
		
		sb.append("<p>");
		sb.append(Almanac.clashText(lunar.yearBranch, dayStem, dayBranch));
		
		sb.append(Almanac.countYearsSincePillar(year, month, day, dayStem, dayBranch)).append("岁");
		
		String jieRi = AlmanacNotes.collectMarks(lunar.yearBranch, lunar.monthBranch, lunar.dayBranch,
				lunar.yearStem, lunar.dayStem, lunar.month, lunar.day);
		// An empty result adds nothing, not even a line break.
		if(jieRi.length()>0){
			sb.append("<br/>").append(jieRi);
		}

		sb.append("<p><font color=\"#804000\">[择日]：</font>");
		// The avoidance block is built only for lunar years after 2000; for earlier years the text
		// goes straight on to 乌兔日.
		if (lunar.lunarYear > 2000){
			sb.append("<br/>").append(activity.getString(R.string.taisui_yajizu));
			sb.append(LunarMonth.stems[lunar.yearStem]).append(LunarMonth.branches[lunar.yearBranch]);

			int[][] taisuiList = RalsaVoChart.palacePositions(lunar.yearStem, lunar.yearBranch);

			for (int[] ja : taisuiList)
				sb.append(" ").append(LunarMonth.stems[ja[0]]).append(LunarMonth.branches[ja[1]]);

			// branchIndex selects an entry of di_hu_sheng_ren; yearCycle is the year's 60-cycle
			// index and serves as the reference point for minusCycle60.
			int branchIndex = NameIndex.indexOf(lunar.yearBranchName);
			int yearCycle = NameIndex.indexOf(lunar.yearName);
			sb.append("<br/>的呼生人：");
			String diHuText = activity.getResources().getStringArray(R.array.di_hu_sheng_ren)[branchIndex];
			sb.append(diHuText);
			// Only the names between "的呼" and "生人" in that entry are kept and then split on 、, so
			// the entry must contain both markers.
			diHuText = diHuText.substring(diHuText.indexOf("的呼") + 2, diHuText.indexOf("生人"));
			String[] diHuNames = diHuText.split("、");
			sb.append("。生人宜避之：");

			// branchIndex is reused here as a counter, so 、 goes before every name except the first.
			branchIndex = 0;
			for (String name : diHuNames) {
				if (++branchIndex > 1)
					sb.append("、");

				int nameIndex = NameIndex.indexOf(name);
				// birthYear is lunarYear moved back to the last year carrying that name: yearCycle
				// 40 and name index 10 give lunarYear - 30. Each name gets two ranges, one a full
				// cycle earlier and one starting at birthYear, each running to the following year.
				int birthYear = minusCycle60(lunar.lunarYear, yearCycle, nameIndex);
				sb.append(formatSolarTermDate(birthYear - 60))
					.append("～").append(formatSolarTermDate(birthYear + 1 - 60))
					.append("、")
					.append(formatSolarTermDate(birthYear))
					.append("～")
					.append(formatSolarTermDate(birthYear + 1));
			}
		}
		sb.append("<br/>乌兔日：");
		// Minus 1 turns the star number into a 0-based index into planetNames and trigramNames.
		int wuTuDay = RalsaVoChart.wuTuDayStar(lunar.day, lunar.dayStem, lunar.dayBranch) - 1;
		sb.append(RalsaVoChart.planetNames[wuTuDay]).append("(")
				.append(RalsaVoChart.trigramNames[wuTuDay]).append("宫)");
		// dayStem % 5 folds the ten stems into five groups (stems 0 and 5 share a row) and selects
		// rows of flightPaths, centerNumbers and specialStars.
		int wuHang = lunar.dayStem % 5;
		sb.append("<br/>乌兔时：")
				.append(RalsaVoChart.planetNames[RalsaVoChart.flightPaths[wuHang][lunar.hourIndex] - 1]).append("(").append(RalsaVoChart.trigramNames[RalsaVoChart.flightPaths[wuHang][lunar.hourIndex] - 1]).append("宫)");
		sb.append("<br/>乌兔太阳时：").append(LunarMonth.branches[RalsaVoChart.centerNumbers[wuHang]]).append("时");
		sb.append("<br/>乌兔太阴时：");
		for (int taiyinTime : RalsaVoChart.specialStars[wuHang])
			sb.append(LunarMonth.branches[taiyinTime]);
		sb.append("时");
		

		HourChart hourCtx = RalsaVoChart.buildTimeInfo(year, month, day, hour, min, sec);
		
		// 当前时刻早于该年第 0 个节气时，按上一年计算
		Calendar sbCal = RalsaVoChart.toCalendarWithTime(DayPillarCalc.solarTermAt(year, 0));
		// The decrement comes after year has already fed phenology, julianDay and the age count,
		// so only the period, flying-star and 八宅 rows below use the adjusted year.
		if (hourCtx.calendar.getTimeInMillis() < sbCal.getTimeInMillis())
			year--;
		
		sb.append("<p><font color=\"#804000\">[").append(RalsaVoChart.periodLabels[0]).append("]：</font>");
		sb.append("<br/>").append(RalsaVoChart.periodLabels[1]).append(RalsaVoChart.periodName(year));

		// Star numbers from RalsaVoChart are 1-based, and each is reduced by 1 before starLabel.
		int flyingStarsYear = RalsaVoChart.reduceStar(year,5) - 1;
		sb.append("<br/>").append(RalsaVoChart.periodLabels[2]).append(AlmanacNotes.starLabel(flyingStarsYear));
		int flyingStarsMonth = RalsaVoChart.stemStar(lunar.yearBranch, lunar.monthBranch) - 1;
		sb.append("<br/>").append(RalsaVoChart.periodLabels[3]).append(AlmanacNotes.starLabel(flyingStarsMonth));
		int flyingStarsDay = RalsaVoChart.dayStar(hourCtx) - 1;
		
		// dayStarLabel and flyingStarsDay are kept for the explanation text built after the main
		// text.
		String dayStarLabel = AlmanacNotes.starLabel(flyingStarsDay);
		sb.append("<br/>").append(RalsaVoChart.periodLabels[4]).append(dayStarLabel);
		int flyingStarsHour =  RalsaVoChart.starFor(hourCtx,lunar.dayBranch, lunar.hourIndex);
		
		sb.append("<br/>").append(RalsaVoChart.periodLabels[5]).append(AlmanacNotes.starLabel(flyingStarsHour - 1));
		// quarterStar receives the still 1-based hour star, so the minus 1 is applied only to its
		// result.
		flyingStarsHour = RalsaVoChart.quarterStar(flyingStarsHour,hourCtx) - 1;
		sb.append("<br/>").append(RalsaVoChart.periodLabels[6]).append(AlmanacNotes.starLabel(flyingStarsHour));
		sb.append("</p>");
		sb.append("<p><font color=\"#804000\">[八宅命卦]：</font>")
				.append("<br/>男命：").append(RalsaVoChart.yearNote(year))
				.append("<br/>女命：").append(RalsaVoChart.monthNote(year)).append("</p>");
		
		
		appendPengzu(sb, dayStem, dayBranch,jianChu);

		sb.append("<p><font color=\"#804000\">每日胎神：</font>").append(
				RalsaVoChart.describePillars(lunar.dayPillarText, true)).append("</p>");
		

		// appendLuckyInfo writes the hour table into sb itself and returns the following section
		// as a separate string, so the hour table ends up before the fortune and direction lines.
		sb.append(appendLuckyInfo(lunar,sb));
		

		bundle.putString("2131361796", sb.toString());
		
		// This is the second text, shown by the explain button: the day star with its note, then
		// the mansion (which already begins with a line break) with its note.
		StringBuffer sbd = new StringBuffer();
		sbd.append("<p><font color=\"navy\">").append(dayStarLabel).append("</font><br/>")
				.append(PalaceNames.starNotes[flyingStarsDay]).append("</p>");
		sbd.append("<p><font color=\"navy\">").append(mansion).append("</font><br/>")
				.append(AlmanacNotes.mansionLabel(julianDay)).append("</p>");
		
		bundle.putString("2131099762", sbd.toString());
		return bundle;
	}

	/**
	 * Turns a year into "date(lunar date)". date0 must start with year-month-day joined
	 * by hyphens.
	 */
	public static String formatSolarTermDate(int year) {
		// 由太阳黄经求儒略世纪数，再换算为儒略日并扣除时差
		double t = ShouXingUtil.saLonT((year - 2000 - 3 * 15.0 / 360.0 + 1.0) * 2.0 * Math.PI);
		// Only the first 11 characters are kept, then trimmed, so any text after the date is
		// dropped before splitting.
		String date0 = JulianDay.toDateString(t * 36525.0 + 2451545.0 + 1.0 / 3 - ShouXingUtil.dtT(t * 36525.0));
		date0 = date0.substring(0, 11).trim();

		String date[] = date0.split("\\-");
		// This MonthData covers the Gregorian year and month of that date, and day indexes its
		// days.
		MonthData month = DayPillarCalc.monthOf(Integer.parseInt(date[0]), Integer.parseInt(date[1]));
		int day = Integer.parseInt(date[2]);
		
		LunarDate lunar;
		// A day beyond dayCount falls back to the month's last entry instead of indexing past it.
		if(day <= month.dayCount){
			lunar = month.days[day-1];
		} else {
			lunar = month.days[month.dayCount-1];
		}
		lunar.compute();
		return date0 + "(" + lunar.lunarYear +"年" +lunar.leapMarker+ lunar.lunarMonthName +"月" + lunar.dayName + ")";
	}

	/**
	 * Appends the twelve-hour pillar table for the day to sb. It then builds the 命禄 and deity
	 * direction lines in a new buffer and returns it, leaving the caller to append it.
	 */
	private static String appendLuckyInfo(LunarDate lunar,StringBuilder sb) {
		sb.append("[").append(AppUtils.prefix).append("-<font color=\"#FF8C1A\">吉</font><font color=\"#0000A0\">凶</font>]：<br/>");
		// The day branch picks a ';'-separated list, and fortunes[i] is read for each of the
		// twelve hours, so the list needs at least twelve parts.
		String[] fortunes = Almanac.hourFortunes[lunar.dayBranch].split(";");
		int hourStem = lunar.hourStem;
		int hourBranch = lunar.hourIndex;
		// Adding 10 keeps the value non-negative before % 10, and this start makes hour lunar.hourIndex
		// land on stem hourStem. For example, hourStem=3 and hour=5 give stem=8, and at i=5 stem is
		// 13%10=3.
		int stem = hourStem - hourBranch + 10;
		String pillar;
		for (int i = 0; i < 12; i++) {
			// Wrapping on each pass keeps stem in 0..9 as it climbs by one per hour.
			stem = stem % 10;
			// Only the current hour's pillar and name are wrapped in red.
			if (i == lunar.hourIndex)
				sb.append("<font color=\"red\">");

			pillar = LunarMonth.stems[stem] + LunarMonth.branches[i];
			sb.append(pillar).append("(").append(LunarMonth.hourNames[i]).append(")")
					.append(GanZhi.findLine(pillar));
			if (i == lunar.hourIndex)
				sb.append("</font>");
			sb.append(" ").append(fortunes[i]).append("<br/>");
			stem++;
		}
		sb.append("</p>");
		
		StringBuffer sbf = new StringBuffer();
		sbf.append("[本日命禄]：");
        sbf.append("<font color=\"red\">");
		String naJia = Almanac.auxiliaryNames[lunar.dayStem];

		// Empty table entries are skipped, so a day may show one, both or neither of the 互禄 and 进禄
		// labels.
		if (naJia.length() > 0)
			sbf.append(naJia).append("命互禄 ");

		naJia = Almanac.sourceLabels[lunar.dayBranch];

		if (naJia.length() > 0)
			sbf.append(naJia).append("命进禄");
	    sbf.append("</font>");
		String jiLu[];
		sbf.append("<br/>[吉神占方]：<br/>◎喜神：<font color=\"red\">")
				.append(Almanac.xiShenDirection(lunar.dayStem))
				.append("</font>")
				.append("<br/>◎福神：<font color=\"red\">")// 福神
				.append(Almanac.fuShenDirection(lunar.dayStem))
				.append("</font>")
				.append("<br/>◎财神：<font color=\"red\">")// 财神
				.append(Almanac.caiShenDirection(lunar.dayStem))
				.append("</font>")
				.append("<br/>◎").append(AppUtils.stringOf(R.string.huangli_guishen_item)).append("：<font color=\"red\">");
		jiLu = Almanac.guiShenDirections(lunar.dayStem, lunar.dayBranch);
		// jiLu must hold at least two directions, one for each slot of the format string.
		sbf.append(String.format(AppUtils.stringOf(R.string.huangli_guishen), jiLu[0], jiLu[1]));
		sbf.append("</font>");
		
		return sbf.toString();
	}

	/**
	 * extra must be a Bundle, normally the one from buildArguments; any other type fails the cast.
	 */
	public static void startHuangli(Activity activity, Object extra) {
		Intent intent = new Intent(activity, HuangliForm.class);
		intent.putExtras((Bundle)extra);
		activity.startActivity(intent);
	}
	
	
	/**
	 * Each label from labelsFor goes into its own paragraph inside the section.
	 */
	public static void appendPengzu(StringBuilder sb, int stem, int branch, String jianChu){
		sb.append("<p><font color=\"#804000\">彭祖百忌：</font>");
		String[] strs = Almanac.labelsFor(stem, branch,jianChu);
		for(String prop: strs) {
			sb.append("<p>"+ prop + "</p>");
		}
		sb.append("</p>");
	}
	
	@Override
	public void onClick(View v) {
		// Any other registered view, that is btnOK, opens the explanation text stored by
		// buildArguments.
		if(v.getId() == R.id.btnCancel) {
			finish();
		}else {
			MsgForm.showWithTitleId(this, R.string.huangli_explain, getIntent().getExtras().getString("2131099762"), true);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.huangli);
		findViewById(R.id.btnCancel).setOnClickListener(this);
		findViewById(R.id.btnOK).setOnClickListener(this);
		
		// The extras must carry the three keys that buildArguments writes.
		Bundle bundle = getIntent().getExtras();
		ImageView iv = (ImageView)findViewById(R.id.imageView1);
		iv.setImageResource(bundle.getInt("2131361800"));
		
		TextView msg = (TextView) findViewById(R.id.textView1);
		msg.setText(Html.fromHtml(bundle.getString("2131361801")));

		msg = (TextView)findViewById(R.id.textView2);
		msg.setText(Html.fromHtml(bundle.getString("2131361796")));
	}
}
