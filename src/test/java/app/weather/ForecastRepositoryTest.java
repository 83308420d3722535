/*
 * Plain JUnit tests that parse one city from JSON with Gson and pass it to ForecastRepository's
 * two loaders. One loader keeps only the entries whose hour maps to a day period, and the other
 * keeps every hourly entry. A third test checks that a non-numeric value aborts loading.
 */
package app.weather;

import com.apps.managers.Forecast;
import com.google.gson.Gson;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ForecastRepositoryTest {
    /**
     * The hourly entries are deliberately out of order: 06, 12, 09. No entry exists for an evening
     * hour.
     */
    private static final String CITY = "{\"cityid\":7,\"name\":\"Ulm\",\"latitude\":\"48.4\",\"longitude\":\"10.0\",\"gmtlag\":1,"
            + "\"data\":[{\"day\":\"DAY_ONE\",\"date\":\"2026-01-30\",\"sunrise\":\"08:00\",\"sunset\":\"17:00\",\"cds\":["
            + "{\"hr\":\"06\",\"cd\":\"CLOUDY\",\"tp\":\"3\",\"sp\":\"10\",\"dir\":\"0\",\"p\":\"40\",\"qpf\":\"0.5\",\"hm\":\"80\",\"sm\":\"c\"},"
            + "{\"hr\":\"12\",\"cd\":\"RAIN\",\"tp\":\"7\",\"sp\":\"20\",\"dir\":\"1\",\"p\":\"90\",\"qpf\":\"2\",\"hm\":\"90\",\"sm\":\"r\"},"
            + "{\"hr\":\"09\",\"cd\":\"FOG\",\"tp\":\"4\",\"sp\":\"5\",\"dir\":\"2\",\"p\":\"0\",\"qpf\":\"0\",\"hm\":\"99\",\"sm\":\"f\"}]}]}";

    @Test
    public void loadForecastKeepsThePeriodHoursOnly() {
        MapMarker marker = new ForecastRepository().loadForecast(new Gson().fromJson(CITY, Forecast.class));
        assertEquals(7, marker.getId());
        assertEquals("Ulm", marker.getTitle());
        DayForecast day = marker.findLabel(ForecastDay.DAY_ONE);
        // Hour 06 lands in MORNING and its "tp" of 3 becomes the high temperature. Hour 12 fills
        // NOON.
        assertEquals(3, day.getEntry(DayPeriod.MORNING).getTempHigh());
        assertEquals(WeatherCondition.RAIN, day.getEntry(DayPeriod.NOON).getCondition());
        assertEquals(20, day.getEntry(DayPeriod.NOON).getSpeed());
        // No evening hour is present, so that period stays null.
        assertNull(day.getEntry(DayPeriod.EVENING));
    }

    @Test
    public void loadForecastWithEntriesKeepsEveryHour() {
        MapMarker marker = new ForecastRepository().loadForecastWithEntries(new Gson().fromJson(CITY, Forecast.class));
        // All three entries are kept in input order, so index 2 is the hour-09 entry.
        assertEquals(3, marker.getMarkers().size());
        assertEquals(9, marker.getMarkers().get(2).getEntryIndex());
        // The marker's description is the day's sunrise.
        assertEquals("08:00", marker.getDescription());
    }

    @Test(expected = NumberFormatException.class)
    public void badNumbersStopTheLoad() {
        // A non-numeric temperature throws NumberFormatException out of loadForecast.
        new ForecastRepository().loadForecast(new Gson().fromJson(CITY.replace("\"tp\":\"3\"", "\"tp\":\"x\""), Forecast.class));
    }
}
