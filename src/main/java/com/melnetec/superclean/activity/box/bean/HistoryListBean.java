/*
 * History row: BoxFragment formats year and title into one line.
 */
package com.melnetec.superclean.activity.box.bean;

/**
 * 历史上的今天
 */
public class HistoryListBean extends BaseBean {
    public String id;
    public String year;
    public String title;
}
