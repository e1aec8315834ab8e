/*
 * A single cancel hook; the implementer defines what stops.
 */
package com.melnetec.superclean.upgrade;

/**
 * 取消正在进行的下载（网络断开时由 NotificationService 调用）
 */
public interface DownloadCanceller {
    void cancel();
}
