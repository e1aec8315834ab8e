/*
 * A horizontal, vertically centred row in which children declared in XML come first and the view's
 * own text, filled by setContent, ends up last.
 */
package com.melnetec.superclean.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 侧边菜单的一行：左边标题（子控件），右边内容文字（如版本号）
 */
public class HorizonMenuView extends LinearLayout {

    private final TextView tvContent;

    public HorizonMenuView(Context context) {
        this(context, null);
    }

    public HorizonMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        tvContent = new TextView(context);
        addView(tvContent);
    }

    /** The title children are inflated after the constructor, so the content text moves behind them. */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Removing first is needed because addView throws when the view already has a parent.
        removeView(tvContent);
        addView(tvContent);
    }

    public void setContent(String content) {
        tvContent.setText(content);
    }
}
