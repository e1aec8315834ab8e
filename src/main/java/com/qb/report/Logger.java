/*
 * Static front over one LogFactory logger tagged QBReport. debug and d both write at info level;
 * warn and both error forms write at error level; isDebug reports whether that logger is enabled.
 */
package com.qb.report;

import com.qb.report.base.logging.LogFactory;

/**
 * SDK 日志，"{}" 占位；只在 `adb shell setprop log.tag.QBReport DEBUG` 时输出。
 */
public class Logger {
    private static final LogFactory.Logger LOG = LogFactory.getLogger("QBReport", Logger.class.getName());

    public static boolean isDebug() {
        return LOG.isEnabled();
    }

    public static void debug(String format, Object... args) {
        LOG.info(format, args);
    }

    public static void d(String format, Object... args) {
        LOG.info(format, args);
    }

    public static void warn(String msg) {
        LOG.error(msg);
    }

    public static void error(Throwable e, String format, Object... args) {
        LOG.error(e, format, args);
    }

    public static void e(Throwable e, String msg) {
        LOG.error(e, msg);
    }
}
