/*
 * User state held entirely as strings: expired, attribution and permanent flags, a start and end
 * date-time, a current-time value and a layered type.
 */
package com.melnetec.superclean.pay.bean;

import com.melnetec.superclean.activity.box.bean.BaseBean;

public class UserEntity extends BaseBean {
    public String isExpired;
    public String isAttribution;
    public String isPermanent;
    public String startDateTime;
    public String endDateTime;
    public String currentTimeMillis;
    public String deviceLayeredType;
}
