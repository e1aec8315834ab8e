/*
 * Holds one mutable key and value pair with a selection flag, all reached through plain getters
 * and setters. select starts false and both strings start null until set.
 */
package com.melnetec.superclean.bean.my;

public class BN_Guestion {
    private boolean select;

    private String key;

    private String value;


    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public boolean isSelect() {
        return select;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
