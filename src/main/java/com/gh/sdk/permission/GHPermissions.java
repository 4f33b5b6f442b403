/*
 * Runs Android runtime permission requests for an activity and reports the outcome through one
 * shared static callback. requestPermissions saves the callback and checks which permissions are
 * not yet granted. It then either reports PERMISSION_SUCCESS at once or asks the system, for
 * request code 101 sometimes after a one-time tips dialog. The activity must pass the system's
 * answer to handlerPermissionResult. That method reports success, offers a retry that calls
 * requestPermissions again, or sends the user to the app's settings page when a denial can no
 * longer be asked again. Because the callback is static, a newer request replaces the listener of
 * an earlier pending one.
 */
package com.gh.sdk.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.gh.sdk.dialog.GHPermissionTips;
import com.gh.sdk.sp.GHPermissionSharedPreferences;
import com.gh.sdk.util.GHTip;
import com.gh.sdk.util.ResLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GHPermissions {

	/**
	 * Result values passed to the callback: -1 when the user cancels the follow-up dialog, 0 when
	 * everything is granted, -2 when the user was sent to the settings page.
	 */
	public static final int PERMISSION_FAIL = -1;
	public static final int PERMISSION_SUCCESS = 0;
	public static final int PERMISSION_SETTING = -2;
	private static final String PACKAGE_URL_SCHEME = "package:";
	/**
	 * Overwritten by every requestPermissions call; read by onHandlerCallback and reused as the
	 * listener for the retry dialog.
	 */
	public static GHPermissionCallback mGHPermissionCallback;

	public static void requestPermissions(final Activity activity, final int requestCode, final String[] permissions,
			GHPermissionCallback callback) {
		// Stored before the null check, so a null array still replaces the previous callback but
		// then reports nothing at all.
		GHPermissions.mGHPermissionCallback = callback;

		if (permissions == null) {
			return;
		}

		// Apps targeting below API 23 get their permissions at install time, so success is
		// reported without asking.
		if (activity.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M) {
			onHandlerCallback(requestCode, PERMISSION_SUCCESS);
			return;
		}

		final List<String> neededPerList = new ArrayList<>();
		List<String> requestList = new ArrayList<>();

		// neededPerList gets every permission not yet granted; requestList gets only those among
		// them for which the system would show no rationale, meaning never asked or denied for
		// good.
		for (int i = 0; i < permissions.length; i++) {
			String permission = permissions[i];
			boolean isNeedRequest = addPermission(activity, neededPerList, permission);
			if (isNeedRequest) {
				requestList.add(permission);
			}
		}

		// Whenever any permission is missing a system request is made; requestList only decides
		// whether the request code 101 path first shows the tips dialog, and that happens only
		// until the preferences record that it was shown.
		if (requestList.size() > 0) {
			if (requestCode == 101) {
				final GHPermissionSharedPreferences preferences = new GHPermissionSharedPreferences(activity);
				if (!preferences.isShowPermissonTips()) {
					GHPermissionTips permissionTips = new GHPermissionTips(activity);
					permissionTips.setText(requestList);
					permissionTips.setOnClickListener(new GHPermissionTips.onClickListener() {
						@Override
						public void onNext() {
							// The shown flag is set only here, when the user continues from the
							// tips dialog, and the system request follows it.
							preferences.setShowPermissonTips(true);
							ActivityCompat.requestPermissions(activity,
									neededPerList.toArray(new String[neededPerList.size()]), requestCode);
						}
					});
					permissionTips.show();
				} else {
					ActivityCompat.requestPermissions(activity,
							neededPerList.toArray(new String[neededPerList.size()]), requestCode);
				}
			} else {
				ActivityCompat.requestPermissions(activity,
						neededPerList.toArray(new String[neededPerList.size()]), requestCode);
			}
		} else {
			// Every missing permission here still has a rationale pending, so it was denied
			// before; it is requested again without the tips dialog.
			if (neededPerList.size() > 0) {
				//权限不足
				ActivityCompat.requestPermissions(activity,
						neededPerList.toArray(new String[neededPerList.size()]), requestCode);
			} else {
				// Nothing is missing, so success is reported with no system request.
				onHandlerCallback(requestCode, PERMISSION_SUCCESS);
			}
		}

	}

	/**
	 * Returns true only for a permission that is not granted and has no pending rationale; every
	 * not-granted permission is also added to permissionsList, whatever the return value.
	 */
	private static boolean addPermission(Activity activity, List<String> permissionsList, String permission) {
		if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
			permissionsList.add(permission);
			if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
				return true;
			}
		}
		return false;
	}

	private static void onHandlerCallback(int requestCode, int result) {
		if (mGHPermissionCallback != null) {
			mGHPermissionCallback.onPermissionCallback(requestCode, result);
		}
	}

	/**
	 * Opens this app's system details page, addressed by the package: scheme followed by the
	 * package name.
	 */
	private static void startAppSettings(final Activity activity) {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.setData(Uri.parse(PACKAGE_URL_SCHEME + activity.getPackageName()));
		activity.startActivity(intent);
	}

	/**
	 * Expects the arrays from the activity's permission result, matched by index; only denied
	 * entries are recorded, together with whether the system would still show a rationale for
	 * them.
	 */
	public static void handlerPermissionResult(final Activity activity, final int requestCode, String[] permissions,
			int[] grantResults) {

		final List<String> retryPermissions = new ArrayList<>();
		final List<String> deniedPermissions = new ArrayList<>();
		Map<String, Boolean> rationaleByPermission = new HashMap<>();

		for (int i = 0; i < permissions.length; i++) {
			if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
				String permission = permissions[i];
				boolean shouldShowStatus = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
				rationaleByPermission.put(permission, shouldShowStatus);
				deniedPermissions.add(permission);
				if (shouldShowStatus) {
					retryPermissions.add(permission);
				}
			}
		}

		// No denials, which includes empty result arrays, report PERMISSION_SUCCESS.
		if (rationaleByPermission.size() == 0) {
			onHandlerCallback(requestCode, PERMISSION_SUCCESS);
		} else {
			// One denial without a rationale, meaning denied for good, is enough to show the
			// settings dialog and return; HashMap order does not matter because only the presence
			// of a false value is tested.
			for (Map.Entry<String, Boolean> entry : rationaleByPermission.entrySet()) {
				if (!entry.getValue()) {
					GHTip tip = new GHTip(activity);
					tip.setTitle(ResLoader.getString(activity, "gh_permission_title"))
							.setMessage(ResLoader.getString(activity, "gh_permission_msg"))
							.setOnDoubleListener(ResLoader.getString(activity, "gh_permission_cancel"),
									ResLoader.getString(activity, "gh_permission_setting"), new GHTip.DoubleListener() {

										@Override
										public void onPositive() {
											startAppSettings(activity);
											onHandlerCallback(requestCode, PERMISSION_SETTING);
											activity.finish();
										}

										@Override
										public void onNegative() {
											onHandlerCallback(requestCode, PERMISSION_FAIL);
											activity.finish();
										}
									})
							.show();
					return;
				}
			}
			// Reached only when every denied permission still has a rationale, so retryPermissions
			// holds all the denied ones; retrying runs the full request path again with the
			// current callback.
			GHTip tip = new GHTip(activity);
			tip.setTitle(ResLoader.getString(activity, "gh_permission_title"))
					.setMessage(ResLoader.getString(activity, "gh_permission_msg"))
					.setOnDoubleListener(ResLoader.getString(activity, "gh_permission_cancel"),
							ResLoader.getString(activity, "gh_permission_retry"), new GHTip.DoubleListener() {

								@Override
								public void onPositive() {
									requestPermissions(activity, requestCode,
											retryPermissions.toArray(new String[retryPermissions.size()]), mGHPermissionCallback);
								}

								@Override
								public void onNegative() {
									onHandlerCallback(requestCode, PERMISSION_FAIL);
									activity.finish();
								}
							})
					.show();
		}
	}

	/**
	 * Wraps the single name in a one-element array for the main method.
	 */
	public static void requestPermissions(Activity activity, int requestCode, String permission,
			GHPermissionCallback callback) {
		requestPermissions(activity, requestCode, new String[] { permission }, callback);
	}

	/**
	 * Converts the list to an array for the main method; a null list throws NullPointerException
	 * here.
	 */
	public static void requestPermissions(Activity activity, int requestCode, List<String> permissions,
			GHPermissionCallback callback) {
		requestPermissions(activity, requestCode, permissions.toArray(new String[permissions.size()]), callback);
	}

}
