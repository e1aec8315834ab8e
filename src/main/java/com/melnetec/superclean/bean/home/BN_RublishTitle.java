/*
 * Holds a heading: title text, an int image resource id, a total size and a selection flag, each
 * set and read through plain accessors.
 */
package com.melnetec.superclean.bean.home;

public class BN_RublishTitle {

    private String title;
    private int titleImageId;
    /**
     * Stored as a double, unlike the long sizes in the other beans here; it starts at 0.0 until
     * setTotalSize is called.
     */
    private double totalSize;
    private boolean select;

    public String getTitle() {
        return title;
    }

    public int getTitleImageId() {
        return titleImageId;
    }

    public double getTotalSize() {
        return totalSize;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleImageId(int titleImageId) {
        this.titleImageId = titleImageId;
    }

    public void setTotalSize(double totalSize) {
        this.totalSize = totalSize;
    }
}
