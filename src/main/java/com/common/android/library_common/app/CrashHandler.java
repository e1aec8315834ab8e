/*
 * Installs itself as the process-wide default uncaught exception handler, writes each crash's
 * stack trace through Logger, and then hands the crash on to the handler that was installed before
 * it. init must run once, early, before any crash is expected, because it captures the previous
 * handler that uncaughtException passes the crash to.
 */
package com.common.android.library_common.app;

import android.content.Context;

import com.common.android.library_common.log.Logger;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * @Description 全局捕捉异常
 */

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking and always returns the
     * same object.
     */
    private static CrashHandler INSTANCE = new CrashHandler();
    //  程序的 Context 对象
    private Context context;
    // 系统默认的 UncaughtException 处理类
    private Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * 保证只有一个 CrashHandler 实例
     */
    private CrashHandler() {

    }

    /**
     * 获取 CrashHandler 实例 ,单例模式
     */
    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * 捕获异常回调接口，保存异常日志
     */
    @Override
    public void uncaughtException(Thread t, Throwable e) {
        e.printStackTrace();
        // Logging happens before delegation because, as the existing comment notes, the previous
        // handler ends the program.
        saveCrashLog(e);
        // 交给系统默认的异常处理器结束程序
        defaultHandler.uncaughtException(t, e);
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        this.context = context;
        // The previous default must be read before setDefaultUncaughtExceptionHandler replaces it
        // with this instance.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 保存异常日志
     */
    private void saveCrashLog(Throwable throwable) {
        StringBuffer sb = new StringBuffer();
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        throwable.printStackTrace(printWriter);
        Throwable cause = throwable.getCause();
        // Walks the cause chain and prints each cause's trace after the top-level trace, stopping
        // when getCause returns null.
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        // Closing the PrintWriter flushes it, so writer.toString holds the complete text.
        printWriter.close();
        String result = writer.toString();
        sb.append(result);

        Logger.log("+++++++++++++++++++++++++++++++++++++++++++++++++++++\n" +
                sb.toString()
        );
    }
}
