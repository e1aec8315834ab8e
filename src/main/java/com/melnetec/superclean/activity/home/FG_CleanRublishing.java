/*
 * Shows a cleaning screen whose title, colours and animation depend on an int type in its
 * arguments, and deletes any file list passed with them. onCreateView binds the views and calls
 * applyTypeStyle, which reads the arguments, styles the screen and starts DeleteFilesTask. That
 * task posts StartProgressRunnable, whose listeners update the number text and background through
 * updateBackgroundColor and call playFinishAnimation when the count ends. The finish animation
 * goes through AdHelper, then opens the result screen or the file-clean activity and closes this
 * one. Lifecycle callbacks pause, resume and cancel the shared animators.
 */
package com.melnetec.superclean.activity.home;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.common.android.library_common.fragment.tab.FG_Tab;
import com.common.android.library_common.http.bean.BN_Exception;
import com.common.android.library_common.http.HttpObserver;
import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.file.FileCleanActivity;
import com.melnetec.superclean.api.service.ServiceApi;
import com.melnetec.superclean.bean.FileItem;
import com.melnetec.superclean.bean.ad.BN_AdConfig;
import com.melnetec.superclean.bean.my.hm.HM_Scan;
import com.melnetec.superclean.utils.AdHelper;
import com.melnetec.superclean.utils.CleanUtils;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;

public class FG_CleanRublishing extends FG_Tab {

    /**
     * Values of the "type" argument; TYPE_DEFAULT and any unlisted value get the same styling, the
     * same ad page and a scan report.
     */
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_RED_PACKET = 1;
    public static final int TYPE_DEEP_CLEAN = 2;
    public static final int TYPE_SPEED_CLEAN = 3;
    public static final int TYPE_VIDEO_CLEAN = 4;

    @BindView(R.id.lottie_layer_name)
    LottieAnimationView lottie_layer_name;

    @BindView(R.id.iv_bg)
    ImageView mIvBg;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.tv_percent)
    TextView mTvPercent;

    @BindView(R.id.tv_percent_desc)
    TextView mTvPercentDesc;

    @BindView(R.id.fl_root)
    FrameLayout mFlRoot;

    @BindView(R.id.ll_bottom_progress)
    LinearLayout ll_bottom_progress;

    @BindView(R.id.iv_complete)
    ImageView iv_complete;

    @BindView(R.id.fl_file_scan)
    FrameLayout fl_file_scan;

    /**
     * Set only by playFinishAnimation; kept so onPause, onResume and onDestroyView can reach the
     * slide.
     */
    ObjectAnimator slideAnimator;

    protected int cleanType;
    /**
     * End value of the progress count: in TYPE_DEFAULT and TYPE_VIDEO_CLEAN it is shown as a
     * formatted size, otherwise as a one-decimal percentage.
     */
    protected float targetPercent;
    /**
     * Read from the arguments before DeleteFilesTask starts; that task iterates it on its own
     * thread.
     */
    protected ArrayList<FileItem> fileItems;
    /**
     * Created by StartProgressRunnable on the UI thread, so it stays null until the background
     * deletion has finished.
     */
    protected ValueAnimator progressAnimator;
    /**
     * Only created for TYPE_DEEP_CLEAN.
     */
    ObjectAnimator rotateAnimator;

    /**
     * Sends total memory and the given type to the server; the success and failure callbacks are
     * empty, so the outcome has no effect on the screen.
     */
    private void reportScan(int type) {
        // Divides by 1024 three times, so 4294967296 becomes 4.0.
        double memory = CleanUtils.getTotalMemory(getActivity()) / 1024.0f / 1024.0f / 1024.0f;
        HM_Scan scan = new HM_Scan();
        scan.memory = memory;
        scan.type = type;

        ServiceApi.submitScan(getActivity(), scan, new HttpObserver(getActivity()) {
            @Override
            protected void onSuccess(Object o) {

            }

            @Override
            protected void onFailure(BN_Exception exception) {

            }
        }, false, lifecycleSubject);
    }

    private void applyTypeStyle() {
        // Needs the bound views. Without arguments, cleanType stays 0 (TYPE_DEFAULT),
        // targetPercent 0 and fileItems null.
        Bundle args = getArguments();
        if (args != null) {
            cleanType = args.getInt("type");
            targetPercent = args.getFloat("percent");
            fileItems = (ArrayList<FileItem>) args.getSerializable("fileItems");
        }

        // Deep clean swaps the Lottie view for the file-scan layout; every other type shows the
        // Lottie animation.
        if (cleanType == TYPE_DEEP_CLEAN) {
            fl_file_scan.setVisibility(View.VISIBLE);
            lottie_layer_name.setVisibility(View.GONE);
        } else {
            fl_file_scan.setVisibility(View.GONE);
            lottie_layer_name.setVisibility(View.VISIBLE);
        }

        // Each branch sets the status bar and root to one colour, plus the title, caption and
        // animation.
        if (cleanType == TYPE_RED_PACKET) {
            ImmersionBar.with(getActivity()).barColorInt(ContextCompat.getColor(getActivity(), R.color.color_21)).fitsSystemWindows(true).init();
            mTvTitle.setText(getResources().getString(R.string.main_hint_1));
            mFlRoot.setBackgroundColor(getResources().getColor(R.color.color_21));
            mIvBg.setImageResource(R.drawable.icon_hongbaoing);
            mTvPercentDesc.setText(getResources().getString(R.string.clean_hint_5));
            lottie_layer_name.setImageAssetsFolder("images");
            lottie_layer_name.setAnimation("red_package.json");
            lottie_layer_name.loop(true);
            lottie_layer_name.playAnimation();

        } else if (cleanType == TYPE_DEEP_CLEAN) {
            mTvTitle.setText(getResources().getString(R.string.main_tab_deep_clean));
            ImmersionBar.with(getActivity()).barColorInt(ContextCompat.getColor(getActivity(), R.color.color_28)).fitsSystemWindows(true).init();
            mFlRoot.setBackgroundColor(getResources().getColor(R.color.color_28));
            mTvPercentDesc.setText(getResources().getString(R.string.clean_hint_2_2));

            // 720 degrees per 1000 ms is two turns a second, repeated until cancelled in
            // onDestroyView.
            rotateAnimator = ObjectAnimator.ofFloat(mIvBg, "rotation", 0f, 720f);
            rotateAnimator.setDuration(1000);
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.start();

        } else if (cleanType == TYPE_SPEED_CLEAN) {
            mTvTitle.setText(getResources().getString(R.string.main_tab_speed_clean));
            ImmersionBar.with(getActivity()).barColorInt(ContextCompat.getColor(getActivity(), R.color.color_16)).fitsSystemWindows(true).init();
            mFlRoot.setBackgroundColor(getResources().getColor(R.color.color_16));
            mIvBg.setImageResource(R.drawable.icon_speeding);
            mTvPercentDesc.setText(getResources().getString(R.string.clean_hint_5));
            lottie_layer_name.setImageAssetsFolder("images");
            lottie_layer_name.setAnimation("speed.json");
            lottie_layer_name.loop(true);
            lottie_layer_name.playAnimation();

        } else if (cleanType == TYPE_VIDEO_CLEAN) {
            mTvTitle.setText(getResources().getString(R.string.main_tab_video_clean));
            ImmersionBar.with(getActivity()).barColorInt(ContextCompat.getColor(getActivity(), R.color.color_20)).fitsSystemWindows(true).init();
            mFlRoot.setBackgroundColor(getResources().getColor(R.color.color_20));
            mIvBg.setImageResource(R.drawable.icon_cleaning);
            mTvPercentDesc.setText(getResources().getString(R.string.clean_hint_2));
            lottie_layer_name.setImageAssetsFolder("images");
            lottie_layer_name.setAnimation("clean.json");
            lottie_layer_name.loop(true);
            lottie_layer_name.playAnimation();

        } else {
            mTvTitle.setText(getResources().getString(R.string.clean_hint_1));
            ImmersionBar.with(getActivity()).barColorInt(ContextCompat.getColor(getActivity(), R.color.color_20)).fitsSystemWindows(true).init();
            mFlRoot.setBackgroundColor(getResources().getColor(R.color.color_20));
            mIvBg.setImageResource(R.drawable.icon_cleaning);
            mTvPercentDesc.setText(getResources().getString(R.string.clean_hint_2));
            lottie_layer_name.setImageAssetsFolder("images");
            lottie_layer_name.setAnimation("clean.json");
            lottie_layer_name.loop(true);
            lottie_layer_name.playAnimation();

            // Only this fallback branch reports a scan, always with type 1.
            reportScan(1);
        }


        // Started last, after the arguments are read, because DeleteFilesTask reads fileItems and
        // later targetPercent from this fragment.
        new Thread(new DeleteFilesTask(this)).start();
    }

    @OnClick(R.id.ll_back)
    public void onClick() {
        finishActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Views must be bound before applyTypeStyle touches them.
        View root = inflateAndBind(R.layout.fg_cleaning, container);
        root = addContentView(root, "");

        applyTypeStyle();
        return root;
    }

    @Override
    public void onDestroyView() {
        // Cancelling an Animator also fires its onAnimationEnd; the end listeners act only while
        // isAlive is true.
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        if (lottie_layer_name != null) {
            lottie_layer_name.cancelAnimation();
        }
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        if (slideAnimator != null) {
            slideAnimator.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (lottie_layer_name != null && lottie_layer_name.isAnimating()) {
            lottie_layer_name.pauseAnimation();
        }
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.pause();
        }
        if (slideAnimator != null && slideAnimator.isRunning()) {
            slideAnimator.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Exceptions while resuming are printed and swallowed, so onResume always completes.
        try {
            // The Lottie view resumes only when shown, so it stays stopped in deep clean, where it
            // is GONE, and after the finish animation hides it.
            if (lottie_layer_name != null && lottie_layer_name.isShown()) {
                if (!lottie_layer_name.isAnimating()) {
                    lottie_layer_name.resumeAnimation();
                }
            }
            if (progressAnimator != null && progressAnimator.isPaused()) {
                progressAnimator.resume();
            }
            if (slideAnimator != null && slideAnimator.isPaused()) {
                slideAnimator.resume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * True while the host activity exists and is neither finishing nor destroyed; the worker
     * thread and the animation listeners check it before using the fragment.
     */
    public boolean isAlive() {
        return getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed();
    }

    /**
     * No file list, so nothing is deleted and the size passed on is 0.
     */
    public static Bundle createArgs(int type, float finalPercent) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putFloat("percent", finalPercent);
        return bundle;
    }

    /**
     * The list travels as a Serializable and is cast back in applyTypeStyle.
     */
    public static Bundle createArgsWithFiles(int type, float finalPercent, ArrayList<FileItem> fileItems) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putFloat("percent", finalPercent);
        bundle.putSerializable("fileItems", fileItems);
        return bundle;
    }

    // ==================== 背景色渐变 ====================
    protected void updateBackgroundColor(float progressPercent) {
        if (progressPercent < 0.3f) {
            int color = CleanUtils.blendColor(progressPercent / 0.3f, getResources().getColor(R.color.clean_green), getResources().getColor(R.color.clean_yellow_1));
            mFlRoot.setBackgroundColor(color);
            ImmersionBar.with(getActivity()).barColorInt(color).fitsSystemWindows(true).init();
        } else if (progressPercent < 0.6f) {
            // E.g. 0.45 becomes (0.45 - 0.3) / 0.3 = 0.5, halfway between the two yellows.
            progressPercent = (progressPercent - 0.3f) / 0.3f;
            int color = CleanUtils.blendColor(progressPercent, getResources().getColor(R.color.clean_yellow_1), getResources().getColor(R.color.clean_yellow_2));
            mFlRoot.setBackgroundColor(color);
            ImmersionBar.with(getActivity()).barColorInt(color).fitsSystemWindows(true).init();
        } else {
            // The last band is 0.4 wide, so 0.8 maps to 0.5 and 1.0 to full red.
            progressPercent = (progressPercent - 0.6f) / 0.4f;
            int color = CleanUtils.blendColor(progressPercent, getResources().getColor(R.color.clean_yellow_2), getResources().getColor(R.color.clean_red));
            mFlRoot.setBackgroundColor(color);
            ImmersionBar.with(getActivity()).barColorInt(color).fitsSystemWindows(true).init();
        }
    }

    // ==================== 完成动画 ====================
    protected void playFinishAnimation(long totalSize) {
        fl_file_scan.setVisibility(View.INVISIBLE);
        lottie_layer_name.setVisibility(View.INVISIBLE);
        slideAnimator = ObjectAnimator.ofFloat(ll_bottom_progress, "translationY", 0f, -350f);
        slideAnimator.setDuration(1000);
        slideAnimator.setInterpolator(new LinearInterpolator());
        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                if (iv_complete != null) {
                    // Alpha follows the distance travelled: at -175 it is 0.5, at -350 fully
                    // opaque.
                    iv_complete.setAlpha(Math.abs(value / 350f));
                }
            }
        });
        slideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (iv_complete != null) {
                    iv_complete.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Nothing follows if the activity is finishing or gone, including a cancel fired
                // from onDestroyView.
                if (!isAlive()) {
                    return;
                }
                // TYPE_DEFAULT and any unlisted type keep the clean ad page.
                int adType = BN_AdConfig.PAGE_CLEAN;
                switch (cleanType) {
                    case TYPE_RED_PACKET:
                        adType = BN_AdConfig.PAGE_REDPACKAGE;
                        break;
                    case TYPE_DEEP_CLEAN:
                        adType = BN_AdConfig.PAGE_FILE;
                        break;
                    case TYPE_SPEED_CLEAN:
                        adType = BN_AdConfig.PAGE_SPEED;
                        break;
                    case TYPE_VIDEO_CLEAN:
                        adType = BN_AdConfig.PAGE_VIDEO;
                        break;
                }

                // On completion, deep clean opens the file-clean activity and other types open
                // FG_CleanResult with the deleted size; this activity is then closed.
                AdHelper.showAdOrCallback(getActivity(), adType, new AdHelper.AdCallback() {
                    @Override
                    public void onComplete() {
                        try {
                            if (cleanType == TYPE_DEEP_CLEAN) {
                                FileCleanActivity.start(getActivity());
                            } else {
                                Intent intent = AC_ContainFGBase.createIntentWithExtras(getActivity(), FG_CleanResult.class.getName(), "", FG_CleanResult.buildArgsWithSize(cleanType, totalSize));
                                startActivity(intent);
                            }
                            finishActivity();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        slideAnimator.start();
    }

}
