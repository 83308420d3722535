/*
 * Turns a completed Firestore read of one document into the controller's city list. The "data"
 * string is parsed as a JSON array. A city is kept when its local or English name contains the
 * search text. It is then built into a CityDetails and added only if it also passes the
 * controller's serverId filter. refreshUi runs once after the loop.
 */
package app.weather;

import android.util.Log;

import com.google.firebase.firestore.DocumentSnapshot;

import java.util.ArrayList;

/**
 * Filters the cities stored in a Firestore document.
 */
class CityDocumentListener implements com.google.android.gms.tasks.OnCompleteListener<DocumentSnapshot> {
    final ForecastController activity;
    final String query;

    CityDocumentListener(ForecastController mForecastController, String searchText) {
        activity = mForecastController;
        query = searchText;
    }

    @Override
    public void onComplete(com.google.android.gms.tasks.Task<DocumentSnapshot> task) {
        if (task.isSuccessful()) {
            DocumentSnapshot documentSnapshot = task.getResult();

            if (documentSnapshot != null && documentSnapshot.getData() != null) {
                // The list is replaced rather than cleared, so earlier results are dropped. A null
                // document or one without data never gets here, so the old list stays and
                // refreshUi is skipped.
                activity.articleList = new ArrayList<>();
                String serverResponse = (String) documentSnapshot.getData().get("data");
                com.google.gson.Gson googleJson = new com.google.gson.Gson();
                // The "data" field holds a JSON array as a string; each element must be an object
                // or getAsJsonObject() fails.
                com.google.gson.JsonArray list = googleJson.fromJson(serverResponse, com.google.gson.JsonArray.class);
                for (com.google.gson.JsonElement city : list) {
                    com.google.gson.JsonObject jsonObject = city.getAsJsonObject();
                    String town = jsonObject.get("name").getAsString();
                    String displayedName = town;
                    // Prefer the English name when it is present and not empty; a missing key
                    // makes get() return null and this call fail.
                    if (!"".equals(jsonObject.get("name_EN").getAsString())) {
                        displayedName = jsonObject.get("name_EN").getAsString();
                    }

                    // An empty query keeps every city. Otherwise a case-sensitive substring match
                    // on either name is enough, so "par" matches "Paris" only through "Paris"
                    // containing "par", and "paris" does not match "Paris".
                    if (query == "" || (town != null && town.contains(query)) || (displayedName != null && displayedName.contains(query))) {
                        jsonObject.get("nearby").getAsString();
                        CityDetails currentNearbyData = new CityDetails();
                        currentNearbyData.setRegion(jsonObject.get("nearby").getAsString());
                        currentNearbyData.setCityId(jsonObject.get("nearbycityid").getAsInt());
                        String displayName = jsonObject.get("name").getAsString();
                        if (!"".equals(jsonObject.get("name_EN").getAsString())) {
                            displayName = jsonObject.get("name_EN").getAsString();
                        }
                        currentNearbyData.setCity(displayName);
                        String countryname = jsonObject.get("countryname").getAsString();
                        // The country follows the same rule: countryname_EN replaces countryname
                        // unless it is empty.
                        if (!"".equals(jsonObject.get("countryname_EN").getAsString())) {
                            countryname = jsonObject.get("countryname_EN").getAsString();
                        }
                        currentNearbyData.setCountry(countryname);
                        currentNearbyData.setTimezone(jsonObject.get("postal_code").getAsString());
                        // An empty serverId admits every city that got this far. Otherwise the
                        // chosen display name or the local name must contain it: serverId "Ber"
                        // keeps "Berlin" and drops "Munich".
                        if ("".equals(activity.serverId) || displayName.contains(activity.serverId) || (jsonObject.get("name").getAsString() != null && jsonObject.get("name").getAsString().contains(activity.serverId))  || (jsonObject.get("name").getAsString() != null && jsonObject.get("name").getAsString().contains(activity.serverId))) {
                            activity.articleList.add(currentNearbyData);
                        }
                    }

                }
                // Runs even when no city passed, so a search without matches shows an empty list.
                activity.refreshUi();
                Log.d("Firestore", documentSnapshot.getId() + " Firestore=> " + serverResponse);
            }
        } else {
            // A failed task only logs; articleList keeps its previous contents and the UI is not
            // refreshed.
            Log.w("", "Error getting documents.", task.getException());
        }
    }
}
