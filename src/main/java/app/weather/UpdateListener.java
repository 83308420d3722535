package app.weather;

/**
 * Callback run by UpdateNotifier.
 */
public interface UpdateListener {

    /**
     * Takes no arguments; UpdateNotifier calls it on each listener in registration order.
     */
    void run();
}
