/*
 * A mutable holder for one channel string, null until setChannel is called.
 */
package com.tornerel.ads.core.api.segment;

public class Segment {
    private String channel;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
