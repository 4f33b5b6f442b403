/*
 * Handles Firebase Cloud Messaging for the app: new tokens and incoming messages. A new token is
 * handed to AppsFlyer and Adjust uninstall tracking, to GHUtil and to a preferences store. An
 * incoming message tagged "backend" becomes a local notification that opens the app's launcher
 * activity. Any other message is rebroadcast inside the app's own package. Data and notification
 * parts are checked separately, so one message carrying both can be handled twice.
 */
package com.gh.sdk.service;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.appsflyer.AppsFlyerLib;
import com.gh.sdk.sp.FirebaseTokenSharedPreferences;
import com.gh.sdk.util.ADJustUtil;
import com.gh.sdk.util.GHUtil;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;
import java.util.Random;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class HYFirebaseMessagingService extends FirebaseMessagingService {

	public static final String PUSH_TAG = "backend";

	@Override
	public void onNewToken(String token) {
		super.onNewToken(token);

		// A null token is only logged; a non-null one goes to each of the four consumers below.
		if (token != null) {
			System.out.println("onTokenRefreshToken:" + token);
			AppsFlyerLib.getInstance().updateServerUninstallToken(getApplicationContext(), token);
			GHUtil.sendFirebaseIdToken(getApplicationContext(), token);
			new FirebaseTokenSharedPreferences(getApplicationContext()).setFirebaseToken(token);
			ADJustUtil.getInstance().setUninstallPushToken(getApplicationContext(), token);
		} else {
			System.out.println("FirebaseInstanceId is null");
		}
	}

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		super.onMessageReceived(remoteMessage);
		System.out.println("-----onMessageReceived-----");

		// The data map is turned into a JSON object for the tag lookup; any exception from parsing
		// or from building the notification is printed and does not stop the notification part
		// below.
		if (remoteMessage.getData().size() > 0) {
			System.out.println("-----getData-----");
			JSONObject data = new JSONObject(remoteMessage.getData());
			try {
				// The tag is compared ignoring case, so "Backend" also counts.
				if (data.has("tag") && data.getString("tag").equalsIgnoreCase(PUSH_TAG)) {
					// A missing title is "", which sendNotification replaces with the app label.
					String title = data.optString("title");
					// A missing body becomes an empty string.
					String body = data.optString("body");
					sendNotification(title, body);
				} else {
					sendGameMessage(remoteMessage);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Checked even when the data part was already handled, so a message with both parts gives
		// two results.
		if (remoteMessage.getNotification() != null) {
			System.out.println("-----getNotification-----");
			// The tag must be non-null and equal to the backend tag ignoring case; an untagged
			// notification is rebroadcast instead.
			if (remoteMessage.getNotification().getTag() != null
					&& remoteMessage.getNotification().getTag().equalsIgnoreCase(PUSH_TAG)) {
				sendNotification(remoteMessage.getNotification().getTitle(),
						remoteMessage.getNotification().getBody());
			} else {
				sendGameMessage(remoteMessage);
			}
		}

	}

	/**
	 * 使用广播方式接受消息
	 */
	public void sendGameMessage(RemoteMessage remoteMessage) {
		Intent intent = new Intent();
		intent.setAction("com.hy.firebase.message.action");
		// setPackage keeps the broadcast within this app; receivers get the whole RemoteMessage, a
		// Parcelable, under the "remoteMessage" extra.
		intent.setPackage(getPackageName());
		intent.putExtra("remoteMessage", remoteMessage);
		sendBroadcast(intent);
	}

	/**
	 * 通知 平台自己处理
	 */
	public void sendNotification(String title, String body) {

		PendingIntent pendingIntent = null;
		// Looks up launcher activities only in this package; the first one found is the one
		// opened.
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		mainIntent.setPackage(getPackageName());

		// With no launcher activity, the notification opens nothing.
		List<ResolveInfo> launchers = getPackageManager().queryIntentActivities(mainIntent, 0);
		ResolveInfo ri = launchers.isEmpty() ? null : launchers.get(0);
		if (ri != null) {
			String launchActivity = ri.activityInfo.name;
			Intent intent = new Intent();
			intent.setClassName(getApplicationContext(), launchActivity);
			// NEW_TASK is added to SINGLE_TOP because the activity is started from a service
			// rather than an activity context.
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// A request code of its own gives each notification its own one-shot intent.
			pendingIntent = PendingIntent.getActivity(this, new Random().nextInt(), intent, PendingIntent.FLAG_ONE_SHOT);
		}

		// 0 when the app has no drawable named push_small_icon.
		int smallIconResId = getResources().getIdentifier("push_small_icon", "drawable", getPackageName());
		Bitmap largeIconBt = null;
		try {
			ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA);
			// Only a bitmap app icon becomes the large icon; an adaptive icon leaves it out.
			BitmapDrawable iconDrawable = (BitmapDrawable) getPackageManager().getApplicationIcon(info);
			largeIconBt = iconDrawable.getBitmap();
		} catch (PackageManager.NameNotFoundException | ClassCastException e1) {
			e1.printStackTrace();
		}

		// A null or empty title falls back to the app's label.
		if (title == null || title.equals(""))
			title = getApplicationInfo().loadLabel(getApplicationContext().getPackageManager()).toString();

		Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

		// Android 8.0, API 26, and later need a notification channel, which only the higher path
		// creates.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			notificationManagerHigher(title, body, smallIconResId, largeIconBt, defaultSoundUri, pendingIntent);
		} else {
			notificationManagerLower(title, body, smallIconResId, largeIconBt, defaultSoundUri, pendingIntent);
		}

	}

	/**
	 * 适用于android 8.0一下
	 */
	public void notificationManagerLower(String title, String body, int smallIconResId, Bitmap largeIconBt,
			Uri defaultSoundUri, PendingIntent pendingIntent) {
		System.out.println("-----notificationManagerLower----");
		// Uses the package name as channel id, the same id the higher path creates; below 8.0 the
		// id has no effect.
		NotificationCompat.Builder noti = new NotificationCompat.Builder(HYFirebaseMessagingService.this,
				getPackageName()).setContentTitle(title).setSmallIcon(smallIconResId)
						.setLargeIcon(GHUtil.toRoundBitmap(largeIconBt)).setContentText(body).setAutoCancel(true)
						.setSound(defaultSoundUri);

		if (pendingIntent != null) {
			noti.setContentIntent(pendingIntent);
		}
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// A random id for each notification, so a new one normally sits beside earlier ones
		// instead of replacing them.
		manager.notify(new Random().nextInt(), noti.build());
	}

	/**
	 * 适用于android 8.0以上
	 */
	public void notificationManagerHigher(String title, String body, int smallIconResId, Bitmap largeIconBt,
			Uri defaultSoundUri, PendingIntent pendingIntent) {
		System.out.println("----notificationManagerHigher-----");
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder noti = null;
		// One channel, named "HY" with default importance and the package name as id, is shared by
		// all notifications.
		String channelId = getPackageName();
		String channelName = "HY";
		int importance = NotificationManager.IMPORTANCE_DEFAULT;
		Class<?> notificationChannelClass = null;
		Object notificationChannel = null;
		try {
			// Reflection reaches NotificationChannel, setChannelId and createNotificationChannel
			// without compile-time references to them.
			notificationChannelClass = Class.forName("android.app.NotificationChannel");
			notificationChannel = notificationChannelClass
					.getConstructor(String.class, CharSequence.class, int.class)
					.newInstance(channelId, channelName, importance);

			noti = new Notification.Builder(HYFirebaseMessagingService.this);
			noti.getClass().getMethod("setChannelId", String.class).invoke(noti, channelId);
			// Runs on every notification; creating a channel whose id already exists does not
			// reset its importance.
			manager.getClass().getMethod("createNotificationChannel", notificationChannelClass).invoke(manager,
					notificationChannel);

		} catch (Exception e) {
			e.printStackTrace();
		}

		noti.setContentTitle(title).setSmallIcon(smallIconResId).setLargeIcon(GHUtil.toRoundBitmap(largeIconBt))
				.setContentText(body).setAutoCancel(true).setSound(defaultSoundUri);

		if (pendingIntent != null) {
			noti.setContentIntent(pendingIntent);
		}
		manager.notify(new Random().nextInt(), noti.build());
	}

	/**
	 * True only when some process at foreground importance has exactly the given name; a null or
	 * empty process list gives false.
	 */
	public boolean isTopActivity(String pkg) {
		ActivityManager manager = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> runningAppProcess = manager.getRunningAppProcesses();
		if (runningAppProcess == null || runningAppProcess.size() == 0) {
			return false;
		}

		for (ActivityManager.RunningAppProcessInfo process : runningAppProcess) {
			System.out.println(" __process.processName:" + process.processName);
			if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				if (process.processName.equals(pkg)) {
					return true;
				}
			}
		}
		return false;
	}
}
