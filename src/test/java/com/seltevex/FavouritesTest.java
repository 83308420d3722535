/*
 * Drives the favourite-city strip of the main screen in Robolectric and checks it against the
 * forecast data. Its label pairs the city name with that city's day-one high from the
 * ForecastRepository, its visibility follows the "favorisdisplay" preference, and a click opens
 * the city search. Two further tests change the city: one with the server marked down, one with an
 * unknown id stored before SplashActivity starts. Changes that land asynchronously are polled with
 * TestServer.await.
 */
package com.seltevex;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.apps.util.ServiceLocator;
import com.apps.views.FavorisLayout;
import com.seltevex.germanyweather.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.weather.ForecastDay;
import app.weather.ForecastRepository;
import app.weather.ui.CitySearchFragment;

import static com.seltevex.CityChoiceTest.api;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J21: the favourite city strip on the forecast map. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    @Test
    public void stripShowsTheCityForecastFollowsTheSettingAndOpensTheSearch() throws Exception {
        MainActivity main = CityChoiceTest.startMain().get();
        FavorisLayout strip = main.findViewById(R.id.favoris_layout);
        ForecastRepository repository = (ForecastRepository) ServiceLocator.get(ForecastRepository.class.getName());
        // The expected high is read from marker 342 for day one and the period the api reports, so
        // the assertion follows the stub data rather than a fixed number.
        int high = repository.getMarkerAt(342).findMarker(ForecastDay.DAY_ONE, api().getPeriodFor(ForecastDay.DAY_ONE)).getTempHigh();
        assertEquals("Berlin " + high + "°", ((TextView) strip.getChildAt(0)).getText().toString());
        assertEquals(View.VISIBLE, strip.getVisibility());
        PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("favorisdisplay", false).commit();
        // The strip may hide after the commit returns, so the test polls until it reads GONE.
        TestServer.await(() -> strip.getVisibility() == View.GONE);
        strip.performClick();
        // The search opens through a fragment transaction, so the content frame is polled.
        TestServer.await(() -> main.getFragmentManager().findFragmentById(R.id.content_frame) instanceof CitySearchFragment);
    }

    @Test
    public void serverDownANewChoiceComesFromFirestore() throws Exception {
        MainActivity main = CityChoiceTest.startMain().get();
        FavorisLayout strip = main.findViewById(R.id.favoris_layout);
        CityScreensTest.open(main, R.id.drawer_about);
        // City 348 and the name "Leipzig" are set before the refresh, with the server marked down.
        CityScreensTest.serverDown().setCityId(348);
        api().setDisplayedCity("Leipzig");
        main.refresh();
        ForecastRepository repository = (ForecastRepository) ServiceLocator.get(ForecastRepository.class.getName());
        // Marker 348 exists only once the refresh has loaded it.
        TestServer.await(() -> repository.getMarkerAt(348) != null);
        int high = repository.getMarkerAt(348).findMarker(ForecastDay.DAY_ONE, api().getPeriodFor(ForecastDay.DAY_ONE)).getTempHigh();
        assertEquals("Leipzig " + high + "°", ((TextView) strip.getChildAt(0)).getText().toString());
    }

    @Test
    public void aCityTheServerDoesNotKnowIsDropped() throws Exception {
        TestServer.start();
        // Stored before SplashActivity starts, so the start reads them as the saved choice.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("GermanyCityId", 999).putString("germanydisplayedfavoriscity", "Atlantis").commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestServer.await(() -> splash.mainStarted);
        api().setDynamicTheme(false); // Remote Config "firestore=false": the forecast comes from the server
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        FavorisLayout strip = main.findViewById(R.id.favoris_layout);
        // The strip ends empty while the main city name still reads the stored "Atlantis".
        TestServer.await(() -> strip.getChildCount() == 0);
        assertEquals("Atlantis", ((TextView) main.findViewById(R.id.main_city_name)).getText().toString());
    }
}
