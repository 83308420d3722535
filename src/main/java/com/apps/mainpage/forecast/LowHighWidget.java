/*
 * Shows a seven-day widget that charts each day's morning and noon high temperature in two
 * HourlyChartView charts, above a horizontal strip of seven items with weekday, day/month and noon
 * condition icon. Data comes from the MapMarker the ForecastRepository service holds for the city
 * id. Failing that, an Ion POST parsed through ForecastLoader goes to ForecastResponseCallback,
 * whose error path calls fetchFirestoreForecast and so reaches FirestoreForecastCallback; both
 * callbacks end in showForecast. showForecast stores forecastData before notifying the adapter,
 * because item binding reads it to choose icons.
 */
package com.apps.mainpage.forecast;

import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.weather.AppState;
import app.weather.DayPeriod;
import app.weather.ForecastController;
import app.weather.ForecastDay;
import app.weather.ForecastEntry;
import app.weather.ForecastRepository;
import app.weather.MapMarker;

import com.koushikdutta.ion.builder.LoadBuilder;
import com.koushikdutta.ion.Ion;

import com.apps.mainpage.BaseWidget;
import com.apps.util.DayNameTranslator;
import com.apps.util.ServiceLocator;
import com.apps.views.HourlyChartView;
import com.google.firebase.firestore.FirebaseFirestore;
import com.seltevex.MeteoMaroc;
import com.seltevex.germanyweather.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class LowHighWidget extends BaseWidget {
	/**
	 * Starts at 20 and is replaced in onCreateView by 70 dp in pixels, so getChartHeight returns
	 * 20 only before the view is created.
	 */
	int chartHeight = 20;
	@Override
	public int getChartHeight() {
		return chartHeight;
	}
	@Override
	public String getTitle() {
		return getString(R.string.seven_days_widget);
	}
	
	private View rootView;
	/**
	 * hourlyChart receives noon and morning values; secondChart receives morning values only; both
	 * follow the strip's scroll.
	 */
	HourlyChartView hourlyChart, secondChart;
	/**
	 * Read by HourlyAdapter to pick condition icons; null until showForecast runs while the widget
	 * is ready.
	 */
	MapMarker forecastData;
	private String cityName;
	/**
	 * Package-visible so ForecastResponseCallback can pass it to fetchFirestoreForecast.
	 */
	int cityId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle extra) {
		this.rootView = inflater.inflate(R.layout.widget_lowhigh, container, false);
		
		DisplayMetrics displayMetrics = MeteoMaroc.getAppContext().getResources().getDisplayMetrics();
		// 70 dp: 480 dpi gives a factor of 3, so chartHeight is 210; 240 dpi gives 105.
		float outSize = displayMetrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT;
		// The cast truncates: 420 dpi gives 2.625, and 70 × 2.625 = 183.75 is stored as 183.
		chartHeight = (int) (70 * outSize);

		hourlyChart = (HourlyChartView) this.rootView.findViewById(R.id.hourlyChartV);
		secondChart = (HourlyChartView) this.rootView.findViewById(R.id.hourlyChartV2);
		ForecastRepository repository = (ForecastRepository) ServiceLocator.instance
				.getService(ForecastRepository.class.getName());

		// Fetched under ForecastController's name and later cast to ForecastController for
		// indexStoreUrl, so the registered service must be both types.
		AppState appState = (AppState) ServiceLocator.instance.getService(ForecastController.class.getName());

		RecyclerView rv = (RecyclerView) this.rootView.findViewById(R.id.hourlyRv);
		rv.addItemDecoration(new DividerItemDecoration(this.getContext(), DividerItemDecoration.HORIZONTAL));

		this.adapter = new HourlyAdapter();
		RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(
				MeteoMaroc.getAppContext(), LinearLayoutManager.HORIZONTAL,
				false);
		rv.setLayoutManager(mLayoutManager);
		rv.setItemAnimator(new DefaultItemAnimator());
		rv.setAdapter(this.adapter);
		rv.addOnScrollListener(new HourlyScrollListener());

		this.cityName = getArguments().getString("KEY_CITY_DISPLAYED_NAME");
		// Arguments must be present; a missing KEY_CITY_ID reads as 0.
		this.cityId = getArguments().getInt("KEY_CITY_ID");
		MapMarker city = repository.getMarkerAt(this.cityId);
		// A cached marker draws immediately; only a cache miss starts the network chain.
		if (city != null) {
			showForecast(city);
		} else {
			// The request keys go into the map returned by getLocalizedNames, overwriting entries
			// with the same names.
			Map<String, List<String>> body = appState.getLocalizedNames();
			body.put("id", Arrays.asList(Integer.toString(cityId)));
			body.put("api", Arrays.asList(ForecastController.cityForecastKey));
			body.put("cityid", Arrays.asList(Integer.toString(cityId)));
			LoadBuilder<com.koushikdutta.ion.builder.Builders.Any.B> builder = Ion
					.with(MeteoMaroc.getAppContext());
			com.koushikdutta.ion.builder.Builders.Any.B request = builder.load("POST",
					((ForecastController) appState).indexStoreUrl);
			// The request gives up after 10 000 ms; an error result reaches
			// ForecastResponseCallback, which then tries Firestore.
			request.setTimeout(10000);
			request.setBodyParameters(body);
			((com.koushikdutta.ion.builder.FutureBuilder) request).as(new ForecastLoader(this))
					.setCallback(new ForecastResponseCallback(this));

		}

		return this.rootView;
	}

	/**
	 * A day name with no morning (or noon, below) marker counts as 0.
	 */
	private int getMorningValue(ForecastDay key, MapMarker data) {
		AppState appState = (AppState) ServiceLocator.instance
				.getService(ForecastController.class.getName());
		// The day enum maps to a localized day name because the marker is looked up by name; data
		// must not be null.
		String keyString = DayNameTranslator.translateDay(key, appState);
		ForecastEntry entry = data.findMarkerByName(keyString, DayPeriod.MORNING);
		return entry == null ? 0 : entry.getTempHigh();
	}

	/**
	 * Same lookup as getMorningValue but for the NOON period, still returning getTempHigh.
	 */
	private int getNoonValue(ForecastDay key, MapMarker data) {
		AppState appState = (AppState) ServiceLocator.instance
				.getService(ForecastController.class.getName());
		String keyString = DayNameTranslator.translateDay(key, appState);
		ForecastEntry entry = data.findMarkerByName(keyString, DayPeriod.NOON);
		return entry == null ? 0 : entry.getTempHigh();
	}

	/**
	 * Views of one strip item: condition icon, weekday label and day/month text.
	 */
	class HourlyViewHolder extends RecyclerView.ViewHolder {
		ImageView conditionIcon;
		TextView timeText, dayText;

		public HourlyViewHolder(View v) {
			super(v);

			this.conditionIcon = (ImageView) v.findViewById(R.id.conditionIv);
			this.dayText = (TextView) v.findViewById(R.id.dayTv);
			this.timeText = (TextView) v.findViewById(R.id.timeTv);
		}

	}

	class HourlyScrollListener extends RecyclerView.OnScrollListener {

		@Override
		public void onScrolled(RecyclerView recyclerView, int scrollX, int scrollY) {
			// Both charts shift by the negative horizontal scroll offset in pixels, so their
			// points stay under the matching strip items.
			hourlyChart
					.setDrawTranslateX(-recyclerView
							.computeHorizontalScrollOffset());
			secondChart
					.setDrawTranslateX(-recyclerView
							.computeHorizontalScrollOffset());
		}

	}

	HourlyAdapter adapter;

	
	/**
	 * Animation listener callbacks are overridden with no action.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
	void fetchFirestoreForecast(int cityId) {
		AppState appState = (AppState) ServiceLocator.instance.getService(ForecastController.class.getName());
		// Firestore is read only when ads are enabled and matchesCity accepts this city for
		// cityForecastKey; otherwise the call ends silently and no other source is tried.
		if(!appState.isAdsEnabled() || !appState.matchesCity(ForecastController.cityForecastKey, cityId))
			return;
		// The city is saved before the read starts, whether or not the read later succeeds.
		appState.saveCity(ForecastController.cityForecastKey, cityId);
		// Reads the document whose id is the decimal city id, so city 42 reads document "42" in
		// the collection named by cityForecastKey; the result goes to FirestoreForecastCallback.
		FirebaseFirestore.getInstance().collection(ForecastController.cityForecastKey)
				.document(String.valueOf(cityId)).get()
				.addOnCompleteListener(new FirestoreForecastCallback(this));
	}

	void showForecast(MapMarker data) {
		// Calls made before the widget is ready drop the data, and forecastData keeps its previous
		// value.
		if (!isReady())
			return;
		float morningdata[] = new float[7];
		String[] morningcaption = new String[7];
		float noondata[] = new float[7];
		String[] noonlegend = new String[7];
		// Index i holds day i+1, from DAY_ONE at 0 to DAY_SEVEN at 6, matching the seven strip
		// items; missing entries become 0.
		int morning = getMorningValue(ForecastDay.DAY_ONE, data);
		morningdata[0] = morning;
		morningcaption[0] = String.valueOf((int) morning);
		morning = getMorningValue(ForecastDay.DAY_TWO, data);
		morningdata[1] = morning;
		morningcaption[1] = String.valueOf((int) morning);
		morning = getMorningValue(ForecastDay.DAY_THREE, data);
		morningdata[2] = morning;
		morningcaption[2] = String.valueOf((int) morning);
		morning = getMorningValue(ForecastDay.DAY_FOUR, data);
		morningdata[3] = morning;
		morningcaption[3] = String.valueOf((int) morning);
		morning = getMorningValue(ForecastDay.DAY_FIVE, data);
		morningdata[4] = morning;
		morningcaption[4] = String.valueOf((int) morning);
		morning = getMorningValue(ForecastDay.DAY_SIX, data);
		morningdata[5] = morning;
		morningcaption[5] = String.valueOf((int) morning);
		morning = getMorningValue(ForecastDay.DAY_SEVEN, data);
		morningdata[6] = morning;
		morningcaption[6] = String.valueOf((int) morning);

		int noon = getNoonValue(ForecastDay.DAY_ONE, data);
		noondata[0] = noon;
		noonlegend[0] = String.valueOf((int) noon);
		noon = getNoonValue(ForecastDay.DAY_TWO, data);
		noondata[1] = noon;
		noonlegend[1] = String.valueOf((int) noon);
		noon = getNoonValue(ForecastDay.DAY_THREE, data);
		noondata[2] = noon;
		noonlegend[2] = String.valueOf((int) noon);
		noon = getNoonValue(ForecastDay.DAY_FOUR, data);
		noondata[3] = noon;
		noonlegend[3] = String.valueOf((int) noon);
		noon = getNoonValue(ForecastDay.DAY_FIVE, data);
		noondata[4] = noon;
		noonlegend[4] = String.valueOf((int) noon);
		noon = getNoonValue(ForecastDay.DAY_SIX, data);
		noondata[5] = noon;
		noonlegend[5] = String.valueOf((int) noon);
		noon = getNoonValue(ForecastDay.DAY_SEVEN, data);
		noondata[6] = noon;
		noonlegend[6] = String.valueOf((int) noon);

		// min and max come from sorted copies, so the arrays keep their day order.
		float sorted[] = noondata.clone();
		Arrays.sort(sorted);
		float max = sorted[sorted.length - 1];
		float min = sorted[0];

		float sortedMor[] = morningdata.clone();
		Arrays.sort(sortedMor);
		float maxMor = sortedMor[sortedMor.length - 1];
		float minMor = sortedMor[0];

		this.forecastData = data;


		// Both charts share one scale, from the lowest morning value to the highest noon value:
		// mornings down to 9 and noons up to 24 give range 15 above baseline 9.
		secondChart
				.setData(morningdata, morningdata, morningcaption,
						morningcaption, max - minMor, minMor,
						false, true);

		// The high line and its labels share the line_chart_high_line color; low labels are white.
		int highlineColor = androidx.core.content.ContextCompat.getColor(MeteoMaroc.getAppContext(), R.color.line_chart_high_line);

		int highfontColor = androidx.core.content.ContextCompat.getColor(MeteoMaroc.getAppContext(), R.color.line_chart_high_line);

		int lowfontColor = Color.WHITE;

		hourlyChart.setLineColors(highlineColor, highfontColor, lowfontColor);

		// hourlyChart gets noon as its first series and morning as its second, on the same scale
		// as secondChart.
		hourlyChart.setData(noondata, morningdata, noonlegend, morningcaption, max - minMor,
				minMor, true, false);

		// Rebinding after forecastData is set lets the icons use the new data; the charts are
		// redrawn afterwards.
		this.adapter.notifyDataSetChanged();
		hourlyChart.redraw();
		secondChart.redraw();
	}

	class HourlyAdapter extends RecyclerView.Adapter<HourlyViewHolder> {

		@Override
        public void onBindViewHolder(HourlyViewHolder viewHolder, int position) {
			AppState appState = (AppState) ServiceLocator.instance.getService(ForecastController.class.getName());
			ForecastDay day = DayNameTranslator.dayOf(position);
			String dayname = DayNameTranslator.translateDay(day, appState);
			String dayTitle = DayNameTranslator
					.getDayName(position, appState.getTitle());
			// The label is the first three characters of the day name, uppercased and then
			// localized; a name shorter than three characters throws.
			String hourTitle = dayTitle.substring(0, 3).toUpperCase();
			hourTitle = DayNameTranslator.localize(hourTitle, getLocale());
			viewHolder.timeText.setText(hourTitle);

			// Before any data arrives, or for a day without a noon entry, the icon keeps whatever
			// the layout or a recycled view held.
			if(forecastData != null && forecastData.findMarkerByName(dayname, DayPeriod.NOON) != null) {
				String cond = forecastData.findMarkerByName(dayname,
						DayPeriod.NOON).getCondition().name();
				// The period is always NOON, so every item uses the same day/night icon variant.
				boolean nightTime = !DayNameTranslator
						.isDaytime(DayPeriod.NOON);
				viewHolder.conditionIcon.setImageResource(DayNameTranslator.getIconResource(cond, nightTime));
			}
			Date dnow = new Date();
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			try {
				// If the title is not in yyyy-MM-dd form the parse fails and dnow stays the
				// current time, so the dates count from today.
				dnow = formatter.parse(appState.getTitle());
			} catch (ParseException e) {
				e.printStackTrace();
			}

			Calendar cal = Calendar.getInstance();
			cal.setTime(dnow);
			// Position n shows the date n days after the base date.
			cal.add(Calendar.DATE, position);

			// Calendar.MONTH is zero-based, hence the +1; the text is day/month without zero
			// padding.
			viewHolder.dayText.setText(cal.get(Calendar.DATE )+ "/" + (cal.get(Calendar.MONTH ) + 1));
		}

		@Override
		public HourlyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.weather_forecast_hourly_item, parent, false);

			return new HourlyViewHolder(view);
		}

		@Override
		public int getItemCount() {
			// Seven fixed items, one per charted day.
			return 7;
		}
	}

}
