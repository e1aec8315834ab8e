/*
 * Product record like FlyerProductEntity but with productType held as a String and no button text;
 * it carries price strings, a tag, a sort key, Attribution pairs and PayWay options.
 */
package com.melnetec.superclean.pay.bean;

import com.melnetec.superclean.activity.box.bean.BaseBean;

import java.util.ArrayList;

public class ProductEntity extends BaseBean{
    public String  productId;
    public String  productName;
    public String  sellPrice;
    public String  scribePrice;
    public String  economizePrice;
    public String  tag;
    public String productType;
    public String  productSkuId;
    public String  sort;
    public ArrayList<Attribution> attributionList;
    public ArrayList<PayWay> payWayList;
}
