/*
 * Tests the drawer's city screens (text forecast, alert, technical maps and about) and their
 * fallbacks. start launches the splash with an optional action that picks the first screen, builds
 * the main activity from the intent the splash started, and waits for its content fragment. open
 * taps a drawer item and runs the pending fragment transactions. serverDown points the controller
 * at a closed local port, and several tests remove a city from the repository so the screens have
 * to reload it from the server, from Firestore or from a saved alert.
 */
package com.seltevex;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.apps.articles.ImageActivity;
import com.apps.util.ServiceLocator;
import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.AdRequest;
import com.google.android.material.navigation.NavigationView;
import com.seltevex.germanyweather.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.time.Duration;

import app.weather.ForecastController;
import app.weather.ForecastRepository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer's city screens: text forecast, alerts, technical maps and about. */
@RunWith(RobolectricTestRunner.class)
public class CityScreensTest {

    /** Starts the app as the launcher does, with the given launch action. */
    public static MainActivity start(String action) throws Exception {
        TestServer.start();
        // new Intent(null) gives an intent with no action, which is the normal launch.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(action)).setup().get();
        TestServer.await(() -> splash.mainStarted);
        // Robolectric records the splash's startActivity without performing it, so the main
        // activity is built from that intent here.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // The content frame stays empty until the first fragment transaction has run.
        TestServer.await(() -> main.getFragmentManager().findFragmentById(R.id.content_frame) != null);
        return main;
    }

    public static void open(MainActivity main, int drawerItem) throws Exception {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(drawerItem, 0);
        // The "|| true" makes the condition hold at the first check. So await returns after one
        // call, whose effect is to run the fragment manager's pending transactions.
        TestServer.await(() -> main.getFragmentManager().executePendingTransactions() || true);
    }

    /** Points the app at a local port where no server listens. */
    public static ForecastController serverDown() throws Exception {
        ForecastController api = (ForecastController) ServiceLocator.get(ForecastController.class.getName());
        // Port 0 asks the system for a free port, and closing the socket when the block ends
        // leaves nothing listening there, so connections to it fail.
        try (ServerSocket socket = new ServerSocket(0)) {
            // The value holds only a host and a port, with no scheme.
            api.setServerHost("127.0.0.1:" + socket.getLocalPort());
        }
        return api;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static int resId(Drawable drawable) {
        // Robolectric's shadow remembers which resource a drawable was created from, so
        // backgrounds can be compared with R.drawable ids.
        return shadowOf(drawable).getCreatedFromResId();
    }

    /**
     * Berlin's four days show first. Uncached Hamburg then has to be filled from the server, and
     * finally °F and mph settings must change the sentences.
     */
    @Test
    public void textForecastShowsCityAndFourDaysFromCacheThenServer() throws Exception {
        MainActivity main = start("OPEN_DETAILED_FORECAST_FRAGMENT_ACTION");
        View screen = main.findViewById(R.id.content_frame);
        assertEquals("Berlin", text(screen, R.id.cityname));
        assertEquals("SUN 2026-12-13", text(screen, R.id.day1date));
        // Each sentence gives the condition, the low-to-high temperature, the wind speed and the
        // wind direction.
        assertEquals("Cloudy, -1 to 5°C, wind 16 km/h from the north.", text(screen, R.id.day1day));
        assertEquals("Partly cloudy, -3 to -3°C, wind 23 km/h from the east.", text(screen, R.id.day1night));
        assertEquals("WED 2026-12-16", text(screen, R.id.day4date));
        assertEquals("Rain, -3 to -3°C, wind 11 km/h from the west.", text(screen, R.id.day4night));

        // Hamburg not cached and Firestore off: only the server's cityforecast answer can fill it.
        ForecastController api = (ForecastController) ServiceLocator.get(ForecastController.class.getName());
        ForecastRepository repository = (ForecastRepository) ServiceLocator.get(ForecastRepository.class.getName());
        repository.getAllMarkers().remove(repository.getMarkerAt(343));
        // Together with the removal above, this leaves the server's answer as the only source for
        // Hamburg.
        api.setDynamicTheme(false);
        api.setCityId(343);
        api.setDisplayedCity("Hamburg");
        open(main, R.id.drawer_weather_forecast_text);
        // Waits for the fetched day text before comparing it.
        TestServer.await(() -> !text(screen, R.id.day1day).isEmpty());
        assertEquals("Hamburg", text(screen, R.id.cityname));
        assertEquals("Partly cloudy, 1 to 4°C, wind 23 km/h from the east.", text(screen, R.id.day1day));

        // °F and mph in the settings: the sentences follow them.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString("temperature", "f").putString("wind", "mph").commit();
        // The screen is opened again so it reads the settings just committed.
        open(main, R.id.drawer_weather_forecast_text);
        // These are the °C and km/h values converted: 1°C is 33.8°F, shown as 34; 4°C is 39.2°F,
        // shown as 39; 23 km/h is about 14.3 mph, shown as 14.
        assertEquals("Partly cloudy, 34 to 39°F, wind 14 mph from the east.", text(screen, R.id.day1day));
    }

    /**
     * When AdMob fills, its banner shows. When only Facebook fills, the AdMob view is hidden and a
     * Facebook AdView appears in banner_container.
     */
    @Test
    public void textForecastBannerIsAdMobsOrElseFacebooks() throws Exception {
        // Makes the AdMob request report a filled ad.
        AdRequest.testFill = true;
        try {
            MainActivity main = start("OPEN_DETAILED_FORECAST_FRAGMENT_ACTION");
            View screen = main.findViewById(R.id.content_frame);
            shadowOf(main.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the ad networks answer
            // The AdMob banner is the first child of adviewLayout.
            assertEquals(View.VISIBLE, ((ViewGroup) screen.findViewById(R.id.adviewLayout)).getChildAt(0).getVisibility());

            AdRequest.testFill = false;
            AdSettings.testFill = true;
            // Reopening the screen requests the banners again under the new flags.
            open(main, R.id.drawer_weather_forecast_text);
            shadowOf(main.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(View.GONE, ((ViewGroup) screen.findViewById(R.id.adviewLayout)).getChildAt(0).getVisibility());
            ViewGroup facebook = screen.findViewById(R.id.banner_container);
            assertEquals(View.VISIBLE, facebook.getVisibility());
            assertSame(com.facebook.ads.AdView.class, facebook.getChildAt(0).getClass());
        } finally {
            // Both flags are static, so they are reset whatever the outcome, which keeps them from
            // carrying into other tests.
            AdRequest.testFill = false;
            AdSettings.testFill = false;
        }
    }

    /**
     * The alert screen shows level and category badges, the validity range and text, and a
     * picture. Clicking the picture opens ImageActivity with the image URL and its caption.
     */
    @Test
    public void alertShowsBadgesValidityTextAndPictureThatOpensImageActivity() throws Exception {
        MainActivity main = start("OPEN_ALERT_FRAGMENT_ACTION");
        View screen = main.findViewById(R.id.content_frame);
        TestServer.await(() -> !text(screen, R.id.alert_level).isEmpty());
        assertEquals("Level 2", text(screen, R.id.alert_level));
        assertEquals("Storm", text(screen, R.id.alert_category));
        // resId lets the badge backgrounds be compared by resource id.
        assertEquals(R.drawable.badge_orange, resId(screen.findViewById(R.id.alert_level_layout).getBackground()));
        assertEquals(R.drawable.badge_orange, resId(screen.findViewById(R.id.alert_category_layout).getBackground()));
        assertEquals("2026-12-13 06:00 - 2026-12-13 23:59", text(screen, R.id.alert_validity));
        assertTrue(text(screen, R.id.text).startsWith("Gale warning for the North Sea coast."));

        ImageView picture = screen.findViewById(R.id.articleimage);
        View window = main.getWindow().getDecorView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888))); // Ion loads once drawn
        TestServer.await(() -> picture.getDrawable().getIntrinsicWidth() > 0); // orange.png arrived
        // The click happens only after the image has loaded.
        picture.performClick();
        Intent image = shadowOf(main).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), image.getComponent().getClassName());
        // The expected URL is built on the address that TestServer.start() returns.
        assertEquals("http://" + TestServer.start() + "/images/orange.png", image.getStringExtra("ARTICLE_IMAGE"));
        assertEquals("Waves on the North Sea coast", image.getStringExtra("ARTICLE_IMAGE_TEXT"));
    }

    /**
     * Two map entries load, and tapping the second opens its picture. The text-size dialog's seek
     * bar then sets the size of the entries' text.
     */
    @Test
    public void technicalMapsOpenPicturesAndFollowTextSize() throws Exception {
        MainActivity main = start(null);
        open(main, R.id.drawer_technical_map);
        ViewGroup maps = main.findViewById(R.id.technical_maps);
        // Waits until both entries have been added.
        TestServer.await(() -> maps.getChildCount() == 2);
        assertEquals("Surface pressure", text(maps.getChildAt(0), R.id.title));
        assertEquals("Precipitation in the last 6 hours", text(maps.getChildAt(1), R.id.text));

        maps.getChildAt(1).findViewById(R.id.articleimage).performClick();
        Intent image = shadowOf(main).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), image.getComponent().getClassName());
        assertEquals("http://" + TestServer.start() + "/images/blue.png", image.getStringExtra("ARTICLE_IMAGE"));
        assertEquals("Precipitation", image.getStringExtra("ARTICLE_IMAGE_TEXT"));

        assertTrue(((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.change_text_size).isVisible());
        // The text-size item opens a dialog that holds the seek bar.
        shadowOf(main).clickMenuItem(R.id.change_text_size);
        ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.seekBar1)).setProgress(30);
        // Progress 30 gives a getTextSize of 30, checked to within 0.01.
        assertEquals(30f, ((TextView) maps.getChildAt(0).findViewById(R.id.text)).getTextSize(), 0.01);
    }

    /**
     * The de qualifier runs the test with a German device locale.
     */
    @Test
    @Config(qualifiers = "de")
    public void aboutLoadsPrivacyPageInDeviceLanguage() throws Exception {
        MainActivity main = start(null);
        open(main, R.id.drawer_about);
        WebView page = main.findViewById(R.id.webview);
        // The lang parameter follows the device language.
        assertEquals("http://www.weather-site.example/myprivacyen.php?app=wdefr&lang=de", shadowOf(page).getLastLoadedUrl());
    }

    /**
     * With the server unreachable, the text forecast, maps and alert must load from Firestore.
     * Once Firestore is off, the alert saved from its answer must still show.
     */
    @Test
    public void serverDownScreensFallBackToFirestoreOrSavedAlert() throws Exception {
        MainActivity main = start(null);
        ForecastController api = serverDown();
        ForecastRepository repository = (ForecastRepository) ServiceLocator.get(ForecastRepository.class.getName());
        // Munich (344) is dropped so the forecast screen has to reload it.
        repository.getAllMarkers().remove(repository.getMarkerAt(344));
        api.setCityId(344);
        api.setDisplayedCity("Munich");
        View screen = main.findViewById(R.id.content_frame);
        open(main, R.id.drawer_weather_forecast_text);
        // The fallback result is stored back into the repository.
        TestServer.await(() -> repository.getMarkerAt(344) != null);
        assertEquals("Rain, -4 to 2°C, wind 30 km/h from the west.", text(screen, R.id.day1day));

        open(main, R.id.drawer_technical_map);
        TestServer.await(() -> ((ViewGroup) main.findViewById(R.id.technical_maps)).getChildCount() == 2);

        open(main, R.id.drawer_alert);
        TestServer.await(() -> "Storm".equals(text(screen, R.id.alert_category)));
        // Firestore off now: the alert saved from Firestore's answer is shown.
        api.setDynamicTheme(false);
        // Moving to another screen and back makes the alert screen load again, this time without
        // Firestore.
        open(main, R.id.drawer_weather_forecast_map);
        open(main, R.id.drawer_alert);
        TestServer.await(() -> "Storm".equals(text(screen, R.id.alert_category)));
    }
}
