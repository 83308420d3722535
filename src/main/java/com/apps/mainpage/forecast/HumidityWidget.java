/*
 * Shows a seven-day widget with noon humidity and daily precipitation totals, drawn in two
 * HumidityChartView charts above a horizontal strip of seven items. onCreateView wires the strip,
 * whose scroll listener shifts both charts by the strip's scroll offset. It then either draws at
 * once from the MapMarker the ForecastRepository service holds for the city id, or POSTs to the
 * controller's indexStoreUrl through Ion with TileLoader and TileForecastCallback. showForecast
 * fills one array slot per day, DAY_ONE to DAY_SEVEN, and feeds both charts, while the adapter
 * labels each strip item with a short localized weekday.
 */
package com.apps.mainpage.forecast;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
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
import com.apps.views.HumidityChartView;
import com.seltevex.MeteoMaroc;
import com.seltevex.germanyweather.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class HumidityWidget extends BaseWidget {
	/**
	 * Never changed in this class, so getChartHeight reports 0.
	 */
	int chartHeight = 0;
	@Override
	public int getChartHeight() {
		return chartHeight;
	}
	@Override
	public String getTitle() {
		return getString(R.string.humidity_widget_name);
	}
	
	private View rootView;
	HumidityChartView hourlyChart;
	/**
	 * Last MapMarker accepted by showForecast; stays null until a draw happens while the widget is
	 * ready.
	 */
	MapMarker forecastData;
	private String cityName;
	private int cityId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle extra) {
		this.rootView = inflater.inflate(R.layout.widget_humidityforecast, container, false);
		
		MeteoMaroc
				.getAppContext().getResources()
				.getDisplayMetrics();
		hourlyChart = (HumidityChartView) this.rootView.findViewById(R.id.hourlyChartV);
		this.precipitationChart = (HumidityChartView) this.rootView.findViewById(R.id.precipitationchart);
		this.precipitationChart.setChartPercentage(0.7f);

		ForecastRepository repository = (ForecastRepository) ServiceLocator.instance
				.getService(ForecastRepository.class.getName());

		// The AppState service is registered under ForecastController's name and later cast to
		// ForecastController for indexStoreUrl, so that service must be both types.
		AppState appState = (AppState) ServiceLocator.instance.getService(ForecastController.class.getName());

		RecyclerView rv = (RecyclerView) this.rootView.findViewById(R.id.hourlyRv);
		rv.addItemDecoration(new DividerItemDecoration(this.getContext(), DividerItemDecoration.HORIZONTAL));

		this.adapter = new HumidityAdapter();
		RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(
				MeteoMaroc.getAppContext(), LinearLayoutManager.HORIZONTAL,
				false);
		rv.setLayoutManager(mLayoutManager);
		rv.setItemAnimator(new DefaultItemAnimator());
		rv.setAdapter(this.adapter);
		// Keeps both charts aligned with the strip as it scrolls horizontally.
		rv.addOnScrollListener(new HumidityScrollListener());

		// getArguments() must be non-null; a missing KEY_CITY_ID reads as 0 and a missing name as
		// null.
		this.cityName = getArguments().getString("KEY_CITY_DISPLAYED_NAME");
		this.cityId = getArguments().getInt("KEY_CITY_ID");
		// A marker the repository already holds is drawn synchronously; otherwise the charts stay
		// blank until the network result arrives.
		MapMarker city = repository.getMarkerAt(this.cityId);
		if (city != null) {
			showForecast(city);
		} else {
			// The three request keys are put into the map getLocalizedNames returns, replacing any
			// entries with the same names.
			Map<String, List<String>> body = appState.getLocalizedNames();
			body.put("id", Arrays.asList(Integer.toString(cityId)));
			body.put("api", Arrays.asList(ForecastController.cityForecastKey));
			body.put("cityid", Arrays.asList(Integer.toString(cityId)));
			LoadBuilder<com.koushikdutta.ion.builder.Builders.Any.B> builder = Ion
					.with(MeteoMaroc.getAppContext());
			com.koushikdutta.ion.builder.Builders.Any.B request = builder.load("POST",
					((ForecastController) appState).indexStoreUrl);
			// Ion timeout in milliseconds: the request gives up after 10 seconds.
			request.setTimeout(10000);
			request.setBodyParameters(body);
			((com.koushikdutta.ion.builder.FutureBuilder) request).as(new TileLoader(this))
					.setCallback(new TileForecastCallback(this));

		}

		return this.rootView;
	}

	// sum of the morning, noon, evening and night values of a day
	private int getDailyTotal(ForecastDay day, MapMarker forecast) {
		// Each period's precipitation is truncated to int before summing, so four periods of 0.6
		// total 0, not 2; a null forecast or a missing period adds 0.
		int morningPrecipitation = 0, noonPrecipitation = 0, eveningPrecipitation = 0, nightPrecipitation = 0;
		if(forecast != null) {
			if(forecast.findMarker(day, DayPeriod.MORNING) != null)
				morningPrecipitation = (int)forecast.findMarker(day, DayPeriod.MORNING).getPrecipitation();
			if(forecast.findMarker(day, DayPeriod.NOON) != null)
				noonPrecipitation = (int)forecast.findMarker(day, DayPeriod.NOON).getPrecipitation();
			if(forecast.findMarker(day, DayPeriod.EVENING) != null)
				eveningPrecipitation = (int)forecast.findMarker(day, DayPeriod.EVENING).getPrecipitation();
			if(forecast.findMarker(day, DayPeriod.NIGHT) != null)
				nightPrecipitation = (int)forecast.findMarker(day, DayPeriod.NIGHT).getPrecipitation();	
		}
		
		return morningPrecipitation + noonPrecipitation + eveningPrecipitation + nightPrecipitation;
	}
	/**
	 * As in getDailyTotal, a day name with no noon marker counts as 0.
	 */
	private int getNoonHumidity(ForecastDay key, MapMarker data) {
		AppState appState = (AppState) ServiceLocator.instance
				.getService(ForecastController.class.getName());
		// The enum day is turned into the localized day name the MapMarker is looked up by; unlike
		// getDailyTotal, data must not be null here.
		String keyString = DayNameTranslator.translateDay(key, appState);
		ForecastEntry noon = data.findMarkerByName(keyString, DayPeriod.NOON);
		return noon == null ? 0 : noon.getHumidity();
	}

	/**
	 * Holds the two text views of one strip item; the adapter fills only timeText.
	 */
	class HumidityViewHolder extends RecyclerView.ViewHolder {
		TextView hourText, timeText;

		public HumidityViewHolder(View v) {
			super(v);
			this.hourText = (TextView) v.findViewById(R.id.hour);
			this.timeText = (TextView) v.findViewById(R.id.timeTv);
		}

	}

	HumidityAdapter adapter;
	HumidityChartView precipitationChart;

	void showForecast(MapMarker data) {
		// Data arriving before the widget is ready is dropped, not queued, and forecastData keeps
		// its old value.
		if (!isReady())
			return;
		// Slot i holds day i+1, from DAY_ONE at index 0 through DAY_SEVEN at index 6, matching the
		// seven strip items.
		float hourlydata[] = new float[7];
		String[] legend = new String[7];
		String[] caption = new String[7];
		AppState appState = (AppState) ServiceLocator.instance
				.getService(ForecastController.class.getName());
		
		hourlydata[0] = getNoonHumidity(ForecastDay.DAY_ONE, data);
		legend[0] = String.valueOf((int) hourlydata[0]);
		hourlydata[1] = getNoonHumidity(ForecastDay.DAY_TWO, data);
		legend[1] = String.valueOf((int) hourlydata[1]);
		hourlydata[2] = getNoonHumidity(ForecastDay.DAY_THREE, data);
		legend[2] = String.valueOf((int) hourlydata[2]);
		hourlydata[3] = getNoonHumidity(ForecastDay.DAY_FOUR, data);
		legend[3] = String.valueOf((int) hourlydata[3]);
		hourlydata[4] = getNoonHumidity(ForecastDay.DAY_FIVE, data);
		legend[4] = String.valueOf((int) hourlydata[4]);
		hourlydata[5] = getNoonHumidity(ForecastDay.DAY_SIX, data);
		legend[5] = String.valueOf((int) hourlydata[5]);
		hourlydata[6] = getNoonHumidity(ForecastDay.DAY_SEVEN, data);
		legend[6] = String.valueOf((int) hourlydata[6]);

		// Sorting a copy gives min and max without disturbing day order: noon humidities 60, 70,
		// 55, 80, 65, 72, 68 give min 55 and max 80, so the chart gets range 25 above baseline 55.
		float sorted[] = hourlydata.clone();
		Arrays.sort(sorted);
		float max = sorted[sorted.length - 1];
		float min = sorted[0];
		
		float rain[] = new float[7];
		String[] rainLabel = new String[7];
		rain[0] = getDailyTotal(ForecastDay.DAY_ONE, data);
		rainLabel[0] = String.valueOf((int) rain[0]);
		rain[1] = getDailyTotal(ForecastDay.DAY_TWO, data);
		rainLabel[1] = String.valueOf((int) rain[1]);
		rain[2] = getDailyTotal(ForecastDay.DAY_THREE, data);
		rainLabel[2] = String.valueOf((int) rain[2]);
		rain[3] = getDailyTotal(ForecastDay.DAY_FOUR, data);
		rainLabel[3] = String.valueOf((int) rain[3]);
		rain[4] = getDailyTotal(ForecastDay.DAY_FIVE, data);
		rainLabel[4] = String.valueOf((int) rain[4]);
		rain[5] = getDailyTotal(ForecastDay.DAY_SIX, data);
		rainLabel[5] = String.valueOf((int) rain[5]);
		rain[6] = getDailyTotal(ForecastDay.DAY_SEVEN, data);
		rainLabel[6] = String.valueOf((int) rain[6]);
		
		float hrainsorted[] = rain.clone();
		Arrays.sort(hrainsorted);
		float hrainmax = hrainsorted[hrainsorted.length - 1];
		float hrainmin = hrainsorted[0];

		// Same scheme for the precipitation scale: totals from 0 to 12 give range 12 with baseline
		// 0.
		float rainsorted[] = rain.clone();
		Arrays.sort(rainsorted);
		float rainmax = rainsorted[rainsorted.length - 1];
		float rainmin = rainsorted[0];


		this.forecastData = data;


		// The humidity chart receives the humidity values, the rain totals as its second series,
		// and the humidity range and minimum.
		hourlyChart.setData(hourlydata, rain, legend, caption, max - min, min,
				true , true);
		this.adapter.notifyDataSetChanged();
		hourlyChart.redraw();

		// The precipitation chart uses the totals for both series and both label arrays, scaled by
		// the precipitation range.
		precipitationChart.setData(rain, rain, rainLabel, rainLabel, rainmax - rainmin, rainmin, true, false);
		this.adapter.notifyDataSetChanged();
		precipitationChart.redraw();

		
	}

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

	/**
	 * Always seven items, one per forecast day, however much data was loaded.
	 */
	class HumidityAdapter extends RecyclerView.Adapter<HumidityViewHolder> {

		@Override
        public void onBindViewHolder(HumidityViewHolder viewHolder, int position) {
			AppState appState = (AppState) ServiceLocator.instance.getService(ForecastController.class.getName());
			ForecastDay day = DayNameTranslator.dayOf(position);
			String dayname = DayNameTranslator.translateDay(day, appState);
			// The label is the first three characters of the day name for this position,
			// uppercased and then localized, so a name "Monday" becomes "MON" before localize; a
			// name shorter than three characters throws.
			String dayTitle = DayNameTranslator
					.getDayName(position, appState.getTitle());
			String hourTitle = dayTitle.substring(0, 3).toUpperCase();
			hourTitle = DayNameTranslator.localize(hourTitle, getLocale());
			viewHolder.timeText.setText(hourTitle);

			Date dnow = new Date();
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			try {
				dnow = formatter.parse(appState.getTitle());
			} catch (ParseException e) {
				e.printStackTrace();
			}

			Calendar cal = Calendar.getInstance();
			cal.setTime(dnow);
			cal.add(Calendar.DATE, position);
		}

		@Override
		public HumidityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.weather_forecast_humidity_item, parent, false);

			return new HumidityViewHolder(view);
		}


		@Override
		public int getItemCount() {
			return 7;
		}
		@Override
        public int getItemViewType(int rowIndex) {
            return 0;
        }
	}

	/**
	 * Both charts are translated by the negative scroll offset in pixels, so scrolling the strip
	 * by 120 px draws the charts shifted 120 px left.
	 */
	class HumidityScrollListener extends RecyclerView.OnScrollListener {

		@Override
		public void onScrolled(RecyclerView recyclerView, int scrollX, int scrollY) {
			{
				hourlyChart
						.setDrawTranslateX(-recyclerView
								.computeHorizontalScrollOffset());
				precipitationChart.setDrawTranslateX(-recyclerView
						.computeHorizontalScrollOffset());
			}
		}

	}
}
