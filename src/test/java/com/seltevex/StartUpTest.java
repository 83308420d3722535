/*
 * Tests the splash start-up. With the stub server running, the splash loads data, reaches the
 * premium state and starts MainActivity. The user id in the default preferences stays the same
 * across restarts and is replaced after it is removed. When every configured server is
 * unreachable, the data comes from Firestore instead. Each test builds the splash with Robolectric
 * and waits with TestServer.await, which idles the main looper for up to 60 seconds.
 */
package com.seltevex;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import com.apps.util.ServiceLocator;

import app.weather.ForecastController;
import app.weather.ForecastRepository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    @Test
    public void splashLoadsServerDataAndOpensMain() throws Exception {
        TestServer.start();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ForecastController api = (ForecastController) ServiceLocator.get(ForecastController.class.getName());
        // Both flags are awaited because the start of MainActivity and the premium state can
        // arrive in separate callbacks.
        TestServer.await(() -> splash.mainStarted && api.isPremium());
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        ForecastRepository repository = (ForecastRepository) ServiceLocator.get(ForecastRepository.class.getName());
        assertNotNull(repository.getMarkerAt(342));
        // The started Intent is replayed into a real MainActivity to check that it sets up its
        // action bar.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertNotNull(main.getSupportActionBar());
    }

    /**
     * The default value is the key itself, so a result of "germanyusrid" means no id was stored.
     */
    static String startAndReadUserId(SharedPreferences prefs) throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestServer.await(() -> splash.mainStarted);
        return prefs.getString("germanyusrid", "germanyusrid");
    }

    @Test
    public void eachInstallKeepsItsOwnUserId() throws Exception {
        TestServer.start();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        String first = startAndReadUserId(prefs);
        assertNotEquals("germanyusrid", first);
        // A second start with the id already stored must return it unchanged.
        assertEquals(first, startAndReadUserId(prefs));
        prefs.edit().remove("germanyusrid").commit(); // another fresh install: no id yet
        assertNotEquals(first, startAndReadUserId(prefs));
    }

    @Test
    public void splashFallsBackToFirestoreWhenServerIsDown() throws Exception {
        String closed;
        // The socket is bound to a free port and closed at once, so nothing listens there and
        // every connection to it fails.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            closed = "127.0.0.1:" + socket.getLocalPort();
        }
        java.io.File config = new java.io.File("target/remoteconfig-down.properties");
        // The main server, the fallback server and both addresses in the sources list all point at
        // the closed port, and firestore=true is set.
        java.nio.file.Files.write(config.toPath(), ("mainserver=" + closed + "\nfallbackserver=" + closed
                + "\nsources=" + closed + ",fst," + closed + "\nfirestore=true\n").getBytes());
        System.setProperty("remoteconfig.file", config.getPath());
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            ForecastController api = (ForecastController) ServiceLocator.get(ForecastController.class.getName());
            TestServer.await(() -> splash.mainStarted && api.isPremium());
            assertTrue(splash.serverFailed);
            assertNotNull(((ForecastRepository) ServiceLocator.get(ForecastRepository.class.getName())).getMarkerAt(342));
        } finally {
            // The property is cleared in finally, so later tests in the same JVM read the default
            // configuration even if an assertion fails.
            System.clearProperty("remoteconfig.file");
        }
    }
}
