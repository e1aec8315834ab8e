/*
 * Pairs an order number string with its PayData details.
 */
package com.melnetec.superclean.pay.bean;

import com.melnetec.superclean.activity.box.bean.BaseBean;

public class PayEntity extends BaseBean {
    public String orderNo;
    public PayData payData;
}
