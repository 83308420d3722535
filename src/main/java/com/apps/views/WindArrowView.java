/*
 * Draws a small wind marker: the wind speed as text, converted to mph when the controller's unit
 * is MPH, and an arrow bitmap rotated by windAngle. Speed and angle come from the forecast entry
 * the attached MapMarker returns for this view's day and period. They are refreshed on marker
 * clicks, on setPeriod and on controller updates through run. While the controller reports
 * enabled, each draw advances a sliding, fading arrow animation and schedules the next redraw.
 */
package com.apps.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import app.weather.AppState;
import app.weather.DayPeriod;
import app.weather.ForecastController;
import app.weather.ForecastDay;
import app.weather.ForecastEntry;
import app.weather.MapMarker;
import app.weather.MarkerClickListener;
import app.weather.SpeedUnit;
import app.weather.UpdateListener;

import com.apps.util.DayNameTranslator;
import com.apps.util.ServiceLocator;
import com.seltevex.germanyweather.R;

public class WindArrowView extends View implements UpdateListener, MarkerClickListener {
    /**
     * Speed and angle shown until the first matching forecast entry replaces them.
     */
    protected int speed = 7;
    /**
     * Raw pixels, not density-scaled. The view is arrowSize + 2*arrowInset = 32px square, and the
     * rotation pivot is (16,16).
     */
    private int arrowSize = 22;
    private int arrowInset = 5;
    protected int windAngle = 65;
    private DayPeriod period = DayPeriod.NOON;
    private float arrowOffset = 0f;
    private int alpha = 255;
    private long lastAnimationTime = 0;
    private float density = 1;
    private AppState presenter;
    private ForecastDay day;
    private MapMarker model;

    /**
     * Steps at most once per 100ms: the arrow slides 1.5px and alpha drops by 10, clamped at 0. On
     * the 15th step the offset reaches 22.5, which is at least arrowSize, so it wraps to 0 and
     * alpha restarts from 255. The first frame after a wrap therefore has 245.
     * postInvalidateDelayed(200) makes draw call this again, keeping the loop running.
     */
    private void advanceAnimation() {
        if (System.currentTimeMillis() - lastAnimationTime > 100) {

            lastAnimationTime = System.currentTimeMillis();
            arrowOffset = arrowOffset + 1.5f;
            if (arrowOffset >= arrowSize) {
                arrowOffset = 0f;
                alpha = 255;

            }
            alpha -= 10;
            if (alpha < 0) {
                alpha = 0;
            }
            postInvalidateDelayed(200);
        }
    }

    @Override
    public void run() {
        onMarkerClicked(model);
    }

    public WindArrowView(Context context, ForecastDay day) {
        super(context);
        this.day = day;
        presenter = (AppState) ServiceLocator.getService(ForecastController.class.getName());
        presenter.addUpdateListener(this);
        density = getResources().getDisplayMetrics().density;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setColor(Color.BLACK);
        paint.setAlpha(255);
        paint.setAntiAlias(true);
        paint.setTextSize(density * 14);
        int realSpeed = speed;
        // The stored speed keeps the entry's unit; conversion happens only for display.
        realSpeed =
            presenter.getUnits().equals(SpeedUnit.MPH) ? DayNameTranslator.toMph(speed) : speed;
        String speedString = String.valueOf(realSpeed);
        float textOffset = 2;
        canvas.drawText(speedString, textOffset, textOffset, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0.8f);

        if (presenter.isEnabled()) {

            canvas.save();
            // Rotation about the arrow's centre. 22/2 is integer division, giving a pivot of 11 +
            // 5 = 16 on both axes.
            canvas.rotate(windAngle, arrowSize / 2 + arrowInset, arrowSize / 2 + arrowInset);
            //arrow
            canvas.save();

            // arrowOffset slides the arrow along its rotated axis, and alpha fades it as it moves.
            canvas.translate(0, arrowOffset);
            paint.setAlpha(alpha);
            canvas.drawBitmap(BitmapCache.getBitmap(R.drawable.arrow1),
                arrowSize / 2 - arrowInset, 0, paint);

            canvas.restore();
            canvas.restore();
        } else {
            //don't offset and don't change alpha

            canvas.save();
            canvas.rotate(windAngle, arrowSize / 2 + arrowInset, arrowSize / 2 + arrowInset);
            //arrow
            canvas.save();

            // The disabled state freezes the arrow at 0.85 of arrowSize (18.7px) and fully opaque.
            canvas.translate(0, arrowSize * 0.85f);
            paint.setAlpha(255);
            canvas.drawBitmap(BitmapCache.getBitmap(R.drawable.arrow1),
                arrowSize / 2 - arrowInset, 0, paint);

            canvas.restore();
            canvas.restore();
        }

        // Only the enabled state advances and reschedules, so disabling stops the redraw loop
        // after the current frame.
        if (presenter.isEnabled()) {
            advanceAnimation();
        }
    }

    public int getLastHeight() {
        return arrowSize + 2 * arrowInset;
    }

    public int getLastWidth() {
        return arrowSize + 2 * arrowInset;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs and always reports the fixed 32px square.
        setMeasuredDimension(getLastWidth(), getLastHeight()    );
    }

    public void setDay(ForecastDay day) {
        this.day = day;
    }

    /**
     * Unhooks from the previous marker before hooking the new one, so clicks on the old marker no
     * longer update this view. A null model only unhooks and leaves visibility unchanged.
     */
    public void setModel(MapMarker model) {
        if (this.model != null) {
            this.model.removeClickListener(this);
        }
        this.model = model;
        if (model != null) {
            model.setClickListener(this);
            setVisibility(View.VISIBLE);
        }

    }

    public void setPeriod(DayPeriod period) {
        this.period = period;
        // The stored period is applied immediately by re-querying the current marker.
        onMarkerClicked(model);
    }

    @Override public void onMarkerClicked(MapMarker model) {

        // Nothing happens without both a model and a period. A redraw is requested only when the
        // entry's speed or angle differs from what is shown, and a null entry keeps the current
        // values.
        if (model != null & period != null) {
            ForecastEntry entry = model.findMarker(day, period);
            if (entry != null && (speed != entry.getSpeed()
                || windAngle != entry.getDirectionDegrees())) {
                speed = entry.getSpeed();
                windAngle = entry.getDirectionDegrees();
                invalidate();
            }
        }
    }
}
