/*
 * Name-to-object registry held in one static map, reached through static and instance methods
 * alike; register and get are synchronized on the class.
 */
package com.apps.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide registry of the shared objects, looked up by name (usually the class name).
 */
public class ServiceLocator {
    public static final ServiceLocator INSTANCE = new ServiceLocator();
    public static final ServiceLocator instance = INSTANCE;

    /**
     * Shared by every instance; registering a name again replaces its object, and get returns null
     * for unknown names.
     */
    private static final Map<String, Object> services = new HashMap<>();

    public static synchronized void register(String name, Object service) {
        services.put(name, service);
    }

    public static synchronized Object get(String name) {
        return services.get(name);
    }

    public static Object getService(String name) {
        return get(name);
    }

    public Object resolve(String name) {
        return get(name);
    }

    public Object lookup(String name) {
        return get(name);
    }
}
