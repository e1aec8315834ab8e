/*
 * Response holding an uploaded file's address in one public field.
 */
package com.melnetec.superclean.bean.url;

import com.common.android.library_common.http.bean.BN_BaseObj;

/**
 * 上传后的文件地址
 */
public class BN_Url extends BN_BaseObj {
    public String url;
}
