/*
 * Maps an Android dangerous-permission name to a number for its permission group, or -1 when the
 * name belongs to none of the nine groups listed.
 */
package com.gh.sdk.permission;

import android.Manifest;

public class GHPermissionsGroup {

	/**
	 * Group numbers 1 to 9; the fields are not final, so other code can reassign them and
	 * getCheckType returns whatever they hold at call time.
	 */
	public static int CALENDAR = 1;
	public static int CAMERA = 2;
	public static int CONTACTS = 3;
	public static int LOCATION = 4;
	public static int MICROPHONE = 5;
	public static int PHONE = 6;
	public static int SENSORS = 7;
	public static int SMS = 8;
	public static int STORAGE = 9;

	/**
	 * Tests the groups in order with equals and returns the first match; a null permission throws
	 * NullPointerException. For example CALL_PHONE returns PHONE, 6, and GET_ACCOUNTS returns
	 * CONTACTS, 3.
	 */
	public static int getCheckType(String permission) {
		if (permission.equals(Manifest.permission.READ_CALENDAR)
				|| permission.equals(Manifest.permission.WRITE_CALENDAR)) {
			return CALENDAR;
		}

		if (permission.equals(Manifest.permission.CAMERA)) {
			return CAMERA;
		}

		if (permission.equals(Manifest.permission.READ_CONTACTS)
				|| permission.equals(Manifest.permission.WRITE_CONTACTS)
				|| permission.equals(Manifest.permission.GET_ACCOUNTS)) {
			return CONTACTS;
		}

		if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)
				|| permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
			return LOCATION;
		}

		if (permission.equals(Manifest.permission.RECORD_AUDIO)) {
			return MICROPHONE;
		}

		if (permission.equals(Manifest.permission.READ_PHONE_STATE)
				|| permission.equals(Manifest.permission.CALL_PHONE)
				|| permission.equals(Manifest.permission.READ_CALL_LOG)
				|| permission.equals(Manifest.permission.WRITE_CALL_LOG)
				|| permission.equals(Manifest.permission.ADD_VOICEMAIL)
				|| permission.equals(Manifest.permission.USE_SIP)
				|| permission.equals(Manifest.permission.PROCESS_OUTGOING_CALLS)) {
			return PHONE;
		}

		if (permission.equals(Manifest.permission.BODY_SENSORS)) {
			return SENSORS;
		}

		if (permission.equals(Manifest.permission.SEND_SMS)
				|| permission.equals(Manifest.permission.RECEIVE_SMS)
				|| permission.equals(Manifest.permission.READ_SMS)
				|| permission.equals(Manifest.permission.RECEIVE_WAP_PUSH)
				|| permission.equals(Manifest.permission.RECEIVE_MMS)) {
			return SMS;
		}

		if (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)
				|| permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			return STORAGE;
		}

		// Any name not matched above, for example INTERNET, gives -1.
		return -1;
	}

}
