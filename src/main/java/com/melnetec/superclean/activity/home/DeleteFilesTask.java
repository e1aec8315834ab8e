/*
 * Deletes the fragment's file list on a worker thread and sums the files' declared sizes. It then
 * posts StartProgressRunnable to the UI thread with that total, which starts the progress
 * animation.
 */
package com.melnetec.superclean.activity.home;

import android.text.TextUtils;

import com.melnetec.superclean.bean.FileItem;
import com.melnetec.superclean.utils.FileCopyUtils;

import java.util.ArrayList;

class DeleteFilesTask implements Runnable {
    final FG_CleanRublishing rublishing;

    DeleteFilesTask(FG_CleanRublishing rublishing) {
        this.rublishing = rublishing;
    }

    @Override
    public void run() {
        // If the host activity is finishing or gone, nothing is deleted and no progress animation
        // ever starts.
        if (rublishing.isAlive()) {
            long totalSize = 0L;
            // Null when the fragment was built with createArgs, so the total stays 0.
            ArrayList<FileItem> fileItems = rublishing.fileItems;
            if (fileItems != null) {
                for (FileItem file : fileItems) {
                    FileCopyUtils.deleteFile(rublishing.getActivity(), file.mFileId, file.mFilePath);
                    if (!TextUtils.isEmpty(file.mFileSize)) {
                        try {
                            // Empty or unparsable sizes add nothing, so "100", "abc" and "" total
                            // 100.
                            totalSize += Long.parseLong(file.mFileSize);
                        } catch (Exception e) {
                        }
                    }
                }
            }
            if (rublishing.getActivity() != null) {
                rublishing.getActivity().runOnUiThread(new StartProgressRunnable(this, totalSize));
            }
        }
    }
}
