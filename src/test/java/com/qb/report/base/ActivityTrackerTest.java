/*
 * Checks that ActivityTracker.collect reads the app id and channel from Properties and sets
 * isUpgradeUser from the package's install and update times.
 */
package com.qb.report.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.qb.report.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** The common parameters of the SDK's analytics logs, with the install type (new or upgrade). */
@RunWith(RobolectricTestRunner.class)
public class ActivityTrackerTest {
    @Test
    public void collectKeepsTheAppAndTheInstallType() {
        Context c = RuntimeEnvironment.getApplication();
        // Set before collect, which the test expects to read them as appId and ch.
        Properties.setProperty("$appId", "app-1");
        Properties.setProperty("$channel", "ch-1");
        ActivityTracker.getInstance().collect(c);
        Map<String, String> params = ActivityTracker.getInstance().getParams(c);
        assertEquals("app-1", params.get("appId"));
        assertEquals("ch-1", params.get("ch"));
        assertEquals("0", params.get("isUpgradeUser"));

        PackageInfo info = shadowOf(c.getPackageManager()).getInternalMutablePackageInfo(c.getPackageName());
        // An update one minute after the first install makes the package count as upgraded;
        // collect runs again so the changed times are read.
        info.lastUpdateTime = info.firstInstallTime + 60_000;
        ActivityTracker.getInstance().collect(c);
        assertEquals("1", ActivityTracker.getInstance().getParams(c).get("isUpgradeUser"));
    }
}
