/*
 * Runs the library end to end as an app would: it sets the app id and channel on the shared
 * TorneRelAds instance, initialises EventTracker with the sandbox application, tracks three events
 * and prints both detector results. Log output goes to standard output, so the reported events
 * appear alongside the println lines.
 */
package com.tornerel.ads.example;

import android.app.Application;

import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.segment.Segment;
import com.tornerel.ads.core.internal.event.EventTracker;
import com.tornerel.ads.core.internal.utils.detection.HookDetector;
import com.tornerel.ads.core.internal.utils.detection.RootDetector;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Uses the library as an app would; run with: mvn -B -ntp -q test -Dtest=Example */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        // Without this, Robolectric keeps log lines only in ShadowLog's memory.
        ShadowLog.stream = System.out;
        Application application = RuntimeEnvironment.getApplication();

        Segment segment = new Segment();
        segment.setChannel("google_play");
        TorneRelAds.getDefault().setAppId("demo-app-1");
        TorneRelAds.getDefault().setSegment(segment);
        // Settings are stored before init, the same order the tests use.
        EventTracker.init(application);

        EventTracker.track(2000, new JSONObject().put("adunit", "home_banner")
                .put("request", new JSONObject().put("format", "banner").put("timeout_ms", 3000)));
        EventTracker.track(3010, new JSONObject().put("adunit", "level_reward")
                .put("reward", new JSONObject().put("type", "coins").put("amount", 50)));
        // EventTrackerTest expects 3002 to report nothing, so this call adds no line.
        EventTracker.track(3002, new JSONObject().put("adunit", "home_banner"));

        System.out.println("isRooted: " + RootDetector.isRooted());
        System.out.println("isHooked: " + HookDetector.isHooked(application));
    }
}
