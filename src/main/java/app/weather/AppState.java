package app.weather;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.seltevex.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Shared view state for the forecast screen, looked up through ServiceLocator under the
 * ForecastController class name, as FacebookInterstitialListener does to fetch the ad request.
 */
public interface AppState {

    Map<String, List<String>> getGroupedValues();

    boolean isInitialized();

    boolean isOnline();

    String getLanguage();

    boolean isUpdating();

    int getPage();

    boolean isExpanded();

    List<String> getTags();

    boolean isFirstRun();

    com.apps.views.DisplayMode getMapView();

    String getCityName();

    int getTab();

    ScreenState getScreenState();

    String getTitle();

    int getDistance();

    int getWidgetId();

    int getUpdateCount();

    ForecastDay getSelectedDay();

    boolean hasState();

    String getSubtitle();

    String getSelectedId();

    /**
     * Raw parsed JSON array of city search results; callers read elements as JSON objects.
     */
    b.b.g.r getCityResults();

    int getItemCount();

    /**
     * Returns an int result for the selection type; the meaning of the value is left to the
     * implementation.
     */
    int onSelection(SelectionType type);

    /**
     * Called with the activity result intent so the implementation can read the chosen item back.
     */
    int onSelectionResult(SelectionType type, Intent intent, Activity activity);

    int getAdIndex(AdProvider provider);

    DayPeriod getPeriod(ForecastDay day);

    String getLocaleName(Context context);

    void setPage(int page);

    void setStartTime(long time);

    void setPeriod(ForecastDay day, DayPeriod period);

    void setDisplaySettings(DisplaySettings settings);

    void addUpdateListener(UpdateListener listener);

    void setSeason(Season season);

    void setCityResults(b.b.g.r results);

    void setMapView(com.apps.views.DisplayMode mapView);

    void setMainActivity(MainActivity mainActivity);

    void setLanguage(String language);

    void setInitialized(boolean initialized);

    /**
     * Tags pair a string with an int value, so the same tag string may be checked, added or
     * removed with different values.
     */
    boolean hasTag(String tag, int value);

    b.b.g.r getCities();

    void setTab(int tab);

    void setEndTime(long time);

    void setSelectedDay(ForecastDay day);

    void setCities(b.b.g.r cities);

    void setCityName(String cityName);

    void addTag(String tag, int value);

    void setOnline(boolean online);

    void setDistance(int distance);

    void refreshDay(ForecastDay day);

    void setNearbyCities(b.b.g.r cities);

    void setTitle(String title);

    void removeTag(String tag, int value);

    void setUpdating(boolean updating);

    boolean isLoading();

    int getSelectedIndex();

    int getDayIndex(ForecastDay day);

    void setWidgetId(int widgetId);

    void setForecastData(b.b.g.r data);

    void setSubtitle(String subtitle);

    void setExpanded(boolean expanded);

    View createDayView(ForecastDay day);

    DisplaySettings getDisplaySettings();

    void setUpdateCount(int count);

    void setSelectedId(String id);

    void setFirstRun(boolean firstRun);

    PageState getPageState();

    void setSelectedIndex(int index);

    void setUnits(String units);

    void setState(boolean state);

    AdRequest getAdRequest();

    void setCountry(String country);

    void setNightMode(boolean nightMode);

    void setPostalCode(String postalCode);

    void setAdsEnabled(boolean enabled);

    boolean isNightMode();

    String getCountry();

    void setLocationName(String name);

    void setMetric(boolean metric);

    boolean isMetric();

    MainActivity getMainActivity();

    boolean isAdsEnabled();

    ArrayList<CityDetails> getCityDetails();

    b.b.g.r getNearbyCities();

    ForecastDay getCurrentDay();

    int getThemeIndex();

    String getUnits();

    boolean isPremium();

    String getPostalCode();

    com.seltevex.AppSettings getAppSettings();

    boolean isNotificationsEnabled();

    boolean isRefreshing();

    Season getSeason();

    MapMarker getSelectedMarker();

    int getRetryCount();

    b.b.g.r getForecastData();
}
