// Stand-in for the Android support library's android.support.v4.app.NotificationCompat, written
// for this project, with only the members the app calls. Builder builds a framework Notification
// with android.app.Notification.Builder; on API 26+ it posts to the given channel, or to a default
// channel when none is given, and creates that channel if it does not exist yet.
package android.support.v4.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

public class NotificationCompat {

    private NotificationCompat() {
    }

    public static class Builder {
        private static final String DEFAULT_CHANNEL_ID = "default";
        private static final String DEFAULT_CHANNEL_NAME = "Default";

        private final Notification.Builder builder;

        /** Uses the default channel on API 26+. */
        public Builder(Context context) {
            this(context, null);
        }

        /** A null channel id means the default channel. */
        public Builder(Context context, String channelId) {
            // The library's Builder never creates a channel, and its one-argument form sets no
            // channel id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String id = channelId != null ? channelId : DEFAULT_CHANNEL_ID;
                String name = channelId != null ? channelId : DEFAULT_CHANNEL_NAME;
                NotificationManager manager = context.getSystemService(NotificationManager.class);
                if (manager != null && manager.getNotificationChannel(id) == null) {
                    manager.createNotificationChannel(
                            new NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT));
                }
                builder = new Notification.Builder(context, id);
            } else {
                builder = new Notification.Builder(context);
            }
        }

        public Builder setContentTitle(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public Builder setSmallIcon(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        public Builder setLargeIcon(Bitmap icon) {
            builder.setLargeIcon(icon);
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        public Builder setSound(Uri sound) {
            builder.setSound(sound);
            return this;
        }

        public Builder setContentIntent(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        public Notification build() {
            return builder.build();
        }
    }
}
