/*
 * Base type holding a public integer task id for subclasses to set.
 */
package com.common.android.library_common.util_common.task;

public class TaskBase {
    public int taskId;
}
