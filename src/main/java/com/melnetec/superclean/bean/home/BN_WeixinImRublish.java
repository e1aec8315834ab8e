/*
 * Holds one entry: a title string and a resource id, a description, a size held in a long and an
 * int id.
 */
package com.melnetec.superclean.bean.home;

public class BN_WeixinImRublish {

    /**
     * Category codes 1 to 4; nothing in this class ties them to id or any other field, so callers
     * must do that matching.
     */
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_PCI = 2;
    public static final int TYPE_FILE = 3;
    public static final int TYPE_VOICE = 4;

    private int titleRes;
    private String title;
    private String desc;
    /**
     * A long holds values above Integer.MAX_VALUE.
     */
    private long fileSize;
    private int id;

    public String getDesc() {
        return desc;
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getId() {
        return id;
    }


    public String getTitle() {
        return title;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleRes(int titleRes) {
        this.titleRes = titleRes;
    }
}
