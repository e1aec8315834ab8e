/*
 * Mutable holder for one function module entry: an image resource id, a styled title and
 * description, a text label and an int code for where the entry leads, and a view type. The
 * constructor and the setters store the SpannableStringBuilder references they are given. Any
 * later edit to those builders therefore shows up in this object as well.
 */
package com.melnetec.superclean.bean;

import android.text.SpannableStringBuilder;

public class FunctionModuleBean {
    private int imgId; //图片资源
    private SpannableStringBuilder title; //标题文案
    private SpannableStringBuilder desc; //描述文案
    private String routerDesc; //跳转文案
    private int routerType; //跳转类型
    private int viewType;

    /**
     * Leaves the ints at 0 and the references at null until the setters run.
     */
    public FunctionModuleBean() {

    }

    public SpannableStringBuilder getDesc() {
        return desc;
    }

    public int getImgId() {
        return imgId;
    }

    public String getRouterDesc() {
        return routerDesc;
    }

    public int getRouterType() {
        return routerType;
    }

    public SpannableStringBuilder getTitle() {
        return title;
    }

    public int getViewType() {
        return viewType;
    }

    public void setDesc(SpannableStringBuilder desc) {
        this.desc = desc;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    public void setRouterDesc(String routerDesc) {
        this.routerDesc = routerDesc;
    }

    public void setRouterType(int routerType) {
        this.routerType = routerType;
    }

    public void setTitle(SpannableStringBuilder title) {
        this.title = title;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Fills every field in one call, storing each argument as given.
     */
    public FunctionModuleBean(int imgId, SpannableStringBuilder title, SpannableStringBuilder desc, String routerDesc, int routerType, int viewType) {
        this.imgId = imgId;
        this.title = title;
        this.desc = desc;
        this.routerDesc = routerDesc;
        this.routerType = routerType;
        this.viewType = viewType;
    }

}
