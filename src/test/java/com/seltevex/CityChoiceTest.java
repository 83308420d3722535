/*
 * Tests choosing the displayed city through the system search intent, the drawer's city item, the
 * toolbar SearchView, a day tile's city dialog and a Firestore-first search. startMain runs the
 * splash, waits for it to launch the main activity and returns that activity's controller.
 * listShowing waits until the content frame holds a CitySearchFragment with the expected row count
 * and a hidden progress bar. After a pick, each test checks the choice in the shared preferences,
 * in the controller from ServiceLocator and on screen.
 */
package com.seltevex;

import android.app.Fragment;
import android.app.SearchManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.apps.util.ServiceLocator;
import com.apps.views.DayView;
import com.apps.views.DayViewSize;
import com.apps.views.FavorisLayout;
import com.google.android.material.navigation.NavigationView;
import com.seltevex.germanyweather.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.weather.ForecastController;
import app.weather.ForecastDay;
import app.weather.ForecastRepository;
import app.weather.ui.CitySearchFragment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J9: choosing the displayed city from the search screens. */
@RunWith(RobolectricTestRunner.class)
public class CityChoiceTest {

    /** Starts the app as the launcher does and returns the main activity's controller. */
    static ActivityController<MainActivity> startMain() throws Exception {
        // The test server has to be up before the splash starts loading.
        TestServer.start();
        // Puts the instrumentation in touch mode before any activity is built.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash sets mainStarted once it starts the main activity, and the recorded intent is
        // only available after that.
        TestServer.await(() -> splash.mainStarted);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The controller, not the activity, is returned so that tests can call newIntent on it.
        return Robolectric.buildActivity(MainActivity.class, next).setup();
    }

    static ForecastController api() {
        return (ForecastController) ServiceLocator.get(ForecastController.class.getName());
    }

    /** Waits until the list in the content frame shows n rows and returns it. */
    static ListView listShowing(MainActivity main, int n) throws Exception {
        TestServer.await(() -> {
            Fragment f = main.getFragmentManager().findFragmentById(R.id.content_frame);
            // A matching count alone could belong to an earlier list, so the progress bar also has
            // to be INVISIBLE, which means this search has finished.
            return f instanceof CitySearchFragment && ((ListView) f.getView().findViewById(R.id.mylist2)).getCount() == n
                    && f.getView().findViewById(R.id.search_progressbar).getVisibility() == View.INVISIBLE;
        });
        return main.findViewById(R.id.mylist2);
    }

    @Test
    public void toolbarSearchPicksTheCityEverywhere() throws Exception {
        ActivityController<MainActivity> controller = startMain();
        MainActivity main = controller.get();
        // the system search with a name that matches nothing: an empty list, the spinner hidden
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "Xyz"));
        // Nothing matches the query, so the finished search shows zero rows.
        listShowing(main, 0);
        // the drawer's city item opens the search with an empty text: every city
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.drawer_options_city, 0);
        // An empty query lists seven cities here.
        listShowing(main, 7);
        androidx.appcompat.widget.Toolbar toolbar = main.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // Passing submit as true runs the search at once.
        search.setQuery("Ham", true);
        ListView list = listShowing(main, 1);
        // Each row's label is three parts joined by " - ".
        assertEquals("Hamburg - 20095 - Hamburg", list.getItemAtPosition(0).toString());
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The pick brings the content frame back to the main fragment.
        TestServer.await(() -> main.getFragmentManager().findFragmentById(R.id.content_frame) instanceof MainActivity.MainFragment);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        // The id is stored as an int under GermanyCityId, and the name is stored under
        // germanydisplayedfavoriscity.
        assertEquals(343, prefs.getInt("GermanyCityId", 0));
        assertEquals("Hamburg", prefs.getString("germanydisplayedfavoriscity", ""));
        assertEquals(343, api().getCityId());
        assertEquals("Hamburg", ((TextView) main.findViewById(R.id.main_city_name)).getText().toString());
    }

    /**
     * Leipzig (348), reached through the search, must show up in the favorites strip, the text
     * forecast and the graph tiles.
     */
    @Test
    public void aCityOffTheMapReachesTheStripTextForecastAndGraphs() throws Exception {
        MainActivity main = startMain().get();
        androidx.appcompat.widget.Toolbar toolbar = main.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery("Leip", true);
        ListView list = listShowing(main, 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(348, api().getCityId());
        ForecastRepository repository = (ForecastRepository) ServiceLocator.get(ForecastRepository.class.getName());
        TestServer.await(() -> main.findViewById(R.id.favoris_layout) != null && repository.getMarkerAt(348) != null);
        // The expected strip temperature is read from the repository's day-one marker for the
        // controller's current period, not written as a fixed number.
        int high = repository.getMarkerAt(348).findMarker(ForecastDay.DAY_ONE, api().getPeriodFor(ForecastDay.DAY_ONE)).getTempHigh();
        FavorisLayout strip = main.findViewById(R.id.favoris_layout);
        // The strip's first child reads the city name, a space, that high and a degree sign.
        TestServer.await(() -> ("Leipzig " + high + "°").equals(((TextView) strip.getChildAt(0)).getText().toString()));

        CityScreensTest.open(main, R.id.drawer_weather_forecast_text);
        View screen = main.findViewById(R.id.content_frame);
        assertEquals("Leipzig", CityScreensTest.text(screen, R.id.cityname));
        assertEquals("Fog, 1 to 7°C, wind 31 km/h from the north-east.", CityScreensTest.text(screen, R.id.day1day));
        CityScreensTest.open(main, R.id.drawer_graphs);
        // The graphs screen gets the city's 24 hourly markers before the tiles are counted.
        TestServer.await(() -> repository.getMarkerAt(348).getMarkers().size() == 24);
        assertEquals(2, main.getSupportFragmentManager().getFragments().size()); // low/high and hour by hour; humidity lies below
        for (androidx.fragment.app.Fragment tile : main.getSupportFragmentManager().getFragments()) {
            // Each attached tile was created with 348 in its KEY_CITY_ID argument.
            assertEquals(348, tile.getArguments().getInt("KEY_CITY_ID"));
        }
    }

    /**
     * The city picked in the day tile's dialog must be stored as an int, because
     * SharedPreferences.getInt throws ClassCastException when the stored value has another type.
     */
    @Test
    public void dayTileDialogStoresTheCityIdAsInt() throws Exception {
        MainActivity main = startMain().get();
        // A DayView built directly, not inflated from a layout, is clicked to start the city
        // selection.
        new DayView(main, null, DayViewSize.SMALL).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        SelectCityActivity select = Robolectric.buildActivity(SelectCityActivity.class, next).setup().get();
        ((TextView) select.dialog.findViewById(R.id.citynameedittext)).setText("Xyz");
        select.dialog.findViewById(R.id.searchbutton).performClick();
        // An empty but non-null city list means the search for "Xyz" has answered.
        TestServer.await(() -> api().getCityItems() != null && api().getCityItems().isEmpty());
        assertEquals(0, select.listView.getCount());
        ((TextView) select.dialog.findViewById(R.id.citynameedittext)).setText("Dres");
        select.dialog.findViewById(R.id.searchbutton).performClick();
        TestServer.await(() -> select.listView.getCount() == 1);
        // A null view is passed, so the pick has to work from the position alone.
        select.listView.performItemClick(null, 0, 0);
        // Picking finishes the selection activity and stores Dresden as 347.
        assertTrue(select.isFinishing());
        assertEquals(347, PreferenceManager.getDefaultSharedPreferences(main).getInt("GermanyCityId", 0));
        assertEquals(347, api().getCityId());
        // The main screen's header follows once the main activity updates.
        TestServer.await(() -> "Dresden".equals(((TextView) main.findViewById(R.id.main_city_name)).getText().toString()));
    }

    /** Firestore first in the source order and the server down: the search lists the Firestore document's cities. */
    @Test
    public void searchFromTheFirestoreCityDocumentKeepsNameRegionAndId() throws Exception {
        MainActivity main = startMain().get();
        // Firestore's entry, fst, comes before the test server's address in the source order.
        api().setFavoriteCityList(Arrays.asList("fst", TestServer.start()));
        // With /down appended to the host, the search results have to come from the Firestore
        // document.
        api().setServerHost(TestServer.start() + "/down");
        androidx.appcompat.widget.Toolbar toolbar = main.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery("Ham", true);
        ListView list = listShowing(main, 1);
        // The Firestore row has the same three-part label as the server's row.
        assertEquals("Hamburg - 20095 - Hamburg", list.getItemAtPosition(0).toString());
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The id taken from the Firestore document is kept when the row is picked.
        assertEquals(343, api().getCityId());
    }
}
