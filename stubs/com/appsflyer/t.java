// Stand-in for AppsFlyer's obfuscated class com.appsflyer.t, written for this project. It only
// holds the callback interface t.c that the app's AppsFlyerLib$1 implements.
package com.appsflyer;

import java.util.Map;

public final class t {

    private t() {
    }

    /** Attribution callback: data received, or an error message. */
    public interface c {
        void ˊ(Map<String, String> data);

        void ˏ(String error);
    }
}
