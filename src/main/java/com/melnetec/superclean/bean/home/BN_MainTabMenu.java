/*
 * Holds a tab entry: a title as a string and as a resource id, a content string and a hide flag,
 * with no logic of its own.
 */
package com.melnetec.superclean.bean.home;

public class BN_MainTabMenu {
    private String title;
    private int titleRes;
    private String content;
    /**
     * Defaults to false until setHide is called.
     */
    private boolean hide;

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public boolean isHide() {
        return hide;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleRes(int titleRes) {
        this.titleRes = titleRes;
    }
}
