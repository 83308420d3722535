/*
 * Timer task that moves the consent timeout check onto the activity's UI thread.
 */
package com.seltevex;

import java.util.TimerTask;

class ConsentTimeoutTask extends TimerTask {
    final SplashActivity activity;

    ConsentTimeoutTask(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void run() {
        this.activity.runOnUiThread(new ConsentTimeoutRunnable(this));
    }
}
