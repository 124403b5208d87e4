/*
 * Robolectric tests of EventTracker that judge what it reports by the lines the EventIo stub logs
 * under the tag "EventIo". setUp stores an app id and channel on the shared TorneRelAds instance
 * before EventTracker.init, then clears the log so that lines written during init are not counted.
 */
package com.tornerel.ads.core.internal.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.segment.Segment;

import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {

    @Before
    public void setUp() {
        TorneRelAds.getDefault().setAppId("app-42");
        Segment segment = new Segment();
        segment.setChannel("store-a");
        TorneRelAds.getDefault().setSegment(segment);
        EventTracker.init(RuntimeEnvironment.getApplication());
        ShadowLog.clear();
    }

    private static List<String> reported() {
        // Keeps only the message texts under that tag; the stub writes each event as its name, a
        // space, then the data map in key order.
        return ShadowLog.getLogsForTag("EventIo").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void tracksNamedEventWithFlattenedDataAppIdAndChannel() throws Exception {
        JSONObject json = new JSONObject().put("unit", "banner")
                .put("ad", new JSONObject().put("network", "net1").put("cost", 3));

        EventTracker.track(1000, json);

        List<String> logs = reported();
        assertEquals(1, logs.size());
        String line = logs.get(0);
        // Id 1000 must map to this event name.
        assertTrue(line, line.startsWith("med_app_start "));
        // store-a is checked on its own because the key the channel goes under is not asserted.
        for (String part : new String[]{"unit=banner", "network=net1", "cost=3", "appid=app-42", "store-a"}) {
            assertTrue(line, line.contains(part));
        }
        // The nested ad object must be spread into top-level keys rather than logged as one entry.
        assertTrue(line, !line.contains("ad={"));
    }

    @Test
    public void reportsNothingForNamelessIdOrNullJson() throws Exception {
        // Neither 3002 nor an unknown id may produce an event, and a null payload must be dropped
        // too, so nothing may be logged.
        EventTracker.track(3002, new JSONObject().put("unit", "banner"));
        EventTracker.track(9999, new JSONObject().put("unit", "banner"));
        EventTracker.track(1000, null);

        assertTrue(reported().isEmpty());
    }
}
