/*
 * Shows one map marker's forecast for a given day and period. In icon mode it shows a weather
 * condition icon; otherwise it shows the layer the controller's map view selects: sunrise and
 * sunset, wind arrow and speed, or a numeric value. The constructor looks up the entry and the day
 * label once, by the formatted day name. Run, called on forecast updates, picks the background
 * image, and draw lays an alert overlay and the layer's text on top of it. Update registration
 * follows attach and detach.
 */
package com.apps.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import app.weather.DayForecast;
import app.weather.DayPeriod;
import app.weather.ForecastController;
import app.weather.ForecastDay;
import app.weather.ForecastEntry;
import app.weather.MapMarker;
import app.weather.UpdateListener;

import com.apps.util.AlarmUtils;
import com.apps.util.DayNameTranslator;
import com.apps.util.ServiceLocator;
import com.seltevex.germanyweather.R;

public class ForecastView extends PositionedImageView implements UpdateListener {
    Paint paint = new Paint();
    /**
     * Chooses between a condition icon (true) and the layer picked by the controller's map view
     * (false), in both run and draw.
     */
    private boolean iconMode = true;
    private MapMarker forecastSource;
    private ForecastDay day;
    private DayPeriod period;
    private String text = "";
    /**
     * Entry found for this marker, day name and period. When it is null, run sets no image and
     * draw stops after the base image.
     */
    ForecastEntry dayForecast;
    /**
     * Sunrise and sunset label for the day, looked up by the same day name; only the ephemeris
     * layer uses it.
     */
    private DayForecast ephemeris;

    public ForecastView(Context context, boolean iconmode, MapMarker forecastSource, ForecastDay day, DayPeriod currentPeriod) {
        super(context);
        this.iconMode = iconmode;
        this.forecastSource = forecastSource;
        this.day = day;
        this.period = currentPeriod;
        ForecastController fc = (ForecastController) ServiceLocator.instance.getService(ForecastController.class.getName());
        // The formatted day name is the key for both lookups below, so a marker without data for
        // that name or period leaves the fields null.
        text = DayNameTranslator.formatDay(day, fc);
        this.dayForecast = forecastSource.findMarkerByName(text, period);
        this.ephemeris = forecastSource.findLabelByName(text);
        fc.addUpdateListener(this);
        paint.setColor(Color.BLACK);
        paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.weathermapdataitemfontsize));
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
    }

    @Override
    public void run() {
        ForecastController fc = (ForecastController) ServiceLocator.instance.getService(ForecastController.class.getName());
        if (dayForecast != null) {
            if (iconMode) {
                // Day icons are used unless the alarm utilities count the period as night.
                setImageResource(DayNameTranslator.getConditionIcon(dayForecast.getCondition(), !AlarmUtils.isNightPeriod(period)));
            } else
                switch (fc.getMapView()) {
                    case EPHEMERIS:
                        setImageResource(R.drawable.sunsetriseback3);
                        break;
                    case WIND:
                        setImageResource(R.drawable.transparentimage);
                        break;
                    case POP:
                        // The POP layer takes its icon value from the entry's humidity, the same
                        // number draw prints for that layer.
                        int p = dayForecast.getHumidity();
                        setImageResource(DayNameTranslator.getPopIcon(p));
                        break;
                    case HUMIDITY:
                        setImageResource(DayNameTranslator.getHumidityIcon(dayForecast.getHour()));
                        break;
                    case WEATHER_CONDITION:
                        setImageResource(DayNameTranslator.getConditionIcon(dayForecast.getCondition(), !AlarmUtils.isNightPeriod(period)));
                        break;
                    default:
                        break;
                }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // The image chosen by run is drawn first, so the overlay and text land on top of it.
        super.draw(canvas);
        // A marker without a matching entry draws neither an overlay nor a value. Only the first
        // matching flag draws an overlay; high heat above 39 and
        // sub-zero highs are checked last.
        if (dayForecast == null)
            return;
        if (dayForecast.isDaytime())
            canvas.drawBitmap(BitmapCache.getBitmap(R.drawable.floodicon38), 0, 0, null);
        else if (dayForecast.isNight())
            canvas.drawBitmap(BitmapCache.getBitmap(R.drawable.thunderalert), 0, 0, null);
        else if (dayForecast.isSelected())
            canvas.drawBitmap(BitmapCache.getBitmap(R.drawable.windalert38), 0, 0, null);
        else if (dayForecast.getTempHigh() > 39)
            canvas.drawBitmap(BitmapCache.getBitmap(R.drawable.thermometer38), 0, 0, null);
        else if (dayForecast.getTempHigh() < 0)
            canvas.drawBitmap(BitmapCache.getBitmap(R.drawable.coldicon), 0, 0, null);

        if (!iconMode) {
            ForecastController fc = (ForecastController) ServiceLocator.instance.getService(ForecastController.class.getName());

            if (dayForecast != null) {
                String info;
                switch (fc.getMapView()) {
                    case EPHEMERIS:
                        if (null != ephemeris) {
                            info = ephemeris.getSunrise() +" " +  ephemeris.getSunset();
                            // Sunrise and sunset text is drawn at half the base font size, a third
                            // of the way down. The snippet is drawn at two thirds size near the
                            // bottom. The base size is set back on the shared paint afterwards
                            // for later draws.
                            paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.weathermapdataitemfontsize)/2);
                            // Text is centered horizontally by subtracting half its measured width
                            // from the view's center.
                            canvas.drawText(info, getWidth()/2 - (int) (paint.measureText(info)/2), getHeight()/3, paint);
                            Rect bounds = new Rect();
                            paint.getTextBounds(info, 0, info.length(), bounds);

                            paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.weathermapdataitemfontsize)*2/3);
                            info = forecastSource.getSnippet();
                            if (info != null)
                                canvas.drawText(info, getWidth()/2 - (int) (paint.measureText(info)/2), (int) (getHeight()*0.9), paint);
                            paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.weathermapdataitemfontsize));
                        }
                        break;
                    case WIND:
                        // The wind bitmap is chosen from the speed, then drawn under a rotation
                        // about the view center by the entry's direction in degrees. Save and
                        // restore keep the rotation off the speed text drawn after it.
                        Bitmap winddir = BitmapCache.getBitmap(DayNameTranslator.getWindIcon(dayForecast.getSpeed()));
                        canvas.save();
                        canvas.rotate(dayForecast.getDirectionDegrees(), getWidth() / 2, getHeight() / 2);
                        canvas.drawBitmap(winddir, getWidth() / 2 - winddir.getWidth() / 2, getHeight() / 2 - winddir.getHeight() / 2, null);
                        canvas.restore();
                        info = String.valueOf(dayForecast.getSpeed());
                        // For vertical centering, ascent is negative, so subtracting half of
                        // descent plus ascent moves the baseline down. With ascent -30 and descent
                        // 8 the baseline sits 11 pixels below the center.
                        canvas.drawText(info, getWidth() / 2 - (int) (paint.measureText(info) / 2), (int) (getHeight() / 2 - (paint.descent() + paint.ascent()) / 2), paint);
                        break;
                    case POP:
                        info = String.valueOf(dayForecast.getHumidity());
                        canvas.drawText(info, getWidth() / 2 - (int) (paint.measureText(info) / 2), (int) (getHeight() / 2 - (paint.descent() + paint.ascent()) / 2), paint);
                        break;
                    case HUMIDITY:
                        info = String.valueOf(dayForecast.getHour());
                        canvas.drawText(info, getWidth() / 2 - (int) (paint.measureText(info) / 2), (int) (getHeight() / 2 - (paint.descent() + paint.ascent()) / 2), paint);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ForecastController fc = (ForecastController) ServiceLocator.instance.getService(ForecastController.class.getName());
        // Paired with the removal in onDetachedFromWindow, so a detached view stops getting update
        // callbacks.
        fc.addUpdateListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ((ForecastController) ServiceLocator.instance.getService(ForecastController.class.getName())).removeUpdateListener(this);
    }
}
