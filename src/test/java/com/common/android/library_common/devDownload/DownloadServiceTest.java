/*
 * Drives DownloadService directly through onStartCommand and records every listener callback as a
 * string in a blocking queue. One test walks a fixed sequence: a download that completes, a
 * download held while paused and finished after resume, a paused download cancelled by id, and a
 * paused download ended by stop-all, which also stops the service. Timed polls wait for each
 * callback, and short empty polls show that none arrived.
 */
package com.common.android.library_common.devDownload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lordara.common.net.HostRedirect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import server.StubServer;

/** The service's actions download a DLFileInfo's file from the server stand-in and report to the listener. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    /**
     * Filled by the listener; timed polls take each callback in the order it arrived.
     */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    private DownloadService service;

    @Test
    public void actionsDownloadAndReport() throws Exception {
        StubServer server = StubServer.start(0);
        System.setProperty(HostRedirect.PROPERTY, server.url());
        try {
            // The listener is installed before the service is created and cleared in finally, so
            // it does not outlive this test.
            DownloadListenerHolder.listener = new DownloadListenerHolder.DownloadListener() {
                public void onSuccess(int code, String msg) { events.add("success " + code); }
                public void onFailure(int code, String msg) { events.add("failure " + code + " " + msg); }
                public void onCancel(int code, String msg) { events.add("cancel " + code); }
            };
            service = Robolectric.buildService(DownloadService.class).create().get();
            service.onStartCommand(new Intent(), 0, 0); // no action: ignored
            // Each finished file must match this sample byte for byte.
            byte[] sample = Files.readAllBytes(Paths.get("stubs/server/data/download/sample.txt"));

            // The first command, sent with file 1, must end in "success 1" and a file equal to the
            // sample.
            DLFileInfo a = command(36870, 1);
            assertEquals("success 1", events.poll(10, TimeUnit.SECONDS));
            assertArrayEquals(sample, Files.readAllBytes(file(a).toPath()));

            command(36866, 0); // pause all: a new download waits
            DLFileInfo b = command(36870, 2);
            // 300 ms with no callback and no file on disk show that the second download is
            // waiting.
            assertNull(events.poll(300, TimeUnit.MILLISECONDS));
            assertFalse(file(b).exists());
            command(36866, 0); // resume all
            assertEquals("success 2", events.poll(10, TimeUnit.SECONDS));
            assertArrayEquals(sample, Files.readAllBytes(file(b).toPath()));

            // The same type pauses again, so download 3 is still queued when the cancel for id 3
            // arrives, and it reports cancel rather than success.
            command(36866, 0);
            command(36870, 3);
            command(36867, 3); // cancel
            assertEquals("cancel 3", events.poll(10, TimeUnit.SECONDS));

            command(36870, 4);
            // Download 4 is held by the same pause; stop-all reports its cancel and stops the
            // service, and the last empty poll checks that nothing follows.
            command(36871, 0); // stop all
            assertEquals("cancel 4", events.poll(10, TimeUnit.SECONDS));
            assertTrue(shadowOf(service).isStoppedBySelf());
            assertNull(events.poll(300, TimeUnit.MILLISECONDS));
        } finally {
            DownloadListenerHolder.listener = null;
            System.clearProperty(HostRedirect.PROPERTY);
            server.stop();
        }
    }

    private DLFileInfo command(int type, int id) {
        DLFileInfo info = new DLFileInfo();
        info.setId(id);
        info.setPackageName("com.example.file" + id);
        info.setUrl("https://files.example/download?name=sample.txt");
        info.setSavePath(service.getCacheDir().getAbsolutePath());
        info.setFileName("file" + id + ".txt");
        Intent intent = new Intent("com.qw.android.services.IDownloadService").putExtra("type", type);
        // Id 0 sends no appInfo, which is the form the all-files commands use; otherwise the file
        // info goes as the appInfo extra.
        service.onStartCommand(id == 0 ? intent : intent.putExtra("appInfo", info), 0, 0);
        return info;
    }

    private File file(DLFileInfo info) {
        return new File(info.getSavePath(), info.getFileName());
    }
}
