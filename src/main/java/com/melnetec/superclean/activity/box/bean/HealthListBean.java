/*
 * Health row: BoxFragment shows title and passes id to getHealth.
 */
package com.melnetec.superclean.activity.box.bean;

/**
 * 健康列表项；id 用于获取健康信息
 */
public class HealthListBean extends BaseBean {
    public String id;
    public String title;
}
