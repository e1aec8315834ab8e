/*
 * Keeps a single BN_AppVersion in a public static field, shared across the process.
 */
package com.melnetec.superclean.upgrade;

import com.melnetec.superclean.bean.system.BN_AppVersion;

public class AppVersionStore {
    public static void setAppVersion(BN_AppVersion ab){
        appVersion = ab;
    }
    public static BN_AppVersion appVersion;
}
