/*
 * Response holding a single time value as a public long field.
 */
package com.melnetec.superclean.bean.system;

import com.common.android.library_common.http.bean.BN_BaseObj;

/**
 * 系统时间
 */
public class BN_Time extends BN_BaseObj {
    public long time;
}
