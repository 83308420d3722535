/*
 * A detail panel for one forecast day that shows four period widgets (morning, noon, evening,
 * night) in a scroll view under a header. Layout attributes choose the day and the display mode,
 * which set the background, the header text and whether a close icon appears. Controller updates
 * drive the panel's visibility, its header and the marker of the current city. Each marker passed
 * in is pushed to all four widgets. Tapping the close icon fades the panel and, when the icon's
 * click animation ends, clears the selected day.
 */
package com.apps.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.weather.AppState;
import app.weather.DayPeriod;
import app.weather.ForecastController;
import app.weather.ForecastDay;
import app.weather.ForecastRepository;
import app.weather.MapMarker;
import app.weather.MarkerClickListener;
import app.weather.MarkerRemovalListener;
import app.weather.UpdateListener;

import com.apps.util.ServiceLocator;
import com.apps.util.ViewIdGenerator;

import com.seltevex.germanyweather.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class SearchLayout extends LinearLayout implements UpdateListener, MarkerClickListener, MarkerRemovalListener, View.OnClickListener, Animation.AnimationListener {
	private TextView headerText;
	private TextView updateText;
	private AutoCompleteTextView cityInput;
	private ScrollView scrollView;
	private ArrayList<WeatherWidget> dayViews;
	private LinearLayout dayContainer;
	private AppState weatherController;
	private ForecastRepository forecastMapper;

	private MapMarker weatherModel;
	private ArrayList<LinearLayout> layoutList;
	ProgressBar loadingBar;

	/**
	 * NORMAL gets a plain header and its own background, and WINDOWED adds the close icon. Any
	 * other value gets the windowed header but no close icon.
	 */
	final private String normalMode = "NORMAL";// mots clé
	final private String windowedMode = "WINDOWED";// mots clé
	private String dayKey = "day1";
	private String displayMode = "WINDOWED";// affichage par défaut

	// animation effect objects
	private Animation clickAnimation;
	private Animation fadeOutAnimation;

	public SearchLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		ServiceLocator locator = ServiceLocator.INSTANCE;
		this.forecastMapper = (ForecastRepository) locator.getService(ForecastRepository.class.getName());
		this.weatherController = (AppState) locator.getService(ForecastController.class.getName());

		// Attributes are read by index, so index 0 of the SearchLayout styleable must be the day
		// key and index 1 the display mode.
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SearchLayout, 0, 0);

		dayKey = a.getString(0);// création du paramètre day
		displayMode = a.getString(1);// création du paramètre diplayMode
		// Backgrounds are set in order, each one replacing the last: first the default, then the
		// day1 or day7 variant, then the NORMAL mode background, which wins over both.
		setBackgroundResource(R.drawable.detailedboth);

		// Missing attributes fall back to windowed mode and day1, so dayKey and displayMode are
		// never null after this point.
		if (displayMode == null) {
			displayMode = "WINDOWED";// affichage d'un objet à la fois
		}
		if (dayKey == null) {
			dayKey = "day1";// affichage par défaut
		}

		if (dayKey.equals("day1")) {
			setBackgroundResource(R.drawable.detailed_right);
		} else if (dayKey.equals("day7")) {
			setBackgroundResource(R.drawable.detailed_left);
		}
		if (displayMode.equals(normalMode)) {
			setBackgroundResource(R.drawable.searchbackgroundpng);
		}

		dayViews = new ArrayList<WeatherWidget>();

		LinearLayout.LayoutParams layoutParameters = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		scrollView = new ScrollView(context, attrs);
		scrollView.setId(ViewIdGenerator.nextId());

		cityInput = new AutoCompleteTextView(context, attrs);
		cityInput.setLayoutParams(layoutParameters);
		cityInput.setHint("Entrer le nom de la ville");// mots clé

		dayContainer = new LinearLayout(context, attrs);
		LinearLayout.LayoutParams dayContainerLayoutParameters = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f);

		dayContainer.setOrientation(LinearLayout.HORIZONTAL);
		dayContainer.setLayoutParams(dayContainerLayoutParameters);

		layoutList = new ArrayList<LinearLayout>();
		// Creates one widget per period of the day, in display order.
		for (int i = 0; i < 4; i++) {// 4 etats

			WeatherWidget dayView = new WeatherWidget(context);

			dayViews.add(dayView);
			dayContainer.addView(dayView);
		}
		// All four widgets show the same day, and an unknown key maps to NONE.
		dayViews.get(0).setDay(toDay(dayKey));
		dayViews.get(1).setDay(toDay(dayKey));
		dayViews.get(2).setDay(toDay(dayKey));
		dayViews.get(3).setDay(toDay(dayKey));

		dayViews.get(0).setPeriod(DayPeriod.MORNING);
		dayViews.get(1).setPeriod(DayPeriod.NOON);
		dayViews.get(2).setPeriod(DayPeriod.EVENING);
		dayViews.get(3).setPeriod(DayPeriod.NIGHT);

		// The seventh day hides the night widget, which leaves three periods.
		if (dayKey.equals("day7")) {
			dayViews.get(3).setVisibility(View.GONE);
		}
		LinearLayout linearLayout = new LinearLayout(context, attrs);
		RelativeLayout layout = new RelativeLayout(context, attrs);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);

		scrollView.setLayoutParams(dayContainerLayoutParameters);
		scrollView.addView(dayContainer);

		loadingBar = new ProgressBar(context, attrs);

		headerText = new TextView(context, attrs);
		headerText.setTextSize(19);
		headerText.setText(" Riyad, Lun 15");

		headerText.setTextColor(Color.WHITE);

		ImageView magnifyingGlass = new ImageView(context, attrs);

		ImageView closeIcon = new ImageView(context, attrs);
		RelativeLayout.LayoutParams closeIconParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		closeIconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeIcon.setLayoutParams(closeIconParams);
		closeIcon.setBackgroundResource(R.drawable.close_small);
		closeIcon.setOnClickListener(this);

		RelativeLayout.LayoutParams magnifyingGlassIconParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		magnifyingGlassIconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		magnifyingGlass.setLayoutParams(magnifyingGlassIconParams);

		RelativeLayout.LayoutParams headerTextParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		// The header reuses the left-aligned parameters of the magnifying glass.
		headerText.setLayoutParams(magnifyingGlassIconParams);

		layout.addView(headerText);
		if ("WINDOWED".equals(displayMode)) {// si windowed, affiche le
												// bouton croix
			layout.addView(closeIcon);
		}
		linearLayout.addView(layout);

		this.addView(linearLayout);

		this.addView(scrollView);

		updateText = new TextView(context, attrs);
		updateText.setTextColor(Color.WHITE);
		updateText.setTextSize(10);
		updateText.setText(" Derni\ufffdre mise \ufffd jour \ufffd ");

		weatherController.addUpdateListener(this);

		// Both animations are loaded from the main activity, so the controller must already hold
		// that activity when this panel is built.
		clickAnimation = AnimationUtils.loadAnimation(weatherController.getMainActivity(), R.anim.image_click);

		fadeOutAnimation = AnimationUtils.loadAnimation(weatherController.getMainActivity(), R.anim.fadeout);

	}

	/**
	 * Maps the keys current and day1 to day7 to their days, and any other string to NONE. A null
	 * key would throw, which the constructor defaults rule out.
	 */
	private ForecastDay toDay(String dayKey) {
		if (dayKey.equals("current")) {
			return ForecastDay.CURRENT;
		} else if (dayKey.equals("day1")) {
			return ForecastDay.DAY_ONE;
		} else if (dayKey.equals("day2")) {
			return ForecastDay.DAY_TWO;
		} else if (dayKey.equals("day3")) {
			return ForecastDay.DAY_THREE;
		} else if (dayKey.equals("day4")) {
			return ForecastDay.DAY_FOUR;
		} else if (dayKey.equals("day5")) {
			return ForecastDay.DAY_FIVE;
		} else if (dayKey.equals("day6")) {
			return ForecastDay.DAY_SIX;
		} else if (dayKey.equals("day7")) {
			return ForecastDay.DAY_SEVEN;
		} else {
			return ForecastDay.NONE;
		}
	}

	private String getDate() {
		Date currentTime = new Date();
		SimpleDateFormat df = new SimpleDateFormat("MM/dd/yy");
		return df.format(currentTime);
	}

	@Override
	public void run() {
		// The panel is hidden entirely when the user is not logged in. When it is shown,
		// forceLayout asks for a new measure pass on the next layout.
		if (weatherController.isLoggedIn()) {
			setVisibility(View.VISIBLE);
			this.forceLayout();
		} else {
			setVisibility(View.GONE);
		}

		// With banners on, the loading bar is shown in place of the update text; otherwise the
		// update text is shown and the bar is hidden.
		if (weatherController.isBannersEnabled()) {
			loadingBar.setVisibility(View.VISIBLE);
			updateText.setVisibility(View.GONE);
		} else {
			updateText.setVisibility(View.VISIBLE);
			loadingBar.setVisibility(View.GONE);
		}
		// The windowed header is a leading space, the displayed city, two spaces and the day
		// label, while normal mode shows the day label alone.
		if (displayMode.equals(normalMode)) {
			headerText.setText(getDayLabel(toDay(dayKey)));
		} else {
			headerText.setText(" " + weatherController.getDisplayedCity() + "  " + getDayLabel(toDay(dayKey)));
		}

		// Looks up the marker for the current city id. When one exists, the panel re-registers on
		// it and pushes it to all widgets.
		int id = weatherController.getCityId();
		weatherModel = forecastMapper.getMarkerAt(id);
		if (weatherModel != null) {
			if (weatherModel != null) {
				weatherModel.removeClickListener(this);
			}
			weatherModel = forecastMapper.getMarkerAt(id);
			if (weatherModel != null) {
				weatherModel.setClickListener(this);
				onMarkerClicked(weatherModel);
			} else {
				forecastMapper.addListener(this);
			}
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Sets the controller's selected day to NONE once the close animation has finished.
		weatherController.setSelectedDay(ForecastDay.NONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onClick(View v) {
		// Only the click animation carries the listener, so the day reset follows the icon's own
		// animation while the whole panel fades out.
		clickAnimation.setAnimationListener(this);
		this.startAnimation(fadeOutAnimation);
		v.startAnimation(clickAnimation);

	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		weatherController.addUpdateListener(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		weatherController.removeUpdateListener(this);
	}

	/**
	 * Overrides the attribute day for all four widgets, but the header still uses dayKey.
	 */
	public void setDay(ForecastDay day) {
		dayViews.get(0).setDay(day);
		dayViews.get(1).setDay(day);
		dayViews.get(2).setDay(day);
		dayViews.get(3).setDay(day);
	}

	/**
	 * A null model only detaches the old marker and keeps the old reference. A non-null model is
	 * registered, pushed to the widgets and kept.
	 */
	public void setWeatherDataModel(MapMarker model) {
		if (weatherModel != null) {
			weatherModel.removeClickListener(this);
		}
		if (model != null) {
			model.setClickListener(this);
			this.onMarkerClicked(model);
			weatherModel = model;
		}
	}

	@Override
	public void onMarkerRemoved(MapMarker m) {
		// Adopts the marker only when none is held and its id matches the controller's current
		// city id.
		if (weatherModel == null) {
			if (m.getId() == weatherController.getCityId()) {
				weatherModel = m;
				this.onMarkerClicked(weatherModel);
			}
		}
	}

	@Override
	public void onMarkerClicked(MapMarker marker) {
		// Each period widget receives the same marker, and then a new layout pass is requested.
		for (int i = 0; i < dayViews.size(); i++) {
			dayViews.get(i).setModel(marker);
		}		
		forceLayout();

	}

	/**
	 * Formats a label such as " Mon 15" for the day that falls i days after the title date.
	 */
	@SuppressLint("SimpleDateFormat")
	public String formatDayLabel(int i) {
		// The leading space in the pattern carries through to every label.
		Locale locale = new Locale("EN", "EN");
		DateFormat dateFormat = new SimpleDateFormat(" EEE d", locale);
		// On a title that is not yyyy-MM-dd the days count from today.
		Date date = new Date();
		long time = 0;
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
			date = format.parse(weatherController.getTitle());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Adds whole days in milliseconds, so i = 2 adds 172,800,000. The product is computed in
		// int arithmetic, which stays in range for the offsets 0 to 6 used here.
		time = date.getTime() + i * 24 * 60 * 60 * 1000;

		return dateFormat.format(time);
	}

	/**
	 * CURRENT gives fixed text, and DAY_ONE to DAY_SEVEN give offsets 0 to 6 from the title date.
	 * NONE or any other value gives an empty string.
	 */
	public String getDayLabel(ForecastDay day) {
		switch (day) {
		case CURRENT:
			return "Maintenant";
		case DAY_ONE:
			return formatDayLabel(0);
		case DAY_TWO:
			return formatDayLabel(1);
		case DAY_THREE:
			return formatDayLabel(2);
		case DAY_FOUR:
			return formatDayLabel(3);
		case DAY_FIVE:
			return formatDayLabel(4);
		case DAY_SIX:
			return formatDayLabel(5);
		case DAY_SEVEN:
			return formatDayLabel(6);
		default:
			return "";
		}
	}
}
