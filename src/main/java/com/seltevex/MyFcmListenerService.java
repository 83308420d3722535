/*
 * Turns incoming push messages into notifications and keeps the server's token registry current. A
 * message's data fields supply the title, text, an optional image and a target action. The sender
 * picks one of two channels, and tapping the notification opens SplashActivity with that action.
 * When a new token arrives that differs from the saved one, the new token is registered, the old
 * one is unregistered, and the new one is saved in preferences.
 */
package com.seltevex;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import app.weather.ForecastController;

import com.apps.util.ServiceLocator;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.builder.FutureBuilder;
import com.koushikdutta.ion.builder.LoadBuilder;
import com.koushikdutta.ion.builder.RequestBuilder;
import com.koushikdutta.ion.builder.UrlEncodedBuilder;
import com.seltevex.germanyweather.R;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Map;
import java.util.Random;

public class MyFcmListenerService extends FirebaseMessagingService {
    /**
     * Fetched again on every message before createNotificationChannels runs, because that method
     * reads it and skips channel creation when it is null.
     */
    private NotificationManager notificationManager;

    /**
     * Creates the main and second channels with the same default importance, red light and
     * vibration; only their ids, names and descriptions differ. Creating a channel whose id
     * already exists only updates its name and description, so calling this on every message keeps
     * the texts current without resetting user settings.
     */
    private void createNotificationChannels() {
        CharSequence name = getResources().getString(R.string.main_channel_name);
        String description = getResources().getString(R.string.main_channel_description);
        NotificationChannel channel = new NotificationChannel("WEATHER_MAIN_CHANNEL", name, NotificationManager.IMPORTANCE_DEFAULT);
        channel.setDescription(description);
        channel.enableLights(true);
        channel.setLightColor(Color.RED);
        channel.enableVibration(true);
        NotificationManager nm = this.notificationManager;
        if (nm != null) {
            nm.createNotificationChannel(channel);
        }
        name = getResources().getString(R.string.second_channel_name);
        description = getResources().getString(R.string.second_channel_description);
        channel = new NotificationChannel("WEATHER_SECOND_CHANNEL", name, NotificationManager.IMPORTANCE_DEFAULT);
        channel.setDescription(description);
        channel.enableLights(true);
        channel.setLightColor(Color.RED);
        channel.enableVibration(true);
        nm = this.notificationManager;
        if (nm != null) {
            nm.createNotificationChannel(channel);
        }
    }

    /**
     * Blocking download run on the calling thread; returns null on any I/O failure or undecodable
     * data; the connection is closed in every case.
     */
    public static Bitmap downloadBitmap(String url) {
        Bitmap result = null;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoInput(true);
            connection.connect();
            result = BitmapFactory.decodeStream(connection.getInputStream());
            return result;
        } catch (IOException e) {
            return result;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Must be assigned before createNotificationChannels runs, since that method reads this
        // field.
        this.notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        String str = "WEATHER_MAIN_CHANNEL";
        // NotificationChannel exists only from Android O (API 26) on; older versions ignore the
        // channel id given to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannels();
        }
        String from = remoteMessage.getFrom();
        // Each field may be absent and then reads as null; only imageurl and actionname are
        // checked before they are used.
        Map<String, String> data = remoteMessage.getData();
        String text = data.get("message");
        String actionname = data.get("actionname");
        String title = data.get("title");
        String id = data.get("id");
        String date = data.get("date");
        String imageurl = data.get("imageurl");
        String type = data.get("type");
        // Only alert topics go to the main channel
        if (from != null && !from.contains("WEATHER_ALERTS")) {
            // A null sender also stays on the main channel.
            str = "WEATHER_SECOND_CHANNEL";
        }
        // PRIORITY_HIGH and the defaults take effect on versions before O; from O on, the
        // channel's importance decides instead.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, str);
        mBuilder.setSmallIcon(R.drawable.notification_icon);
        mBuilder.setContentTitle(title);
        NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
        bigText.bigText(text);
        mBuilder.setStyle(bigText);
        mBuilder.setContentText(text);
        // DEFAULT_ALL turns on sound, vibration and lights.
        mBuilder.setDefaults(NotificationCompat.DEFAULT_ALL);
        mBuilder.setAutoCancel(true);
        mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        // A sent image replaces the big-text notification with a picture one
        if (imageurl != null && !imageurl.equals("") && !imageurl.equals("NONE")) {
            // The download blocks until it finishes, so a slow image server delays the
            // notification. A failed download gives null, which is then used as both the large
            // icon and the picture.
            Bitmap bigImage = downloadBitmap(imageurl);
            // The builder is rebuilt from scratch with the same settings, so any change made to
            // the text-only setup above must be repeated here.
            mBuilder = new NotificationCompat.Builder(this, str);
            mBuilder.setSmallIcon(R.drawable.notification_icon);
            mBuilder.setLargeIcon(bigImage);
            mBuilder.setContentTitle(title);
            NotificationCompat.BigPictureStyle picStyle = new NotificationCompat.BigPictureStyle();
            picStyle.bigPicture(bigImage);
            mBuilder.setStyle(picStyle);
            mBuilder.setContentText(text);
            mBuilder.setDefaults(NotificationCompat.DEFAULT_ALL);
            mBuilder.setAutoCancel(true);
            mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        }
        Intent resultIntent = new Intent(this, SplashActivity.class);
        // Only the four known action names are copied; anything else, including a missing
        // actionname, becomes DEFAULT_NOTIFICATION_INTENT. For example,
        // actionname=OPEN_MAIN_ACTION gives an intent with the OPEN_MAIN_ACTION action.
        if ("OPEN_ALERT_FRAGMENT_ACTION".equals(actionname)) {
            resultIntent.setAction("OPEN_ALERT_FRAGMENT_ACTION");
        } else if ("OPEN_DETAILED_FORECAST_FRAGMENT_ACTION".equals(actionname)) {
            resultIntent.setAction("OPEN_DETAILED_FORECAST_FRAGMENT_ACTION");
        } else if ("OPEN_LOCAL_NEWS_FRAGMENT_ACTION".equals(actionname)) {
            resultIntent.setAction("OPEN_LOCAL_NEWS_FRAGMENT_ACTION");
        } else if ("OPEN_MAIN_ACTION".equals(actionname)) {
            resultIntent.setAction("OPEN_MAIN_ACTION");
        } else {
            resultIntent.setAction("DEFAULT_NOTIFICATION_INTENT");
        }
        // The back stack comes from SplashActivity's declared parents, so Back from the opened
        // screen follows the manifest hierarchy.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(SplashActivity.class);
        stackBuilder.addNextIntent(resultIntent);
        // Every notification uses request code 0, so intents with the same action map to one
        // PendingIntent, which FLAG_UPDATE_CURRENT refreshes with the latest intent.
        mBuilder.setContentIntent(stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT));
        // The notification is then posted under a random id from 0 to 59999, so a new message
        // usually appears beside older ones instead of replacing them.
        mBuilder.setChannelId(str);
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(new Random().nextInt(60000), mBuilder.build());
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        String oldTokenVal = getSavedToken(MeteoMaroc.getAppContext());
        // Nothing happens when the saved token equals the new one. Both requests are fired without
        // waiting for each other or for their answers.
        if (oldTokenVal != null && !oldTokenVal.equals(s)) {
            ForecastController foreCastApi = (ForecastController) ServiceLocator.instance.lookup(ForecastController.class.getName());
            // Register and unregister both build their URL from the controller's apiBaseUrl and
            // start their body from getLocalizedNames, then add a token entry that holds a
            // one-element list.
            String registerUrl = foreCastApi.apiBaseUrl + "fcm/register.php";
            Map registerParams = foreCastApi.getLocalizedNames();
            try {
                // The token is passed as it is, as the body encoder URL-encodes it; a failure
                // only logs it, and the request is sent without a token.
                registerParams.put("token", Arrays.asList(new String[]{s}));
            } catch (Exception e) {
                e.printStackTrace();
            }
            LoadBuilder<Builders.Any.B> registerLoader = Ion.with(MeteoMaroc.getAppContext());
            registerLoader.load("POST", registerUrl);
            RequestBuilder registerRequest = (Builders.Any.B) registerLoader;
            // Each request is limited to a 10000 ms timeout.
            registerRequest.setTimeout(10000);
            UrlEncodedBuilder registerBody = (Builders.Any.B) registerRequest;
            registerBody.setBodyParameters(registerParams);
            ((FutureBuilder) registerBody).as(new FcmFallbackAdapter(this)).setCallback(new FcmCallback(this));
            String unregisterUrl = foreCastApi.apiBaseUrl + "fcm/unregister.php";
            Map deregisterParams = foreCastApi.getLocalizedNames();
            try {
                deregisterParams.put("token", Arrays.asList(new String[]{oldTokenVal}));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            LoadBuilder<Builders.Any.B> unregisterLoader = Ion.with(MeteoMaroc.getAppContext());
            unregisterLoader.load("POST", unregisterUrl);
            RequestBuilder unregisterRequest = (Builders.Any.B) unregisterLoader;
            unregisterRequest.setTimeout(10000);
            UrlEncodedBuilder unregisterBody = (Builders.Any.B) unregisterRequest;
            unregisterBody.setBodyParameters(deregisterParams);
            ((FutureBuilder) unregisterBody).as(new FcmRetryAdapter(this)).setCallback(new FcmAckCallback(this));
            // Saved at once, without waiting for either request, so a later call with this same
            // token does nothing.
            saveToken(MeteoMaroc.getAppContext(), s);
        }
    }

    private String getSavedToken(Context context) {
        // Gives an empty string when no token has been saved yet.
        return getPrefs(context).getString("fcm_token", "");
    }

    private SharedPreferences getPrefs(Context context) {
        // Ignores its context argument and uses this service's own preferences. The file name is
        // MainActivity's simple name, the same one saveToken writes to, so reads and writes use
        // one file.
        return getSharedPreferences(MainActivity.class.getSimpleName(), 0);
    }

    private void saveToken(Context context, String token) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MainActivity.class.getSimpleName(), 0).edit();
        editor.putString("fcm_token", token);
        // commit writes synchronously before it returns.
        editor.commit();
    }
}
