/*
 * Launches the home screen under Robolectric and checks its cards, buttons, junk scan, side
 * drawer, layout at 360dp and double back to exit. setUp fixes the memory figures so percentages
 * are predictable. Tests seed PrefsHelper and CleanPrefs with result times and values to put cards
 * into their done state. Clicks go through clickOpens, which clears the click guard and returns
 * the next started intent; the scan test installs packages backed by APK files of set sizes.
 */
package com.melnetec.superclean.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.common.android.library_common.util_common.PrefsHelper;
import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.melnetec.superclean.AppStart;
import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.battery.BatteryScanActivity;
import com.melnetec.superclean.activity.cleanaudio.AudioCleanActivity;
import com.melnetec.superclean.activity.cleanpicture.PictureCleanActivity;
import com.melnetec.superclean.activity.clean.PhoneCleanActivity;
import com.melnetec.superclean.activity.home.FG_FunFixed;
import com.melnetec.superclean.activity.netspeed.NetSpeedScanActivity;
import com.melnetec.superclean.activity.result.ResultActivity;
import com.melnetec.superclean.activity.setting.AboutUsActivity;
import com.melnetec.superclean.activity.setting.FeedBackActivity;
import com.melnetec.superclean.activity.setting.SettingActivity;
import com.melnetec.superclean.activity.temperature.TemperatureScanActivity;
import com.melnetec.superclean.application.App;
import com.melnetec.superclean.utils.CleanPrefs;
import com.melnetec.superclean.utils.CleanUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AC_MainTest {
    private Context context;
    private PrefsHelper prefs;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        prefs = new PrefsHelper(context);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        // 4000 MB total and 1000 MB free, so 3000/4000 gives the 75% memory use the first test
        // expects.
        mi.totalMem = 4000L * 1000 * 1000;
        mi.availMem = 1000L * 1000 * 1000;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mi);
    }

    /** 首页卡片显示设备的存储和内存数字；从未清理过时每张卡片都是待处理 */
    @Test
    public void cardsShowFiguresAndDueStateWhenNothingWasDone() {
        AC_Main ac = Robolectric.buildActivity(AC_Main.class).setup().get();
        // Built from CleanUtils at test time, so the check does not depend on the host's real
        // storage and memory.
        assertEquals("内部总存储 " + CleanUtils.formatSize(ac, CleanUtils.getTotalStorage()), text(ac, R.id.tv_rom_total));
        assertEquals("运行总内存 " + CleanUtils.formatSize(ac, CleanUtils.getTotalMemory(ac)), text(ac, R.id.tv_ram_total));
        assertEquals("内存占用75%", text(ac, R.id.item_phone_boost));
        // Only the wording is matched, not the number.
        assertTrue(text(ac, R.id.vptv_battery).matches("\\d+个应用耗电"));
        assertTrue(text(ac, R.id.vptv_temperature).matches("温度高达\\d+℃"));
        assertTrue(text(ac, R.id.tv_net_speed_up).matches("有效提高网速\\d+%"));
    }

    /** 2 分钟内做过的项目显示保存的结果，到期后重新检查变回待处理 */
    @Test
    public void cardsShowDoneStateFromStoredTimesAndRecheck() {
        long now = System.currentTimeMillis();
        // A time of now puts each card inside its 2-minute window.
        prefs.putValue("clean_time_battery", now);
        prefs.putValue("save_battery_more_time", "45分钟");
        prefs.putValue("clean_time_temperature", now);
        prefs.putValue("save_temper_real", 40);
        prefs.putValue("clean_time_net_speed", now);
        prefs.putValue("save_net_speed_up", 30);
        // With 65 stored and a boost of 15, the card shows 50%, matching 65 minus 15.
        prefs.putValue("save_phone_boost_percent", 65);
        CleanPrefs.savePhoneBoostCleanTime(context);
        CleanPrefs.setPhoneBoostUpPercent(context, 15);
        CleanPrefs.savePhoneCleanTime(context);
        // Zero cleaned bytes, formatted the same way in the expected text.
        CleanPrefs.setCurrentPhoneCleanSize(context, 0);

        AC_Main ac = Robolectric.buildActivity(AC_Main.class).setup().get();
        assertEquals("延长时间45分钟", text(ac, R.id.vptv_battery));
        assertEquals("CPU温度40℃", text(ac, R.id.vptv_temperature));
        assertEquals("已加速30%", text(ac, R.id.tv_net_speed_up));
        assertEquals("内存占用50%", text(ac, R.id.item_phone_boost));
        assertEquals("已为您清理" + CleanUtils.formatSize(ac, 0) + "垃圾", text(ac, R.id.tv_rubbish_wait_clean));

        // each card rechecks when its 2 minutes end: the battery one, its time now long past, turns due
        prefs.putValue("clean_time_battery", now - 200000L);
        // 122 s of looper time is enough for the 2-minute recheck timers to fire; the temperature
        // card, whose time was not moved, keeps its result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(122));
        assertTrue(text(ac, R.id.vptv_battery).matches("\\d+个应用耗电"));
        assertEquals("CPU温度40℃", text(ac, R.id.vptv_temperature));
    }

    /** 卡片按钮：到期时打开功能，2 分钟内打开结果页；没装微信时只提示 */
    @Test
    public void cardButtonsOpenFeatureWhenDueAndResultWhenDone() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AC_Main ac = Robolectric.buildActivity(AC_Main.class).setup().get();
        // Nothing is stored yet, so every card is due and its button opens the feature screen.
        assertEquals(BatteryScanActivity.class.getName(), clickOpens(ac, R.id.tv_clean_battery).getComponent().getClassName());
        Intent cooling = clickOpens(ac, R.id.tv_clean_temperature);
        assertEquals(TemperatureScanActivity.class.getName(), cooling.getComponent().getClassName());
        // The action button and the temperature text open the same screen with different status
        // values, 2 and 1.
        assertEquals(2, cooling.getIntExtra("TEMPERATURE_STATUS", 0));
        assertEquals(1, clickOpens(ac, R.id.vptv_temperature).getIntExtra("TEMPERATURE_STATUS", 0));
        assertEquals(NetSpeedScanActivity.class.getName(), clickOpens(ac, R.id.rl_net_speed).getComponent().getClassName());
        assertEquals(AudioCleanActivity.class.getName(), clickOpens(ac, R.id.tv_clean_music).getComponent().getClassName());
        assertEquals(PictureCleanActivity.class.getName(), clickOpens(ac, R.id.tv_clean_picture).getComponent().getClassName());

        // the net speed click stored its time; the others are stored as their screens do
        long now = System.currentTimeMillis();
        prefs.putValue("clean_time_battery", now);
        prefs.putValue("clean_time_temperature", now);
        // With stored times inside the window, the same buttons open a screen told apart by its
        // result_act extra.
        assertEquals(112, clickOpens(ac, R.id.tv_clean_battery).getIntExtra("result_act", 0));
        assertEquals(113, clickOpens(ac, R.id.tv_clean_temperature).getIntExtra("result_act", 0));
        assertEquals(114, clickOpens(ac, R.id.rl_net_speed).getIntExtra("result_act", 0));

        // The app this entry needs is not installed under Robolectric, so the click starts nothing
        // and only shows a toast.
        assertNull(clickOpens(ac, R.id.rl_we_chat));
        assertEquals("您尚未安装微信", ShadowToast.getTextOfLatestToast());
    }

    /** 扫描已安装应用：待清理大小随进度增长并保存；扫描中点清理只提示，扫描完打开清理 */
    @Test
    public void scanGrowsAndStoresWaitingJunkSize() throws Exception {
        // Two packages with 400000 and 200000 bytes of APK give the scan something to count.
        install("com.example.game", 400000);
        install("com.example.chat", 200000);
        // created only: nothing the scan posts to the screen has run yet
        ActivityController<AC_Main> controller = Robolectric.buildActivity(AC_Main.class).create();
        AC_Main ac = controller.get();
        assertEquals("正在扫描", text(ac, R.id.tv_one_key_clean));
        // Records every text the junk label takes, to prove it changed more than once during the
        // scan.
        final List<String> shown = new ArrayList<>();
        ((TextView) ac.findViewById(R.id.tv_rubbish_wait_clean)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            public void afterTextChanged(Editable s) {
                shown.add(s.toString());
            }
        });
        click(ac, R.id.home_clear);
        assertEquals("扫描中请稍后...", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(ac).getNextStartedActivity());
        // Starting the screen lets the posted scan updates run as the looper idles below.
        controller.start().resume().visible();

        // Polls up to 200 times at 20 ms, about 4 s, for the button to read 一键清理 when the scan
        // ends.
        for (int i = 0; i < 200 && !text(ac, R.id.tv_one_key_clean).equals("一键清理"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("一键清理", text(ac, R.id.tv_one_key_clean));
        // The scan stores its total in CleanPrefs as well as showing it.
        long waiting = CleanPrefs.getWaitPhoneCleanSize(context);
        assertTrue(waiting > 0);
        assertTrue(shown.size() > 1);
        // The first and last shown texts differ, so the size grew rather than being set once.
        assertTrue(!shown.get(0).equals(shown.get(shown.size() - 1)));
        // Spaces are stripped from the formatted size in the label, and a space and the suffix
        // follow it.
        assertEquals(CleanUtils.formatSize(ac, waiting).replace(" ", "") + " 垃圾待清理", text(ac, R.id.tv_rubbish_wait_clean));
        assertEquals(PhoneCleanActivity.class.getName(), clickOpens(ac, R.id.home_clear).getComponent().getClassName());
    }

    /** 侧边栏的入口打开各自页面，悬浮窗快捷入口打开权限修复页 */
    @Test
    public void drawerEntriesOpenTheirPages() throws Exception {
        AC_Main ac = Robolectric.buildActivity(AC_Main.class).setup().get();
        // The menu icon opens the drawer instead of a screen.
        assertNull(clickOpens(ac, R.id.iv_expand));
        DrawerLayout drawer = ac.findViewById(R.id.drawer_layout);
        View decor = ac.getWindow().getDecorView();
        // An off-screen canvas the size of the window, used only to draw the decor view each
        // round.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // Up to 60 rounds, each advancing the looper clock by 20 ms before drawing.
        for (int i = 0; i < 60 && !drawer.isDrawerOpen(GravityCompat.START); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            decor.draw(canvas); // the drawer slides in as it is drawn
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        ViewGroup about = ac.findViewById(R.id.hmv_about_us);
        // The first child being the title confirms that HorizonMenuView moved its content text
        // behind the inflated children.
        assertEquals("关于我们", ((TextView) about.getChildAt(0)).getText().toString()); // title left, version right
        assertEquals(AboutUsActivity.class.getName(), clickOpens(ac, R.id.hmv_about_us).getComponent().getClassName());
        assertEquals(FeedBackActivity.class.getName(), clickOpens(ac, R.id.hmv_feed_back).getComponent().getClassName());
        assertEquals(SettingActivity.class.getName(), clickOpens(ac, R.id.hmv_setting).getComponent().getClassName());
        Intent permission = clickOpens(ac, R.id.hmv_permiss_mgr);
        assertEquals(AC_ContainFGBase.class.getName(), permission.getComponent().getClassName());
        // Opened through AC_ContainFGBase, with the fragment named in the fragmentName extra.
        assertEquals(FG_FunFixed.class.getName(), permission.getStringExtra("fragmentName"));
        Intent shortcut = clickOpens(ac, R.id.iv_fixed);
        assertEquals(FG_FunFixed.class.getName(), shortcut.getStringExtra("fragmentName"));
        // The default is true, so the check fails if the extra is missing as well as if it is
        // true.
        assertFalse(shortcut.getBooleanExtra("fromMenu", true));
    }

    /** 360dp 宽：每行的按钮完整显示；待清理大小的高亮色与它的底色不同 */
    @Test
    @Config(qualifiers = "w360dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void rowButtonsShowWholeAt360dp() {
        // Native graphics gives real text measurement, which the width checks need.
        AC_Main ac = Robolectric.buildActivity(AC_Main.class).setup().get();
        // Lets posted layout work finish before sizes are read.
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : new int[]{R.id.tv_status_clean_rom, R.id.tv_status_clean_ram, R.id.tv_clean_temperature, R.id.tv_clean_battery}) {
            TextView button = ac.findViewById(id);
            float textWidth = button.getPaint().measureText(button.getText().toString());
            // Each button must end within its parent and be wide enough for its text plus padding,
            // so nothing is clipped.
            assertTrue(button.getRight() <= ((View) button.getParent()).getWidth());
            assertTrue(button.getWidth() >= textWidth + button.getPaddingLeft() + button.getPaddingRight());
        }
        TextView junk = ac.findViewById(R.id.tv_rubbish_wait_clean);
        // The highlight color must differ from the label's background, or the size would not stand
        // out.
        assertTrue(((ColorDrawable) junk.getBackground()).getColor() != ac.getColor(R.color.ColorHighlight2));
    }

    /** 按两次返回退出；第一次只提示 */
    @Test
    public void doubleBackExits() {
        App.getInstance().initAdSdk("official"); // as the start does once the privacy terms are agreed
        AC_Main ac = Robolectric.buildActivity(AC_Main.class).setup().get();
        // Each press goes straight to onKeyDown; the second one, with no time advanced after the
        // first, finishes the screen.
        ac.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(ac.isFinishing());
        ac.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ac.isFinishing());
    }

    private static String text(AC_Main ac, int id) {
        return ((TextView) ac.findViewById(id)).getText().toString();
    }

    /** Clicks past the screen's 1 s click guard; returns the screen it started, or null. */
    private static Intent clickOpens(AC_Main ac, int id) throws Exception {
        // Idles first so work posted by earlier steps cannot start an activity that this call
        // would then report.
        shadowOf(Looper.getMainLooper()).idle();
        click(ac, id);
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity takes the intent off the queue, so each call sees only what this
        // click started.
        return shadowOf(ac).getNextStartedActivity();
    }

    private static void click(AC_Main ac, int id) throws Exception {
        // Needed before every click, since tests click far faster than the guard allows.
        AppStart.allowClick();
        ac.findViewById(id).performClick();
    }

    private void install(String pkg, int apkBytes) throws Exception {
        ApplicationInfo ai = new ApplicationInfo();
        ai.packageName = pkg;
        // The APK goes in the app's files directory, where the test can write it.
        ai.sourceDir = new File(context.getFilesDir(), pkg + ".apk").getPath();
        try (FileOutputStream out = new FileOutputStream(ai.sourceDir)) {
            // Zero bytes of the given length.
            out.write(new byte[apkBytes]);
        }
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = ai;
        // Registers the package with the shadow package manager so the screen's scan can find it.
        shadowOf(context.getPackageManager()).installPackage(pi);
    }
}
