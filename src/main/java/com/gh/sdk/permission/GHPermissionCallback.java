/*
 * Delivers a permission request's code and result value from GHPermissions.
 */
package com.gh.sdk.permission;

public interface GHPermissionCallback {

	public void onPermissionCallback(int requestCode, int result);

}
