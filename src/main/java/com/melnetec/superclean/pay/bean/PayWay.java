/*
 * One payment option: its id, name, pay-way string, owning product id and sort string.
 */
package com.melnetec.superclean.pay.bean;

import com.melnetec.superclean.activity.box.bean.BaseBean;

public class PayWay extends BaseBean {
    public String id;
    public String name;
    public String payWay;
    public String productId;
    public String sort;
}
