/*
 * Keeps a process-wide stack of open activities so code can finish some or all of them, check the
 * top one, or exit the app. The stack is a static field created lazily by addActivity or
 * pushActivity. Several other methods use it without a null check, so one of those two must run
 * first. Static helpers query running tasks through ActivityManager, bring a task to the front, or
 * go to the home screen.
 */
package com.common.android.library_common.util_common;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.common.android.library_common.log.LogUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Stack;

/**
 * @Class activity堆栈管理
 **/
public class ActivityStackManager {
    private static final String TAG = "a";
    private static ActivityStackManager instance = null;
    /**
     * Static, so it is shared no matter which instance is used; it is null until the first add or
     * push.
     */
    private static Stack<Activity> activityStack;

    private ActivityStackManager() {
    }

    /**
     * Lazily creates the single manager object.
     */
    public static ActivityStackManager getInstance() {
        if (instance == null) {
            instance = new ActivityStackManager();
        }
        return instance;
    }

    /**
     * 添加activity到堆栈
     *
     * @param activity
     */
    public synchronized Activity addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        activityStack.add(activity);
        LogUtil.logDebug("activityStack size---->" + activityStack.size());
        return activity;
    }

    /**
     * The index counts from the bottom, with 0 being the first activity added.
     */
    public synchronized Activity removeActivityAt(int index) {
        return activityStack.remove(index);
    }

    public Stack<Activity> getActivityStack() {
        return activityStack;
    }

    /**
     * Finishes every non-null activity except the given one, compared by identity. After each
     * removal i is decremented so the element shifted into slot i is checked next; for example,
     * with stack [A, B, keep], A is removed at i=0 and B is then checked at i=0 again.
     */
    public void finishNonActivities(Activity activity) {
        if (activityStack == null) {
            return;
        }
        for (int i = 0; i < activityStack.size(); i++) {
            Activity mActivity = activityStack.get(i);
            if (mActivity != null && mActivity != activity) {
                mActivity.finish();
                removeActivityIfPresent(mActivity);
                i--;
            }
        }
    }

    /**
     * 从堆栈中移除
     */
    public synchronized Activity popActivity() {
        // Throws EmptyStackException when the stack is empty.
        return activityStack.pop();
    }

    public synchronized Activity pushActivity(Activity item) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        Activity item2 = activityStack.push(item);
        LogUtil.logDebug("push size--->" + activityStack.size());
        return item2;
    }

    /**
     * 移除当前activity
     *
     * @param mActivity
     */
    public void removeActivity(Activity mActivity) {
        if (mActivity != null) {
            // Removes the first equal entry without finishing the activity.
            activityStack.remove(mActivity);
        }
    }

    public synchronized int getActivityPosition(Activity item) {
        // Stack.search gives a 1-based distance from the top: 1 for the top activity and -1 when
        // the activity is absent.
        return activityStack.search(item);
    }

    public synchronized boolean containsActivity(Activity item) {
        return activityStack.contains(item);
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            // The activity is finished even if it was not in the stack.
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * 是否为堆栈顶部的activity
     *
     * @param activity
     */
    public boolean isTopActivity(Activity activity) {
        boolean result = false;
        if (activity != null) {
            // peek throws EmptyStackException on an empty stack.
            Activity current = activityStack.peek();
            if (activity == current) {
                result = true;
            }
        }
        LogUtil.logVerbose(" isTopActivity -- " + activity.toString() + " -- is" + result);

        return result;
    }

    /**
     * 退出所有activity
     */
    public void finishAllActivities() {
        try {
            // Walks from the top index down to 0, finishing each entry. Removing the top entry
            // leaves the lower indexes valid; for example, a size of 3 finishes indexes 2, 1 and
            // 0.
            int index = getStackSize() - 1;
            while (index >= 0) {
                LogUtil.logDebug("  ???? size-->" + getStackSize());
                if (activityStack.get(index) != null) {
                    LogUtil.logDebug(" finish activityStack " + index + ":-->"
                            + activityStack.get(index).getClass().getName());
                    finishActivity(activityStack.get(index));
                } else {
                    LogUtil.logDebug(" finish activityStack  null " + index + ":-->"
                            + activityStack.get(index).getClass().getName());
                }
                index--;
            }
        } catch (Exception e) {
            // Any failure stops the walk, but the clear below still runs.
            e.printStackTrace();
        }

        LogUtil.logDebug("  ???? size-->" + getStackSize());
        // Empties the stack even if the loop stopped early.
        activityStack.clear();
    }

    public synchronized boolean removeActivityIfPresent(Activity item) {
        return activityStack.remove(item);
    }

    public boolean isStackEmpty() {
        return activityStack.empty();
    }

    public synchronized int getStackSize() {
        return activityStack.size();
    }

    public synchronized boolean removeActivities(Collection<Activity> item) {
        return activityStack.removeAll((Collection<?>) item);
    }

    public synchronized Activity peekTopActivity() {
        return activityStack.peek();
    }

    public synchronized Activity getActivity(int location){
        return activityStack.get(location);
    }

    /**
     * 移除指定类的所有activity
     *
     * @param cls
     */
    public void finishActivitiesOfClass(Class<?> cls) {
        if (activityStack != null) {
            // 遍历副本，避免遍历时修改堆栈
            for (Activity a : new ArrayList<Activity>(activityStack)) {
                // Matches the exact class only, so subclasses are not finished.
                if (a.getClass().equals(cls)) {
                    activityStack.remove(a);
                    finishActivity(a);
                }
            }
        }
    }

    public static void logRunningTasks(Context mContext) {
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        int MAX_NUM = 30;
        // Asks for at most 30 running tasks.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(MAX_NUM);
        for (int i = 0; i < runningTaskInfos.size(); i++) {
            LogUtil.logDebug(
                    "runInfo:--->" + runningTaskInfos.get(i).baseActivity.getClassName());
        }
    }

    // 应用程序退出
    public void exitApp(Boolean isAlwaysRun) {
        // With isAlwaysRun false the process exits through System.exit after the activities are
        // finished, whether or not that threw; with true the activities are only finished.
        try {
            finishAllActivities();
        } catch (Exception e) {
            if (!isAlwaysRun)
                System.exit(0);
        } finally {
            // 注意，如果您有后台程序运行，请不要支持此句子
            if (!isAlwaysRun)
                System.exit(0);
        }
    }

    /**
     * 查找当前运行中的task
     *
     * @param mContext
     * @param className: 类名
     */
    public static ActivityManager.RunningTaskInfo findRunningTask(Context mContext, String className) {
        // Returns the first of up to 30 running tasks whose base activity class name equals
        // className, or null; the names checked before a match are logged.
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        int MAX_NUM = 30;
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(MAX_NUM);
        ActivityManager.RunningTaskInfo runInfo;
        for (int i = 0; i < runningTaskInfos.size(); i++) {
            runInfo = runningTaskInfos.get(i);
            if (runInfo.baseActivity.getClassName().equals(className)) {
                return runInfo;
            }
            LogUtil.logDebug("runInfo:--->" + runningTaskInfos.get(i).baseActivity.getClassName());
        }

        return null;
    }

    public static void moveTaskToFront(Context mContext, int mTaskId) {
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // MOVE_TASK_WITH_HOME also moves the home activity so that it sits behind the task brought
        // to the front.
        am.moveTaskToFront(mTaskId, ActivityManager.MOVE_TASK_WITH_HOME);
    }

    public static void goToHome(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // The process ends right after the home intent is started.
        System.exit(0);
    }

}
