/*
 * A Runnable that calls run on each UpdateListener in the controller's listeners collection, in
 * iteration order, on whichever thread executes it.
 */
package app.weather;

/**
 * Notifies all registered update listeners.
 */
class UpdateNotifier implements Runnable {
    final ForecastController activity;

    UpdateNotifier(ForecastController mForecastController) {
        activity = mForecastController;
    }

    @Override
    public void run() {
        for (UpdateListener listener : activity.listeners) {
            listener.run();
        }
    }
}
