/*
 * Response with a document's title and body text as public fields.
 */
package com.melnetec.superclean.bean.my;

import com.common.android.library_common.http.bean.BN_BaseObj;

/**
 * 文档（协议、说明）
 */
public class BN_Doc extends BN_BaseObj {
    public String title;
    public String content;
}
