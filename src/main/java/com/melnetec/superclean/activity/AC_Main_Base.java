/*
 * Base activity that forwards each onActivityResult to every registered listener and stays
 * registered on the event bus from onCreate to onDestroy.
 */
package com.melnetec.superclean.activity;

import android.content.Intent;
import android.os.Bundle;

import com.common.android.library_common.util_common.task.EventBusUtils;
import com.common.android.library_common.util_ui.AC_Base;
import com.common.android.library_common.util_ui.ActivityResultListener;
import com.melnetec.superclean.bean.eventtypes.ET_AC_Main_Base;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AC_Main_Base extends AC_Base {

    /**
     * Listeners are only ever added and duplicates are kept, so a listener added twice receives
     * every result twice.
     */
    protected List<ActivityResultListener> activityResultListeners = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (ActivityResultListener listener : activityResultListeners) {
            // Null entries can be added through setOnActivityForResultListener and are skipped
            // here.
            if (listener != null) {
                listener.onActivityResultReceived(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void setOnActivityForResultListener(ActivityResultListener listener) {
        activityResultListeners.add(listener);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy. Keep both calls or neither.
        EventBusUtils.register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from arriving while the activity is
        // being torn down.
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    /**
     * ThreadMode.MAIN delivers ET_AC_Main_Base events on the main thread whatever thread posted
     * them; the body is empty, so here the event has no effect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ET_AC_Main_Base et_ac_main_base) {


    }


}
