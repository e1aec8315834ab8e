package com.common.android.library_common.log;

import android.annotation.TargetApi;
import android.util.Log;

import com.common.android.library_common.app.AppContext;

/**
 * Wraps Android's native logger.<br/>
 * Whether logging is enabled is read from the string resource "log_switch".
 */
public class LogUtil {
    // The file name which called logger.
    static String fileName;

    // The method name which called logger.
    static String methodName;

    // The line number of file's which called logger.
    static int lineNumber;

    /**
     * Starts as "false", so logging stays off when the app defines no "log_switch" string.
     */
    private static String logSwitch = "false";//日志开关

    static {
        // Runs once, when the class is first used. AppContext.getContext() must already return a
        // context by then.
        String packageName = AppContext.getContext().getPackageName();
        int string_id = AppContext.getContext().getResources().getIdentifier(
                "log_switch", "string", packageName);
        // getIdentifier returns 0 when no such resource exists, so only a positive id is read.
        if (string_id > 0) {
            logSwitch = AppContext.getContext().getResources().getString(
                    string_id);
        }
    }

    /**
     * The class constructor without parameters.
     */
    private LogUtil() {
        // This utility class is not publicly instantiable
    }

    /**
     * Check if enable application's log.
     *
     * @return is enable application's log.
     */
    public static boolean isEnabled() {
        // Only the exact string "true" turns logging on. "TRUE" or " true" leave it off.
        return logSwitch.equals("true");
    }

    /**
     * Log some error info.<br/>
     * This method does not check isEnabled, errors are always logged.
     *
     * @param tag A string which highlight info, like class name.
     * @param msg The info will be logged.
     */
    public static void error(String tag, String msg) {
        Log.e(tag, formatMessage(msg));
    }

    /**
     * Log some error info.
     *
     * @param msg The error info will be logged.
     */
    public static void logError(String msg) {
        recordCaller(new Throwable().getStackTrace());

        // The caller's source file name becomes the tag.
        LogUtil.error(fileName, msg);
    }

    /**
     * Log some info.
     *
     * @param msg The info will be logged.
     */
    public static void logInfo(String msg) {
        // The stack trace is captured before info checks isEnabled, so this cost is paid even with
        // logging off. The same holds for every logX method.
        recordCaller(new Throwable().getStackTrace());

        LogUtil.info(fileName, msg);
    }

    /**
     * Log some verbose info.<br/>
     *
     * @param msg The info will be logged.
     */
    public static void logVerbose(String msg) {
        recordCaller(new Throwable().getStackTrace());

        LogUtil.verbose(fileName, msg);
    }

    /**
     * Log some warning info.<br/>
     *
     * @param msg The warning info will be logged.
     */
    public static void logWarn(String msg) {
        recordCaller(new Throwable().getStackTrace());

        LogUtil.warn(fileName, msg);
    }

    /**
     * Log some WTF info.<br/>
     *
     * @param msg The WTF info will be logged.
     */
    @TargetApi(8)
    public static void logWtfMessage(String msg) {
        recordCaller(new Throwable().getStackTrace());

        LogUtil.logWtf(fileName, msg);
    }

    /**
     * Format the log, format style is"[" + methodName + ":" + lineNumber + "]"
     * +message".
     *
     * @param msg
     * @return formatted info.
     */
    private static String formatMessage(String msg) {
        StringBuffer sb = new StringBuffer();

        // Example: a call from onCreate at line 42 with "hi" gives "[onCreate:42]hi". The prefix
        // comes from the static caller fields. If error/info/etc. are called directly, it shows
        // whatever the last logX call recorded.
        sb.append("[").append(methodName).append(":").append(lineNumber)
                .append("]").append(msg);

        return sb.toString();
    }

    /**
     * Log some debug info.
     *
     * @param msg The debug info will be logged.
     */
    public static void logDebug(String msg) {
        recordCaller(new Throwable().getStackTrace());

        LogUtil.debug(fileName, msg);
    }

    /**
     * Log some info.
     *
     * @param tag A string which highlight info, like class name.
     * @param msg The info will be logged.
     */
    public static void info(String tag, String msg) {
        if (!isEnabled()) {
            return;
        }

        Log.i(tag, formatMessage(msg));
    }

    /**
     * Log some verbose info.
     *
     * @param tag A string which highlight info, like class name.
     * @param msg The info will be logged.
     */
    public static void verbose(String tag, String msg) {
        if (!isEnabled()) {
            return;
        }

        Log.v(tag, formatMessage(msg));
    }

    /**
     * Log some warning info.
     *
     * @param tag A string which highlight info, like class name.
     * @param msg The warning info will be logged.
     */
    public static void warn(String tag, String msg) {
        if (!isEnabled()) {
            return;
        }

        Log.w(tag, formatMessage(msg));
    }

    /**
     * Log some WTF info.
     *
     * @param tag A string which highlight info, like class name.
     * @param msg The WTFinfo will be logged.
     */
    @TargetApi(8)
    public static void logWtf(String tag, String msg) {
        if (!isEnabled()) {
            return;
        }

        Log.wtf(tag, formatMessage(msg));
    }

    /**
     * Recordes the caller's information , it is a time-consuming operations.
     *
     * @param steArray
     */
    private static void recordCaller(StackTraceElement[] steArray) {
        // Index 0 is the logX method that created the Throwable, and index 1 is its caller. The
        // Throwable must be created directly inside that method. One more helper in between would
        // shift this by one frame.
        fileName = steArray[1].getFileName();
        methodName = steArray[1].getMethodName();
        lineNumber = steArray[1].getLineNumber();
    }

    /**
     * Log some debug info.
     *
     * @param tag A string which highlight info, like class name.
     * @param msg The debug info will be logged.
     */
    public static void debug(String tag, String msg) {
        if (!isEnabled()) {
            return;
        }

        Log.d(tag, formatMessage(msg));
    }

}
