/*
 * Runs the main screen under Robolectric as the launcher reaches it: start writes a temporary
 * Remote Config file, starts SplashActivity with an action and builds MainActivity from the intent
 * it asks for. The static helpers drive what Robolectric does not do alone: idle advances the
 * paused main looper, pick runs the drawer's close animation step by step, swipeLeft sends a
 * synthetic drag and drawnTexts records drawn text. The tests check the toolbar, drawer screens,
 * map markers and alarms, the day panel, ads, back handling and the shared controller's listeners.
 */
package com.seltevex;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.alert.AlertFragment;
import app.graphs.GraphsFragment;
import app.weather.DayPeriod;
import app.weather.ForecastController;
import app.weather.ForecastDay;
import app.weather.ForecastRepository;
import app.weather.MapMarker;
import app.weather.settings.SettingsFragment;
import app.weather.technical.TechnicalMapFragment;
import app.weather.ui.CitySearchFragment;

import com.apps.articles.ArticlesFragment;
import com.apps.articles.WeatherDetailFragment;
import com.apps.managers.Forecast;
import com.apps.managers.MapData;
import com.apps.maps.MapFrame;
import com.apps.util.ServiceLocator;
import com.apps.views.AlarmView;
import com.apps.views.ForecastView;
import com.apps.views.SearchLayout;
import com.google.gson.Gson;
import com.google.android.gms.ads.AdRequest;
import com.google.android.material.navigation.NavigationView;
import com.seltevex.germanyweather.R;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import uk.co.jasonfry.android.tools.ui.PageControl;
import uk.co.jasonfry.android.tools.ui.SwipeView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen and its forecast map, started as the launcher starts the app. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /** SplashActivity as the launcher starts it (with extra Remote Config lines), then the MainActivity it asks for. */
    static MainActivity start(String action, String... config) throws Exception {
        TestServer.start();
        File file = File.createTempFile("remoteconfig", ".properties");
        file.deleteOnExit();
        // The extra lines are appended after the stub file's text with a newline between, so for
        // example "subtitle=Stand 8 Uhr" follows the whole default file.
        Files.write(file.toPath(), (new String(Files.readAllBytes(Paths.get("stubs/data/remoteconfig.properties")), "UTF-8")
                + "\n" + String.join("\n", config)).getBytes("UTF-8"));
        // The property points config reading at the temporary file; it is cleared in finally so
        // later tests read the defaults even if startup fails.
        System.setProperty("remoteconfig.file", file.getPath());
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(action)).setup().get();
            // SplashActivity starts MainActivity only after its asynchronous start-up, so its
            // mainStarted flag is polled.
            TestServer.await(() -> splash.mainStarted);
            MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
            // 100 ms of looper time lets work MainActivity posted during setup run before the
            // caller asserts.
            idle(100);
            return main;
        } finally {
            System.clearProperty("remoteconfig.file");
        }
    }

    static void idle(long ms) {
        // The main looper runs tasks only when told; this advances its clock by ms and runs every
        // task due within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static Fragment screen(MainActivity main) {
        // Without this a commit just made is not yet attached, and findFragmentById returns the
        // previous screen.
        main.getFragmentManager().executePendingTransactions();
        return main.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    static int image(View view) {
        // The view must be an ImageView; the result is the resource id its drawable came from,
        // compared with R.drawable ids.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    static Menu menu(MainActivity main) {
        return ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
    }

    /** Picks a drawer item from the open drawer; Robolectric draws no frames, so the test runs the close animation's steps. */
    static Fragment pick(MainActivity main, int item) {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Without animation the drawer is open at once, as a user would have it before picking.
        drawer.openDrawer(GravityCompat.START, false);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // The screen is read before the drawer finishes closing.
        Fragment opened = screen(main);
        // At most 50 rounds of 20 ms, one second of looper time; each computeScroll advances the
        // drawer's scroller until it reports closed.
        for (int i = 0; i < 50 && drawer.isDrawerOpen(GravityCompat.START); i++) {
            idle(20);
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        return opened;
    }

    /** The texts the view draws. */
    static List<String> drawnTexts(View view) {
        Canvas canvas = new Canvas();
        canvas.save(); // as a parent's draw does
        view.draw(canvas);
        ShadowCanvas shadow = shadowOf(canvas);
        List<String> texts = new ArrayList<>();
        // Every text draw event is kept in order, so a test can look for one value among all texts
        // the view drew.
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) texts.add(shadow.getDrawnTextEvent(i).text);
        return texts;
    }

    /** A finger drawn from right to left across the view. */
    static void swipeLeft(View view) {
        long t = SystemClock.uptimeMillis();
        int w = view.getWidth(), y = view.getHeight() - 5;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w - 5, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves 10 ms apart step x from w - 5 to 5; with w = 1000 each step subtracts i *
            // 990 / 10, giving 896, 797 and so on down to 5.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, w - 5 - i * (w - 10) / 10, y, 0));
        }
        // The up event at x = 5 ends the gesture 110 ms after the down, and 500 ms of idling lets
        // the view settle on its new page.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 5, y, 0));
        idle(500);
    }

    @Test
    public void shellShowsToolbarPopupDrawerAndLaunchScreen() throws Exception {
        // The extra lines give the popup text with bold tags and the subtitle the toolbar should
        // show.
        MainActivity main = start("OPEN_ALERT_FRAGMENT_ACTION", "popuptext=<b>Sturm</b> an der Küste", "subtitle=Stand 8 Uhr");
        assertTrue(screen(main) instanceof AlertFragment);
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // The title must carry exactly one CustomTypefaceSpan2 over its first character.
        assertEquals(1, ((android.text.Spanned) toolbar.getTitle()).getSpans(0, 1, CustomTypefaceSpan2.class).length);
        assertEquals("Stand 8 Uhr", toolbar.getSubtitle().toString());
        assertTrue(menu(main).findItem(R.id.alertmenu).isVisible());
        Dialog popup = ShadowDialog.getLatestDialog();
        // The popup reads without the b tags, so the markup is rendered rather than shown.
        assertEquals("Sturm an der Küste", ((TextView) popup.findViewById(R.id.alertwindowtext)).getText().toString());
        popup.findViewById(R.id.txtclose).performClick();
        assertFalse(popup.isShowing());

        // The arrays pair by index: each drawer item must open the class at the same position, the
        // three news items all open ArticlesFragment, and the last pick returns to the map.
        Class<?>[] screens = {WeatherDetailFragment.class, GraphsFragment.class, AlertFragment.class, TechnicalMapFragment.class,
                ArticlesFragment.class, ArticlesFragment.class, ArticlesFragment.class, CitySearchFragment.class,
                SettingsFragment.class, AboutFragment.class, MainActivity.MainFragment.class};
        int[] items = {R.id.drawer_weather_forecast_text, R.id.drawer_graphs, R.id.drawer_alert, R.id.drawer_technical_map,
                R.id.drawer_news_local, R.id.drawer_news_regional, R.id.drawer_news_world, R.id.drawer_options_city,
                R.id.drawer_options_general, R.id.drawer_about, R.id.drawer_weather_forecast_map};
        for (int i = 0; i < items.length; i++) {
            assertEquals(screens[i], pick(main, items[i]).getClass());
        }
        // Built directly with a notification action, without SplashActivity, each must open on
        // that action's screen.
        main = Robolectric.buildActivity(MainActivity.class, new Intent("OPEN_DETAILED_FORECAST_FRAGMENT_ACTION")).setup().get();
        assertTrue(screen(main) instanceof WeatherDetailFragment);
        main = Robolectric.buildActivity(MainActivity.class, new Intent("OPEN_LOCAL_NEWS_FRAGMENT_ACTION")).setup().get();
        assertTrue(screen(main) instanceof ArticlesFragment);
        main = Robolectric.buildActivity(MainActivity.class, new Intent("OPEN_MAIN_ACTION")).setup().get();
        assertTrue(screen(main) instanceof MainActivity.MainFragment);
        // Starting on the map shows a dialog whose follow button opens the articles screen and
        // closes it; back then returns to the map.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnfollow).performClick();
        assertTrue(screen(main) instanceof ArticlesFragment);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        main.onBackPressed();
        assertTrue(screen(main) instanceof MainActivity.MainFragment);
    }

    @Test
    public void serverDownShowsServerProblemSubtitle() throws Exception {
        // Every forecast source points at @SERVER@/none and Firestore is off, so the subtitle must
        // show the server-problem text.
        MainActivity main = start(Intent.ACTION_MAIN, "sources=@SERVER@/none", "mainserver=@SERVER@/none", "fallbackserver=@SERVER@/none", "firestore=false");
        assertEquals(main.getString(R.string.serverproblem_string), ((Toolbar) main.findViewById(R.id.toolbar)).getSubtitle().toString());
    }

    @Test
    public void forecastMapShowsCitiesModesPeriodsAlarmsAndDayPanel() throws Exception {
        MainActivity main = start(Intent.ACTION_MAIN);
        SwipeView days = main.findViewById(R.id.real_view_switcher);
        PageControl dots = main.findViewById(R.id.page_control);
        assertEquals(7, ((ViewGroup) days.getChildAt(0)).getChildCount());
        assertEquals(7, dots.getChildCount());
        swipeLeft(days);
        assertEquals(1, days.getCurrentPage());
        // The second dot's background must differ from the first, marking the new current page.
        assertTrue(((ImageView) dots.getChildAt(1)).getBackground() != ((ImageView) dots.getChildAt(0)).getBackground());
        assertEquals("Berlin", ((TextView) main.findViewById(R.id.main_city_name)).getText().toString());

        // Berlin, first city of the data (x 0.82, y 0.33), 06 h of day 1: CHANCE_OF_RAIN, rain 70 %.
        MapFrame map1 = main.findViewById(R.id.mapLayout1), map2 = main.findViewById(R.id.mapLayout2);
        View berlin = map1.getChildAt(1);
        // The marker centre is the data's fraction of the map size cast to int; on a map 1000 px
        // wide, 0.82 gives x 820.
        assertEquals((int) (0.82 * map1.getWidth()), (berlin.getLeft() + berlin.getRight()) / 2);
        assertEquals((int) (0.33 * map1.getHeight()), (berlin.getTop() + berlin.getBottom()) / 2);
        assertEquals(R.drawable.cloudynewpng, image(berlin));
        // In rain-probability mode the pop button shows its selected icon and Berlin an umbrella;
        // picking noon on day 1 changes that icon once the looper runs.
        main.findViewById(R.id.weather_mode_pop_menu).performClick();
        assertEquals(R.drawable.popicon45_selected, image(main.findViewById(R.id.weather_mode_pop_menu)));
        assertEquals(R.drawable.weathericon50, image(main.findViewById(R.id.weather_mode_weather_menu)));
        assertEquals(R.drawable.umberlla2out332, image(map1.getChildAt(1)));
        main.findViewById(R.id.day1Layout).findViewById(R.id.circle_menu_noon).performClick();
        idle(100);
        assertEquals(R.drawable.umberlla5032, image(map1.getChildAt(1)));
        main.findViewById(R.id.weather_mode_wind_menu).performClick();
        // In wind mode the odd children 1 to 11 all show the transparent image.
        for (int i = 1; i < 12; i += 2) assertEquals(R.drawable.transparentimage, image(map1.getChildAt(i)));

        // The storm alarm lasts day 1 and the snow alarm day 2; discs sit where the data puts them.
        View storm = map1.getChildAt(12);
        assertEquals(View.VISIBLE, storm.getVisibility());
        // 0.4 of a 1000 px map puts the disc centre at x 400.
        assertEquals((int) (0.4 * map1.getWidth()), (storm.getLeft() + storm.getRight()) / 2);
        assertTrue(map1.getChildAt(13).getVisibility() != View.VISIBLE);
        assertTrue(map2.getChildAt(12).getVisibility() != View.VISIBLE);
        assertEquals(View.VISIBLE, map2.getChildAt(13).getVisibility());
        PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("alertdisplay", false).commit();
        // The disc hides right after the commit, with no idling between, and clicking the hidden
        // disc leaves the map on screen.
        assertEquals(View.INVISIBLE, storm.getVisibility());
        storm.performClick();
        assertTrue(screen(main) instanceof MainActivity.MainFragment);

        SwipeView panel = main.findViewById(R.id.detailed_day_data_window);
        // Tapping day 2's name opens the panel, scrolled one page width to its second page; a
        // swipe left then makes day 3 current.
        main.findViewById(R.id.day2Layout).findViewById(R.id.calendar_menu_day_name).performClick();
        idle(500);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(panel.getWidth(), panel.getScrollX());
        swipeLeft(panel);
        assertEquals(ForecastDay.DAY_THREE, main.settings.getCurrentDay());
        // Child 2 of the page container is the third day's page, the one the swipe brought in.
        ViewGroup day3 = (ViewGroup) ((ViewGroup) panel.getChildAt(0)).getChildAt(2);
        // Four period widgets; in °F Berlin's morning -1 °C reads 30° (J10).
        ViewGroup periods = (ViewGroup) ((ViewGroup) day3.getChildAt(1)).getChildAt(0);
        for (int i = 0; i < 4; i++) assertTrue(periods.getChildAt(i).getWidth() > 0 && periods.getChildAt(i).getHeight() > 0);
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString("temperature", "f").commit();
        // The unit change is read back only after the weather mode button is clicked again.
        main.findViewById(R.id.weather_mode_weather_menu).performClick();
        assertTrue(drawnTexts(periods.getChildAt(0)).contains("30°"));
        ((ViewGroup) ((ViewGroup) day3.getChildAt(0)).getChildAt(0)).getChildAt(1).performClick();
        idle(1000);
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(ForecastDay.NONE, main.settings.getCurrentDay());

        // Sun-times mode names each city under its sunrise and sunset.
        main.findViewById(R.id.weather_mode_ephemeris_menu).performClick();
        assertTrue(drawnTexts(map1.getChildAt(1)).contains("Berlin"));
    }

    @Test
    public void dayPickerShowsTheMapOnThePickedDay() throws Exception {
        MainActivity main = start(Intent.ACTION_MAIN);
        SwipeView days = main.findViewById(R.id.real_view_switcher);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Before a pick the switcher is invisible; grid position 3 shows it on page 3 and finishes
        // HomeActivity.
        assertEquals(View.INVISIBLE, days.getVisibility());
        ((android.widget.GridView) home.findViewById(R.id.gridView1)).performItemClick(null, 3, 3);
        assertEquals(View.VISIBLE, days.getVisibility());
        assertEquals(3, days.getCurrentPage());
        assertTrue(home.isFinishing());
    }

    @Test
    public void textSizeDialogResizesAlertText() throws Exception {
        MainActivity main = start(Intent.ACTION_MAIN);
        // The text-size item is hidden on the map and shown on the alert screen.
        assertFalse(menu(main).findItem(R.id.change_text_size).isVisible());
        pick(main, R.id.drawer_alert);
        assertTrue(menu(main).findItem(R.id.change_text_size).isVisible());
        shadowOf(main).clickMenuItem(R.id.change_text_size);
        SeekBar slider = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.seekBar1);
        // The slider opens at 8; setting 30 stores 30 and sets the alert text size to 30, within
        // 0.1.
        assertEquals(8, slider.getProgress());
        slider.setProgress(30);
        assertEquals(30, PreferenceManager.getDefaultSharedPreferences(main).getInt("moobilesoftarticlefontsize", 0));
        assertEquals(30f, ((TextView) screen(main).getView().findViewById(R.id.text)).getTextSize(), 0.1f);
        // Too small a value resets the slider to 100, and only the reset's own change is stored.
        slider.setProgress(5);
        assertEquals(100, slider.getProgress());
        assertEquals(100, PreferenceManager.getDefaultSharedPreferences(main).getInt("moobilesoftarticlefontsize", 0));
    }

    @Test
    public void backClosesDrawerClearsDayReturnsToMapThenLeaves() throws Exception {
        // The flag lets the ad request fill so the interstitial can load; finally resets it so
        // other tests get no fill.
        AdRequest.testFill = true;
        try {
            MainActivity main = start(Intent.ACTION_MAIN);
            // 600 ms of looper time lets the ads load before the first back.
            idle(600);
            pick(main, R.id.drawer_about);
            main.onBackPressed();
            assertTrue(screen(main) instanceof MainActivity.MainFragment);
            // About (1) and alerts (3) reach the first threshold (3): back shows the loaded interstitial, its close the map.
            pick(main, R.id.drawer_alert);
            main.onBackPressed();
            // Back shows the interstitial instead of leaving, so the alert screen stays until its
            // close 600 ms later.
            assertTrue(screen(main) instanceof AlertFragment);
            idle(600);
            assertTrue(screen(main) instanceof MainActivity.MainFragment);

            DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
            drawer.openDrawer(GravityCompat.START, false);
            main.onBackPressed();
            // With the drawer open, back leaves the map on screen and the drawer still reports
            // open.
            assertTrue(drawer.isDrawerOpen(GravityCompat.START) && screen(main) instanceof MainActivity.MainFragment);
            drawer.closeDrawer(GravityCompat.START, false);
            // Selecting day 1 gives the next back something to clear, which it does without a
            // toast.
            main.findViewById(R.id.day1Layout).findViewById(R.id.calendar_menu_day_number).performClick();
            int toasts = ShadowToast.shownToastCount();
            main.onBackPressed();
            assertEquals(ForecastDay.NONE, main.settings.getCurrentDay());
            assertEquals(toasts, ShadowToast.shownToastCount());
            main.onBackPressed();
            // With nothing left to undo, the first back shows the return toast and keeps the
            // activity; the second finishes it.
            assertEquals(main.getString(R.string.return_string), ShadowToast.getTextOfLatestToast());
            assertFalse(main.isFinishing());
            main.onBackPressed();
            assertTrue(main.isFinishing());
        } finally {
            AdRequest.testFill = false;
        }
    }

    @Test
    public void mapBannerFallsBackFromAdMobToFacebook() throws Exception {
        MainActivity main = start(Intent.ACTION_MAIN);
        assertTrue(main.findViewById(R.id.mapLayout1).isShown());
        // The AdMob banner layout shows first; after 600 ms it is gone and the second slot shows
        // with an empty first child.
        assertEquals(View.VISIBLE, main.findViewById(R.id.adviewLayout).getVisibility());
        idle(600);
        assertEquals(View.GONE, main.findViewById(R.id.adviewLayout).getVisibility());
        ViewGroup slot = main.findViewById(R.id.banner_container);
        assertEquals(View.VISIBLE, slot.getVisibility());
        assertEquals(0, ((ViewGroup) slot.getChildAt(0)).getChildCount());
    }

    @Test
    public void rotationRecreatesTheMainScreen() throws Exception {
        MainActivity main = start(Intent.ACTION_MAIN);
        main.recreate();
        idle(100);
        // The settings object reports the activity the recreate built, which must be new, not
        // finishing, and on the map.
        MainActivity again = (MainActivity) main.settings.getMainActivity();
        assertTrue(again != main && !again.isFinishing());
        assertTrue(screen(again) instanceof MainActivity.MainFragment);
    }

    /** City 900, whose first day has only its night forecast (hour 00). */
    public static MapMarker nightOnlyCity() {
        ForecastRepository repository = (ForecastRepository) ServiceLocator.get(ForecastRepository.class.getName());
        // Gson reads the single-quoted JSON; cds holds one entry, hour 00, so the morning has no
        // data, and loadForecast adds the city to the shared repository and returns its marker.
        return repository.loadForecast(new Gson().fromJson("{'cityid': 900, 'name': 'Erfurt', 'latitude': '50.98', 'longitude': '11.03', 'gmtlag': 1,"
                + " 'data': [{'day': 'DAY_ONE', 'date': '2026-12-13', 'sunrise': '08:05', 'sunset': '16:02', 'cds': [{'hr': '00', 'cd': 'CLOUDY',"
                + " 'tp': '-2', 'sp': '12', 'dir': '3', 'p': '10', 'qpf': '0.0', 'hm': '88', 'sm': 'Cloudy'}]}]}", Forecast.class));
    }

    @Test
    public void mapChildrenAndPeriodWidgetsDrawReportAndHideByTheirData() throws Exception {
        MainActivity main = start(Intent.ACTION_MAIN);
        MapFrame map1 = main.findViewById(R.id.mapLayout1);
        // A one-element array lets the lambda write the picked location back.
        int[] picked = {-1};
        MapFrame.MapEventListener report = location -> picked[0] = location;
        map1.setMapEventListener(report); // held weakly
        map1.getChildAt(1).performClick();
        // The fence keeps the weakly held listener reachable through the click, so it cannot be
        // cleared before reporting location 1.
        java.lang.ref.Reference.reachabilityFence(report);
        assertEquals(1, picked[0]);

        // The day-1 storm disc, handed day 2's snow alarm, hides.
        ForecastRepository repository = (ForecastRepository) ServiceLocator.get(ForecastRepository.class.getName());
        AlarmView storm = (AlarmView) map1.getChildAt(12);
        assertEquals(View.VISIBLE, storm.getVisibility());
        // Alarm index 1 of the Germany map data goes to the day-1 disc, and run applies it.
        storm.setAlarm(((MapData) repository.getMapData().get("Germany")).getAlarms().get(1));
        storm.run();
        assertEquals(View.INVISIBLE, storm.getVisibility());

        // A city without a morning entry draws no value; a period widget draws on a canvas no parent saved.
        assertTrue(drawnTexts(new ForecastView(main, false, nightOnlyCity(), ForecastDay.DAY_ONE, DayPeriod.MORNING)).isEmpty());
        SwipeView panel = main.findViewById(R.id.detailed_day_data_window);
        ViewGroup day1 = (ViewGroup) ((ViewGroup) panel.getChildAt(0)).getChildAt(0);
        View morning = ((ViewGroup) ((ViewGroup) day1.getChildAt(1)).getChildAt(0)).getChildAt(0);
        // Drawing on a fresh Canvas with no save must not throw.
        morning.draw(new Canvas());
        // Handed another city, the period widget asks to be drawn again.
        shadowOf(morning).clearWasInvalidated();
        ((SearchLayout) day1).setWeatherDataModel(repository.getMarkerAt(343));
        assertTrue(shadowOf(morning).wasInvalidated());

        // A map laid out anew, or left and shown again, leaves the controller as many update listeners as before.
        java.lang.reflect.Field field = ForecastController.class.getDeclaredField("listeners");
        field.setAccessible(true);
        Collection<?> listeners = (Collection<?>) field.get(ServiceLocator.get(ForecastController.class.getName()));
        idle(500);
        int count = listeners.size();
        map1.requestLayout();
        idle(500);
        assertEquals(count, listeners.size());
        pick(main, R.id.drawer_about);
        pick(main, R.id.drawer_weather_forecast_map);
        idle(500);
        assertEquals(count, listeners.size());

        // A forecast date in another form counts the panel's days from today.
        main.settings.setDescription("13.12.2026");
        ((SearchLayout) day1).run();
        assertTrue(((SearchLayout) day1).getDayLabel(ForecastDay.DAY_TWO).length() > 0);
    }
}
