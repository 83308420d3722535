/*
 * Plain mutable record for one map point: hour, temperature, wind speed, a title, an id and x/y
 * coordinates, each set through a setter and most read through a getter.
 */
package app.weather.forecast.model;

public class MapPointEntry {
    private int hour;
    private float temperature;
    private float windSpeed;
    private String label;
    private int id;
    private float x;
    private float y;

    public int getHour() {
        return hour;
    }

    public float getTemperature() {
        return temperature;
    }

    public float getWindSpeed() {
        return windSpeed;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setWindSpeed(float windSpeed) {
        this.windSpeed = windSpeed;
    }

    /**
     * The title accessors read and write the label field, so getTitle returns whatever setTitle
     * last stored, or null if it was never set.
     */
    public String getTitle() {
        return label;
    }

    public void setTitle(String label) {
        this.label = label;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    public void setId(int id) {
        this.id = id;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }
}
