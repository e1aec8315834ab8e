/*
 * Builds debug-gated loggers on top of android.util.Log. createLogger makes an AndroidLogger and
 * sets its tag, which re-reads whether that tag is loggable at DEBUG. It also sets its logger
 * name, which is used to skip wrapper frames when finding the caller. Every log call does nothing
 * unless that check passed; otherwise it formats the arguments through MessageFormatter and
 * prefixes the thread id and the calling Class.method.
 */
package com.qb.adsdk.filter;

import android.util.Log;

public class LoggerFactory {

    /**
     * Default logger name; it is kept when createLogger gets a null or empty class name, because
     * setLoggerName ignores those.
     */
    private static final String ownClassName = AndroidLogger.class.getName();

    public static Logger createLogger(String tag, String className) {
        AndroidLogger android = new AndroidLogger();
        android.setTag(tag);
        android.setLoggerName(className);
        return android;
    }

    public interface Logger {

        boolean isDebugEnabled();

        void logError(String string, Object... objects);

        void logInfo(String string, Object... objects);

        void logException(Throwable throwable, String string, Object... objects);

    }

    public static final class AndroidLogger implements Logger {
        private String loggerName = ownClassName;
        private String tag = "Logs";
        /**
         * This is evaluated once for the default tag and again in setTag, so the flag always
         * matches the current tag. A later change to the system log level is not seen until setTag
         * runs again.
         */
        private boolean loggable = Log.isLoggable(tag, Log.DEBUG);

        public void setLoggerName(String loggerName) {
            if (!MessageFormatter.isEmptyString(loggerName)) {
                this.loggerName = loggerName;
            }
        }
        public void setTag(String tag) {
            this.tag = tag;
            loggable = Log.isLoggable(tag, Log.DEBUG);
        }

        @Override
        public boolean isDebugEnabled() {
            return loggable;
        }

        @Override
        public void logError(String string, Object... objects) {
            if (loggable) {
                string = buildMessage(string, objects);
                Log.e(tag, string);
            }
        }

        @Override
        public void logInfo(String string, Object... objects) {
            if (loggable) {
                string = buildMessage(string, objects);
                Log.i(tag, string);
            }
        }

        @Override
        public void logException(Throwable t, String string, Object... objects) {
            if (loggable) {
                string = buildMessage(string, objects);
                Log.e(tag, string, t);
            }
        }

        /**
         * Formats first and then tags the result with thread and caller. The caller search depends
         * on being called directly from a log method.
         */
        private String buildMessage(String msg, Object... objects) {

            // check array and format the message
            if (!MessageFormatter.isEmptyArray(objects)) {
                msg = MessageFormatter.format(msg, objects);
            }

            // find the caller method
            String caller = "<unknown>";
            StackTraceElement[] trace = new Throwable().fillInStackTrace().getStackTrace();
            // Index 0 is this method and index 1 is the log method, so the search starts at 2.
            // Frames of loggerName's class, such as QBAdLog.d, are also skipped, so the first
            // other class is the real caller; if none is found, "<unknown>" stays.
            for (int i = 2; i < trace.length; i++) {
                if (trace[i].getClassName().equals(loggerName)) {
                    continue;
                }
                caller = trace[i].getClassName();
                // The package and then the outer class are stripped. For example,
                // com.a.Outer$Inner in method run gives Inner.run; a name with no '.' or '$' is
                // kept whole, since -1 + 1 is 0.
                caller = caller.substring(caller.lastIndexOf('.') + 1);
                caller = caller.substring(caller.lastIndexOf('$') + 1);
                caller += "." + trace[i].getMethodName();
                break;
            }

            // fill the message
            StringBuilder resultMsg = new StringBuilder();
            // The result looks like "[12] Inner.run: message".
            resultMsg.append("[").append(Thread.currentThread().getId()).append("] ");
            resultMsg.append(caller).append(": ");
            resultMsg.append(msg);
            return resultMsg.toString();
        }

    }

}
