/*
 * RelativeLayout that measures itself and its children as a square whose side is its own measured
 * width.
 */
package com.melnetec.superclean.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class SquareRelativeFitRecyclerview extends RelativeLayout {

    public SquareRelativeFitRecyclerview(Context context) {
        super(context);
    }

    public SquareRelativeFitRecyclerview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With a zero suggestion, getDefaultSize takes the spec size for AT_MOST and EXACTLY and 0
        // for UNSPECIFIED, so an unspecified width gives a 0 × 0 layout.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));

        // 以宽度为边长重新测量成正方形
        int childWidthSize = getMeasuredWidth();
        widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(childWidthSize, View.MeasureSpec.EXACTLY);
        heightMeasureSpec = widthMeasureSpec;
        // Measuring again with an EXACTLY spec of the width on both axes makes the height equal
        // the width; for example, 300 × 500 becomes 300 × 300.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
