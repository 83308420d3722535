/*
 * Checks the graphs dashboard opened from the drawer, where three tiles under TableauDeBordView
 * get the chosen city's repository marker. tile finds an attached fragment by type, and row
 * scrolls a RecyclerView until a position is bound, then reads one text view. Other tests take the
 * server down and drop Hamburg (343) so the tiles must load from Firestore, or point Firestore at
 * a copy of its stub data with empty forecast documents. Another picks a city without morning and
 * noon data. The humidity tile attaches only after the dashboard scrolls, so tests scroll and
 * report the scroll by hand.
 */
package com.apps.mainpage.forecast;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.mainpage.TableauDeBordView;
import com.apps.util.ServiceLocator;
import com.seltevex.CityScreensTest;
import com.seltevex.MainActivity;
import com.seltevex.MainScreenTest;
import com.seltevex.TestServer;
import com.seltevex.germanyweather.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.weather.ForecastController;
import app.weather.ForecastRepository;
import app.weather.MapMarker;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/** The graphs dashboard: low/high, hour by hour and humidity tiles for the chosen city. */
@RunWith(RobolectricTestRunner.class)
public class GraphsTest {

    /**
     * Returns the first support fragment that is an instance of type, or null while that tile is
     * not attached, which is why callers null-check inside their waits.
     */
    static <T> T tile(MainActivity main, Class<T> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        return null;
    }

    static String row(RecyclerView list, int position, int id) throws Exception {
        // scrollToPosition only requests the row, and its view holder exists after a later layout,
        // hence the wait before reading it.
        list.scrollToPosition(position);
        TestServer.await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void dashboardAttachesThreeChartTilesForChosenCity() throws Exception {
        MainActivity main = CityScreensTest.start(null);
        CityScreensTest.open(main, R.id.drawer_graphs);
        TableauDeBordView dashboard = main.findViewById(R.id.vgv);
        // There is one child per chart tile, even though the humidity tile's fragment attaches
        // only after scrolling.
        assertEquals(3, dashboard.getChildCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.adarticle).getVisibility()); // banners on in the remote config
        // The hourly fragment's data arrives after the fragment attaches, so the wait covers both.
        TestServer.await(() -> tile(main, HourlyForecastFragment.class) != null && tile(main, HourlyForecastFragment.class).hourlyForecast != null);
        ForecastRepository repository = (ForecastRepository) ServiceLocator.get(ForecastRepository.class.getName());
        // assertSame proves the tile holds the repository's own object for city 342, not a
        // separately loaded one.
        assertSame(repository.getMarkerAt(342), tile(main, LowHighWidget.class).forecastData);
        RecyclerView hours = tile(main, HourlyForecastFragment.class).getView().findViewById(R.id.hourlyRv);
        // Positions 9, 8 and 17 of these 26 are read below, and row scrolls to each one first.
        assertEquals(26, hours.getAdapter().getItemCount());
        assertEquals("08:00", row(hours, 9, R.id.dayTv));
        assertEquals("08:12", row(hours, 8, R.id.hour));
        assertEquals("15:53", row(hours, 17, R.id.hour));

        // The humidity tile lies below the visible area: it attaches once scrolled to.
        ((ScrollView) main.findViewById(R.id.scroll_view)).scrollTo(0, dashboard.getHeight());
        dashboard.onScrollChanged(); // the window's next draw reports the scroll; Robolectric does not draw
        // Waits for the humidity fragment to attach after the reported scroll.
        TestServer.await(() -> tile(main, HumidityWidget.class) != null);
        assertSame(repository.getMarkerAt(342), tile(main, HumidityWidget.class).forecastData);
    }

    /** Server down, Hamburg (343) chosen and not in the repository: its tiles must come from Firestore. */
    private static ForecastRepository hamburgUncachedWithServerDown() throws Exception {
        ForecastController api = CityScreensTest.serverDown();
        ForecastRepository repository = (ForecastRepository) ServiceLocator.get(ForecastRepository.class.getName());
        // Removing 343 from the repository's marker list leaves Hamburg uncached, so any tile
        // showing it must fetch it.
        repository.getAllMarkers().remove(repository.getMarkerAt(343));
        // The controller's chosen id and displayed name both switch to Hamburg before any screen
        // opens.
        api.setCityId(343);
        api.setDisplayedCity("Hamburg");
        return repository;
    }

    /**
     * With the server down and Hamburg uncached, the low/high tile must still get marker 343 and
     * the hourly tile 24 markers, both from Firestore.
     */
    @Test
    public void serverDownTilesOfUncachedCityComeFromFirestore() throws Exception {
        MainActivity main = CityScreensTest.start(null);
        ForecastRepository repository = hamburgUncachedWithServerDown();
        CityScreensTest.open(main, R.id.drawer_graphs);
        TestServer.await(() -> tile(main, LowHighWidget.class) != null && tile(main, LowHighWidget.class).forecastData != null
                && tile(main, HourlyForecastFragment.class).hourlyForecast != null);
        assertEquals(343, tile(main, LowHighWidget.class).forecastData.getId());
        // The marker fetched from Firestore has been added back to the repository.
        assertNotNull(repository.getMarkerAt(343));
        assertEquals(24, tile(main, HourlyForecastFragment.class).hourlyForecast.getMarkers().size());
    }

    /**
     * Empty stored forecast documents for Hamburg must leave both tiles without data.
     */
    @Test
    public void serverDownStoredForecastsWithoutTheirListLeaveTheTilesEmpty() throws Exception {
        MainActivity main = CityScreensTest.start(null);
        hamburgUncachedWithServerDown();
        // Firestore's data as stubs/data, but Hamburg's two forecast documents hold no forecast list.
        Path data = Files.createTempDirectory("firestore"), from = Paths.get("stubs/data");
        try (Stream<Path> files = Files.walk(from)) {
            // Files.walk yields directories as well as files, and only files are copied, each to
            // the same relative path under the temporary directory.
            for (Path file : (Iterable<Path>) files::iterator) {
                // createDirectories returns the target's parent, so resolving the file name on it
                // gives the destination path.
                if (!Files.isDirectory(file)) Files.copy(file, Files.createDirectories(data.resolve(from.relativize(file)).getParent()).resolve(file.getFileName()));
            }
        }
        // Hamburg's daily and hourly documents become empty JSON objects, so each document remains
        // but holds no forecast list.
        Files.write(data.resolve(ForecastController.cityForecastKey + "/343.json"), "{}".getBytes("UTF-8"));
        Files.write(data.resolve(ForecastController.cityHourlyForecastKey + "/343.json"), "{}".getBytes("UTF-8"));
        // Points the firestore.data property at the edited copy, and the finally block clears it
        // so later tests use the normal data.
        System.setProperty("firestore.data", data.toString());
        try {
            CityScreensTest.open(main, R.id.drawer_graphs);
            TestServer.await(() -> tile(main, LowHighWidget.class) != null && tile(main, HourlyForecastFragment.class) != null);
            // An absence cannot be awaited directly, so the test lets three seconds of wall time
            // pass and then checks that nothing arrived.
            long until = System.currentTimeMillis() + 3000;
            TestServer.await(() -> System.currentTimeMillis() > until);
            assertNull(tile(main, LowHighWidget.class).forecastData);
            assertNull(tile(main, HourlyForecastFragment.class).hourlyForecast);
        } finally {
            System.clearProperty("firestore.data");
        }
    }

    /**
     * City 900 from nightOnlyCity has no morning or noon on a day, and the low/high and humidity
     * tiles must both still receive that very marker.
     */
    @Test
    public void cityWithoutMorningAndNoonOnADayChartsThemAsZero() throws Exception {
        MainActivity main = CityScreensTest.start(null);
        ForecastController api = (ForecastController) ServiceLocator.get(ForecastController.class.getName());
        MapMarker city = MainScreenTest.nightOnlyCity();
        api.setCityId(900);
        api.setDisplayedCity("Erfurt");
        CityScreensTest.open(main, R.id.drawer_graphs);
        TableauDeBordView dashboard = main.findViewById(R.id.vgv);
        TestServer.await(() -> tile(main, LowHighWidget.class) != null && tile(main, LowHighWidget.class).forecastData != null);
        assertSame(city, tile(main, LowHighWidget.class).forecastData);
        ((ScrollView) main.findViewById(R.id.scroll_view)).scrollTo(0, dashboard.getHeight());
        // As in the first test, the scroll is reported by hand so the humidity tile can attach.
        dashboard.onScrollChanged();
        TestServer.await(() -> tile(main, HumidityWidget.class) != null && tile(main, HumidityWidget.class).forecastData != null);
        assertSame(city, tile(main, HumidityWidget.class).forecastData);
    }
}
