/*
 * Identifies a product by id and SKU id, with an integer quantity.
 */
package com.melnetec.superclean.pay.bean;

import com.melnetec.superclean.activity.box.bean.BaseBean;

public class ReqProductEntity extends BaseBean {
    public String productId;

    public String skuId;

    public int quantity;
}
