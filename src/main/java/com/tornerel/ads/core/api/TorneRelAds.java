/*
 * Holds process-wide settings in one shared instance reached through getDefault: an app id and a
 * Segment, both null until set, stored without checks or synchronisation.
 */
package com.tornerel.ads.core.api;

import com.tornerel.ads.core.api.segment.Segment;

public class TorneRelAds {
    private static final TorneRelAds DEFAULT = new TorneRelAds();

    private String appId;
    private Segment segment;

    public static TorneRelAds getDefault() {
        return DEFAULT;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public Segment getSegment() {
        return segment;
    }

    public void setSegment(Segment segment) {
        this.segment = segment;
    }
}
