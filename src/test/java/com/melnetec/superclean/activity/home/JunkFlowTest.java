/*
 * Drives the junk flows screen by screen: a list, the cleaning screen, then FG_CleanResult. It
 * covers phone clean, boost, and the short-video clean reached from a result-page suggestion.
 * setUp starts a StubServer and puts its URL in the HostRedirect property. It also slows frames,
 * fakes 4 GB total and 1 GB free memory, and installs two packages with apk files. A bare Activity
 * serves as home to start the flows. open picks the Activity class for an intent, next pumps the
 * looper until a screen starts, and listOf waits for a list's scan to show its totals.
 */
package com.melnetec.superclean.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.android.library_common.fragment.utils.SpKeys;
import com.common.android.library_common.util_common.PrefsHelper;
import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.lordara.common.net.HostRedirect;
import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.boost.PhoneBoostActivity;
import com.melnetec.superclean.activity.clean.PhoneCleanActivity;
import com.melnetec.superclean.bean.home.BN_AppInfo;
import com.melnetec.superclean.bean.home.BN_RublishTitle;
import com.melnetec.superclean.utils.CleanPrefs;
import com.melnetec.superclean.utils.CleanUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import server.StubServer;

/** The junk flow: list (normal, speed, short video) -> FG_CleanRublishing -> FG_CleanResult, from the app's entries. */
@RunWith(RobolectricTestRunner.class)
public class JunkFlowTest {
    private Context context;
    private StubServer server;
    /**
     * A plain Activity used only as the starting point; flows read what it started through its
     * shadow.
     */
    private Activity home;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        // The property is cleared in tearDown, so later test classes do not inherit this server's
        // URL.
        System.setProperty(HostRedirect.PROPERTY, server.url());
        context = RuntimeEnvironment.getApplication();
        // fewer animation frames: the cleaning screen redraws its background on each
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(200));
        // 4,000,000,000 bytes total with 1,000,000,000 available.
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        mi.totalMem = 4000L * 1000 * 1000;
        mi.availMem = 1000L * 1000 * 1000;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mi);
        // Two installed packages with apk files of 40000 and 20000 bytes.
        install("com.example.game", "Game", 40000);
        install("com.example.chat", "Chat", 20000);
        home = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // ButterKnife's click debouncer re-enables itself on the looper: let it, for the next test
        shadowOf(Looper.getMainLooper()).idle();
        // The server stops only after the looper is idled.
        server.stop();
        System.clearProperty(HostRedirect.PROPERTY);
    }

    /**
     * Writes that many zero bytes, so the file's length is exactly the given count, e.g. 3000 for
     * old.apk.
     */
    private File file(String path, int bytes) throws IOException {
        File f = new File(Environment.getExternalStorageDirectory(), path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[bytes]);
        }
        return f;
    }

    /**
     * The apk is written into the app's files directory with apkBytes zeros, and sourceDir points
     * at it. The shadow package manager then lists the package.
     */
    private void install(String pkg, String label, int apkBytes) throws IOException {
        ApplicationInfo ai = new ApplicationInfo();
        ai.packageName = pkg;
        ai.nonLocalizedLabel = label;
        ai.sourceDir = new File(context.getFilesDir(), pkg + ".apk").getPath();
        try (FileOutputStream out = new FileOutputStream(ai.sourceDir)) {
            out.write(new byte[apkBytes]);
        }
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = ai;
        shadowOf(context.getPackageManager()).installPackage(pi);
    }

    /** The screen the intent opens. */
    private static Activity open(Intent intent) {
        // Fragment-hosting intents default to AC_ContainFGBase; only the phone clean and boost
        // components get their own classes.
        Class<? extends Activity> c = AC_ContainFGBase.class;
        if (intent.getComponent() != null && intent.getComponent().getClassName().equals(PhoneCleanActivity.class.getName())) {
            c = PhoneCleanActivity.class;
        } else if (intent.getComponent() != null && intent.getComponent().getClassName().equals(PhoneBoostActivity.class.getName())) {
            c = PhoneBoostActivity.class;
        }
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** Runs the looper (and worker threads) until {@code from} starts the next screen. */
    private static Intent next(Activity from) throws InterruptedException {
        // Each of up to 300 rounds advances the looper 100 ms and sleeps 5 ms for worker threads,
        // about 30 seconds of looper time in all. An AssertionError follows if nothing started.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent intent = shadowOf(from).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(5);
        }
        throw new AssertionError("no screen started");
    }

    /** The list's adapter once the scan has filled it and the totals are shown. */
    private static ExpandableListAdapter listOf(Activity list, int groups) throws InterruptedException {
        ExpandableListView lv = list.findViewById(R.id.lv_rublish);
        // tv_select_size stays empty until the scan ends, so its first text marks a filled list.
        // The same 300-round limit applies, and then the group count is checked.
        for (int i = 0; i < 300 && text(list, R.id.tv_select_size).isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
        assertEquals(groups, lv.getExpandableListAdapter().getGroupCount());
        return lv.getExpandableListAdapter();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static View row(ExpandableListAdapter adapter, ExpandableListView parent, int group, int child) {
        // A fresh child view with no view to recycle, so each call gives a new row bound to that
        // child.
        return adapter.getChildView(group, child, false, null, parent);
    }

    private String size(long bytes) {
        // Formats as the app does, so expected and shown strings match.
        return CleanUtils.formatSize(context, bytes);
    }

    @Test
    public void phoneCleanDeletesTheTickedInstallersAndStoresTheClean() throws Exception {
        File a = file("Download/old.apk", 3000);
        File b = file("backup/tool.apk", 5000);
        PhoneCleanActivity.start(home);
        Activity list = open(shadowOf(home).getNextStartedActivity());
        ExpandableListAdapter adapter = listOf(list, 5);
        ExpandableListView lv = list.findViewById(R.id.lv_rublish);
        // The five group titles come from rublish_list. Group 2 holds the two installed apps and
        // group 3 the two apk files.
        String[] titles = context.getResources().getStringArray(R.array.rublish_list);
        for (int g = 0; g < 5; g++) {
            assertEquals(titles[g], ((BN_RublishTitle) adapter.getGroup(g)).getTitle());
        }
        // the installed apps (cache group) and the installer files with their sizes
        assertEquals(2, adapter.getChildrenCount(2));
        assertEquals(2, adapter.getChildrenCount(3));
        View bRow = null;
        View aRow = null;
        // Child order is not fixed, so rows are matched by title and each must show its own size:
        // 3000 or 5000 bytes.
        for (int c = 0; c < 2; c++) {
            View r = row(adapter, lv, 3, c);
            String name = ((TextView) r.findViewById(R.id.tv_title)).getText().toString();
            String shown = ((TextView) r.findViewById(R.id.tv_size)).getText().toString();
            assertEquals(name.equals("old.apk") ? size(3000) : size(5000), shown);
            if (name.equals("old.apk")) aRow = r; else bRow = r;
        }
        assertNotNull(aRow);
        assertNotNull(bRow);
        View cacheRow = row(adapter, lv, 2, 0);
        BN_AppInfo app = (BN_AppInfo) adapter.getChild(2, 0);
        assertEquals(size(app.getApkSize()), ((TextView) cacheRow.findViewById(R.id.tv_size)).getText().toString());

        // untick the other groups and old.apk: only tool.apk stays selected
        for (int g = 0; g < 3; g++) {
            adapter.getGroupView(g, true, null, lv).findViewById(R.id.iv_select).performClick();
        }
        aRow.findViewById(R.id.iv_select).performClick();
        assertEquals(context.getString(R.string.rublish_hint_7, size(5000)), text(list, R.id.tv_select_size));
        assertEquals(context.getString(R.string.rublish_hint_6, size(5000)), text(list, R.id.tv_clean_result));

        // Clean opens the cleaning screen and finishes the list. By the time the cleaning screen
        // starts the result, tool.apk is deleted, old.apk is kept, and the percent text shows the
        // 5000 bytes.
        list.findViewById(R.id.tv_clean_result).performClick();
        Activity cleaning = open(next(list));
        assertTrue(list.isFinishing());
        Intent result = next(cleaning);
        assertFalse(b.exists());
        assertTrue(a.exists());
        assertEquals(size(5000), text(cleaning, R.id.tv_percent));

        Activity page = open(result);
        assertEquals(context.getString(R.string.clean_hint_4_2), text(page, R.id.tv_clean_result));
        // The clean is recorded: a time and count of 1 in the sugarBean preferences, plus the
        // clean time and a size of 5000 in CleanPrefs.
        PrefsHelper sugarBean = new PrefsHelper(context, "sugarBean");
        assertTrue(sugarBean.getLong(SpKeys.cleanCompleteTimeKey, 0) > 0);
        assertEquals(1, sugarBean.getInt(SpKeys.cleanCompleteCountKey, 0));
        assertTrue(CleanPrefs.getPhoneCleanTime(context) > 0);
        assertEquals(5000, CleanPrefs.getCurrentPhoneCleanSize(context));
    }

    @Test
    public void boostListsTheAppsAndEndsOnTheSpeedResult() throws Exception {
        PhoneBoostActivity.start(home);
        Activity list = open(shadowOf(home).getNextStartedActivity());
        // Boost shows one group with both installed apps. The expected selected total is the sum
        // of their apk sizes.
        ExpandableListAdapter adapter = listOf(list, 1);
        assertEquals(context.getString(R.string.main_tab_speed_clean), text(list, R.id.tv_title));
        assertEquals(2, adapter.getChildrenCount(0));
        long total = 0;
        for (int c = 0; c < 2; c++) {
            total += ((BN_AppInfo) adapter.getChild(0, c)).getApkSize();
        }
        assertTrue(total > 0);
        assertEquals(context.getString(R.string.rublish_hint_7, size(total)), text(list, R.id.tv_select_size));

        list.findViewById(R.id.tv_clean_result).performClick();
        Activity speeding = open(next(list));
        Intent result = next(speeding);
        // The speed screen ends at 100.0% before the result opens with the speed title and hint.
        assertEquals("100.0%", text(speeding, R.id.tv_percent));
        Activity page = open(result);
        assertEquals(context.getString(R.string.main_tab_speed_clean), text(page, R.id.tv_title));
        assertEquals(context.getString(R.string.clean_hint_6_2), text(page, R.id.tv_clean_result));
        assertTrue(new PrefsHelper(context, "sugarBean").getLong(SpKeys.cleanSpeedTimeKey, 0) > 0);
        assertTrue(CleanPrefs.getPhoneBoostCleanTime(context) > 0);
    }

    /** The result page's row whose title is {@code title}. */
    private static View suggestion(Activity page, String title) {
        RecyclerView rv = page.findViewById(R.id.recycler_view);
        // Measuring and laying out at 1080x1920 makes the RecyclerView create its rows; without a
        // layout it has no children to search.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View item = rv.getChildAt(i);
            if (title.equals(((TextView) item.findViewById(R.id.tv_title)).getText().toString())) {
                return item.findViewById(R.id.tv_action);
            }
        }
        throw new AssertionError("no suggestion " + title);
    }

    private Activity resultPage(int type) {
        // Opens FG_CleanResult directly with the given type, without running a clean first.
        return open(AC_ContainFGBase.createIntentWithExtras(home, FG_CleanResult.class.getName(), "", FG_CleanResult.buildTypeArgs(type)));
    }

    @Test
    public void shortVideoCleanFromTheSuggestionAndItsResultWithinTheInterval() throws Exception {
        // An interval of 30 is stored first. The second click, right after the clean, then falls
        // within it and opens the video result instead of the list.
        new PrefsHelper(context, "sugarBean").putValue(SpKeys.cleanVideoTimeIntervalKey, 30);
        Activity page = resultPage(FG_CleanResult.TYPE_ONE_KEY);
        suggestion(page, "短视频专清").performClick();
        Intent videoIntent = next(page);
        assertEquals(FG_CleanVideoRubbishList.class.getName(), videoIntent.getStringExtra("fragmentName"));

        Activity list = open(videoIntent);
        ExpandableListAdapter adapter = listOf(list, 1);
        ExpandableListView lv = list.findViewById(R.id.lv_rublish);
        // The one group's total must be above zero. Its single row, titled 临时垃圾, shows the same
        // size, as do the header's number and unit read together.
        long videoSize = (long) ((BN_RublishTitle) adapter.getGroup(0)).getTotalSize();
        assertTrue(videoSize > 0);
        View row = row(adapter, lv, 0, 0);
        assertEquals("临时垃圾", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(size(videoSize), ((TextView) row.findViewById(R.id.tv_size)).getText().toString());
        assertEquals(size(videoSize), text(list, R.id.tv_total_size) + text(list, R.id.tv_total_unit));

        list.findViewById(R.id.tv_clean_result).performClick();
        Activity cleaning = open(next(list));
        // After the cleaning screen, the video result page shows clean_hint_3.
        Activity videoResult = open(next(cleaning));
        assertEquals(context.getString(R.string.clean_hint_3), text(videoResult, R.id.tv_clean_result));

        // within the interval the suggestion opens the video result again
        page = resultPage(FG_CleanResult.TYPE_ONE_KEY);
        suggestion(page, "短视频专清").performClick();
        // Within the interval the click opens FG_CleanResult with TYPE_VIDEO and finishes the page
        // it came from.
        Intent again = next(page);
        assertEquals(FG_CleanResult.class.getName(), again.getStringExtra("fragmentName"));
        assertEquals(FG_CleanResult.TYPE_VIDEO, again.getIntExtra("type", -1));
        assertTrue(page.isFinishing());
    }

    @Test
    public void backClosesTheListsAndTheResult() throws Exception {
        PhoneBoostActivity.start(home);
        Activity boost = open(shadowOf(home).getNextStartedActivity());
        // The boost list is left to fill before back is tried, so back runs after the scan has
        // ended.
        listOf(boost, 1);
        boost.findViewById(R.id.ll_back).performClick();
        assertTrue(boost.isFinishing());

        Activity video = open(AC_ContainFGBase.createIntent(home, FG_CleanVideoRubbishList.class.getName(), ""));
        // The video list and the result page get 100 ms of looper time after setup, then each must
        // finish on its back row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        video.findViewById(R.id.ll_back).performClick();
        assertTrue(video.isFinishing());

        Activity page = resultPage(FG_CleanResult.TYPE_SPEED);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        page.findViewById(R.id.ll_back).performClick();
        assertTrue(page.isFinishing());
    }
}
