/*
 * Checks MyFcmListenerService from a bare service start, as when a push arrives with the app not
 * running. One test feeds four data messages, checks each notification's channel, title, text and
 * style, then sends its content intent and follows SplashActivity into MainActivity to the screen
 * the message names. The other feeds successive tokens and reads the stub server log through
 * serverLog and fcmPosts to check which register and unregister posts went out.
 */
package com.seltevex;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.apps.articles.ArticlesFragment;
import com.apps.articles.WeatherDetailFragment;
import com.google.firebase.messaging.RemoteMessage;
import com.seltevex.germanyweather.R;

import app.alert.AlertFragment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyFcmListenerServiceTest {

    /** J15: each message posts its notification, and its tap opens the app on the screen it names. */
    @Test
    public void messagePostsNotificationWhoseTapOpensItsScreen() throws Exception {
        // The returned host makes the first message's image URL point at the stub server.
        String host = TestServer.start();
        // The service starts alone, as for a message arriving while the app is not running.
        MyFcmListenerService service = Robolectric.setupService(MyFcmListenerService.class);
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Each row is topic, action, image URL, expected channel and expected style suffix; only
        // the first URL is an image, so only it expects BigPictureStyle, while "NONE" and "" give
        // BigTextStyle.
        String[][] messages = {
                {"/topics/WEATHER_ALERTS", "OPEN_ALERT_FRAGMENT_ACTION", "http://" + host + "/images/orange.png", "WEATHER_MAIN_CHANNEL", "BigPictureStyle"},
                {"/topics/NEWS", "OPEN_DETAILED_FORECAST_FRAGMENT_ACTION", "NONE", "WEATHER_SECOND_CHANNEL", "BigTextStyle"},
                {"/topics/WEATHER_ALERTS", "OPEN_LOCAL_NEWS_FRAGMENT_ACTION", "", "WEATHER_MAIN_CHANNEL", "BigTextStyle"},
                {"/topics/NEWS", "OPEN_MAIN_ACTION", "NONE", "WEATHER_SECOND_CHANNEL", "BigTextStyle"}};
        Class<?>[] screens = {AlertFragment.class, WeatherDetailFragment.class, ArticlesFragment.class, MainActivity.MainFragment.class};
        for (int i = 0; i < messages.length; i++) {
            String[] m = messages[i];
            // Cancelling first leaves only this message's notification at index 0.
            manager.cancelAll();
            service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("from", m[0])
                    .addData("title", "Title " + i).addData("message", "Text " + i).addData("actionname", m[1]).addData("imageurl", m[2]).build());
            Notification n = shadowOf(manager).getAllNotifications().get(0);
            assertEquals(m[3], n.getChannelId());
            assertEquals("Title " + i, n.extras.getString(Notification.EXTRA_TITLE));
            assertEquals("Text " + i, n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            assertTrue(n.extras.getString(Notification.EXTRA_TEMPLATE).endsWith(m[4]));
            if (i == 0) assertNotNull(n.extras.getParcelable(Notification.EXTRA_PICTURE));
            n.contentIntent.send();
            // The tap must start SplashActivity; MainActivity is then built from the intent the
            // splash asks for.
            Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, tap).setup().get();
            TestServer.await(() -> splash.mainStarted);
            MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
            assertEquals(screens[i], main.getFragmentManager().findFragmentById(R.id.content_frame).getClass());
        }
    }

    /** J16: a new token is registered and the old one unregistered, once; the same token sends nothing. */
    @Test
    public void newTokenIsRegisteredAndOldOneUnregisteredOnce() throws Exception {
        TestServer.start();
        // The process starts for the token alone: the controller from MeteoMaroc.onCreate answers.
        MyFcmListenerService service = Robolectric.setupService(MyFcmListenerService.class);
        // Tokens are kept in the "MainActivity" preferences under "fcm_token".
        SharedPreferences prefs = service.getSharedPreferences("MainActivity", 0);
        service.onNewToken("tokenA");
        assertEquals("tokenA", prefs.getString("fcm_token", ""));
        // The launcher start points the controller, and so the registration, at the configured server.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestServer.await(() -> splash.mainStarted);
        // Repeating tokenB adds nothing: two posts in all, register tokenB and unregister tokenA.
        service.onNewToken("tokenB");
        service.onNewToken("tokenB");
        TestServer.await(() -> fcmPosts().size() == 2);
        assertEquals("tokenB", prefs.getString("fcm_token", ""));
        service.onNewToken("tokenC");
        // tokenC adds two posts, and the wait also needs the server's last registered list to hold
        // only tokenC.
        TestServer.await(() -> fcmPosts().size() == 4 && serverLog().endsWith("registered tokens: [tokenC]"));
        assertTrue(fcmPosts().containsAll(Arrays.asList("register tokenB", "unregister tokenA", "register tokenC", "unregister tokenB")));
        // A token as FCM issues it, with a colon, reaches the server as it is, encoded once.
        service.onNewToken("dA1:APA91b-x");
        TestServer.await(() -> serverLog().endsWith("registered tokens: [dA1:APA91b-x]"));
    }

    static String serverLog() throws Exception {
        // With (?s) the greedy .* reaches the last "registered tokens: " and the non-space run
        // after it, dropping the rest; "registered tokens: [tokenC]\nGET /x" ends at "[tokenC]".
        return new String(Files.readAllBytes(Paths.get("target/stub-server.log"))).replaceAll("(?s)(.*registered tokens: \\S*).*", "$1");
    }

    /** The FCM posts the stub server logged, as "register TOKEN" or "unregister TOKEN". */
    static List<String> fcmPosts() throws Exception {
        List<String> posts = new ArrayList<>();
        // Group 1 is the word before .php and group 2 the word characters after the first token=
        // in the body; "/api/fcm/register.php {token=tokenB}" yields "register tokenB".
        Matcher m = Pattern.compile("/api/fcm/(\\w+)\\.php \\{.*?\\btoken=(\\w*)").matcher(serverLog());
        while (m.find()) posts.add(m.group(1) + " " + m.group(2));
        return posts;
    }
}
