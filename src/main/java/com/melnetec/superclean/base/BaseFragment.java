/*
 * Base fragment that inflates the subclass layout once per instance. Each time its view is
 * created, it binds the views, registers with EventBus and calls initData. onDestroyView unbinds
 * and unregisters, so each view creation is paired with one teardown.
 */
package com.melnetec.superclean.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.common.android.library_common.util_common.task.TaskBase;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment {

    protected abstract int getLayoutId();

    public Context context;

    protected View rootView;

    private Unbinder unbinder;

    /**
     * context stays null until onAttach runs.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The inflated view is kept in rootView and reused when the view is created again for the
        // same instance, so it is not inflated again.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        }

        unbinder = ButterKnife.bind(this, rootView);

        // 注册事件总线
        EventBus.getDefault().register(this);

        // 初始化fragment数据
        initData();

        return rootView;
    }

    protected abstract void initData();

    /**
     * getActivity() is null before attach and after detach, so in those cases this does nothing.
     */
    protected void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        EventBus.getDefault().unregister(this);
    }



    /**
     * 处理eventBus的回调，最后的UI改变都要放在这里
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TaskBase task) {
    }

}
