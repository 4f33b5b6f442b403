// Stand-in for Google Play services' com.google.android.gms.ads.identifier.AdvertisingIdClient,
// written for this project, with only the members the app calls. The advertising id is a random
// UUID made the first time it is asked for.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.util.UUID;

public class AdvertisingIdClient {
    private static String id;

    /**
     * Unlike Play services, allows main-thread calls.
     */
    public static synchronized Info getAdvertisingIdInfo(Context context) {
        if (id == null) {
            id = UUID.randomUUID().toString();
        }
        return new Info(id);
    }

    public static final class Info {
        private final String id;

        public Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
