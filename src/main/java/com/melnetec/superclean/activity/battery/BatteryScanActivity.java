/*
 * First stage of the battery-saving flow: a one-second 0–100% counter, then a hand-off to
 * BatteryCleanActivity. When opened from the battery reminder, it also cancels that notification
 * and updates the show count and last show time that NotificationHelper.computeDelay reads to
 * space out later reminders. Every run stamps clean_time_battery and starts ad loading, including
 * interstitial "t201", whose outcome BatteryCleanActivity waits for.
 */
package com.melnetec.superclean.activity.battery;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.common.android.library_common.util_common.PrefsHelper;
import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.NotificationHelper;
import com.melnetec.superclean.base.BaseActivity;
import com.melnetec.superclean.utils.ActivityStateUtils;
import com.melnetec.superclean.utils.AdCacheManager;
import com.melnetec.superclean.utils.RotationAnimUtils;
import com.melnetec.superclean.utils.Utils_Event;

public class BatteryScanActivity extends BaseActivity {

    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    private ValueAnimator progressAnimator;

    @Override
    protected int getLayoutId() {
        return R.layout.frg_battery_scan;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling stops further progress updates once the activity is destroyed.
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
    }

    @Override
    protected void initData() {
        PrefsHelper prefs = new PrefsHelper(this);
        // Only the presence of the extra matters; its value is not read.
        if (getIntent() != null && getIntent().hasExtra(NotificationHelper.EXTRA_FROM_NOTIFICATION)) {
            Utils_Event.onEventWithSource("user_active_click", "点击省电提醒通知");
            // 点击后取消通知
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(NotificationHelper.NOTIFY_ID_BATTERY);
            // 点击通知记时
            prefs.putValue("notification_battery_last_show_time", System.currentTimeMillis());
            prefs.putValue("notification_battery_show_times",
                    prefs.getInt("notification_battery_show_times", 0) + 1);
            Utils_Event.onEvent("save_electricity_alert_click");
        }
        // Written on every visit, whether or not it came from the notification.
        prefs.putValue("clean_time_battery", System.currentTimeMillis());
        RotationAnimUtils.rotateTenTimes(ivBg);
        AdCacheManager.getInstance().preloadNativeExpress(this, "l305");
        AdCacheManager.getInstance().loadInterstitialToQueue(this, "t201");
        startScanAnimation();
        Utils_Event.onEvent("power_saving_animation_scaning");
    }

    @Override
    @SuppressLint("RestrictedApi")
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consumes the back key so the scan cannot be cancelled.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void startScanAnimation() {
        // Counts linearly from 0 to 100 over 1,000 ms and writes each frame's value as a
        // percentage.
        progressAnimator = ValueAnimator.ofInt(0, 100);
        progressAnimator.setDuration(1000L);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (!ActivityStateUtils.isActivityAlive(BatteryScanActivity.this)) {
                    return;
                }
                int percent = (int) animation.getAnimatedValue();

                tvProgress.setText(percent + "%");

                // At 100, it opens the cleaning stage and finishes itself, so going back does not
                // return to the scan.
                if (percent == 100) {
                    Intent intent = new Intent(BatteryScanActivity.this, BatteryCleanActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
        progressAnimator.start();
    }

}
