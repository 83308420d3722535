package com.seltevex;

import com.apps.util.ServiceLocator;

import app.cities.CityRegions;
import app.weather.AppState;
import app.weather.ForecastController;
import app.weather.ForecastRepository;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

/**
 * Application class that keeps a static application context for code that has no context of its
 * own.
 */
public class MeteoMaroc extends Application {
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run in attachBaseContext, before any class from a secondary dex is loaded.
        MultiDex.install(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        // The shared state is registered before any screen or the push service looks it up; the
        // controller reads the repository when it is built.
        ServiceLocator.register(ForecastRepository.class.getName(), new ForecastRepository());
        ForecastController controller = new ForecastController();
        // Until the remote configuration answers, the server saved by the last start is used.
        controller.setServerHost(controller.getMainServer(appContext));
        ServiceLocator.register(ForecastController.class.getName(), controller);
        ServiceLocator.register(AppState.class.getName(), controller);
        ServiceLocator.register(CityRegions.class.getName(), new CityRegions());
        // Crash reporting starts after appContext is set, so it gets the application context.
        Fabric.with(appContext, new Crashlytics());
    }
}
