/*
 * Drives the home screen. It fills status cards for memory, storage, CPU and battery temperature,
 * battery and network speed, and sends taps on them to the matching feature screens. Each refresh
 * method either shows a "due" look from live or random readings, or a "done" look from values
 * saved in the "sugarBean" preferences. In the done case it passes CleanTimerUtils a delay and an
 * ET_Clean id that onEventMainThread maps back to the same refresh method. A background scan of
 * installed apps, started from initViews, drives the wave and size text and sets scanFinished,
 * which gates the clean and boost taps. Native and interstitial ads come from AdCacheManager and
 * are guarded by two shown flags.
 */
package com.melnetec.superclean.activity;

import android.Manifest;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.common.android.library_common.app.AppContext;
import com.common.android.library_common.util_common.NetworkUtils;
import com.common.android.library_common.fragment.utils.SpKeys;
import com.common.android.library_common.http.bean.ET_TokenLogic;
import com.common.android.library_common.util_common.ActivityStackManager;
import com.common.android.library_common.util_common.ClickGuard;
import com.common.android.library_common.util_common.CommonUtils;
import com.common.android.library_common.util_common.DebugTrace;
import com.common.android.library_common.util_common.ScreenUtils;
import com.common.android.library_common.util_common.ErrorDetailUtils;
import com.common.android.library_common.util_common.PrefsHelper;
import com.common.android.library_common.util_common.ToastUtil;
import com.common.android.library_common.util_common.task.EventBusUtils;
import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.common.android.library_custom_dialog.CustomDialog;
import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.ads.AdDataListListener;
import com.melnetec.superclean.activity.ads.InterstitialAdListener;
import com.melnetec.superclean.activity.ads.NativeExpressAdListener;
import com.melnetec.superclean.activity.battery.BatteryScanActivity;
import com.melnetec.superclean.activity.boost.PhoneBoostActivity;
import com.melnetec.superclean.activity.clean.PhoneCleanActivity;
import com.melnetec.superclean.activity.cleanaudio.AudioCleanActivity;
import com.melnetec.superclean.activity.cleanpicture.PictureCleanActivity;
import com.melnetec.superclean.activity.cleanvideo.VideoCleanActivity;
import com.melnetec.superclean.activity.home.FG_FunFixed;
import com.melnetec.superclean.activity.netspeed.NetSpeedScanActivity;
import com.melnetec.superclean.activity.notification.NotificationActivity;
import com.melnetec.superclean.activity.redpacket.RedPacketAnimActivity;
import com.melnetec.superclean.activity.result.ResultActivity;
import com.melnetec.superclean.activity.setting.AboutUsActivity;
import com.melnetec.superclean.activity.setting.FeedBackActivity;
import com.melnetec.superclean.activity.setting.SettingActivity;
import com.melnetec.superclean.activity.temperature.TemperatureScanActivity;
import com.melnetec.superclean.activity.wechat.WeChatCleanActivity;
import com.melnetec.superclean.application.App;
import com.melnetec.superclean.base.CleanDataManager;
import com.melnetec.superclean.bean.eventtypes.ET_Clean;
import com.melnetec.superclean.bean.eventtypes.ET_HomeInterADShow;
import com.melnetec.superclean.bean.home.BN_AppInfo;
import com.melnetec.superclean.customview.BezierCurvePercentView;
import com.melnetec.superclean.customview.HorizonMenuView;
import com.melnetec.superclean.customview.VerPicTextView;
import com.melnetec.superclean.customview.progress.WaveBezierView;
import com.melnetec.superclean.service.CleanService;
import com.melnetec.superclean.upgrade.UpgradeChecker;
import com.melnetec.superclean.utils.AdCacheManager;
import com.melnetec.superclean.utils.CleanPrefs;
import com.melnetec.superclean.utils.CleanTimeUtils;
import com.melnetec.superclean.utils.CleanTimerUtils;
import com.melnetec.superclean.utils.CleanUtils;
import com.melnetec.superclean.utils.RandomUtils;
import com.melnetec.superclean.utils.SpUtils;
import com.melnetec.superclean.utils.SpanUtils;
import com.melnetec.superclean.utils.TemperatureSensor;
import com.melnetec.superclean.utils.Utils_Event;
import com.melnetec.superclean.utils.WeChatUtils;
import com.google.android.material.navigation.NavigationView;
import com.qb.adsdk.AdSdk;
import com.qb.adsdk.callback.AdNativeExpressResponse;
import com.qb.report.QBReporter;



import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

public class AC_Main extends AC_Main_Base {

    /**
     * Request code handed to requestPermissions by requestStoragePermission;
     * onRequestPermissionsResult handles the result without comparing against it.
     */
    private static final int REQUEST_PERMISSION_CODE = 0x400;


    /**
     * Entry to the FG_FunFixed screen; refreshFixedView shows it only while
     * CleanUtils.canDrawOverlays() is false.
     */
    @BindView(R.id.iv_fixed)
    ImageView iv_fixed;
    /**
     * Spacer that refreshHomeClearVisibility shows and hides together with hideShowClear, while
     * title_color takes the opposite state.
     */
    @BindView(R.id.main_menu_height)
    View main_menu_height;


    /**
     * Group holding the clean button; shown only when the remote config value checked in
     * refreshHomeClearVisibility is exactly "1".
     */
    @BindView(R.id.hide_show_clear)
    RelativeLayout hideShowClear;
    @BindView(R.id.home_clear)
    TextView home_clear;
    @BindView(R.id.home_clear_gro)
    RelativeLayout home_clear_gro;
    @BindView(R.id.title_color)
    View title_color;
    /**
     * Lottie view that startScan loads with "home.json", sets to loop and plays, but keeps GONE.
     */
    @BindView(R.id.lottie_layer_name)
    LottieAnimationView lottie_layer_name;


    /**
     * Section and key passed to CleanUtils.getAppConfigValue to decide whether the clean button
     * group is shown.
     */
    private static final String PREF_MODULE_SWITCH = "moduleSwitch";
    private static final String PREF_HOME_CLEAR = "home_clear";

    /**
     * The keyframes 0.9, 1, 1, 0.9 run over 500 ms and repeat forever. Because the first and last
     * keyframe are both 0.9, each loop restarts without a jump. The animator is kept in
     * homeClearAnimator.
     */
    private void startHomeClearAnimation() {
        // 清理按钮呼吸动画：缩放到 0.9x 再回弹，形成呼吸感
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 0.9f, 1f, 1f, 0.9f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 0.9f, 1f, 1f, 0.9f);
        homeClearAnimator = ObjectAnimator.ofPropertyValuesHolder(home_clear, pvhX, pvhY);
        homeClearAnimator.setRepeatCount(ValueAnimator.INFINITE);
        homeClearAnimator.setDuration(500);
        homeClearAnimator.start();
    }

    /**
     * Any value other than "1", including empty or null, takes the else branch: the group and
     * spacer are hidden and title_color is shown.
     */
    private void refreshHomeClearVisibility() {
        String openModule = CleanUtils.getAppConfigValue(PREF_MODULE_SWITCH, PREF_HOME_CLEAR);
        if (!TextUtils.isEmpty(openModule) && "1".equals(openModule)) {
            hideShowClear.setVisibility(View.VISIBLE);
            main_menu_height.setVisibility(View.VISIBLE);
            title_color.setVisibility(View.GONE);
        } else {
            hideShowClear.setVisibility(View.GONE);
            main_menu_height.setVisibility(View.GONE);
            title_color.setVisibility(View.VISIBLE);

        }
    }


    /**
     * Second scan animator that turns the floating background the opposite way to rotateAnimator;
     * startScan's completion cancels both.
     */
    private ObjectAnimator floatingBgAnimator;


    /**
     * Shows the growing scanned size while startScan runs, or the "cleaned for you" size when no
     * clean is due.
     */
    @BindView(R.id.tv_rubbish_wait_clean)
    TextView tvRubbishWaitClean;


    /**
     * Nav drawer row whose text initViews fills with the version hint built from the app version
     * name.
     */
    @BindView(R.id.hmv_about_us)
    HorizonMenuView mVisionName;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.iv_expand)
    ImageView mIvExpand;

    /**
     * RAM card; refreshRam and showBoostedRam write "内存占用" plus a percent into it, highlighting
     * from index 4 so that the four-character label stays plain.
     */
    @BindView(R.id.item_phone_boost)
    VerPicTextView mPhoneMemory;

    /**
     * showNativeAd passes this holder to AdCacheManager for the "l305" native ad.
     */
    @BindView(R.id.rl_205) ViewGroup mRl205;
    @BindView(R.id.rl_206) ViewGroup mRl206;
    @BindView(R.id.rl_207) ViewGroup mRl207;
    @BindView(R.id.rl_208) ViewGroup mRl208;


    @BindView(R.id.nav_view) NavigationView mNavView;

    @BindView(R.id.view_bg) View mViewBg;

    @BindView(R.id.iv_rotate) ImageView mIvRotate;
    @BindView(R.id.iv_floating_bg) ImageView mIvFloatingBg;

    /**
     * Wave view whose progress runs from 0 to 1 during the scan; it is set to 1, stopped and
     * hidden when the scan ends, or hidden at once when no clean is due.
     */
    @BindView(R.id.wv_water) WaveBezierView mWvWater;

    @BindView(R.id.tv_ram_total) TextView tvRamTotal;
    @BindView(R.id.tv_ram_used) TextView tvRamUsed;
    @BindView(R.id.tv_rom_total) TextView tvRomTotal;
    @BindView(R.id.tv_rom_used) TextView tvRomUsed;

    @BindView(R.id.tv_status_clean_ram) TextView tvStatusCleanRam;
    @BindView(R.id.tv_status_clean_rom) TextView tvStatusCleanRom;
    @BindView(R.id.tv_clean_temperature) TextView tvCleanTemperature;
    @BindView(R.id.tv_clean_battery) TextView tvCleanBattery;

    @BindView(R.id.tv_cpu_temp) TextView tvCpuTemp;
    @BindView(R.id.tv_battery) TextView tvBattery;
    @BindView(R.id.tv_net_speed_up) TextView tvNetSpeedUp;
    @BindView(R.id.tv_one_key_clean) TextView tvOneKeyClean;

    /**
     * Percent bars for RAM and storage. The due branches call setPercent with false and the done
     * branches with true.
     */
    @BindView(R.id.wbcv_ram) BezierCurvePercentView wbcvRam;
    @BindView(R.id.wbcv_rom) BezierCurvePercentView wbcvRom;

    @BindView(R.id.vptv_temperature) VerPicTextView vptvTemperature;
    @BindView(R.id.vptv_battery) VerPicTextView vptvBattery;
    @BindView(R.id.tv_battery_level) TextView tvBatteryLevel;
    @BindView(R.id.tv_battery_temp) TextView tvBatteryTemp;

    /**
     * Created only in startScanAnimation, which initViews calls just before startScan. This means
     * it is set whenever startScan's completion cancels it.
     */
    protected ObjectAnimator rotateAnimator;

    /**
     * Bytes shown as waiting for cleanup; each progress callback sets it to cleanWaitSize *
     * progress, and the completion saves the last value through CleanPrefs.setWaitPhoneCleanSize.
     */
    protected long rubbishSize;

    /**
     * The three colors are loaded in onCreate before initViews and the refresh methods, which read
     * them; updateProgressColor blends goodColor into seriousColor.
     */
    private int highlightColor;
    private int goodColor;
    private int seriousColor;
    /**
     * 2 when the battery-temperature button was tapped, 1 for the temperature card; passed to
     * TemperatureScanActivity as "TEMPERATURE_STATUS".
     */
    private int temperatureMode;
    /**
     * Whole-number RAM use from the last due refresh, e.g. 0.756 becomes 75 by truncation.
     */
    private int ramPercent;
    /**
     * Set on a worker thread in initViews' no-clean branch and on the UI thread in startScan's
     * completion. Until it is true, clean and boost taps only show the "scanning, please wait"
     * toast.
     */
    protected boolean scanFinished = false;
    protected static final String TAG = "AC_Main";

    Unbinder unbinder;

    CustomDialog progressDialog;


    /**
     * Opened on the "sugarBean" file in onCreate. openNetSpeed opens the same file, so
     * "clean_time_net_speed" written there is what refreshNetSpeed reads here.
     */
    PrefsHelper cachePrefs = null;
    /**
     * Set only in the native ad's onAdShow and cleared in its onAdDismiss; showNativeAd returns
     * early while it is true.
     */
    private boolean nativeAdShown = false;
    /**
     * True between the interstitial's onAdShow and onAdDismiss; handleIntentExtras skips showing
     * another interstitial while it is set.
     */
    private boolean interstitialAdShown = false;

    private final String[] phoneStatePermissions = {Manifest.permission.READ_PHONE_STATE};

    /**
     * Set to true on the intent that the TASKID_TOKEN_LESS handler uses to bring this activity
     * back.
     */
    public static final String EXTRA_BACK_TO_HOME = "is_back_to_home";

    /**
     * Boolean extras read by handleIntentExtras: true opens the clean or boost screen, false only
     * logs an event, and a missing extra does nothing.
     */
    public static final String EXTRA_PHONE_CLEAN = "INTENT_EXTRA_PHONE_CLEAN";
    public static final String EXTRA_PHONE_BOOST = "INTENT_EXTRA_PHONE_BOOST";



    /**
     * Takes an interstitial from AdCacheManager's queue for placement "t201". Dismissal clears the
     * flag and calls showNativeAd, which returns early if a native ad is already showing.
     */
    private void showInterstitialAd() {
        AdCacheManager.getInstance().showInterstitialFromQueueWithCallback(
                this, "t201",
                new InterstitialAdListener(){
                    @Override
                    public void onAdDismiss() {
                        super.onAdDismiss();
                        interstitialAdShown = false;
                        // 插屏消失后立即补充展示信息流
                        showNativeAd();
                    }

                    @Override
                    public void onAdShow() {
                        super.onAdShow();
                        interstitialAdShown = true;
                    }
                });
    }

    /**
     * The flag is set only when onAdShow fires. Two calls made before any show, such as the
     * immediate one and the 1000 ms delayed one in onCreate, both reach AdCacheManager.
     */
    private void showNativeAd() {
        if (nativeAdShown) {
            return;
        }
        AdCacheManager.getInstance().showNativeFromQueueWithCallback(
                mRl205, "l305",
                new NativeExpressAdListener(){
                    @Override
                    public void onAdDismiss(AdNativeExpressResponse ad) {
                        super.onAdDismiss(ad);
                        nativeAdShown = false;
                    }

                    @Override
                    public void onAdShow() {
                        super.onAdShow();
                        nativeAdShown = true;
                        Log.i("DelayLoadAdTag", "native ad onAdShow");

                    }
                });

    }

    /**
     * Wrapper used by the open methods; the boolean from requestStoragePermission is dropped, so
     * the feature is not started after the user grants access and must be tapped again.
     */
    private static void askStoragePermission(Activity activity) {
        requestStoragePermission(activity);
    }

    /**
     * The drawer takes two thirds of the screen width, divided first as integers: 1080 px gives
     * 1080 / 3 * 2 = 720, and 1000 px gives 333 * 2 = 666.
     */
    private void resizeNavView() {
        ViewGroup.LayoutParams layoutParams = mNavView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels / 3 * 2;
        mNavView.setLayoutParams(layoutParams);
    }

    /**
     * The tap is logged before the permission check, so it counts even when only the permission
     * prompt appears.
     */
    private void openAudioClean() {

        Utils_Event.onEvent("home_page_audio_file_click");

        if (lacksStoragePermission(this)) {
            askStoragePermission(this);
        } else {
            startActivity(new Intent(this, AudioCleanActivity.class));
        }


    }

    private void openPictureClean() {

        Utils_Event.onEvent("home_page_photo_files_click");

        if (lacksStoragePermission(this)) {
            askStoragePermission(this);
        } else {
            startActivity(new Intent(this, PictureCleanActivity.class));
        }

    }

    /**
     * Static so that other screens can open video cleanup with their own activity; it uses the
     * same permission gate as the instance methods.
     */
    public static void openVideoClean(Activity activity) {


        Utils_Event.onEvent("home_page_video_files_click");

        if (lacksStoragePermission(activity)) {
            askStoragePermission(activity);
        } else {
            activity.startActivity(new Intent(activity, VideoCleanActivity.class));
        }


    }

    /**
     * The network check comes first, and an offline device only gets a toast. When a speed-up is
     * allowed, the current time is saved before the scan screen starts. Otherwise ResultActivity
     * opens with code 114.
     */
    public static void openNetSpeed(Activity activity) {
        Utils_Event.onEvent("home_pange_network_speed_up_false");

        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtil.show(activity, "当前网络不可用");
            return;
        }

        if (CleanTimeUtils.canSpeedUpNet(activity)) {
            // refreshNetSpeed measures its reschedule delay from this saved timestamp.
            new PrefsHelper(activity, "sugarBean").putValue("clean_time_net_speed", System.currentTimeMillis());
            activity.startActivity(new Intent(activity, NetSpeedScanActivity.class));
        } else {
            ResultActivity.start(activity, 114, true);
        }
    }

    /**
     * When CleanTimeUtils.canOpenRedPacket allows it, the animation screen opens; otherwise
     * ResultActivity opens with code 115.
     */
    public static void openRedPacket(Activity activity) {
        Utils_Event.onEvent("home_red_quick");
        if (CleanTimeUtils.canOpenRedPacket(activity)) {
            activity.startActivity(new Intent(activity, RedPacketAnimActivity.class));
        } else {
            ResultActivity.start(activity, 115, true);
        }
    }

    /**
     * Storage permission is checked before WeChatUtils.isInstalled, so a missing permission
     * prompts first even when the app is not installed.
     */
    public static void openWeChatClean(Activity activity) {
        Utils_Event.onEvent("home_page_wechat_clean_click");
        if (lacksStoragePermission(activity)) {
            askStoragePermission(activity);
        } else {
            if (WeChatUtils.isInstalled(activity)) {
                activity.startActivity(new Intent(activity, WeChatCleanActivity.class));
            } else {
                ToastUtil.show(activity, "您尚未安装微信");
            }
        }
    }

    /**
     * Needs two back presses within 2000 ms. lastBackPressTime starts at 0, so the first press
     * only shows the toast and records the time. A second press 1500 ms later exits, but one 2500
     * ms later shows the toast again. Exiting cancels every notification this app posted, clears
     * the ad channel and closes all activities through ActivityStackManager.
     */
    private void tryExit() {
        try {
            if (System.currentTimeMillis() - this.lastBackPressTime > 2000L) {
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                this.lastBackPressTime = System.currentTimeMillis();
            } else {
                NotificationManager cancel = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                cancel.cancelAll();
                AdSdk.getInstance().setAppChannel(null);
                ActivityStackManager.getInstance().exitApp(true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the rated battery capacity by reflection, constructing the internal PowerProfile class
     * with this context and calling getBatteryCapacity. The cast unboxes the returned object
     * inside the try, so any failure leaves 0. A result of 0 or less falls back to 3500, and a
     * positive value is truncated, e.g. 4000.0 becomes 4000.
     */
    private int readBatteryCapacity() {
        Object mPowerProfile_ ;
        double batteryCapacity = 0;
        final String POWER_PROFILE_CLASS = "com.android.internal.os.PowerProfile";

        try {
            mPowerProfile_ = Class.forName(POWER_PROFILE_CLASS)
                    .getConstructor(Context.class).newInstance(this);

            batteryCapacity = (double) Class
                    .forName(POWER_PROFILE_CLASS)
                    .getMethod("getBatteryCapacity")
                    .invoke(mPowerProfile_);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (batteryCapacity > 0) {
            return (int) batteryCapacity;
        } else {
            return 3500;
        }

    }


    /**
     * True when either the read or the write storage permission is missing.
     */
    private static boolean lacksStoragePermission(Activity activity) {
        return !EasyPermissions.hasPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    /**
     * Both images turn a full circle every 1000 ms with a linear interpolator and repeat forever,
     * one clockwise and one counter-clockwise, while the wave starts moving.
     */
    private void startScanAnimation() {
        rotateAnimator = ObjectAnimator.ofFloat(mIvRotate, "rotation", 0, 360).setDuration(1000);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.start();

        floatingBgAnimator = ObjectAnimator.ofFloat(mIvFloatingBg, "rotation", 0, -360).setDuration(1000);
        floatingBgAnimator.setRepeatCount(ValueAnimator.INFINITE);
        floatingBgAnimator.setInterpolator(new LinearInterpolator());
        floatingBgAnimator.start();

        mWvWater.startWave();
    }


    /**
     * Due: a random app count is picked with CleanUtils.getUserAppCount as input and saved as
     * "save_power_app_num". The highlight covers the digits plus one character, so for 7 the text
     * "7个应用耗电" is highlighted over indexes 0 to 2.
     */
    private void refreshBattery() {
        if (CleanTimeUtils.isBatteryCleanDue(this)) {
            int batteryNum = RandomUtils.randomInRange(CleanUtils.getUserAppCount(this));
            cachePrefs.putValue("save_power_app_num", batteryNum);
            vptvBattery.setHighlightText(batteryNum + "个应用耗电", 0, String.valueOf(batteryNum).length() + 1, highlightColor);
            tvCleanBattery.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_small_serious_bg));
            tvBatteryLevel.setText("电池容量" + readBatteryCapacity() + "mAh");

        } else {
            // The delay is 121000 ms minus the time since "clean_time_battery", so a clean 40000
            // ms ago gives 81000 ms. EVENT_BATTERY is the id that onEventMainThread answers with
            // refreshBattery.
            CleanTimerUtils.scheduleCleanTaskAfter(ET_Clean.EVENT_BATTERY, 121000L - (System.currentTimeMillis() - cachePrefs.getLong("clean_time_battery", 0L)));
            String saveBatteryTime = cachePrefs.getString("save_battery_more_time", "30分钟");
            String tips = "延长时间" + saveBatteryTime;

            // Only the trailing saved duration is highlighted: for "延长时间30分钟" the span starts at
            // length minus the length of "30分钟".
            vptvBattery.setHighlightText(tips, tips.length() - saveBatteryTime.length(), tips.length(), goodColor);
            tvCleanBattery.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_small_good_bg));
            tvBatteryLevel.setText("电池达到最佳状态");
        }
    }


    /**
     * Due: the used share is used memory divided by total memory, e.g. 3 GB of 4 GB gives 0.75 and
     * ramPercent 75. It is saved under two keys so that the boost screens and notifications can
     * read it. Not due: the saved value is shown through showBoostedRam. Both branches end by
     * asking CleanService to refresh.
     */
    private void refreshRam() {


        if (CleanTimeUtils.isJunkCleanDue(this)) {
            long ramTotal = CleanUtils.getTotalMemory(this);
            long usedMemory = CleanUtils.getUsedMemory(this);
            float usgCcorPercent = (float)usedMemory / ramTotal;
            wbcvRam.setPercent(usgCcorPercent, false);
            ramPercent = (int) (usgCcorPercent * 100);
            String ramText = "内存占用" + ramPercent + "%";

            cachePrefs.putValue("save_phone_boost_percent", ramPercent);

            cachePrefs.putValue("notification_boost_present_red",ramPercent);
            mPhoneMemory.setHighlightText(ramText, 4, ramText.length(), highlightColor);

            wbcvRam.setPercent(usgCcorPercent, false);
            tvRamTotal.setText("运行总内存 " + CleanUtils.formatSize(this, ramTotal));
            tvRamUsed.setText("已运行内存 " + CleanUtils.formatSize(this, usedMemory));
            tvStatusCleanRam.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_small_serious_bg));
        } else {
            // Same 121000 ms rule as the other cards, counted from
            // CleanPrefs.getPhoneBoostCleanTime, with the id that onEventMainThread maps to
            // refreshRam.
            CleanTimerUtils.scheduleCleanTaskAfter(ET_Clean.EVENT_PHONE_BOOST, 121000L - (System.currentTimeMillis() - CleanPrefs.getPhoneBoostCleanTime(this)));
            showBoostedRam();
        }

        CleanService.sendRefreshBroadcast(this);
    }

    /**
     * The shown percent is the saved due-time percent (20 if none was saved) minus
     * CleanPrefs.getPhoneBoostUpPercentValue. For 75 minus 15 the text reads 60%, the bar gets 0.6
     * and the used label shows total memory times 0.6. The result is also saved for the green
     * notification.
     */
    private void showBoostedRam() {

        int percent = cachePrefs.getInt("save_phone_boost_percent", 20) - CleanPrefs.getPhoneBoostUpPercentValue(activity);

        String ramText = percent + "%";
        String tips = "内存占用" + ramText;

        mPhoneMemory.setHighlightText(tips, 4, tips.length(), goodColor);

        cachePrefs.putValue("notification_boost_present_green", percent);

        DebugTrace.debug("saveRamUsed == " + percent);
        long ramTotal = CleanUtils.getTotalMemory(this);
        float ratio = percent / 100f;
        wbcvRam.setPercent(ratio, true);
        tvRamUsed.setText("已运行内存 " + CleanUtils.formatSize(this, (long) (ramTotal * ratio)));
        tvStatusCleanRam.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_small_good_bg));
    }


    /**
     * Due: a random percent is saved and shown after the six-character label, so highlighting
     * starts at index 6. Not due: the saved percent (default 10) follows the three-character label
     * "已加速", so highlighting starts at index 3.
     */
    private void refreshNetSpeed() {
        if (CleanTimeUtils.canSpeedUpNet(this)) {
            int percent = RandomUtils.randomNetSpeedUp();

            cachePrefs.putValue("save_net_speed_up", percent);
            String tips = "有效提高网速" + percent + "%";
            SpannableStringBuilder ssb = SpanUtils.highlight(tips, 6, tips.length(),highlightColor);
            tvNetSpeedUp.setText(ssb);
        } else {
            // Counted from the timestamp that openNetSpeed stores when it starts the speed-up
            // scan.
            CleanTimerUtils.scheduleCleanTaskAfter(ET_Clean.EVENT_NET_SPEED, 121000L - (System.currentTimeMillis() - cachePrefs.getLong("clean_time_net_speed", 0L)));
            String tips = "已加速" + cachePrefs.getInt("save_net_speed_up", 10) + "%";
            SpannableStringBuilder ssb = SpanUtils.highlight(tips, 3, tips.length(), goodColor);
            tvNetSpeedUp.setText(ssb);
        }

    }

    /**
     * Due: the live used and total storage fill the bar and the clean label turns to the serious
     * color. Not due: a refresh is scheduled with EVENT_PHONE_CLEAN_SUCCESS, the same id whose
     * handler turns the page colors good and calls this method again.
     */
    private void refreshRom() {
        if (CleanTimeUtils.isAppCleanDue(this)) {
            long romTotal = CleanUtils.getTotalStorage();
            long romUsed = CleanUtils.getUsedStorage();
            wbcvRom.setPercent((float)romUsed / romTotal, false);
            tvRomTotal.setText("内部总存储 " + CleanUtils.formatSize(this, romTotal));
            tvRomUsed.setText("已用总存储 " + CleanUtils.formatSize(this, romUsed));
            tvStatusCleanRom.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_small_serious_bg));

            home_clear.setTextColor(getColor(R.color.ColorSerious));

        } else {
            CleanTimerUtils.scheduleCleanTaskAfter(ET_Clean.EVENT_PHONE_CLEAN_SUCCESS, 121000L - (System.currentTimeMillis() - CleanPrefs.getPhoneCleanTime(this)));
            showCleanedRom();

            home_clear.setTextColor(getColor(R.color.BtnSmallGood_BgColor));
            tvStatusCleanRom.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_small_good_bg));
        }

        CleanService.sendRefreshBroadcast(this);
    }

    /**
     * The bar subtracts the last cleaned size from live used storage: 40 GB used, 2 GB cleaned and
     * 64 GB total gives 38 / 64, about 0.59. Spaces are stripped from the formatted cleaned size
     * in the label.
     */
    private void showCleanedRom() {
        long romTotal = CleanUtils.getTotalStorage();
        long cleanSize = CleanDataManager.getInstance().getCacheData().mCleanSize;
        long romUsed = CleanUtils.getUsedStorage() - cleanSize;
        wbcvRom.setPercent((float) romUsed / romTotal, true);
        tvRomTotal.setText("内部总存储 " + CleanUtils.formatSize(this, romTotal));
        tvRomUsed.setText("已用总存储 " + CleanUtils.formatSize(this, romUsed));

        tvRubbishWaitClean.setText("已为您清理" + CleanUtils.formatSize(activity, CleanPrefs.getCurrentPhoneCleanSize(activity)).replace(" ", "") + "垃圾");

    }


    /**
     * Only readings from 25 to 48 inclusive are kept; anything outside, including a failed read,
     * is replaced with RandomUtils.randomDuration().
     */
    public static int readCpuTemperature() {
        int temp = TemperatureSensor.getInstance().getCpuTemperature();

        if (temp > 48 || temp < 25) {
            temp = RandomUtils.randomDuration();
        }
        return temp;
    }

    /**
     * Due: the CPU reading is shown and saved as "save_temper_real", and a one-shot receiver is
     * registered for battery changes. Because ACTION_BATTERY_CHANGED is a sticky broadcast, the
     * current battery state arrives right after registration. Not due: the saved reading is shown
     * in the good color, with highlighting from index 5 after the label "CPU温度".
     */
    private void refreshTemperature() {
        if (CleanTimeUtils.isTemperatureCleanDue(this)) {
            tvCleanTemperature.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_small_serious_bg));
            int temp = readCpuTemperature();

            tvCpuTemp.setText("CPU温度 " + temp + "℃");
            String tips = "温度高达" + temp + "℃";
           vptvTemperature.setHighlightText(tips, 4, tips.length(), seriousColor);
            cachePrefs.putValue("save_temper_real", temp);

            BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (!isPageAlive()) {
                        return;
                    }
                    if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                        int level = intent.getIntExtra("level", 0);
                        int scale = intent.getIntExtra("scale", 100);
                        // Level and scale give a whole percent, e.g. 45 of 100 gives 45; a level
                        // of 0 or a missing extra leaves the text unchanged.
                        if (level > 0 && scale > 0) {
                            int battery = level * 100 / scale;
                            String batteryString = "电池电量" + battery + "%";
                            if (tvBattery != null) {
                                tvBattery.setText(batteryString);
                            }
                        }
                        // The platform reports the temperature in tenths of a degree, so 315
                        // becomes 31 by integer division.
                        final int temper = intent.getIntExtra("temperature", 0);
                        if (temper > 0) {
                            int c = temper / 10;
                            String hotString = "电池温度 " + c + "℃";
                            if (tvBatteryTemp != null) {
                                tvBatteryTemp.setText(hotString);
                            }
                        }
                        // The receiver removes itself after the first battery intent it handles,
                        // so each due refresh reads the battery once.
                        unregisterReceiver(this);
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
            registerReceiver(batteryReceiver, intentFilter);
        } else {
            CleanTimerUtils.scheduleCleanTaskAfter(ET_Clean.EVENT_TEMPERATURE, 121000L - (System.currentTimeMillis() - cachePrefs.getLong("clean_time_temperature", 0L)));

            final int streamT = cachePrefs.getInt("save_temper_real", 0);


            tvCpuTemp.setText("CPU温度 " + streamT + "℃");
            String tips = "CPU温度" + streamT + "℃";
            vptvTemperature.setHighlightText(tips, 5, tips.length(), goodColor);

            tvCleanTemperature.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_small_good_bg));
        }
    }


    /**
     * The version label, the capacity text and the drawer setup run every time. When a clean is
     * allowed, the animations and the progress scan start. Otherwise the page is drawn in the good
     * state at once, and apps are scanned on a worker thread with no progress listener. That path
     * only stores the app list and sets scanFinished.
     */
    private void initViews() {
        mVisionName.setContent(this.getResources().getString(R.string.version_hint, CommonUtils.getVersionName(this)));
        tvBatteryLevel.setText("电池容量" + readBatteryCapacity() + "mAh");

        resizeNavView();
        bindNavHeaderClick(mNavView);

        if (canClean()) {
            startScanAnimation();
            startScan();
        } else {
            tvOneKeyClean.setText("一键清理");
            tvRubbishWaitClean.setText("已为您清理" + CleanUtils.formatSize(activity, CleanPrefs.getCurrentPhoneCleanSize(activity)) + "垃圾");
            setStatusBarColor(getColor(R.color.ColorGood));
            mViewBg.setBackgroundColor(goodColor);
            mWvWater.setVisibility(View.INVISIBLE);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        long t = System.currentTimeMillis();
                        // The result is stored on the App object for other screens to use; the UI
                        // is not touched from this thread.
                        List<BN_AppInfo> appInfoList = CleanUtils.scanInstalledApps(AC_Main.this, null);
                        ((App) getApplication()).setAppInfoList(appInfoList);
                        DebugTrace.info("扫描安装的app耗时时间 = " + (System.currentTimeMillis() - t));
                        scanFinished = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }

    }

    /**
     * Both cooldowns need more than 120000 ms since the saved clean time. The reschedule delays
     * use 121000 ms, one second past this window.
     */
    private boolean canBoost() {
        return System.currentTimeMillis() - CleanPrefs.getPhoneBoostCleanTime(activity) > 120000L;
    }

    private boolean canClean() {
        return System.currentTimeMillis() - CleanPrefs.getPhoneCleanTime(activity) > 120000L;
    }


    /**
     * Below API 23 it returns true at once. Only the write permission is checked and requested;
     * false means a request was sent and its result arrives in onRequestPermissionsResult.
     */
    private static boolean requestStoragePermission(Activity activity) {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }

        List<String> permissions = new ArrayList<>();
        if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (permissions.isEmpty()) {
            return true;
        }

        String[] permissionArray = new String[permissions.size()];
        permissions.toArray(permissionArray);
        activity.requestPermissions(permissionArray, REQUEST_PERMISSION_CODE);
        return false;

    }

    /**
     * The scan runs on a new thread and every progress callback posts to the UI thread. There,
     * isPageAlive is checked because the thread can outlive the page. Each update sets rubbishSize
     * to cleanWaitSize * progress, so 200 MB at progress 0.5 shows 100 MB.
     */
    protected void startScan() {


        tvOneKeyClean.setText("正在扫描");

        logScanEvent("home_page_scan");

        lottie_layer_name.setAnimation("home.json");
        lottie_layer_name.setRepeatCount(ValueAnimator.INFINITE);
        lottie_layer_name.playAnimation();
        lottie_layer_name.setVisibility(View.GONE);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    long t = System.currentTimeMillis();
                    List<BN_AppInfo> appInfoList = CleanUtils.scanInstalledApps(AC_Main.this, new CleanUtils.ProgressListener() {
                        @Override
                        public void onProgress(final float progress, final long cleanWaitSize) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (isPageAlive()) {
                                        mWvWater.setProgress(progress);
                                        updateProgressColor(progress);
                                        // Only this value, as it stands after the last callback,
                                        // is saved in the completion step below.
                                        rubbishSize = (long) (cleanWaitSize * progress);
                                        String sizeTotal = CleanUtils.formatSize(AC_Main.this, rubbishSize).replace(" ", "");
                                        tvRubbishWaitClean.setText(buildRubbishSpannable(sizeTotal));
                                    }
                                }
                            });
                        }
                    });
                    ((App) getApplication()).setAppInfoList(appInfoList);
                    DebugTrace.info("扫描安装的app耗时时间 = " + (System.currentTimeMillis() - t));

                    // Completion: the wave is forced to full and hidden, both rotations stop and
                    // scanFinished opens the clean and boost taps. The waiting size is saved and
                    // CleanService is asked to refresh. If scanInstalledApps throws, this step is
                    // skipped and scanFinished stays false.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isPageAlive()) {
                                mWvWater.setProgress(1.0f);
                                mWvWater.invalidate();
                                mWvWater.stopWave();
                                mWvWater.setVisibility(View.INVISIBLE);
                                rotateAnimator.cancel();
                                floatingBgAnimator.cancel();
                                lottie_layer_name.setVisibility(View.GONE);
                                tvOneKeyClean.setText("一键清理");
                                scanFinished = true;

                                CleanPrefs.setWaitPhoneCleanSize(activity, rubbishSize);
                                CleanService.sendRefreshBroadcast(activity);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Hides the entry while CleanUtils.canDrawOverlays() is true; onEventMainThread calls this
     * again on EVENT_FLOAT_PERMISSION.
     */
    protected void refreshFixedView() {
        if (CleanUtils.canDrawOverlays()) {
            iv_fixed.setVisibility(View.GONE);
        } else {
            iv_fixed.setVisibility(View.VISIBLE);
        }
    }

    /**
     * ClickGuard rejects repeated taps before any branch runs. Clean taps need scanFinished, then
     * canClean: a ready scan and an open cooldown start PhoneCleanActivity, a closed cooldown
     * opens ResultActivity with code 122, and an unfinished scan only shows a toast.
     */
    @OnClick({R.id.iv_expand, R.id.hmv_permiss_mgr, R.id.hmv_setting, R.id.hmv_feed_back, R.id.hmv_about_us,
            R.id.iv_fixed, R.id.vptv_battery, R.id.vptv_temperature, R.id.tv_clean_battery,
            R.id.tv_clean_temperature, R.id.rl_net_speed, R.id.tv_status_clean_rom, R.id.tv_status_clean_ram,
            R.id.tv_clean_video, R.id.home_clear_gro, R.id.home_clear, R.id.tv_clean_picture,
            R.id.tv_clean_music, R.id.rl_we_chat})
    public void onClick(View view) {
        HashMap<String, String> map = new HashMap<>();
        if (!ClickGuard.isAllowedClick()) return;
        switch (view.getId()) {
            case R.id.hmv_about_us:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id.hmv_feed_back:
                startActivity(new Intent(this, FeedBackActivity.class));
                break;
            case R.id.hmv_permiss_mgr:
                startActivity(AC_ContainFGBase.createIntent(this, FG_FunFixed.class.getName(),
                        getResources().getString(R.string.nav_menu_1)));
                break;
            case R.id.hmv_setting:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.iv_fixed: {
                Bundle buddle = new Bundle();
                buddle.putBoolean("fromMenu", false);
                startActivity(AC_ContainFGBase.createIntentWithExtras(this, FG_FunFixed.class.getName(),
                        getResources().getString(R.string.nav_menu_1_1), buddle));
                break;
            }
            // For these two ids the event is "home_page_one_click_clear_false" with source
            // "首页一键清理". "home_but_click" is logged after any outcome.
            case R.id.home_clear:
            case R.id.home_clear_gro:
                if (scanFinished) {
                    if (canClean()) {
                        String phoneCleanSource;
                        if (view.getId() == R.id.tv_status_clean_rom) {
                            Utils_Event.onEvent("home_page_storage_clean_false");
                            phoneCleanSource = "首页内部存储";
                        } else {
                            Utils_Event.onEvent("home_page_one_click_clear_false");
                            phoneCleanSource = "首页一键清理";
                        }
                        map.put("source",phoneCleanSource);
                        Utils_Event.onEvent("phone_clean",map);
                        PhoneCleanActivity.start(activity);
                    } else {
                        ResultActivity.start(this, 122, true);
                    }
                } else {
                    ToastUtil.show(AppContext.getContext(), "扫描中请稍后...");
                }
                Utils_Event.onEvent("home_but_click");
                break;
            case R.id.iv_expand:
                Utils_Event.onEvent("menu_click");
                mDrawerLayout.openDrawer(Gravity.START);
                break;
            case R.id.rl_net_speed:
                Utils_Event.onEventWithSource("user_active_click", "首页点击网络加速");
                openNetSpeed(this);
                break;
            case R.id.rl_we_chat:
                Utils_Event.onEventWithSource("user_active_click", "首页点击微信清理");
                openWeChatClean(this);
                break;
            // The button and the card send different source and event names. openBatteryScan logs
            // the event name only when a battery clean is due.
            case R.id.tv_clean_battery:
            case R.id.vptv_battery:
                Utils_Event.onEventWithSource("user_active_click", "首页点击超强省电");
                String phoneSaveElectricity;
                String eventName;
                if (view.getId() == R.id.tv_clean_battery) {
                    phoneSaveElectricity = "首页所剩电量";
                    eventName = "home_page_dump_energy_false";
                } else {
                    phoneSaveElectricity = "首页超强省电";
                    eventName = "home_page_power_saving_false";
                }
                map.put("source",phoneSaveElectricity);
                Utils_Event.onEvent("phone_save_electricity",map);
                openBatteryScan(this, eventName);
                break;
            case R.id.tv_clean_music:
                Utils_Event.onEventWithSource("user_active_click", "首页点击清除音频");
                openAudioClean();
                break;
            case R.id.tv_clean_picture:
                Utils_Event.onEventWithSource("user_active_click", "首页点击相册管理");
                openPictureClean();
                break;
            case R.id.tv_clean_video:
                Utils_Event.onEventWithSource("user_active_click", "首页点击视频删除");
                openVideoClean(this);
                break;
            // The mode is stored in temperatureMode and passed on. The button reports "首页电池温度"
            // with the battery cooling event, and the card keeps "首页瞬间降温" with the instant cooling
            // event.
            case R.id.tv_clean_temperature:
            case R.id.vptv_temperature:
                this.temperatureMode = view.getId() == R.id.tv_clean_temperature ? 2 : 1;
                String wEventName = "home_page_battery_cooling_false";
                String phoneCooling = "首页瞬间降温";
                Utils_Event.onEventWithSource("user_active_click", "首页点击瞬间降温");
                if (view.getId() == R.id.tv_clean_temperature) {
                    phoneCooling = "首页电池温度";
                } else {
                    wEventName = "home_page_instant_cooling_false";
                }
                map.put("source",phoneCooling);
                Utils_Event.onEvent("phone_cooling",map);
                openTemperatureScan(this, wEventName, temperatureMode);
                break;

            // Same flow as the home clean button, but it logs "user_active_click" first and skips
            // "home_but_click". The id check here takes the storage branch with source "首页内部存储".
            case R.id.tv_status_clean_rom: {
                Utils_Event.onEventWithSource("user_active_click", "首页点击一键清理");
                if (scanFinished) {
                    if (canClean()) {
                        String phoneCleanSources;
                        if (view.getId() == R.id.tv_status_clean_rom) {
                            Utils_Event.onEvent("home_page_storage_clean_false");
                            phoneCleanSources = "首页内部存储";
                        } else {
                            Utils_Event.onEvent("home_page_one_click_clear_false");
                            phoneCleanSources = "首页一键清理";
                        }
                        map.put("source",phoneCleanSources);
                        Utils_Event.onEvent("phone_clean",map);
                        PhoneCleanActivity.start(activity);
                    } else {
                        ResultActivity.start(this, 122, true);
                    }
                } else {
                    ToastUtil.show(AppContext.getContext(), "扫描中请稍后...");
                }
                break;
            }

            default:
                break;
        }
    }

    /**
     * Uses ClickGuard's secondary check instead of the main one. "phone_to_speed_up" with its
     * source is logged before the scan and cooldown checks, so it counts even when only a toast or
     * ResultActivity code 121 follows.
     */
    @OnClick({R.id.item_phone_boost, R.id.tv_status_clean_ram})
    void onPhoneBoostClick(View view) {

        if (!ClickGuard.isAllowedSecondaryClick()) return;

        if (view.getId() == R.id.item_phone_boost) {
            Utils_Event.onEventWithSource("user_active_click", "首页点击一键加速");
        }

        String actionFrom = "首页一键加速";
        if (R.id.item_phone_boost == view.getId()) {
            actionFrom = "首页一键加速";
        } else if (R.id.tv_status_clean_ram == view.getId()) {
            actionFrom = "首页内存清理";
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("source",actionFrom);
        Utils_Event.onEvent("phone_to_speed_up",map);
        if (scanFinished) {
            if (canBoost()) {
                if (R.id.item_phone_boost == view.getId()) {
                    Utils_Event.onEvent("home_page_push_to_pass_false");
                } else if (R.id.tv_status_clean_ram == view.getId()) {
                    Utils_Event.onEvent("home_page_cleanram_false");
                }
                PhoneBoostActivity.start(activity);
            } else {
                ResultActivity.start(this, 121, true);
            }
        } else {
            ToastUtil.show(AppContext.getContext(), "扫描中请稍后...");
        }

    }

    /**
     * Time of the last back press that showed the exit toast; 0 until the first press.
     */
    private long lastBackPressTime;

    /**
     * Holds the looping animator created by startHomeClearAnimation.
     */
    private ObjectAnimator homeClearAnimator;

    /**
     * Runs only when CleanDataManager reports ads enabled. The width is the screen width minus 15
     * dp on each side, converted to dp: 1080 px at density 3 gives 1080 - 90 = 990 px, which is
     * 330 dp. Each container is shown before loading, gets the first item of a non-empty result,
     * and is hidden again on error.
     */
    private void loadNativeAdsInto(HashMap<String, ViewGroup> locHolderMap) {
        if (CleanDataManager.getInstance().isAdEnabled()) {
            final float width = ScreenUtils.px2dp(this, UIUtil.getScreenWidth(this) - ScreenUtils.dp2px(this, 15.0f) * 2f);
            for (final String loc : locHolderMap.keySet()) {
                final ViewGroup container = locHolderMap.get(loc);
                container.setVisibility(View.VISIBLE);
                try {
                    AdSdk.getInstance().loadNativeExpressAd(this, "l305", width, 1, new AdDataListListener() {
                        @Override
                        public void onAdLoaded(List<AdSdk.NativeExpressItem> mAdList) {
                            if (mAdList != null && !mAdList.isEmpty()) {
                                AdSdk.NativeExpressItem adItem = mAdList.get(0);
                                adItem.show(container);
                            }
                        }

                        @Override
                        public void onError(String unitId, int errCode, String msg) {
                            super.onError(unitId, errCode, msg);
                            container.setVisibility(View.GONE);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Back key downs are always consumed and go to tryExit, so back never finishes this activity
     * directly; other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            return handleBackKey();
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private boolean handleBackKey() {
        tryExit();
        return true;
    }

    private void setStatusBarColor(int color) {
        getWindow().setStatusBarColor(color);
    }

    /**
     * ArgbEvaluator blends each channel linearly: progress 0 gives goodColor, 1 gives seriousColor
     * and 0.5 the midpoint, applied to both the background and the status bar.
     */
    protected void updateProgressColor(float progress) {
        int color = (Integer) new ArgbEvaluator().evaluate(progress, goodColor, seriousColor);
        mViewBg.setBackgroundColor(color);
        setStatusBarColor(color);

    }

    /**
     * The first permission result ever received marks "is_opened_permission" and calls
     * QBReporter.updateDeviceInfo once. The request code is not checked, and only the first
     * permission and result are looked at. An empty array, as from a cancelled request, skips the
     * dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (!SpUtils.getDefault().getBooleanDefault("is_opened_permission")) {
            SpUtils.getDefault().putBoolean("is_opened_permission", true);
            QBReporter.updateDeviceInfo();
        }

        if (permissions.length > 0) {
            if (!permissions[0].equals(Manifest.permission.READ_PHONE_STATE)) {
                // A denial while shouldShowRequestPermissionRationale is false means the system
                // will no longer prompt, so the dialog offers the app's settings page instead.
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED
                        && !ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    new AlertDialog.Builder(this).setTitle("")
                            .setMessage("该功能需要访问您的存储权限，需要到设置页面手动授权。")
                            .setPositiveButton("去授权",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            // The "package" URI with this app's package name opens
                                            // its detail page, where the user can grant storage
                                            // access by hand.
                                            Intent intent = new Intent(
                                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            Uri uri = Uri.fromParts(
                                                    "package",
                                                    getApplicationContext()
                                                            .getPackageName(),
                                                    null);
                                            intent.setData(uri);
                                            startActivity(intent);
                                            dialog.dismiss();
                                        }
                                    })
                            .setNegativeButton("取消",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            dialog.dismiss();
                                        }
                                    })
                            .setOnCancelListener(
                                    new DialogInterface.OnCancelListener() {
                                        @Override
                                        public void onCancel(DialogInterface dialog) {
                                            dialog.dismiss();
                                        }
                                    })
                            .show();
                }
            }
        }
    }

    /**
     * Order matters here. EventBus registration comes first, so a pending sticky
     * ET_HomeInterADShow can be delivered right away. The colors and cachePrefs must be set, and
     * ButterKnife must bind the views, before initViews and the refresh calls, which read all of
     * them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtils.register(this);
        setContentView(R.layout.ac_main);


        highlightColor = ContextCompat.getColor(this, R.color.ColorHighlight2);
        goodColor = ContextCompat.getColor(this, R.color.ColorGood);
        seriousColor = ContextCompat.getColor(this, R.color.ColorSerious);

        cachePrefs = new PrefsHelper(this, "sugarBean");

        unbinder = ButterKnife.bind(this);
        initViews();

        cachePrefs.getBoolean("AGREE_PRIVATE_FLAG", false);
        // The upgrade check runs 100 ms later on the base class handler and is skipped if the page
        // is already finishing or destroyed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isPageAlive()) {
                    return;
                }
                UpgradeChecker.getInstance(AC_Main.this).check(true);
            }
        }, 100);

        cachePrefs.getBoolean(SpKeys.firstLaunchKey, true);
        // Marks the first launch as done for later starts.
        cachePrefs.putValue(SpKeys.firstLaunchKey, false);
        Utils_Event.onEvent("home_page_show");

        startHomeClearAnimation();
        refreshTemperature();
        refreshBattery();
        refreshNetSpeed();
        refreshRam();
        refreshRom();
        Log.i("DelayLoadAdTag", "main activity onCreate");
        showNativeAd();
        // Second try one second later; the shown flag stops it if the first ad is already showing.
        new Handler().postDelayed(() -> showNativeAd(), 1000);
        refreshFixedView();

        NotificationHelper.getInstance().init(this);

        // false here means the "fromSplash" interstitial is only considered when the intent
        // arrives through onNewIntent.
        handleIntentExtras(getIntent(), false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null)
            unbinder.unbind();
    }

    /**
     * When a scan has finished and cleaning is allowed again, the saved waiting size and the
     * serious colors are restored on return to the page.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (scanFinished && canClean()) {
            String sizeTotal = CleanUtils.formatSize(this, CleanPrefs.getWaitPhoneCleanSize(this));
            tvRubbishWaitClean.setText(buildRubbishSpannable(sizeTotal));
            mViewBg.setBackgroundColor(seriousColor);
            setStatusBarColor(getColor(R.color.ColorSerious));
        }
    }

    /**
     * Closing the drawer on stop means the page is shown with the drawer shut when the user comes
     * back.
     */
    @Override
    protected void onStop() {
        super.onStop();
        mDrawerLayout.closeDrawers();
    }

    /**
     * Only the first header view is used; tapping its icon closes the drawer.
     */
    protected void bindNavHeaderClick(NavigationView navView) {
        View headerView = navView.getHeaderView(0);
        ImageView ivIcon = headerView.findViewById(R.id.iv_icon);
        ivIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(Gravity.START);
            }
        });
    }

    /**
     * Each EVENT_* id matches one passed to CleanTimerUtils.scheduleCleanTaskAfter, so a scheduled
     * task re-runs the refresh of the card that set it. TASKID_REFRESH is received but changes
     * nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ET_Clean clean) {
        if (clean.taskId == ET_Clean.TASKID_REFRESH) {
        } else if (clean.taskId == ET_Clean.TASKID_CLOSE_MENU) {
                mDrawerLayout.closeDrawer(Gravity.START);
        } else if (clean.taskId == ET_Clean.EVENT_BATTERY) {
                refreshBattery();
        } else if (clean.taskId == ET_Clean.EVENT_TEMPERATURE) {
                refreshTemperature();
        } else if (clean.taskId == ET_Clean.EVENT_PHONE_BOOST) {
                refreshRam();
        } else if (clean.taskId == ET_Clean.EVENT_PHONE_CLEAN_SUCCESS) {
                setStatusBarColor(getColor(R.color.ColorGood));
                mViewBg.setBackgroundColor(ContextCompat.getColor(AC_Main.this, R.color.ColorGood));
                refreshRom();
        } else if (clean.taskId == ET_Clean.EVENT_NET_SPEED) {
                refreshNetSpeed();
        } else if (clean.taskId == ET_Clean.EVENT_FLOAT_PERMISSION) {
                refreshFixedView();
        }
    }

    /**
     * Invalid or missing tokens clear the "USER_INFO" preferences. A network error shows the
     * server error toast, with the error description only when ErrorDetailUtils allows it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ET_TokenLogic event){
        if(event.taskId==ET_TokenLogic.TASKID_TOKEN_INVALIDE){
            new PrefsHelper(this,"USER_INFO").clear();
        }else if(event.taskId==ET_TokenLogic.TASKID_NETWORK_INVALIDE){
            if(ErrorDetailUtils.shouldShowDetail(this)){
                ToastUtil.show(AppContext.getContext(),AppContext.getContext().getResources().getString(R.string.server_error)+event.getErrorDesc());
            }else {
                ToastUtil.show(AppContext.getContext(),AppContext.getContext().getResources().getString(R.string.server_error));
            }
        }else if(event.taskId==ET_TokenLogic.TASKID_TOKEN_LESS){
            new PrefsHelper(this,"USER_INFO").clear();
            Intent intentMain = new Intent(this, AC_Main.class);
            // CLEAR_TOP together with SINGLE_TOP returns to the existing instance of this
            // activity, which receives the intent in onNewIntent instead of being recreated.
            intentMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intentMain.putExtra(EXTRA_BACK_TO_HOME,true);
            intentMain.putExtra("needLogin",true);
            startActivity(intentMain);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventShowAD(ET_HomeInterADShow et) {
        // Removing the sticky event first means it is handled once and not delivered again on a
        // later registration.
        EventBus.getDefault().removeStickyEvent(et);
        showInterstitialAd();
    }

    /**
     * Opens the battery scan only when a battery clean is due, logging the given event just then;
     * otherwise ResultActivity opens with code 112.
     */
    public static void openBatteryScan(Activity activity, String eventName) {
        if (CleanTimeUtils.isBatteryCleanDue(activity)) {
            Utils_Event.onEvent(eventName);
            activity.startActivity(new Intent(activity, BatteryScanActivity.class));
        } else {
            ResultActivity.start(activity, 112, true);
        }
    }


    /**
     * Same pattern for temperature: the mode travels as "TEMPERATURE_STATUS", and a clean that is
     * not due opens ResultActivity with code 113.
     */
    public static void openTemperatureScan(Activity activity, final String eventName, final int mode){
        if (CleanTimeUtils.isTemperatureCleanDue(activity)) {
            Utils_Event.onEvent(eventName);
            Intent tempIntent = new Intent(activity, TemperatureScanActivity.class);
            tempIntent.putExtra("TEMPERATURE_STATUS", mode);
            activity.startActivity(tempIntent);
        } else {
            ResultActivity.start(activity, 113, true);
        }
    }

    private void logScanEvent(final String eventName) {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, which handleIntentExtras reads for
        // "fromSplash".
        setIntent(intent);
        Log.i("DelayLoadAdTag", "onNewIntent");
        handleIntentExtras(getIntent(), true);
    }

    @OnClick(R.id.notification)
    public void onNotificationClick() {
        com.melnetec.superclean.activity.notification.NotificationActivity.start(activity);
    }

    /**
     * Only the size is highlighted: "120.5MB" has length 7, so indexes 0 to 7 are colored and the
     * " 垃圾待清理" suffix stays plain.
     */
    private SpannableStringBuilder buildRubbishSpannable(String sizeTotal) {
          int sizeLength = sizeTotal.length();
          SpannableStringBuilder ssb = new SpannableStringBuilder(sizeTotal + " 垃圾待清理");

          // 大小部分高亮
          ssb.setSpan(new ForegroundColorSpan(highlightColor), 0, sizeLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

           return ssb;

    }

    /**
     * Checked before touching views from callbacks that can arrive after the page has closed.
     */
    public boolean isPageAlive() {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();

    }

    /**
     * The clean and boost extras are handled one after the other, so an intent carrying both true
     * values opens both screens. The interstitial is shown only for an intent that arrives through
     * onNewIntent with "fromSplash" set, and only while no interstitial is showing.
     */
    private void handleIntentExtras(Intent intent, boolean isNewInstance) {
        if (intent != null) {
            if (intent.hasExtra(EXTRA_PHONE_CLEAN)) {
                if (intent.getBooleanExtra(EXTRA_PHONE_CLEAN, false)) {
                    Utils_Event.onEventWithSource("user_active_click","点击常驻通知栏垃圾清理");
                    PhoneCleanActivity.startFromScan(activity);
                    Utils_Event.onEvent("notification_bar_clean_click");
                } else {
                    Utils_Event.onEvent("notification_bar_view_more");
                }
            }

            if (intent.hasExtra(EXTRA_PHONE_BOOST)) {
                if (intent.getBooleanExtra(EXTRA_PHONE_BOOST, false)) {
                    Utils_Event.onEventWithSource("user_active_click","点击常驻通知栏内存加速");
                    PhoneBoostActivity.start(activity);
                    Utils_Event.onEvent("notification_bar_push_to_pass_false");
                } else {
                    Utils_Event.onEvent("notification_bar_push_to_pass_true");
                }
            }

            if (isNewInstance && getIntent().getBooleanExtra("fromSplash", false)) {
                if (interstitialAdShown) {
                    return;
                }
                showInterstitialAd();
            }

        }
    }

}
