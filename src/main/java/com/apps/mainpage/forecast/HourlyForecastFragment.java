/*
 * Shows one city's hourly forecast as a temperature chart above a horizontal list, with a sunrise
 * row and a sunset row inserted among the hourly entries. onCreateView reads the city id from the
 * arguments and uses the repository's cached MapMarker when it has entries; otherwise it POSTs to
 * the controller's URL through Ion. HourlyForecastCallback, and on failure FirestoreListener, both
 * end in showHourlyData. That method stores the forecast and turns the day/night transitions into
 * list positions, which the adapter uses to map rows back to entries. Scrolling the list moves the
 * chart by the same offset.
 */
package com.apps.mainpage.forecast;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.koushikdutta.ion.builder.LoadBuilder;
import com.koushikdutta.ion.builder.UrlEncodedBuilder;
import com.koushikdutta.ion.Ion;

import com.apps.mainpage.BaseWidget;
import com.apps.util.DayNameTranslator;
import com.apps.util.ServiceLocator;
import com.apps.views.AdvancedHourlyChartView;
import com.seltevex.MeteoMaroc;
import com.seltevex.germanyweather.R;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.weather.AppState;
import app.weather.DayPeriod;
import app.weather.ForecastController;
import app.weather.ForecastEntry;
import app.weather.ForecastRepository;
import app.weather.MapMarker;
import app.weather.MarkerCollection;

public class HourlyForecastFragment extends BaseWidget {
    /**
     * List positions of the sunrise and sunset rows. showHourlyData replaces these starting values
     * once data arrives, and the adapter treats any position equal to one of them as a sun row.
     */
    int sunriseIndex = 5;
    int sunsetIndex = 15;
    int extraHeight = 0;
    MapMarker hourlyForecast;
    AdvancedHourlyChartView hourlyChart;
    HourlyAdapter adapter;
    private String cityName;
    int cityId;
    private View rootView;

    /**
     * Finds the first DAY entry followed by a NIGHT entry and returns the index of that NIGHT
     * entry; e.g. periods DAY, DAY, NIGHT give 2. A null forecast, fewer than two entries or no
     * such change gives 0.
     */
    private int findSunsetIndex(MapMarker forecast) {
        if (forecast != null) {
            for(int index = 0; index < forecast.getMarkers().size() - 1; ++index) {
                if (DayPeriod.DAY.equals(((ForecastEntry)forecast.getMarkers().get(index)).getPeriod()) && DayPeriod.NIGHT.equals(((ForecastEntry)forecast.getMarkers().get(index + 1)).getPeriod())) {
                    return index + 1;
                }
            }
        }

        return 0;
    }

    /**
     * Mirror of findSunsetIndex for the change from NIGHT to DAY: NIGHT, DAY gives 1, and no
     * change gives 0.
     */
    private int findSunriseIndex(MapMarker forecast) {
        if (forecast != null) {
            for(int index = 0; index < forecast.getMarkers().size() - 1; ++index) {
                if (DayPeriod.NIGHT.equals(((ForecastEntry)forecast.getMarkers().get(index)).getPeriod()) && DayPeriod.DAY.equals(((ForecastEntry)forecast.getMarkers().get(index + 1)).getPeriod())) {
                    return index + 1;
                }
            }
        }

        return 0;
    }

    void showHourlyData(MapMarker forecast) {
        // Network and Firestore callbacks can arrive after the fragment has been removed; isAdded
        // keeps them from touching the chart and adapter while detached.
        if (this.isAdded()) {
            AppState dataManager = (AppState) ServiceLocator.get(ForecastController.class.getName());
            List entries = forecast.getMarkers();
            int count = entries.size();
            // With no entries, the previous chart and list are left as they are.
            if (count > 0) {
                float[] secondaryValues = new float[count];
                String[] secondaryLabels = new String[count];
                float[] temperatures = new float[count];
                String[] temperatureLabels = new String[count];

                int index;
                for(index = 0; index < count; ++index) {
                    secondaryValues[index] = 0.0F;
                    secondaryLabels[index] = "";
                    // Only the high temperature is charted. Its label is the value cast to int,
                    // which truncates toward zero, so 12.8 becomes "12" and -2.7 becomes "-2".
                    temperatures[index] = ((ForecastEntry)entries.get(index)).getTempHigh();
                    temperatureLabels[index] = String.valueOf((int)temperatures[index]);
                }

                float[] sorted = temperatures.clone();
                Arrays.sort(sorted);
                float lowest = sorted[0];
                float highest = sorted[sorted.length - 1];
                sorted = temperatures.clone();
                Arrays.sort(sorted);
                // The chart gets the span and the minimum of the temperatures; e.g. 12, 15 and 9
                // give a span of 6 above a base of 9.
                float rangeLow = sorted[0];
                float rangeHigh = sorted[sorted.length - 1];
                hourlyForecast = forecast;
                sunsetIndex = this.findSunsetIndex(forecast);
                sunriseIndex = this.findSunriseIndex(forecast);
                // The later of the two extra rows is shifted by the earlier one.
                index = Math.max(sunsetIndex, sunriseIndex);
                // Example: sunset 2 and sunrise 6 become 2 and 7, because the sunset row inserted
                // at 2 pushes every later entry down one place. When both are 0 the sunset check
                // wins, giving sunset 1 and sunrise 0.
                if (index == sunsetIndex) {
                    ++sunsetIndex;
                } else {
                    ++sunriseIndex;
                }

                // The chart receives the adjusted list positions so its markers line up with the
                // sun rows in the list.
                hourlyChart.setData(temperatures, secondaryValues, temperatureLabels, secondaryLabels, highest - rangeLow, rangeLow, true, true, sunsetIndex, sunriseIndex);
                adapter.notifyDataSetChanged();
                hourlyChart.startAnimation();
            }
        }
    }

    /**
     * Runs only when the controller reports ads enabled and matchesCity holds for this id.
     * saveCity is called before the asynchronous read, whose result reaches FirestoreListener. The
     * document id is the city id as a decimal string, in the collection named by
     * cityHourlyForecastKey.
     */
    void loadForecastFromFirestore(int id) {
        AppState dataManager = (AppState) ServiceLocator.get(ForecastController.class.getName());
        if (dataManager.isAdsEnabled() && dataManager.matchesCity(ForecastController.cityHourlyForecastKey, id)) {
            dataManager.saveCity(ForecastController.cityHourlyForecastKey, id);
            com.google.firebase.firestore.FirebaseFirestore.getInstance().collection(ForecastController.cityHourlyForecastKey).document(String.valueOf(id)).get().addOnCompleteListener(new FirestoreListener(this));
        }
    }

    @Override
    public int getExtraHeight() {
        return extraHeight;
    }

    @Override
    public String getWidgetName() {
        return getString(R.string.hour_by_hour_widget_name);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.widget_hourlyforecast, container, false);
        MeteoMaroc.getAppContext().getResources().getDisplayMetrics();

        hourlyChart = (AdvancedHourlyChartView)rootView.findViewById(R.id.hourlyChartV);
        RecyclerView recyclerView = (RecyclerView)rootView.findViewById(R.id.hourlyRv);
        recyclerView.addItemDecoration(new DividerItemDecoration(this.getContext(), DividerItemDecoration.HORIZONTAL));
        adapter = new HourlyAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(MeteoMaroc.getAppContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new HourlyForecastFragment.HourlyScrollListener());
        MarkerCollection repository = (ForecastRepository) ServiceLocator.get(ForecastRepository.class.getName());
        AppState dataManager = (AppState) ServiceLocator.get(ForecastController.class.getName());
        // The arguments must be set before the view is created, as TileWidget.attachFragment does;
        // a missing KEY_CITY_ID reads as 0.
        cityName = this.getArguments().getString("KEY_CITY_DISPLAYED_NAME");
        cityId = this.getArguments().getInt("KEY_CITY_ID");
        MapMarker cached = repository.getMarkerAt(cityId);
        // A cached forecast with entries is shown at once, and no request is made.
        if (cached != null && !cached.getMarkers().isEmpty()) {
            this.showHourlyData(cached);
        } else {
            Map params = dataManager.getLocalizedNames();
            // The city id goes into the form body twice, as id and as cityid, next to the api key.
            // These entries are put into the map that getLocalizedNames returns.
            params.put("id", Arrays.asList(new String[]{Integer.toString(cityId)}));
            params.put("api", Arrays.asList(new String[]{ForecastController.cityHourlyForecastKey}));
            params.put("cityid", Arrays.asList(new String[]{Integer.toString(cityId)}));
            LoadBuilder<com.koushikdutta.ion.builder.Builders.Any.B> request = Ion.with(MeteoMaroc.getAppContext());
            // The casts below only switch between Ion's builder interfaces on the same request
            // object. They add a 10000 ms timeout and the form-encoded body before the typed
            // response is requested.
            request.load("POST", ((ForecastController) dataManager).indexStoreUrl);
            com.koushikdutta.ion.builder.RequestBuilder timedRequest = (com.koushikdutta.ion.builder.Builders.Any.B) request;
            timedRequest.setTimeout(10000);
            UrlEncodedBuilder bodyRequest = (com.koushikdutta.ion.builder.Builders.Any.B) timedRequest;
            bodyRequest.setBodyParameters(params);
            ((com.koushikdutta.ion.builder.FutureBuilder) bodyRequest).as(new HourlyLoader(this)).setCallback(new HourlyForecastCallback(this, dataManager));
        }

        return rootView;
    }

    class HourlyScrollListener extends RecyclerView.OnScrollListener {
        public HourlyScrollListener() {
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // The chart is shifted left by exactly the list's horizontal scroll offset, so each
            // chart column stays above its row.
            hourlyChart.setDrawTranslateX(-recyclerView.computeHorizontalScrollOffset());
        }
    }

    class HourlyViewHolder extends RecyclerView.ViewHolder  {
        ImageView iconView;
        TextView hourText;
        TextView labelText;
        ImageView conditionIcon;
        TextView dayText;
        TextView conditionText;

        public HourlyViewHolder(View itemView) {
            super(itemView);
            // Every row type uses this holder. findViewById returns null for views that a row's
            // layout lacks, and each bind branch touches only the views of its own row type.
            conditionIcon = (ImageView)itemView.findViewById(R.id.conditionIv);
            dayText = (TextView)itemView.findViewById(R.id.dayTv);
            conditionText = (TextView)itemView.findViewById(R.id.conditiontext);
            iconView = (ImageView)itemView.findViewById(R.id.icon);
            hourText = (TextView)itemView.findViewById(R.id.hour);
            labelText = (TextView)itemView.findViewById(R.id.text);
        }
    }

    class HourlyAdapter extends RecyclerView.Adapter<HourlyViewHolder> {
        HourlyAdapter() {
        }

        @Override
        public void onBindViewHolder(HourlyViewHolder holder, int position) {
            AppState dataManager = (AppState) ServiceLocator.get(ForecastController.class.getName());
            // Sun rows show a fixed icon and label. The time text comes from the forecast's
            // description for sunrise and from its tag for sunset.
            if (getItemViewType(position) == 1) {
                holder.iconView.setImageResource(R.drawable.sunriseicon);
                holder.labelText.setText(HourlyForecastFragment.this.getString(R.string.sunrise_string));
                if (hourlyForecast != null) {
                    holder.hourText.setText(hourlyForecast.getDescription());
                }
            } else if (getItemViewType(position) == 2) {
                holder.iconView.setImageResource(R.drawable.sunseticon);
                holder.labelText.setText(HourlyForecastFragment.this.getString(R.string.sunset_string));
                if (hourlyForecast != null) {
                    holder.hourText.setText(hourlyForecast.getTag());
                }
            } else if (hourlyForecast != null) {
                // Rows after the sunrise/sunset items are shifted by the items inserted before them.
                int entryIndex;
                // Rows before the first sun row map straight to entries, rows between the two sun
                // rows are one entry behind, and rows after both are two behind. With sunset 2 and
                // sunrise 7, row 5 shows entry 4 and row 9 shows entry 7.
                if (position < Math.min(sunriseIndex, sunsetIndex)) {
                    // The second argument selects the day icon for any period other than NIGHT.
                    holder.conditionIcon.setImageResource(DayNameTranslator.getConditionIcon(((ForecastEntry)hourlyForecast.getMarkers().get(position)).getCondition(), ((ForecastEntry)hourlyForecast.getMarkers().get(position)).getPeriod() != DayPeriod.NIGHT));
                    // The entry index is printed as a two-digit hour, e.g. 7 gives "07:00".
                    holder.dayText.setText(String.format("%02d", ((ForecastEntry)hourlyForecast.getMarkers().get(position)).getEntryIndex()) + ":00");
                    holder.conditionText.setText(DayNameTranslator.getConditionText(((ForecastEntry)hourlyForecast.getMarkers().get(position)).getCondition(), "EN"));
                } else if (position > Math.min(sunriseIndex, sunsetIndex) && position < Math.max(sunriseIndex, sunsetIndex)) {
                    ImageView icon = holder.conditionIcon;
                    entryIndex = position - 1;
                    icon.setImageResource(DayNameTranslator.getConditionIcon(((ForecastEntry)hourlyForecast.getMarkers().get(entryIndex)).getCondition(), ((ForecastEntry)hourlyForecast.getMarkers().get(entryIndex)).getPeriod() != DayPeriod.NIGHT));
                    holder.dayText.setText(String.format("%02d", ((ForecastEntry)hourlyForecast.getMarkers().get(entryIndex)).getEntryIndex()) + ":00");
                    holder.conditionText.setText(DayNameTranslator.getConditionText(((ForecastEntry)hourlyForecast.getMarkers().get(entryIndex)).getCondition(), "EN"));
                } else if (position > Math.max(sunriseIndex, sunsetIndex)) {
                    ImageView icon = holder.conditionIcon;
                    entryIndex = position - 2;
                    icon.setImageResource(DayNameTranslator.getConditionIcon(((ForecastEntry)hourlyForecast.getMarkers().get(entryIndex)).getCondition(), ((ForecastEntry)hourlyForecast.getMarkers().get(entryIndex)).getPeriod() != DayPeriod.NIGHT));
                    holder.dayText.setText(String.format("%02d", ((ForecastEntry)hourlyForecast.getMarkers().get(entryIndex)).getEntryIndex()) + ":00");
                    holder.conditionText.setText(DayNameTranslator.getConditionText(((ForecastEntry)hourlyForecast.getMarkers().get(entryIndex)).getCondition(), "EN"));
                }
            }

        }

        @Override
        public int getItemViewType(int position) {
            // sunriseIndex is tested first, but the starting values differ and the shift in
            // showHourlyData always leaves the two indices different.
            if (position == sunriseIndex) {
                return 1;
            } else {
                return position == sunsetIndex ? 2 : 0;
            }
        }

        @Override
        public HourlyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView;
            if (viewType == 1) {
                // Both sun rows share one layout and differ only in their background drawable.
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hourly_sunsetrise_item, parent, false);
                itemView.setBackgroundResource(R.drawable.colored_rectangle_sunrise);
                return new HourlyForecastFragment.HourlyViewHolder(itemView);
            } else if (viewType == 2) {
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hourly_sunsetrise_item, parent, false);
                itemView.setBackgroundResource(R.drawable.colored_rectangle_sunset);
                return new HourlyForecastFragment.HourlyViewHolder(itemView);
            }
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.weather_forecast_hourlyhourly_item, parent, false);
            return new HourlyForecastFragment.HourlyViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            int count;
            if (hourlyForecast != null) {
                // Hourly entries plus the sunrise and sunset rows.
                count = hourlyForecast.getMarkers().size() + 2;
            } else {
                // Before any data arrives a fixed count of rows is reported. With hourlyForecast
                // null these rows bind without hour data, though the rows at the starting indices
                // 5 and 15 still show the sun icons and labels.
                count = 27;
            }

            return count;
        }
    }
}
