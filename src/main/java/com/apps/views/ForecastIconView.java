package com.apps.views;

import android.content.Context;

/**
 * Temperature badge placed by MapFrame beside a city's ForecastView; MapFrame sets its image.
 * The compact flag is taken like ForecastView's and AlarmView's iconmode; the badge looks the same
 * in both layouts.
 */
public class ForecastIconView extends PositionedImageView {

    /**
     * Positions go through PositionedImageView, so setX/setY never move the view itself.
     */
    public ForecastIconView(Context context, boolean compact) {
        super(context);
    }
}
