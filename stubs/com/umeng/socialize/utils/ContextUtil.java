// Stand-in for Umeng share SDK's ContextUtil (com.umeng.socialize.utils.ContextUtil), not served
// here: the member the app calls, the package name of the context the app's Application set.
package com.umeng.socialize.utils;

import com.common.android.library_common.app.AppContext;

public class ContextUtil {

    public static String getPackageName() {
        return AppContext.getContext().getPackageName();
    }
}
