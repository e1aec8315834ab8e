/*
 * Creates tagged loggers that write to the Android log only when their tag is loggable at DEBUG
 * level. Each message has its `{}` placeholders filled by MessageFormatter. It is then prefixed
 * with the current thread id and the simple class and method name of the first stack frame outside
 * the logger class, giving lines such as "[12] MainActivity.onCreate: text". Callers may pass the
 * class name of a wrapper they log through, so that the wrapper's frames are skipped when the
 * caller is found.
 */
package com.qb.report.base.logging;

import android.util.Log;

/**
 * 日志
 *
 */
public class LogFactory {

    /**
     * Default class whose frames are skipped when finding the caller; it is kept when getLogger is
     * given a null or empty class name.
     */
    private static final String loggerClassName = LogFactory.TagLogger.class.getName();

    /**
     * The second argument shadows the static field and becomes the class skipped in caller lookup,
     * but only if it is non-empty.
     */
    public static Logger getLogger(String tag, String loggerClassName) {
        TagLogger tagLogger=new TagLogger();
        tagLogger.setTag(tag);
        tagLogger.setLoggerClass(loggerClassName);
        return tagLogger;
    }

    public interface Logger {

        void error(String format, Object... args);

        void info(String format, Object... args);

        void error(Throwable throwable, String format, Object... args);

        boolean isEnabled();
    }

    public static final class TagLogger implements Logger {

        private String loggerClass = loggerClassName;
        private String tag = "Logs";
        /**
         * Computed here for the default tag and recomputed in setTag, so whether a logger writes
         * anything depends on the tag it ends up with.
         */
        private boolean enabled = Log.isLoggable(tag, Log.DEBUG);

        private String buildMessage(String format, Object... args) {
            if (!MessageFormatter.isEmpty(args)) {
                format = MessageFormatter.format(format, args);
            }

            // The Throwable is created inside buildMessage, so frame 0 is this method and frame 1
            // is the public error or info method that called it.
            StackTraceElement[] stackTraceElements = new Throwable().fillInStackTrace().getStackTrace();

            String caller = "<unknown>";
            // Walk up the stack looking for the first caller outside of this logger.
            // It will be at least two frames up, so start there.
            for (int i = 2; i < stackTraceElements.length; i++) {
                if (!stackTraceElements[i].getClassName().equals(loggerClass)) {
                    String callingClass = stackTraceElements[i].getClassName();
                    // Both cuts keep only the simple name, so com.a.Outer$Inner becomes
                    // Outer$Inner and then Inner. Without a '.' or '$', lastIndexOf returns -1 and
                    // the whole name is kept.
                    callingClass = callingClass.substring(callingClass.lastIndexOf('.') + 1);
                    callingClass = callingClass.substring(callingClass.lastIndexOf('$') + 1);

                    caller = callingClass + "." + stackTraceElements[i].getMethodName();
                    break;
                }
            }
            return new StringBuilder().append('[')
                    .append(Thread.currentThread().getId())
                    .append("] ").append(caller).append(": ")
                    .append(format).toString();
        }

        public void setLoggerClass(String loggerClass) {
            if (!MessageFormatter.isEmpty(loggerClass)) {
                this.loggerClass = loggerClass;
            }
        }

        public void setTag(String tag) {
            this.tag = tag;
            this.enabled = Log.isLoggable(tag, Log.DEBUG);
        }

        @Override
        public boolean isEnabled() {
            return enabled;
        }

        @Override
        public void error(String format, Object... args) {
            if (enabled) {
                Log.e(tag, buildMessage(format, args));
            }
        }

        @Override
        public void info(String format, Object... args) {
            if (enabled) {
                Log.i(tag, buildMessage(format, args));
            }
        }

        @Override
        public void error(Throwable thr, String format, Object... args) {
            if (enabled) {
                Log.e(tag, buildMessage(format, args), thr);
            }
        }
    }
}
