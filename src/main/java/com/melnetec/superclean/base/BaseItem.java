/*
 * Serializable list entity whose item type is Integer.MAX_VALUE, equal to DEFAULT_ITEM_TYPE, until
 * itemType is assigned.
 */
package com.melnetec.superclean.base;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class BaseItem implements Serializable, MultiItemEntity {

    public int itemType = Integer.MAX_VALUE;
    public static final int DEFAULT_ITEM_TYPE = Integer.MAX_VALUE;

    @Override
    public int getItemType() {
        return itemType;
    }

}
