/*
 * Declares a map marker with a position, title, snippet, tag, rotation and alpha, plus the
 * forecast data attached to it. ForecastEntry items are added one by one and looked up by
 * ForecastDay or by name, each with a DayPeriod. DayForecast labels are found by day or by name.
 * Click listeners are added and removed one at a time.
 */
package app.weather;

import java.util.List;

public interface MapMarker {

    void setLatitude(double latitude);

    float getY();

    int getOrder(int index);

    void setTag(String tag);

    ForecastEntry findMarker(ForecastDay day, DayPeriod period);

    void setDistance(int distance);

    void setClickListener(MarkerClickListener listener);

    void setLabel(String title, String description, DayForecast entry);

    void addMarker(ForecastEntry entry);

    void setLongitude(double longitude);

    float getX();

    void setTitle(String title);

    List<ForecastEntry> getMarkers();

    String getTitle();

    void setRotation(float heading);

    int getId();

    DayForecast findLabel(ForecastDay day);

    void removeClickListener(MarkerClickListener listener);

    String getSnippet();

    ForecastEntry findMarkerByName(String name, DayPeriod period);

    void setAlpha(float alpha);

    DayForecast findLabelByName(String name);

    String getDescription();

    String getTag();

    void setSnippet(String snippet);
}
