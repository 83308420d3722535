package com.apps.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.graphics.Color;
import android.widget.TextView;

import app.weather.AppState;
import app.weather.ForecastController;
import app.weather.ForecastDay;
import app.weather.ForecastEntry;
import app.weather.ForecastRepository;
import app.weather.MapMarker;
import app.weather.UpdateListener;

import com.apps.util.ServiceLocator;
import com.google.firebase.firestore.FirebaseFirestore;
import com.koushikdutta.ion.Ion;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Strip with the favourite city (the chosen one) and its temperature for the period shown on day
 * one, visible while the favourites display is on. Its name shows while the forecast loads, from
 * the sources in their configured order: Firestore first only when the first source is "fst" (and
 * Firestore is on), else the server and Firestore when the server fails; the name is deleted when
 * no forecast comes. After a city choice it loads the new city once it is shown again. Tapping
 * the strip opens the favourites screen.
 */
public class FavorisLayout extends LinearLayout implements UpdateListener {
	/**
	 * The AppState registered under ForecastController's name: chosen city, sources, periods and
	 * visibility.
	 */
	AppState weatherController;
	MapMarker currentForecast;
	/**
	 * City of the last load(); onAttachedToWindow compares it with the current choice.
	 */
	int cityId;

	public FavorisLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		weatherController = (AppState) ServiceLocator.getService(ForecastController.class.getName());
		setOnClickListener(new FavorisClickListener(this));
		load();
		// Updates then call run(), which refreshes visibility and the temperature.
		weatherController.addUpdateListener(this);
	}

	/** Shows the chosen city's name and loads its forecast. */
	void load() {
		// Clearing currentForecast keeps run() from redrawing the previous city.
		removeAllViews();
		currentForecast = null;
		cityId = weatherController.getCityId();
		TextView cityName = new TextView(getContext());
		// Tagged with the city id so addForecast and deleteCityName can find this view; views of
		// an earlier city are gone after removeAllViews.
		cityName.setTag(cityId);
		cityName.setText(weatherController.getDisplayedCity());
		cityName.setTextColor(Color.WHITE);
		addView(cityName);

		MapMarker city = ((ForecastRepository) ServiceLocator.getService(ForecastRepository.class.getName()))
				.getMarkerAt(cityId);
		List<String> sources = weatherController.getFavoriteCities();
		if (city != null) {
			// A marker already in the repository is shown without any request.
			addForecast(city);
		} else if (sources == null || !"fst".equals(sources.get(0)) || !loadFromFirestore(cityId)) {
			Map<String, List<String>> body = weatherController.getLocalizedNames();
			body.put("id", Arrays.asList(Integer.toString(cityId)));
			body.put("api", Arrays.asList(ForecastController.cityForecastKey));
			body.put("cityid", Arrays.asList(Integer.toString(cityId)));
			// 10 s timeout; the callback gets cityId with the reply.
			Ion.with(getContext()).load("POST", ((ForecastController) weatherController).indexStoreUrl)
					.setTimeout(10000).setBodyParameters(body)
					.as(new ForecastsLoader(this))
					.setCallback(new ForecastsResultListener(this, cityId));
		}
	}

	/** Asks Firestore for the city's forecast when Firestore is on; false when it is not asked. */
	boolean loadFromFirestore(int cityId) {
		// False when isAdsEnabled() is false or matchesCity() rejects this city; load() then posts
		// to the server.
		if (!weatherController.isAdsEnabled()
				|| !weatherController.matchesCity(ForecastController.cityForecastKey, cityId)) {
			return false;
		}
		weatherController.saveCity(ForecastController.cityForecastKey, cityId);
		FirebaseFirestore.getInstance().collection(ForecastController.cityForecastKey)
				.document(String.valueOf(cityId)).get()
				.addOnCompleteListener(new ForecastQueryListener(this, cityId));
		return true;
	}

	public void addForecast(MapMarker forecast) {
		currentForecast = forecast;
		TextView cityName = (TextView) findViewWithTag(forecast.getId());
		// The strip always shows DAY_ONE, at the period chosen for that day.
		ForecastEntry entry = forecast.findMarker(ForecastDay.DAY_ONE,
				weatherController.getPeriodFor(ForecastDay.DAY_ONE));
		// Without the tagged name view or an entry for that period, the text stays as it is.
		if (cityName != null && entry != null) {
			cityName.setText(forecast.getTitle() + " " + entry.getTempHigh() + "°");
		}
	}

	public void deleteCityName(int cityId) {
		removeView(findViewWithTag(cityId));
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Shown again after a city choice (MainActivity.refresh() brings the map back): the new city.
		if (cityId != weatherController.getCityId()) {
			load();
		}
	}

	@Override
	public void run() {
		// Rechecked on every update; redrawing the kept forecast lets the temperature follow a
		// changed period.
		setVisibility(weatherController.isVisible() ? View.VISIBLE : View.GONE);
		if (currentForecast != null) {
			addForecast(currentForecast);
		}
	}
}
