/*
 * Shows the app's preference screen and keeps the titles of its list preferences showing their
 * current values. On creation it loads the screen from XML and writes the temperature, wind and
 * ad-consent values into their titles. It then hides the ads group when the shared forecast
 * controller says so and registers itself for preference changes. Later edits arrive in
 * onSharedPreferenceChanged, which refreshes the matching title; for the ads choice it also writes
 * the consent status.
 */
package app.weather.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;

import app.weather.AppState;
import app.weather.ForecastController;

import com.apps.util.ServiceLocator;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.seltevex.germanyweather.R;

public class SettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
    ListPreference windPref;
    ListPreference temperaturePref;
    ListPreference cityPref;
    ListPreference adsPref;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Load the preferences from an XML resource
        addPreferencesFromResource(R.xml.preferences);
        // Titles take the form "<label> : <value>"; with no stored temperature the value shown is
        // "C", and with no stored wind value it is "Kmph".
        temperaturePref = (ListPreference) getPreferenceScreen().findPreference("temperature");
        String temperatureSummary = getPreferenceScreen().getSharedPreferences().getString("temperature", "C");
        temperaturePref.setTitle(getResources().getString(R.string.temperature_string) + " : " + temperatureSummary);
        windPref =   (ListPreference) getPreferenceScreen().findPreference("wind");
        String windSummary = getPreferenceScreen().getSharedPreferences().getString("wind", "Kmph");
        windPref.setTitle(getResources().getString(R.string.wind_string) + " : " + windSummary);
        cityPref =      (ListPreference) getPreferenceScreen().findPreference("GermanyCityId");
        // The ads preference may be absent from the XML, so each title update checks it for null;
        // its title follows the stored consent status, and any status other than personalized is
        // shown as non-personalized.
        adsPref = (ListPreference) getPreferenceScreen().findPreference("adsproperty");
        ConsentInformation cs = ConsentInformation.getInstance(getActivity());
        if(adsPref != null && cs.getConsentStatus().equals(ConsentStatus.PERSONALIZED)) {
            adsPref.setTitle(getResources().getString(R.string.pads_string));
        }
        else if(adsPref != null) {
            adsPref.setTitle(getResources().getString(R.string.npads_string));
        }
        ServiceLocator serviceLocator =  ServiceLocator.INSTANCE;
        // The controller is looked up under the AppState class name and cast, so the registered
        // service must be a ForecastController.
        ForecastController appState =   (ForecastController)   serviceLocator.getService(AppState.class.getName());
        if(!appState.isAdsSettingsVisible()) {
            // Removes the whole "adsproperties" group, whose key differs from the "adsproperty"
            // list item handled above.
            getPreferenceScreen().removePreference(getPreferenceScreen().findPreference("adsproperties"));
        }

        // Registration makes the preferences call back into onSharedPreferenceChanged for every
        // later edit.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

    }


    @Override
    public void onSharedPreferenceChanged(final SharedPreferences prefs, final String key) {
        // Callbacks can arrive after the fragment is detached, and title updates also need an
        // attached activity for getResources.
        if(!isDetached())
        {
            if(key.equals("temperature"))
            {
                String temperatureSummary = prefs.getString("temperature","c");

                if(getActivity() != null) {
                    temperaturePref.setTitle(getResources().getString(R.string.temperature_string)+" : "+temperatureSummary);
                }

            }

            else if(key.equals("GermanyCityId"))
            {
                int oldpref = 342;
                int cid = prefs.getInt("GermanyCityId", oldpref);

            }
            else if(key.equals("wind"))
            {
                String windSummary = prefs.getString("wind","c");

                if(getActivity() != null) {
                    windPref.setTitle(getResources().getString(R.string.wind_string)+" : "+windSummary);
                }

            }
            else if(key.equals("adsproperty"))
            {
                // A missing value defaults to "pads", which means personalized; every other value
                // is treated as non-personalized.
                String personalized = prefs.getString("adsproperty","pads");

                if(getActivity() != null) {
                    ConsentInformation cs = ConsentInformation.getInstance(getActivity());
                    // The consent choice is written back to the consent SDK so that the ad setting
                    // and the stored consent status stay in step, and then the title is updated to
                    // match.
                    if("pads".equals(personalized))
                    {
                        cs.setConsentStatus(ConsentStatus.PERSONALIZED);
                        adsPref.setTitle(getResources().getString(R.string.pads_string));

                    }
                    else {
                        cs.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                        adsPref.setTitle(getResources().getString(R.string.npads_string));

                    }
                }



            }
        }

    }
}
