/*
 * Pager title that scales its text between minScale and full size as its page enters or leaves, on
 * top of the parent's colour transition, and can switch to bold while selected.
 */
package com.melnetec.superclean.customview;

import android.content.Context;
import android.graphics.Typeface;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {

    /**
     * Scale of a fully unselected title; 1.0 turns off the effect.
     */
    private float minScale = 0.75f;
    private boolean boldTextWhenSelected = false;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {   // 进入
        super.onEnter(index, totalCount, enterPercent, leftToRight);

        // Bold is applied on entering, and plain restored on leaving, only when the flag is set.
        if (boldTextWhenSelected) {
            setTypeface(Typeface.DEFAULT_BOLD);
        }

        // Grows linearly with enterPercent: with minScale 0.75, halfway (0.5) gives 0.875 and
        // fully entered gives 1.0.
        setScaleX(minScale + (1.0f - minScale) * enterPercent);
        setScaleY(minScale + (1.0f - minScale) * enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) { // 离开
        super.onLeave(index, totalCount, leavePercent, leftToRight);

        if (boldTextWhenSelected) {
            setTypeface(Typeface.DEFAULT);
        }

        // 调用setScaleX/Y，控制放大倍数
        setScaleX(1.0f + (minScale - 1.0f) * leavePercent);
        setScaleY(1.0f + (minScale - 1.0f) * leavePercent);
    }

    public float getMinScale() {
        return minScale;
    }

    /**
     * 设置最小缩减倍数
     */
    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    public boolean isBoldTextWhenSelected() {
        return boldTextWhenSelected;
    }
    
    public void setBoldTextWhenSelected(boolean boldTextWhenSelected) {
        this.boldTextWhenSelected = boldTextWhenSelected;
    }
}
