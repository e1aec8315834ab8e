/*
 * Builds a GradientDrawable from a fill color, a stroke and a shape type. The first overload
 * scales a single corner radius by screen density. The second takes per-corner radii and passes
 * them through unscaled. Both overloads convert the stroke width from dp to pixels with a minimum
 * of one pixel.
 */
package com.common.android.library_common.util_common.shape;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.common.android.library_common.util_common.ScreenUtils.DensityUtils2;

public class Utils_Shape {

    /**
     * 圆角 Helper
     * @param shape_type  shape type {@link ShapeType}
     */
    public static GradientDrawable createShape(Context context, ShapeType shape_type, int solidColor, int strokeColor, float strokeWidth, float radius) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(solidColor);
        // The radius is given in dp: 4 at density 2.0 becomes 8 px.
        radius *= DensityUtils2.getDensity(context);
        shape.setCornerRadius(radius);
        // A zero or negative width gives a stroke of width 0, so no outline is drawn.
        if (strokeWidth <= 0) {
            shape.setStroke(0, strokeColor);
        } else {
            // The cast truncates: 0.3 dp at density 1.5 gives 0.45, truncated to 0 and then raised
            // to 1 px, so any positive width stays visible.
            int width = (int) (strokeWidth * DensityUtils2.getDensity(context));
            if (width <= 0) {
                width = 1;
            }
            shape.setStroke(width, strokeColor);
        }
        shape.setShape(shape_type.getTypeValue());
        return shape;
    }

    /**
     * 圆角 Helper
     *
     * @param shape_type  shape type {@link ShapeType}
     * @param radius radius is must to has 8 value, 4 pair,[top-left,top-right,bottom-right,bottom-left]
     */
    public static GradientDrawable createShape(Context context, ShapeType shape_type, int solidColor, int strokeColor, float strokeWidth, float[] radius) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(solidColor);
        // These radii are applied as given, without density scaling, and hold one x/y pair per
        // corner.
        shape.setCornerRadii(radius);
        if (strokeWidth <= 0) {
            shape.setStroke(0, strokeColor);
        } else {
            int width = (int) (strokeWidth * DensityUtils2.getDensity(context));
            if (width <= 0) {
                width = 1;
            }
            shape.setStroke(width, strokeColor);
        }
        shape.setShape(shape_type.getTypeValue());
        return shape;
    }

    /**
     * Maps each constant to the matching GradientDrawable shape value, which createShape passes to
     * setShape.
     */
    public enum ShapeType {
        RECTANGLE(GradientDrawable.RECTANGLE),
        OVAL(GradientDrawable.OVAL),
        LINE(GradientDrawable.LINE);

        private int typeValue;

        ShapeType(int typeValue) {
            this.typeValue = typeValue;
        }

        public int getTypeValue() {
            return typeValue;
        }
    }
}
