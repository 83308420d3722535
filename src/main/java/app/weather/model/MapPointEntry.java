package app.weather.model;

/**
 * Holds one map point; unset fields keep Java defaults of 0, 0f and null.
 */
public class MapPointEntry {
    private int hour;
    private float temperature;
    private float windSpeed;
    private String label;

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

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }
}
