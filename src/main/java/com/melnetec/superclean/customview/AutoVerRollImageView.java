/*
 * Shows a list of app icons that float upward and fade out one after another, then reports how
 * many have finished. The constructors inflate a layout into this view and keep its FrameLayout.
 * showAppIcons stacks one ImageView per package in that frame and starts a staggered animation for
 * each. When an animation ends, it removes its view, raises the shared removedCount and calls the
 * optional listener with the new total.
 */
package com.melnetec.superclean.customview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.common.android.library_common.util_common.ScreenUtils;
import com.melnetec.superclean.R;

import java.util.List;

public class AutoVerRollImageView extends LinearLayout {
    /**
     * Incremented once for each icon whose animation ends and never reset, so totals keep adding
     * up across calls to showAppIcons.
     */
    int removedCount = 0;
    private FrameLayout container;
    /**
     * Kept because inflateLayout and showAppIcons build views from it, so each constructor sets it
     * before inflating.
     */
    private Context context;
    private OnAppCountChangeListener listener;

    /**
     * Sets context and inflates the layout, like the XML constructor.
     */
    public AutoVerRollImageView(Context context) {//实例化会用到
        super(context);
        this.context = context;
        inflateLayout();
    }

    public void setOnAppCountChange(OnAppCountChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 布局填充
     */
    private void inflateLayout() {
        // Inflates with this as root so the layout's children attach here, then looks up the frame
        // that holds the icons.
        container = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.auto_ver_roll_iamge_view, this).findViewById(R.id.ll_parent);
    }

    public AutoVerRollImageView(Context context, @Nullable AttributeSet attrs) {//在xml里使用会用到
        super(context, attrs);
        this.context = context;
        inflateLayout();
    }

    public void showAppIcons(List<PackageInfo> list, PackageManager packageManager) {

        // An empty list adds nothing and never calls the listener.
        for (int i = 0; i < list.size(); i++) {
            ImageView child = new ImageView(this.context);
            child.setImageDrawable(list.get(i).applicationInfo.loadIcon(packageManager));
            // Each icon is 40dp square and pinned to the bottom center, so all icons start stacked
            // at the same spot.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ScreenUtils.dp2px(context, 40), ScreenUtils.dp2px(context, 40), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            child.setLayoutParams(params);
            container.addView(child);
            //属性动画
            ObjectAnimator anim = ObjectAnimator.ofFloat(child, "translationY", 0, -420);
            anim.setDuration(500);
            anim.setInterpolator(new LinearInterpolator());
            ObjectAnimator anim2 = ObjectAnimator.ofFloat(child, "scaleX", 1, 1.5f, 1);
            ObjectAnimator anim3 = ObjectAnimator.ofFloat(child, "scaleY", 1, 1.5f, 1);
            ObjectAnimator anim5 = ObjectAnimator.ofFloat(child, "alpha", 1, 1, 0.2f);
            anim2.setDuration(500);//x
            anim3.setDuration(500);//y
            anim5.setDuration(500);//alpha
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(anim).with(anim2).with(anim3).with(anim5);
            // Later items start sooner: with three icons the delays are 750, 500 and 250 ms for
            // indexes 0, 1 and 2, so the last icon rises first and each earlier one follows 250 ms
            // later.
            animatorSet.setStartDelay((list.size() - i) * 250);
            animatorSet.start();
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (AutoVerRollImageView.this.container == null) {
                        return;
                    }
                    // Removing the finished icon keeps faded views from piling up in the frame.
                    container.removeView(child);
                    removedCount++;
                    if (listener != null) {
                        listener.onAppCountChanged(removedCount);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

        }
    }

    public interface OnAppCountChangeListener {
        void onAppCountChanged(int deletedCount);
    }
}
