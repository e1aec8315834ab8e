/*
 * Event task keyed by an int id; TASKID_READ_WEIXIN_CACHE is a random hash, stable only within one
 * process run.
 */
package com.melnetec.superclean.bean.eventtypes;

import com.common.android.library_common.util_common.task.TaskBase;

import java.util.UUID;

public class ET_HomePageDataSpecailLogic extends TaskBase {
    static final public int TASKID_READ_WEIXIN_CACHE = UUID.randomUUID().hashCode();


    public ET_HomePageDataSpecailLogic(int id) {
        this.taskId = id;
    }
}
