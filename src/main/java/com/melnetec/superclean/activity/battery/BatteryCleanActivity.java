/*
 * Second stage of the battery-saving flow, started by BatteryScanActivity. It spins an icon,
 * animates a background gradient, and rolls through the icons of a random sample of user-installed
 * apps while counting them up. Moving on to ResultActivity waits for two things that can arrive in
 * either order: the roll count reaching the sample size, and a sticky ET_InterADShow event
 * reporting that ad "t201" loaded or failed. Whichever arrives second calls openResultPage. Back
 * presses are swallowed, and returning to the screen after it was stopped closes it.
 */
package com.melnetec.superclean.activity.battery;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.common.android.library_common.util_common.DebugTrace;
import com.common.android.library_common.util_common.PrefsHelper;
import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.result.ResultActivity;
import com.melnetec.superclean.base.BaseActivity;
import com.melnetec.superclean.bean.eventtypes.ET_Clean;
import com.melnetec.superclean.bean.eventtypes.ET_InterADShow;
import com.melnetec.superclean.customview.AutoVerRollImageView;
import com.melnetec.superclean.customview.GradienteView;
import com.melnetec.superclean.utils.ActivityStateUtils;
import com.melnetec.superclean.utils.RandomUtils;
import com.melnetec.superclean.utils.Utils_Event;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BatteryCleanActivity extends BaseActivity {
    @BindView(R.id.avriv_auto)
    AutoVerRollImageView rollImageView;
    @BindView(R.id.tv_sleep_app)
    TextView tvSleepApp;
    @BindView(R.id.tv_app_count)
    TextView tvAppCount;
    @BindView(R.id.iv_battery_clean)
    ImageView ivBatteryClean;
    @BindView(R.id.gv_bg)
    GradienteView gvBg;

    private ObjectAnimator rotateAnimator;
    private boolean countFinished;
    /**
     * Three states: null means no ad event has arrived yet, and true or false records load or
     * failure. Completion checks only for non-null.
     */
    private Boolean adResult;
    /**
     * Set when the roll count completes, so an ad event arriving later can navigate straight away.
     */
    private boolean readyToNavigate;
    private PrefsHelper prefs;

    @Override
    @SuppressLint("RestrictedApi")
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consumes every back key event, both down and up, so the animation cannot be left
        // partway.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
    }

    /**
     * Sticky delivery hands over an ad event posted before this subscriber was registered.
     * Removing it stops it being delivered again. Ad ids other than these two are ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventShowAD(ET_InterADShow event) {
        EventBus.getDefault().removeStickyEvent(event);
        if (event.getAdId().equals("t201")) {
            adResult = true;
            if (readyToNavigate) {
                openResultPage();
            }
        } else if (event.getAdId().equals("t201AD_LOAD_ERROR")) {
            adResult = false;
            if (readyToNavigate) {
                openResultPage();
            }
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.frg_battery_clean;
    }

    /**
     * When the activity restarts after being stopped, it closes instead of replaying the
     * animation.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        finish();
    }

    @Override
    protected void initData() {
        prefs = new PrefsHelper(this);
        startRotateAnimation();
        startAppScan();
        Utils_Event.onEvent("power_saving_animation_during");
    }

    private void startProgressAnimation(int duration) {
        gvBg.startGradient(duration, 0, 0, 0,
                new GradienteView.GradientProgressListener() {
                    @Override
                    public void onColorChanged(int progress) {
                        ImmersionBar.with(BatteryCleanActivity.this)
                                .statusBarColorInt(progress)
                                .navigationBarColor(R.color.color_f8f8f8)
                                .statusBarDarkFont(false)
                                .navigationBarDarkIcon(true)
                                .fitsSystemWindows(true)
                                .init();
                    }
                });
    }

    private void startAppScan() {
        // The default 5 matches the one used for the battery notification title, so the notified
        // count and the sample size agree when the pref is unset.
        int num = prefs.getInt(
                "save_power_app_num", 5);
        DebugTrace.log("getPackageInfo-- num =" + num);
        PackageManager pm = getPackageManager();
        //获得手机内所有应用
        List<PackageInfo> paklist = pm.getInstalledPackages(0);
        List<PackageInfo> selected = new ArrayList<>();
        // 混排
        Collections.shuffle(paklist);
        for (PackageInfo pak : paklist) {
            //判断是否为非系统预安装的应用
            if ((pak.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) continue;
            selected.add(pak);
            if (selected.size() == num) {
                break;
            }
        }
        // Gradient length scales with the count, for example 5 apps give 5 × 250 = 1,250 ms.
        startProgressAnimation(num * 250);
        rollImageView.showAppIcons(selected, pm);
        if(tvAppCount!=null){
            tvAppCount.setText("0");
        }
        if(tvSleepApp!=null){
            // The starting label uses num, while updates use selected.size(). The two differ only
            // when fewer apps were found.
            tvSleepApp.setText("正在休眠应用减少耗电 0/" + num);
        }

        rollImageView.setOnAppCountChange(new AutoVerRollImageView.OnAppCountChangeListener() {
            @Override
            public void onAppCountChanged(int count) {
                // Ignores roll callbacks arriving after the activity is finishing or destroyed.
                if (!ActivityStateUtils.isActivityAlive(BatteryCleanActivity.this)) {
                    return;
                }
                if(tvAppCount!=null){
                    tvAppCount.setText(String.valueOf(count));
                }
                if(tvSleepApp!=null){
                    tvSleepApp.setText("正在休眠应用减少耗电 " + String.valueOf(count) + "/" + selected.size());
                }

                // On completion it stores a random minute label, posts the battery ET_Clean event,
                // and navigates now only if the ad result is already known. Otherwise
                // onEventShowAD navigates when the event comes.
                if (count == selected.size()) {
                    prefs.putValue("save_battery_more_time", RandomUtils.randomMinuteLabel());
                    EventBus.getDefault().post(new ET_Clean(ET_Clean.EVENT_BATTERY));
                    countFinished = true;
                    readyToNavigate = true;
                    if (adResult != null) {
                        openResultPage();
                    }
                }
            }
        });
    }

    private void openResultPage() {
        // Unregistering first means a later ad event can no longer reach onEventShowAD and open
        // the result page a second time.
        EventBus.getDefault().unregister(this);
        Intent intent = new Intent(BatteryCleanActivity.this, ResultActivity.class);
        intent.putExtra("result_act", 112);
        intent.putExtra("result_fg_need_interest", true);
        startActivity(intent);
        finish();
    }

    private void startRotateAnimation() {
        // Two full turns per 1,000 ms, repeating with no end until onDestroy cancels it.
        rotateAnimator = ObjectAnimator.ofFloat(ivBatteryClean, "rotation", 0f, 360f * 2);
        rotateAnimator.setDuration(1000L);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.start();
    }
}
