/*
 * Order request body: the chosen product selection plus the selected pay-way id.
 */
package com.melnetec.superclean.pay.bean;

import com.melnetec.superclean.activity.box.bean.BaseBean;

public class OrderReqEntity extends BaseBean {
    public ReqProductEntity product;
    public String payWayId;
}
