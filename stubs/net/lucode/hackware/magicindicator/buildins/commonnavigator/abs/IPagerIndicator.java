// Stand-in for MagicIndicator's indicator interface (a tab-strip UI library not served here): what
// the CommonNavigator stand-in hands an indicator view (the tabs' bounds and the pager's scroll).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

/**
 * The library's onPositionDataProvide takes PositionData objects, not Rects.
 */
public interface IPagerIndicator {

    /** Bounds of each tab title in the navigator, in pixels, after layout. */
    void onPositionDataProvide(List<Rect> titleBounds);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
