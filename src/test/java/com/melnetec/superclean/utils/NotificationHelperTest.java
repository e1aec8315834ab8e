/*
 * Checks that NotificationHelper posts a notification with the given title and text, and with a
 * content intent for the given activity. It also checks that clearNotifications removes it, and
 * that nothing is posted once the new-message reminder preference is off. The shadow notification
 * manager counts what is active after each call.
 */
package com.melnetec.superclean.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.notification.NotificationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {

    @Test
    public void showNotificationPostsTitleTextAndIntentUnlessTheUserTurnedMessagesOff() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // getInstance returns the helper shared by the process, so the calls below act on one
        // instance.
        NotificationHelper helper = NotificationHelper.getInstance(app);

        helper.showNotification(NotificationHelper.sessionTag, "新消息", "您有一条新消息", new Intent(app, NotificationActivity.class));
        assertEquals(1, notifications.size());
        Notification posted = notifications.getAllNotifications().get(0);
        View view = posted.contentView.apply(app, new FrameLayout(app));
        assertEquals("新消息", ((TextView) view.findViewById(R.id.notification_title)).getText().toString());
        assertEquals("您有一条新消息", ((TextView) view.findViewById(R.id.notification_text)).getText().toString());
        // The pending intent's saved intent shows which activity a tap on the notification opens.
        Intent opened = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(NotificationActivity.class.getName(), opened.getComponent().getClassName());

        // clearNotifications cancels what was posted, leaving the manager empty.
        helper.clearNotifications();
        assertEquals(0, notifications.size());

        // 用户关闭了新消息提醒
        app.getSharedPreferences("sugarBean", 0).edit().putBoolean("newMessage_remind", false).commit();
        // commit() above writes the reminder flag synchronously, so this call already sees it off
        // and posts nothing.
        helper.showNotification(NotificationHelper.sessionTag, "新消息", "您有一条新消息", new Intent(app, NotificationActivity.class));
        assertEquals(0, notifications.size());
    }
}
