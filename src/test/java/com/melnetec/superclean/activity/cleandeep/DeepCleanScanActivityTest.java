/*
 * Follows deep clean from its scan to the result page. DeepCleanScanActivity scans the external
 * storage and starts DeepCleanActivity with a "list" extra of BigFileBean. That screen groups the
 * files, sums the ticked ones and, after a ConfirmDialog, starts DeepCleanAnimActivity with the
 * ticked size. That screen deletes the files and ends on ResultActivity. Each test gets a
 * StubServer from setUp and releases it in tearDown. The other tests cover back handling, an empty
 * selection, an empty list, and the clean screen with no ad policy.
 */
package com.melnetec.superclean.activity.cleandeep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.melnetec.superclean.AppStart;
import com.melnetec.superclean.R;
import com.melnetec.superclean.TestMediaProvider;
import com.melnetec.superclean.activity.result.ResultActivity;
import com.melnetec.superclean.base.CleanDataManager;
import com.melnetec.superclean.bean.BigFileBean;
import com.melnetec.superclean.bean.home.BN_RublishTitle;
import com.melnetec.superclean.customview.ConfirmDialog;
import com.melnetec.superclean.utils.CleanUtils;
import com.qb.adsdk.AdTests;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import server.StubServer;

/** Deep clean, as the home tab opens it: scan of the external storage, the grouped list, delete and result. */
@RunWith(RobolectricTestRunner.class)
public class DeepCleanScanActivityTest {
    /**
     * 1024 * 1024 = 1048576 bytes; the fixtures are multiples of it, such as 50 * MB - 1 =
     * 52428799.
     */
    private static final long MB = 1024 * 1024;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Started before each test and stopped after it, so no test reuses another's server.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppStart.startServer();
    }

    @After
    public void tearDown() {
        AppStart.stopServer(server);
    }

    /** A click, then the main looper runs (ButterKnife's click guard lets the next click through). */
    private static void click(View view) {
        // Idling lets the posted work run before the next step looks for dialogs or started
        // screens.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Ticks the first file of a group through its row's select mark. */
    private static void tick(ExpandableListView list, int group) {
        // getChildView inflates a fresh row for child 0 each time. Clicking its select mark
        // toggles that file, so two calls on one group tick it and then untick it.
        list.getExpandableListAdapter().getChildView(group, 0, true, null, list).findViewById(R.id.iv_select).performClick();
    }

    @Test
    public void scanGroupsBigFilesAndConfirmDeletesTheTickedOnes() throws Exception {
        // Only big.zip, movie.mp4 and song.mp3 are in the expected map. short.mp3 is one byte
        // under 50 MB, big.bin has another extension, and the other two sit under Android/data and
        // Tencent/MicroMsg; all four must be absent from the scan.
        File zip = TestMediaProvider.externalFile("Download/big.zip", 60 * MB);
        File video = TestMediaProvider.externalFile("DCIM/movie.mp4", 55 * MB);
        File audio = TestMediaProvider.externalFile("Music/song.mp3", 50 * MB);
        TestMediaProvider.externalFile("Music/short.mp3", 50 * MB - 1);
        TestMediaProvider.externalFile("Download/big.bin", 70 * MB);
        TestMediaProvider.externalFile("Android/data/com.x/cache.zip", 60 * MB);
        TestMediaProvider.externalFile("Tencent/MicroMsg/v.mp4", 60 * MB);
        // Privacy agreed: the Application sets up the ad SDK, which reads its policy from the stand-in.
        AppStart.agreed();
        // Polls for up to 20 seconds until CleanDataManager reports ads enabled, so the clean
        // screen later has an ad to end on.
        long end = System.currentTimeMillis() + 20000;
        while (!CleanDataManager.getInstance().isAdEnabled() && System.currentTimeMillis() < end) {
            AppStart.run(100);
        }

        DeepCleanScanActivity scan = Robolectric.buildActivity(DeepCleanScanActivity.class,
                new Intent().setClassName(app, DeepCleanScanActivity.class.getName())).setup().get();
        // The scan must start DeepCleanActivity within 10 seconds and finish itself.
        Intent toList = AppStart.nextStarted(scan, 10000);
        assertEquals(DeepCleanActivity.class.getName(), toList.getComponent().getClassName());
        assertTrue(scan.isFinishing());
        // Keying the found files by path and comparing whole maps checks both the set of files and
        // their types: 0 for the zip, 1 for the video, 2 for the audio.
        Map<String, Integer> found = new HashMap<>();
        for (BigFileBean bean : toList.<BigFileBean>getParcelableArrayListExtra("list")) {
            found.put(bean.getFilePath(), bean.getType());
        }
        Map<String, Integer> expected = new HashMap<>();
        expected.put(zip.getPath(), 0);
        expected.put(video.getPath(), 1);
        expected.put(audio.getPath(), 2);
        assertEquals(expected, found);

        DeepCleanActivity deep = Robolectric.buildActivity(DeepCleanActivity.class, toList).setup().get();
        // The header shows the sum of the listed files: 60 + 55 + 50 = 165 MB.
        assertEquals("共发现 " + CleanUtils.formatSizeLabel(deep, 165 * MB),
                ((TextView) deep.findViewById(R.id.tv_find_file_size)).getText().toString());
        ExpandableListView list = deep.findViewById(R.id.phelv_rubbish);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Each group holds one file, and group totals follow the order 60, 55, 50 MB.
        long[] groupSizes = {60 * MB, 55 * MB, 50 * MB};
        for (int g = 0; g < 3; g++) {
            assertEquals(1, adapter.getChildrenCount(g));
            assertEquals(groupSizes[g], (long) ((BN_RublishTitle) adapter.getGroup(g)).getTotalSize());
        }

        TextView clean = deep.findViewById(R.id.tv_op_clean);
        // Group 0 ticked and group 2 ticked then unticked leave 60 MB on the button. Adding group
        // 1 gives 60 + 55 = 115 MB.
        tick(list, 0);
        tick(list, 2);
        tick(list, 2);
        assertEquals("清理" + CleanUtils.formatSizeLabel(deep, 60 * MB), clean.getText().toString());
        tick(list, 1);
        assertEquals("清理" + CleanUtils.formatSizeLabel(deep, 115 * MB), clean.getText().toString());

        // The clean button opens a ConfirmDialog. Confirming starts the clean screen with the
        // ticked 115 MB and finishes the list.
        click(clean);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ConfirmDialog && dialog.isShowing());
        dialog.findViewById(R.id.tv_dialog_confirm).performClick();
        Intent toAnim = shadowOf(deep).getNextStartedActivity();
        assertEquals(DeepCleanAnimActivity.class.getName(), toAnim.getComponent().getClassName());
        assertEquals(115 * MB, toAnim.getLongExtra("size", 0));
        assertTrue(deep.isFinishing());

        // The deletion has happened once setup returns. The zip and video are gone; the unticked
        // song stays.
        DeepCleanAnimActivity anim = Robolectric.buildActivity(DeepCleanAnimActivity.class, toAnim).setup().get();
        assertFalse(zip.exists());
        assertFalse(video.exists());
        assertTrue(audio.exists());
        // The count-down ends on the full-video ad; its close opens the result page.
        end = System.currentTimeMillis() + 20000;
        // Waits up to 20 seconds for a showing dialog other than the confirm dialog. Dismissing it
        // is what starts ResultActivity.
        while (!(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing())
                && System.currentTimeMillis() < end) {
            AppStart.run(100);
        }
        ShadowDialog.getLatestDialog().dismiss();
        Intent result = AppStart.nextStarted(anim, 5000);
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(116, result.getIntExtra("result_act", 0));
        assertEquals(115 * MB, result.getLongExtra("size", 0));
    }

    @Test
    public void backAsksBeforeLeavingAndNothingTickedCleansNothing() throws Exception {
        // A scan that does not end: back is swallowed while it runs.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        DeepCleanScanActivity scan = Robolectric.buildActivity(DeepCleanScanActivity.class).setup().get();
        scan.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(scan.isFinishing());

        // A one-file list built by hand with nothing ticked. Clean then shows the toast and opens
        // no dialog.
        Intent toList = new Intent(app, DeepCleanActivity.class).putParcelableArrayListExtra("list",
                new ArrayList<>(java.util.Collections.singletonList(new BigFileBean("a.zip", 60 * MB, "/x/a.zip", 0))));
        DeepCleanActivity deep = Robolectric.buildActivity(DeepCleanActivity.class, toList).setup().get();
        click(deep.findViewById(R.id.tv_op_clean));
        assertEquals("请勾选要清理的文件", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // On the first exit dialog, confirm only closes the dialog and the page stays. The back
        // icon then opens a new dialog, whose cancel finishes the page.
        deep.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.tv_dialog_confirm).performClick();
        assertFalse(exit.isShowing());
        assertFalse(deep.isFinishing());

        click(deep.findViewById(R.id.iv_back));
        Dialog exit2 = ShadowDialog.getLatestDialog();
        assertNotNull(exit2);
        assertTrue(exit2 != exit && exit2.isShowing());
        // Without ads the exit confirmation just closes the page.
        exit2.findViewById(R.id.tv_dialog_cancel).performClick();
        assertTrue(deep.isFinishing());

        // An intent with no "list" extra shows the empty view and hides the clean bar.
        Intent empty = new Intent(app, DeepCleanActivity.class);
        DeepCleanActivity none = Robolectric.buildActivity(DeepCleanActivity.class, empty).setup().get();
        assertEquals(View.VISIBLE, none.findViewById(R.id.ll_empty).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.op_clean_root).getVisibility());
    }

    @Test
    public void withoutAdsTheCleanStillEndsOnTheResultPage() throws Exception {
        AdTests.resetSdk(); // no ad policy
        // The file is deleted during the clean screen's setup. With no ad to wait on, the screen
        // starts ResultActivity within 5 seconds with the passed size and finishes.
        File zip = TestMediaProvider.externalFile("Download/big.zip", 60 * MB);
        Intent toAnim = new Intent(app, DeepCleanAnimActivity.class).putExtra("size", 60 * MB).putParcelableArrayListExtra("list",
                new ArrayList<>(java.util.Collections.singletonList(new BigFileBean("big.zip", 60 * MB, zip.getPath(), 0))));
        DeepCleanAnimActivity anim = Robolectric.buildActivity(DeepCleanAnimActivity.class, toAnim).setup().get();
        assertFalse(zip.exists());
        Intent result = AppStart.nextStarted(anim, 5000);
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(60 * MB, result.getLongExtra("size", 0));
        assertTrue(anim.isFinishing());
    }
}
