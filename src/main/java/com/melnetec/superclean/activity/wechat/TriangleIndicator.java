/*
 * Draws a filled triangle pointing up from the bottom edge of the view, under the current tab
 * title. The tab bar gives title bounds through onPositionDataProvide and scroll progress through
 * onPageScrolled. Both store their values and invalidate, and onDraw then places the triangle
 * between the current and next title centres. Width, height and colour come from the setters;
 * width and height start at 0, which draws nothing visible.
 */
package com.melnetec.superclean.activity.wechat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 微信清理页签指示器：在当前页签底部中间画一个向上的三角形，随 ViewPager 滑动移动
 */
public class TriangleIndicator extends View implements IPagerIndicator {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * Empty until the tab bar provides bounds, and onDraw draws nothing while it is empty.
     */
    private List<Rect> titleBounds = new ArrayList<>();
    private int triangleWidth;
    private int triangleHeight;
    private int position;
    private float positionOffset;

    public TriangleIndicator(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setTriangleWidth(int triangleWidth) {
        this.triangleWidth = triangleWidth;
    }

    public void setTriangleHeight(int triangleHeight) {
        this.triangleHeight = triangleHeight;
    }

    public void setLineColor(int lineColor) {
        paint.setColor(lineColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (titleBounds.isEmpty()) {
            return;
        }
        // Both indexes are clamped to the last title, so on the last page current and next are the
        // same rect and the triangle stays put. Example: centres 100 and 300 with offset 0.25 give
        // centerX = 100 + 200 × 0.25 = 150.
        Rect current = titleBounds.get(Math.min(position, titleBounds.size() - 1));
        Rect next = titleBounds.get(Math.min(position + 1, titleBounds.size() - 1));
        // 三角形中心在当前与下一页签中心之间按滑动比例移动
        float centerX = current.centerX() + (next.centerX() - current.centerX()) * positionOffset;
        // The base lies on the view's bottom edge, half the width to each side of the centre, and
        // the tip sits triangleHeight pixels above it.
        float bottom = getHeight();
        path.reset();
        path.moveTo(centerX - triangleWidth / 2f, bottom);
        path.lineTo(centerX + triangleWidth / 2f, bottom);
        path.lineTo(centerX, bottom - triangleHeight);
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    public void onPositionDataProvide(List<Rect> titleBounds) {
        // Keeps the given list itself and redraws so the triangle moves to the new bounds.
        this.titleBounds = titleBounds;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    /**
     * Selection needs no handling, because the position and offset from onPageScrolled already
     * decide the drawing.
     */
    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
