/*
 * Drives AboutUsActivity under Robolectric against a StubServer started for each test, with
 * HostRedirect.PROPERTY set to its url() so the app's requests go there. One test reads the
 * version label and clicks the two link rows, checking through SettingFragmentTest.assertWebPage
 * that each starts a web page with its title and address. The other sets the installed version to
 * the one the server offers, clicks the update row and waits for the up-to-date toast.
 */
package com.melnetec.superclean.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.lordara.common.net.HostRedirect;
import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.main.SettingFragmentTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** The about page (AboutUsActivity showing FG_AboutUs). */
@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        // The property is set before any activity is built, so every request the page makes goes
        // to this test's server.
        System.setProperty(HostRedirect.PROPERTY, server.url());
    }

    @After
    public void tearDown() {
        server.stop();
        // Clearing the property after stopping the server keeps later tests in the same JVM from
        // sending requests to an address that no longer answers.
        System.clearProperty(HostRedirect.PROPERTY);
    }

    @Test
    public void showsTheVersionAndItsLinksOpen() {
        AboutUsActivity page = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("当前版本 v1.0", ((TextView) page.findViewById(R.id.tv_version)).getText().toString());
        page.findViewById(R.id.ll_user).performClick();
        // Idling the main looper runs the work the click posted, so the started intent is recorded
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        SettingFragmentTest.assertWebPage(shadowOf(page).getNextStartedActivity(), "用户协议",
                "https://www.protocol-site.example/protocol/zyqlgja/user.html");
        page.findViewById(R.id.ll_private).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SettingFragmentTest.assertWebPage(shadowOf(page).getNextStartedActivity(), "隐私政策",
                "https://www.protocol-site.example/protocol/zyqlgja/privacy.html");
    }

    @Test
    public void noNewerVersionSaysSo() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo installed = pm.getPackageInfo("com.melnetec.superclean", 0);
        // Setting versionName to 1.0.1, the version the server offers in ServiceApiTest, and
        // reinstalling the changed PackageInfo makes the check find nothing newer.
        installed.versionName = "1.0.1";
        shadowOf(pm).installPackage(installed);
        AboutUsActivity page = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        page.findViewById(R.id.ll_update).performClick();
        // The update check answers asynchronously, so the test polls with
        // FeedBackActivityTest.waitFor until the latest toast matches.
        FeedBackActivityTest.waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // When nothing newer is found, no service may start; in SettingActivityTest a newer
        // version starts NotificationService.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }
}
