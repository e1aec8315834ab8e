/*
 * ViewGroup whose onLayout is empty, so it never positions its children itself.
 */
package com.melnetec.superclean.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class TextMoveLayout extends ViewGroup {

    public TextMoveLayout(Context context) {
        super(context);
    }

    public TextMoveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextMoveLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Children keep only the bounds that other code assigns to them through layout().
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

    }
}
