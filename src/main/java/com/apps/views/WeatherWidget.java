/*
 * Paints one forecast cell for a map marker: a period label, then, by the display mode read from
 * the shared AppState, either a layered weather icon with temperature, a wind arrow drawn by a
 * child WindArrowView, or an umbrella icon with a number. Data arrives through onMarkerClicked,
 * which looks up the entry for the current day key and period and copies its values into fields
 * that draw then reads. setModel makes the widget the marker's click listener, and run pulls data
 * again from the current model. setDay and setPeriod only store the selection and pass it to the
 * wind view, so a lookup has to follow them before new values appear. While AppState reports
 * animation enabled, draw calls updateAnimation, which moves cloud offsets and alphas and
 * schedules the next redraw.
 */
package com.apps.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;

import app.weather.AppState;
import app.weather.DayPeriod;
import app.weather.ForecastController;
import app.weather.ForecastDay;
import app.weather.ForecastEntry;
import app.weather.MapMarker;
import app.weather.MarkerClickListener;
import app.weather.Season;
import app.weather.UpdateListener;
import app.weather.ValueKind;
import app.weather.WeatherCondition;

import com.apps.util.DayNameTranslator;
import com.apps.util.ServiceLocator;
import com.seltevex.germanyweather.R;

public class WeatherWidget extends LinearLayout implements MarkerClickListener, DayViewMarker, UpdateListener, View.OnClickListener
{
	
	private Typeface typeface;
	/**
	 * Text key "day1".."day7" (or "current") that dayFromKey turns into a ForecastDay for lookups
	 * and for the isShown test.
	 */
	private String dayKey = "";
	private DayPeriod period = DayPeriod.NOON;
	private MapMarker model;
	private WindArrowView windView;
	private String region = "national";
	private AppState settings;
	private String cityName = "";
	/**
	 * Only its width is used, to place the thunder symbol horizontally.
	 */
	Bitmap bulletBitmap;
	
	/**
	 * Alpha of the rain and snow overlays; fog and mist draw with its complement, so they fade in
	 * while the drops fade out.
	 */
	private int cloudAlpha = 255;
	private int sunAlpha = 0;
	/**
	 * Filled from the entry's humidity and shown by the umbrella in POP mode.
	 */
	private int popValue = 0;
	private String summaryText = "";
	private WeatherCondition condition = WeatherCondition.PARTLY_CLOUDY;
	private int humidity = 50;
	private boolean hasWarning=false;
	private boolean hasAlert=false;
	private int temperature = 25;
	private int morningTemperature=18;
	
	//cloud translate offset
	private float cloudOffsetX=-0.0f;
	
	//animation stuff
	private float animOffset = -1.5f;
	/**
	 * Time of the last animation step; updateAnimation advances state at most once per 100 ms
	 * however often draw runs.
	 */
	private long lastFrameTime=0;
	private boolean animReversing=false;

	private int baseSize=100;
	private int midPoint=baseSize/2;
	private int offset =0;
	private int stepCount=3;

	private int dayWidth = baseSize /7;

	private int blueColor = Color.BLUE;
	private float precipitationAmount = 0;
	/**
	 * Milliseconds since startMillis; draw uses it to time the thunderstorm flash and zeroes both
	 * fields to restart that cycle.
	 */
	private long elapsedMillis=0;
	private long startMillis = 0;
	private float density = 0;

	private String dayLabel="";

	public WeatherWidget(Context context)
	{
		super(context);
		initialize();

	}
	
	private void initialize()
	{
		this.setLayerType(LAYER_TYPE_SOFTWARE, null);

		typeface = Typeface.createFromAsset(getContext().getAssets(), "RobotoR.ttf");
		//load up main settings
		this.settings = (AppState) ServiceLocator.getService(ForecastController.class.getName());
		// Set before the wind view is built, so the wind view starts on DAY_ONE.
		dayKey = "day1";

		this.setBackgroundResource(R.drawable.blue951);
		windView = new WindArrowView(getContext(), dayFromKey(dayKey));
	
		
		// Text sizes are density * 15 or density * 10, e.g. density 2.0 gives 30 px labels.
		this.density = this.getResources().getDisplayMetrics().density;
		if (region == null) region = "national";

		settings.addUpdateListener(this);

	}
	
	/**
	 * reset animation state
	 */
	private void resetAnimationState() 
	{
		// Restores the starting offsets; with cloudAlpha at 255, rain and snow overlays draw
		// opaque.
		animOffset = -1.5f;
		cloudOffsetX = -0.0f;
		
		cloudAlpha = 255;
		sunAlpha = 255;
	}

	/**
	 * update animation
	 */
	private void updateAnimation() 
	{
		
		
		//only animate every 100 milliseconds
		if(System.currentTimeMillis() - lastFrameTime > 100)
		{
			lastFrameTime = System.currentTimeMillis();
		
			long currentTime = System.currentTimeMillis();
			
			// Zero marks the start of a new flash cycle; the first step after a reset takes the
			// current time as the new start.
			if(startMillis == 0)
				this.startMillis = currentTime;
			
			
			elapsedMillis = currentTime - startMillis;
			
			//move animation back to where it started
			if(cloudOffsetX > 8)
			{
				// Wrap the vertical drift: offsets 0..8 step by 1, and once above 8 it goes back
				// to -1.5, so after the increment below it resumes at -0.5. Example from 0: nine
				// steps reach 9 with cloudAlpha at 30, and the tenth wraps with cloudAlpha back at
				// 255, then 230.
				cloudOffsetX = -1.5f;
				cloudAlpha = 255;
			}
			
		
			
			//move animation back to where it started
			if(animOffset > 15)
			{
				// animOffset climbs 0.9 per step from -1.5; after 12 steps it reaches 9.3 and
				// sunAlpha starts falling, and once above 15 the cycle restarts with sunAlpha at
				// 0.
				animOffset = -1.5f;
				sunAlpha =  0;
				animReversing = false;
			}
			
			//reverse animation if we have to
			if(animOffset >= 9)
			{
				animReversing = true;
			}
			
			//update animation values
			cloudOffsetX += 1f;
			animOffset += 0.9f;
			if(animReversing)
			{
				sunAlpha -= 25;
			}
			else
			{
				sunAlpha += 25;
			}
			// Drops fade by 25 per step and stop at 0 until the drift wraps.
			cloudAlpha -= 25;
			
			
			if(cloudAlpha < 0)
				cloudAlpha = 0;
		}
		// Runs even when the 100 ms gate skipped the update, so the redraw loop keeps going while
		// draw keeps calling this method.
		postInvalidateDelayed(100);
	}



	@Override
	public void onClick(View view) {
	}
	
	@Override
	public void onMarkerClicked(MapMarker marker) {

		if (marker != null)
		{

			// Looks up the entry for the resolved day name and the current period; if none is
			// found, every field keeps its earlier value, but visibility and redraw below still
			// run.
			ForecastEntry entry= marker.findMarkerByName(DayNameTranslator.resolveDay(dayFromKey(dayKey), settings), period);
			if(entry != null)
			{
				condition = entry.getCondition();
				temperature = entry.getTempHigh();
				popValue = entry.getHumidity();
				precipitationAmount = entry.getPrecipitation();
				humidity = entry.getHumidity();



				// The morning temperature comes from a second lookup for the same day; if it is
				// missing, the old value stays.
				ForecastEntry forecastEntry = marker.findMarker(dayFromKey(dayKey), DayPeriod.MORNING);

				if(forecastEntry != null)
				{
					morningTemperature = forecastEntry.getTempHigh();
				}


				hasAlert = entry.hasAlert();
				hasWarning = entry.hasWarning();



			}

			// isShown is overridden to test app state and the day/period, not the view hierarchy,
			// so this follows those rules.
			if (isShown()) 
				this.setVisibility(View.VISIBLE);
			else 
				this.setVisibility(View.GONE);

			invalidate();
		}
	}


	@Override
	public void draw(Canvas canvas) 
	{
		// The background drawable is painted first, so every layer below sits on top of it.
		super.draw(canvas);


		// One Paint is shared by all layers, so the alpha, color or style set for one layer stays
		// in effect for the ones drawn after it.
		Paint dayRectPaint = new Paint();
		// Only the three modes below draw content; any other mode shows just the period label.
		DisplayMode mode = settings.getMapView();

		//draw day title label
		dayRectPaint.setTextSize(density * 15);
		dayRectPaint.setColor(Color.WHITE);
		dayRectPaint.setAntiAlias(true);
		dayRectPaint.setTypeface(typeface);
		dayLabel = DayNameTranslator.getPeriodLabel(period, this.getContext());

		// Label baseline at 20% of width and 20% of height; this also replaces dayLabel on every
		// frame.
		canvas.drawText(dayLabel, getWidth()*.20f, getHeight()*.2f, dayRectPaint); 


		dayRectPaint.setColor(Color.WHITE);


		//set paint variables for actual text label
		dayRectPaint.setTextSize(density * 15);
		dayRectPaint.setStrokeWidth(.8f);


		if(mode.equals(DisplayMode.WEATHER_CONDITION) || mode.equals(DisplayMode.WEATHER_CONDITION))
		{
			// With theme F the value goes through convertTemperature and is drawn at 35% of width;
			// otherwise the raw value is drawn at 38%, both at 83% of height.
			if(settings.getTheme().equals(ValueKind.F)){
				dayRectPaint.setTextSize(density * 15);
				dayRectPaint.setStrokeWidth(1.3f);
				dayRectPaint.setColor(Color.rgb(255, 255, 255));
				canvas.drawText(
						String.valueOf(DayNameTranslator.convertTemperature(temperature)) + "°", getWidth()*.35f, getHeight()*.83f, dayRectPaint);
			}
			else
			{
				dayRectPaint.setTextSize(density * 15);
				dayRectPaint.setColor(Color.rgb(0, 0, 153));
				dayRectPaint.setTextSize(density * 15);
				dayRectPaint.setStrokeWidth(1.3f);
				dayRectPaint.setColor(Color.rgb(255, 255, 255));

				//TEMPERATURE LABEL
				canvas.drawText(
						String.valueOf(temperature) + "°", getWidth()*.38f, getHeight()*.83f, dayRectPaint);
			}

			// Sun by default; at night, or on winter evenings, a moon is picked instead.
			Bitmap bmp = BitmapCache.getBitmap(R.drawable.clearsun);

			//draw sun/moon icon if they suit the weather condition
			if(period.equals(DayPeriod.NIGHT) || (period.equals(DayPeriod.EVENING) && settings.getCurrentSeason().equals(Season.WINTER)))
			{
				if(this.condition.equals(WeatherCondition.PARTLY_CLOUDY) || this.condition.equals(WeatherCondition.CLEAR))
				{
					bmp = BitmapCache.getBitmap(R.drawable.clearmoon);


				}
				else
				{
					bmp = BitmapCache.getBitmap(R.drawable.clearmoon44);
				}

			}


			// Paired with restore below, so every translate made for the icon layers, including
			// the cloud drifts, is undone before the next frame.
			canvas.save();
			canvas.translate(getWidth()/4, getHeight()/4);
			bulletBitmap = BitmapCache.getBitmap(R.drawable.bulletblue);	




				// For any condition other than CLEAR and PARTLY_CLOUDY this puts the sun back in
				// place of the moon chosen above, so only those two keep a moon at night.
				if(!this.condition.equals(WeatherCondition.PARTLY_CLOUDY) && !this.condition.equals(WeatherCondition.CLEAR))
				{
					bmp = BitmapCache.getBitmap(R.drawable.clearsun);
				}

				if(this.condition.equals(WeatherCondition.CHANCE_OF_RAIN)
						|| this.condition.equals(WeatherCondition.CHANCE_OF_RAIN_QUESTION)
						|| this.condition.equals(WeatherCondition.MOSTLY_CLOUDY)
						|| this.condition.equals(WeatherCondition.QUITE_CLOUDY)
						|| this.condition.equals(WeatherCondition.chancetstorms)
						|| this.condition.equals(WeatherCondition.chancetstorms_question)
						|| this.condition.equals(WeatherCondition.THUNDERSTORM)
						)
				{
					// Whichever bitmap is in bmp is drawn at (2,1) only for the conditions in the
					// next test; RAIN, SNOW, CLOUDY, FOG and THUNDERSTORM get no sun or moon, yet
					// bmp's height still places the small clouds.
					bmp = BitmapCache.getBitmap(R.drawable.clearsunsmall);


				}

				//draw sun / moon 
				if(this.condition.equals(WeatherCondition.FEW_SHOWERS)||this.condition.equals(WeatherCondition.CLEAR)
						|| this.condition.equals(WeatherCondition.MIST) 
						|| this.condition.equals(WeatherCondition.PARTLY_CLOUDY)
						|| this.condition.equals(WeatherCondition.QUITE_CLOUDY)
						|| this.condition.equals(WeatherCondition.MOSTLY_CLOUDY)
						|| this.condition.equals(WeatherCondition.CHANCE_OF_RAIN)
						|| this.condition.equals(WeatherCondition.CHANCE_OF_RAIN_QUESTION)
						|| this.condition.equals(WeatherCondition.chancetstorms)
						|| this.condition.equals(WeatherCondition.chancetstorms_question)
						|| this.condition.equals(WeatherCondition.SNOW_SHOWERS_QUESTION)
						|| this.condition.equals(WeatherCondition.MOSTLY_SUNNY)
						)
					canvas.drawBitmap(bmp, 2, 1, null);
			
			
			//dust condition
			if(this.condition.equals(WeatherCondition.DUST_LOW_QUESTION))
				canvas.drawBitmap(BitmapCache.getBitmap(R.drawable.dust_low_question), 2, 1, null);
			
			else if(this.condition.equals(WeatherCondition.DUST_LOW))
				canvas.drawBitmap(BitmapCache.getBitmap(R.drawable.dust_low), 2, 1, null);
			
			else if(this.condition.equals(WeatherCondition.DUST_HIGH_QUESTION))
				canvas.drawBitmap(BitmapCache.getBitmap(R.drawable.dust_high_question), 2, 1, null);
			
			else if(this.condition.equals(WeatherCondition.DUST_HIGH))
				canvas.drawBitmap(BitmapCache.getBitmap(R.drawable.dust_high), 2,  1, null);
			
			

			//draw cloud
			if(this.condition.equals(WeatherCondition.PARTLY_CLOUDY) || this.condition.equals(WeatherCondition.MOSTLY_SUNNY))
			{
				// The small cloud sits a quarter of the sun/moon height down, minus 3 px.
				canvas.drawBitmap(BitmapCache.getBitmap(R.drawable.smallcloudnew), 2, (bmp.getScaledHeight(canvas)/4)-3, null);
			}

			//more handling for rain portion

			if(this.condition.equals(WeatherCondition.FEW_SHOWERS) 
					|| this.condition.equals(WeatherCondition.SNOW_SHOWERS_QUESTION)
					|| this.condition.equals(WeatherCondition.CHANCE_OF_RAIN)
					|| this.condition.equals(WeatherCondition.CHANCE_OF_RAIN_QUESTION)
					|| this.condition.equals(WeatherCondition.SNOW)
					|| this.condition.equals(WeatherCondition.SNOW_SHOWERS)
					|| this.condition.equals(WeatherCondition.CHANCE_OF_SNOW)
					|| this.condition.equals(WeatherCondition.RAIN)
					|| this.condition.equals(WeatherCondition.SNOW_MIXED)
					|| this.condition.equals(WeatherCondition.SOME_RAIN)
					|| this.condition.equals(WeatherCondition.SOME_RAIN_QUESTION)
					|| this.condition.equals(WeatherCondition.HEAVY_RAIN)
					|| this.condition.equals(WeatherCondition.HEAVY_RAIN_STORM)
					)
			{
				//draw dark cloud for rain conditions with an amount of 5 or more
				if((!this.condition.equals(WeatherCondition.SOME_RAIN) && !this.condition.equals(WeatherCondition.HEAVY_RAIN) 
						&& !this.condition.equals(WeatherCondition.FEW_SHOWERS)
						&& !this.condition.equals(WeatherCondition.CHANCE_OF_RAIN)
						&& !this.condition.equals(WeatherCondition.RAIN)
						) || !(precipitationAmount >= 5))
				{
					// The dark cloud is used only for SOME_RAIN, HEAVY_RAIN, FEW_SHOWERS,
					// CHANCE_OF_RAIN or RAIN with precipitation of at least 5; e.g. RAIN at 4.9 or
					// SNOW at 10 gets this lighter cloud.
					canvas.drawBitmap(BitmapCache.getBitmap(R.drawable.cloudynewpng), 2, 1, null);
				}
				else
				{
					canvas.drawBitmap(BitmapCache.getBitmap(R.drawable.nuagesombre5250), 2, 1, null);


				}


			}

			if(this.condition.equals(WeatherCondition.CLOUDY) || this.condition.equals(WeatherCondition.MOSTLY_CLOUDY) 
					|| this.condition.equals(WeatherCondition.QUITE_CLOUDY))
			{
				//draw bulk of cloud
				canvas.drawBitmap(BitmapCache.getBitmap(R.drawable.cloudgrey), 2, 1, null);
			}


			if(this.condition.equals(WeatherCondition.chancetstorms) || this.condition.equals(WeatherCondition.chancetstorms_question)
					|| this.condition.equals(WeatherCondition.THUNDERSTORM) || this.condition.equals(WeatherCondition.HEAVY_RAIN_STORM)
					|| this.condition.equals(WeatherCondition.chancetstormswithout)
					)
			{
				
				// elapsedMillis comes from updateAnimation: under 1 s the dark cloud shows;
				// between 1 and 2 s one frame draws the white flash and restarts the cycle, so the
				// flash recurs roughly every second; past 2 s the dark cloud shows and the cycle
				// restarts.
				if(elapsedMillis < 1000 || elapsedMillis > 2000)
					canvas.drawBitmap(BitmapCache.getBitmap(R.drawable.nuagesombre5250), 2, 1, null);

				if(elapsedMillis > 2000)
				{
					elapsedMillis = 0;
					this.startMillis=0;
				}
				
				//flash: white cloud with thunder symbol
				if(elapsedMillis > 1000 && elapsedMillis <= 2000)
				{
					canvas.drawBitmap(BitmapCache.getBitmap(R.drawable.nuagesombre5250white), 2, 1, null); //white background
					// x is a quarter of the bullet bitmap's width (integer division), y a quarter
					// of the view height.
					canvas.drawBitmap(BitmapCache.getBitmap(R.drawable.smallthunder), bulletBitmap.getWidth()-(bulletBitmap.getWidth()*3)/4, getHeight()/4, null);
			
					elapsedMillis = 0;
					this.startMillis=0;
				}
				
				//without animation the thunder symbol is always shown
				if(!settings.isEnabled())
					canvas.drawBitmap(BitmapCache.getBitmap(R.drawable.smallthunder), bulletBitmap.getWidth()-(bulletBitmap.getWidth()*3)/4, getHeight()/4, null);
			}



			// Drawn with the shared paint while its alpha is still fully opaque, since no layer
			// has changed alpha yet.
			if(this.condition.equals(WeatherCondition.chancetstorms_question) || this.condition.equals(WeatherCondition.CHANCE_OF_RAIN_QUESTION)
					|| this.condition.equals(WeatherCondition.SNOW_SHOWERS_QUESTION) || this.condition.equals(WeatherCondition.SNOW_QUESTION)
					|| this.condition.equals(WeatherCondition.SOME_RAIN_QUESTION))
			{
				//draw question mark
				canvas.drawBitmap(BitmapCache.getBitmap(R.drawable.question), 0, 2, dayRectPaint);
			}


			if(this.condition.equals(WeatherCondition.FOG))
			{
				// Example: cloudAlpha 230 gives fog alpha 25, which grows each step as cloudAlpha
				// falls.
				dayRectPaint.setAlpha(255-cloudAlpha);
				//draw the fog background

				canvas.drawBitmap(BitmapCache.getBitmap(R.drawable.fogsmall), 2, 1, dayRectPaint);
			}



			if(this.condition.equals(WeatherCondition.MIST))
			{
				dayRectPaint.setAlpha(255-cloudAlpha);

				// Without animation, mist is drawn fully opaque, offset to (-10,10).
				if(!settings.isEnabled())
					dayRectPaint.setAlpha(255);

				//draw the fog background

				canvas.drawBitmap(BitmapCache.getBitmap(R.drawable.fogsmall), -10, 10, dayRectPaint);
			}




			//overlay rain 
			if(this.condition.equals(WeatherCondition.SOME_RAIN) || this.condition.equals(WeatherCondition.SOME_RAIN_QUESTION)
					|| this.condition.equals(WeatherCondition.HEAVY_RAIN_STORM) 
					|| this.condition.equals(WeatherCondition.HEAVY_RAIN)
					|| this.condition.equals(WeatherCondition.FEW_SHOWERS)
					|| this.condition.equals(WeatherCondition.RAIN)
					|| this.condition.equals(WeatherCondition.CHANCE_OF_RAIN)
					|| this.condition.equals(WeatherCondition.CHANCE_OF_RAIN_QUESTION)
					|| this.condition.equals(WeatherCondition.chancetstorms)
					|| this.condition.equals(WeatherCondition.chancetstorms_question)
					|| this.condition.equals(WeatherCondition.THUNDERSTORM)
					|| this.condition.equals(WeatherCondition.SNOW_MIXED))
			{
				// Drops drift down by cloudOffsetX; the matching translate after drawing cancels
				// it, so later layers are not shifted.
				if(settings.isEnabled())
					canvas.translate(0, cloudOffsetX);

				dayRectPaint.setAlpha(cloudAlpha);

				//heavier drops for an amount of 5 or more
				if(precipitationAmount >= 5)
				{
					canvas.drawBitmap(BitmapCache.getBitmap(R.drawable.goutefortepluie4829), 2, getHeight() / 5, dayRectPaint);
				}
				else
				{
					canvas.drawBitmap(BitmapCache.getBitmap(R.drawable.goutepluie), 2, getHeight() / 5, dayRectPaint);
				}
				if(settings.isEnabled())
					canvas.translate(0, -cloudOffsetX);
			}



			//snow icon
			if(this.condition.equals(WeatherCondition.SNOW) || this.condition.equals(WeatherCondition.SNOW) 
					|| this.condition.equals(WeatherCondition.CHANCE_OF_SNOW)
					|| this.condition.equals(WeatherCondition.SNOW_SHOWERS)
					|| this.condition.equals(WeatherCondition.SNOW_MIXED)
					)
			{
				//apply transform
				if(settings.isEnabled())
					canvas.translate(0, cloudOffsetX);

				dayRectPaint.setAlpha(cloudAlpha);
				canvas.drawBitmap(BitmapCache.getBitmap(R.drawable.smallsnow), 2, getHeight()/5, dayRectPaint);	

				if(settings.isEnabled())
					canvas.translate(0, -cloudOffsetX);
			}






			// This block and the two below test disjoint conditions, so at most one horizontal
			// drift is applied, and it lasts until restore.
			if(this.condition.equals(WeatherCondition.PARTLY_CLOUDY) && settings.isEnabled())
			{
				//animate partially cloudy image

				canvas.translate(cloudOffsetX, 0);


				dayRectPaint.setAlpha(sunAlpha);
				canvas.drawBitmap(BitmapCache.getBitmap(R.drawable.smallcloudnew), 3, bmp.getScaledHeight(canvas)/4, null);
			}

			if((this.condition.equals(WeatherCondition.HEAVY_RAIN) 
					|| this.condition.equals(WeatherCondition.HEAVY_RAIN_STORM)
					|| this.condition.equals(WeatherCondition.FEW_SHOWERS)
					|| this.condition.equals(WeatherCondition.SOME_RAIN)
					|| this.condition.equals(WeatherCondition.SOME_RAIN_QUESTION)
					|| this.condition.equals(WeatherCondition.CHANCE_OF_RAIN)
					|| this.condition.equals(WeatherCondition.RAIN)) && settings.isEnabled())
			{
				canvas.translate(cloudOffsetX, 0);
				dayRectPaint.setAlpha(sunAlpha);
				canvas.drawBitmap(BitmapCache.getBitmap(R.drawable.cloudynewsmall), 2, bmp.getScaledHeight(canvas)/4 - 3, dayRectPaint);
			}

			if((this.condition.equals(WeatherCondition.CLOUDY) || this.condition.equals(WeatherCondition.QUITE_CLOUDY) || this.condition.equals(WeatherCondition.MOSTLY_CLOUDY)) && settings.isEnabled())
			{
				canvas.translate(cloudOffsetX, 0);
				dayRectPaint.setAlpha(sunAlpha);
				canvas.drawBitmap(BitmapCache.getBitmap(R.drawable.cloudgreysmall), 2, bmp.getScaledHeight(canvas)/4 - 3, dayRectPaint);
			}

			
			canvas.restore();

			// With animation on, updateAnimation schedules the next frame; off, the state is reset
			// and one more redraw is posted.
			if(settings.isEnabled())
				updateAnimation();
			else {
				resetAnimationState();
				
				postInvalidate();
			}
		}
		else if(mode.equals(DisplayMode.WIND))
		{
			// Moves the origin to a third of the width and half the height for the wind view;
			// later frames get a fresh canvas transform.
			canvas.translate(getWidth()/3, getHeight()/2);
			windView.draw(canvas);

			// Wind redraws every 400 ms while animation is enabled.
			if(settings.isEnabled())
				postInvalidateDelayed(400);

		}
		else if(mode.equals(DisplayMode.POP)) //for rain only
		{

			canvas.translate(getWidth()/5, getHeight()/4);

			Bitmap bm = BitmapCache.getBitmap(R.drawable.umberllafull32);

			// Bands: 51–79, 25–50, 1–24 and exactly 0 each get their own image; 80 and above, and
			// negative values, keep the full one. E.g. 60 takes the first band and 25 the second.
			if(popValue < 80 && popValue > 50)
				bm= BitmapCache.getBitmap(R.drawable.umberlla2out332);
			else if(popValue <= 50 && popValue >= 25)
				bm= BitmapCache.getBitmap(R.drawable.umberlla5032);
			else if(popValue < 25 && popValue > 0)
				bm= BitmapCache.getBitmap(R.drawable.umberlla1out32);
			else if(popValue == 0)
				bm = BitmapCache.getBitmap(R.drawable.umberllaempty32);

			canvas.drawBitmap(bm, 0, 0, dayRectPaint);

			dayRectPaint.setColor(Color.WHITE);
			dayRectPaint.setStyle(Paint.Style.STROKE);
			dayRectPaint.setStrokeWidth(.8f);

			dayRectPaint.setTextSize(density * 10);


			// Drawn while the translate above is still active, so x lands at width/5 + 10% of
			// width, about 30% in total.
			canvas.drawText(String.valueOf(popValue), getWidth()*.10f, getHeight()*.45f, dayRectPaint);


		}

	}
	
	public String getCityName() {
		return cityName;
	}

	
	
	
	public MapMarker getModel() {
		return model;
	}

	@Override
	public boolean isShown() {
		// Hidden on first run, while location is enabled, and for the night period of day seven.
		return !settings.isFirstRun() && !settings.isLocationEnabled()
				&& !(dayFromKey(dayKey).equals(ForecastDay.DAY_SEVEN) && this.period.equals(DayPeriod.NIGHT));
	}

	public void setDay(ForecastDay day) {

		// NONE leaves dayKey and the label unchanged but is still passed to the wind view. The
		// label takes the first three letters of the day name, uppercased, so the name must have
		// at least three characters.
		if(!day.equals(ForecastDay.NONE))
		{
			this.dayLabel = DayNameTranslator.translateDayName(DayNameTranslator.getDayName(day, settings.getTitle()).substring(0, 3).toUpperCase(), this.getResources());
			
			switch(day)
			{
			// CURRENT shares "day1", so later lookups treat it as DAY_ONE.
			case CURRENT:
				dayKey="day1";
				break;
			case DAY_ONE:
				dayKey= "day1";
				break;
			case DAY_TWO:
				dayKey= "day2";
				break;
			case DAY_THREE:
				dayKey= "day3";
				break;
			case DAY_FOUR:
				dayKey= "day4";
				break;
			case DAY_FIVE:
				dayKey= "day5";
				break;
			case DAY_SIX:
				dayKey= "day6";
				break;
			case DAY_SEVEN:
				dayKey= "day7";
				break;
			default:	
				break;
			}
			
		}
		
		
		windView.setDay(day);
	}

	/**
	 * Any key not listed maps to NONE.
	 */
	private ForecastDay dayFromKey(String value) {

		if (value.equals("current"))
			return ForecastDay.CURRENT;
		if (value.equals("day1"))
			return ForecastDay.DAY_ONE;
		if (value.equals("day2"))
			return ForecastDay.DAY_TWO;
		if (value.equals("day3"))
			return ForecastDay.DAY_THREE;
		if (value.equals("day4"))
			return ForecastDay.DAY_FOUR;
		if (value.equals("day5"))
			return ForecastDay.DAY_FIVE;
		if (value.equals("day6"))
			return ForecastDay.DAY_SIX;
		if (value.equals("day7"))
			return ForecastDay.DAY_SEVEN;

		return ForecastDay.NONE;
	}

	@Override
	public void run() {
		onMarkerClicked(this.model);
		postInvalidate();
	}

	
	
	
	public void setModel(MapMarker model) 
	{
		// Detaches from the previous marker so only the new one notifies this widget; the new
		// model must not be null, since setClickListener is called on it.
		if (this.model != null)
			this.model.removeClickListener(this);
		this.model = model;
		windView.setModel(model);
		model.setClickListener(this);

		if (isShown())	 this.setVisibility(View.VISIBLE);
		else 	this.setVisibility(View.GONE);

	}

	@Override
	protected void onAttachedToWindow() {
		// The wind view and this widget listen to AppState only while attached;
		// onDetachedFromWindow removes both.
		super.onAttachedToWindow();
		settings.addUpdateListener(windView);
		settings.addUpdateListener(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		settings.removeUpdateListener(this);
		settings.removeUpdateListener(windView);
	}

	public void setPeriod(DayPeriod period) {
		// Only stores the period; values change at the next onMarkerClicked or run.
		this.period = period;

		windView.setPeriod(period);
	}


}
