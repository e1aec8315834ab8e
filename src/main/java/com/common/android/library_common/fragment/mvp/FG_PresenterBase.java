/*
 * Ties a presenter to the lifetime of this fragment's view. onCreateView lets the base fragment
 * build the view, gets a presenter from the subclass's createPresenter, and attaches this fragment
 * to it as the view. onDestroyView detaches the presenter again.
 */
package com.common.android.library_common.fragment.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.android.library_common.fragment.FG_BtBase;

/**
 * 带Presenter的基础Fg
 * 在视图创建时创建并绑定Presenter，在视图销毁时解绑
 */

public abstract class FG_PresenterBase<V,T extends MvpPresenter<V>> extends FG_BtBase {

    protected T presenter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        presenter = createPresenter();
        // The cast is unchecked, so a subclass is expected to implement V itself.
        presenter.attachView((V) this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //解绑View和Presenter
        presenter.detachView();
    }

    protected abstract T createPresenter();

}
