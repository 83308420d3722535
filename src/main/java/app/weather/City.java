package app.weather;

/**
 * City entry filled from JSON; the serialized names are given by the field annotations, so
 * renaming fields does not change the format.
 */
public class City {

    @b.b.g.a.a_2
    @b.b.g.a.c_2("id")
    private String id;

    @b.b.g.a.a_2
    @b.b.g.a.c_2("name")
    private String name;

    @b.b.g.a.a_2
    @b.b.g.a.c_2("country")
    private String country;

    @b.b.g.a.a_2
    @b.b.g.a.c_2("icon")
    private String icon;

    /**
     * The JSON key is lower case "displayedname", unlike the field name.
     */
    @b.b.g.a.a_2
    @b.b.g.a.c_2("displayedname")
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

    public String getName() {
        return name;
    }

}
