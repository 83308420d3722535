/*
 * Declares the app-wide state that screens and ad listeners share: language, units, theme, city
 * lists and favourites, the selected forecast day and period, premium and login flags, ad limits,
 * consent and server hosts. Callers such as FacebookInterstitialListener get the implementation
 * from ServiceLocator under ForecastController's class name.
 */
package app.weather;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.seltevex.Direction;
import com.seltevex.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.ads.consent.ConsentStatus;
import com.google.gson.JsonArray;
import com.apps.views.DisplayMode;

public interface AppState {

    boolean isBannersEnabled();

    String getLanguage();

    boolean isFirstRun();

    com.apps.views.DisplayMode getMapView();

    String getCityName();

    String getTitle();

    int getUpdateCount();

    String getSubtitle();

    com.google.gson.JsonArray getCityResults();

    int getItemCount();



    /**
     * Pairs with getPeriodFor, which takes the same ForecastDay as its key.
     */
    void setPeriod(ForecastDay day, DayPeriod period);

    /**
     * Listeners are added and removed one object at a time, so removal needs the same instance
     * that was registered.
     */
    void addUpdateListener(UpdateListener listener);

    void removeUpdateListener(UpdateListener listener);

    void setSeason(Season season);

    void setMapView(com.apps.views.DisplayMode mapView);

    void setLanguage(String language);


    void setSelectedDay(ForecastDay day);

    void setServerHost(String host);

    int getDayIndex(ForecastDay day);

    void setUpdateCount(int count);

    void setFirstRun(boolean firstRun);

    /**
     * FacebookInterstitialListener loads this request into the controller's adView after a
     * Facebook interstitial error.
     */
    AdRequest getAdRequest();

    void setBannersEnabled(boolean enabled);

    boolean isMetric();

    MainActivity getMainActivity();

    boolean isAdsEnabled();

    ForecastDay getCurrentDay();

    boolean isPremium();

    MapMarker getSelectedMarker();

    Map<String, List<String>> getLocalizedNames();

    boolean isDarkMode();

    int getTemperatureUnit();

    List<String> getFavoriteCities();

    boolean isLoggedIn();

    int getPopupTitleColor();

    SpeedUnit getUnits();

    String getTimeZone();

    int getPopupColor();

    int getPageIndex();

    ForecastDay getSelectedPeriod();

    String getAdOrder();

    String getCountryCode();

    JsonArray getCityList();

    int getMaxBackPress();

    int getMaxAds();

    ConsentStatus getConsentStatus();

    com.google.android.gms.ads.InterstitialAd getInterstitialAd();

    String getPremiumCodeValue();

    int getMaxInterstitials();

    String getPremiumCode();

    boolean isAlertDisplayed();

    boolean isAdEnabled();

    void initAds();

    /**
     * Cities are addressed by a type string plus an integer key, and saveCity and matchesCity take
     * the same pair.
     */
    void removeCity(String cityType, int cityKey);

    int getStartHour();

    ValueKind getTheme();

    void setPremium(boolean premium);

    String getDisplayedCity();

    void setUserId(String userId);

    void setLoggedIn(boolean loggedInFlag);

    /**
     * Counterpart of setPreferences; both use AdConfig.
     */
    AdConfig getPreferences();

    /**
     * Counts ad loads separately for each AdNetwork, as countEvents does for each TrackingEvent.
     */
    int countAdLoads(AdNetwork network);

    void setCityId(int cityId);

    View getDayView(ForecastDay day);

    void setFavoriteDisplay(boolean display);

    void setAnimatedIcons(boolean isAnimated);

    void setSearchQuery(String str);

    void setTemperatureUnit(int val);

    void setBackPressInterstitialEnabled(boolean enabled);

    void setLocationEnabled(boolean value);

    void setPremiumCode(String premiumCodeValue);

    void setUserToken(String userToken);

    void setWorldArticles(JsonArray metaData);

    void setAllCities(JsonArray metaData);

    void setFavoriteCities(JsonArray metaData);

    void setStartHour(int hour);

    void setMapZoom(int zoom);

    void setNotifications(boolean notify);

    void setCurrentCity(String city);

    void setDisplayedCity(String city);

    boolean isForceRefresh();

    void setDynamicTheme(boolean dynamicTheme);

    void setCityList(JsonArray cityMetaData);

    JsonArray getCurrentCities();

    void setAdOrder(String code);

    void setDescription(String description);

    void setRefreshEnabled(boolean value);

    void setFavoriteFlag(boolean enabled);

    boolean isLocationEnabled();

    ArrayList<CityDetails> getCityItems();

    boolean matchesCity(String cityType, int cityKey);

    void saveCity(String cityType, int cityKey);

    int getStartHourLimit();

    void setForecastDay(ForecastDay day);

    void setMaxBackPress(int count);

    /**
     * Counterpart of getMainActivity, which takes no argument.
     */
    void attachActivity(MainActivity activity);

    void setRefreshInterval(long interval);

    void setFavoriteCityList(List<String> cities);

    void setPreferences(AdConfig adConfig);

    void setAdmobInterstitialEnabled(boolean enabled);

    DayPeriod getPeriodFor(ForecastDay day);

    void setTemperatureKind(ValueKind temperatureUnit);

    void setWindUnit(SpeedUnit windUnit);

    void setLastUpdate(long value);

    int getCount();

    /**
     * Reading the main server needs a Context, as does saveServers, which takes both a main and an
     * alt host; setServerHost sets a host without one.
     */
    String getMainServer(Context context);

    void saveServers(Context context, String main, String alt);

    /**
     * Consent is set as a ConsentStatus and read back through getConsentStatus; whether the
     * request is in the EEA is set on its own through setRequestInEea.
     */
    void setConsentStatus(ConsentStatus status);

    int handleEvent(TrackingEvent event, Intent intent, Activity menuActivity);

    int countEvents(TrackingEvent countingEvent);

    int getCityId();

    boolean isVisible();

    Direction getAdapter();

    boolean isLoaded();

    boolean isEnabled();

    void setAdUnitId(String adUnitId);

    void setNotifyEnabled(boolean enabled);

    boolean isLocationAllowed();

    Season getCurrentSeason();

    JsonArray getWorldArticles();

    void setRequestInEea(boolean inEea);

    boolean isAdsSettingsVisible();
}
