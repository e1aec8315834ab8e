/*
 * Outlines its text by drawing it twice per frame: first in strokeColor with a 5-px
 * fill-and-stroke, then in fillColor with a zero-width stroke on top. TextView sets its paint from
 * its internal current text colour while drawing, so each pass writes that field through
 * reflection and sets the paint colour before calling super.onDraw.
 */
package com.melnetec.superclean.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.melnetec.superclean.R;

import java.lang.reflect.Field;

/**
 * 描边填充widget
 */
public class StrokeTextView extends TextView {

    private boolean strokeEnabled = true;
    /**
     * The TextView's own paint, so the colour, width and style set here are the ones super.onDraw
     * draws with.
     */
    TextPaint textPaint = getPaint();
    int fillColor;
    int strokeColor;

    public StrokeTextView(Context context, int strokeColor, int fillColor) {
        super(context);
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView);
        // Styleable index 0 feeds fillColor and index 1 feeds strokeColor, and each falls back to
        // 0xffffff when unset.
        fillColor = ta.getColor(0, 0xffffff);
        strokeColor = ta.getColor(1, 0xffffff);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle, int strokeColor, int fillColor) {
        super(context, attrs, defStyle);
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
    }

    /**
     * Writing the private field directly changes the drawing colour without the invalidate that
     * setTextColor triggers; reflection errors are only printed, and the paint colour is still
     * set.
     */
    private void setTextColorUseReflection(int color) {
        Field textColorField;
        try {
            textColorField = TextView.class.getDeclaredField("mCurTextColor");
            textColorField.setAccessible(true);
            textColorField.set(this, color);
            textColorField.setAccessible(false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Apply the color to the text paint as well
        textPaint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (strokeEnabled) {
            setTextColorUseReflection(strokeColor);
            // The 5-px stroke makes this first pass wider than the glyphs, leaving a border around
            // the fill pass drawn next.
            textPaint.setStrokeWidth(5);
            textPaint.setStyle(Paint.Style.FILL_AND_STROKE);

            super.onDraw(canvas);

            setTextColorUseReflection(fillColor);
            textPaint.setStrokeWidth(0);
            textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        }
        // Draws the fill over the stroke, or the text alone when strokeEnabled is false.
        super.onDraw(canvas);
    }
}
