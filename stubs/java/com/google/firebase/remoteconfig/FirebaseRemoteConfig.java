// Stand-in for Firebase Remote Config's FirebaseRemoteConfig (firebase-config, not served here).
// fetchAndActivate() reads the values from the properties file named by the system property
// "remoteconfig.file" (default "stubs/data/remoteconfig.properties"), with @SERVER@ replaced by the
// system property "stub.server" when that is set; without the file the fetch fails and only the
// defaults set by the app are served. The Task's listeners run on the main thread.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();
    private final Map<String, String> defaults = new HashMap<>();
    private Properties values = new Properties();

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    public void setDefaults(Map<String, Object> defaults) {
        for (Map.Entry<String, Object> entry : defaults.entrySet()) {
            this.defaults.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
    }

    public Task<Boolean> fetchAndActivate() {
        values = new Properties();
        try {
            File file = new File(System.getProperty("remoteconfig.file", "stubs/data/remoteconfig.properties"));
            String text = new String(Files.readAllBytes(file.toPath()), "UTF-8");
            values.load(new StringReader(text.replace("@SERVER@", System.getProperty("stub.server", "@SERVER@"))));
            return Tasks.forResult(true);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    public String getString(String key) {
        String value = values.getProperty(key, defaults.get(key));
        return value == null ? "" : value;
    }

    /**
     * Only "true" counts as true here, while the real one also accepts 1, yes and on.
     */
    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(getString(key));
    }

    /**
     * A non-number throws here, while the real one gives 0.
     */
    public long getLong(String key) {
        String value = getString(key);
        return value.isEmpty() ? 0 : Long.parseLong(value);
    }
}
