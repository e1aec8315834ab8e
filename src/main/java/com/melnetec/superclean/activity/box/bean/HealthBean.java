/*
 * Full health item whose title and content BoxFragment shows as the detail.
 */
package com.melnetec.superclean.activity.box.bean;

/**
 * 健康信息
 */
public class HealthBean extends BaseBean {
    public String id;
    public String title;
    public String content;
}
