/*
 * Click callback carrying the chosen item and an int type.
 */
package com.melnetec.superclean.base;

public interface ItemCallback<T> {
    void onItemClick(T item, int type);
}
