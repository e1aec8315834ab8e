/*
 * Emits each lifecycle step on lifecycleSubject before calling the platform method. It also
 * registers itself with ActivityStackManager for its lifetime and forwards onActivityResult to a
 * single listener. Because lifecycleSubject is a BehaviorSubject, a late subscriber first receives
 * the latest event. handler runs on the main looper and is emptied in onDestroy, so posts made by
 * subclasses do not run after the activity is gone.
 */
package com.common.android.library_common.util_ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.common.android.library_common.http.ContextLifeCycleEvent;
import com.common.android.library_common.util_common.ActivityStackManager;

import rx.subjects.BehaviorSubject;

/**
 * Activity 基类：登记到 ActivityStackManager，向 lifecycleSubject 发布生命周期，
 * 把 onActivityResult 交给注册的监听
 */
public class AC_Base extends AppCompatActivity {
    protected Activity activity;
    protected Handler handler = new Handler(Looper.getMainLooper());
    protected ActivityResultListener activityResultListener;
    protected BehaviorSubject<ContextLifeCycleEvent> lifecycleSubject = BehaviorSubject.create();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each event is emitted before its super call, so subscribers see it before the platform
        // handles that step.
        lifecycleSubject.onNext(ContextLifeCycleEvent.CREATE);
        super.onCreate(savedInstanceState);
        activity = this;
        ActivityStackManager.getInstance().addActivity(this);
    }

    /**
     * Only one listener is kept: setting another replaces it, and null turns forwarding off.
     */
    public void setOnActivityForResultListener(ActivityResultListener listener) {
        this.activityResultListener = listener;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (activityResultListener != null) {
            activityResultListener.onActivityResultReceived(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onStart() {
        lifecycleSubject.onNext(ContextLifeCycleEvent.START);
        super.onStart();
    }

    @Override
    protected void onResume() {
        lifecycleSubject.onNext(ContextLifeCycleEvent.RESUME);
        super.onResume();
    }

    @Override
    protected void onPause() {
        lifecycleSubject.onNext(ContextLifeCycleEvent.PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycleSubject.onNext(ContextLifeCycleEvent.STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycleSubject.onNext(ContextLifeCycleEvent.DESTROY);
        // DESTROY goes out first, then pending handler work is dropped, then the stack entry is
        // removed, all before super.onDestroy.
        handler.removeCallbacksAndMessages(null);
        ActivityStackManager.getInstance().removeActivityIfPresent(this);
        super.onDestroy();
    }
}
