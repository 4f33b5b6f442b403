/*
 * Receives Firebase Cloud Messaging messages, logs any data payload, and turns a notification
 * payload's title and body into a local system notification. onMessageReceived hands the title and
 * body to sendNotification. sendNotification asks getLauncherActivityNameByPackageName for this
 * app's launcher activity and makes a tap on the notification open that activity. Failures to find
 * or load that activity are caught in onMessageReceived, so only the notification is lost. The
 * static push handler set through setfPush is shared by every instance of the service.
 */
package com.peltetra.framework;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class FcmService extends FirebaseMessagingService {

    private static InterfacePush fPush;
    private final String TAG = FcmService.class.getSimpleName();

    /**
     * Static, so one handler is shared by every service instance, and each call replaces the
     * previous one.
     */
    public static void setfPush(InterfacePush pushEvent){
        Log.d("FcmService","setfPush: invoke");
        fPush = pushEvent;
    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        // The data payload is only logged here; nothing else in this method reads it.
        if (remoteMessage.getData().size() != 0) {
            Log.d(TAG, "onMessageReceived: data:"+remoteMessage.getData().toString());
        }

        // Only messages that carry a notification payload post anything; data-only messages stop
        // after logging.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "onMessageReceived: " + remoteMessage.getNotification().toString());
            RemoteMessage.Notification notification = remoteMessage.getNotification();
            String messageTitle = notification.getTitle();
            String messageBody = notification.getBody();

            // A missing launcher activity or class drops this notification only; the rest of
            // message handling goes on.
            try {
                sendNotification(messageTitle, messageBody);
            } catch (ClassNotFoundException | NoSuchElementException e) {
                e.printStackTrace();
            }

            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    private void sendNotification(String messageTitle, String messageBody) throws ClassNotFoundException {
        // Resolves the launcher activity's class name, then loads the class by name; a
        // ClassNotFoundException propagates to onMessageReceived.
        Intent intent = new Intent(this, Class.forName(getLauncherActivityNameByPackageName(getApplicationContext(), getPackageName())));
        // Repeats the whole lookup and class load only to log the result.
        Log.d(TAG, "sendNotification: className:" + Class.forName(getLauncherActivityNameByPackageName(getApplicationContext(), getPackageName())));
        // Request code 0 with FLAG_ONE_SHOT gives a pending intent that can be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        // setAutoCancel removes the notification when the user taps it.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setContentTitle(messageTitle)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        //获得图标
        if (getResources().getIdentifier("notification_icon","drawable",getPackageName())!= 0){
            // getIdentifier returns 0 for a missing name, so the icon is tried in this order:
            // drawable notification_icon, drawable icon, drawable ic_launcher, then mipmap
            // ic_launcher. If none exists, no small icon is set.
            notificationBuilder.setSmallIcon(getResources().getIdentifier("notification_icon","drawable",getPackageName()));
        }else if (getResources().getIdentifier("icon","drawable",getPackageName()) != 0){
            notificationBuilder.setSmallIcon(getResources().getIdentifier("icon","drawable",getPackageName()));
        }else if(getResources().getIdentifier("ic_launcher","drawable",getPackageName()) != 0){
            notificationBuilder.setSmallIcon(getResources().getIdentifier("ic_launcher","drawable",getPackageName()));
        }else if(getResources().getIdentifier("ic_launcher","mipmap",getPackageName()) != 0){
            notificationBuilder.setSmallIcon(getResources().getIdentifier("ic_launcher","mipmap",getPackageName()));
        }

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed ID 0 makes each new notification replace the one still shown from an earlier
        // message.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }

    /**
     * 获取默认Activity
     * @param appContext
     *            上下文
     * @param pkgName
     *            包名
     * @return null or 默认的Activity
     */
    private static String getLauncherActivityNameByPackageName(Context appContext, String pkgName) {

        // MAIN plus LAUNCHER, limited to pkgName, matches only the app's own entry activities.
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(pkgName);

        PackageManager pkgManager = appContext.getPackageManager();
        Iterator<ResolveInfo> it = pkgManager.queryIntentActivities(intent, 0).iterator();
        // With no match, next() throws NoSuchElementException, which onMessageReceived catches.
        // With several matches, the first one returned is used.
        ResolveInfo info = it.next();
        return info != null ? info.activityInfo.name : null;
    }

}
