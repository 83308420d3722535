package app.weather;

import android.util.Log;

import com.google.firebase.firestore.DocumentSnapshot;

import java.util.ArrayList;

/**
 * Filters the cities stored in a Firestore document.
 */
class CityDocumentListener implements b.b.b.b.h.c_2<DocumentSnapshot> {
    /**
     * Search text; compared with == "" below, so only the identical empty literal matches by
     * reference, not any empty string.
     */
    final ForecastController activity;
    final String query;

    CityDocumentListener(ForecastController mForecastController, String searchText) {
        activity = mForecastController;
        query = searchText;
    }

    @Override
    public void a(b.b.b.b.h.h<DocumentSnapshot> task) {
        // Task succeeded; on failure only a warning is logged and the list is left untouched.
        if (task.e()) {
            DocumentSnapshot documentSnapshot = task.b();

            if (documentSnapshot != null && documentSnapshot.getData() != null) {
                // The result list is replaced only when the document has data, so a missing
                // document keeps the previous results.
                activity.articleList = new ArrayList<>();
                String serverResponse = (String) documentSnapshot.getData().get("data");
                b.b.g.p googleJson = new b.b.g.p();
                // The "data" field holds a JSON array as a string; each element must be an object
                // or e() fails.
                b.b.g.r list = googleJson.a(serverResponse, b.b.g.r.class);
                for (b.b.g.u city : list) {
                    b.b.g.x jsonObject = city.e();
                    String town = jsonObject.a("name").g();
                    String displayedName = town;
                    // Prefer the English name when it is present and not empty; a missing key
                    // makes a() return null and this call fail.
                    if (!"".equals(jsonObject.a("name_EN").g())) {
                        displayedName = jsonObject.a("name_EN").g();
                    }

                    // First filter: the local name or the English name must contain the query.
                    if (query == "" || (town != null && town.contains(query)) || (displayedName != null && displayedName.contains(query))) {
                        jsonObject.a("nearby").g();
                        CityDetails currentNearbyData = new CityDetails();
                        currentNearbyData.setNearby(jsonObject.a("nearby").g());
                        currentNearbyData.setNearbyCityId(jsonObject.a("nearbycityid").c());
                        String displayName = jsonObject.a("name").g();
                        if (!"".equals(jsonObject.a("name_EN").g())) {
                            displayName = jsonObject.a("name_EN").g();
                        }
                        currentNearbyData.setDisplayName(displayName);
                        String countryname = jsonObject.a("countryname").g();
                        if (!"".equals(jsonObject.a("countryname_EN").g())) {
                            countryname = jsonObject.a("countryname_EN").g();
                        }
                        currentNearbyData.setCountryName(countryname);
                        currentNearbyData.setPostalCode(jsonObject.a("postal_code").g());
                        // Second filter on serverId: the chosen display name or the local name
                        // must contain it; an empty serverId keeps every city.
                        if ("".equals(activity.serverId) || displayName.contains(activity.serverId) || (jsonObject.a("name").g() != null && jsonObject.a("name").g().contains(activity.serverId))  || (jsonObject.a("name").g() != null && jsonObject.a("name").g().contains(activity.serverId))) {
                            activity.articleList.add(currentNearbyData);
                        }
                    }

                }
                // Refresh runs after the whole array is processed, so the UI sees the full list at
                // once.
                activity.refreshUi();
                Log.d("Firestore", documentSnapshot.c() + " Firestore=> " + serverResponse);
            }
        } else {
            Log.w("", "Error getting documents.", task.a());
        }
    }
}
