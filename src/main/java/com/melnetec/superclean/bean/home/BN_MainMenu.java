/*
 * Holds a menu title both as a string and as an int resource id; no code here chooses between
 * them.
 */
package com.melnetec.superclean.bean.home;

public class BN_MainMenu {
    private String title;
    private int titleRes;

    public String getTitle() {
        return title;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleRes(int titleRes) {
        this.titleRes = titleRes;
    }
}
