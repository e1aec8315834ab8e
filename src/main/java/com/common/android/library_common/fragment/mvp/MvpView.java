/*
 * Callbacks that a view provides for showing an empty state, error text and error codes.
 */
package com.common.android.library_common.fragment.mvp;

public interface MvpView {
     void showEmptyState();
     void showErrorMessage(String error);
     void showErrorCode(int errorCode);
}
