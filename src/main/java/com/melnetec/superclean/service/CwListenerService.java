/*
 * Notification listener that logs every posted or removed status-bar notification through
 * DebugTrace. Each log holds the package, key, post time, ticker, title and text. Once connected
 * it stores itself in a static field, which getInstance returns and which cancelAll uses to clear
 * all notifications.
 */
package com.melnetec.superclean.service;

import android.app.Notification;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.common.android.library_common.util_common.DebugTrace;

public class CwListenerService extends NotificationListenerService {
    /**
     * Null until onListenerConnected runs; nothing in this class sets it back to null.
     */
    private static CwListenerService instance;

    private void logNotification(StatusBarNotification sbn) {
        if (sbn == null) return;

        // A null notification is skipped without logging; missing Notification or extras only
        // shorten the logged text.
        StringBuffer info = new StringBuffer();
        info.append("pkgName = " + sbn.getPackageName() + "\n");
        info.append("key = " + sbn.getKey() + "\n");
        info.append("postTime = " + sbn.getPostTime() + "\n");
        Notification notification = sbn.getNotification();
        if (notification != null) {
            info.append("tickerText = " + notification.tickerText + "\n");
            Bundle bundle = notification.extras;
            if (bundle != null) {
                info.append("bundle.title = " + bundle.getString(Notification.EXTRA_TITLE) + "\n");
                info.append("bundle.text = " + bundle.getString(Notification.EXTRA_TEXT) + "\n");
            }
        }
        DebugTrace.log("通知信息 = " + info);
    }

    public static CwListenerService getInstance() {
        return instance;
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        DebugTrace.log("onListenerConnected");
        instance = this;
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        super.onNotificationPosted(sbn);
        DebugTrace.log("onNotificationPosted");
        logNotification(sbn);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        super.onNotificationRemoved(sbn);
        DebugTrace.log("onNotificationRemoved");
        logNotification(sbn);
    }

    /**
     * Works through the static instance, so before the listener connects it does nothing.
     */
    public void cancelAll() {
        if (null != instance) instance.cancelAllNotifications();
    }
}
