/*
 * Product record with public fields only: identifiers, three price strings, a tag, an integer
 * product type, a sort string, button text, and lists of Attribution pairs and PayWay options.
 */
package com.melnetec.superclean.pay.bean;

import com.melnetec.superclean.activity.box.bean.BaseBean;

import java.util.ArrayList;

public class FlyerProductEntity extends BaseBean {
    public String  productId;
    public String  productName;
    public String  sellPrice;
    public String  scribePrice;
    public String  economizePrice;
    public String  tag;
    public int productType;
    public String  productSkuId;
    public String  sort;
    public ArrayList<Attribution> attributionList;
    public String btnDesc;
    public ArrayList<PayWay> payWayList;


}
