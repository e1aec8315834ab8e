/*
 * Hosts the three-page main screen (home, box, settings) and routes launch intents, bus events and
 * the back key. onCreate registers for bus events, builds the tabs and pager through initViews,
 * starts CleanService, and then passes the launch intent to handleIntent. onNewIntent sends later
 * intents through the same handleIntent. The adShowing flag is shared between showHomeAd's
 * listener and handleIntent, so an intent returning from the splash screen does not open a second
 * interstitial while one is on screen. Back presses never finish the activity directly; they go
 * through a two-second double-press check that exits the whole app.
 */
package com.melnetec.superclean.activity.main;

import android.Manifest;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.common.android.library_common.app.AppContext;
import com.common.android.library_common.http.bean.ET_TokenLogic;
import com.common.android.library_common.util_common.ActivityStackManager;
import com.common.android.library_common.util_common.AppPrefsKeys;
import com.common.android.library_common.util_common.NetworkUtils;
import com.common.android.library_common.util_common.PrefsHelper;
import com.common.android.library_common.util_common.ToastUtil;
import com.common.android.library_common.util_common.task.EventBusUtils;
import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.AC_Main_Base;
import com.melnetec.superclean.activity.NotificationHelper;
import com.melnetec.superclean.activity.ads.InterstitialAdListener;
import com.melnetec.superclean.activity.boost.PhoneBoostActivity;
import com.melnetec.superclean.activity.box.BoxFragment;
import com.melnetec.superclean.activity.clean.PhoneCleanActivity;
import com.melnetec.superclean.bean.eventtypes.ET_HomeInterADShow;
import com.melnetec.superclean.customview.SlidingViewPager;
import com.melnetec.superclean.service.CleanService;
import com.melnetec.superclean.utils.AdCacheManager;
import com.melnetec.superclean.utils.DeviceIdUtils;
import com.melnetec.superclean.utils.SpUtils;
import com.melnetec.superclean.utils.Utils_Event;
import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.qb.adsdk.AdSdk;
import com.qb.report.QBReporter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends AC_Main_Base {
    /**
     * Titles and icons are paired by index and must follow the same order as the fragments added
     * in initViews (home, box, settings).
     */
    private final int[] tabTitles = {R.string.main_tab_home, R.string.main_tab_box, R.string.main_tab_setting};
    private final int[] tabIcons = {R.drawable.tab_home_selector, R.drawable.tab_box_selector, R.drawable.tab_setting_selector};
    /**
     * Swiping is switched off in initViews, so pages change only through the tabs or
     * setCurrentItem.
     */
    private SlidingViewPager viewPager;
    /**
     * Kept so that the interstitial's dismiss callback can ask the home page to reload its native
     * ad.
     */
    private HomeFragment homeFragment;
    private SettingFragment settingFragment;
    /**
     * Wall-clock time of the last back press that showed the exit hint. It is zero until then, so
     * the first press is always treated as a single press.
     */
    private long lastBackPressTime;
    private static final int BUFFER_SIZE = 1024;

    public static final String EXTRA_PHONE_CLEAN = "INTENT_EXTRA_PHONE_CLEAN";  //从通知栏垃圾清理点过来
    public static final String EXTRA_PHONE_BOOST = "INTENT_EXTRA_PHONE_BOOST";  //从通知栏内存加速点过来
    public static final String EXTRA_IS_BACK_TO_HOME = "is_back_to_home";   //是否直接回到首页
    /**
     * True from the interstitial's onAdShow until its onAdDismiss; handleIntent reads it to skip
     * showing another interstitial.
     */
    private boolean adShowing = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtils.register(this);
        setContentView(R.layout.activity_main);
        Utils_Event.onEvent(Utils_Event.HOME_PAGE);
        initViews();
        NotificationHelper.getInstance().init(MainActivity.this);
        // 常驻通知栏工具
        ContextCompat.startForegroundService(this, new Intent(this, CleanService.class));
        // false marks this as the first intent, so the splash-return ad branch in handleIntent is
        // skipped here.
        handleIntent(getIntent(), false);
    }

    /**
     * 初始化ViewPager（多页面）的管理者
     */
    private void initViews() {
        viewPager = this.findViewById(R.id.mainVp);
        TabLayout tabLayout = this.findViewById(R.id.mainTab);
        ImmersionBar.with(this).navigationBarColor(R.color.color_f8f8f8).statusBarDarkFont(false).navigationBarDarkIcon(true).fitsSystemWindows(false).init();
        Utils_Event.onEvent(Utils_Event.HOME_PAGE);
        viewPager.swipeEnabled = false;//设置不能手动滑动
        // Stores the device id in a shared static before the fragments are created.
        AppPrefsKeys.did = DeviceIdUtils.getDeviceId();
        setupTabs(tabLayout, getLayoutInflater(), tabTitles, tabIcons);
        final ArrayList<Fragment> fragments = new ArrayList<>();
        homeFragment = new HomeFragment();
        settingFragment = new SettingFragment();
        fragments.add(homeFragment);
        fragments.add(new BoxFragment());
        fragments.add(settingFragment);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches RESUMED and the
        // others stay STARTED. A fragment's onResume, such as SettingFragment's ad refresh,
        // therefore runs each time its tab becomes current.
        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        adapter.setFragments(fragments);
        viewPager.setAdapter(adapter);
        // Size minus one keeps every other page alive: with three pages the limit is 2, so no
        // fragment view is destroyed when switching tabs.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        // The base listener keeps the tab strip's selection in step with the page. The override
        // also restyles the status bar and logs a show event for each page.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout) {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                switch (position) {
                    case 0:
                        ImmersionBar.with(MainActivity.this).statusBarColor(R.color.transparent).statusBarDarkFont(false).fitsSystemWindows(false).init();
                        break;
                    case 1:
                        ImmersionBar.with(MainActivity.this).statusBarColor(R.color.white).statusBarDarkFont(true).fitsSystemWindows(true).init();
                        Utils_Event.onEvent(Utils_Event.BOX_SHOW);
                        break;
                    case 2:
                        ImmersionBar.with(MainActivity.this).statusBarColor(R.color.color_00C459).statusBarDarkFont(false).fitsSystemWindows(true).init();
                        Utils_Event.onEvent(Utils_Event.SETTING_SHOW);
                        break;
                    default:
                        break;
                }
            }
        });
        // Both listeners move the pager when a tab is picked; the second passes false, so the
        // switch jumps to the page without animation.
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            public void onTabSelected(TabLayout.Tab tab) {
                tab.getPosition();
                viewPager.setCurrentItem(tab.getPosition(), false);
            }

            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * 首页广告显示
     */
    private void showHomeAd() {
        // Shows a queued interstitial for the given placement. The listener keeps adShowing in
        // step with the ad and, on dismiss, reloads the home page's native ad.
        AdCacheManager.getInstance().showInterstitialFromQueueWithCallback(this, "t201", new InterstitialAdListener() {
            @Override
            public void onAdDismiss() {
                super.onAdDismiss();
                adShowing = false;
                if (homeFragment != null) {
                    homeFragment.loadNativeAd();
                }
            }

            @Override
            public void onAdShow() {
                super.onAdShow();
                adShowing = true;
            }
        });
    }

    /**
     * Handles token and network results posted on the event bus, always on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ET_TokenLogic etTokenLogic) {
        // An invalid token wipes the USER_INFO preferences without leaving the screen.
        if (etTokenLogic.taskId == ET_TokenLogic.TASKID_TOKEN_INVALIDE) {
            PrefsHelper userInfoPrefs = new PrefsHelper(MainActivity.this, "USER_INFO");
            userInfoPrefs.clear();
        } else if (etTokenLogic.taskId == ET_TokenLogic.TASKID_NETWORK_INVALIDE) {
            // With a connection, the server's error description is appended to the message;
            // without one, only the generic server error text is shown.
            if (NetworkUtils.isNetworkAvailable(MainActivity.this))
                ToastUtil.showToast(AppContext.getContext(), AppContext.getContext().getResources().getString(R.string.server_error) + etTokenLogic.getErrorDesc());
            else ToastUtil.showToast(AppContext.getContext(), AppContext.getContext().getResources().getString(R.string.server_error));
        } else if (etTokenLogic.taskId == ET_TokenLogic.TASKID_TOKEN_LESS) {   // token过期
            PrefsHelper userInfoPrefs = new PrefsHelper(MainActivity.this, "USER_INFO");
            userInfoPrefs.clear();
            // CLEAR_TOP with SINGLE_TOP reuses the existing MainActivity when it is in the task,
            // so the intent arrives through onNewIntent instead of creating a second copy.
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(EXTRA_IS_BACK_TO_HOME, true);
            intent.putExtra("needLogin", true);
            startActivity(intent);
        }
    }

    /**
     * Sticky delivery lets an event posted before registration in onCreate still reach this method
     * once it registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventShowAD(ET_HomeInterADShow event) {
        // Removing the sticky event first means it is handled once; otherwise any later
        // registration would receive it again and show another ad.
        EventBus.getDefault().removeStickyEvent(event);
        showHomeAd();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes every back key-down, so the default back behaviour never finishes the activity;
        // key-up events and other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            return handleBackKey();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 处理返回键
     */
    private boolean handleBackKey() {
        exitOnDoubleBack();
        return true;
    }

    // 两次返回间隔在2秒内则退出应用，否则提示再按一次
    private void exitOnDoubleBack() {
        try {
            long currentTimeMillis = System.currentTimeMillis();
            long lastPressTime = this.lastBackPressTime;
            // Example: a press at 10,000 ms stores that time. A second press at 11,500 ms gives
            // 1,500 ≤ 2,000 and exits. One at 12,500 ms gives 2,500, shows the hint again and
            // restarts the window.
            if (currentTimeMillis - lastPressTime <= 2000) {
                // Before exiting, removes this app's posted notifications and clears the ad SDK's
                // channel, then closes the tracked activities.
                NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.cancelAll();
                AdSdk.getInstance().setAppChannel(null);
                ActivityStackManager.getInstance().exitApp(true);
                return;
            }
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
            this.lastBackPressTime = System.currentTimeMillis();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 面板Tab创建
     */
    private void setupTabs(TabLayout tabLayout, LayoutInflater inflater, int[] tabTitles, int[] tabIcons) {
        //Iterate over all tabs and set the custom view
        for (int i = 0; i < tabIcons.length; i++) {
            // The loop length comes from tabIcons, so tabTitles needs at least as many entries.
            // Each tab gets its own item view, inflated with a null parent and added in array
            // order.
            TabLayout.Tab tab = tabLayout.newTab();
            View view = inflater.inflate(R.layout.navigationtab_item_layout, null);
            tab.setCustomView(view);
            TextView tvTabTitle = view.findViewById(R.id.tv_tab);
            tvTabTitle.setText(getString(tabTitles[i]));
            ImageView imgTabIcon = view.findViewById(R.id.img_tab);
            imgTabIcon.setImageResource(tabIcons[i]);
            tabLayout.addTab(tab);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent replaces the stored intent, so getIntent, used below and in handleIntent's
        // fromSplash check, sees the new extras.
        setIntent(intent);
        Log.i("DelayLoadAdTag","onNewIntent");
        // true enables the fromSplash check, which can show the home interstitial on return from
        // the splash screen.
        handleIntent(getIntent(), true);
    }

    /**
     * 权限请求回调
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The first time any permission result arrives, a stored flag is set and the device info
        // is reported; later results skip this.
        if (!SpUtils.getDefault().getBooleanDefault("is_opened_permission")) {
            SpUtils.getDefault().putBoolean("is_opened_permission", true);
            QBReporter.updateDeviceInfo();
        }

        // Acts only when the first permission in the result is not READ_PHONE_STATE and was
        // denied. If shouldShowRequestPermissionRationale returns false for storage, a dialog
        // offers to open this app's settings page.
        if (permissions.length > 0 && !permissions[0].equals(Manifest.permission.READ_PHONE_STATE) && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                new AlertDialog.Builder(this).setTitle("").setMessage("该功能需要访问您的存储权限，需要到设置页面手动授权。")
                        .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                // The package URI points the details screen at this app.
                                intent.setData(Uri.fromParts("package", getApplicationContext().getPackageName(), null));
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                }).show();
            }
        }
    }

    /**
     * 处理启动参数
     */
    private void handleIntent(Intent intent, boolean isNewIntent) {
        if (intent != null) {
            // Each notification extra is handled only when present: true opens the matching
            // screen, and false only logs an event.
            if (intent.hasExtra(EXTRA_PHONE_CLEAN)) {
                if (intent.getBooleanExtra(EXTRA_PHONE_CLEAN, false)) {
                    Utils_Event.onEventWithSource("user_active_click", "点击常驻通知栏垃圾清理");
                    PhoneCleanActivity.startFromScan(activity);
                    Utils_Event.onEvent("notification_bar_clean_click");
                } else {
                    Utils_Event.onEvent("notification_bar_view_more");
                }
            }
            if (intent.hasExtra(EXTRA_PHONE_BOOST)) {
                if (intent.getBooleanExtra(EXTRA_PHONE_BOOST, false)) {
                    Utils_Event.onEventWithSource("user_active_click", "点击常驻通知栏内存加速");
                    PhoneBoostActivity.start(activity);
                    Utils_Event.onEvent("notification_bar_push_to_pass_false");
                } else {
                    Utils_Event.onEvent("notification_bar_push_to_pass_true");
                }
            }
            // Reads the stored intent, which onNewIntent has already replaced with this one.
            if (isNewIntent && getIntent().getBooleanExtra("fromSplash", false)){
                if (adShowing) return;  //如果当前有广告显示就不用再显示广告了
                showHomeAd();
            }
            // The default 0 is never applied by itself, because the page changes only when the
            // extra is present.
            int tabCode = intent.getIntExtra("tabCode", 0); //菜单索引
            if (intent.hasExtra("tabCode")) {
                viewPager.setCurrentItem(tabCode);
            }
        }

    }

}
