/*
 * Request body for submitScan, carrying an int type and a memory value.
 */
package com.melnetec.superclean.bean.my.hm;

public class HM_Scan {
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public int type;
    public double memory;
}
