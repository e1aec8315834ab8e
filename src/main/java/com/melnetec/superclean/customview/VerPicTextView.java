/*
 * A TextView whose only addition passes text, range and colour to SpanUtils.highlight and shows
 * the result; the range is not checked here.
 */
package com.melnetec.superclean.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.melnetec.superclean.utils.SpanUtils;

/**
 * 上图下文的卡片文字，部分文字高亮
 */
public class VerPicTextView extends TextView {

    public VerPicTextView(Context context) {
        super(context);
    }

    public VerPicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 高亮 [start, end) 的文字 */
    public void setHighlightText(String text, int start, int end, int color) {
        setText(SpanUtils.highlight(text, start, end, color));
    }
}
