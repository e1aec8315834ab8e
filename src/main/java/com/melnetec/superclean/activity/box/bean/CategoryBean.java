/*
 * Generic holder for one category's items; BoxFragment treats a null list as no data.
 */
package com.melnetec.superclean.activity.box.bean;

import java.util.List;

/**
 * 内容分类列表（天气、健康、笑话、历史上的今天）
 */
public class CategoryBean<T> extends BaseBean {
    public List<T> list;
}
