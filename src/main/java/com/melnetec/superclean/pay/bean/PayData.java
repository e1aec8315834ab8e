/*
 * Payment details: a need-pay flag string, the pay-way code and id, and an untyped payData
 * payload.
 */
package com.melnetec.superclean.pay.bean;

import com.melnetec.superclean.activity.box.bean.BaseBean;

public class PayData extends BaseBean {
    public String needPay;
    public String payWayCode;

    public String payWayId;
    public Object payData;
}
