/*
 * Wraps a list of ProductEntity items together with a deviceAttribution boolean flag.
 */
package com.melnetec.superclean.pay.bean;

import com.melnetec.superclean.activity.box.bean.BaseBean;

import java.util.ArrayList;

public class RepoProductEntity extends BaseBean {
    public boolean deviceAttribution;
    public ArrayList<ProductEntity> list;
}
