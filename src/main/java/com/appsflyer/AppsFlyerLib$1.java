/*
 * Merges callback results into the caller's map, saves it as JSON under "deeplinkAttribution" via
 * a weakly held context, and forwards it; on failure, when a listener is set, it saves the map and
 * reports the error.
 */
package com.appsflyer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

final class AppsFlyerLib$1 implements t.c {
  private AppsFlyerLib appsFlyerLib;
  private Map data;
  /**
   * Weak, so a cleared context just skips saving.
   */
  private WeakReference contextReference;
  
  // Stores the collected deep link data as JSON while the context is still alive.
  private void saveDeepLinkData(Map map) {
    if (this.contextReference.get() != null) {
      String json = (new JSONObject(map)).toString();
      AppsFlyerLib.access$3300((Context)this.contextReference.get(), "deeplinkAttribution", json);
    } 
  }
  
  @Override
  public final void ˊ(Map<String, String> map) {
    // Incoming entries overwrite equal keys in the shared map itself.
    for (String key : map.keySet())
      this.data.put(key, map.get(key)); 
    saveDeepLinkData(this.data);
    AppsFlyerLib.access$3400(this.data);
  }
  
  @Override
  public final void ˏ(String error) {
    // Without a listener, nothing is saved.
    if (AppsFlyerLib.ॱˊ != null) {
      saveDeepLinkData(this.data);
      AppsFlyerLib.ॱˊ.onAttributionFailure(error);
    } 
  }
  
  AppsFlyerLib$1(AppsFlyerLib appsFlyerLib, Map<String, String> data, WeakReference<Context> contextReference) {
    this.appsFlyerLib = appsFlyerLib;
    this.data = data;
    this.contextReference = contextReference;
  }
}
