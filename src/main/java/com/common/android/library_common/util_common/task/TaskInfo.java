/*
 * Task record that adds a label to the inherited id.
 */
package com.common.android.library_common.util_common.task;

import java.util.UUID;

public class TaskInfo extends TaskBase {
    /**
     * Computed once when the class loads, from a random UUID's hash. It is the same for every
     * instance in a process and changes between runs.
     */
    public static final int UNIQUE_ID = UUID.randomUUID().hashCode();

    public String label;

    /**
     * The label stays null until it is assigned directly.
     */
    public TaskInfo(int taskId) {
        this.taskId = taskId;
    }
}
