package com.apps.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * Seven-day bar chart on the code of HourlyChartView: one bar per column, as high as its share of
 * the largest value (minValue + range), with its label above.
 */
public class HumidityChartView extends HourlyChartView {

    public HumidityChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override protected void onDraw(Canvas canvas) {
        // Nothing is drawn until values are set.
        if (!hasValues(temperatures)) {
            return;
        }
        // Clip and translation are the parent chart's, so the bars follow its visible width and
        // offset.
        canvas.clipRect(0, 0, getWidth() * chartPercentage, getHeight());
        canvas.translate(translateX, 0);
        float max = minValue + range;
        float height = getHeight() - labelOffset;
        for (int i = 0; i < temperatures.length; i++) {
            float left = columnWidth * i + i * unitSpacing + strokeMargin;
            // Bars scale from 0, not from minValue: minValue 20 and range 80 give max 100, so 40
            // fills 0.4 of the height above labelOffset; a max of 0 or below flattens every bar.
            float top = getHeight() - (max > 0 ? temperatures[i] / max : 0) * height;
            canvas.drawRect(left, top, left + columnWidth - 2 * strokeMargin, getHeight(),
                pointPaint);
            // timeLabels needs at least as many entries as temperatures; each label sits
            // strokeMargin above its bar.
            canvas.drawText(timeLabels[i], left + columnWidth / 2 - strokeMargin, top - strokeMargin,
                labelPaint);
        }
    }
}
