/*
 * Holds a user's uid, token and creation time. It has only getters, and nothing in the class sets
 * the fields, so they are filled from outside the class.
 */
package com.melnetec.superclean.bean.my;

import com.common.android.library_common.http.bean.BN_BaseObj;

/**
 * 登录返回的用户
 */
public class BN_Person extends BN_BaseObj {
    private String uid;
    private String token;
    //用户创建时间
    private String createTime;

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getCreateTime() {
        return createTime;
    }
}
