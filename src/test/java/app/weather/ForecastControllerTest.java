/*
 * Robolectric tests of how ForecastController handles ads, run on the controller shared through
 * ServiceLocator. One test starts MainActivity against TestServer and checks that a back press
 * replaces the interstitial only after enough counted events. The other checks the
 * non-personalised flag in the AdMob request. The static test-fill switch that one test turns on
 * is reset after every test.
 */
package app.weather;

import com.apps.util.ServiceLocator;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.seltevex.MainActivity;
import com.seltevex.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

@RunWith(RobolectricTestRunner.class)
public class ForecastControllerTest {

    @After
    public void noAds() {
        // AdRequest.testFill is static and would otherwise stay on for later tests.
        AdRequest.testFill = false;
    }

    /** A back press shows the loaded interstitial only once enough events were counted. */
    @Test
    public void backPressInterstitialWaitsForTheEventThreshold() throws Exception {
        AdRequest.testFill = true;
        ForecastController api = (ForecastController) ServiceLocator.get(ForecastController.class.getName());
        api.setServerHost(TestServer.start());
        api.setBackPressInterstitialEnabled(true);
        // Sets the event threshold that the back press checks.
        api.setMaxBackPress(3);
        Robolectric.buildActivity(MainActivity.class).setup();
        // Idles the main looper for one second so that the interstitial requested during setup
        // gets loaded.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        InterstitialAd first = api.getInterstitialAd();

        api.countEvents(TrackingEvent.ARTCILE_SELECTION);
        api.handleEvent(TrackingEvent.BACK_PRESSED, null, null);
        // After one counted event the back press keeps the same interstitial instance.
        assertSame(first, api.getInterstitialAd());

        api.countEvents(TrackingEvent.ALERT_MENU_SELECTION);
        api.handleEvent(TrackingEvent.BACK_PRESSED, null, null);
        // A second counted event makes the back press replace the instance, which the test takes
        // as proof that the threshold was reached.
        assertNotSame(first, api.getInterstitialAd());
    }

    /** With the non-personalised switch on and no personalised consent, AdMob is asked for non-personalised ads. */
    @Test
    public void adRequestWithoutConsentAsksForNonPersonalisedAds() {
        ForecastController api = (ForecastController) ServiceLocator.get(ForecastController.class.getName());
        api.setFavoriteFlag(true);
        api.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        // getAdRequest puts "npa" = "1" into the AdMob network extras.
        assertEquals("1", api.getAdRequest().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
    }
}
