/*
 * Draws a weather alarm as a colored disc with a hazard icon at the alarm's map position, and
 * shows it only while the alarm overlaps the forecast period the controller reports for the view's
 * day. The constructor picks the icon from the alarm type and registers for forecast updates and
 * preference changes. Each update or preference change calls run, which decides visibility, and
 * draw paints the disc in a color that follows the alarm level. Both registrations are removed on
 * detach and added again on attach.
 */
package com.apps.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.View;

import app.weather.DayPeriod;
import app.weather.ForecastController;
import app.weather.ForecastDay;
import app.weather.UpdateListener;

import com.apps.managers.Alarm;
import com.apps.util.DayNameTranslator;
import com.apps.util.ServiceLocator;
import com.seltevex.germanyweather.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AlarmView extends PositionedImageView implements UpdateListener, View.OnClickListener, SharedPreferences.OnSharedPreferenceChangeListener {
	Paint paint = new Paint();
	private boolean iconMode = true;
	/**
	 * Day passed in by the constructor; run formats it into the date that the period windows are
	 * measured from.
	 */
	private ForecastDay day = ForecastDay.DAY_ONE;
	private String text = "";
	private Alarm alarm;
	
	public AlarmView(Context context, boolean iconmode, Alarm alarm, ForecastDay day) {
		super(context);
		this.iconMode = iconmode;
		this.alarm = alarm;
		this.day = day;
		if(this.alarm != null){
			setX(alarm.getX());
			setY(alarm.getY());
		}
		
		// Starts hidden; only run makes it visible, after checking the alarm against the current
		// period.
		setVisibility(View.GONE);
		paint.setColor(Color.YELLOW);
		paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.weathermapdataitemfontsize));
		paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		paint.setAntiAlias(true);
		
		setImageResource(R.drawable.windalert38);
		
		ForecastController fc = (ForecastController) ServiceLocator.instance.getService(ForecastController.class.getName());
		
		fc.addUpdateListener(this);
		// Registering for preference changes lets a change to the alert display setting re-run the
		// visibility check at once.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(fc.getMainActivity());
		prefs.registerOnSharedPreferenceChangeListener(this);

		// The wind bitmap is the fallback: a type string that matches none of the exact,
		// case-sensitive names below keeps it.
		icon = BitmapCache.getBitmap(R.drawable.wind);
		
		if("rain".equals(alarm.getType()))
			icon = BitmapCache.getBitmap(R.drawable.rainalert);
		else if("storm".equals(alarm.getType()))
			icon = BitmapCache.getBitmap(R.drawable.thunder);
		else if("flood".equals(alarm.getType()))
			icon = BitmapCache.getBitmap(R.drawable.fload);
		else if("snow".equals(alarm.getType()))
			icon = BitmapCache.getBitmap(R.drawable.snowalert);
		else if("tornade".equals(alarm.getType()))
			icon = BitmapCache.getBitmap(R.drawable.tornade);
		else if("wave".equals(alarm.getType()))
			icon = BitmapCache.getBitmap(R.drawable.wave);
		
		
		setOnClickListener(this);
		
	}
	Bitmap icon;
	
	/**
	 * True when the two intervals overlap, using strict comparisons, so an interval ending exactly
	 * when the other starts does not count. A null bound leaves that side open. Example: an alarm
	 * from 10:00 to 12:00 against the morning window 06:00 to 11:00 gives 12:00 after 06:00 and
	 * 10:00 before 11:00, so true.
	 */
	private static boolean isWithin(Date start1, Date end1, Date start2, Date end2){
		return (end1 == null || start2 == null || end1.after(start2))	&& (start1 == null || end2 == null || start1.before(end2));

	}

	@Override
	public void draw(Canvas canvas) {
		// A black shadow disc is drawn first, shifted left and down by 5% of the width, then the
		// level-colored disc over it. On a 100 by 100 canvas the shadow is centered at (45, 55)
		// and the colored disc at (50, 50), both with radius 45. The image resource set in the
		// constructor is not painted, since super.draw is not called.
		paint.setColor(Color.BLACK);
		canvas.drawCircle(canvas.getWidth()/2 - canvas.getWidth() * 0.05f, 
                canvas.getHeight()/2 + canvas.getWidth() * 0.05f, 
                canvas.getWidth()/2 - canvas.getWidth() * 0.05f, paint);

		paint.setColor(levelColor(alarm.getLevel()));
		canvas.drawCircle(canvas.getWidth()/2, canvas.getHeight()/2, canvas.getWidth()/2 - canvas.getWidth() * 0.05f, paint);
		// The type icon is centered on the disc using its own bitmap size.
		canvas.drawBitmap(icon, canvas.getWidth()/2 - icon.getWidth()/2, canvas.getHeight()/2 - icon.getHeight()/2, null);
	}

	@Override
	public void onClick(View v) {
		// A click only asks the main activity to refresh, and only when the controller has one.
		ForecastController fc = (ForecastController) ServiceLocator.instance.getService(ForecastController.class.getName());
		if(fc.getMainActivity() != null)
			fc.getMainActivity().refresh();		
	}

	/**
	 * Any preference key change triggers the check, not only the alert display setting.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		run(); //always evaluate alarm    
	}
	
	public void setAlarm(Alarm alarm){
		this.alarm = alarm;
	}

	@Override
	public void run() {
		ForecastController fc = (ForecastController) ServiceLocator.instance.getService(ForecastController.class.getName());
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(fc.getMainActivity());
		// Alarm display is on unless the preference has been stored as false.
		boolean showAlarms = prefs.getBoolean("alertdisplay", true);		
		
		// A missing alarm, a view still at coordinate 0 on either axis, type none, level 0 or
		// alarm display turned off each hide the view before any date work.
		if(alarm == null || getX() == 0 || getY() == 0 || 
				"none".equals(alarm.getType()) || alarm.getLevel() == 0 || !showAlarms){
			setVisibility(View.INVISIBLE);
			return;
		}

		DayPeriod currentPeriod = fc.getPeriodFor(day);
		
		try {			
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");			 
			
			// The day is formatted to text and parsed back as a yyyy-MM-dd date, which gives
			// midnight of that day in the default time zone; the period windows below are
			// millisecond offsets from it.
			Date today = df.parse(DayNameTranslator.formatDay(day, fc));
			
			// Hidden unless the alarm overlaps the current period.
			setVisibility(View.INVISIBLE);
			switch (currentPeriod) {
			case MORNING:	//show alarm if it is in morning period
				// Windows are morning 06:00 to 11:00, noon 09:00 to 17:00, evening 18:00 to 22:00
				// and night 22:00 to 23:00. Morning and noon overlap, so an alarm from 10:00 to
				// 10:30 shows in both periods.
				if(isWithin(new Date(alarm.getStart()), new Date(alarm.getEnd()), new Date(today.getTime()+6*60*60*1000), new Date(today.getTime()+11*60*60*1000)))				
					setVisibility(View.VISIBLE);
				break;
			case NOON: //show alarm if it is in noon period				
				if(isWithin(new Date(alarm.getStart()), new Date(alarm.getEnd()), new Date(today.getTime()+9*60*60*1000), new Date(today.getTime()+17*60*60*1000)))				
					setVisibility(View.VISIBLE);
				break;
			case EVENING: //show alarm if it is in evening period
				if(isWithin(new Date(alarm.getStart()), new Date(alarm.getEnd()), new Date(today.getTime()+18*60*60*1000), new Date(today.getTime()+22*60*60*1000)))
					setVisibility(View.VISIBLE);
				break;
			case NIGHT: //show alarm if it is in night period				
				if(isWithin(new Date(alarm.getStart()), new Date(alarm.getEnd()), new Date(today.getTime()+22*60*60*1000), new Date(today.getTime()+23*60*60*1000)))
					setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
				
		} catch (ParseException e) {
			// If the date cannot be parsed, visibility stays as it was before this run, because
			// the reset to invisible comes after the parse.
			e.printStackTrace();
		}
	}
	
	// A view shown again (the map screen keeps its views) listens again; the constructor's
	// registration is not doubled.
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		ForecastController fc = (ForecastController) ServiceLocator.instance.getService(ForecastController.class.getName());
		fc.addUpdateListener(this);
		PreferenceManager.getDefaultSharedPreferences(fc.getMainActivity()).registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removes both registrations, so a detached view no longer reacts to updates or preference
		// changes.
		super.onDetachedFromWindow();
		ForecastController fc = (ForecastController) ServiceLocator.instance.getService(ForecastController.class.getName());
		fc.removeUpdateListener(this);
		PreferenceManager.getDefaultSharedPreferences(fc.getMainActivity()).unregisterOnSharedPreferenceChangeListener(this);
	}

	/**
	 * Level 1 gives yellow, 2 gives orange, and any other value, such as 3 or a negative number,
	 * gives red.
	 */
	private int levelColor(int level){
		if(level == 1)
			return Color.argb(255, 247, 236,  67);//yellow
		if(level == 2)
			return Color.argb(255, 252, 110, 5);//orange
		return Color.argb(255, 229,  18,  8);//red
	}

}
