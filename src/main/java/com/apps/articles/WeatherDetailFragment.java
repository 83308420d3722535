/*
 * Shows a four-day forecast for the city selected in AppState, plus AdMob and Facebook ad views.
 * onCreateView builds the views, then either binds the forecast cached in ForecastRepository at
 * once or posts a request with Ion when none is cached, and starts ads unless banners are off.
 * bindForecast fills four columns of day, night and date text through describeForecastPeriod and
 * formatDayDate, then stops the activity's progress spinner. The forecast field and fontSize are
 * shared state: a font-size preference change rebinds the stored forecast at the new size.
 * setupAds loads from whichever network has fewer recorded loads.
 */
package com.apps.articles;

import android.app.Fragment;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apps.util.DayNameTranslator;
import com.apps.util.ServiceLocator;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.seltevex.MeteoMaroc;
import com.seltevex.germanyweather.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.UrlEncodedBuilder;
import com.koushikdutta.ion.builder.LoadBuilder;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.builder.FutureBuilder;
import com.koushikdutta.ion.builder.RequestBuilder;
import app.weather.AdConfig;
import app.weather.AdNetwork;
import app.weather.AppState;
import app.weather.DayPeriod;
import app.weather.ForecastController;
import app.weather.ForecastDay;
import app.weather.ForecastEntry;
import app.weather.ForecastRepository;
import app.weather.MapMarker;

public class WeatherDetailFragment extends Fragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * AdMob medium rectangle placed in adviewLayout; setupAds loads it only when AdMob is chosen.
     */
    AdView adView;
    View rootView;
    boolean adsRequested = false;
    private String defaultText = "";
    private String cachedText = "";
    /**
     * Text size in sp for the day and night lines; date headers use 5 more.
     */
    private int fontSize = 20;
    /**
     * Last marker bound, null until the repository or the request supplies one.
     * describeForecastPeriod reads this field rather than its marker argument.
     */
    MapMarker forecast;
    Typeface typeface;
    /**
     * Created by setupAds and added to container whichever network is chosen.
     */
    com.facebook.ads.AdView facebookAdView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.enhanceddetailweatherlayout, container, false);

        // The spinner stays on until bindForecast runs with the fragment attached.
        getActivity().setProgressBarIndeterminateVisibility(true);
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "RobotoR.ttf");

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // An absent key keeps the field's starting value of 20.
        fontSize = preferences.getInt("moobilesoftarticlefontsize", fontSize);
        // From here on, a font-size change calls onSharedPreferenceChanged, which rebinds the
        // text.
        preferences.registerOnSharedPreferenceChangeListener(this);

        ServiceLocator locator = ServiceLocator.instance;
        AppState appState = (AppState) ServiceLocator.get(ForecastController.class.getName());
        TextView cityNameView = (TextView) rootView.findViewById(R.id.cityname);
        cityNameView.setText(appState.getDisplayedCity());

        int cityId = appState.getCityId();
        ServiceLocator locator1 = ServiceLocator.instance;
        ForecastRepository forecastRepository = (ForecastRepository) ServiceLocator.get(ForecastRepository.class.getName());
        // Null means nothing is stored for this city, which sends the request below.
        forecast = forecastRepository.getMarkerAt(cityId);

        if (forecast == null) {
            Map params = appState.getLocalizedNames();
            // The request carries the localized names from AppState, plus the city id as both id
            // and cityid, and the forecast key as api.
            params.put("id", Arrays.asList(Integer.toString(cityId)));
            params.put("api", Arrays.asList(ForecastController.cityForecastKey));
            params.put("cityid", Arrays.asList(Integer.toString(cityId)));
            LoadBuilder<Builders.Any.B> request = Ion.with(MeteoMaroc.getAppContext());
            request.load("POST",((ForecastController) appState).indexStoreUrl);
            // The one builder object is cast to each builder interface in turn, so the method, the
            // timeout and the form body all configure the same POST. The timeout is 10000 ms,
            // which is ten seconds.
            RequestBuilder timeoutBuilder = (Builders.Any.B) request;
            timeoutBuilder.setTimeout(10000);
            UrlEncodedBuilder bodyBuilder = (Builders.Any.B) timeoutBuilder;
            // The reply is parsed with ForecastsTypeToken and handed to ForecastsCallback along
            // with the city id. Until something binds a marker, forecast stays null.
            bodyBuilder.setBodyParameters(params);
            ((FutureBuilder) bodyBuilder).as(new ForecastsTypeToken(this)).setCallback(new ForecastsCallback(this,cityId));
        } else {
            bindForecast(forecast);
        }

        AdConfig adConfig = appState.getPreferences();

        adView = new AdView(MeteoMaroc.getAppContext());
        adView.setAdSize(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE);
        FrameLayout layout = (FrameLayout) rootView.findViewById(R.id.adviewLayout);
        layout.addView(adView);
        // container must be set before setupAds runs, since setupAds adds the Facebook view to it.
        this.container = (LinearLayout) rootView.findViewById(R.id.banner_container);
        // A non-empty rest banner id from AdConfig wins. A null config, null id or empty id falls
        // back to the bundled string resource.
        if(adConfig != null && adConfig.getRestBanner() != null && !"".equals(adConfig.getRestBanner())){
            adView.setAdUnitId(adConfig.getRestBanner());
        } else {
            adView.setAdUnitId(getString(R.string.ad_article_top_rectangle_bloc_id_admob));
        }

        // With banners turned off the AdMob view is hidden and neither network is asked for an
        // ad.
        if(!appState.isBannersEnabled()){
            adView.setVisibility(View.GONE);
        } else {
            setupAds();
        }

        return rootView;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        // The new value is stored and the forecast bound again, so the views on screen follow it.
        if("moobilesoftarticlefontsize".equals(key))
        {
            fontSize = sharedPreferences.getInt("moobilesoftarticlefontsize", 16);
            // If no forecast has arrived yet, bindForecast returns at its null check, so only
            // fontSize changes. The default here is 16 rather than 20.
            bindForecast(forecast);
        }

    }

    
    /**
     * Runs only with ads enabled and when AppState matches this city for the forecast key. It
     * saves the city, then reads the Firestore document named by the city id from the collection
     * named by that key, and gives the result to ForecastsListener.
     */
    void syncCityToFirestore(int cityId) {
        ServiceLocator locator = ServiceLocator.instance;
        AppState appState = (AppState) ServiceLocator.get(ForecastController.class.getName());
        if (appState.isAdsEnabled() && appState.matchesCity(ForecastController.cityForecastKey, cityId)) {
            appState.saveCity(ForecastController.cityForecastKey, cityId);
            com.google.firebase.firestore.FirebaseFirestore.getInstance()
                    .collection(ForecastController.cityForecastKey)
                    .document(String.valueOf(cityId))
                    .get()
                    .addOnCompleteListener(new ForecastsListener(this));
        }
    }

    
    /**
     * Gives the sentence for one day and period, or an empty string when the forecast, the day's
     * label or that period's entry is missing.
     */
    private String describeForecastPeriod(MapMarker marker, ForecastDay day, DayPeriod period) {
        ServiceLocator locator = ServiceLocator.instance;
        AppState appState = (AppState) ServiceLocator.get(ForecastController.class.getName());
        if (forecast == null || forecast.findLabel(day) == null) return "";
        ForecastEntry block = forecast.findLabel(day).getEntry(period);
        if (block == null) return "";

        // Noon text passes the morning temperature as the second temperature, so a day without a
        // MORNING entry gives "".
        if (DayPeriod.NOON.equals(period) && forecast.findLabel(day).getEntry(DayPeriod.MORNING) != null) {
            return com.apps.util.DayNameTranslator.describe(
                    block.getCondition(),
                    block.getTempHigh(),
                    forecast.findLabel(day).getEntry(DayPeriod.MORNING).getTempHigh(),
                    block.getSpeed(),
                    block.getWindDirection(),
                    "12:00:00", "EN");
        } else if (DayPeriod.NIGHT.equals(period)
                && forecast.findLabel(DayNameTranslator.nextDay(day)) != null
                && forecast.findLabel(DayNameTranslator.nextDay(day)).getEntry(DayPeriod.NIGHT) != null) {
            // Night text pairs this night's high with the night high of the day after. If that
            // day's label or its NIGHT entry is missing, the method falls through to the empty
            // result.
            return com.apps.util.DayNameTranslator.describe(
                    block.getCondition(),
                    block.getTempHigh(),
                    forecast.findLabel(DayNameTranslator.nextDay(day)).getEntry(DayPeriod.NIGHT).getTempHigh(),
                    block.getSpeed(),
                    block.getWindDirection(),
                    "00:00:00", "EN");
        }
        // Also the result for any period other than NOON and NIGHT.
        return "";
    }

    /**
     * Ignores null, so a pending load leaves the views untouched. The assignment to forecast must
     * come before the describe calls, because they read the field.
     */
    void bindForecast(MapMarker marker) {

        ServiceLocator locator = ServiceLocator.instance;
        AppState appState = (AppState) ServiceLocator.get(ForecastController.class.getName());
        if(marker == null)
            return;
        forecast = marker;

        DayPeriod noon = DayPeriod.NOON;
        String day = describeForecastPeriod(marker, ForecastDay.DAY_ONE , noon);

        TextView dayView = (TextView) rootView.findViewById(R.id.day1day);
        dayView.setText(day);
        dayView.setTypeface(typeface);
        dayView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);


        DayPeriod night = DayPeriod.NIGHT;

        // Each column pairs that day's noon with the next day's night: column 1 shows DAY_ONE noon
        // and DAY_TWO night, and column 4 reaches DAY_FIVE.
        String night1 = describeForecastPeriod(marker, ForecastDay.DAY_TWO, night);

        TextView nightView = (TextView) rootView.findViewById(R.id.day1night);
        nightView.setText(night1);
        nightView.setTypeface(typeface);
        nightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

        TextView dateView = (TextView) rootView.findViewById(R.id.day1date);
        dateView.setTypeface(typeface);
        // Date headers are 5 sp larger than the body text.
        dateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize + 5);

        // getResources needs an attached fragment, so a detached fragment skips only the header
        // text; the other views still get their text and styling.
        if(isAdded()) {
            String day1 = com.apps.util.DayNameTranslator.dayName(ForecastDay.DAY_ONE, appState.getTitle());
            // The header is the day name's first three letters, upper-cased and translated,
            // followed by the title date shifted by this column's offset: 0 here, and 1 to 3 for
            // the later columns.
            dateView.setText(com.apps.util.DayNameTranslator.translate(day1.substring(0, 3).toUpperCase(), getResources()) + " " + formatDayDate(appState.getTitle(), 0));
        }

        day = describeForecastPeriod(marker, ForecastDay.DAY_TWO , noon);

        dayView = (TextView) rootView.findViewById(R.id.day2day);
        dayView.setText(day);
        dayView.setTypeface(typeface);
        dayView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

        night1 = describeForecastPeriod(marker, ForecastDay.DAY_THREE, night);

        nightView = (TextView) rootView.findViewById(R.id.day2night);
        nightView.setText(night1);
        nightView.setTypeface(typeface);
        nightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

        dateView = (TextView) rootView.findViewById(R.id.day2date);
        dateView.setTypeface(typeface);
        dateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize + 5);

        if(isAdded()) {
            String day2 = com.apps.util.DayNameTranslator.dayName(ForecastDay.DAY_TWO, appState.getTitle());
            dateView.setText(com.apps.util.DayNameTranslator.translate(day2.substring(0, 3).toUpperCase(), getResources()) + " "  + formatDayDate(appState.getTitle(), 1));
        }

        day = describeForecastPeriod(marker, ForecastDay.DAY_THREE , noon);

        dayView = (TextView) rootView.findViewById(R.id.day3day);
        dayView.setText(day);
        dayView.setTypeface(typeface);
        dayView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

        night1 = describeForecastPeriod(marker, ForecastDay.DAY_FOUR , night);

        nightView = (TextView) rootView.findViewById(R.id.day3night);
        nightView.setText(night1);
        nightView.setTypeface(typeface);
        nightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

        dateView = (TextView) rootView.findViewById(R.id.day3date);
        dateView.setTypeface(typeface);
        dateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize + 5);

        if(isAdded()) {
            String day3 = com.apps.util.DayNameTranslator.dayName(ForecastDay.DAY_THREE, appState.getTitle());
            dateView.setText(com.apps.util.DayNameTranslator.translate(day3.substring(0, 3).toUpperCase(), getResources()) + " " + formatDayDate(appState.getTitle(), 2));
        }

        day = describeForecastPeriod(marker, ForecastDay.DAY_FOUR , noon);

        dayView = (TextView) rootView.findViewById(R.id.day4day);
        dayView.setText(day);
        dayView.setTypeface(typeface);
        dayView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

        night1 = describeForecastPeriod(marker, ForecastDay.DAY_FIVE , night);

        nightView = (TextView) rootView.findViewById(R.id.day4night);
        nightView.setText(night1);
        nightView.setTypeface(typeface);
        nightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

        dateView = (TextView) rootView.findViewById(R.id.day4date);
        dateView.setTypeface(typeface);
        dateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize + 5);

        if(isAdded()) {
            String day4 = com.apps.util.DayNameTranslator.dayName(ForecastDay.DAY_FOUR, appState.getTitle());
            dateView.setText(com.apps.util.DayNameTranslator.translate(day4.substring(0, 3).toUpperCase(), getResources()) + " " + formatDayDate(appState.getTitle(), 3));
        }

        // The forecast is on screen, so the spinner started in onCreateView stops.
        if(isAdded()) {
            getActivity().setProgressBarIndeterminateVisibility(false);
        }


    }

    /**
     * Parses date as yyyy-MM-dd and returns the date that many days later, in the same format.
     */
    private String formatDayDate(String date, int day)
    {
        Date date1 = null;
        try {
            date1 = new SimpleDateFormat(
                    "yyyy-MM-dd", Locale.ENGLISH).parse(date);
        } catch (ParseException e) {
            // On a parse failure, date1 stays null and the getTime call below throws
            // NullPointerException.
            e.printStackTrace();
        }

        // The offset uses int arithmetic: day 3 adds 259,200,000 ms, plus 7,200,000 ms for the two
        // hours, and overflow starts at day 25. The extra two hours keep the result on the
        // intended calendar day when a daylight-saving change shortens the span by an hour.
        Date newDate = new Date(date1.getTime()+day*1000*60*60*24 + 1000 * 60 * 60 * 2);

        // Formatting uses the default locale while parsing used English. Both use the default time
        // zone, so the shift is counted in local days.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd");
        return dateFormat.format(newDate);
    }


    /**
     * Needs adView and container set, as onCreateView does before calling it.
     */
    private void setupAds() {
        ServiceLocator locator = ServiceLocator.instance;
        AppState appState = (AppState) ServiceLocator.get(ForecastController.class.getName());
        com.google.android.gms.ads.AdRequest request = appState.getAdRequest();
        facebookAdView = new com.facebook.ads.AdView(getActivity(), "", AdSize.BANNER_HEIGHT_50);

        // Load from whichever network has the lower count
        boolean shouldPrioritizeAdmob = appState
                .countAdLoads(AdNetwork.ADMOB)
                < appState.countAdLoads(AdNetwork.FACEBOOK);

        // Ties go to Facebook: with 4 loads on each network, the comparison is false.
        if (shouldPrioritizeAdmob) {
            adView.setAdListener(new AdViewListener(this));

            if (adView != null) {
                adView.loadAd(request);
            }
        } else {
            if (facebookAdView != null) {
                facebookAdView.setAdListener(new FacebookAdListener(this));
            }
            if (facebookAdView != null) {
                facebookAdView.loadAd();
            }
        }
        // The Facebook view is added in both branches, even when AdMob was chosen.
        container.addView(facebookAdView);
    }

    LinearLayout container;
}
