package com.appsflyer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

/**
 * Callback that merges incoming attribution data into the held map and persists it as JSON.
 */
final class AppsFlyerLib$1 implements t.c {
  private AppsFlyerLib ˋ;
  private Map ॱ;
  private WeakReference ˎ;
  
  // Stores the collected deep link data as JSON while the context is still alive.
  private void ˋ(Map map) {
    // The context is held weakly, so once it is collected nothing is stored, though callbacks
    // still run.
    if (this.ˎ.get() != null) {
      String str = (new JSONObject(map)).toString();
      AppsFlyerLib.access$3300((Context)this.ˎ.get(), "deeplinkAttribution", str);
    } 
  }
  
  @Override
  public final void ˊ(Map<String, String> map) {
    // Incoming keys overwrite earlier values in the shared map, so the persisted JSON is the union
    // of all updates.
    for (String str : map.keySet())
      this.ॱ.put(str, map.get(str)); 
    ˋ(this.ॱ);
    AppsFlyerLib.access$3400(this.ॱ);
  }
  
  @Override
  public final void ˏ(String error) {
    // Without a listener the failure is dropped and nothing is persisted.
    if (AppsFlyerLib.ॱˊ != null) {
      ˋ(this.ॱ);
      AppsFlyerLib.ॱˊ.onAttributionFailure(error);
    } 
  }
  
  AppsFlyerLib$1(AppsFlyerLib appsFlyerLib, Map<String, String> data, WeakReference<Context> contextReference) {
    this.ˋ = appsFlyerLib;
    this.ॱ = data;
    this.ˎ = contextReference;
  }
}
