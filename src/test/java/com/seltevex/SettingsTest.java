/*
 * Tests that the general settings screen, opened from the drawer, passes each preference change on
 * to the object api() returns and to the consent store, and rewrites the titles of the list
 * preferences. It then switches the drawer to the map screen, waits until the settings fragment is
 * detached, and writes a preference directly to check that the change is still picked up.
 */
package com.seltevex;

import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.material.navigation.NavigationView;
import com.seltevex.germanyweather.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.weather.SpeedUnit;
import app.weather.ValueKind;
import app.weather.settings.SettingsFragment;

import static com.seltevex.CityChoiceTest.api;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** J10: the general settings screen from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void settingsReachTheControllerAndConsent() throws Exception {
        MainActivity main = CityChoiceTest.startMain().get();
        api().setRequestInEea(true); // the consent answer of a user in the EEA shows the ad choice
        NavigationView drawer = main.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.drawer_options_general, 0);
        // The fragment transaction runs later on the main looper, so the fragment is only found
        // after await has idled it.
        TestServer.await(() -> main.getFragmentManager().findFragmentById(R.id.content_frame) instanceof SettingsFragment);
        SettingsFragment settings = (SettingsFragment) main.getFragmentManager().findFragmentById(R.id.content_frame);
        ListPreference temperature = (ListPreference) settings.findPreference("temperature");
        // ListPreference.setValue stores the value without calling the preference's change
        // listener, so the assertions below pass only if the stored preference change reaches the
        // controller.
        temperature.setValue("f");
        assertEquals(ValueKind.F, api().getTheme());
        // The title shows the chosen value after a label, here "f".
        assertEquals("Temperatur : f", temperature.getTitle().toString());
        ((ListPreference) settings.findPreference("wind")).setValue("mph");
        assertEquals(SpeedUnit.MPH, api().getUnits());
        ((CheckBoxPreference) settings.findPreference("alertdisplay")).setChecked(false);
        assertFalse(api().isAlertDisplayed());
        ListPreference ads = (ListPreference) settings.findPreference("adsproperty");
        ads.setValue("npads");
        // ConsentInformation.getInstance builds a fresh object that reads the status from the
        // stored "consent" preferences, so this sees what the settings screen wrote.
        assertEquals(ConsentStatus.NON_PERSONALIZED, ConsentInformation.getInstance(main).getConsentStatus());
        assertEquals("Nicht personalisierte Werbung", ads.getTitle().toString());
        // a change after the screen has closed still reaches the controller, and the screen is left alone
        drawer.getMenu().performIdentifierAction(R.id.drawer_weather_forecast_map, 0);
        // Leaving the screen is asynchronous too; a null activity means the fragment has been
        // detached.
        TestServer.await(() -> settings.getActivity() == null);
        // commit writes synchronously, so any preference listener has run before the assertion. No
        // preference object is involved here.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString("wind", "kmph").commit();
        assertEquals(SpeedUnit.KMPH, api().getUnits());
    }
}
