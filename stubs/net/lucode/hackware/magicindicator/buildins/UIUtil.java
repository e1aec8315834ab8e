// Stand-in for MagicIndicator's UIUtil (net.lucode.hackware.magicindicator.buildins.UIUtil), a
// tab-strip UI library not served here: the member the app calls.
package net.lucode.hackware.magicindicator.buildins;

import android.content.Context;

public final class UIUtil {

    /** Screen width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
