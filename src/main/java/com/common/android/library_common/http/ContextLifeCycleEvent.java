/*
 * Lifecycle stages a request can be bound to, from CREATE through DESTROY.
 */
package com.common.android.library_common.http;

public enum ContextLifeCycleEvent {
    CREATE,
    START,
    RESUME,
    PAUSE,
    STOP,
    DESTROY
}
