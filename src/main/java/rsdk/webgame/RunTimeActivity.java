/*
 * Checks two runtime permissions, account lookup and external storage writes, when the activity is
 * created, and opens MainActivity once the user's answer leaves none lacking. On API 23 and above
 * the system prompt is shown; its answer comes back in onRequestPermissionsResult under request
 * code 1001. A refusal leads to one of two dialogs. One offers a retry or quits the process. The
 * other opens this app's system settings page when a denied permission can no longer be prompted
 * for, and onActivityResult checks the state again under code 123 when the user returns.
 */
package rsdk.webgame;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.peltetra.Util.ResourcesUtil;

import java.util.ArrayList;

//运行时动态权限申请
public class RunTimeActivity extends Activity {

    //权限组
    private String[] mPermissionList = new String[]{
            Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private String TAG = "RunTimeActivity";
    //权限申请的请求码
    private static final int MY_PERMISSIONS_REQUEST_CODE = 1001;
    int uid;

    //系统应用设置页面的请求码
    private static final int MY_PERMISSIONS_APPSETTING_CODE = 123;

    //返回被拒绝的权限；若没有被拒绝的权限，则返回完整的权限组
    private String[] getDeniedPermissionList() {
        ArrayList<String> deniedPermissionList = new ArrayList<>();
        for (String permission : mPermissionList) {
            // Returns PERMISSION_GRANTED or PERMISSION_DENIED for each entry, so only the denied
            // ones are collected, in the order of mPermissionList.
            int packageManagerPermission = ActivityCompat.checkSelfPermission(this, permission);
            if (packageManagerPermission == PackageManager.PERMISSION_DENIED) {
                deniedPermissionList.add(permission);
            }
        }
        String[] deniedPermissions = deniedPermissionList.toArray(new String[deniedPermissionList.size()]);
        if (deniedPermissions.length == 0) {
            deniedPermissions = mPermissionList;
        }
        return deniedPermissions;
    }

    //跳转权限设置页面
    private void goToAppSetting() {
        Log.i(TAG, "goToAppSetting invoked");
        // Not cancelable, so back or an outside tap cannot dismiss it; the only way out is the
        // open button.
        new AlertDialog.Builder(RunTimeActivity.this)
                .setTitle(R.string.rsdk_app_setting_title)
                .setMessage(R.string.rsdk_app_setting_message)
                .setPositiveButton(R.string.rsdk_app_setting_open, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // A "package" URI for this app's own name makes the settings screen open
                        // on this app's detail page rather than the general app list.
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        // Started for a result, so onActivityResult runs with code 123 when the
                        // user comes back from settings.
                        startActivityForResult(intent, MY_PERMISSIONS_APPSETTING_CODE);
                    }
                }).setCancelable(false).show();
    }

    private boolean lacksPermission(String permission) {

        Log.i(TAG, "lacksPermission invoked");
        // PERMISSION_DENIED 表示没有permission权限
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_DENIED;
    }

    /**
     * Always passes the whole mPermissionList to the system, not just the denied subset. Below API
     * 23 permissions are granted at install, so it goes straight to MainActivity.
     */
    private void requestPermissions() {
        String[] deniedPermissionList = getDeniedPermissionList();
        Log.i(TAG, "deniedPermissionList" + deniedPermissionList.length);
        if (deniedPermissionList.length > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //6.0以上系统
                Log.i(TAG, "VERSION sdk invoked");       
                ActivityCompat.requestPermissions(this, mPermissionList, MY_PERMISSIONS_REQUEST_CODE);
            } else {
                startMainAct();
            }
        }
    }

    /**
     * Retry runs requestPermissions again, which shows the system prompt again. Cancel ends the
     * whole process with System.exit(0), not just this activity.
     */
    private void showDialogTipUserRequestPermission() {

        new AlertDialog.Builder(RunTimeActivity.this)
                .setTitle(R.string.rsdk_permission_title)
                .setMessage(R.string.rsdk_permission_message)
                .setPositiveButton(R.string.rsdk_permission_retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        requestPermissions();
                    }
                })
                .setNegativeButton(R.string.rsdk_permission_cancle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        System.exit(0);
                    }
                }).show();
    }

    //期望的权限组中有不满足的权限时返回true
    public boolean lacksPermissions(String... permissions) {
        // Stops at the first lacking permission; an empty array returns false.
        Log.i(TAG, "lacksPermissions invoked");
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only the return from the settings page is handled. resultCode is not read; the
        // permission state is checked again through getDeniedPermissionList instead.
        if (requestCode == MY_PERMISSIONS_APPSETTING_CODE) {
            String[] deniedPermissionList = getDeniedPermissionList();
            if (deniedPermissionList.length == 0) {
                startMainAct();
            } else {
                requestPermissions();
            }
        }
    }

    /**
     * The permission flow starts right after the layout is set, so that layout is what shows
     * behind the system prompt or the dialogs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourcesUtil.getLayoutId(this, "activity_webgame_runtiem"));
        //申请权限
        requestPermissions();

    }

    /**
     * grantResults is not read; lacksPermissions checks the live state of each permission in the
     * callback's array. An empty permissions array makes lacksPermissions return false, which
     * leads to startMainAct.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == MY_PERMISSIONS_REQUEST_CODE) {
            if (lacksPermissions(permissions)) {
                    //分析判断是系统报错还是用户拒绝权限申请
                    String[] deniedPermissionList = getDeniedPermissionList();
                    // bRet stays true only if every denied permission may still be prompted for.
                    // Example: GET_ACCOUNTS denied with a rationale allowed, and
                    // WRITE_EXTERNAL_STORAGE denied with "don't ask again". The second makes
                    // shouldShowRequestPermissionRationale false, bRet becomes false, and the
                    // settings page is offered instead of a retry.
                    boolean bRet = true;
                    for (String permission : deniedPermissionList) {
                        //用户拒绝权限申请返回true，系统不弹权限申请报错 false
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                            bRet = false;
                        }
                    }
                    if (!bRet) {
                        //用户选中“不再提示”选项，并且拒绝权限申请，您需要申请权限跳转到应用设置页面
                        goToAppSetting();
                    } else {
                        showDialogTipUserRequestPermission();
                    }

            } else {
                Log.i(TAG, "startactivity");
                startMainAct();
                //permission successfully
            }
        }
    }


    /**
     * finish() takes this screen off the back stack, so back from MainActivity does not return to
     * the permission check.
     */
    public void startMainAct() {

        Log.i(TAG, "startMainAct invokend");
        Intent it = new Intent(this, MainActivity.class);
        startActivity(it);
        finish();
    }


}
