/*
 * Tests SettingActivity against a StubServer whose URL is placed in HostRedirect's system property
 * for the length of each test. One test checks the version label and the permission entry. Another
 * follows an update check from the click, to NotificationService, to the TranslucentActivity
 * progress screen, to the installer intent and the bytes of the saved APK. The last test stops the
 * server and expects the download failure toast.
 */
package com.melnetec.superclean.activity.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lordara.common.net.HostRedirect;
import com.melnetec.superclean.R;
import com.melnetec.superclean.upgrade.NotificationService;
import com.melnetec.superclean.upgrade.TranslucentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import server.StubServer;

/** SettingActivity: the version, the permission entry and the update check with the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        // A system property is JVM-wide, so tearDown clears it and later tests never see this
        // server's URL.
        System.setProperty(HostRedirect.PROPERTY, server.url());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(HostRedirect.PROPERTY);
    }

    @Test
    public void showsTheVersionAndOpensThePermissionPage() {
        SettingActivity page = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("最新版本 v1.0", ((TextView) page.findViewById(R.id.tv_check_update)).getText().toString());
        page.findViewById(R.id.ll_permission).performClick();
        // Drains pending main-looper work, so anything the click posted has run before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PermissionActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewerVersionIsDownloadedFromTheServerAndHandedToTheInstaller() throws Exception {
        // Marks external storage as mounted; the APK is read back later from the app's external
        // Downloads folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SettingActivity page = Robolectric.buildActivity(SettingActivity.class).setup().get();
        page.findViewById(R.id.ll_check_update).performClick();
        Intent service = null;
        // Up to 500 passes of idle plus a 20 ms sleep allow about 10 s for the service start to
        // appear. If it never appears, service stays null and the next line fails.
        for (int i = 0; i < 500 && service == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            service = shadowOf(app).getNextStartedService();
        }
        assertEquals(NotificationService.class.getName(), service.getComponent().getClassName());
        // The captured intent is handed to a real service instance; startCommand(0, 1) passes
        // flags 0 and start id 1.
        Robolectric.buildService(NotificationService.class, service).create().startCommand(0, 1);

        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals(TranslucentActivity.class.getName(), dialog.getComponent().getClassName());
        // The default of true means an intent without the extra fails this check.
        assertFalse(dialog.getBooleanExtra("forceUpdate", true));
        TranslucentActivity progress = Robolectric.buildActivity(TranslucentActivity.class, dialog).setup().get();
        // The progress screen must finish itself within waitFor's limit, after which its bar must
        // read 100.
        FeedBackActivityTest.waitFor(progress::isFinishing);

        assertEquals(100, ((ProgressBar) progress.findViewById(R.id.n_progress)).getProgress());
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertNotNull(installer);
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The installer receives a URI from the app's file provider, and the saved file must
        // match, byte for byte, the server data file read relative to the working directory.
        assertEquals("content://com.melnetec.superclean.fileprovider/download/1.0.1.apk", installer.getDataString());
        File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "1.0.1.apk");
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/download/app-1.0.1.apk")), Files.readAllBytes(apk.toPath()));
        assertTrue(app.getSharedPreferences("sugarBean", 0).getBoolean("download_complete_flag", false));
    }

    @Test
    public void aDownloadThatCannotReachTheServerSaysSo() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Seeds the version and download URL, then stops the server before starting the service
        // directly, so the download cannot connect. commit() writes synchronously, so the values
        // are stored before the service starts.
        app.getSharedPreferences("sugarBean", 0).edit().putString("versionName_v", "1.0.1")
                .putString("downloadUrl_v", "https://files.example/download?name=app-1.0.1.apk").commit();
        server.stop();
        Robolectric.buildService(NotificationService.class).create().startCommand(0, 1);
        FeedBackActivityTest.waitFor(() -> ShadowToast.showedToast("下载失败"));
    }
}
