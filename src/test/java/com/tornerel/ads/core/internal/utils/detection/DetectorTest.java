/*
 * Tests the two device checks under Robolectric: RootDetector.isRooted follows Build.TAGS as set
 * through ShadowBuild, and HookDetector.isHooked gives false for the default sandbox application.
 */
package com.tornerel.ads.core.internal.utils.detection;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class DetectorTest {

    @Test
    public void rootCheckFollowsBuildTags() {
        ShadowBuild.setTags("test-keys");
        assertTrue(RootDetector.isRooted());

        // Null tags must count as not rooted rather than fail.
        ShadowBuild.setTags(null);
        assertFalse(RootDetector.isRooted());
    }

    @Test
    public void hookCheckIsFalseInCleanSandbox() {
        assertFalse(HookDetector.isHooked(RuntimeEnvironment.getApplication()));
    }
}
