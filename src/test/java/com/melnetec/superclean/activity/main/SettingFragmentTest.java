/*
 * Opens MainActivity straight on its settings tab with tabCode 2 and checks the version label and
 * the screen each settings entry starts. The two agreement entries must lead to HtmlWebActivity,
 * which is then built to show a given title and load a given address. A StubServer is started with
 * port 0 for each test, and its url is set as the HostRedirect system property. After stopping the
 * server, tearDown clears that property, so it does not carry into later tests in the same JVM.
 */
package com.melnetec.superclean.activity.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.lordara.common.net.HostRedirect;
import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.setting.FeedBackActivity;
import com.melnetec.superclean.activity.setting.HtmlWebActivity;
import com.melnetec.superclean.activity.setting.PermissionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/** The settings tab of MainActivity: the version and the page each entry opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        System.setProperty(HostRedirect.PROPERTY, server.url());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(HostRedirect.PROPERTY);
    }

    @Test
    public void showsTheVersionAndEachEntryOpensItsPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("tabCode", 2)).setup().get();
        // Drains work posted during setup, so the version label is final before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("当前版本 v1.0", ((TextView) main.findViewById(R.id.tvAppVersion)).getText().toString());

        assertWebPage(open(main, R.id.clUserAgreement), "用户协议", "https://www.app-docs.example/protocol/app/user.html");
        assertWebPage(open(main, R.id.clPrivacyAgreement), "隐私政策", "https://www.app-docs.example/protocol/app/privacy.html");
        assertEquals(PermissionActivity.class.getName(), open(main, R.id.clPermission).getComponent().getClassName());
        assertEquals(FeedBackActivity.class.getName(), open(main, R.id.clFeedBack).getComponent().getClassName());
    }

    /**
     * Each call pops one started intent; null if the click started nothing, which then fails in
     * the caller.
     */
    private static Intent open(MainActivity main, int entry) {
        main.findViewById(entry).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /** The web page shows its title and loads its address. */
    public static void assertWebPage(Intent intent, String title, String url) {
        assertEquals(HtmlWebActivity.class.getName(), intent.getComponent().getClassName());
        HtmlWebActivity page = Robolectric.buildActivity(HtmlWebActivity.class, intent).setup().get();
        assertEquals(title, ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
