/*
 * Event task keyed by an int taskId, with ids drawn from two groups of constants.
 */
package com.melnetec.superclean.bean.eventtypes;

import com.common.android.library_common.util_common.task.TaskBase;

import java.util.UUID;

public class ET_Clean extends TaskBase {
    /**
     * Random hashes computed once at class load: stable within a run, different in the next, so
     * they must never be persisted.
     */
    static final public int TASKID_REFRESH = UUID.randomUUID().hashCode();
    static final public int TASKID_CLOSE_MENU = UUID.randomUUID().hashCode();
    static final public int TASKID_SHOW_CLEAN_BTN = UUID.randomUUID().hashCode();
    static final public int TASKID_REFRESH_SELECT_SIZE = UUID.randomUUID().hashCode();

    /**
     * Fixed codes 600 to 609, with 603 not defined; unlike the TASKID values these stay the same
     * across runs.
     */
    static final public int EVENT_BATTERY = 600;//耗电排行加载完成
    static final public int EVENT_TEMPERATURE = 601;//手机降温
    static final public int EVENT_PHONE_BOOST = 602;//手机加速
    static final public int EVENT_PHONE_CLEAN_SUCCESS = 604;//手机清理完成
    static final public int EVENT_RED_PACKET = 605;//红包加载完成
    static final public int EVENT_NET_SPEED = 606;//流量碎片加载完成
    static final public int EVENT_WE_CHAT_DELETE = 607;//微信清理完成
    static final public int EVENT_WE_CHAT_CLEAN_SCAN_CHANGE = 608;//微信清理切换状态
    static final public int EVENT_FLOAT_PERMISSION = 609;//悬浮球开关完成


    public ET_Clean(int id) {
        this.taskId = id;
    }
}
