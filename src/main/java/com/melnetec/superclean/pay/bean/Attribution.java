/*
 * Plain data holder pairing one attribution key string with its value string.
 */
package com.melnetec.superclean.pay.bean;

import com.melnetec.superclean.activity.box.bean.BaseBean;

public class Attribution extends BaseBean {
    public String attributionKey;
    public String attributionValue;
}
