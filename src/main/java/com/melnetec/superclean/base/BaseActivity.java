/*
 * Base activity for the app's screens. It keeps the font scale at 1 and runs onCreate in a fixed
 * order: set the subclass layout, register with EventBus, play the entry transition, bind views,
 * color the status bar, then call initView and initData. onDestroy undoes the binding and the
 * EventBus registration made in onCreate.
 */
package com.melnetec.superclean.base;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.common.android.library_common.util_common.DebugTrace;
import com.common.android.library_common.util_ui.AC_BaseActionBar;
import com.melnetec.superclean.R;
import com.melnetec.superclean.bean.eventtypes.ET_Clean;
import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AC_BaseActionBar {

    protected abstract int getLayoutId();

    public Context context;

    private Unbinder unbinder;

    // 固定字体缩放比例为1，不随系统字体大小变化
    @Override
    public Resources getResources() {
        // Runs on every resources lookup. When the system font scale differs from 1 (for example
        // 1.3), it is logged and reset to 1, so sp text sizes render as they would at the default
        // scale.
        Resources res = super.getResources();
        Configuration configuration = res.getConfiguration();
        if (configuration.fontScale != 1){
            DisplayMetrics dm = res.getDisplayMetrics();
            DebugTrace.log("resources.config.fontScale = "+configuration.fontScale+" scaleDensity = "+dm.scaledDensity);
            configuration.fontScale = 1;
            res.updateConfiguration(configuration, dm);
        }
        return res;
    }

    protected void initView() {}

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 加载布局
        setContentView(getLayoutId());

        // 注册事件总线
        EventBus.getDefault().register(this);

        overridePendingTransition(R.anim.page_in_right, R.anim.no_anim);

        // Binding needs the layout set above; initView and initData run after it.
        unbinder = ButterKnife.bind(this);
        context = this;

        ImmersionBar.with(this).statusBarColor(R.color.ColorPrimary).fitsSystemWindows(true).init();

        // 初始化视图及组件
        initView();

        initData();
    }

    protected abstract void initData();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers an onCreate that failed before bind ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
        EventBus.getDefault().unregister(this);
    }


    /**
     * 处理eventBus的回调，最后的UI改变都要放在这里
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ET_Clean event) {
    }

}
