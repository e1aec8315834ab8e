/*
 * Posts custom-layout notifications through one lazily created shared instance. It keeps the ids
 * of those posted under the per-process sessionTag so they can be cancelled together later.
 * showNotification reads switches from the "sugarBean" preferences and builds a channel-based
 * notification on Android O and later, or a legacy one before that. It then attaches a RemoteViews
 * body and a distinct PendingIntent and posts the notification. Static helpers ask ActivityManager
 * whether the app's process is foreground or whether its package owns the newest task.
 */
package com.melnetec.superclean.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.common.android.library_common.log.LogUtil;
import com.melnetec.superclean.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class NotificationHelper {
	/**
	 * Random on each class load, so every process run gets a new tag; only notifications posted
	 * with exactly this tag have their ids kept for cancelNotifications.
	 */
	public static final String sessionTag = UUID.randomUUID().toString();
	private static NotificationHelper instance;
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat timeFormat;
	private NotificationManager notificationManager;
	private List<Integer> notificationIds = null;
	private Context context;

	private NotificationHelper(Context context) {
		this.context = context;
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationIds = new ArrayList<Integer>();
		timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
	}

	/**
	 * The context of the first call is stored and used for the life of the instance; contexts
	 * passed to later calls are ignored.
	 */
	public static NotificationHelper getInstance(Context context) {
		if (instance == null) {
			synchronized (NotificationHelper.class) {
				if (instance == null) {
					instance = new NotificationHelper(context);
				}
			}
		}
		return instance;
	}

	/**
	 * 判断程序是否在后台运行
	 */
	public static boolean isAppInBackground(Context context) {
		try {
			ActivityManager am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<RunningAppProcessInfo> infos = am.getRunningAppProcesses();
			if (infos != null) {
				for (RunningAppProcessInfo info : infos) {

					// Only the first entry whose process name equals the package name decides; a
					// null list, no match or any exception gives false, and any importance other
					// than IMPORTANCE_FOREGROUND counts as background.
					if (info.processName.equals(context.getPackageName())) {
						LogUtil.info(
								context.getPackageName(),
								"此appimportace =" + info.importance
										+ ",context.getClass().getName()="
										+ context.getClass().getName());
						if (info.importance != RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
							LogUtil.info(context.getPackageName(), "处于后台"
									+ info.processName);
							return true;
						} else {
							LogUtil.info(context.getPackageName(), "处于前台"
									+ info.processName);
							return false;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public void clearNotifications() {
		cancelNotifications(sessionTag);
	}

	/**
	 * 判断程序是否在栈顶
	 */
	public static boolean isAppOnTop(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for at most one task, the most recent, and compares its top activity's package with
		// this app's; an empty list gives false.
		List<RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks.size() > 0) {
			return TextUtils.equals(context.getPackageName(), tasks.get(0).topActivity
					.getPackageName());
		}
		return false;
	}
	/**
	 * Registers a channel under the given id; showNotification calls this before every post,
	 * always with the same "push" id and IMPORTANCE_HIGH.
	 */
	@TargetApi(Build.VERSION_CODES.O)
	private void createChannel(String channelId,String channelName,int importance){
		@SuppressLint("WrongConstant") NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
		NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.createNotificationChannel(channel);

	}

	@TargetApi(5)
	public void showNotification(String tag, String title, String text,
			Intent intent) {
		// Each switch is read from the "sugarBean" preferences and defaults to true when unset, so
		// nothing is suppressed until a key is written as false.
		if (!context.getSharedPreferences("sugarBean", Context.MODE_PRIVATE).getBoolean("newMessage_remind", true)) {
			// 判断是否开启Notification
			return;
		}
		if (!context.getSharedPreferences("sugarBean", Context.MODE_PRIVATE).getBoolean("newMessage_exit", true)) {
			// 判断是否开启Notification
			return;
		}
		if (!context.getSharedPreferences("sugarBean", Context.MODE_PRIVATE).getBoolean("newMessage_exit", true)) {
			// 判断是否开启Notification
			return;
		}
		Notification notification;
		// O and later need a channel id on the builder; the legacy constructor instead carries the
		// app name plus a fixed suffix as ticker text.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			String channelId = "push";
			String channelName = "push";
			int importance = NotificationManager.IMPORTANCE_HIGH;
			createChannel(channelId, channelName, importance);
			android.app.Notification.Builder builder = new android.app.Notification.Builder(context, channelId);
			builder.setSmallIcon(R.drawable.app_icon)
					//小图标
					.setWhen(System.currentTimeMillis())
					//发送时间
					.setAutoCancel(true)
					//打开程序后图标消失
					.setOnlyAlertOnce(true);

			notification = builder.build();
		} else {
			notification = new Notification(R.drawable.app_icon,
					context.getResources().getString(R.string.app_name) + "下载中...",
					System.currentTimeMillis());
		}

		// Sound and vibration are ORed into defaults independently, so either, both or neither may
		// apply.
		if (context.getSharedPreferences("sugarBean", Context.MODE_PRIVATE).getBoolean("newMessage_sound", true)) {
			notification.defaults |= Notification.DEFAULT_SOUND;
		}
		if (context.getSharedPreferences("sugarBean", Context.MODE_PRIVATE).getBoolean("newMessage_vibration", true)) {
			notification.defaults |= Notification.DEFAULT_VIBRATE;
		}

		RemoteViews views = new RemoteViews(context.getPackageName(),
				R.layout.notification_view);
		views.setImageViewResource(R.id.notification_large_icon,
				R.drawable.app_icon);
		views.setTextViewText(R.id.notification_title, title);
		views.setTextViewText(R.id.notification_text, text);
		views.setTextViewText(R.id.notification_time,
				timeFormat.format(new Date()));
		notification.contentView = views;

		PendingIntent contentIntent;
		// 随机生成一个请求码 这样才不会导致 每次pendingIntent 都一样
		int action = (int) System.currentTimeMillis();
		// The caller's intent is changed in place: its action becomes a random UUID and its flags
		// are replaced. The distinct action keeps each PendingIntent unequal to earlier ones, so
		// FLAG_UPDATE_CURRENT cannot overwrite the extras behind an older notification even when
		// the truncated millisecond request codes collide.
		if (intent != null) {
			// 生成新的Intent action
			intent.setAction(UUID.randomUUID().toString());
			// 设置flag Intent.FLAG_ACTIVITY_NEW_TASK，确保Intent在新的Task堆栈中运行
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			contentIntent = PendingIntent.getActivity(context, action, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);

		} else {
			Intent i = new Intent();
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			i.setAction(UUID.randomUUID().toString());
			contentIntent = PendingIntent.getActivity(context, action, i,
					PendingIntent.FLAG_UPDATE_CURRENT);
		}

		notification.contentIntent = contentIntent;
		// A random int, possibly negative; together with the tag it identifies the notification
		// for notify and cancel. tag must be non-null because of the equals call below.
		int id = UUID.randomUUID().hashCode();
		if (tag.equals(sessionTag)) {
			notificationIds.add(id);
		}
		notificationManager.notify(tag, id, notification);
	}

	@TargetApi(5)
	public void cancelNotifications(String tag) {
		List<Integer> ids = null;
		// Ids are kept only for sessionTag, so any other tag cancels nothing; clearing the list
		// afterwards makes a repeat call do nothing.
		if (tag.equals(sessionTag)) {
			ids = notificationIds;
		}
		if (ids != null) {
			int size = ids.size();
			for (int i = 0; i < size; i++) {
				notificationManager.cancel(tag, ids.get(i));
			}
			ids.clear();
		}
	}

	public void logTopActivity() throws Exception {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningTaskInfo> tasks = am.getRunningTasks(1);

		// Throws if no task is returned or if PackageManager can't find the top package, which is
		// why the method declares throws Exception.
		RunningTaskInfo task = tasks.get(0);
		String packageName = task.topActivity.getPackageName();
		PackageManager pm = context.getPackageManager();
		PackageInfo pi = pm.getPackageInfo(packageName, 0);
		String title = pi.applicationInfo.loadLabel(pm).toString();

		LogUtil.logVerbose("#### ->" + task.topActivity.getClassName());
		LogUtil.logVerbose("#### ->" + title);
	}
}
