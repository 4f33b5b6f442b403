// Stand-in for Firebase's com.google.firebase.messaging.RemoteMessage, written for this project,
// with only the members the app calls. A message is built from a Bundle: "from" is the sender,
// "gcm.notification.title", "gcm.notification.body" and "gcm.notification.tag" make the
// notification part (present when any of them is set), and every other key not starting with
// "gcm." or "google." is a data entry. It is Parcelable so that it can travel in an Intent.
package com.google.firebase.messaging;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage implements Parcelable {
    private static final String KEY_FROM = "from";
    private static final String KEY_TITLE = "gcm.notification.title";
    private static final String KEY_BODY = "gcm.notification.body";
    private static final String KEY_TAG = "gcm.notification.tag";

    public static final Parcelable.Creator<RemoteMessage> CREATOR = new Parcelable.Creator<RemoteMessage>() {
        @Override
        public RemoteMessage createFromParcel(Parcel in) {
            return new RemoteMessage(in.readBundle(RemoteMessage.class.getClassLoader()));
        }

        @Override
        public RemoteMessage[] newArray(int size) {
            return new RemoteMessage[size];
        }
    };

    private final Bundle bundle;
    private final Map<String, String> data;
    private final Notification notification;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : new Bundle(bundle);
        Map<String, String> entries = new HashMap<>();
        for (String key : this.bundle.keySet()) {
            // Firebase also leaves out message_type and collapse_key; here they count as data
            // entries.
            if (!key.equals(KEY_FROM) && !key.startsWith("gcm.") && !key.startsWith("google.")) {
                String value = this.bundle.getString(key);
                if (value != null) {
                    entries.put(key, value);
                }
            }
        }
        this.data = Collections.unmodifiableMap(entries);
        if (this.bundle.containsKey(KEY_TITLE) || this.bundle.containsKey(KEY_BODY)
                || this.bundle.containsKey(KEY_TAG)) {
            this.notification = new Notification(this.bundle.getString(KEY_TITLE),
                    this.bundle.getString(KEY_BODY), this.bundle.getString(KEY_TAG));
        } else {
            this.notification = null;
        }
    }

    public String getFrom() {
        return bundle.getString(KEY_FROM);
    }

    /** The data entries; empty when there are none. */
    public Map<String, String> getData() {
        return data;
    }

    /** The notification part, or null if the message has none. */
    public Notification getNotification() {
        return notification;
    }

    @Override
    public String toString() {
        return "RemoteMessage{from=" + getFrom() + ", data=" + data + (notification == null ? ""
                : ", notification=" + notification.title + " / " + notification.body + " / " + notification.tag) + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(bundle);
    }

    public static class Notification {
        private final String title;
        private final String body;
        private final String tag;

        Notification(String title, String body, String tag) {
            this.title = title;
            this.body = body;
            this.tag = tag;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public String getTag() {
            return tag;
        }
    }
}
