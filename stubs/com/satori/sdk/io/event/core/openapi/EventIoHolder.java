// Stand-in for the outside event SDK, which no registry serves: it reports each event as one line in android.util.Log.
package com.satori.sdk.io.event.core.openapi;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class EventIoHolder {
    private static final String TAG = "EventIo";
    private static EventIoHolder holder;

    private final EventIoConfigFactory config;

    private EventIoHolder(EventIoConfigFactory config) {
        this.config = config;
    }

    public static synchronized EventIoHolder createHolder(EventIoConfigFactory config) {
        holder = new EventIoHolder(config);
        return holder;
    }

    public static synchronized EventIoHolder getHolder() {
        return holder;
    }

    public void fire() {
        Log.i(TAG, "started for " + config.getApplication().getPackageName());
    }

    public void trackEvent(String name, Map<String, Object> data) {
        Log.i(TAG, name + " " + new TreeMap<>(data));
    }
}
