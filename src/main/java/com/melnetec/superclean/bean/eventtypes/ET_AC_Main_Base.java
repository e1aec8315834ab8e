/*
 * Event task keyed by an int id; its id constant is a random hash, fixed per process run.
 */
package com.melnetec.superclean.bean.eventtypes;

import com.common.android.library_common.util_common.task.TaskBase;

import java.util.UUID;

public class ET_AC_Main_Base extends TaskBase {
    static final public int TASKID_REFRESH_DEVICE = UUID.randomUUID().hashCode();


    public ET_AC_Main_Base(int id) {
        this.taskId = id;
    }
}
