/*
 * Event task carrying only the int id given to its constructor.
 */
package com.melnetec.superclean.bean.eventtypes;

import com.common.android.library_common.util_common.task.TaskBase;

public class OnFullVideoAdCloseEvent extends TaskBase {
    public OnFullVideoAdCloseEvent(int id) {
        this.taskId = id;
    }
}
