/*
 * Robolectric tests that drive MainActivity the way the launch path opens it. They check the tab
 * switches, the home grid's entries and the screens they lead to, the box tab's lists, exiting
 * with a double back press, and the tabCode extra. Before each test a StubServer is started
 * through AppStart, and after it the server is stopped. Grid taps go through tap, which clears the
 * click guard, idles the main looper and pops the next started intent. Because of that, each of
 * several taps in one test reads only the screen it started itself, or null.
 */
package com.melnetec.superclean.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melnetec.superclean.AppStart;
import com.common.android.library_common.util_common.PrefsHelper;
import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.AC_Main;
import com.melnetec.superclean.activity.battery.BatteryScanActivity;
import com.melnetec.superclean.activity.netspeed.NetSpeedScanActivity;
import com.melnetec.superclean.activity.redpacket.RedPacketAnimActivity;
import com.melnetec.superclean.activity.result.ResultActivity;
import com.melnetec.superclean.activity.temperature.TemperatureAnimActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.StubServer;

/** Native graphics: the app-start tests share a sandbox of their own (the SDKs they start are process-wide). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    /**
     * Set for each test in setUp and handed to AppStart.stopServer in tearDown.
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

    /** MainActivity as LaunchActivity opens it. */
    private ActivityController<MainActivity> startMain() throws Exception {
        // Checking the target class before building the activity makes a changed launch
        // destination fail here, not later in a view lookup that returns null.
        Intent intent = AppStart.launchToMain();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs the lifecycle through resume and visible, so the views are laid out and
        // getChildAt on the grids returns real rows.
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    @Test
    public void tabsSwitchAndSetTheirStatusBar() throws Exception {
        MainActivity main = startMain().get();
        TabLayout tabs = main.findViewById(R.id.mainTab);
        ViewPager pager = main.findViewById(R.id.mainVp);
        assertEquals(0, pager.getCurrentItem());
        // Indexed by tab position: tab 0 expects transparent, tab 1 white and tab 2 color_00C459.
        int[] colors = {R.color.transparent, R.color.white, R.color.color_00C459};
        // The order 1, 2, 0 makes every select a real change, including the return to tab 0, which
        // would be a no-op if it came first.
        for (int tab : new int[]{1, 2, 0}) {
            tabs.getTabAt(tab).select();
            AppStart.run(100);
            assertEquals(tab, pager.getCurrentItem());
            assertEquals(ContextCompat.getColor(main, colors[tab]), main.getWindow().getStatusBarColor());
        }
    }

    @Test
    public void homeEntryOpensItsFeature() throws Exception {
        MainActivity main = startMain().get();
        GridView menu = main.findViewById(R.id.gv_menu);
        // The title at position 2 is checked first, so a reordered grid fails on the title and not
        // on the started screen.
        assertEquals(main.getString(R.string.home_menu_battery), ((TextView) menu.getChildAt(2).findViewById(R.id.tv_title)).getText().toString());
        // The position is passed as the row id as well.
        menu.performItemClick(menu.getChildAt(2), 2, 2);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(BatteryScanActivity.class.getName(), next.getComponent().getClassName());
    }

    /** 宫格的入口与 AC_Main 的相同：仪表盘、红包、权限、提示和结果页 */
    @Test
    public void homeEntriesCheckAsAC_MainDoes() throws Exception {
        MainActivity main = startMain().get();
        GridView menu = main.findViewById(R.id.gv_menu);
        // The tap order matters: entry 5 is tapped before storage is granted, so it has to take
        // the permission-request path.
        assertEquals(AC_Main.class.getName(), tap(main, menu, 10).getComponent().getClassName());
        assertEquals(RedPacketAnimActivity.class.getName(), tap(main, menu, 11).getComponent().getClassName());
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, tap(main, menu, 5).getAction());
        // The system permission request must ask for WRITE_EXTERNAL_STORAGE first.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // After both storage permissions are granted, entry 8 gets past the permission check, so
        // its null intent and toast come from the not-installed branch.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertNull(tap(main, menu, 8));
        assertEquals("您尚未安装微信", ShadowToast.getTextOfLatestToast());
        // With the battery clean time stored as now, entry 2 yields an intent with result_act 112,
        // not the BatteryScanActivity start seen in homeEntryOpensItsFeature.
        new PrefsHelper(main).putValue("clean_time_battery", System.currentTimeMillis());
        assertEquals(112, tap(main, menu, 2).getIntExtra("result_act", 0));
        // With no active network, entry 4 starts nothing and only shows the network-unavailable
        // toast.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertNull(tap(main, menu, 4));
        assertEquals("当前网络不可用", ShadowToast.getTextOfLatestToast());
    }

    /** 宫格的降温从设备给的温度降下来；网络加速的表盘和结果页是同一个百分比 */
    @Test
    public void homeCoolingAndNetSpeedShowTheStoredFigures() throws Exception {
        MainActivity main = startMain().get();
        GridView menu = main.findViewById(R.id.gv_menu);
        PrefsHelper prefs = new PrefsHelper(main);
        Intent cooling = tap(main, menu, 3);
        // Read only after tap 3; the range check fails on the default 0 if nothing was stored.
        int before = prefs.getInt("save_temper_real", 0);
        assertTrue(before >= 25 && before <= 48);
        TemperatureAnimActivity anim = Robolectric.buildActivity(TemperatureAnimActivity.class,
                cooling.setClass(main, TemperatureAnimActivity.class)).setup().get();
        // Advances the main looper clock 2.1 s, so the animation has reached its final figure.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // The shown figure is the real temperature minus the stored drop; for example, 40 and 5
        // must show "35℃".
        assertEquals((before - prefs.getInt("save_temper_num", 0)) + "℃", ((TextView) anim.findViewById(R.id.tv_temperature)).getText().toString());

        NetSpeedScanActivity scan = Robolectric.buildActivity(NetSpeedScanActivity.class, tap(main, menu, 4)).setup().get();
        // Waits for the scan to start its next screen, with a limit of 10000.
        Intent result = AppStart.nextStarted(scan, 10000);
        ResultActivity page = Robolectric.buildActivity(ResultActivity.class, result).setup().get();
        // Both sides read the scan dial's text, so the result page must repeat the dial's
        // percentage whatever value it took.
        assertEquals("当前网络已提升" + ((TextView) scan.findViewById(R.id.tv_net_percent)).getText(),
                ((TextView) page.findViewById(R.id.tv_fun_title)).getText().toString());
    }

    @Test
    public void boxTabShowsTheStandInsLists() throws Exception {
        MainActivity main = startMain().get();
        ((TabLayout) main.findViewById(R.id.mainTab)).getTabAt(1).select();
        // Gives the box tab time to fill its grid and list before they are read.
        AppStart.run(1000);
        GridView menu = main.findViewById(R.id.gv_box_menu);
        ListView list = main.findViewById(R.id.lv_box_list);
        // Each grid cell's tv_content must be visible and hold exactly this text; the text helper
        // fails the test on a missing or hidden view.
        assertEquals("今日天气北京 晴 26℃", text(menu, 0, R.id.tv_content));
        assertEquals("1969年 阿波罗11号登月", text(menu, 1, R.id.tv_content));
        assertEquals("更新3条笑话", text(menu, 2, R.id.tv_content));
        assertEquals("健康小贴士每天喝够八杯水", text(menu, 3, R.id.tv_content));
        // Before any grid click, the list shows the weather entry's content as item 0.
        assertEquals("北京 晴 26℃", list.getAdapter().getItem(0));

        // Clicking grid cell 3 swaps the list to that cell's three items.
        menu.performItemClick(menu.getChildAt(3), 3, 3);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("久坐记得起身活动", list.getAdapter().getItem(1));
        // Clicking list item 1 shows that item's title and body, joined by a newline, in
        // tv_health_content.
        list.performItemClick(list.getChildAt(1), 1, 1);
        AppStart.run(1000);
        TextView health = main.findViewById(R.id.tv_health_content);
        assertEquals("久坐记得起身活动\n每坐一小时起身活动五分钟，有助于缓解颈腰疲劳。", health.getText().toString());
    }

    @Test
    public void doubleBackExits() throws Exception {
        MainActivity main = startMain().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press only arms the exit and shows the toast.
        main.dispatchKeyEvent(back);
        assertFalse(main.isFinishing());
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        // Sent at once with no clock advance, so it falls within the window the first press opened
        // and finishes the activity.
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void tabCodeSelectsTab() throws Exception {
        // The tabCode extra is added to the normal launch intent, so the tab is chosen at
        // creation.
        Intent intent = AppStart.launchToMain().putExtra("tabCode", 2);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        ViewPager pager = controller.get().findViewById(R.id.mainVp);
        assertEquals(2, pager.getCurrentItem());
        // Delivered to the running instance; the same pager must then move to tab 1, so the
        // new-intent path also reads tabCode.
        controller.newIntent(new Intent(controller.get(), MainActivity.class).putExtra("tabCode", 1));
        assertEquals(1, pager.getCurrentItem());
    }

    /** Taps a home entry past the 1 s click guard; returns the screen it started, or null. */
    private static Intent tap(MainActivity main, GridView menu, int position) throws Exception {
        // Clears the guard, so taps that follow each other with no clock advance each count.
        AppStart.allowClick();
        menu.performItemClick(menu.getChildAt(position), position, position);
        // Runs work the click posted, so a start or toast is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when the entry only showed a toast.
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Requires the view to exist and be visible, so text held by a hidden view cannot pass.
     */
    private static String text(GridView grid, int position, int id) {
        TextView view = grid.getChildAt(position).findViewById(id);
        assertNotNull(view);
        assertEquals(View.VISIBLE, view.getVisibility());
        return view.getText().toString();
    }
}
