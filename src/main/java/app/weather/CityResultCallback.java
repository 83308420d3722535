/*
 * Builds the controller's city list from an async JSON array. On an exception it returns at once,
 * without touching articleList or refreshing. Otherwise it replaces articleList, makes a
 * CityDetails for each element and keeps those that pass the controller's serverId filter, then
 * calls refreshUi. No search-text filter applies here, and a null array still refreshes the UI
 * with an empty list.
 */
package app.weather;

import java.util.ArrayList;

/**
 * Handles city search results.
 */
class CityResultCallback implements com.koushikdutta.async.future.FutureCallback<com.google.gson.JsonArray> {
    final ForecastController activity;

    CityResultCallback(ForecastController mForecastController) {
        activity = mForecastController;
    }

    @Override
    public void onCompleted(Exception exception, com.google.gson.JsonArray googleJson) {
        if (exception != null) {
            return;
        }
        activity.articleList = new ArrayList<>();
        if (googleJson != null) {
            for (int counter = 0; counter < googleJson.size(); counter++) {
                com.google.gson.JsonObject jsonObject = googleJson.get(counter).getAsJsonObject();
                jsonObject.get("nearby").getAsString();
                CityDetails currentNearbyData = new CityDetails();
                currentNearbyData.setRegion(jsonObject.get("nearby").getAsString());
                currentNearbyData.setCityId(jsonObject.get("nearbycityid").getAsInt());
                String displayName = jsonObject.get("name").getAsString();
                // name_EN is null-checked before use, so a city without that key falls back to its
                // local name; countryname_EN below has the same guard.
                if (jsonObject.get("name_EN") != null && !"".equals(jsonObject.get("name_EN").getAsString())) {
                    displayName = jsonObject.get("name_EN").getAsString();
                }
                currentNearbyData.setCity(displayName);
                String countryname = jsonObject.get("countryname").getAsString();
                if (jsonObject.get("countryname_EN") != null &&!"".equals(jsonObject.get("countryname_EN").getAsString())) {
                    countryname = jsonObject.get("countryname_EN").getAsString();
                }
                currentNearbyData.setCountry(countryname);
                currentNearbyData.setTimezone(jsonObject.get("postal_code").getAsString());
                // An empty serverId keeps every city; otherwise the display name or the local name
                // must contain it.
                if ("".equals(activity.serverId) || displayName.contains(activity.serverId) || (jsonObject.get("name").getAsString() != null && jsonObject.get("name").getAsString().contains(activity.serverId))  || (jsonObject.get("name").getAsString() != null && jsonObject.get("name").getAsString().contains(activity.serverId))) {
                    activity.articleList.add(currentNearbyData);
                }
            }
        }
        activity.refreshUi();
    }
}
