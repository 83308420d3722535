package com.apps.mainpage;

/**
 * Kind of dashboard tile, with the number of grid cells it spans.
 */
public enum GraphType {
    /**
     * Saved options store the ordinal, so new constants go at the end to keep existing saves
     * pointing at the right type.
     */
    CITY_HIGH_LOW_TEMPERATURE(2, 2), HOURLY(2, 2), HUMIDITY(2, 2);

    private final int width;
    private final int height;

    GraphType(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getValue() {
        return ordinal();
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
