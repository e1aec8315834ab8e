/*
 * Static logging facade over one shared logger named after this class, so its own frames are
 * skipped when the caller is found. d logs at info level; w and e both log at error level.
 */
package com.qb.adsdk.filter;

public class QBAdLog {
    public static LoggerFactory.Logger log = LoggerFactory.createLogger("", QBAdLog.class.getName());

    public static void d(String msg, Object... obj) {
        log.logInfo(msg, obj);
    }

    public static void e(String msg, Object... obj) {
        log.logError(msg, obj);
    }

    public static void e(Throwable t, String msg, Object... obj) {
        log.logException(t, msg, obj);
    }

    public static void w(String msg, Object... obj) {
        log.logError(msg, obj);
    }

    public static boolean isDebug() {
        return log.isDebugEnabled();
    }
}
