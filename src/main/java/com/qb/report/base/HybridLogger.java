/*
 * Static facade over one shared logger tagged "QBReport". info logs at info level, while debug and
 * trace both log at error level. isEnabled lets callers such as the send callback setup skip
 * logging work.
 */
package com.qb.report.base;

import com.qb.report.base.logging.LogFactory;

public class HybridLogger {
    public static LogFactory.Logger logger = LogFactory.getLogger("QBReport", HybridLogger.class.getName());

    public static void info(String msg, Object... args) {
        logger.info(msg, args);
    }
    public static void debug(String msg, Object... args) {
        logger.error(msg, args);
    }
    public static void trace(String msg, Object... args) {
        logger.error(msg, args);
    }

    public static boolean isEnabled() {
        return logger.isEnabled();
    }

    public static void error(Throwable e, String msg, Object... args) {
        logger.error(e,msg, args);
    }
}
