package app.weather;

import java.util.ArrayList;

/**
 * Handles city search results.
 */
class CityResultCallback implements b.c.a.b.g<b.b.g.r> {
    /**
     * Handles a city search response given as a JSON array.
     */
    final ForecastController activity;

    CityResultCallback(ForecastController mForecastController) {
        activity = mForecastController;
    }

    @Override
    public void a(Exception exception, b.b.g.r googleJson) {
        // On error the current list and UI are left untouched.
        if (exception != null) {
            return;
        }
        // The list is reset before the null check, so a null response with no error clears results
        // and still refreshes the UI.
        activity.articleList = new ArrayList<>();
        if (googleJson != null) {
            for (int counter = 0; counter < googleJson.size(); counter++) {
                b.b.g.x jsonObject = googleJson.get(counter).e();
                jsonObject.a("nearby").g();
                CityDetails currentNearbyData = new CityDetails();
                currentNearbyData.setNearby(jsonObject.a("nearby").g());
                currentNearbyData.setNearbyCityId(jsonObject.a("nearbycityid").c());
                String displayName = jsonObject.a("name").g();
                // English names override local ones only when the key exists and the value is not
                // empty.
                if (jsonObject.a("name_EN") != null && !"".equals(jsonObject.a("name_EN").g())) {
                    displayName = jsonObject.a("name_EN").g();
                }
                currentNearbyData.setDisplayName(displayName);
                String countryname = jsonObject.a("countryname").g();
                if (jsonObject.a("countryname_EN") != null &&!"".equals(jsonObject.a("countryname_EN").g())) {
                    countryname = jsonObject.a("countryname_EN").g();
                }
                currentNearbyData.setCountryName(countryname);
                currentNearbyData.setPostalCode(jsonObject.a("postal_code").g());
                // Keeps a city only when its name contains serverId, or when serverId is empty.
                if ("".equals(activity.serverId) || displayName.contains(activity.serverId) || (jsonObject.a("name").g() != null && jsonObject.a("name").g().contains(activity.serverId))  || (jsonObject.a("name").g() != null && jsonObject.a("name").g().contains(activity.serverId))) {
                    activity.articleList.add(currentNearbyData);
                }
            }
        }
        activity.refreshUi();
    }
}
