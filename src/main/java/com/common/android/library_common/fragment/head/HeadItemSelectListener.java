/*
 * Callback that receives the position of a selected head item.
 */
package com.common.android.library_common.fragment.head;

public interface HeadItemSelectListener {
    void onItemSelected(int position);
}
