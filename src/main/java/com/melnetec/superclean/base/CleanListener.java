/*
 * Receives progress, a success flag with count, and a finish signal.
 */
package com.melnetec.superclean.base;

public interface CleanListener {
    void onFinish();

    void onResult(boolean cleanOk, int count);

    void onProgress(int progress, boolean indeterminate);
}
