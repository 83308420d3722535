/*
 * Draws an animated hourly temperature line chart. setData stores the values, labels, vertical
 * scale and two highlight column indices. layoutChart turns these into one vertex per value, a
 * line path, a filled area path and label boxes, once the view has a size. onDraw paints inside a
 * clip whose width follows chartPercentage: the fill (only when showMax), the line, a labelled
 * circle per value, max and min markers, and then two erased highlight columns. startAnimation
 * drives chartPercentage from 0 to 1, which reveals the chart from left to right.
 * setDrawTranslateX shifts the whole drawing horizontally.
 */
package com.apps.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.seltevex.germanyweather.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdvancedHourlyChartView extends View {
    String[] timeLabels;
    String[] valueLabels;
    /**
     * Vertical scale supplied by setData. minValue maps to the bottom of the graph area and
     * minValue + range to its top. range must be non-zero, or the y division in layoutChart gives
     * infinite or NaN coordinates.
     */
    float range;
    float minValue;
    /**
     * Horizontal pitch of one value in pixels. Each column is followed by a gap of unitSpacing,
     * and each of the two erased highlight columns is one columnWidth wide.
     */
    float columnWidth;
    float strokeMargin;
    float labelOffset;
    float strokeWidth;
    /**
     * Horizontal canvas offset applied in onDraw and set by setDrawTranslateX; points, labels and
     * erased columns move together with it.
     */
    float translateX;
    float pointRadius;
    float[] temperatures;
    float[] extraValues;
    ObjectAnimator animator;
    Bitmap frameBitmap;
    int lowLineColor;
    int lowPathColor;
    int labelColor;
    Path fillPath = new Path();
    List<PointF> points = new ArrayList<>();
    /**
     * Fraction of the view width, from 0 to 1, left visible by the clip in onDraw; the
     * ObjectAnimator writes it through setChartPercentage.
     */
    float chartPercentage = 0;
    Path linePath = new Path();
    Path secondaryPath = new Path();
    Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One box per value, placed at the unshifted column x. onDraw reads only each box's centerY to
     * place the max and min strings, and an empty list suppresses drawing entirely.
     */
    List<RectF> labelBounds = new ArrayList<>();
    List<RectF> valueBounds = new ArrayList<>();
    Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    TextPaint labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    TextPaint highlightTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    Paint highLinePaint = new Paint();
    boolean showMax = false;
    boolean showMin = false;
    /**
     * 1dp in pixels, for example 3px at density 3, set by every constructor before init. It is
     * added once per column index, both to vertex x and to the erased column positions.
     */
    float unitSpacing = 0;
    /**
     * Column indices of the two erased gaps. Every use goes through Math.min and Math.max, so it
     * does not matter which field holds the larger index.
     */
    int highlightStart = 5;
    int highlightEnd = 15;
    /**
     * Uses PorterDuff CLEAR, so rectangles drawn with it erase pixels instead of painting them.
     */
    Paint clearPaint = new Paint();
    Rect clipRect;
    private float baseline;
    private RectF chartBounds;

    public AdvancedHourlyChartView(Context context) {
        super(context);
        unitSpacing =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f,
                getResources().getDisplayMetrics());
        clipRect = new Rect();
        init(context, null);
    }

    void init(Context context, AttributeSet attrs) {

        columnWidth = getResources().getDimension(R.dimen.mdp100);

        strokeWidth = getResources().getDimension(R.dimen.mdp3);
        strokeMargin = getResources().getDimension(R.dimen.mdp3);

        // The property name chartPercentage is resolved by ObjectAnimator to setChartPercentage
        // through reflection; renaming that setter would silently break the reveal animation.
        animator = ObjectAnimator.ofFloat(this, "chartPercentage", 0, 1);
        Drawable frameDrawable =
            androidx.core.content.ContextCompat.getDrawable(getContext(),
                R.mipmap.hourly_temperature_frame);
        // The cast requires the resource to resolve to a BitmapDrawable; any other drawable type
        // throws ClassCastException here.
        frameBitmap = ((BitmapDrawable) frameDrawable).getBitmap();
        // The circle radius is tied to the stroke width; for example, a 3px stroke gives a 22.5px
        // radius.
        pointRadius = strokeWidth * 7.5f;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(strokeWidth);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        labelOffset = getResources().getDimension(R.dimen.mdp28);
        lowLineColor = androidx.core.content.ContextCompat.getColor(getContext(), R.color.line_chart_low_line);
        lowPathColor =
            androidx.core.content.ContextCompat.getColor(getContext(), R.color.line_chart_low_line);
        labelColor = androidx.core.content.ContextCompat.getColor(getContext(), R.color.white);
        pointPaint.setColor(lowLineColor);
        linePaint.setColor(lowPathColor);
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextSize(getResources().getDimension(R.dimen.msp22));
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        highlightTextPaint.setColor(labelColor);
        highlightTextPaint.setTextSize(getResources().getDimension(R.dimen.msp22));
        highlightTextPaint.setTextAlign(Paint.Align.CENTER);
        fillPaint.setAlpha(150);
        fillPaint.setStyle(Paint.Style.FILL);
        highLinePaint.setStyle(Paint.Style.STROKE);
        highLinePaint.setColor(
            androidx.core.content.ContextCompat.getColor(getContext(),
                R.color.line_chart_high_line));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.WHITE);
        CornerPathEffect effect =
            new CornerPathEffect(getResources().getDimension(R.dimen.mdp28));
        linePaint.setPathEffect(effect);
        // An offscreen software layer confines the CLEAR rectangles in onDraw to this view's own
        // drawn pixels.
        setLayerType(View.LAYER_TYPE_SOFTWARE, strokePaint);
    }

    void layoutChart() {

        // Nothing is laid out until setData has supplied both temperatures and timeLabels; until
        // then the paths keep their previous contents.
        if (temperatures == null) {
            return;
        }
        if (timeLabels == null) {
            return;
        }
        if (temperatures.length != temperatures.length) {
            return;
        }

        // Sorting a clone leaves the caller's temperatures in their original order, which the
        // vertex loop below depends on.
        float[] cloned = temperatures.clone();
        Arrays.sort(cloned);
        float minTempFound = cloned[0];
        float maxTempFound = cloned[cloned.length - 1];
        Paint.FontMetrics fontMetrics = labelPaint.getFontMetrics();
        float textHeight = fontMetrics.bottom - fontMetrics.top;
        float micro = (textHeight / 2);
        float valueOffset = textHeight * 1.3f;
        float valueVerticalOffset =
            (labelPaint.getFontMetrics().descent - labelPaint.getFontMetrics().ascent) / 2 -
                labelPaint.getFontMetrics().descent;
        chartBounds =
            new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        // The padded content box shrunk by pointRadius in each dimension and then re-centred, so
        // half a radius of margin remains on every side for the circles.
        RectF chartParentRect =
            new RectF(0, 0, chartBounds.width() - pointRadius,
                chartBounds.height() - pointRadius);
        chartParentRect.offset(chartBounds.centerX() - chartParentRect.centerX(),
            chartBounds.centerY() - chartParentRect.centerY());
        // reduce / increase chartInsets so that there is space for text
        RectF graphBounds =
            new RectF(chartParentRect.left, chartParentRect.top + valueOffset + micro,
                chartParentRect.right, chartParentRect.bottom - pointRadius / 2);
        float ofsetAdjust = labelOffset;
        // Linepath
        linePath.rewind();
        int count = temperatures.length;
        float cW = columnWidth;
        labelBounds.clear();
        points.clear();
        float x;
        for (int i = 0; i < count; i++) {
            // Unshifted centre of column i. For example, with cW=100px and unitSpacing=3px, i=2
            // gives 200+50+6=256px.
            x = cW * i + cW / 2 + i * unitSpacing;
            // Maps the value linearly into graphBounds, whose top sits 1.8 text heights
            // (valueOffset + micro) lower to leave room for labels. minValue lands on
            // graphBounds.bottom, minValue + range on its top, and a value halfway through the
            // range at its vertical middle.
            float y = graphBounds.bottom - (temperatures[i] - minValue) / range *
                graphBounds.height();
            // points past the highlight columns are shifted right by one or two column widths
            if (i >= Math.max(highlightEnd, highlightStart)-1) {
                points.add(new PointF(x + cW*2, y));
            } else if (i >= Math.min(highlightEnd, highlightStart)
                && i < Math.max(highlightEnd, highlightStart) ) {
                points.add(new PointF(x + cW, y));
            } else {
                points.add(new PointF(x + 0, y));
            }
            // The path's first vertex uses the unshifted x of index 0. Every later vertex follows
            // the same shift rules as points.
            if (i == 0) {
                linePath.moveTo(x+0, y+0);
            } else {
                if (i >= Math.max(highlightEnd, highlightStart)-1) {
                    linePath.lineTo(x + cW*2, y+0);
                } else if (i >= Math.min(highlightStart, highlightEnd)) {

                    linePath.lineTo(x + cW, y+0);
                } else {
                    linePath.lineTo(x+0, y+0);
                }
            }
            // The label baseline sits valueOffset (1.3 text heights) above the vertex;
            // valueVerticalOffset centres the text vertically on that spot.
            float labelY = y + valueVerticalOffset - valueOffset;
            RectF referenceRect;

            // textWidth is half the measured width, so after the offset below the box spans x to x
            // plus the full width. Vertically it runs from micro/4 above labelY to micro below it.
            float textWidth = labelPaint.measureText(timeLabels[i]) / 2f;
            referenceRect =
                new RectF(x - textWidth, labelY - micro / 4, x + textWidth,
                    labelY + micro);

            referenceRect.offset(textWidth, 0);
            labelBounds.add(referenceRect);
        }
                // extraValues must be non-null and non-empty whenever this line is reached,
                // because it is cloned and its first element read.
                float[] cloned2 = extraValues.clone();
        Arrays.sort(cloned);
        float minTempFound2 = cloned2[0];
        float maxTempFound2 = cloned2[cloned2.length - 1];
        chartBounds =
            new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        RectF chartParentRect2 =
            new RectF(0, 0, chartBounds.width() - pointRadius,
                chartBounds.height() - pointRadius);
        chartParentRect2.offset(chartBounds.centerX() - chartParentRect2.centerX(),
            chartBounds.centerY() - chartParentRect2.centerY());
        // reduce / increase chartInsets so that there is space for text
        RectF graphBounds2 =
            new RectF(chartParentRect2.left, chartParentRect2.top + valueOffset + micro,
                chartParentRect2.right, chartParentRect2.bottom - pointRadius / 2);
        // Linepath
        secondaryPath.rewind();
        count = extraValues.length;
        valueBounds.clear();

        // The fill area is the line path extended down to the view's bottom edge: straight down
        // from the last vertex, across to the first vertex's x, then closed back to the line's
        // start.
        fillPath.rewind();
        fillPath.addPath(linePath);
        this.baseline = getHeight() - strokeWidth;
        fillPath.lineTo(points.get(points.size() - 1).x, getHeight());
        fillPath.lineTo(points.get(0).x, getHeight());
        fillPath.close();
        invalidate();
    }

    @Override protected void onDetachedFromWindow() {
        // Ending the animator on detach stops further setChartPercentage and invalidate calls on a
        // view that is no longer attached; end() also jumps chartPercentage to 1.
        if (animator.isRunning()) {
            animator.end();
        }
        super.onDetachedFromWindow();
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing waits until setData has run and layoutChart has filled labelBounds.
        if (!hasValues(temperatures) || !hasPoints(labelBounds)) {
            return;
        }

        // Reveal clip: for example, a 1000px width at chartPercentage 0.5 shows x 0-500px. It is
        // set before save and in untranslated coordinates, so it stays fixed while translateX
        // moves the content.
        this.clipRect.set(0, 0, (int) (getWidth() * chartPercentage), getHeight());
        canvas.clipRect(clipRect);

        canvas.save();

        canvas.translate(translateX, 0);
        if (showMax) {
            canvas.drawPath(fillPath, fillPaint);
        }

        canvas.drawPath(linePath, linePaint);
        for (int i = 0; i < temperatures.length; i++) {
            PointF point = points.get(i);
            pointPaint.setAlpha(255);
            Rect textBounds = new Rect();
            // The bounds cover only the label's own characters (the end index is
            // timeLabels[i].length()). Half their height lowers the baseline so the text sits
            // centred on the circle.
            labelPaint.getTextBounds(timeLabels[i] + "°", 0, timeLabels[i].length(), textBounds);
            int plusOffset = textBounds.height() / 2;
            canvas.drawCircle(point.x, point.y, pointRadius, pointPaint);
            canvas.drawText(timeLabels[i] + "°", point.x, point.y + plusOffset, labelPaint);

            // The halo marks the maximum (minValue + range) when showMin is false, and the minimum
            // when it is true. Exact float equality means only values equal to the bound are
            // marked.
            if ( (temperatures[i] == minValue + range && !showMin) || (
                showMin && temperatures[i] == minValue)) {
                pointPaint.setAlpha(150);
                canvas.drawCircle(point.x, point.y, (float) (pointRadius * 1.3), pointPaint);
            }
            RectF referencePoint = labelBounds.get(i);
            // The max string appears at every point equal to minValue + range whatever showMax and
            // showMin are; the min string additionally needs showMin.
            if (temperatures[i] == minValue + range) {
                String maxString = getResources().getString(R.string.max_temperature_string);
                canvas.drawText(maxString, point.x, referencePoint.centerY(), labelPaint);
            }
            if (temperatures[i] == minValue && showMin) {
                String minString = getResources().getString(R.string.min_temperature_string);
                canvas.drawText(minString, point.x, referencePoint.centerY(), labelPaint);
            }
        }
        // Erased columns start at index * (columnWidth + unitSpacing). With cW=100, unitSpacing=3
        // and indices 5 and 15, they span 515-615px and 1545-1645px, which are the gaps opened by
        // the shifts in layoutChart. They are drawn last and inside the translation, so they erase
        // whatever line, circles and labels fall there and scroll with the content.
        float leftX =
            columnWidth * Math.min(highlightStart, highlightEnd) +
                Math.min(highlightEnd, highlightStart) *
                    unitSpacing;
        canvas.drawRect(leftX, 0, leftX + columnWidth, getHeight(), clearPaint);
        float rightX =
            columnWidth * Math.max(highlightStart, highlightEnd) +
                Math.max(highlightStart, highlightEnd) *
                    unitSpacing;
        canvas.drawRect(rightX, 0, rightX + columnWidth, getHeight(), clearPaint);

        canvas.restore();
    }

    @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The layout depends on getWidth and getHeight, so it is rebuilt on every size change.
        // This call is also the first layout when setData ran before the view had a width.
        layoutChart();

        // Vertical gradient running from the top padding to the bottom edge. The setAlpha after
        // setShader replaces the 150 set in init with 65.
        fillPaint.setShader(
            new LinearGradient(w / 2f, getPaddingTop(), w / 2f, getHeight(),
                androidx.core.content.ContextCompat.getColor(getContext(),
                    R.color.blue_color),
                androidx.core.content.ContextCompat.getColor(getContext(),
                    R.color.blue_color), Shader.TileMode.CLAMP));
        fillPaint.setAlpha(65);
    }

    /**
     * Called by the animator on every frame; invalidate makes onDraw apply the new clip width.
     */
    public void setChartPercentage(float percentage) {
        this.chartPercentage = percentage;
        invalidate();
    }

    public void setDrawTranslateX(float f) {
        this.translateX = f;
        invalidate();
    }

    public AdvancedHourlyChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        clipRect = new Rect();
        unitSpacing =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f,
                getResources().getDisplayMetrics());
        init(context, attrs);
    }

    /**
     * A call while the animator is running is ignored. Otherwise the reveal restarts from 0 and
     * runs over 3000ms with ease-in-out timing.
     */
    public void startAnimation() {
        if (!animator.isRunning()) {
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(3000);
            animator.start();
        }
    }

    /**
     * times needs at least as many entries as temperatures, because layoutChart and onDraw index
     * timeLabels by every temperature index. hourStart lands in highlightEnd and hourEnd in
     * highlightStart, but every use takes the min and max of the pair. Layout runs immediately
     * only if the view already has a width; otherwise onSizeChanged performs it.
     */
    public void setData(float[] temperatures, float[] extraValues, String[] times,
        String[] directions, float range, float minValue, boolean showMax, boolean showMin,
        int hourStart, int hourEnd) {
        this.timeLabels = times;
        this.temperatures = temperatures;
        this.valueLabels = directions;
        this.extraValues = extraValues;
        this.range = range;
        this.minValue = minValue;
        this.showMax = showMax;
        this.showMin = showMin;
        this.highlightEnd = hourStart;
        this.highlightStart = hourEnd;
        if (getWidth() > 0) {
            layoutChart();
        }
    }

    boolean hasValues(float[] f) {
        return (f != null && f.length > 0);
    }

    boolean hasPoints(List<?> points) {
        return points != null && points.size() > 0;
    }

    /**
     * Like every constructor, this sets clipRect and unitSpacing before init; onDraw reuses
     * clipRect on every frame.
     */
    public AdvancedHourlyChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        clipRect = new Rect();
        unitSpacing =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f,
                getResources().getDisplayMetrics());
        init(context, attrs);
    }

    public AdvancedHourlyChartView(Context context, AttributeSet attrs, int defStyleAttr,
        int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        clipRect = new Rect();
        unitSpacing =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f,
                getResources().getDisplayMetrics());
        init(context, attrs);
    }
}
