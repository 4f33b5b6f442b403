/*
 * Exposes a lazily created singleton that forwards customer-service requests straight to JNI
 * native methods. These cover the plugin id list, a plugin's name, SDK version and plugin version,
 * and opening the FAQ, contact, customer-service and help screens. Each per-plugin call passes the
 * uuid and the string parameter map through unchanged. Only getPluginId catches
 * UnsatisfiedLinkError; every other method lets it reach the caller.
 */
package com.peltetra.framework.java;

import android.util.Log;

import java.util.ArrayList;
import java.util.Map;

public class RSDKCustomerService {
    
	/**
	 * Created on the first getInstance call and returned by every later call; the class keeps no
	 * other instance state.
	 */
	private static RSDKCustomerService _instance = null;
	private static final String TAG = "RSDKCustomerService";
	
	public static RSDKCustomerService getInstance() {
		if (_instance == null) {
			_instance = new RSDKCustomerService();
		}
		return _instance;
	}
	
	
	/*
	 * JNI Native functions
	 */
	private static native ArrayList<String> nativeGetPluginId();
	private static native String nativeGetPluginName(String uuid);
	private static native String nativeGetSDKVersion(String uuid);
	private static native String nativeGetPluginVersion(String uuid);
	private static native void nativeShowFAQ(String uuid, Map<String, String> paras);
    private static native void nativeShowContactus(String uuid, Map<String, String> paras);
    private static native void nativeShowCustomerService(String uuid, Map<String, String> paras);
    private static native void nativeShowHelpe(String uuid, Map<String, String> paras);
	
    
    /*
     * User functions
     */
    public ArrayList<String> getPluginId() {
    	try {
    		// UnsatisfiedLinkError is thrown when no native implementation is bound for this
    		// method, which the log text treats as RSDK not yet being initialized.
    		return nativeGetPluginId();
		} catch (UnsatisfiedLinkError e) {
			Log.e("err", "----------------获取pluginID失败：RSDK未初始化，请先初始化RSDK----------------");
		}
    	// Reached only after that error, so callers must be ready for a null list rather than an
    	// empty one.
    	return null;
    }
    
    public String getPluginName(String uuid) {
    	return nativeGetPluginName(uuid);
    }
    
    public String getSDKVersion(String uuid) {
    	return nativeGetSDKVersion(uuid);
    }
    
    public String getPluginVersion(String uuid) {
    	return nativeGetPluginVersion(uuid);
    }
    
    public void showFAQ(String uuid, Map<String, String> paras) {
    	nativeShowFAQ(uuid,paras);
    }
    
    public void showContactus(String uuid, Map<String, String> paras) {
    	nativeShowContactus(uuid,paras);
    }
    
    public void showCustomerService(String uuid, Map<String, String> paras) {
    	nativeShowCustomerService(uuid,paras);
    }
    
    public void showHelpe(String uuid, Map<String, String> paras) {
    	nativeShowHelpe(uuid,paras);
    }
    
}
