/*
 * Callback that delivers four TreeNode picks in one call: start province, start city, end province
 * and end city.
 */
package com.common.android.library_common.util_common;

/**
 * @Class:  接口回调
 **/
public interface FourItemCallback {
    void onResult(TreeNode startProvince, TreeNode startCity, TreeNode endProvince, TreeNode endCity);
}
