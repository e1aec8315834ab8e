/*
 * Event task keyed by an int id; its one id is a random hash fixed per run.
 */
package com.melnetec.superclean.bean.eventtypes;

import com.common.android.library_common.util_common.task.TaskBase;

import java.util.UUID;

public class ET_LaunchLogic extends TaskBase {
    static final public int TASKID_FINISH_PAGE = UUID.randomUUID().hashCode();


    public ET_LaunchLogic(int id) {
        this.taskId = id;
    }
}
