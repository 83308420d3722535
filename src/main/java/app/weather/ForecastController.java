/*
 * Holds the app's shared runtime state as an AppState: display settings, unit choices, cached JSON
 * lists, ad setup and per-city bookkeeping, and turns changes to that state into UI refreshes.
 * attachActivity must run first, because it stores the activity, builds the interstitial ads and
 * loads saved preferences, and most setters then post an UpdateNotifier to the UI thread through
 * refreshUi, which needs that activity. Later preference edits arrive in onSharedPreferenceChanged
 * and reuse the same setters. The city-list request in setCurrentCity is an Ion POST whose body
 * comes from getLocalizedNames, and handleEvent weighs user events to decide when a back press
 * shows an interstitial instead of going straight to the main map.
 */
package app.weather;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonArray;
import com.koushikdutta.ion.Ion;

import com.apps.util.DayNameTranslator;
import com.apps.util.ServiceLocator;
import com.apps.views.DisplayMode;
import com.facebook.ads.InterstitialAd;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.firebase.firestore.FirebaseFirestore;
import com.seltevex.Direction;
import com.seltevex.MainActivity;
import com.seltevex.MeteoMaroc;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ForecastController implements AppState, SharedPreferences.OnSharedPreferenceChangeListener {

    private String displayedCity = "Riyad";
    private String cityDescription = "";
    String serverId = "92";
    private String premiumCode = "";
    private String selectedArticle = "";
    private String adsHost = "";
    private String userToken;
    private String forecastDate ;
    private String searchText="";
    private String extraText = "";
    private String dataKeyCode = "AAFA";
    private String lastResponse = "";
    private String lastUsedDate ="";
    /**
     * Overwritten in the constructor and in setServerHost; every URL field below is built from
     * whichever host was last assigned.
     */
    private  String serverHost = "ar.weather-server.example";
    public String apiBaseUrl = "http://ar.weather-server.example/api/";

    private Direction currentDirection = Direction.NONE;
    private DisplayMode selectedMode = DisplayMode.WEATHER_CONDITION;
    private MapMarker selectedMarker = null;

    /**
     * Starts as UNKNOWN, so getAdRequest builds non-personalized requests whenever isMetric() is
     * true, until setConsentStatus records PERSONALIZED.
     */
    private com.google.ads.consent.ConsentStatus consentStatus = com.google.ads.consent.ConsentStatus.UNKNOWN ;

    /**
     * Weighted count of user events since the last interstitial: handleEvent and countEvents add 1
     * to 3 per event, and it goes back to 0 each time an interstitial is shown.
     */
    private int backPressCount = 0;
    /**
     * Number of interstitials shown by handleEvent; once it reaches getMaxInterstitials()
     * (maxAds), back presses only navigate.
     */
    private int interstitialCount = 0;
    private int textColor = Color.CYAN;
    private int accentColor = Color.CYAN;
    private int rowLimit = 20;
    private int selectedDayOffset = -1;
    private int facebookType = 1;
    private int admobType = 0;
    private int defaultAdType = 2;
    private int unknownAdType = 0;
    private int selectedCityId;
    private int secondAdType = 1;
    private int thirdAdType = 2;
    /**
     * First-interstitial threshold for backPressCount, read through getMaxBackPress and written by
     * setMaxBackPress.
     */
    private int maxSlots = 3;
    /**
     * Threshold used after the first interstitial (once backPressFlag is true), read through
     * getMaxAds and written by setStartHour.
     */
    private int maxBackPress = 6;
    /**
     * Cap on interstitialCount, read through getMaxInterstitials.
     */
    private int maxAds = 2;
    private boolean favoriteFlag = false;
    private boolean showDataFlag = true;
    private boolean cityAlertsFlag = true;
    private boolean backPressFlag = false;
    private boolean adsLoadedFlag = false;
    private boolean refreshEnabled = true;
    private boolean refreshFlag = false;
    private boolean favorisDisplayed = true;
    private boolean forceRefreshFlag = false;
    private boolean interstitialLoaded = false;
    private boolean animatedIcons = false;
    private boolean locationEnabled =  false;
    private boolean purchasedFlag = false;
    private boolean autoUpdateFlag = true;
    private boolean firstRun = false;
    private boolean  dynamicTheme = false;
    private ValueKind temperatureUnit = ValueKind.C;
    private SpeedUnit windUnit = SpeedUnit.KMPH ;
    private boolean notifyFlag = true;
    private boolean locationAllowed  = true;
    private boolean sendingFlag = false;
    private boolean loadingFlag = false;
    private boolean hasAdFlag = false;
    private  int dayIndex  = 0;
    private  int maxDays = 10;
    private  int defaultDays = 15;
    private  int detailDays = 20;
    private  int cityId = 1;
    private long refreshDelayMs = 30000 ;
    private long lastRefreshTime = 0;
    private boolean startupFlag = true;

    private boolean backPressEnabled = false;
    private boolean trackingEnabled =  false;
    private boolean requestInEea = false;

    private AdConfig adConsentCallback ;
    MainActivity mainActivity;
    com.google.android.gms.ads.InterstitialAd adView;
    InterstitialAd interstitialAd;
    private Intent pendingIntent;

    private String adUnitId = "YOUR_ADMOB_AD_UNIT_ID";
    private int bannerCount = 0;
    private int unusedCount = 0;

    public String indexStoreUrl = "";
    public String commentsListUrl = "";
    public String articleDetailsUrl = "";
    public String weatherDetailUrl  = "";
    public String addCommentUrl = "";
    public String addLikeUrl = "";
    /**
     * Static, so setServerHost on any instance changes this URL for every user of the class.
     */
    public static  String mapsUrl = "";
    public static int fetchCount = 4;

    ArrayList<CityDetails> articleList;
    JsonArray forecastMeta, dayMeta, articleMeta, otherMeta;

    // map maintaining display routine for each weather interface date
    private HashMap<ForecastDay, DayPeriod> dayRoutineMap;
    /**
     * City key to the set of type keys recorded for it by saveCity; matchesCity returns true only
     * for pairs not in this set.
     */
    private HashMap<Integer, Set<String>> keysByCity = new HashMap<>();
    private ForecastDay currentDay = ForecastDay.NONE;

    private Season seasonMode = Season.WINTER;

    private boolean loadedFlag = true;

    ForecastRepository cityStore;

    List<String> favoriteCityList;

    /**
     * Type identifiers sent as the "api" body parameter; countryCitiesKey also names the Firestore
     * collection read in fetchCityDocument. These are static and writable, so a change affects all
     * instances.
     */
    public static String countryForecastKey = "countryforecast";
    public static String countryLocalArticlesKey = "countrylocalarticles";
    public static String countryRegionArticlesKey = "countryregionarticles";
    public static String countryWorldArticlesKey = "countryworldarticles";
    public static String countryCitiesKey = "countrycities";
    public static String cityForecastKey = "cityforecast";
    public static String cityHourlyForecastKey = "cityhourlyforecast";
    public static String appConfigurationKey = "appconfiguration";
    public static String countryAlertsKey = "countryalerts";
    public static String countryTechnicalMapsKey = "countrytechnicalmaps";

    public ForecastController() {

        serverHost = "fr.weather-server.example";
        // Five URLs are built here from the reassigned host; setServerHost rebuilds the same set
        // plus weatherDetailUrl and apiBaseUrl.
        indexStoreUrl = "http://" +  serverHost + "/api/indexstore.php";
        commentsListUrl = "http://" +  serverHost  + "/api/comments/commentslist.php?p=comments214list";
        articleDetailsUrl = "http://" +  serverHost  +"/api/articledetails.php?p=articles58descpt";
        addCommentUrl = "http://" +  serverHost + "/api/comments/addcom.php";
        addLikeUrl = "http://" + serverHost + "/api/likes/add_like.php";
        mapsUrl = "http://" + serverHost + "/api/maps.php";

        // Created here even though the field is declared further down; addUpdateListener and
        // removeUpdateListener depend on it being non-null.
        listeners = new ArrayList<>();
        dayRoutineMap = new HashMap<>();

        // adding all the days here and their default weather interface routine at the weather display start
        dayRoutineMap.put(ForecastDay.DAY_ONE,DayPeriod.NIGHT);
        dayRoutineMap.put(ForecastDay.DAY_TWO,DayPeriod.NIGHT);
        dayRoutineMap.put(ForecastDay.DAY_THREE,DayPeriod.NIGHT);
        dayRoutineMap.put(ForecastDay.DAY_FOUR,DayPeriod.NIGHT);
        dayRoutineMap.put(ForecastDay.DAY_FIVE,DayPeriod.NIGHT);
        dayRoutineMap.put(ForecastDay.DAY_SIX,DayPeriod.NIGHT);
        dayRoutineMap.put(ForecastDay.DAY_SEVEN,DayPeriod.NIGHT);
        // Fetched by class name from the shared ServiceLocator and cast, so a repository must be
        // registered under that name before this constructor runs or the later getMarkerAt calls
        // fail.
        cityStore = (ForecastRepository) ServiceLocator.INSTANCE.get(ForecastRepository.class.getName());
    }

    /**
     * Posts an UpdateNotifier to the UI thread; mainActivity is null until attachActivity, so any
     * setter that refreshes before then throws NullPointerException.
     */
    final void refreshUi() {
        mainActivity.runOnUiThread(new UpdateNotifier(this));
    }

    Collection<UpdateListener> listeners;

    @Override
    public Map<String, List<String>> getLocalizedNames() {
        // Builds the POST body parameters shared by server requests, each value wrapped in a
        // one-element list as Ion's setBodyParameters expects.
        Map<String, List<String>> metaData = new HashMap<>();

        try {
            // getPackageInfo runs before any put, so if it throws, the catch leaves the map empty
            // rather than partly filled.
            PackageManager pm = MeteoMaroc.getAppContext().getPackageManager();
            PackageInfo pInfo = pm.getPackageInfo(MeteoMaroc.getAppContext().getPackageName(), 0);

            metaData.put("pd", Arrays.asList(getPremiumCode()));
            metaData.put("appversion", Arrays.asList(String.valueOf(pInfo.versionCode)));
            metaData.put("applanguage", Arrays.asList("EN"));
            metaData.put("appname", Arrays.asList("GermanyWeather"));
            metaData.put("mapid", Arrays.asList("16"));
            // URL-encoded as UTF-8 before Ion form-encodes the body.
            metaData.put("country", Arrays.asList(URLEncoder.encode("Germany","UTF-8")));
            metaData.put("countryid", Arrays.asList(Integer.toString(15)));
            // userToken stays null until setUserToken is called, so the list then holds one null
            // element.
            metaData.put("token", Arrays.asList(userToken));
        } catch(Exception e) {
            e.printStackTrace();
        }

        return metaData;
    }

    @Override
    public boolean isDarkMode() {
        return adsLoadedFlag;
    }

    @Override
    public boolean isAdsEnabled() {
        // True only when dynamicTheme was set by setDynamicTheme and the device runs an API level
        // above KITKAT (19); this gates the Firestore read in fetchCityDocument.
        return dynamicTheme  && Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT;
    }

    @Override
    public String getLanguage() {
        return lastResponse;
    }

    @Override
    public boolean isFirstRun() {
        return firstRun;
    }

    @Override
    public int getTemperatureUnit() {
        return detailDays;
    }

    @Override
    public boolean isMetric() {
        return favoriteFlag;
    }

    @Override
    public List<String> getFavoriteCities() {
        return favoriteCityList;
    }

    @Override
    public boolean isLoggedIn() {
        return startupFlag;
    }

    @Override
    public DisplayMode getMapView() {
        return selectedMode;
    }

    @Override
    public String getCityName() {
        return cityDescription;
    }

    @Override
    public int getPopupTitleColor() {
        return Color.parseColor("#cc9c162d");
    }

    @Override
    public SpeedUnit getUnits() {
        return windUnit;
    }

    @Override
    public String getTimeZone() {
        return lastUsedDate;
    }

    @Override
    public int getUpdateCount() {
        return selectedDayOffset;
    }

    @Override
    public int getPopupColor() {
        return Color.parseColor("#CC06294A");
    }

    @Override
    public int getPageIndex() {
        return selectedCityId;
    }

    @Override
    public ForecastDay getSelectedPeriod() {
        return selectedPeriod;
    }

    @Override
    public boolean isPremium() {
        return purchasedFlag;
    }

    @Override
    public String getAdOrder() {
        return dataKeyCode;
    }

    @Override
    public String getCountryCode() {
        return selectedArticle;
    }

    @Override
    public JsonArray getCityList() {
        return articleMeta ;
    }

    public int getMaxBackPress() {
        return  maxSlots;
    }

    public int getMaxAds() {
        return maxBackPress;
    }

    public ConsentStatus getConsentStatus() {
        return consentStatus;
    }

    public com.google.android.gms.ads.InterstitialAd getInterstitialAd() {
        return adView;
    }

    public String getPremiumCodeValue() {
        return  adsHost;
    }

    public int getMaxInterstitials() {
        return  maxAds;
    }

    public String getPremiumCode() {
        return premiumCode;
    }

    public boolean isAlertDisplayed() {
        return refreshEnabled;
    }

    public boolean isAdEnabled() {
        return cityAlertsFlag;
    }

    /**
     * initialises the ads service provider and loads up the relevant components for display of ads
     */
    public void initAds() {
        Handler handler = new Handler();

        interstitialAd = new InterstitialAd(mainActivity, "");
        adView = new com.google.android.gms.ads.InterstitialAd(mainActivity);

        // Uses the AppState registered in ServiceLocator under this class's name, not this, for
        // the ad request and ad config.
        AppState applicationState = (AppState) ServiceLocator.INSTANCE.get(ForecastController.class.getName());
        AdRequest adRequest = applicationState.getAdRequest();
        AdConfig config = applicationState.getPreferences();

        // Uses the configured interstitial unit only if it is non-null and non-empty; otherwise it
        // falls back to the placeholder unit string.
        if(config != null && config.getInterstitial() != null && !"".equals(config.getInterstitial())) {
            adView.setAdUnitId(config.getInterstitial());
        } else {
            adView.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID");
        }

        adView.loadAd(adRequest);
        adView.setAdListener(new AdFailedListener(this));

        interstitialAd.setAdListener(new FacebookInterstitialListener(this));

        // The Facebook interstitial loads only when cityAlertsFlag, which setPremium writes, is
        // true.
        if(isAdEnabled()) {
            interstitialAd.loadAd();
        }
    }

    @Override
    public void removeCity(String cityType, int cityKey) {
        // No-op when the key has no set; removing the last type leaves an empty set in keysByCity,
        // and matchesCity treats that the same as no set.
        Set<String> types = keysByCity.get(cityKey);

        if(types != null) {
            types.remove(cityType);
        }
    }

    @Override
    public int getStartHour() {
        return rowLimit;
    }

    @Override
    public ValueKind getTheme() {
        return temperatureUnit;
    }

    @Override
    public AdRequest getAdRequest() {
        AdRequest adRequest;

        // Example: favoriteFlag true (setFavoriteFlag) and consent UNKNOWN gives a request
        // carrying the AdMob "npa"="1" extra for non-personalized ads; with consent PERSONALIZED,
        // or favoriteFlag false, a plain request is built.
        if (this.isMetric() && !this.getConsentStatus().equals(ConsentStatus.PERSONALIZED)) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        } else {
            adRequest = new AdRequest.Builder().build();
        }

        return adRequest;
    }

    @Override
    public void setPremium(boolean premium) {
        cityAlertsFlag = premium;
    }

    @Override
    public String getDisplayedCity() {
       return displayedCity;
    }

    @Override
    public int getDayIndex(ForecastDay day) {
        // day must have an entry in dayRoutineMap; otherwise period is null and the equals call
        // throws NullPointerException. For any mapped day the result is 0.
        DayPeriod period = getPeriodFor(day);

        if(!period.equals(DayPeriod.EVENING)) {
            period.equals(DayPeriod.NIGHT);
        }

        return 0;
    }

    @Override
    public void setLanguage(String value) {
       selectedArticle = value;
    }

    @Override
    public void setUserId(String userId) {
        cityDescription = userId;
    }

    @Override
    public void setLoggedIn(boolean loggedInFlag) {
        purchasedFlag = loggedInFlag;
    }

    @Override
    public AdConfig getPreferences() {
        return adConsentCallback;
    }

    @Override
    public int countAdLoads(AdNetwork network) {
        // Returns fixed values from fields: ADMOB gives 0, FACEBOOK gives 1, any other network
        // gives 2.
        switch(network) {
            case ADMOB:
                return admobType;
            case FACEBOOK:
                return facebookType;
            default:
                return  defaultAdType;
        }
    }

    @Override
    public void setSelectedDay(ForecastDay day) {
        currentDay = day;
        refreshUi();
    }

    @Override
    public void setCityId(int cityId) {
        this.cityId = cityId;
        refreshUi();
    }

    @Override
    public View getDayView(ForecastDay day) {
        // Stays null for NONE or any day outside DAY_ONE to DAY_SEVEN; lookups need mainActivity
        // to be set.
        View dayView = null;

        if(day == ForecastDay.DAY_ONE) {
            dayView = mainActivity.findViewById(com.seltevex.germanyweather.R.id.day1Layout);
        } else if(day == ForecastDay.DAY_TWO) {
            dayView = mainActivity.findViewById(com.seltevex.germanyweather.R.id.day2Layout);
        }  else if(day == ForecastDay.DAY_THREE) {
            dayView = mainActivity.findViewById(com.seltevex.germanyweather.R.id.day3Layout);
        }  else if(day == ForecastDay.DAY_FOUR) {
            dayView = mainActivity.findViewById(com.seltevex.germanyweather.R.id.day4Layout);
        }  else if(day == ForecastDay.DAY_FIVE) {
            dayView = mainActivity.findViewById(com.seltevex.germanyweather.R.id.day5Layout);
        }  else if(day == ForecastDay.DAY_SIX) {
            dayView = mainActivity.findViewById(com.seltevex.germanyweather.R.id.day6Layout);
        }  else if(day == ForecastDay.DAY_SEVEN) {
            dayView = mainActivity.findViewById(com.seltevex.germanyweather.R.id.day7Layout);
        }

        return dayView;
    }

    public void setFavoriteDisplay(boolean display) {
        this.favorisDisplayed = display;
        refreshUi();
    }

    public void setAnimatedIcons(boolean isAnimated) {
        this.animatedIcons = isAnimated;
        refreshUi();
    }

    @Override
    public void setSearchQuery(String str) {
        lastResponse = str;
    }

    @Override
    public void setTemperatureUnit(int val) {
        setCityId(val);
    }

    @Override
    public void setUpdateCount(int count) {
        selectedCityId = count;
    }

    @Override
    public void setBackPressInterstitialEnabled(boolean enabled) {
        backPressEnabled = enabled;
    }

    @Override
    public void setLocationEnabled(boolean value) {
        locationAllowed = value;
    }

    public void setPremiumCode(String premiumCodeValue) {
        this.premiumCode = premiumCodeValue;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }


    @Override
    public JsonArray getCityResults() {
        return forecastMeta;
    }

    @Override
    public ForecastDay getCurrentDay() {
        return currentDay;
    }

    @Override
    public void setWorldArticles(JsonArray metaData) {
        this.dayMeta = metaData;
    }

    @Override
    public void setAllCities(JsonArray metaData) {
        this.articleMeta = metaData;
    }

    @Override
    public void setFavoriteCities(JsonArray metaData) {
        this.otherMeta = metaData;
    }

    @Override
    public void setStartHour(int hour) {
        maxBackPress = hour;
    }

    @Override
    public void setMapZoom(int zoom) {
        selectedDayOffset = zoom;
        refreshUi();
    }

    @Override
    public void setNotifications(boolean notify) {
       loadingFlag = notify;
    }

    @Override
    public void setCurrentCity(String city) {
       // The new value is stored before the request below, so getLocalizedNames and the callback
       // see it.
       serverId = city;

        // If the list is non-null it must be non-empty, since get(0) throws on an empty list; only
        // a first entry of "fst" triggers the Firestore read.
        if(favoriteCityList != null && "fst".equals(favoriteCityList.get(0))) {
            fetchCityDocument(city);
        }

        // Starts from the shared parameters and adds the id and api entries, so this request asks
        // the index store for the country city list.
        Map<String, List<String>> metaData = getLocalizedNames();

        try {
            metaData.put("id", Arrays.asList("GermanyWeather"));
            metaData.put("api",Arrays.asList(countryCitiesKey));
        } catch(Exception e) {
            e.printStackTrace();
        }

        // Asynchronous POST with a 10-second timeout; CityResultCallback gets the JSON array or
        // the error later on Ion's callback path, and this method returns right away.
        Ion.with(MeteoMaroc.getAppContext())
                .load("POST", indexStoreUrl)
                .setTimeout(10000)
                .setBodyParameters(metaData)
                .asJsonArray()
                .setCallback(new CityResultCallback(this));
    }

    @Override
    public void setDisplayedCity(String city) {
       displayedCity = city;
       refreshUi();
    }

    @Override
    public boolean isForceRefresh() {
        return forceRefreshFlag;
    }

    @Override
    public boolean isBannersEnabled() {
        return hasAdFlag;
    }

    @Override
    public MainActivity getMainActivity() {
        return mainActivity;
    }

    public void setDynamicTheme(boolean dynamicTheme) {
       this.dynamicTheme = dynamicTheme;
    }

    @Override
    public void setCityList(JsonArray cityMetaData) {
        this.forecastMeta = cityMetaData;
    }

    @Override
    public JsonArray getCurrentCities() {
        return otherMeta;
    }

    @Override
    public void setAdOrder(String code) {
        dataKeyCode = code;
    }

    @Override
    public void setFirstRun(boolean isFirst) {
        // Clearing the search text happens only when the flag is set to false; the UI refresh runs
        // in both cases.
        forceRefreshFlag = isFirst;
        if (!forceRefreshFlag) {
           searchText = "";
        }

        refreshUi();
    }

    @Override
    public void setDescription(String description) {
        forecastDate = description;
    }

    public void setRefreshEnabled(boolean value) {
        refreshEnabled = value;
        refreshUi();
    }
    public void setFavoriteFlag(boolean enabled) {
        favoriteFlag = enabled;
    }

    @Override
    public boolean isLocationEnabled() {
        return locationEnabled;
    }

    @Override
    public ArrayList<CityDetails> getCityItems() {
        return articleList;
    }

    private void fetchCityDocument(String cityName) {
        // Skipped unless isAdsEnabled() is true; the Firestore get is asynchronous, and
        // CityDocumentListener receives the result with the city name passed through.
        if(isAdsEnabled()) {
            FirebaseFirestore.getInstance().collection(countryCitiesKey)
                    .document("GermanyWeather").get().addOnCompleteListener(new CityDocumentListener(this, cityName));
        }
    }

    @Override
    public boolean matchesCity(String cityType, int cityKey) {
        boolean filterCity = true;

        // For the city forecast type, a pair matches only when cityStore has no marker for the key
        // and the type is not yet recorded, so known cities are never refetched.
        if(cityForecastKey.equals(cityType)) {
            return (cityStore.getMarkerAt(cityKey) == null && (keysByCity.get(cityKey) == null || ((keysByCity.get(cityKey) != null && !keysByCity.get(cityKey).contains(cityType)))));
        }

        // For other types, a pair matches whenever the key has no set or its set lacks the type.
        // Example: after saveCity("countryalerts", 5), matchesCity("countryalerts", 5) is false
        // while matchesCity("countrycities", 5) is true.
        if(keysByCity.get(cityKey) == null || (keysByCity.get(cityKey) != null && !keysByCity.get(cityKey).contains(cityType))) {
            filterCity = true;
        } else {
            filterCity = false;
        }

        return filterCity;
    }

    @Override
    public void saveCity(String cityType, int cityKey) {
        // Creates the set on first use for a key; adding a type already present leaves the set
        // unchanged, since it is a HashSet.
        Set<String> cityTypes = keysByCity.get(cityKey);

        if(cityTypes == null) {
            cityTypes = new HashSet<>();
            cityTypes.add(cityType);
            keysByCity.put(cityKey, cityTypes);
        } else {
            cityTypes.add(cityType);
        }
    }

    @Override
    public int getStartHourLimit() {
        return rowLimit;
    }

    /**
     * Declared here but set to DAY_ONE at construction like the other field initializers;
     * getSelectedPeriod returns it.
     */
    private ForecastDay selectedPeriod = ForecastDay.DAY_ONE;

    @Override
    public void setForecastDay(ForecastDay day) {
        // Equal day returns early, so repeated selection of the same day does not trigger a UI
        // refresh.
        if(selectedPeriod.equals(day)) {
            return;
        }

        selectedPeriod = day;
        refreshUi();
    }

    @Override
    public void setMaxBackPress(int count) {
        maxSlots = count;
    }

    @Override
    public void attachActivity(MainActivity activity) {
        // Must be assigned before initAds and the setters below, since both use mainActivity.
        this.mainActivity = activity;
        initAds();

        SharedPreferences savedPreferences = PreferenceManager.getDefaultSharedPreferences(getMainActivity());
        // Registered so that later preference edits arrive in onSharedPreferenceChanged; the reads
        // below load the saved values once at attach time.
        savedPreferences.registerOnSharedPreferenceChangeListener(this);
        // setCityId and setDisplayedCity each refresh even when the saved value matches the
        // current one.
        setCityId(savedPreferences.getInt("GermanyCityId", 342));
        setDisplayedCity(savedPreferences.getString("germanydisplayedfavoriscity", "Berlin"));
        boolean animation = savedPreferences.getBoolean("animatedicons",true);

        if(animation != isEnabled()) {
            setAnimatedIcons(animation);
        }

        String temperature = savedPreferences.getString("temperature","c");
        ValueKind currentTempUnit = ValueKind.C;

        // Any stored temperature value other than "f" maps to C.
        if(temperature.equals("f"))  {
            currentTempUnit = ValueKind.F;
        }

        if(!temperatureUnit.equals(currentTempUnit)) {
            setTemperatureKind(currentTempUnit);
        }

        String windUnitStr = savedPreferences.getString("wind","kmph");
        SpeedUnit currentWindUnit = SpeedUnit.KMPH;
        // Any stored wind value other than "mph" maps to KMPH.
        if(windUnitStr.equals("mph"))  {
            currentWindUnit = SpeedUnit.MPH;
        }

        if(!windUnit.equals(currentWindUnit)) {
            setWindUnit(currentWindUnit);
        }
    }

    @Override
    public void setRefreshInterval(long interval) {
        lastRefreshTime = interval;
        refreshUi();
    }

    @Override
    public void setBannersEnabled(boolean enabled) {
        this.hasAdFlag = enabled;
    }

    @Override
    public void setServerHost(String mainServer) {
        this.serverHost = mainServer;
        // Rebuilds every server URL from the new host, including the static mapsUrl shared across
        // instances.
        indexStoreUrl = "http://" + serverHost + "/api/indexstore.php";
        commentsListUrl = "http://" + serverHost + "/api/comments/commentslist.php?p=comments214list";
        articleDetailsUrl = "http://" + serverHost + "/api/articledetails.php?p=articles58descpt";
        addCommentUrl = "http://" + serverHost + "/api/comments/addcom.php";
        addLikeUrl = "http://" + serverHost + "/api/likes/add_like.php";
        weatherDetailUrl = "http://" + serverHost + "/api/weatherdetail.php?p=articles58descpt";
        mapsUrl = "http://" + serverHost + "/api/maps.php";
        apiBaseUrl = "http://" + serverHost + "/api/";
    }

    public void setFavoriteCityList(List<String> cities) {
        favoriteCityList = cities;
    }

    @Override
    public void setPreferences(AdConfig adConfig) {
        adConsentCallback = adConfig;
    }

    @Override
    public void setAdmobInterstitialEnabled(boolean enabled) {
        loadedFlag = enabled;
    }

    /**
     * tracks render type selection on front end
     * @param mapView
     */
    @Override
    public void setMapView(DisplayMode mapView) {
        selectedMode = mapView;

        // Tide and ephemeris modes put days one to four into MORNING; days five to seven keep
        // their period, and choosing another mode later does not restore these entries.
        if(mapView.equals(DisplayMode.TIDE) || mapView.equals(DisplayMode.EPHEMERIS)) {
            dayRoutineMap.put(ForecastDay.DAY_ONE,DayPeriod.MORNING);
            dayRoutineMap.put(ForecastDay.DAY_TWO,DayPeriod.MORNING);
            dayRoutineMap.put(ForecastDay.DAY_THREE,DayPeriod.MORNING);
            dayRoutineMap.put(ForecastDay.DAY_FOUR,DayPeriod.MORNING);
        }

        // Each day is passed with its current period from dayRoutineMap and a name from
        // DayNameTranslator, which receives this state object.
        setDayName(ForecastDay.DAY_ONE,getPeriodFor(ForecastDay.DAY_ONE), DayNameTranslator.getDayName(ForecastDay.DAY_ONE,this));
        setDayName(ForecastDay.DAY_TWO,getPeriodFor(ForecastDay.DAY_TWO), DayNameTranslator.getDayName(ForecastDay.DAY_TWO,this));
        setDayName(ForecastDay.DAY_THREE,getPeriodFor(ForecastDay.DAY_THREE), DayNameTranslator.getDayName(ForecastDay.DAY_THREE,this));
        setDayName(ForecastDay.DAY_FOUR,getPeriodFor(ForecastDay.DAY_FOUR), DayNameTranslator.getDayName(ForecastDay.DAY_FOUR,this));
        setDayName(ForecastDay.DAY_FIVE,getPeriodFor(ForecastDay.DAY_FIVE), DayNameTranslator.getDayName(ForecastDay.DAY_FIVE,this));
        setDayName(ForecastDay.DAY_SIX,getPeriodFor(ForecastDay.DAY_SIX), DayNameTranslator.getDayName(ForecastDay.DAY_SIX,this));
        setDayName(ForecastDay.DAY_SEVEN,getPeriodFor(ForecastDay.DAY_SEVEN), DayNameTranslator.getDayName(ForecastDay.DAY_SEVEN,this));

        refreshUi();
    }

    private void setDayName(ForecastDay day, DayPeriod period, String currentDate) {
    }

    @Override
    public void addUpdateListener(UpdateListener listener) {
        // A view attached again is listed once and runs again.
        if (!listeners.contains(listener))
            listeners.add(listener);
        listener.run();
    }

    @Override
    public void removeUpdateListener(UpdateListener listener) {
        listeners.remove(listener);
    }

    /**
     * gets the current weather phase on the specified day
     * @return weather phase
     */
    @Override
    public DayPeriod getPeriodFor(ForecastDay day) {
        // Returns null for a day with no entry, so callers that call methods on the result need
        // one of the seven constructor-seeded days or a day stored by setPeriod.
        return dayRoutineMap.get(day);
    }

    /**
     * sets the current weather phase on the specified day
     * @param day weather day interface for which the phase is set
     * @param period new phase
     */
    @Override
    public void setPeriod(ForecastDay day, DayPeriod period) {
        // findViewById needs mainActivity, so this method also requires attachActivity to have
        // run.
        WebView webView = (WebView)mainActivity.findViewById(com.seltevex.germanyweather.R.id.webview);

        if(period != DayPeriod.EVENING) {
            DayPeriod nightPeriod = DayPeriod.NIGHT;
        }

        // Replaces any previous period for the day, and getPeriodFor reads it back from here.
        dayRoutineMap.put(day, period);
        setDayName(day,period, DayNameTranslator.getDayName(day,this));

        refreshUi();
    }

    public void setTemperatureKind(ValueKind temperatureUnit) {
        // The refresh below runs even when the unit was already current; callers in this class
        // check for a change first.
        if (this.temperatureUnit != temperatureUnit) {
            this.temperatureUnit = temperatureUnit;
        }
        refreshUi();
    }

    public void setWindUnit(SpeedUnit windUnit) {
        this.windUnit = windUnit;
        refreshUi();
    }

    @Override
    public void setLastUpdate(long value) {
        refreshDelayMs = value;
    }

    @Override
    public int getCount() {
        return maxDays;
    }

    @Override
    public void setSeason(Season season) {
        seasonMode = season;
    }

    @Override
    public String getMainServer(Context context) {
        SharedPreferences savedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns the saved main host, or the built-in default when none was saved; reading it
        // does not change serverHost, which only setServerHost does.
        return savedPreferences.getString("mainserver", "fr.weather-server.example");
    }

    public void saveServers(Context context, String main, String alt) {
        SharedPreferences savedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = savedPreferences.edit();
        editor.putString("fallbackserver", alt);
        editor.putString("mainserver", main);
        // commit writes synchronously on the calling thread, and its boolean result is ignored
        // here.
        editor.commit();
    }

    /**
     * sets the consent status of the app instance
     * @param status consent status
     */
    public void setConsentStatus(ConsentStatus status) {
        consentStatus = status;
    }

    /**
     * records whether the consent request came from the EEA, where the ad personalisation
     * setting is offered
     */
    public void setRequestInEea(boolean inEea) {
        requestInEea = inEea;
    }

    public boolean isAdsSettingsVisible() {
        return requestInEea;
    }

    @Override
    public int handleEvent(TrackingEvent event, Intent intent, Activity menuActivity) {
        // Only map-mode and period selections count as free-period events; for these the
        // interstitial may show only when the premium code value contains "A".
        boolean freePeriodsFlag = event.equals(TrackingEvent.MAP_MODE_SELECTION) || event.equals(TrackingEvent.PERIOD_SELECTION);
        boolean adInterruptOk = !freePeriodsFlag || getPremiumCodeValue().contains("A");

        if (freePeriodsFlag) {
            getPremiumCodeValue().contains("F");
        }

        // Stored so that a non-back event can start this intent in the branch at the end.
        pendingIntent = intent;

        // Weights match countEvents: alert menu adds 3, article adds 2, and map mode, map sliding,
        // period and menu add 1; BACK_PRESSED falls to the default and adds nothing.
        switch(event) {
            case ALERT_MENU_SELECTION:
                backPressCount += 3;
                break;
            case ARTCILE_SELECTION:
                backPressCount += 2;
                break;
            case MAP_MODE_SELECTION:
                backPressCount += 1;
                break;
            case MAP_SLIDING:
                backPressCount += 1;
                break;
            case PERIOD_SELECTION:
                backPressCount += 1;
                break;
            case MENU_SELECTION:
                backPressCount += 1;
                break;
            default:
                 break;
        }

        int backPresses = getMaxBackPress();

        // if backpress is enabled and event is back pressed
        if (backPressEnabled && TrackingEvent.BACK_PRESSED.equals(event)) {
                 int threshold = backPresses;
                 // After the first interstitial, the threshold switches from maxSlots to
                 // maxBackPress.
                 if (backPressFlag) {
                      threshold = getMaxAds();
                 }

                 // Below the threshold, or once the cap is reached, the back press goes straight
                 // to the main map and no ad is shown.
                 if(backPressCount < threshold || interstitialCount >= getMaxInterstitials()) {
                     if (TrackingEvent.BACK_PRESSED.equals(event)) {
                         if (mainActivity != null) {
                             mainActivity.showMainMap();
                             return 1;
                         }
                     } else {
                         if (mainActivity != null && pendingIntent != null) {
                             mainActivity.startActivity(pendingIntent);
                             return 1;
                         }
                     }
                     return 1;
                 }

                 // If the ad is loaded, the method attaches an AdLoadedListener and does not call
                 // showMainMap on this path; if it is not loaded, it navigates as if no ad were
                 // due.
                 if (getInterstitialAd().isLoaded() == true) {
                     getInterstitialAd().setAdListener(new AdLoadedListener(this));
                 } else {
                     if (TrackingEvent.BACK_PRESSED.equals(event)) {
                         if (mainActivity != null) {
                             mainActivity.showMainMap();
                             return 1;
                         }
                     } else {
                         if (mainActivity != null && pendingIntent != null) {
                             mainActivity.startActivity(pendingIntent);
                             return 1;
                         }
                     }
                     return 1;
                 }

                 // Inside this branch the event is BACK_PRESSED, so freePeriodsFlag is false and
                 // adInterruptOk is true.
                 if (adInterruptOk) {
                     getInterstitialAd().show();

                     if (backPressFlag == false) {
                         backPressFlag = true;
                     }

                     backPressCount = 0;
                     interstitialCount++;
                     // Builds and loads fresh ad objects right after showing, so a new
                     // interstitial can be ready for the next threshold.
                     initAds();
                 }

                 return 1;
             } else {
                 // Reached when back-press ads are disabled or the event is not a back press: back
                 // goes to the main map, and other events start pendingIntent when both it and
                 // mainActivity are set. Every path of the method returns 1.
                 if (TrackingEvent.BACK_PRESSED.equals(event)) {
                     if (mainActivity != null) {
                         mainActivity.showMainMap();
                         return 1;
                     }
                 } else {
                     if (mainActivity != null && pendingIntent != null) {
                         mainActivity.startActivity(pendingIntent);
                         return 1;
                     }
                 }
                 return 1;
             }
    }

    @Override
    public int countEvents(TrackingEvent countingEvent) {
        // Adds the same weights as handleEvent without any navigation or ad logic. Example: an
        // alert menu selection then an article selection raise backPressCount by 5. It always
        // returns 1.
        switch (countingEvent) {
            case ALERT_MENU_SELECTION:
                backPressCount += 3;
                break;
            case ARTCILE_SELECTION:
                backPressCount += 2;
                break;
            case MAP_MODE_SELECTION:
                backPressCount += 1;
                break;
            case MAP_SLIDING:
                backPressCount += 1;
                break;
            case PERIOD_SELECTION:
                backPressCount += 1;
                break;
            case MENU_SELECTION:
                backPressCount += 1;
                break;
            default:
                break;
        }

        return 1;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Each branch reads the new value with the same default that attachActivity uses and calls
        // the setter only when it differs from current state, so unchanged writes cause no UI
        // refresh.
        if(key.equals("germanydisplayedfavoriscity")) {
            String name = sharedPreferences.getString("germanydisplayedfavoriscity", "Berlin");

            if(!name.equals(getDisplayedCity())) {
                setDisplayedCity(name);
            }

        } else if(key.equals("GermanyCityId")) {
            int cityId = sharedPreferences.getInt("GermanyCityId", 342);

            // An id with no marker in cityStore is ignored, so the current city stays selected.
            MapMarker details = cityStore.getMarkerAt(cityId);

            if(details != null) {
                if(cityId != getCityId()) {
                    setCityId(cityId);
                }
             }
        } else if(key.equals("favorisdisplay")) {
            boolean showMaps = sharedPreferences.getBoolean("favorisdisplay", true);

            if(showMaps != favorisDisplayed) {
                setFavoriteDisplay(showMaps);
            }
        } else if(key.equals("animatedicons")) {
            boolean showFavoriteCities = sharedPreferences.getBoolean("animatedicons", true);

            if(showFavoriteCities != isEnabled()) {
                setAnimatedIcons(showFavoriteCities);
            }
        } else if(key.equals("alertdisplay")) {
            boolean showAlerts = sharedPreferences.getBoolean("alertdisplay", true);

            if(showAlerts != isAlertDisplayed()) {
                setRefreshEnabled(showAlerts);
            }
        } else if(key.equals("temperature")) {
            String temperature = sharedPreferences.getString("temperature", "c");
            ValueKind currentTempUnit = ValueKind.C;

            if(temperature.equals("f"))  {
                currentTempUnit = ValueKind.F;
            }

            if(!temperatureUnit.equals(currentTempUnit)) {
                setTemperatureKind(currentTempUnit);
            }
        } else if(key.equals("wind")) {
            String windUnitStr = sharedPreferences.getString("wind","kmph");
            SpeedUnit currentWindUnit = SpeedUnit.KMPH;
            if(windUnitStr.equals("mph"))  {
                currentWindUnit = SpeedUnit.MPH;
            }

            if(!windUnit.equals(currentWindUnit)) {
                setWindUnit(currentWindUnit);
            }
        }
    }

    @Override
    public int getCityId() {
        return cityId;
    }

    @Override
    public String getSubtitle() {
        // Needs mainActivity for the preferences lookup and registers this as a listener again on
        // every call; the stored id is returned, with the key string itself as the default.
        SharedPreferences savedPreferences = PreferenceManager.getDefaultSharedPreferences(getMainActivity());
        savedPreferences.registerOnSharedPreferenceChangeListener( this);
        return savedPreferences.getString("germanyusrid", "germanyusrid");
    }

    @Override
    public boolean isVisible() {
        return  favorisDisplayed;
    }

    @Override
    public String getTitle() {
        // With no description set, or an empty one, the title is today's date formatted as
        // yyyy-MM-dd in the device's default time zone.
        if(forecastDate == null || "".equals(forecastDate)) {
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
            String currentDate = fmt.format(Calendar.getInstance().getTime());
            return currentDate;
        }

        return forecastDate;
    }

    @Override
    public Direction getAdapter() {
        return currentDirection;
    }

    @Override
    public boolean isLoaded() {
         return loadedFlag;
    }

    @Override
    public boolean isEnabled() {
        return  animatedIcons;
    }

    @Override
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public void setNotifyEnabled(boolean enabled) {
        notifyFlag = enabled;
    }

    @Override
    public boolean isLocationAllowed() {
        return locationAllowed;
    }

    @Override
    public Season getCurrentSeason() {
        return seasonMode;
    }

    @Override
    public MapMarker getSelectedMarker() {
        return selectedMarker;
    }

    @Override
    public int getItemCount() {
         return defaultDays;
    }

    @Override
    public JsonArray getWorldArticles() {
        return dayMeta;
    }
}
