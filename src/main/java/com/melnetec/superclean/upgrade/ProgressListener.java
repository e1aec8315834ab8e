/*
 * Declares a single callback that receives an int progress value.
 */
package com.melnetec.superclean.upgrade;

public interface ProgressListener {
    public void onProgress(int progress);
}
