/*
 * Multi-type quick adapter that registers each view-type-to-layout pair from getLayoutMap when it
 * is constructed.
 */
package com.melnetec.superclean.base;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.HashMap;
import java.util.List;

public abstract class BaseMultiItemQuickAdapterSub<T extends MultiItemEntity> extends BaseMultiItemQuickAdapter<T, BaseViewHolder> {

    public BaseMultiItemQuickAdapterSub(List<T> data) {
        super(data);
        // getLayoutMap is called from this constructor before subclass field initializers run, so
        // it must not read subclass instance fields; a null or empty map registers nothing.
        HashMap<Integer, Integer> layoutMap  = getLayoutMap();
        if(layoutMap != null && !layoutMap.isEmpty()){
            for (Integer key: layoutMap.keySet()){
                addItemType(key, layoutMap.get(key));
            }
        }
    }

    public abstract HashMap<Integer, Integer> getLayoutMap();

    // BRVAH 3 calls convert itself (the bridge from its old obfuscated name is not needed)
    public abstract void convert(BaseViewHolder helper, T item);
}
