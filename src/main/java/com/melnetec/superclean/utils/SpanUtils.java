/*
 * Builds styled text in which one character range is drawn in a given color.
 */
package com.melnetec.superclean.utils;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

/**
 * 文字高亮
 */
public class SpanUtils {

    /** 把 [start, end) 的文字设为 color */
    public static SpannableStringBuilder highlight(String text, int start, int end, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // start and end must lie inside text with start <= end, or setSpan throws. For example,
        // highlight("abc", 1, 2, c) colors only "b", and the exclusive flags leave text inserted
        // later at either edge uncolored.
        builder.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
