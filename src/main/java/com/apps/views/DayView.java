/*
 * A vertical day tile that shows a day label, a forecast widget and a loading icon for one
 * forecast day of a map marker. Setting a marker hooks the tile to that marker's clicks and
 * refreshes the label. Controller updates show or hide the loading icon depending on tile size. A
 * tap opens the city selection screen. The tile registers for controller updates when it is built
 * and again when attached, and unregisters when detached.
 */
package com.apps.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.weather.AppState;
import app.weather.DayPeriod;
import app.weather.ForecastController;
import app.weather.ForecastDay;
import app.weather.MapMarker;
import app.weather.MarkerClickListener;
import app.weather.UpdateListener;

import com.apps.util.DayNameTranslator;
import com.apps.util.ServiceLocator;

import com.seltevex.SelectCityActivity;
import com.seltevex.germanyweather.R;

public class DayView extends LinearLayout implements MarkerClickListener, UpdateListener, View.OnClickListener {

	private int smallTextSize = 8;
	private int largeTextSize = 13;
	private int mediumTextSize = 12;
	private TextView dayLabel;
	private AppState controller;
	private ImageView loadingIcon;
	private WeatherWidget forecastView;
	private MapMarker model;
	/**
	 * This is the day whose forecast and label the tile shows.
	 */
	private ForecastDay day = ForecastDay.DAY_ONE;

	private DayViewSize size = DayViewSize.SMALL;

	@SuppressWarnings("deprecation")
	public DayView(Context context, AttributeSet attrs, DayViewSize size) {
		super(context, attrs);
		this.size = size;

		ServiceLocator locator = ServiceLocator.INSTANCE;
		this.controller = (AppState) locator.getService(ForecastController.class.getName());
		this.controller.addUpdateListener(this);
		setBackgroundResource(R.drawable.blue951);

		LayoutParams layoutParameters = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		setOrientation(LinearLayout.VERTICAL);
		this.setPadding(6, 2, 3, 8);

		this.dayLabel = new TextView(context, attrs);
		this.dayLabel.setLayoutParams(layoutParameters);
		this.dayLabel.setText("Lun");

		// Small tiles use a plain label at size 8, while large tiles use a bold label at size 13.
		if (this.size.equals(DayViewSize.SMALL)) {
			this.dayLabel.setTextSize(smallTextSize);
		} else {
			this.dayLabel.setTextSize(largeTextSize);
			this.dayLabel.setTypeface(null, Typeface.BOLD);
		}

		this.dayLabel.setTextColor(Color.argb(255, 0, 0, 102));
		this.dayLabel.setGravity(Gravity.CENTER);

		forecastView = new WeatherWidget(context);
		forecastView.setLayoutParams(layoutParameters);
		forecastView.setPadding(0, 0, 0, 0);

		this.loadingIcon = new ImageView(context, attrs);
		this.loadingIcon.setLayoutParams(layoutParameters);

		this.setOnClickListener(this);

		// The day label sits above the forecast view and the loading icon below it.
		this.addView(dayLabel);
		this.addView(forecastView);
		this.addView(loadingIcon);

	}

	@Override
	public void onMarkerClicked(MapMarker marker) {

		// The label is refreshed only when the marker has a noon forecast for this tile's day;
		// otherwise it keeps its previous text.
		if (marker.findMarker(day, DayPeriod.NOON) != null) {
			String selectedDay = DayNameTranslator.translateDay(this.day, controller.getTitle());
			// Keeps the first three characters upper-cased, so a returned name "Monday" becomes
			// "MON" before translation. A name shorter than three characters would throw.
			String dayLabelName = selectedDay.substring(0, 3).toUpperCase();
			dayLabelName = DayNameTranslator.translate(dayLabelName, getResources());
			this.dayLabel.setText(dayLabelName);
		}
	}

	@Override
	public void run() {
		controller.getMapView();
		// Nothing changes until a marker is set. After that, small tiles hide the loading icon and
		// large tiles show it.
		if (model != null) {
			if (this.size.equals(DayViewSize.SMALL)) {
				this.loadingIcon.setVisibility(View.GONE);
			} else {
				this.loadingIcon.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View view) {
		controller.getMainActivity().startActivity(new Intent(controller.getMainActivity(), SelectCityActivity.class));
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		this.controller.addUpdateListener(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		this.controller.removeUpdateListener(this);
	}

	/**
	 * Keeps the day for label lookups and forwards it to the widget.
	 */
	public void setDay(ForecastDay day) {
		this.day = day;
		this.forecastView.setDay(day);
	}

	/**
	 * Moves the click registration from the previous marker to the new one, hands the marker to
	 * the widget and refreshes the label right away. m must not be null.
	 */
	public void setModel(MapMarker m) {
		if (this.model != null) {
			this.model.removeClickListener(this);
		}
		this.model = m;
		this.model.setClickListener(this);
		this.forecastView.setModel(m);
		this.onMarkerClicked(m);
	}
}
