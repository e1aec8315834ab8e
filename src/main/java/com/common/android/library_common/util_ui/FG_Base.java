/*
 * Base fragment with a main-thread handler and an EventBus switch. The handler is cleared in
 * onDestroy. setEventBusEnabled registers or unregisters immediately, and onDestroy unregisters
 * only if the last call enabled it.
 */
package com.common.android.library_common.util_ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Fragment 基类：可选注册 EventBus（onCreate 中打开，onDestroy 注销）
 */
public class FG_Base extends Fragment {
    protected Handler handler = new Handler(Looper.getMainLooper());
    private boolean eventBusEnabled;

    /**
     * 在 onCreate 中调用：打开后本 Fragment 注册到 EventBus
     */
    protected void setEventBusEnabled(boolean enabled) {
        eventBusEnabled = enabled;
        EventBus bus = EventBus.getDefault();
        // The isRegistered checks make repeated calls harmless, since EventBus rejects registering
        // the same object twice.
        if (enabled && !bus.isRegistered(this)) {
            bus.register(this);
        } else if (!enabled && bus.isRegistered(this)) {
            bus.unregister(this);
        }
    }

    /**
     * 关闭宿主 Activity
     */
    public void finishActivity() {
        FragmentActivity activity = getActivity();
        // getActivity is null once the fragment is detached; nothing happens then.
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Drops pending posts so none run on a destroyed fragment.
        handler.removeCallbacksAndMessages(null);
        if (eventBusEnabled && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
