/*
 * Holds one city as Gson reads it from JSON, with every field exposed and mapped to the key in its
 * SerializedName.
 */
package app.weather;

public class City {

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("id")
    private String id;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("name")
    private String name;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("country")
    private String country;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("icon")
    private String icon;

    /**
     * The JSON key is the all-lowercase "displayedname", so a camel-case key would leave this
     * field null.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("displayedname")
    private String displayedName;


    public String getCountry() {
        return country;
    }

    public String getDisplayedName() {
        return displayedName;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    /**
     * There are only getters, so values come from deserialization alone.
     */
    public String getName() {
        return name;
    }

}
