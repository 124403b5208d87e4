// Stand-in for the outside event SDK, which no registry serves: it only builds the config that EventIoHolder takes.
package com.satori.sdk.io.event.core.openapi;

import android.app.Application;

public class EventIoConfigFactory {
    private final Application application;

    private EventIoConfigFactory(Application application) {
        this.application = application;
    }

    public static EventIoConfigFactory toBuilder(Application application) {
        return new EventIoConfigFactory(application);
    }

    public EventIoConfigFactory build() {
        return this;
    }

    Application getApplication() {
        return application;
    }
}
