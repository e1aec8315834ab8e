/*
 * EventBus event that HttpObserver posts when the server reports a token problem; the task id
 * tells receivers which case occurred.
 */
package com.common.android.library_common.http.bean;

import com.common.android.library_common.util_common.task.TaskBase;

import java.util.UUID;

public class ET_TokenLogic extends TaskBase {
    /**
     * Ids are random hash codes made when the class loads, so they change between runs and should
     * only be compared through these constants.
     */
    public static final int TASKID_TOKEN_LESS = UUID.randomUUID().hashCode();

    public static final int TASKID_TOKEN_INVALIDE = UUID.randomUUID().hashCode();
    //网络不通
    public static final int TASKID_NETWORK_INVALIDE = UUID.randomUUID().hashCode();

    private String errorDesc = "";

    public ET_TokenLogic(int taskId) {
        this.taskId = taskId;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }
}
