/*
 * Runs the cooling scan screen: it records the time cooling started, spins the background image,
 * preloads ads and counts a progress label from 0% to 100% in one second. When the screen is
 * opened from the cooling notification, it also cancels that notification and updates its
 * last-shown time and show count. At 100% it forwards the temperature status to
 * TemperatureAnimActivity and finishes, so the scan always comes before the cooling animation.
 * Back is swallowed while scanning.
 */
package com.melnetec.superclean.activity.temperature;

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

/**
 * 手机降温扫描动画界面
 */
public class TemperatureScanActivity extends BaseActivity {
    /**
     * 温度状态，从 intent 中读取并传给下一个界面
     */
    private int temperatureStatus;
    /**
     * Kept so onDestroy can cancel it.
     */
    private ValueAnimator progressAnimator;

    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.tv_desc)
    TextView tvDesc;

    @Override
    protected int getLayoutId() {
        return R.layout.frg_battery_scan;
    }

    @Override
    protected void initData() {
        PrefsHelper prefs = new PrefsHelper(this);
        // The notificationutils extra marks a launch from the cooling notification; only then are
        // the notification records touched.
        if (getIntent() != null && getIntent().hasExtra("notificationutils")) {
            Utils_Event.onEventWithSource("user_active_click", "\u70b9\u51fb\u964d\u6e29\u63d0\u9192\u901a\u77e5");
            //将可能存在的通知取消
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(NotificationHelper.NOTIFY_ID_TEMPERATURE);
            //更新降温通知的展示记录
            prefs.putValue("notification_temperature_last_show_time", System.currentTimeMillis());
            // Read-modify-write of the show counter, starting from 0 when nothing is stored yet.
            prefs.putValue("notification_temperature_show_times", prefs.getInt("notification_temperature_show_times", 0) + 1);
            Utils_Event.onEvent("cooling_alert_click");
        }
        // Written on every entry, whether or not the launch came from the notification.
        prefs.putValue("clean_time_temperature", System.currentTimeMillis());
        RotationAnimUtils.rotateTenTimes(ivBg);
        // Runs before startProgressAnim so temperatureStatus is already set when the 100% frame
        // forwards it.
        readIntentAndTrack();
        startProgressAnim();
        Utils_Event.onEvent("instant_cooling_scaning");
    }

    /**
     * 读取 intent 中的温度状态，并预加载广告
     */
    private void readIntentAndTrack() {
        Intent intent = getIntent();
        temperatureStatus = intent.getIntExtra("TEMPERATURE_STATUS", 0);
        //加载广告
        AdCacheManager.getInstance().preloadNativeExpress(this, "l305");
        // Queued here, ahead of the cooling animation, which waits for a result under the same
        // t201 id.
        AdCacheManager.getInstance().loadInterstitialToQueue(this, "t201");
    }

    /**
     * 扫描动画
     */
    private void startProgressAnim() {
        progressAnimator = ValueAnimator.ofInt(0, 100);
        progressAnimator.setDuration(1000);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                if (!ActivityStateUtils.isActivityAlive(TemperatureScanActivity.this)) {
                    return;
                }
                int value = (int) animator.getAnimatedValue();
                tvProgress.setText(value + "%");
                // On the final value, 100, hand off to the cooling animation with the status read
                // from the intent, and finish so this screen does not stay behind it.
                if (value == 100) {
                    Intent intent = new Intent(TemperatureScanActivity.this, TemperatureAnimActivity.class);
                    intent.putExtra("TEMPERATURE_STATUS", temperatureStatus);
                    startActivity(intent);
                    finish();
                }
            }
        });
        progressAnimator.start();
    }

    @Override
    @SuppressLint("RestrictedApi")
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyScanf = event.getKeyCode();
        // 屏蔽返回键
        if (keyScanf == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressAnimator != null) {
            // Stops further progress frames, and the hand-off they trigger, once the activity is
            // gone.
            progressAnimator.cancel();
        }
    }
}
