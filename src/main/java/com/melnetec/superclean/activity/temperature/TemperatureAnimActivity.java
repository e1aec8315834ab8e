/*
 * Shows the cooling animation: a looping Lottie scene, a status-bar color gradient and a 2-second
 * count-down from the stored temperature, then opens the result screen. Two separate signals gate
 * the exit. The count-down reaching its target sets animFinished, and a sticky interstitial-ad
 * event sets adLoaded to true or false. Whichever arrives second calls jumpToResult, so the result
 * screen opens only after both. Both callbacks run on the main thread, so neither flag changes
 * while the other callback is reading it. Back is swallowed while this runs.
 */
package com.melnetec.superclean.activity.temperature;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.common.android.library_common.util_common.PrefsHelper;
import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.result.ResultActivity;
import com.melnetec.superclean.base.BaseActivity;
import com.melnetec.superclean.bean.eventtypes.ET_Clean;
import com.melnetec.superclean.bean.eventtypes.ET_InterADShow;
import com.melnetec.superclean.customview.GradienteView;
import com.melnetec.superclean.utils.ActivityStateUtils;
import com.melnetec.superclean.utils.RandomUtils;
import com.melnetec.superclean.utils.Utils_Event;
import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 降温过程界面
 */
public class TemperatureAnimActivity extends BaseActivity {
    /**
     * Created in initView before startTemperatureAnim, which reads and writes the stored
     * temperature through it.
     */
    private PrefsHelper prefs;
    /**
     * 温度状态，从 intent 中读取
     */
    private int temperatureStatus;

    @BindView(R.id.lottie_anim)
    LottieAnimationView lottie;

    @BindView(R.id.tv_temperature)
    TextView tvTemperature;
    @BindView(R.id.gradient_view)
    GradienteView gradientView;
    /**
     * Kept so onDestroy can cancel it and stop further frame updates.
     */
    private ValueAnimator animator;

    /**
     * 动画是否执行完成
     */
    private boolean animFinished;
    /**
     * 插屏广告加载结果，null 表示尚未返回
     */
    private Boolean adLoaded;

    /**
     * 跳入清理成果
     */
    private void jumpToResult() {
        // Unregisters before leaving, so no later ad event reaches this finishing activity; the
        // two extras are passed to ResultActivity as given.
        EventBus.getDefault().unregister(this);
        Intent intent = new Intent(this, ResultActivity.class);
        intent.putExtra("result_act", 113);
        intent.putExtra("result_fg_need_interest", true);
        startActivity(intent);
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frg_temperature_anim;
    }

    @Override
    protected void initView() {
        prefs = new PrefsHelper(this);
        // Image assets referenced by the animation JSON are looked up under the images folder of
        // the app assets.
        lottie.setImageAssetsFolder("images");
        lottie.setAnimation("temperature_lottie.json");
        lottie.loop(true);
        lottie.playAnimation();
        startGradient();
        startTemperatureAnim();
        Utils_Event.onEvent("instant_cooling_during");
    }


    /**
     * 开始渐变状态栏动画
     */
    private void startGradient() {
        // Each color the gradient view reports is applied to the status bar through a fresh
        // ImmersionBar setup.
        gradientView.startGradient(2000, 0, 0, 0, new GradienteView.GradientProgressListener() {
            @Override
            public void onColorChanged(int color) {
                ImmersionBar.with(TemperatureAnimActivity.this)
                        .statusBarColorInt(color)
                        .fitsSystemWindows(true)
                        .init();
            }
        });
    }


    @Override
    public void initData() {
        readIntent();
    }

    /**
     * 读取 intent 中的温度状态
     */
    private void readIntent() {
        Intent intent = getIntent();
        // Falls back to 0 when the extra is absent; TemperatureScanActivity forwards this value.
        temperatureStatus = intent.getIntExtra("TEMPERATURE_STATUS", 0);
    }

    /**
     * 开始降温动画
     */
    private void startTemperatureAnim() {
        // 清理之前的真实温度
        int numBeforeClean = prefs.getInt("save_temper_real", 0);

        // 获取要保存的降温时间
        String time = RandomUtils.randomLabel40S60S();
        // 获取降温幅度
        final int numr = RandomUtils.randomCount();
        // 降温后的温度
        final int num = numBeforeClean - numr;

        // 降温数字动画
        animator = ValueAnimator.ofInt(numBeforeClean, num);
        animator.setDuration(2000);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (!ActivityStateUtils.isActivityAlive(TemperatureAnimActivity.this)) {
                    return;
                }
                // Example: a stored 40 and a drop of 5 give frames from 40 down to 35, linear over
                // 2000 ms, each shown with the unit sign. If the drop is 0, the first frame
                // already equals the target.
                tvTemperature.setText(animation.getAnimatedValue() + "\u2103");
                // Results are saved only once, on the first frame that shows the target value.
                if (!animFinished && (int) animation.getAnimatedValue() == num) {
                    prefs.putValue("save_temper_num", numr);
                    // Re-reads the stored value instead of reusing numBeforeClean, then subtracts
                    // the drop: a stored 40 with a drop of 5 saves 35.
                    prefs.putValue("save_temper_real", prefs.getInt("save_temper_real", 0) - numr);
                    // Posts an ET_Clean of the temperature type to any EventBus subscribers.
                    EventBus.getDefault().post(new ET_Clean(ET_Clean.EVENT_TEMPERATURE));
                    prefs.putValue("save_temper_time", time);
                    // Set after the saves so onEventShowAD sees the work as done; later frames
                    // holding the same value skip the save block.
                    animFinished = true;
                    // 插屏广告已有加载结果时，无论成功与否都直接跳转
                    if (adLoaded != null) {
                        // The ad result came first, so this frame is the second signal; otherwise
                        // onEventShowAD performs the jump.
                        jumpToResult();
                    }
                }
            }
        });
        animator.start();
    }


    @Override
    @SuppressLint("RestrictedApi")
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyScanf = event.getKeyCode();
        // 屏蔽返回键
        if (keyScanf == KeyEvent.KEYCODE_BACK) {
            // Consuming back keeps the user on the animation until the jump.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (animator != null) {
            // Stops frames that would otherwise keep touching views and prefs after destruction.
            animator.cancel();
        }
    }

    /**
     * 监听插屏广告加载状态，然后相应处理
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventShowAD(ET_InterADShow adLoad) {
        // Removed at once so the same sticky result is not delivered again to a later subscriber.
        EventBus.getDefault().removeStickyEvent(adLoad);
        // t201 is the interstitial id that TemperatureScanActivity queues. The plain id means
        // success, the id with AD_LOAD_ERROR appended means failure, and any other id is ignored.
        if (adLoad.getAdId().equals("t201")) {
            adLoaded = true;
            // If the count-down already ended, this event is the second signal, so leave now;
            // otherwise the target frame will jump.
            if (animFinished) {
                jumpToResult();
            }
        } else if (adLoad.getAdId().equals("t201" + "AD_LOAD_ERROR")) {
            adLoaded = false;
            if (animFinished) {
                jumpToResult();
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to this activity after it was stopped closes it instead of showing the
        // finished animation again.
        finish();
    }
}
