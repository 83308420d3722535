/*
 * Runs the launch sequence, then hands over to MainActivity. onCreate makes sure an install id
 * exists, then starts two parallel waits: the access token against TokenTimeoutTask, and the
 * remote configuration fetch against ConfigFetchListener. Those listeners call back into the
 * package-private methods here. applyRemoteConfig, which runs at most once, writes the remote
 * values into the shared ForecastController and then starts consent, the ad configuration request
 * and the forecast request side by side. The flags record progress for the listener and timer
 * classes, and a single Timer carries every timeout. startMainActivity is guarded by mainStarted,
 * so only its first call opens the main screen; it also cancels that timer.
 */
package com.seltevex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.apps.managers.Forecast;
import com.apps.managers.MapData;
import com.apps.util.ServiceLocator;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentInformation;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.koushikdutta.ion.Ion;
import com.seltevex.germanyweather.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import app.weather.AdConfig;
import app.weather.AppState;
import app.weather.ForecastController;
import app.weather.ForecastRepository;
import app.weather.MapMarker;

/**
 * Launcher: fetches the token and the remote configuration, asks for consent, loads the ad
 * configuration and the forecast data with their fallbacks, shows a start interstitial if one
 * loads, then opens the main screen with the launch intent's action.
 */
public class SplashActivity extends Activity {
    /**
     * Milliseconds, as Timer.schedule takes them. The token wait and the overall splash wait are
     * counted from onCreate, and the consent wait is counted from the moment applyRemoteConfig
     * runs.
     */
    static final long TOKEN_TIMEOUT = 3000, CONSENT_TIMEOUT = 4000, SPLASH_TIMEOUT = 10000;

    /**
     * Package-private progress flags that the listener and timer classes in this package read and
     * set. All of them start false except touchEnabled.
     */
    boolean firestoreDone, mainStarted, adShown, admobFailed, facebookFailed, timeoutReached,
            forceLoad, serverFailed, loadFailed, touchEnabled = true, adsRequested, configFetched;
    String userToken;
    ConsentForm consentForm;
    /**
     * Lets applyRemoteConfig run its body at most once, even when the token, the fetch and the
     * token timeout all reach it.
     */
    private boolean configApplied;
    private com.google.android.gms.ads.InterstitialAd admobInterstitial;
    private com.facebook.ads.InterstitialAd facebookInterstitial;
    /**
     * Holds the token, consent and splash timeouts. Cancelling it in startMainActivity drops every
     * task that has not run yet, so no timeout acts after the handoff.
     */
    private final Timer timer = new Timer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.app_name);
        setContentView(title);
        android.content.SharedPreferences prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(this);
        // The random id is written only when the key is missing, so it stays the same across
        // launches. NewsTest removes this key to get a fresh id on the next launch.
        if (!prefs.contains("germanyusrid")) prefs.edit().putString("germanyusrid", java.util.UUID.randomUUID().toString()).apply();

        // The controller shared through ServiceLocator under its class name. storeForecasts and
        // initAds fetch the same key but cast it to AppState.
        ForecastController api = (ForecastController) ServiceLocator.get(ForecastController.class.getName());
        ConsentInformation consentInfo = ConsentInformation.getInstance(this);
        // The token listener and TokenTimeoutTask both get the controller and the consent
        // information, so whichever comes first can carry on.
        FirebaseAuth.getInstance().getAccessToken(false).addOnCompleteListener(new SplashTokenListener(this, api, consentInfo));
        timer.schedule(new TokenTimeoutTask(this, api, consentInfo), TOKEN_TIMEOUT);

        // The remote defaults are taken from the controller's current values, so a failed fetch
        // leaves those settings as they were. Keys without an entry here, such as "sources" or
        // "npa", fall back to the library's own defaults.
        Map<String, Object> defaults = new HashMap<>();
        defaults.put("firestore", false);
        defaults.put("admobinterstitial", api.isLoaded());
        defaults.put("facebookinterstitial", api.isAdEnabled());
        defaults.put("adorder", api.getAdOrder());
        defaults.put("backpressinterstitial", false);
        defaults.put("firstinterstitial", api.getMaxBackPress());
        defaults.put("nextinterstitial", api.getMaxAds());
        defaults.put("banners", api.isBannersEnabled());
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setDefaults(defaults);
        remoteConfig.fetchAndActivate().addOnCompleteListener(new ConfigFetchListener(this, api, consentInfo));
        // The overall splash timeout is scheduled without waiting for any of the requests above.
        timer.schedule(new SplashTimerTask(this), SPLASH_TIMEOUT);
    }

    /**
     * Sets the controller from the remote configuration (or its defaults), then starts consent,
     * the ad configuration and the forecast data. Runs once, from whichever of the token, the
     * fetch or the token timeout comes last.
     */
    void applyRemoteConfig(ForecastController api, ConsentInformation consentInfo) {
        if (configApplied) return;
        configApplied = true;
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        // New servers are saved only when the remote configuration names a main server. Otherwise
        // the host comes from api.getMainServer without anything new being saved.
        if (!"".equals(config.getString("mainserver"))) {
            api.saveServers(this, config.getString("mainserver"), config.getString("fallbackserver"));
        }
        String host = api.getMainServer(this);
        // The fallback host is read straight from default preferences. It becomes the last source
        // when "sources" lists fewer than three entries.
        String fallbackHost = android.preference.PreferenceManager.getDefaultSharedPreferences(this).getString("fallbackserver", "");
        api.setServerHost(host);
        String sources = config.getString("sources");
        // "sources" is a comma-separated list, and an empty value means the single source host.
        // For example, "A,B" gives the list [A, B], and an empty value with host H gives [H].
        List<String> sourceList = Arrays.asList(("".equals(sources) ? host : sources).split(","));
        api.setFavoriteCityList(sourceList);
        // Each remote key feeds exactly the setter on its line, even where the two names differ.
        // Renaming a key means changing both this block and the defaults in onCreate.
        api.setDynamicTheme(config.getBoolean("firestore"));
        api.setPremiumCode(config.getString("pd"));
        api.setAdmobInterstitialEnabled(config.getBoolean("admobinterstitial"));
        api.setPremium(config.getBoolean("facebookinterstitial"));
        api.setAdOrder(config.getString("adorder"));
        api.setBackPressInterstitialEnabled(config.getBoolean("backpressinterstitial"));
        // getLong is narrowed to int here, so a value beyond the int range wraps around.
        api.setMaxBackPress((int) config.getLong("firstinterstitial"));
        api.setStartHour((int) config.getLong("nextinterstitial"));
        api.setFavoriteFlag(config.getBoolean("npa"));
        api.setBannersEnabled(config.getBoolean("banners"));
        api.setLanguage(config.getString("popuptext"));
        api.setSearchQuery(config.getString("subtitle"));

        consentInfo.requestConsentInfoUpdate(new String[]{getString(R.string.app_name)}, new ConsentUpdateListener(this, api, consentInfo));
        // The consent timeout is started together with the consent request, so a request that
        // never answers cannot stall the launch.
        timer.schedule(new ConsentTimeoutTask(this), CONSENT_TIMEOUT);

        Map<String, List<String>> configParams = api.getLocalizedNames();
        configParams.put("api", Arrays.asList(ForecastController.appConfigurationKey));
        configParams.put("id", Arrays.asList("GermanyWeather"));
        // The ad configuration request sends appConfigurationKey to indexStoreUrl, gives up after
        // 10 s, and is parsed into AdConfig.
        Ion.with(this).load("POST", api.indexStoreUrl).setTimeout(10000).setBodyParameters(configParams)
                .as(AdConfig.class).setCallback(new AdConfigCallback(this, api));

        Map<String, List<String>> params = api.getLocalizedNames();
        params.put("api", Arrays.asList(ForecastController.countryForecastKey));
        params.put("id", Arrays.asList("GermanyWeather"));
        // The first source is asked first; RequestCallback falls back to the next ones.
        String next = sourceList.size() > 1 ? sourceList.get(1) : host;
        // With sources "A,B" the chain is A, then B, then the fallback host. With the single
        // source "A" it is A, then host, then the fallback host.
        String last = sourceList.size() > 2 ? sourceList.get(2) : fallbackHost;
        // A first source of "fst" reads the forecast document from Firestore. FirestoreListener
        // hands the result to the same RequestCallback chain that the HTTP path uses.
        if ("fst".equals(sourceList.get(0))) {
            FirebaseFirestore.getInstance().collection(ForecastController.countryForecastKey).document("GermanyWeather").get()
                    .addOnCompleteListener(new FirestoreListener(new RequestCallback(this, api, next, last, params)));
            // Returning here keeps the HTTP request below from being sent as well.
            return;
        }
        // Any other first source is taken as a host for a plain http POST to /api/indexstore.php,
        // with its reply parsed by SplashRequestAdapter.
        Ion.with(this).load("POST", "http://" + sourceList.get(0) + "/api/indexstore.php").setTimeout(10000)
                .setBodyParameters(params).as(new SplashRequestAdapter(this))
                .setCallback(new RequestCallback(this, api, next, last, params));
    }

    void storeSettings(AdConfig adConfig, AppState appState) {
        appState.setPreferences(adConfig);
    }

    /**
     * Keeps the map data for the country, loads each city's forecast and places its marker, and
     * takes the data's date and hour as the base of the forecast days.
     */
    void storeForecasts(MapData data) {
        ForecastRepository repository = (ForecastRepository) ServiceLocator.get(ForecastRepository.class.getName());
        AppState api = (AppState) ServiceLocator.get(ForecastController.class.getName());
        // The map data is kept under the key "Germany".
        repository.getMapData().put("Germany", data);
        if (data.getForecasts() != null) {
            // A null forecast list skips the markers and still updates the date and hour below.
            // Each forecast's X becomes its marker's alpha and Y its rotation.
            for (Forecast forecast : data.getForecasts()) {
                MapMarker marker = repository.loadForecast(forecast);
                marker.setAlpha(forecast.getX());
                marker.setRotation(forecast.getY());
            }
        }
        // A null date keeps the earlier description, while the hour is always written.
        if (data.getDate() != null) api.setDescription(data.getDate());
        api.setUpdateCount(data.getHour());
    }

    void loadFirestoreServers() {
        FirebaseFirestore.getInstance().collection(ForecastController.appConfigurationKey).document("GermanyWeather").get()
                .addOnCompleteListener(new SplashRemoteConfigListener(this));
    }

    void loadFirestoreIfEnabled() {
        AppState api = (AppState) ServiceLocator.get(ForecastController.class.getName());
        if (api.isAdsEnabled()) {
            // The forecast document is read from Firestore only when isAdsEnabled returns true.
            FirebaseFirestore.getInstance().collection(ForecastController.countryForecastKey).document("GermanyWeather").get()
                    .addOnCompleteListener(new SplashMapDataListener(this));
        }
    }

    /**
     * Loads the start interstitials of the networks that the configuration turns on.
     */
    void initAds() {
        if (adsRequested) return;
        // Keeps a second call from creating and loading a second pair of interstitials.
        adsRequested = true;
        AppState api = (AppState) ServiceLocator.get(ForecastController.class.getName());
        AdConfig adConfig = api.getPreferences();
        // isLoaded switches the AdMob interstitial on and isAdEnabled the Facebook one, the same
        // getters that supplied the "admobinterstitial" and "facebookinterstitial" defaults.
        // Without an ad configuration both ad unit ids are empty.
        if (api.isLoaded()) {
            admobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
            admobInterstitial.setAdUnitId(adConfig != null ? adConfig.getALaunch() : "");
            admobInterstitial.setAdListener(new SplashAdMobListener(this));
            admobInterstitial.loadAd(api.getAdRequest());
        }
        if (api.isAdEnabled()) {
            facebookInterstitial = new com.facebook.ads.InterstitialAd(this, adConfig != null ? adConfig.getFLaunch() : "");
            facebookInterstitial.setAdListener(new SplashInterstitialListener(this));
            facebookInterstitial.loadAd();
        }
    }

    void showInterstitialAd() {
        // The ad is shown only before the main screen has started and only once it has loaded.
        // adShown records that it went up.
        if (!mainStarted && admobInterstitial != null && admobInterstitial.isLoaded()) {
            adShown = true;
            admobInterstitial.show();
        }
    }

    void showBannerOrInterstitial() {
        // Also skipped once the main screen has started. Only the existence of the Facebook
        // interstitial is checked here.
        if (!mainStarted && facebookInterstitial != null) {
            adShown = true;
            facebookInterstitial.show();
        }
    }

    void startMainActivity() {
        if (mainStarted) return;
        mainStarted = true;
        // Cancelled before leaving, so no pending timeout runs after the handoff.
        timer.cancel();
        Intent intent = new Intent(this, MainActivity.class);
        // The launch intent's action is passed on to MainActivity.
        intent.setAction(getIntent().getAction());
        startActivity(intent);
        // Finishing removes the splash screen from the back stack.
        finish();
    }
}
