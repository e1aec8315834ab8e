// Stand-in for MagicIndicator's title-view interface (a tab-strip UI library not served here):
// the two calls the app's ScaleTransitionPagerTitleView overrides, made by the CommonNavigator stand-in.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * The library's interface also declares onSelected and onDeselected.
 */
public interface IPagerTitleView {

    /** The tab at index becomes current; enterPercent runs 0..1 while the pager scrolls to it. */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);

    /** The tab at index stops being current; leavePercent runs 0..1 while the pager scrolls away. */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);
}
