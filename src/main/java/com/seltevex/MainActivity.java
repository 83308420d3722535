/*
 * Main screen of a German weather app. It hosts one content fragment at a time in a
 * navigation-drawer layout and swaps fragments into content_frame from the drawer, launch intents,
 * search intents and public show methods. The shared AppState from ServiceLocator holds the
 * selected day, per-day periods, ad settings and popup colors. currentTitle records which screen
 * is showing, and it decides both the back-button behavior and whether the text-size menu item is
 * visible. The nested MainFragment builds the seven-day map swipe with page dots and banner ads,
 * and it reports day-page swipes back here so the activity can update the selected day.
 */
package com.seltevex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.Shape;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.alert.AlertFragment;
import app.weather.ui.CitySearchFragment;
import app.weather.AdConfig;
import app.weather.AdNetwork;
import app.weather.AppState;
import app.weather.DayPeriod;
import app.weather.ForecastController;
import app.weather.ForecastDay;
import app.weather.ForecastRepository;
import app.weather.TrackingEvent;
import app.graphs.GraphsFragment;
import app.weather.settings.SettingsFragment;
import app.weather.technical.TechnicalMapFragment;

import com.apps.articles.ArticleImageGetter;
import com.apps.articles.ArticlesFragment;
import com.apps.articles.WeatherDetailFragment;
import com.apps.drawer.DrawerListAdapter;
import com.apps.maps.MapFrame;
import com.apps.util.CustomTypefaceSpan;
import com.apps.util.ServiceLocator;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.navigation.NavigationView;
import com.seltevex.germanyweather.R;

import java.util.ArrayList;
import java.util.List;

import uk.co.jasonfry.android.tools.ui.PageControl;
import uk.co.jasonfry.android.tools.ui.SwipeView;

/**
 * Drawer item clicks and day-page swipes are both delivered straight to this activity through the
 * two listener interfaces.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, SwipeView.OnPageChangedListener {

	/**
	 * Cancelled with interruption in onDestroy if it is non-null.
	 */
	AsyncTask<Void, Void, Void> pendingTask;
	private com.google.android.apps.analytics.GoogleAnalyticsTracker analyticsTracker;
	/**
	 * The same AppState instance that MainFragment looks up, so the selected day and the periods
	 * set on either side are shared.
	 */
	AppState settings;
	protected ProgressDialog progressDialog;
	Activity activity;
	InterstitialAd interstitialAd;
	private MainFragment mainFragment;
	FragmentManager fragmentManager;
	/**
	 * Set only when the launch intent action is OPEN_MAIN_ACTION.
	 */
	boolean openedFromMain = false;
	DrawerListAdapter drawerController = null;
	public AdView adView;
	/**
	 * Holds the string-resource title of the screen now in content_frame. Substring checks against
	 * it drive onBackPressed and updateTextSizeMenu, so every fragment swap must update it.
	 */
	String currentTitle = "";
	List<Object> listItems = new ArrayList<Object>();
	String lastQuery = "";
	private boolean searchActive = false;
	/**
	 * Counts back presses made on the forecast map. It is reset to 0 whenever a press is handled
	 * on another screen or clears an open day.
	 */
	private int backPressCount = 0;
	Dialog popupDialog;
	/**
	 * Null until onCreateOptionsMenu runs. The menu-visibility helpers read it.
	 */
	private Menu optionsMenu;
	final Handler mainHandler = new ToastHandler(this);
	final Handler delayHandler = new SyncHandler(this);
	private boolean isLoaded = false;
	private int defaultDelay = 1000;

    /**
     * Shows the alert menu item when the "Germany" map entry has at least one alarm. It only ever
     * sets the item visible and never hides it, and it does nothing when the menu has not been
     * created yet.
     */
    private void updateAlertMenu(){
		final ServiceLocator serviceLocator = ServiceLocator.INSTANCE;
		final ForecastRepository controller = (ForecastRepository) ServiceLocator.get(ForecastRepository.class.getName());
		if (controller.getMapData().get("Germany") != null
				&& controller.getMapData().get("Germany").getAlarms() != null
				&& controller.getMapData().get("Germany").getAlarms().size() > 0) {
			if (optionsMenu != null) {
				optionsMenu.findItem(R.id.alertmenu).setVisible(true);
			}
		}
	}
	/**
	 * Branches are tested in order and the first title substring that matches wins. If the title
	 * matches none of them, the item keeps its current visibility. Only the alert and
	 * technical-map screens show the text-size item.
	 */
	private void updateTextSizeMenu() {
		if (this.currentTitle.contains(this.getString(R.string.drawer_alert_title))) {
			// setTextSizeMenuVisible dereferences optionsMenu without a null check, so this method
			// must run only after onCreateOptionsMenu has stored the menu.
			setTextSizeMenuVisible(true);
		} else if (this.currentTitle.contains(this.getString(R.string.drawer_technical_map_title))) {
			setTextSizeMenuVisible(true);
		} else if (this.currentTitle.contains(this.getString(R.string.drawer_graphs_title))) {
			setTextSizeMenuVisible(false);
		} else if (this.currentTitle.contains(this.getString(R.string.drawer_news_local_title))) {
			setTextSizeMenuVisible(false);
		} else if (this.currentTitle.contains(this.getString(R.string.drawer_news_regional_title))) {
			setTextSizeMenuVisible(false);
		} else if (this.currentTitle.contains(this.getString(R.string.drawer_news_world_title))) {
			setTextSizeMenuVisible(false);
		} else if (this.currentTitle.contains(this.getString(R.string.drawer_options_general_title))) {
			setTextSizeMenuVisible(false);
		} else if (this.currentTitle.contains(this.getString(R.string.drawer_options_city_title))) {
			setTextSizeMenuVisible(false);
		} else if (this.currentTitle.contains(this.getString(R.string.drawer_technical_map_title))) {
			setTextSizeMenuVisible(true);
		}
		else if (this.currentTitle.contains(this.getString(R.string.drawer_weather_forecast_map_title))) {
			setTextSizeMenuVisible(false);
		}
		else if (this.currentTitle.contains(this.getString(R.string.drawer_weather_forecast_text_title))) {
			setTextSizeMenuVisible(false);
		}
		else if (this.currentTitle.contains(this.getString(R.string.drawer_about_title))) {
			setTextSizeMenuVisible(false);
		}
		else if (this.currentTitle.contains(this.getString(R.string.drawer_videos_title))) {
			setTextSizeMenuVisible(false);
		}
	}

	/**
	 * Handles back in this order: close an open drawer, clear an open day, go back within the app,
	 * then exit from the map only on a second press.
	 */
	@Override
	public void onBackPressed() {
		final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		if (drawer.isDrawerOpen(GravityCompat.START)) {
			drawer.closeDrawer(GravityCompat.START);
		} else {
			ForecastDay openedDay = this.settings.getCurrentDay();
			// Going back with a day open only clears the selected day; the press ends there.
			if (!openedDay.equals(ForecastDay.NONE)) {
				this.settings.setSelectedDay(ForecastDay.NONE);
				backPressCount= 0;
				return;
			}
			// On any screen other than the forecast map, the press goes to AppState as a
			// BACK_PRESSED event and does not close the activity.
			if (!this.currentTitle.contains(getString(R.string.drawer_weather_forecast_map_title))) {
				this.settings.handleEvent(TrackingEvent.BACK_PRESSED, null, this);
				backPressCount= 0;
			} else {
				// Two presses are needed on the map. The first shows a toast and sets the count to
				// 1, and the second reaches super.onBackPressed. Leaving the map resets the count,
				// so the toast shows again on the next return.
				if (backPressCount== 0) {
					backPressCount++;
					Toast toast = Toast.makeText(this, this.getResources().getString(R.string.return_string), Toast.LENGTH_LONG);
					toast.show();
				} else {
					super.onBackPressed();
				}
			}
		}
		// Runs after every branch except the early return that only clears the selected day.
		System.gc();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		this.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
		this.analyticsTracker = com.google.android.apps.analytics.GoogleAnalyticsTracker.getInstance();
		final ServiceLocator serviceLocator = ServiceLocator.INSTANCE;
		// AppState is fetched and given this activity before super.onCreate. Anything that the
		// framework triggers during super.onCreate can therefore already reach it.
		this.settings = (AppState) ServiceLocator.get(ForecastController.class.getName());
		this.settings.attachActivity(this);
		super.onCreate(savedInstanceState);
		AdConfig prefs = this.settings.getPreferences();
		// Uses the configured ad id when it is non-null and non-empty, and otherwise falls back to
		// the built-in literal.
		if (prefs != null && prefs.getFanBig() != null && !"".equals(prefs.getFanBig())) {
			MobileAds.initialize(this,prefs.getFanBig() );
		} else {
			MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
		}
		this.analyticsTracker.startNewSession("UA-00000000-0", 20, this);
		this.analyticsTracker.trackEvent("MAinACtivit", "Started", "blbla", 3);
		this.analyticsTracker.trackPageView("/GermanyWeather");
		// Registered under a plain string key, unlike the class-name keys used for the lookups
		// here, so consumers must use that exact string.
		ServiceLocator.register("GoogleAnalyticsTracker", this.analyticsTracker);
		setContentView(R.layout.activity_main);
		Typeface typeface = android.graphics.Typeface.createFromAsset(getAssets(), "RobotoB.ttf");
		SpannableString s = new SpannableString(getString(R.string.app_name));
		// Applies the bold asset font to the whole app name through a span, so the action bar
		// title can carry a custom font.
		s.setSpan(new CustomTypefaceSpan2(this, "RobotoB.ttf"), 0, s.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		final ActionBar actionbar = getSupportActionBar();
		actionbar.setTitle(s);
		if (!"".equals(settings.getLanguage())) {
			actionbar.setSubtitle(settings.getLanguage());
		}
		// For non-premium users this overwrites any language subtitle set just above with the
		// server-problem text.
		if (!settings.isPremium()) {
			actionbar.setSubtitle(this.getResources().getString(R.string.serverproblem_string));
		}
		actionbar.setBackgroundDrawable(getResources().getDrawable(R.drawable.mybackactionbar));

		// Set up the drawer.
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		// Links the drawer to the toolbar's hamburger icon. syncState aligns the icon with the
		// drawer's current open or closed state.
		final ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
				this, drawer, toolbar, R.string.navigation_drawer_open,
				R.string.navigation_drawer_close);
		drawer.setDrawerListener(toggle);
		toggle.syncState();

		final NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener(this);
		final Menu menu = navigationView.getMenu();
		// Restyles every drawer entry, both top-level items and each submenu item. Each helper
		// wraps the current title, so the text-appearance span is added on top of the typeface
		// span instead of replacing it.
		for (int j = 0; j < menu.size(); j++) {
			android.view.MenuItem mi = menu.getItem(j);
			SubMenu subMenu = mi.getSubMenu();
			if (subMenu != null && subMenu.size() > 0) {
				for (int k = 0; k < subMenu.size(); k++) {
					android.view.MenuItem subMenuItem = subMenu.getItem(k);
					applyTypeface(subMenuItem, typeface);
					applyTextAppearance(subMenuItem, R.style.style0);
				}
			}
			applyTypeface(mi, typeface);
			applyTextAppearance(mi, R.style.style0);
		}

		if ("".equals(settings.getLanguage())) {
		}
		MainActivity.this.mainFragment = new MainFragment();
		MainActivity.this.fragmentManager = getFragmentManager();
		// The launch intent action picks the first screen and its title. The default case and
		// OPEN_MAIN_ACTION both show the map, and only the latter sets openedFromMain.
		if ("OPEN_ALERT_FRAGMENT_ACTION".equals(this.getIntent().getAction())) {
			AlertFragment  detailedFragment = new AlertFragment();
			this.fragmentManager.beginTransaction().replace(R.id.content_frame, detailedFragment).commit();
			currentTitle = this.getString(R.string.drawer_alert_title);
		} else if ("OPEN_DETAILED_FORECAST_FRAGMENT_ACTION".equals(this.getIntent().getAction())) {
			WeatherDetailFragment  detailedFragment = new WeatherDetailFragment ();
			this.fragmentManager.beginTransaction().replace(R.id.content_frame, detailedFragment).commit();
			currentTitle = this.getString(R.string.drawer_weather_forecast_text_title);
		} else if ("OPEN_LOCAL_NEWS_FRAGMENT_ACTION".equals(this.getIntent().getAction())) {
			ArticlesFragment newsFragment = new ArticlesFragment("LOCAL");
			this.fragmentManager.beginTransaction().replace(R.id.content_frame, newsFragment).commit();
			currentTitle = this.getString(R.string.drawer_news_local_title);
		} else if ("OPEN_MAIN_ACTION".equals(this.getIntent().getAction())) {
			this.fragmentManager.beginTransaction().replace(R.id.content_frame, this.mainFragment).commit();
			currentTitle = this.getString(R.string.drawer_weather_forecast_map_title);
			openedFromMain = true;
		} else {
			this.fragmentManager.beginTransaction().replace(R.id.content_frame, this.mainFragment).commit();
			currentTitle = this.getString(R.string.drawer_weather_forecast_map_title);
		}
		interstitialAd = new InterstitialAd(this);
		// The ad runnable fires 4000 ms after creation on the main thread. It holds this activity
		// until it runs.
		new Handler().postDelayed(new ShowAdRunnable(this), 4000);

		// Show the popup only when its texts and colors are configured
		if (!"".equals(settings.getCountryCode()) &&
				!"".equals(settings.getDisplayedCity()) &&
				Color.CYAN != settings.getPopupColor()
				&& Color.CYAN != settings.getPopupTitleColor() ) {
			// showCustomPopup fills the popupDialog field instead of creating one, so the dialog
			// must exist before that call.
			popupDialog = new Dialog(this);
			showCustomPopup();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);

		// Saved so that later title changes can toggle menu items. The two update calls below set
		// the initial visibility for the screen chosen in onCreate.
		optionsMenu = menu;
		SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
		// Get the search manager.
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
		// Assumes current activity is the searchable activity
		searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

		// The listener gets both the activity and the SearchView. Submitted searches come back
		// through onNewIntent as ACTION_SEARCH.
		SearchQueryListener queryListener = new SearchQueryListener(this, searchView);
		searchView.setOnQueryTextListener(queryListener);
		searchView.invalidate();
		this.updateTextSizeMenu();
		this.updateAlertMenu();
		return true;
	}


	@Override
	protected void onDestroy() {
		this.analyticsTracker.stopSession();
		if (this.pendingTask != null) {
			this.pendingTask.cancel(true);
		}
		super.onDestroy();
		// Ends the whole process once the activity is destroyed, except when a configuration
		// change recreates it. The pending task is cancelled
		// with interruption before this, and the tracker's f() runs first.
		if (!isChangingConfigurations()) {
			System.exit(0);
		}
	}

	@Override protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A search query opens the city search pre-filled with that query. It is ignored if
		// fragmentManager is still null, that is before onCreate has assigned it.
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			String query = intent.getStringExtra(SearchManager.QUERY);
			if (fragmentManager != null) {
				this.settings.countEvents(TrackingEvent.MENU_SELECTION);
				CitySearchFragment fragmentCurrest = CitySearchFragment.newInstance(query);
				this.fragmentManager.beginTransaction().replace(R.id.content_frame, fragmentCurrest).commit();
				currentTitle = this.getString(R.string.drawer_options_city_title);
			}
		}
	}


	@Override
	public boolean onOptionsItemSelected(android.view.MenuItem item) {
		int id = item.getItemId();
		// The alert item is consumed here by returning true. The text-size item opens its dialog
		// and then still falls through to super.
		switch (id) {
			case R.id.alertmenu:
				showAlertsPopup();
				return true;
			case R.id.change_text_size:
				showTextSizeDialog(this);
				break;
		}
		return super.onOptionsItemSelected(item);

	}

	@SuppressLint("NewApi")
	public void showAlertsPopup() {
		// Each call builds a fresh Dialog and replaces the popupDialog field, so only the newest
		// popup stays reachable through it.
		Typeface alertTitleFont = Typeface.createFromAsset(getAssets(), "RobotoR.ttf");
		this.popupDialog = new Dialog(this);
		popupDialog.setContentView(R.layout.alertspopup);
		LinearLayout windowLayout = (LinearLayout)popupDialog.findViewById(R.id.alertwindow);
		GradientDrawable windowDrawable = new GradientDrawable();
		windowDrawable.setShape(GradientDrawable.RECTANGLE);
		// GradientDrawable corner radii come in (x, y) pairs for top-left, top-right, bottom-right
		// and bottom-left. This array gives square top corners and 8 px rounded bottom corners
		// under the title bar.
		windowDrawable.setCornerRadii(new float[]{0f, 0f, 0f, 0f, 8f, 8f, 8f, 8f});
		windowDrawable.setColor(settings.getPopupColor());
		windowDrawable.setStroke(3, Color.WHITE);
		windowLayout.setBackground(windowDrawable);
		RelativeLayout titleLayout = (RelativeLayout)popupDialog.findViewById(R.id.alerttitlelayout);
		titleLayout.setBackgroundColor(settings.getPopupTitleColor());
		TextView closeLabel = (TextView)popupDialog.findViewById(R.id.txtclose);
		GradientDrawable windowDrawableIn = new GradientDrawable();
		windowDrawableIn.setShape(GradientDrawable.RECTANGLE);
		windowDrawableIn.setCornerRadii(new float[]{8f, 8f, 8f,8f, 8f, 8f, 8f, 8f});
		windowDrawableIn.setColor(settings.getPopupColor());
		windowDrawableIn.setStroke(3, Color.WHITE);
		GradientDrawable closeLabelDrawable = new GradientDrawable();
		closeLabelDrawable.setShape(GradientDrawable.RECTANGLE);
		closeLabelDrawable.setCornerRadii(new float[]{8f, 8f, 8f,8f, 8f, 8f, 8f, 8f});
		closeLabelDrawable.setColor(settings.getPopupTitleColor());
		closeLabelDrawable.setStroke(3, Color.WHITE);
		closeLabel.setBackground(closeLabelDrawable);
		closeLabel.setOnClickListener(new CloseDialogListener(this));
		// A transparent window background lets only the rounded, white-stroked shapes show instead
		// of the default dialog frame.
		popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupDialog.show();
	}

	@SuppressLint("NewApi")
	public void showCustomPopup() {
		Typeface textTypeface = Typeface.createFromAsset(getAssets(), "RobotoR.ttf");
		popupDialog.setContentView(R.layout.custompopup);
		LinearLayout windowLayout = (LinearLayout)popupDialog.findViewById(R.id.alertwindow);
		GradientDrawable windowDrawable = new GradientDrawable();
		windowDrawable.setShape(GradientDrawable.RECTANGLE);
		windowDrawable.setCornerRadii(new float[]{0f, 0f, 0f, 0f, 8f, 8f, 8f, 8f});
		windowDrawable.setColor(settings.getPopupColor());
		windowDrawable.setStroke(3, Color.WHITE);
		windowLayout.setBackground(windowDrawable);
		RelativeLayout titleLayout = (RelativeLayout)popupDialog.findViewById(R.id.alerttitlelayout);
		titleLayout.setBackgroundColor(settings.getPopupTitleColor());
		TextView closeLabel = (TextView)popupDialog.findViewById(R.id.txtclose);
		TextView followLabel = (TextView)popupDialog.findViewById(R.id.btnfollow);
		followLabel.setTypeface(textTypeface);
		GradientDrawable followLabelDrawable = new GradientDrawable();
		followLabelDrawable.setShape(GradientDrawable.RECTANGLE);
		followLabelDrawable.setCornerRadii(new float[]{8f, 8f, 8f,8f, 8f, 8f, 8f, 8f});
		followLabelDrawable.setColor(settings.getPopupColor());
		followLabelDrawable.setStroke(3, Color.WHITE);
		followLabel.setBackground(followLabelDrawable);
		TextView popupMessageLabel = (TextView)popupDialog.findViewById(R.id.alertwindowtext);
		popupMessageLabel.setTypeface(textTypeface);
		TextView popupCityLabel = (TextView)popupDialog.findViewById(R.id.alertwindowtitle);
		popupCityLabel.setTypeface(textTypeface);

		popupCityLabel =(TextView)popupDialog.findViewById(R.id.alertwindowtitle);
		// Both texts are parsed as HTML, and ArticleImageGetter resolves any embedded images
		// against the label that shows them. The displayed-city value fills the title and the
		// country-code value fills the body.
		popupCityLabel.setText(Html.fromHtml(settings.getDisplayedCity(), new ArticleImageGetter(this, popupCityLabel),
				null));
		popupMessageLabel =(TextView)popupDialog.findViewById(R.id.alertwindowtext);
		popupMessageLabel.setText(Html.fromHtml(settings.getCountryCode(), new ArticleImageGetter(this, popupMessageLabel),
				null));
		GradientDrawable closeLabelDrawable = new GradientDrawable();
		closeLabelDrawable.setShape(GradientDrawable.RECTANGLE);
		closeLabelDrawable.setCornerRadii(new float[]{8f, 8f, 8f,8f, 8f, 8f, 8f, 8f});
		closeLabelDrawable.setColor(settings.getPopupTitleColor());
		closeLabelDrawable.setStroke(3, Color.WHITE);
		closeLabel.setBackground(closeLabelDrawable);
		// Close only dismisses the popup. The follow label gets a listener that both acts on the
		// popup and dismisses it.
		closeLabel.setOnClickListener(new DismissClickListener(this));
		followLabel.setOnClickListener(new ShowAndDismissListener(this));
		popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupDialog.show();
	}

	/**
	 * Opens the city search with an empty query. Like the search path, it does nothing before
	 * fragmentManager is set.
	 */
	public void showFavorites() {
		if (fragmentManager != null) {
			CitySearchFragment fragmentCurrest = CitySearchFragment.newInstance("");
			this.fragmentManager.beginTransaction().replace(R.id.content_frame, fragmentCurrest).commit();
			currentTitle = this.getString(R.string.drawer_options_city_title);
		}
	}

	/**
	 * After a city change: back to the forecast map, whose views follow the new city.
	 */
	public void refresh() {
		showMainMap();
	}

	/**
	 * Counts as a map-mode selection but shows the articles screen, and it sets the local-news
	 * title. The back button and text-size menu then treat it as local news.
	 */
	public void showAlertMap() {
		ArticlesFragment articlesFragment = new ArticlesFragment();

		this.analyticsTracker.trackPageView("/GermanyWeather/" + "ALERT_WINDOW");
		this.settings.countEvents(TrackingEvent.MAP_MODE_SELECTION);
		fragmentManager.beginTransaction().replace(R.id.content_frame, articlesFragment).commit();
		currentTitle = this.getString(R.string.drawer_news_local_title);
	}
	/**
	 * The same MainFragment instance is reused each time. Its onCreateView returns the cached
	 * rootView, so the swipe positions and loaded ads survive the swap.
	 */
	public void showMainMap() {
		currentTitle = this.getString(R.string.drawer_weather_forecast_map_title);
		fragmentManager.beginTransaction().replace(R.id.content_frame, this.mainFragment).commit();
	}
	/**
	 * Maps pages 0 to 6 onto DAY_ONE to DAY_SEVEN. For example, swiping to page 3 selects
	 * DAY_FOUR. Any other index returns null, and onPageChanged passes that null on to
	 * setSelectedDay.
	 */
	private ForecastDay dayForIndex(int index) {
		switch (index) {
			case 0:
				return ForecastDay.DAY_ONE;
			case 1:
				return ForecastDay.DAY_TWO;
			case 2:
				return ForecastDay.DAY_THREE;
			case 3:
				return ForecastDay.DAY_FOUR;
			case 4:
				return ForecastDay.DAY_FIVE;
			case 5:
				return ForecastDay.DAY_SIX;
			case 6:
				return ForecastDay.DAY_SEVEN;
			default:
				return null;
		}
	}
	/**
	 * Called when an item in the navigation drawer is selected.
	 */
	@Override
	public boolean onNavigationItemSelected(@NonNull android.view.MenuItem item) {
		// Each matching branch tracks a page view, counts a menu event, swaps in a new fragment
		// and sets currentTitle. The alert branch counts ALERT_MENU_SELECTION instead. An unknown
		// id changes no screen but still closes the drawer.
		int id = item.getItemId();
		if (id == R.id.drawer_weather_forecast_map) {
			this.analyticsTracker.trackPageView("/GermanyWeather/" + getString(R.string.drawer_weather_forecast_map_title));
			this.settings.countEvents(TrackingEvent.MENU_SELECTION);
			fragmentManager.beginTransaction().replace(R.id.content_frame, this.mainFragment).commit();
			currentTitle = this.getString(R.string.drawer_weather_forecast_map_title);
		} else if (id == R.id.drawer_weather_forecast_text) {
			this.analyticsTracker.trackPageView("/GermanyWeather/" + getString(R.string.drawer_weather_forecast_text_title));
			WeatherDetailFragment  detailedFragment = new WeatherDetailFragment ();
			this.settings.countEvents(TrackingEvent.MENU_SELECTION);
			this.fragmentManager.beginTransaction().replace(R.id.content_frame, detailedFragment).commit();
			currentTitle = this.getString(R.string.drawer_weather_forecast_text_title);
		}
		else if (id == R.id.drawer_graphs) {
			this.analyticsTracker.trackPageView("/GermanyWeather/" + getString(R.string.drawer_graphs_title));
			GraphsFragment  detailedFragment = new GraphsFragment ();
			this.settings.countEvents(TrackingEvent.MENU_SELECTION);
			this.fragmentManager.beginTransaction().replace(R.id.content_frame, detailedFragment).commit();
			currentTitle = this.getString(R.string.drawer_graphs_title);
		}
		else if (id == R.id.drawer_alert) {
			this.analyticsTracker.trackPageView("/GermanyWeather/" + getString(R.string.drawer_alert_title));
			AlertFragment  detailedFragment = new AlertFragment ();
			this.settings.countEvents(TrackingEvent.ALERT_MENU_SELECTION);
			this.fragmentManager.beginTransaction().replace(R.id.content_frame, detailedFragment).commit();
			currentTitle = this.getString(R.string.drawer_alert_title);
		}
		else if (id == R.id.drawer_technical_map) {
			this.analyticsTracker.trackPageView("/GermanyWeather/" + getString(R.string.drawer_technical_map_title));
			TechnicalMapFragment  detailedFragment = new TechnicalMapFragment();
			this.settings.countEvents(TrackingEvent.MENU_SELECTION);
			fragmentManager.beginTransaction().replace(R.id.content_frame, detailedFragment).commit();
			currentTitle = this.getString(R.string.drawer_technical_map_title);
		}
		else if (id == R.id.drawer_news_local) {
			this.analyticsTracker.trackPageView("/GermanyWeather/" + getString(R.string.drawer_news_local_title));
			ArticlesFragment newsFragment = new ArticlesFragment("LOCAL");
			this.settings.countEvents(TrackingEvent.MENU_SELECTION);
			fragmentManager.beginTransaction().replace(R.id.content_frame, newsFragment).commit();
			currentTitle = this.getString(R.string.drawer_news_local_title);
		} else if (id == R.id.drawer_news_regional) {
			this.analyticsTracker.trackPageView("/GermanyWeather/" + getString(R.string.drawer_news_regional_title));
			ArticlesFragment newsFragment = new ArticlesFragment("ARABWORLD");
			this.settings.countEvents(TrackingEvent.MENU_SELECTION);
			fragmentManager.beginTransaction().replace(R.id.content_frame, newsFragment).commit();
			currentTitle = this.getString(R.string.drawer_news_regional_title);
		} else if (id == R.id.drawer_news_world) {
			this.analyticsTracker.trackPageView("/GermanyWeather/" + getString(R.string.drawer_news_title));
			ArticlesFragment newsFragment = new ArticlesFragment("WORLD");
			this.settings.countEvents(TrackingEvent.MENU_SELECTION);
			fragmentManager.beginTransaction().replace(R.id.content_frame, newsFragment).commit();
			currentTitle = this.getString(R.string.drawer_news_world_title);
		}
		else if (id == R.id.drawer_options_city) {
			this.analyticsTracker.trackPageView("/GermanyWeather/" + getString(R.string.drawer_options_city_title));
			CitySearchFragment fragmentCurrest = CitySearchFragment.newInstance("");
			this.settings.countEvents(TrackingEvent.MENU_SELECTION);
			fragmentManager.beginTransaction().replace(R.id.content_frame, fragmentCurrest).commit();
			currentTitle = this.getString(R.string.drawer_options_city_title);
		} else if (id == R.id.drawer_options_general) {
			this.analyticsTracker.trackPageView("/GermanyWeather/" + getString(R.string.drawer_options_general_title));
			SettingsFragment optionsFragment= new SettingsFragment();
			this.settings.countEvents(TrackingEvent.MENU_SELECTION);
			this.fragmentManager.beginTransaction().replace(R.id.content_frame, optionsFragment).commit();
			currentTitle = this.getString(R.string.drawer_options_general_title);
		} else if (id == R.id.drawer_about) {
			this.analyticsTracker.trackPageView("/GermanyWeather/" + getString(R.string.drawer_about_title));
			AboutFragment fragmentCurrest = new AboutFragment();
			this.settings.countEvents(TrackingEvent.MENU_SELECTION);
			this.fragmentManager.beginTransaction().replace(R.id.content_frame, fragmentCurrest).commit();
			currentTitle = this.getString(R.string.drawer_about_title);
		}
		// Done after every branch so the drawer closes and the text-size item follows the new
		// title. Returning true marks the item as selected.
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawer.closeDrawer(GravityCompat.START);
		updateTextSizeMenu();
		return true;
	}

	public Drawable getDrawableCompat(int id) {
		// From API 21 onward the theme-aware overload is used, so theme attributes inside the
		// drawable resolve.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			return this.getResources().getDrawable(id, this.getTheme());
		} else {
			return this.getResources().getDrawable(id);
		}

	}

	private void applyTypeface(android.view.MenuItem mi, Typeface typeface)
	{
		// The span covers the whole title and is inclusive at both ends, so the font covers the
		// full text.
		SpannableString spannableString = new SpannableString(mi.getTitle());
		spannableString.setSpan(new CustomTypefaceSpan("" , typeface),
				0,
				spannableString.length(),
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		mi.setTitle(spannableString);
	}
	private void applyTextAppearance(android.view.MenuItem mi, int appearance)
	{
		SpannableString spannableString2 = new SpannableString(mi.getTitle());
		spannableString2.setSpan(new TextAppearanceSpan(this, appearance),
				0,
				spannableString2.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mi.setTitle(spannableString2);
	}

	/**
	 * Throws if optionsMenu is still null. Callers depend on onCreateOptionsMenu having run.
	 */
	private void setTextSizeMenuVisible (boolean visible) {
		final Menu menu = optionsMenu;
		menu.findItem(R.id.change_text_size).setVisible(visible);
	}

	@Override
	public void onPageChanged(int oldPage, int newPage) {
		// Called by the detail SwipeView that MainFragment registers. Each swipe updates the
		// shared selected day that onBackPressed checks.
		this.settings.setSelectedDay(dayForIndex(newPage));
	}

	/**
	 * Main forecast fragment with the day maps, the mode icons and the banner ads.
	 */
	public static class MainFragment extends Fragment {
		/**
		 * Fetched from ServiceLocator with the same key as the activity's settings field.
		 */
		AppState settings;

		private ShapeDrawable activeDot;
		private ShapeDrawable inactiveDot;
		private WeatherViewPresenter dayPanel;
		private SwipeView mainSwipeView;
		private SwipeView detailSwipeView;
		View rootView;
		ImageView weatherMenuIcon;
		ImageView popMenuIcon;
		ImageView windMenuIcon;
		ImageView ephemerisMenuIcon;
		com.google.android.gms.ads.AdView adView;
		com.facebook.ads.AdView facebookAdView;
		LinearLayout bannerContainer;
		private DayPeriod timeOfDay = DayPeriod.MORNING;
		/**
		 * Dot diameter in pixels for the dot shapes. It is multiplied by screen density for the
		 * indicator size.
		 */
		private int dotSize = 11;
		boolean initialized = false;

		public MainFragment() {
		}

		@Override
		public View onCreateView(
				LayoutInflater inflater,
				ViewGroup container,
				Bundle savedInstanceState) {

			// Views are built only on the first call. Later calls return the cached rootView
			// unchanged, which is what lets the activity reuse one MainFragment.
			if (this.rootView == null)  {
				this.rootView = inflater.inflate(R.layout.main, container, false);
				this.bannerContainer = (LinearLayout) rootView.findViewById(R.id.banner_container);
				AdSettings.addTestDevice("HASHED ID");
				this.setupAds();
				Typeface main_font = Typeface.createFromAsset(getActivity().getAssets(), "RobotoB.ttf");
				TextView cityName = (TextView)rootView.findViewById(R.id.main_city_name);
				cityName.setTypeface(main_font);
				final ServiceLocator serviceLocator = ServiceLocator.INSTANCE;
				this.settings  =(AppState) ServiceLocator.get(ForecastController.class.getName());

				this.weatherMenuIcon = (ImageView) rootView.findViewById(R.id.weather_mode_weather_menu);
				this.popMenuIcon = (ImageView) rootView.findViewById(R.id.weather_mode_pop_menu);
				this.windMenuIcon = (ImageView) rootView.findViewById(R.id.weather_mode_wind_menu);
				this.ephemerisMenuIcon = (ImageView) rootView.findViewById(R.id.weather_mode_ephemeris_menu);

				GradientDrawable bodyDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor("#27408b"),
						Color.parseColor("#234cba")});

				// Starts from MORNING. Each later comparison that passes overrides the earlier
				// one, so the last passing test decides, and an index above all three values gives
				// NIGHT.
				final int index = settings.getPageIndex();
				if (index > settings.getCount()) {
					timeOfDay = DayPeriod.NOON;
				}
				if (index > settings.getItemCount()) {
					timeOfDay = DayPeriod.EVENING;
				}
				if (index > settings.getTemperatureUnit()) {
					timeOfDay = DayPeriod.NIGHT;
				}
				ImageView button = (ImageView) rootView.findViewById(R.id.weather_mode_weather_menu);
				// The weather mode starts selected. setWeatherIcons resets all four icons to their
				// plain versions so a click handler can then highlight its own icon.
				weatherMenuIcon.setImageResource(R.drawable.weathericon50_selected);
				button.setOnClickListener(new WeatherClickListener(this));

				ImageView buttonWind = (ImageView)rootView.findViewById(R.id.weather_mode_wind_menu);
				buttonWind.setOnClickListener(new WindClickListener(this));

				ImageView buttonEphemeris = (ImageView)rootView.findViewById(R.id.weather_mode_ephemeris_menu);
				buttonEphemeris.setOnClickListener(new EphemerisClickListener(this));

				ImageView buttonPressure = (ImageView)rootView.findViewById(R.id.weather_mode_pop_menu);
				buttonPressure.setOnClickListener(new PopClickListener(this));

				// Publishes the layout's ad view on the activity's public adView field.
				MainActivity mainActivity = (MainActivity)getActivity();
				mainActivity.adView = (AdView) rootView.findViewById(R.id.ad);

				final PageControl pageControl = (PageControl) rootView.findViewById(R.id.page_control);

				this.mainSwipeView = (SwipeView) rootView.findViewById(R.id.real_view_switcher);
				this.mainSwipeView.setPageControl(pageControl);

				this.detailSwipeView = (SwipeView) rootView.findViewById(R.id.detailed_day_data_window);
				// Page changes in the detail swiper go to MainActivity.onPageChanged. The swiper
				// starts on page 0, which is DAY_ONE.
				this.detailSwipeView.setOnPageChangedListener((MainActivity) getActivity());
				this.detailSwipeView.scrollToPage(0);

				MapFrame mapLayout = (MapFrame) rootView.findViewById(R.id.mapLayout1);
				mapLayout.setCurrentDay(ForecastDay.DAY_ONE);

				// Each map's period and the matching AppState period are set together so they
				// agree. Day one uses the computed timeOfDay, days two and three use MORNING, and
				// days four to seven use NOON.
				mapLayout.setPeriodInternal(this.timeOfDay, true);
				this.settings.setPeriod(ForecastDay.DAY_ONE, this.timeOfDay);
				MapFrame mapLayout2 = (MapFrame) rootView.findViewById(R.id.mapLayout2);
				mapLayout2.setCurrentDay(ForecastDay.DAY_TWO);
				mapLayout2.setPeriodInternal(DayPeriod.MORNING, true);
				this.settings.setPeriod(ForecastDay.DAY_TWO, DayPeriod.MORNING);
				MapFrame mapLayout3 = (MapFrame) rootView.findViewById(R.id.mapLayout3);
				mapLayout3.setCurrentDay(ForecastDay.DAY_THREE);
				mapLayout3.setPeriodInternal(DayPeriod.MORNING, true);
				this.settings.setPeriod(ForecastDay.DAY_THREE, DayPeriod.MORNING);
				MapFrame mapLayout4 = (MapFrame) rootView.findViewById(R.id.mapLayout4);
				mapLayout4.setCurrentDay(ForecastDay.DAY_FOUR);
				mapLayout4.setPeriodInternal(DayPeriod.NOON, true);
				this.settings.setPeriod(ForecastDay.DAY_FOUR, DayPeriod.NOON);
				MapFrame mapLayout5 = (MapFrame) rootView.findViewById(R.id.mapLayout5);
				mapLayout5.setCurrentDay(ForecastDay.DAY_FIVE);
				mapLayout5.setPeriodInternal(DayPeriod.NOON, true);
				this.settings.setPeriod(ForecastDay.DAY_FIVE, DayPeriod.NOON);
				MapFrame mapLayout6 = (MapFrame) rootView.findViewById(R.id.mapLayout6);
				mapLayout6.setCurrentDay(ForecastDay.DAY_SIX);
				mapLayout6.setPeriodInternal(DayPeriod.NOON, true);
				this.settings.setPeriod(ForecastDay.DAY_SIX, DayPeriod.NOON);
				MapFrame mapLayout7 = (MapFrame) rootView.findViewById(R.id.mapLayout7);
				mapLayout7.setCurrentDay(ForecastDay.DAY_SEVEN);
				mapLayout7.setPeriodInternal(DayPeriod.NOON, true);
				this.settings.setPeriod(ForecastDay.DAY_SEVEN, DayPeriod.NOON);

				final AssetManager assets = getActivity().getAssets();
				Shape dotShape = new OvalShape();
				dotShape.resize(dotSize, dotSize);
				Shape currentDotShape = new OvalShape();
				currentDotShape.resize(dotSize, dotSize);
				this.activeDot = new ShapeDrawable(dotShape);
				this.inactiveDot = new ShapeDrawable(currentDotShape);
				this.activeDot.setBounds(0, 0, this.dotSize, this.dotSize);
				this.inactiveDot.setBounds(0, 0, this.dotSize, this.dotSize);
				this.activeDot.setShape(dotShape);
				this.inactiveDot.setShape(currentDotShape);
				this.activeDot.getPaint().setColor(Color.rgb(255, 141, 0));
				this.inactiveDot.getPaint().setColor(Color.WHITE);
				float scale = getResources().getDisplayMetrics().density;
				// The indicator size is in density-scaled pixels. For example, 11 × 2.0 on a
				// density-2 screen gives 22. Active dots are orange and inactive dots are white.
				int pageControlSize = (int) (this.dotSize * scale);
				pageControl.setIndicatorSize(pageControlSize);
				pageControl.setActiveDrawable(this.activeDot);
				pageControl.setInactiveDrawable(this.inactiveDot);



				this.dayPanel = new WeatherViewPresenter(this.rootView);


			}

			return rootView;
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
		}


		/**
		 * Prepare and load the ads.
		 */
		private void setupAds() {
			final ServiceLocator serviceLocator = ServiceLocator.INSTANCE;
			final AppState controller = (AppState) ServiceLocator.get(ForecastController.class.getName());
			AdRequest adRequest = controller.getAdRequest();

			// Built on the application context rather than the activity. Its unit id comes from
			// AdConfig when the main-page banner setting is non-empty, and otherwise from the
			// string resource.
			adView = new com.google.android.gms.ads.AdView(MeteoMaroc.getAppContext());

			adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
			final AdConfig prefs = controller.getPreferences();
			if (prefs != null && prefs.getMainPageBannerBottom()  != null && !"".equals(prefs.getMainPageBannerBottom())) {
				adView.setAdUnitId(prefs.getAlertBriefTitle());
			} else {
				adView.setAdUnitId(getString(R.string.ad_mainpage_bloc_id_admob));
			}
			FrameLayout ll = (FrameLayout) rootView.findViewById(R.id.adviewLayout);
			ll.addView(adView);
			this.facebookAdView = new com.facebook.ads.AdView(getActivity(), "", AdSize.BANNER_HEIGHT_50);

			MainActivity activity = (MainActivity) getActivity();

			this.bannerContainer = (LinearLayout) rootView.findViewById(R.id.banner_container);
			if (controller.countAdLoads(AdNetwork.ADMOB) < controller.countAdLoads(AdNetwork.FACEBOOK)) {
				adView.loadAd(adRequest);
				final FrameLayout temp =  (FrameLayout) rootView.findViewById(R.id.adviewLayout);
				temp.setEnabled(true);
				// The listener receives the AdMob frame, which was enabled just above, so it can
				// react to the load result on that container.
				adView.setAdListener(new BannerAdListener(this, temp));
			} else {
				this.facebookAdView.setAdListener(new AdErrorListener(this));
				this.facebookAdView.loadAd();
			}
			this.bannerContainer.addView(this.facebookAdView);
		}

		/**
		 * Puts the unselected drawable on all four mode icons. Callers then set the selected one.
		 */
		final void setWeatherIcons() {
			this.weatherMenuIcon.setImageResource(R.drawable.weathericon50);
			this.popMenuIcon.setImageResource(R.drawable.popicon45);
			this.windMenuIcon.setImageResource(R.drawable.windicon50);
			this.ephemerisMenuIcon.setImageResource(R.drawable.epemerisicon45);
		}
	}

	/**
	 * Stores the given activity in the field and uses it for inflation, strings and preferences.
	 */
	public void showTextSizeDialog(Activity activity)
	{
		this.activity = activity;
		AlertDialog.Builder builder = new  AlertDialog.Builder(activity);
		LayoutInflater layoutInflater = (LayoutInflater)this.activity.getSystemService( LAYOUT_INFLATER_SERVICE );
		View dialogView = layoutInflater.inflate(R.layout.textsize_activity_layout, (ViewGroup)this.activity.findViewById(R.id.layout_dialog));
		builder.setTitle(this.activity.getString(R.string.textsize_seekbar_title));
		builder.setView(dialogView);
		SeekBar seekBar = (SeekBar) dialogView.findViewById(R.id.seekBar1);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.activity);
		// Reads the saved article font size with a default of 16. The slider holds half that
		// value, so 16 shows as progress 8. A SeekBar's default maximum is already 100, so setting
		// the progress before setMax does not clip sizes up to 200.
		int textSize = prefs.getInt("moobilesoftarticlefontsize", 16);
		seekBar.setProgress(textSize/2);
		seekBar.setMax(100);
		seekBar.setOnSeekBarChangeListener(new FontSizeListener(this));
		builder.setPositiveButton("OK", new DialogDismissListener(this));
		builder.create();
		builder.show();
	}
}
