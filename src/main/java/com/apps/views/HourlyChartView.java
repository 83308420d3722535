package com.apps.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Seven-day line chart: AdvancedHourlyChartView without sunrise/sunset columns.
 */
public class HourlyChartView extends AdvancedHourlyChartView {

    public HourlyChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The highlight columns are put past the last value, so no point is shifted.
     */
    public void setData(float[] values, float[] extraValues, String[] labels,
        String[] extraLabels, float range, float minValue, boolean showMax, boolean showMin) {
        // Both highlight indices are values.length + 1, one past the last column, so no column is
        // highlighted.
        setData(values, extraValues, labels, extraLabels, range, minValue, showMax, showMin,
            values.length + 1, values.length + 1);
    }

    /**
     * Line colour, colour of the value points and colour of the value labels.
     */
    public void setLineColors(int lineColor, int highColor, int lowColor) {
        // The parameters feed the line, point and label paints, not high and low values.
        linePaint.setColor(lineColor);
        pointPaint.setColor(highColor);
        labelPaint.setColor(lowColor);
        // invalidate redraws at once without the animation; redraw() reruns it.
        invalidate();
    }

    public void redraw() {
        startAnimation();
    }
}
