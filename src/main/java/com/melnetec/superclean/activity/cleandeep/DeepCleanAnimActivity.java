/*
 * Deletes the files chosen on DeepCleanActivity while playing a cleaning animation, then opens the
 * result screen. initData reads the selected beans and the total size from the intent, starts a
 * status-bar colour gradient, an icon rotation and a 1.5-second countdown of the size label, and
 * then deletes the files. When the countdown reaches zero, showAdAndOpenResult may show a
 * full-screen video ad, and whether that ad closes or fails, openResult starts ResultActivity and
 * finishes this screen. The back key is swallowed throughout.
 */
package com.melnetec.superclean.activity.cleandeep;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.common.android.library_common.log.LogUtil;
import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.ads.AdLoadCallback;
import com.melnetec.superclean.activity.result.ResultActivity;
import com.melnetec.superclean.base.BaseActivity;
import com.melnetec.superclean.base.CleanDataManager;
import com.melnetec.superclean.bean.BigFileBean;
import com.melnetec.superclean.customview.GradienteView;
import com.melnetec.superclean.utils.CleanUtils;
import com.melnetec.superclean.utils.RotationAnimUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.qb.adsdk.AdSdk;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Description :深度清理的(大文件清理)的动画页面
 */
public class DeepCleanAnimActivity extends BaseActivity {
    @BindView(R.id.gradient_view)
    GradienteView gradientView;
    @BindView(R.id.iv_anim)
    ImageView ivAnim;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    private long totalSize;
    private List<BigFileBean> bigFiles = new ArrayList<>();

    @SuppressLint("RestrictedApi")
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every back event, down and up, is consumed, so back cannot interrupt the animation or
        // the deletion.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_deep_clean_anim;
    }

    @Override
    protected void initData() {
        totalSize = getIntent().getLongExtra("size", 0L);
        bigFiles = getIntent().getParcelableArrayListExtra("list");

        // Each colour step of the gradient is pushed into the status bar through ImmersionBar.
        gradientView.startGradient(2000, 0, 0, 0, new GradienteView.GradientProgressListener() {
            @Override
            public void onColorChanged(int progress) {
                ImmersionBar.with(DeepCleanAnimActivity.this)
                        .statusBarColorInt(progress)
                        .fitsSystemWindows(true)
                        .init();
            }
        });

        RotationAnimUtils.rotateTenTimes(ivAnim);
        startProgressAnimation();

        // Deletion runs within initData itself, after the animators have started, using the list
        // extra that DeepCleanActivity always puts in the intent.
        deleteFiles();
    }

    private void deleteFiles() {
        for (BigFileBean bean : bigFiles) {
            File file = new File(bean.getFilePath());
            file.delete();
        }
    }

    private void startProgressAnimation() {
        // Counts from 100 down to 0 over 1500 ms at a constant rate; each frame shows that
        // percentage of totalSize.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(100, 0);
        valueAnimator.setDuration(1500);
        valueAnimator.setInterpolator(new LinearInterpolator());//设置差值器
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Worked case: with totalSize 200,000,000 and an animated value of 37.6, the cast
                // truncates it to 37 and the label shows 74,000,000 bytes; multiplying before
                // dividing keeps whole-byte precision.
                float value = (float) animation.getAnimatedValue();
                //更新ui
                long currentStepSize = totalSize * (long) value / 100;
                tvProgress.setText(CleanUtils.formatSizeLabel(context, currentStepSize));
                // The animator's final frame delivers exactly its end value 0, and that frame
                // triggers the ad and the result screen.
                if (value == 0f) {
                    //清理完成
                    showAdAndOpenResult(DeepCleanAnimActivity.this, "fv1902", true);
                }
            }
        });
        valueAnimator.start();
    }

    /**
     * Logs at error level, under the AD_SDK tag, whether ads are on and which position was
     * requested.
     */
    private static final void logAdStatus(boolean adEnabled, String adPos) {
        LogUtil.error("AD_SDK", "adIsOpen = " + adEnabled + "  " + adPos);
    }

    /**
     * 展示广告，finishAfter为true时在广告结束后关闭当前activity
     */
    public void showAdAndOpenResult(final Activity activity, final String adPos, final boolean finishAfter) {
        logAdStatus(CleanDataManager.getInstance().isAdEnabled(), adPos);
        // Only when isAdEnabled is true is an ad loaded. Its close callback, its error path and
        // the other branch all open ResultActivity and then finish.
        if (CleanDataManager.getInstance().isAdEnabled()) {
            AdSdk.getInstance().loadFullVideoAd(activity, adPos, true, new AdLoadCallback() {
                @Override
                public void onError(String qbPos, int adPlatformId, String error) {
                    super.onError(qbPos, adPlatformId, error);
                    // With finishAfter false nothing is opened on any path; this class always
                    // passes true.
                    if (finishAfter) {
                        openResult(activity);
                    }
                }

                @Override
                public void onAdDismiss(String qbPos) {
                    super.onAdDismiss(qbPos);
                    if (finishAfter) {
                        //显示完广告后打开结果页
                        openResult(activity);
                    }
                }
            });
        } else {
            if (finishAfter) {
                openResult(activity);
            }
        }
    }

    private void openResult(Activity activity) {
        // The result screen gets a fixed result_act value, the total size cleaned and a true
        // result_fg_need_interest flag; the activity passed in is the one finished, and in this
        // class it is always this one.
        Intent intent = new Intent(activity, ResultActivity.class);
        intent.putExtra("result_act", 116);
        intent.putExtra("size", totalSize);
        intent.putExtra("result_fg_need_interest", true);
        startActivity(intent);
        activity.finish();
    }
}
