// Stand-in for AppsFlyer's com.appsflyer.AppsFlyerConversionListener, written for this project,
// with only the member the app calls.
package com.appsflyer;

public interface AppsFlyerConversionListener {
    void onAttributionFailure(String errorMessage);
}
