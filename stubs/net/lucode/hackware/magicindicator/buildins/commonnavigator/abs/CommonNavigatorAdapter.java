// Stand-in for MagicIndicator's navigator adapter (a tab-strip UI library not served here): the
// three members the app implements.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * The library's adapter also has notifyDataSetChanged; here only a new setAdapter call rebuilds
 * the titles.
 */
public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
