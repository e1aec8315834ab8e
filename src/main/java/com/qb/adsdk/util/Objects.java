/*
 * Null-tolerant emptiness checks: a null collection or array counts as empty, the same as zero
 * elements.
 */
package com.qb.adsdk.util;

import java.util.Collection;

public class Objects {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }
}
