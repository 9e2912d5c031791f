/*
 * Draws a month as a seven-column grid of solar days with lunar labels, festival shading and a
 * today marker, and fills the surrounding text views with HTML details for the selected day. The
 * fields year, month and day (all 1-based) pick the selection, and monthData holds that month's
 * LunarDate entries. refreshMonth rebuilds monthData and the layout, clampDay keeps day inside the
 * month, and onDraw paints the grid and then the days. Taps, flings and keys all end in selectDay,
 * shiftDate or navigate. attach must run before drawing or touch handling, because it supplies
 * mainForm, the gesture detector and the theme text sizes.
 */
package almanac.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import almanac2.DayInfoForm;
import almanac2.HuangliForm;
import almanac2.MainForm;
import almanac2.R;

import calendar.CalendarFlags;
import calendar.CalendarUtils;
import calendar.FestivalData;
import calendar.HealthTaboos;
import calendar.ganzhi.GanZhi;
import calendar.almanac.Almanac;
import calendar.almanac.AlmanacNotes;

import lunar.calc.DayPillarCalc;
import lunar.calc.JulianDay;
import lunar.calc.LunarMonth;
import lunar.calc.model.LunarDate;
import lunar.calc.model.MonthData;
import lunar.calc.model.PillarTable;
import lunar.calc.model.SunMoonTimes;

import ralsavo.RalsaVoChart;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;

import yt.chart.HourChart;
import yt.common.Location2;
import yt.util.AppUtils;
import yt.common.Theme;

/**
 * Acts as its own gesture listener, so the detector built in attach calls back into the tap and
 * fling handlers below.
 */
public class CalendarView extends View implements GestureDetector.OnDoubleTapListener,GestureDetector.OnGestureListener {
	/**
	 * 屏幕大小
	 */
	private int 	screenWidth;
	/**
	 * Screen size given through setScreenSize. measureLayout uses it for orientation and row
	 * compaction, and drawDays and fillDayInfo compare the width with 480.
	 */
	private int 	screenHeight;
	/**
	 * 日历的高度
	 */
	private int	 	calendarHeight;
	/**
	 * updateInfoViews reads this table only when it is non-null.
	 */
	PillarTable 	pillarTable = null;
	private MainForm 	mainForm;
	/**
	 * Selected date. month and day are 1-based, and day - 1 indexes monthData.days.
	 */
	public int year;
	public int month;
	public int day;
	public MonthData monthData;
	/**
	 * HTML list of the month's festival days, built by refreshMonth. fillDayInfo appends it only
	 * on screens narrower than 480.
	 */
	private String monthSummary;
	private boolean landscape;
	private boolean portrait;
	
	/**
	 * Receives the what-0 message sent by postRedrawMessage.
	 */
	Handler handler;
	
	/**
	 * Set by computeGridSize. availableSize ends up as seven whole cells plus twice gridLeft.
	 */
	private int cellWidth, cellHeight, weekHeaderHeight, availableSize;
	/**
	 * True when a six-week month is squeezed into five rows. The sixth week is then drawn over the
	 * first row, and tapping and key handling map cells to match.
	 */
	private boolean compactLayout;
	/**
	 * True in portrait when "初一" is wider than a cell. Two-character lunar labels are then drawn
	 * one character at a time, and cells get 6 extra pixels of height.
	 */
	private boolean showSubLabel;

	/**
	 * These starting sizes apply until attach replaces them with theme sizes. applyLayout may
	 * shrink them once.
	 */
	private float headerTextSize = 24;	
	private float dayTextSize = 24;
	private float subTextSize = 24;
	private GestureDetector gestureDetector;
	
	/**
	 * Left offset of the grid. drawGrid sets it back to 0 on every pass.
	 */
	private int gridLeft=0; 
	private final int padding=0; 	
	private Timer timer;
	private Toast toast;
	
	/**
	 * Makes the font-shrinking check in applyLayout run only on the first layout.
	 */
	private boolean layoutAdjusted = false;
	/**
	 * Number of week rows drawn below the header. measureLayout sets it to 5 or 6, or to 5 when
	 * compacted.
	 */
	private int rowCount = 5;
	
    /**
     * Only this constructor creates the handler and loads today's month through goToToday. The
     * other constructors rely on attach and setDate or goToToday for that.
     */
    public CalendarView(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        handler = new CalendarViewHandler(this);
        goToToday();
    }
    
    public CalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
     * 灶马头占年景
     */
    private void appendFireHorseOutlook(StringBuilder sb,LunarDate day){
        sb.append("灶马头占年景：");
        // lunarYear is the day's lunar year.
        int y = day.lunarYear;
		int[] ganZhi = Almanac.yearStemBranch(y);
		if (ganZhi!=null){
			// Example: stem index 2 gives (0 - 2 + 10) % 10 = 8, so the count is 9. Stem index 0
			// gives a count of 1.
			int d=0-ganZhi[0];//干的差值
	        d=(d+10)%10;
	        int value = 1+d;
	        sb.append("甲田");
	        sb.append(LunarMonth.numerals[value]);
	        sb.append("分 ");
	        d=8-ganZhi[0];//壬 
	        d=(d+10)%10;
	        value = 1+d;
	        sb.append(LunarMonth.numerals[value]);
	        sb.append("人");
	        d=3-ganZhi[0];//丁
	        d=(d+10)%10;
	        value = 1+d;
	        sb.append(LunarMonth.numerals[value]);
	        sb.append("锄 ");
	        
	        // Example: branch index 5 gives (3 - 5 + 12) % 12 = 10, so the count is 11.
	        d=3-ganZhi[1];//卯，花收
	        d=(d+12)%12;
	        value = 1+d;
	        sb.append("花收");
	        sb.append(LunarMonth.numerals[value]);
	        sb.append("分 ");
	        d=0-ganZhi[1];//子，草子
	        d=(d+12)%12;
	        value = 1+d;
	        sb.append("草子");
	        sb.append(LunarMonth.numerals[value]);
	        sb.append("分 ");
	        d=6-ganZhi[1];//午
	        d=(d+12)%12;
	        value = 1+d;
	        sb.append(LunarMonth.numerals[value]);
	        sb.append("马运粮 ");
	        
	        d=11-ganZhi[1];//亥
	        d=(d+12)%12;
	        value = 1+d;
	        sb.append(LunarMonth.numerals[value]);
	        sb.append("屠共猪 ");
	        //共猪的大小月
	        int[] outer = Almanac.yearStemBranch(y);
	        // Picks the word by the first character of the year branch's name, in three groups of
	        // four branches. A character outside the twelve listed appends nothing.
	        int j = LunarMonth.branches[outer[1]].charAt(0);
	        switch(j){
	        case '丑':
	        case '戌':
	        case '未':
	        case '辰':
	            sb.append("三");
	            break;
	        case '亥':
	        case '寅':
	        case '巳':
	        case '申':
	        	sb.append("大");
	            break;
	        case '午':
	        case '卯':
	        case '子':
	        case '酉':
	            sb.append("二");
	            break;
	        }
	        sb.append("姑把蚕 蚕吃");
	        // Walks the sixty-entry cycle from the year's own entry, wrapping from 59 to 0, until
	        // a short name ends with 木. i counts entries examined, including the year itself. A
	        // year whose own entry ends with 木 gives 1. The loop ends only when such an entry
	        // exists.
	        int index = GanZhi.indexOfName(LunarMonth.stems[ganZhi[0]]+LunarMonth.branches[ganZhi[1]]);
	        int i=0;
	        while(true){
	        	i++;
	        	String term = GanZhi.shortNames[index];
	        	if (term.endsWith("木")){
	        		break;
	        	}
	        	index++;
	        	if (index>=60){
	        		index = 0;
	        	}
	        }
	        sb.append(LunarMonth.numerals[i]);
	        sb.append("叶");
		}
    }
    
    /**
     * Copies year, month and day from cal, then applies shiftDate. A type of -1 only rebuilds the
     * month.
     */
    private void setCalendarDate(Calendar cal,int type,int add){
    	year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH) + 1;
        day = cal.get(Calendar.DAY_OF_MONTH);
        shiftDate(type, add);
    }
    
    /**
     * 绘制网格
     * @param canvas
     */
    private void drawGrid(CanvasPainter canvas) {
        final int weekHeaderHeight = this.weekHeaderHeight;
        final int viewWidth = getWidth();
        final int viewHeight = getHeight();
		final int rows = this.rowCount;
		final int w=cellWidth;
		final int h=cellHeight;
		gridLeft = 0;
		canvas.setColor(Color.BLACK);
		canvas.strokeRect(0,0, viewWidth-1,viewHeight-1);
		int y=0;
        canvas.setColor(0xFF808080);
		for (int i = 0; i < rows; i++) {
			if (i>0){
				y+=h;
			}else{
				y+=weekHeaderHeight;
			}
			canvas.drawLine(0, y, viewWidth, y);
		}
		int x=gridLeft,sx=0,sy=0,ex,ey;
        //绘制竖线
        ey=viewHeight;
        canvas.setColor(0xFF808080);
		for (int i = 0; i < 6; i++) {
			x+=w;
			sx = x;
			ex = x;
			canvas.drawLine(sx, sy, ex, ey);
		}
		
		// Header labels are centred in the first column using the width of "日", then step one cell
		// width per weekday.
		int textX = gridLeft + (w-CanvasPainter.measureTextWidth("日", headerTextSize))/2;
		int textY = (weekHeaderHeight-CanvasPainter.measureTextHeight("日", headerTextSize))/2+sy-2;
		
		canvas.setTextSize(headerTextSize);
		for (int i = 0; i < 7; i++) {
			// Columns 0 and 6 are red. Black is set at column 1 and stays in effect through column
			// 5.
			if (i == 0 || i == 6) {
				canvas.setColor(Color.RED);
			} else if (i == 1) {
				canvas.setColor(Color.BLACK);
			}
			canvas.drawText(JulianDay.weekNames[i], textX, textY, Paint.Align.LEFT);
			textX += w;
		}	

    }	
    
	/**
	 * 选择一个日子
	 * @param d
	 * @param turnPage
	 */
	private boolean selectDay(int d, boolean turnPage){
		if (d<=0){
			if (turnPage){
				//翻到上一月
				setCalendarDate(getCalendar(), Calendar.MONTH, -1);
				d += monthData.dayCount; 
			}else{
				return false;
			}
		}else if(d>monthData.dayCount){
			if (turnPage){
				//翻到下一月
				d -= monthData.dayCount; 
				setCalendarDate(getCalendar(), Calendar.MONTH, 1);
			}else{
				return false;
			}
		}
		this.day=d;
		clampDay();
		invalidate();	
		return true;
	}
	
	private boolean dayTapped(MotionEvent event,boolean doubleTap) {
		// The float offset is truncated toward zero before the integer division. The cell index is
		// then row * 7 + column - firstWeekday + 1. Example: with firstWeekday 3, row 0 and column
		// 5 give day 3.
		int x = (int) (event.getX() - gridLeft) / cellWidth; 
        int y = (int) (event.getY() - 0 - weekHeaderHeight) / cellHeight; 
		int select = y * 7 + x - monthData.firstWeekday + 1;
		// In compact layout, a negative index on the top row means an overlaid sixth-week cell.
		// Example: with firstWeekday 6, column 1 gives 7 - 6 + 28 + 1 + 1 = 31.
		if(select<0 && compactLayout){
			//压缩布局时第一行显示的是第六周
			select = 7- monthData.firstWeekday + 4*7 + 1 + x;
		}		
        // A tap on another day selects it. An index outside the month is passed to selectDay
        // without page turning, which ignores it. A double tap on any valid day, or a single tap
        // on the already selected day, opens the day-info form.
        if ((select != this.day && !doubleTap)
        		|| select<=0
        		|| select>monthData.dayCount) {
        	selectDay(select,false);
        } else {
        	//双击同一个，显示日期详情
        	mainForm.runWithProgress(R.string.dayinfo);
        }
        return true;
	}

    /**
     * A code of -1 only rebuilds monthData. A month offset wraps the year, so 13 becomes January
     * of the next year and 0 becomes December of the previous year. A day offset is not normalised
     * here; callers follow with clampDay. Any field other than YEAR and MONTH is treated as a day
     * offset.
     */
    private void shiftDate(int fi, int offset) {
		if (fi==-1) {
			refreshMonth();
		}else{
	        if (fi == Calendar.YEAR) {
	            year += offset;
	        } else if (fi == Calendar.MONTH) {
	            month += offset;
	            if (month > 12) {
	                year++;
	                month %= 12;
	            } else if (month <= 0) {
	                year--;
	                month += 12;
	            }
	        } else {
	            day += offset;
	        }
			refreshMonth();
		}
	}    
    
    
    
    //正文
    private void drawDays(CanvasPainter canvas) {
		final String I18N = mainForm.getString(R.string.holiday_tag_i18n);
		final String I18N2 = mainForm.getString(R.string.holiday_tag_world);
    	final int w=cellWidth;
		final int h=cellHeight;
		final int left=gridLeft;
		final int top=0+weekHeaderHeight;
		int x=left+monthData.firstWeekday*w;	//第一天的位置
		String lunarHoliday = null;
		//农历文字相对格子顶部的偏移
		int labelY = CanvasPainter.getTextHeight(dayTextSize)
				+ (h-CanvasPainter.getTextHeight(dayTextSize)-CanvasPainter.getTextHeight(subTextSize))/2-1;
		int row = 0;
        int fw = CanvasPainter.measureTextWidth("初", subTextSize)-3;
        int spaceL;//用于缓存间距
        // At 480 pixels of width or more, festival days raise the day number by 10 and draw the
        // day's tagText under it.
        boolean showOutlook = screenWidth>=480;//少于480分辨率，则不显示。		
        Calendar now = CalendarUtils.currentCalendar();
        int toY = now.get(Calendar.YEAR); // 当前年
        int toMon = now.get(Calendar.MONTH) + 1; // 当前月份
        int toD = now.get(Calendar.DAY_OF_MONTH);
        //是否当前日期所在月份。
        boolean today = toY==year && toMon==month;
        
        LunarDate vo;
        String s,c;
        int y = top;
        boolean showHoliday = false;
		for (int i = 0; i < monthData.dayCount; i++) {
			vo = monthData.days[i];
			//当前选择日
			boolean selectDay = day == vo.dayNumber;			
			// holidays is set from a non-empty leapMarker. Such days get the split half-and-half
			// background below.
			boolean holidays = vo.leapMarker.length()>0;
			boolean hasFestival = vo.festivalText.length()>0;
			boolean festivalTime = holidays || hasFestival;
			//是否周末
			boolean wk = vo.weekday==0 || vo.weekday==6;
			// lunarHoliday and showHoliday are recomputed only under needsRefresh. They are read
			// only in the label branch below, which is guarded by the same flag.
			if (vo.needsRefresh){
				//传统节日
				lunarHoliday = vo.getFestivals();
				showHoliday = lunarHoliday.length()>0;
				// Hides the festival text when it has the same length as a solar-term label
				// containing 九第 or 伏第, because that duplicates the winter or summer count.
				if (showHoliday && (vo.solarTerm.indexOf("九第")!=-1 || vo.solarTerm.indexOf("伏第")!=-1)
						&& vo.solarTerm.length() == lunarHoliday.length()){
					//排除数九和伏的重复
					showHoliday = false;
				}
				//统一国际显示。
				if (showHoliday && (lunarHoliday.startsWith(I18N) || lunarHoliday.startsWith(I18N2))){
					showHoliday = false;
				}
			}
			if (!selectDay && !festivalTime){
				if (wk){
					canvas.setColor(Color.RED);
				}else{
					canvas.setColor(Color.BLACK);
				}
			}else{
				// Background colours: translucent blue for the selected day, yellow for a
				// festival, white otherwise. A day that is not selected but is a holidays day gets
				// only its top half filled, and the lower half is green. Example: with h = 60, the
				// top fill is 30 pixels from y + 1 and the green fill is 29 pixels from y + 31.
				canvas.setColor(selectDay?0x800000FF:(hasFestival?0x40FFFF00:0x40FFFFFF));
				int sh = h-2;	//调整背景尺寸
				if (selectDay || festivalTime){
					if (!selectDay && holidays){
						sh = h/2;
					}
					canvas.fillRect(x+1,y+1,w-2,sh);		
				}
				if (!selectDay && holidays){
					canvas.setColor(0x40008000);
					canvas.fillRect(x+1,y+1+sh,w-1,h-1-sh);
				}
				// Text colour priority is white when selected, then red on weekends, then blue on
				// festivals, then black.
				canvas.setColor(selectDay?Color.WHITE:(wk?Color.RED:(hasFestival?Color.BLUE:Color.BLACK)));
			}
			if (vo.needsRefresh){	//重新构造打印价值
				s = vo.dayNumber+"";
				vo.cachedNumberText=s;
			}
			else{
				s = vo.cachedNumberText;
			}
			if (vo.needsRefresh){	//重新构造打印价值
				// These offsets depend on the cell width and text size at the time of the refresh.
				// After a layout change they stay as they are until refresh marks every day again.
				vo.numberOffset = spaceL = (w-CanvasPainter.measureTextWidth(s, dayTextSize))/2;
			}
			else{
				spaceL = vo.numberOffset;
			}
			
			canvas.setTextSize(dayTextSize);
			canvas.drawText(s, x+spaceL, hasFestival&&showOutlook?y-10:y, Paint.Align.LEFT);
			if (hasFestival&& showOutlook){
				canvas.setColor(Theme.festivalColor);
				canvas.drawText(vo.tagText, x+spaceL, y+dayTextSize-10, Paint.Align.LEFT);
			}
			
			if (vo.needsRefresh){	//重新构造打印价值
				// Label choice is festivalText first, then the lunar day name. 初一 is replaced by
				// the lunar month name, with leapMarker in front, plus 月. Any other day name is
				// replaced by the traditional festival when showHoliday is set.
				c = vo.festivalText;
				if (!hasFestival){
					c = vo.dayName;//农历日期
					//初一另外处理，写成几月。
					if ("初一".equals(c)){
						String mstr = CalendarUtils.convertChineseMonth(vo.leapMarker+vo.lunarMonthName);
						c = mstr + "月";
					}else if (showHoliday){
						c = lunarHoliday;
					}
				}
				vo.cachedLunarLabel = c;
			}else{
				c = vo.cachedLunarLabel;
			}
			
			if (vo.needsRefresh){	//重新构造打印价值
				spaceL = (w-CanvasPainter.measureTextWidth(c, subTextSize))/2;	
				vo.cachedLabelOffset = spaceL;
			}else{
				spaceL = vo.cachedLabelOffset;
			}
			
			canvas.setTextSize(subTextSize);
			// Per-character drawing steps by the width of 初 minus 3, from the centring offset
			// clamped at 0. Other labels are clipped to the cell. A label that fits is centred; a
			// wider one is drawn from the cell's left edge in the overflow colour.
			if (showSubLabel && c.length() == 2) {
				//逐字显示
				int sy = y + labelY;
				int sx = spaceL<0? 0:spaceL;
				sx = x + sx;
				for (int j = 0; j < c.length(); j++) {
					canvas.drawText(c.charAt(j) + "", sx, sy, Paint.Align.LEFT);
					sx += fw;
				}
			} else {
				canvas.canvas.save();
				try {
					canvas.canvas.clipRect(x, y, x+w, y+h);	//文本超出日期区域，做剪切处理。
					int sty = y + labelY;
					if (canvas.paint.measureText(c)<w) {
						canvas.drawText(c, x + spaceL, sty, Paint.Align.LEFT);
					}else{
						//文本超出日期区域，左对齐显示。
						canvas.setColor(Theme.overflowColor);
						canvas.drawText(c, x, sty, Paint.Align.LEFT);
					}
				}finally{
					canvas.canvas.restore();
				}
			}
			
			
			// The today drawable is drawn last, over the cell's background and text.
			if (today && toD==vo.dayNumber) {
				//标识今天
				Drawable dr = mainForm.getResources().getDrawable(R.drawable.today_bg);
				dr.setBounds(x,y,x+w,y+h);
				dr.draw(canvas.canvas);
			}			
			
			//一周的最后一天，换行
			if (vo.weekday==6) {
				if (++row < 5) {
					y+=h;
				} else {
                    if (compactLayout) {
                    	//压缩布局时第六周画在第一行
                    	y=top;
                    } else {
                    	y+=h;
                    }
				}
				x=left;
			}else{
				x=x+w; // 下一个格子
			}
			
			// Clearing the flag here means later draws reuse the cached texts and offsets until
			// refresh sets it again.
			vo.needsRefresh = false;// 刷新成功
		}
    }


	/**
	 * 更新底部栏、标题和时间信息。
	 * @param triggerCode	触发代码
	 */
	final void updateInfoViews(int triggerCode){
		View rootView = getRootView();
        LunarDate vo = this.monthData.days[day-1];
        boolean refreshed = fillDayInfo();
        if (triggerCode!=9){
            TextView tv = (TextView) rootView.findViewById(R.id.footTextView);
            if (tv!=null){
            	tv.setText(Html.fromHtml(vo.infoHtml));
            }
            tv = (TextView)rootView.findViewById(R.id.monthNumView);
            if (tv!=null){
            	tv.setText(Integer.toString(month));
            }
            tv = (TextView)rootView.findViewById(R.id.year1ndInfoView);
            if (tv!=null){
            	tv.setText(Html.fromHtml(DayPillarCalc.yearStemBranchText(vo.lunarYear)));
            }
        }
        if (refreshed || triggerCode!=9){
            TextView tv = (TextView) rootView.findViewById(R.id.titleTextView);
            if (tv!=null ){
    			tv.setText(Html.fromHtml(
    					LunarMonth.yearName(this.year)+"年"+this.month+"月"+this.day+"日"+"<br/>"
    					+vo.yearName+"年"+vo.leapMarker+vo.lunarMonthName+"月"+vo.dayName+"日"));
            }
            ImageView imageView=(ImageView)rootView.findViewById(R.id.sxImgView);
            if (imageView!=null){
            	imageView.setImageResource(Theme.zodiacImages[vo.yearBranch]);
            }
            tv = (TextView) rootView.findViewById(R.id.gzTextView);
            if (tv!=null){
                tv.setText(Html.fromHtml(vo.getGanZhiText()));
            }
        }
        TextView tv = (TextView)rootView.findViewById(R.id.startTimeTextView);
        if (tv!=null && pillarTable!=null){
        	String str;
            char[] cs = Location2.checkFlags.toCharArray();
            // With flag 18 set, shows the stored table's solar time and hour pillar. Otherwise it
            // shows the wall-clock time and the day's own hour pillar. The length check covers
            // shorter flag strings.
            if (cs.length>18 && cs[18]=='1'){
                str = pillarTable.solarTime+"<br/>"+"<font color=\"red\">"+"太阳"+"</font>"+pillarTable.hourPillar;
            }else{
            	SimpleDateFormat sdf=new SimpleDateFormat("HH:mm:ss");
            	String time = sdf.format(new Date());
                str = (time)+"<br/>"+vo.getHourPillar();
            }
    		tv.setText(Html.fromHtml(
    					str));
        }
        
	}
	
    /**
	 * 获取基础日历
	 * @return
	 */
	private Calendar getCalendar() {
		Calendar day = CalendarUtils.currentCalendar();
		day.set(Calendar.YEAR, year);
		day.set(Calendar.MONTH, month - 1);
		day.set(Calendar.DAY_OF_MONTH, this.day);
		return day;
	}
	
    /**
     * measureLayout must follow monthOf, because the row count depends on the new month.
     */
    private void refreshMonth() {
		// Example of the summary format: a festival on day 5 adds "5日", the day's tagText, and
		// then the festival text in navy. Entries are separated by a space, and the summary is
		// empty when the month has no festivals.
		monthData = DayPillarCalc.monthOf(year, month);
		measureLayout();
    	//生成简要历
    	StringBuffer sb = new StringBuffer();
    	for (int i = 0,j=monthData.dayCount; i <j; i++) {
    		LunarDate ld = monthData.days[i];
			//生成简要日
			if (ld.festivalText.length()>0){
				if (sb.length()>0){
					sb.append(" ");
				}
				sb.append(ld.dayNumber);
				sb.append("日");
				sb.append(ld.tagText);
				sb.append("<font color=\"navy\">");
				sb.append(ld.festivalText);
				sb.append("</font>");
			}
		}
    	monthSummary = sb.toString();
	}

	/**
     * 计算格子的宽高,依据屏幕
     */
    private int computeGridSize() {        
        final int weekIndicatorHeight = CanvasPainter.measureTextHeight("周", this.headerTextSize);
        // 周的格子高度
        weekHeaderHeight = weekIndicatorHeight;
        // Before the view is laid out this size can be 0, giving a cellWidth of 0. onDraw calls
        // applyLayout again in that case.
        availableSize = portrait?getWidth():getHeight();
        cellWidth = (availableSize - gridLeft*2) / 7;
        int roundedGridWidth = cellWidth * 7;
        availableSize = roundedGridWidth+gridLeft*2;
        //计算宽度为高度，保持格子为方形状
        cellHeight = cellWidth;
        int fontHeight = CanvasPainter.getTextHeight(this.dayTextSize) + CanvasPainter.getTextHeight(this.subTextSize);
        if (cellHeight < fontHeight) {
            cellHeight = fontHeight;
        }
        if (portrait){
        	int fontWidth = CanvasPainter.measureTextWidth("初一", subTextSize);
        	showSubLabel = fontWidth>cellWidth;
        	if (showSubLabel){
        		cellHeight+=6;
        	}
        }else{
        	showSubLabel = false;
        }
        this.calendarHeight = cellHeight * this.rowCount + weekHeaderHeight;// 不算padding
        return roundedGridWidth;
    }    
    
    /**
     * A day of 0 or less becomes 1. A day above the month's count becomes the last day. The redraw
     * message is posted only on the second path, whether or not day changed.
     */
    private void clampDay(){
        if (this.day <= 0) {
            this.day = 1;
        } else {
            if (this.day > monthData.dayCount) {
                this.day = monthData.dayCount;
            }
        	postRedrawMessage();
        }    	
    }
    
    /**
	 * 主界面的各部分信息
     * @return 刷新过
     */
    private boolean fillDayInfo() {
    	boolean r = false;
        LunarDate vo = this.monthData.days[day-1];
        Date now = new Date();
        if (!DayPillarCalc.isDayInPast(this.monthData, this.day,now) && vo.infoCached){
        	return r;
        }
        vo.compute();
        r = true;
        // cs is indexed up to 17 below with no length check, so checkFlags must hold at least
        // 18 characters.
        char[] cs = Location2.checkFlags.toCharArray();
		StringBuilder sb = new StringBuilder();
		String str;
		// When CalendarFlags.enabled is set, a red notice string is prepended to the details.
		if (CalendarFlags.enabled){
			sb.append("<font color=\"red\">");
			sb.append("未注册,请联系作者注册 qq:10000");
			sb.append("</font>");
		}
        //更新天信息
        Calendar calc=CalendarUtils.currentCalendar();
        int hour = calc.get(Calendar.HOUR_OF_DAY);
        int mi = calc.get(Calendar.MINUTE);
        int se = calc.get(Calendar.SECOND);
        // The pillars use the selected date with the current clock time. The table is stored on
        // the day entry.
        PillarTable hc = DayPillarCalc.pillars(Location2.longitude, year, month, day, hour, mi, se);
        vo.pillarTable = hc;
        int type;
        if (cs[2]=='1'){
        	if (sb.length()>0){
				sb.append("<br/>");
			}            	
			sb.append(DayInfoForm.buildMoonPhases(monthData));        	
        }
        int gan = vo.dayStem;
        int zhi = vo.dayBranch;
        // Julian day number floored to an integer. It is used below for the lunar mansion names.
        int julianDay = (int)Math.floor(JulianDay.toJulianDay(year,month,day));
        //灶马头占年景
		if (sb.length()>0){
			sb.append("<br/>");
		}            	
        // The outlook line is always included, whatever the flags.
        appendFireHorseOutlook(sb,vo);
        if (screenWidth<480){
        	//附加说明月历
        	if (sb.length()>0){
				sb.append("<br/>");
			}            	
            sb.append(monthSummary);
        }
        //附加历史年号
        if (cs[4]=='1'){
            // Year followed by two-digit month and day. Example: 1948, 3, 7 gives 19480307. The
            // era name is added only for dates before 1949-10-01.
            int ymd = Integer.valueOf(year+String.format("%02d%02d", month,day));//转换成数值 yyyyMMdd
            if (year<1949 || ymd<19491001){
            	if (sb.length()>0){
    				sb.append("<br/>");
    			}            	
                sb.append(monthData.eraName);
            }
        }
		//节日说明
		str = vo.getFestivals();
		if (str.length() > 0) {
        	if (sb.length()>0){
				sb.append("<br/>");
			}
			sb.append(str);
		}
		//附加佛教节日，寿康禁忌信息
		if(cs[6]=='1'){
			String fr = FestivalData.buildLunarInfo(vo,null);
			if (fr.length()>0){
				if (sb.length()>0){
					sb.append('\r');
				}
				sb.append("<br/><font color=\"navy\">佛教节日：</font>");
				sb.append(fr);
			}
        	str = HealthTaboos.build(vo);
    		if (str.length() > 0) {
            	if (sb.length()>0){
    				sb.append('\r');
    			}
    			sb.append("<br/><font color=\"navy\">寿康禁忌：</font>");
    			sb.append("</f>");
    			sb.append(str);
    		}
		}
		//附加星座历
		boolean constellation = cs[7]=='1';
		if (constellation){
            if (sb.length()>0){
				sb.append("<br/>");
			}
			sb.append("<font color=\"navy\">");		
			sb.append("星座");
			sb.append(":</font>");
			sb.append(vo.constellation);
		}
		//附加回历
		if (cs[8]=='1'){
			if (!constellation && sb.length()>0){
				sb.append("<br/>");
			}
			sb.append(" <font color=\"navy\">");
			sb.append("回历");
			sb.append(':');
			sb.append("</font>");
			sb.append(vo.hijriYear);
			sb.append("年");				
			sb.append(vo.hijriMonth);
			sb.append("月");				
			sb.append(vo.hijriDay);
			sb.append("日");
		}
		// The entry comes from the month and day branches. With flag 9 set, its lookup text must
		// split on <br/> into at least two parts.
		String entry = AlmanacNotes.tableEntry(vo.monthBranch,vo.dayBranch);
		if (cs[9]=='1'){
			sb.append("<br/>");
			String[] ws = AlmanacNotes.findEntryByPrefix(entry).split("<br/>");
			sb.append(entry);
			sb.append(" ");
			sb.append(ws[0]);
			sb.append("<br/>日 ");
			str = ws[1];
			sb.append(str);
		}
		if (cs[10]=='1'){
			//彭祖百忌
			sb.append("<br/>彭祖百忌：");
			HuangliForm.appendPengzu(sb,gan,zhi,entry);
		}
        //附加时辰吉凶
		if (cs[11]=='1'){
			sb.append("<br/>[");
			sb.append(AppUtils.prefix);
			sb.append("-");
			sb.append("<font color=\"#FF8C1A\">");
			sb.append("吉");
			sb.append("</font>");
			sb.append("<font color=\"#0000A0\">");
			sb.append("凶");
			sb.append("</font>");
			sb.append("]：<br/>");
			str = Almanac.hourFortunes[vo.dayBranch];
			String[] fw = str.split(";");
			// The hour stem starts at (hourStem - hourIndex + 10) mod 10 and advances by one per
			// branch, wrapping at 10. The +10 keeps the first remainder non-negative while
			// hourIndex exceeds hourStem by at most 10. For example, hourStem 4 and hourIndex 2
			// give stems 2, 3, 4 for branches 0, 1, 2.
			int minus=(vo.hourStem-vo.hourIndex)+10;	
			for (int j = 0; j < 12; j++) {
                type = minus%10;
                if (j==vo.hourIndex){
                	sb.append("<font color=\"red\">");
                }
                String pillar = LunarMonth.stems[type]+LunarMonth.branches[j];
                sb.append(pillar);
                sb.append("(");
                sb.append(LunarMonth.hourNames[j]);
                sb.append(")");
                str = GanZhi.findLine(pillar);
                sb.append(str);
                if (j==vo.hourIndex){
                	sb.append("</font>");
                }
                //小时的凶吉
                sb.append(" ");
                sb.append(fw[j]);
                sb.append("<br/>");
                // Setting minus to type + 1 and taking % 10 on the next pass wraps the stem from 9
                // back to 0.
                minus = type+1;
			}
		}
        //附加本日命禄
		if (cs[12]=='1'){
			sb.append("[本日命禄]：");
			sb.append("<font color=\"red\">");
			String names = Almanac.auxiliaryNames[gan];
			if (names.length()>0){
				sb.append(names);
				sb.append("命互禄 ");
			}
			str = Almanac.sourceLabels[zhi];
			if (str.length()>0){
				sb.append(str);
				sb.append("命进禄");
			}
			sb.append("</font>");
		}
        //附加本日吉神方位
		if (cs[13]=='1'){
			sb.append("<br/>[吉神方位]：◎喜神：<font color=\"red\">");
			sb.append(Almanac.xiShenDirection(gan));
			sb.append("</font>◎福神：<font color=\"red\">");
			sb.append(Almanac.fuShenDirection(gan));
			sb.append("</font>◎财神：<font color=\"red\">");
			sb.append(Almanac.caiShenDirection(gan));
			sb.append("</font>");
			sb.append("◎");
			sb.append(AppUtils.stringOf(R.string.huangli_guishen_item));
			sb.append("：<font color=\"red\">");
			//日归神
			String[] gsl = Almanac.guiShenDirections(vo.dayStem,vo.dayBranch);
			str = String.format(AppUtils.stringOf(R.string.huangli_guishen),gsl[0],gsl[1]);
			sb.append(str);
			sb.append("</font>");
		}
		//附加日岁值
		if (CalendarUtils.enabled){
            sb.append(" ");
            str = Almanac.clashText(vo.yearBranch, gan, zhi);
            sb.append(str);
            sb.append(Almanac.countYearsSincePillar(year, month, day, gan, zhi));
            sb.append("岁");
		}
		//干支历
		if (cs[14]=='1'){
            if (!CalendarUtils.enabled){
            	sb.append("<br/>");
            	sb.append(Almanac.clashText(vo.yearBranch, gan, zhi));
                str = AlmanacNotes.collectMarks(vo.yearBranch,vo.monthBranch,vo.dayBranch, vo.yearStem, vo.dayStem,vo.month,vo.day);
                if (str!=null){
                	sb.append("<br/>");
                	sb.append(str);
                }
            }
			// The star year is the previous year when the current time falls before the year's
			// first solar term. RalsaVoChart star numbers are 1-based and are reduced by one to
			// index starLabel.
			HourChart hourChart = RalsaVoChart.buildTimeInfo(year, month, day,hour, mi, se);
    		Calendar yearStarChange = RalsaVoChart.toCalendarWithTime(DayPillarCalc.solarTermAt(year, 0));
    		//早于本年首个节气时算上一年
    		int starYear = year;
    		if (hourChart.calendar.getTimeInMillis()<yearStarChange.getTimeInMillis()){
    			starYear--;
    		}
    		
            sb.append("<p><font color=\"#804000\">[").append(RalsaVoChart.periodLabels[0]).append("]：</font>");
            sb.append("<br/>").append(RalsaVoChart.periodLabels[1]).append(RalsaVoChart.periodName(starYear));
            int yearStarIdx = RalsaVoChart.reduceStar(starYear,5)-1;
            sb.append("<br/>").append(RalsaVoChart.periodLabels[2]).append(AlmanacNotes.starLabel(yearStarIdx));
            int monthStarIdx = RalsaVoChart.stemStar(vo.yearBranch, vo.monthBranch)-1;
            sb.append("<br/>").append(RalsaVoChart.periodLabels[3]).append(AlmanacNotes.starLabel(monthStarIdx));
            int dayStarIdx = RalsaVoChart.dayStar(hourChart)-1;
            sb.append("<br/>").append(RalsaVoChart.periodLabels[4]).append(AlmanacNotes.starLabel(dayStarIdx));
            int hourStar = RalsaVoChart.starFor(hourChart,vo.dayBranch,vo.hourIndex);
            sb.append("<br/>").append(RalsaVoChart.periodLabels[5]).append(AlmanacNotes.starLabel(hourStar-1));
            int quarterStarIdx=RalsaVoChart.quarterStar(hourStar,hourChart)-1;
            sb.append("<br/>").append(RalsaVoChart.periodLabels[6]).append(AlmanacNotes.starLabel(quarterStarIdx));
            sb.append("</p>");
            sb.append("<br/>宿名：");
            sb.append(Almanac.mansionName(julianDay)+Almanac.mansionTitle(julianDay));
            sb.append(" 六曜：");
            sb.append(Almanac.groupName(vo.month,vo.day));
			sb.append("<br/>值日：");
			sb.append(AlmanacNotes.branchLabelFor(vo.monthBranch, zhi));
			sb.append(" 五行：");
			sb.append(GanZhi.elements[hc.elementIndex]);
		}

		//附加物候
		if (cs[15]=='1'){
			sb.append("<br/>物候：");
			sb.append(DayPillarCalc.phenology(year, month, day, hour, mi, se));
		}
		// Sun and moon times are computed for the day's Julian day at the stored location. The
		// results are used only by flags 16 and 17.
		int jd = (int) vo.julianDay;
		SunMoonTimes ss = DayPillarCalc.sunMoonTimes(jd,Location2.latitude,Location2.longitude,Location2.zoneOffset);
        //附加日出时间相关
		if (cs[16]=='1'){
			if (sb.length()>0){
				sb.append("<br/>");
			}
			sb.append("<font color=\"blue\">晨起天亮</font> ");
			sb.append(ss.dawnTime);//晨起天亮
			sb.append(" <font color=\"blue\">日出</font> ");
			sb.append(ss.sunriseTime);
			sb.append("<br/><font color=\"blue\">中天</font> ");
			sb.append(ss.noonTime);
			sb.append(" <font color=\"blue\">日落</font> ");
			sb.append(ss.sunsetTime);
			sb.append("<br/><font color=\"blue\">晚上天黑</font> ");
			sb.append(ss.duskTime);
			sb.append(" <font color=\"blue\">白天时长</font> ");
			sb.append(ss.dayLength);
			sb.append("<br/><font color=\"blue\">日照时长</font> ");
			sb.append(ss.sunshineLength);
		}
        //附加月出时间相关
		if (cs[17]=='1'){
			if (sb.length()>0){
				sb.append("<br/>");
			}
			sb.append("<font color=\"blue\">月出</font>");
			sb.append(ss.moonriseTime);	//月出
			sb.append(" <font color=\"blue\">月落</font>");
			sb.append(ss.moonsetTime);
			sb.append(" <font color=\"blue\">月中</font>");
			sb.append(ss.moonNoonTime);
		}
        vo.infoHtml = sb.toString();
        vo.infoCached = true;	//已刷新过
        return r;
	}
	
	/**
     * 消息驱动刷新
     */
    private void postRedrawMessage() {
        handler.sendEmptyMessage(0);
    }
    
	/**
	 * 时钟,开始
	 */
	public void startTimer(){
		// Creates at most one timer. The clock task first runs after one second and then every
		// second. stopTimer clears the field so the timer can be started again.
		if (timer==null){
			timer = new Timer();
			timer.schedule(new ClockTimerTask(this), 1000,1000);
		}
	}

	/**
	 * 屏幕大小，初始化日历显示
	 * @param width
	 * @param height
	 */
	public void setScreenSize(int width,int height){
		// Only stored here. The values take effect on the next measureLayout, which refreshMonth
		// calls.
		screenWidth = width;
		screenHeight = height;
	}
	
	/**
	 * 指定日期。而不是当前日
	 * @param y
	 * @param m
	 * @param d
	 */
	public void setDate(int y,int m,int d){
		year = y;
		month = m;
		day = d;
		refreshMonth();
		clampDay();
		invalidate();
	}
	
	/**
	 * 关联窗口，开始
	 * @param mainForm
	 */
	public void attach(MainForm mainForm){
        this.mainForm = mainForm;
        TextView tv = (TextView) getRootView().findViewById(R.id.footTextView);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PT, Location2.footFontSize);
        tv = (TextView) getRootView().findViewById(R.id.startTimeTextView);
        if (tv!=null ){
        	tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Theme.startTimeTextSize);
        }
        tv = (TextView) getRootView().findViewById(R.id.year1ndInfoView);
        if (tv!=null){
        	tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Theme.yearInfoTextSize);
        }
        //标题
        tv = (TextView) getRootView().findViewById(R.id.titleTextView);
        if (tv!=null ){
        	tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Theme.titleTextSize);
        }
        //干支
        tv = (TextView) getRootView().findViewById(R.id.gzTextView);
        if (tv!=null ){
        	tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Theme.titleTextSize);
        }
        gestureDetector = new GestureDetector(mainForm, this);
        setLongClickable(true);
        headerTextSize =Theme.defaultTextSize;
        dayTextSize = Theme.dayNumberTextSize;
        subTextSize = Theme.defaultTextSize;
        
        handler = new CalendarViewHandler(this);
        
        startTimer();
	}


	/**
	 * 键盘处理
	 * @param keyCode
	 * @return
	 */
	public boolean handleKey(int keyCode) {
		// In compact layout, i is the 1-based week of the day: ceil((day + firstWeekday) / 7).
		// Example: with firstWeekday 6, day 31 gives 37, so i = 6. That day's week is drawn on the
		// top row.
		int day = this.day;
		boolean b = true;
		boolean handled;
		boolean last;
		int i=-1;
		if (compactLayout){
			int cell = day+monthData.firstWeekday;
			//第六行
			i = cell/7;
			if (cell%7!=0){
				i++;
			}
			last = i==6;
		}else{
			last = false;
		}
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_3:
			// In compact layout, left on day 1 wraps to the last day and right on the last day
			// wraps to 1. Elsewhere selectDay turns the page to the adjacent month.
			if (compactLayout && day==1){
				day = monthData.dayCount;
			}else{
				day -= 1;
			}
			handled = true;
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
		case KeyEvent.KEYCODE_6:
			if (compactLayout && day==monthData.dayCount){
				day = 1;
			}else{
				day += 1;
			}
			handled = true;
			break;
		case KeyEvent.KEYCODE_STAR:
			goToToday();
			return true;
		// Follows the compact drawing. Up from a sixth-week day subtracts 35 and leaves the month.
		// Up from week 2 jumps 28 days into the sixth week on the top row, e.g. day 3 to 31. Down
		// from the sixth week subtracts 28 to reach week 2.
		case KeyEvent.KEYCODE_DPAD_UP:
			if (last){
				day-=35;
			}else if (compactLayout && i==2 && day+7*4<=monthData.dayCount){
				day+=7*4;
			}else{
				day -= 7;
			}
			handled = true;
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if (last){
				day-=28;
			}else{
				day += 7;
			}
			handled = true;
			break;
		default:
			handled = false;
			break;
		}
		if (handled){
			selectDay(day,true);
			return true;
		}
		switch (keyCode) {
		// Returns false when today is already selected, so the caller's back handling runs.
		// Otherwise it jumps to today and shows a centred toast, cancelling any earlier one.
		case KeyEvent.KEYCODE_BACK://不是今天时直接跳至当前日
			if (isToday()) {
				b = false;
			}else{
				goToToday();
				if (toast!=null){
					toast.cancel();
				}
				toast = Toast.makeText(mainForm, R.string.returntoday, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			break;
		// Keys 1, 2, 4 and 5 map to previous year, previous month, next year and next month.
		case KeyEvent.KEYCODE_1:
			navigate(1);
			break;
		case KeyEvent.KEYCODE_2:
			navigate(3);
			break;
		case KeyEvent.KEYCODE_4:
			navigate(2);	
			break;
		case KeyEvent.KEYCODE_5:
			navigate(4);	
			break;
		default:
			b = false;
			break;
		}
		return b;
	}
	
	/**
	 * 时钟,停止
	 */
	public void stopTimer(){
		if (timer!=null){
			timer.cancel();
			timer = null;
		}
	}
	
	/**
	 * Codes are 1 for previous year, 2 for next year, 3 for previous month and 4 for next month.
	 * When CalendarFlags.enabled is set, or the code is unknown, nothing happens.
	 */
	protected void navigate(int i) {
		if (CalendarFlags.enabled){
			//导航被禁用
			return;
		}
		switch (i) {
		case 1:
			shiftDate(Calendar.YEAR,-1);
			break;
		case 2:
			shiftDate(Calendar.YEAR,1);
			break;
		case 3:
			shiftDate(Calendar.MONTH,-1);
			break;
		case 4:
			shiftDate(Calendar.MONTH,1);
			break;
		default:
			return;
		}
        clampDay();
        invalidate();
	}
	
	public void goToToday(){
		// Type -1 only rebuilds the month for the current date.
		setCalendarDate(CalendarUtils.currentCalendar(), -1, 0);
		postRedrawMessage();
        invalidate();
	}
	
	/**
	 * 根据情况重绘
	 */
	public void measureLayout(){
		landscape = screenWidth>screenHeight;
		portrait = !landscape;
		// Rows are ceil((firstWeekday + dayCount) / 7). Example: firstWeekday 5 with 31 days gives
		// 36, so 6 rows.
		final int days = monthData.firstWeekday+monthData.dayCount;
		rowCount = days/7;
	    if (days%7!=0){
	    	rowCount++;
	    }
	    
	    compactLayout = false;
	    if (rowCount==6){
	    	//小屏幕时6行压缩为5行
	    	int dpi = screenHeight;
	    	// Compacts a six-row month when screenHeight is at most 320 in portrait or at most 240
	    	// in landscape.
	    	if (portrait && dpi<=320 || landscape && dpi<=240 ){
		    	rowCount=5;
		    	compactLayout = true;	
	    	}
	    }
	    applyLayout();
	}
	     
	/**
	 * On the first call only, if the grid is taller than the view, smaller theme text sizes are
	 * set and the grid is measured again. In portrait the view's layout height is fixed to the
	 * grid height. In landscape the width is fixed to the grid width.
	 */
	protected void applyLayout(){
        int gridWidth = computeGridSize();
        if (!layoutAdjusted){
        	//如果高度超出，则缩小字体。
        	if (calendarHeight > getHeight()) {
        		headerTextSize = Theme.yearInfoTextSize;
        		dayTextSize = Theme.defaultTextSize;
        		subTextSize = Theme.yearInfoTextSize;
        		gridWidth = computeGridSize();
        	}
        	layoutAdjusted = true;
        }        
        ViewGroup.LayoutParams params = getLayoutParams();
    	if (portrait && this.calendarHeight>0){
    		params.height = calendarHeight;
    	}
    	if (landscape && gridWidth>0){
        	params.width = gridWidth;
        }
        setLayoutParams(params);   	
        
        
	}
	
	/**
	 * 强制刷新所有日期
     */
    public void refresh(){
    	// Clearing both flags makes fillDayInfo and drawDays rebuild every day. postInvalidate
    	// allows this method to be called off the UI thread.
    	for (int j = 0,k=monthData.dayCount; j < k; j++) {
    		LunarDate vo = monthData.days[j];
    		vo.infoCached=false;	//重新刷新。
    		vo.needsRefresh = true;
		}
        TextView tv = (TextView) getRootView().findViewById(R.id.footTextView);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PT, Location2.footFontSize);
        postRedrawMessage();
        postInvalidate();
	}	
	
	public boolean isToday(){
		Calendar day = CalendarUtils.currentCalendar();
		int toY = day.get(Calendar.YEAR);
		int toMon = day.get(Calendar.MONTH) + 1;
		int toD = day.get(Calendar.DAY_OF_MONTH);
		return toY==this.year && toMon == this.month && toD == this.day;
	}
	
	/**
	 * 当前选择日
	 * @return
	 */
	public LunarDate getDayVo(){
		// day is 1-based, so it must lie between 1 and dayCount.
		return monthData.days[day-1];
    }

	@Override
	public boolean onDoubleTap(MotionEvent event) {
		return dayTapped(event,true);
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent ev) {
		return false;
	}

	/**
	 * Returning true for the down event keeps the rest of the gesture coming to this view.
	 */
	@Override
	public boolean onDown(MotionEvent ev) {
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas)
	  {
			// Draws nothing until attach has set mainForm. The layout is computed again if cells
			// still have zero width, and the grid is drawn before the days are drawn over it.
			if (mainForm!=null) {
				if (cellWidth==0) {
					applyLayout();
				}
				CanvasPainter cp = new CanvasPainter(canvas);
				drawGrid(cp);
				drawDays(cp);
				
			}
			
	  }

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Only swipes longer than one cell width count. The angle is split into four 90-degree
		// sectors around 0, 90, 180 and 270, each mapped to a navigate code.
		double l = Theme.distance(e1.getX(), e1.getY(), e2.getX(), e2.getY());
		int i=-1;
		if (l>cellWidth){
			double a = Theme.angle(e1.getX(), e1.getY(), e2.getX(), e2.getY(), l);
			if (a>=45 && a<135){
				i=3;	//上一月
			}else if (a>=135 && a<225){
				i=2;	//下一年
			}else if (a>=225 && a<315){
				i=4;	//下一月
			}else if (a>=315 || a<45){
				i=1;	//上一年
			}
		}
		boolean accepted = i>-1;
		if (accepted){
			navigate(i);
		}
		return accepted;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY) {
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}

	/**
	 * This runs on tap release, including the first tap of a double tap, so that tap selects the
	 * day before onDoubleTap opens its details.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return dayTapped(e,false);
	}

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to the detector created in attach.
        return gestureDetector.onTouchEvent(event);
    }

}
