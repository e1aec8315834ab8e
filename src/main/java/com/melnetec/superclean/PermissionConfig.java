/*
 * Two custom permission names; both begin with the text of AppConfig.PACKAGE_NAME, written out
 * rather than built from it.
 */
package com.melnetec.superclean;

/**
 * 权限配置类
 */
public final class PermissionConfig {
    
    /**
     * 权限字符串常量
     */
    public static final class Permissions {
        public static final String BROADCAST_PERMISSION = "com.example.zyqlgja.permission.KW_SDK_BROADCAST";
        
        public static final String PANGOLIN_PERMISSION = "com.example.zyqlgja.openadsdk.permission.TT_PANGOLIN";
    }
}
