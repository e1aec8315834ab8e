/*
 * Event task whose two ids are random per-run hashes; the public int fields carry size, progress
 * and result values set after construction.
 */
package com.melnetec.superclean.bean.eventtypes;

import com.common.android.library_common.util_common.task.TaskBase;

import java.util.UUID;

public class ET_Update extends TaskBase {
    static final public int TASKID_REFRESH = UUID.randomUUID().hashCode();
    static final public int TASKID_DOWNLOAD_REFRESH = UUID.randomUUID().hashCode();

    public int fileTotalSize;
    public int progress;
    public int result;

    public ET_Update(int id) {
        this.taskId = id;
    }
}
