/*
 * Adds a runtime-permission flow on top of the base activity using EasyPermissions. A subclass
 * calls requiresPermission with the permissions and a rationale. The annotated private method then
 * either asks for what is missing or, when everything is held, checks the location app-op and
 * calls permissionsGranted. System results pass through EasyPermissions, which calls
 * onPermissionsGranted or onPermissionsDenied and re-runs the annotated method once all are
 * granted. mExcuteCount limits permissionsGranted to one call per request, and a permanent denial
 * or a blocked location op opens the app settings dialog with the rationale.
 */
package com.selrenix.library.base;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;

import androidx.annotation.NonNull;

import com.selrenix.library.R;
import com.selrenix.library.utils.CharUtils;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public abstract class BasePermissionActivity extends BaseLibActivity implements EasyPermissions.PermissionCallbacks {

    private static final int RC_PERMISSION = 0x8001;
    private String[] mPerms;
    /**
     * Each requiresPermission call resets this to 0. Both the re-run of the annotated method and
     * onPermissionsGranted can report success; whichever comes first raises it to 1, so the other
     * does nothing.
     */
    private int mExcuteCount;
    protected String mReason = "";

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * 申请权限
     */
    protected void requiresPermission(String[] perms, String reason) {
        mReason = reason;
        mPerms = perms;
        mExcuteCount = 0;
        requiresPermission();
    }

    @AfterPermissionGranted(RC_PERMISSION)
    private void requiresPermission() {
        if (EasyPermissions.hasPermissions(this, mPerms)) {
            boolean isLack = false;
            // Coarse is the default op and switches to fine when the fine permission is listed.
            // isLack turns true for either location permission.
            String locationOp = AppOpsManager.OPSTR_COARSE_LOCATION;
            for (String per : mPerms) {
                if (CharUtils.checkEqual(per, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    locationOp = AppOpsManager.OPSTR_FINE_LOCATION;
                }
                if (CharUtils.checkEqual(per, Manifest.permission.ACCESS_COARSE_LOCATION) ||
                        CharUtils.checkEqual(per, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    isLack = true;
                }
            }

            if (isLack) {
                //仅在定位相关时进行判断当前应用定位是否被禁止
                AppOpsManager appOpsManager = (AppOpsManager) getApplicationContext().getSystemService(Context.APP_OPS_SERVICE);
                // The op matching the most precise requested location permission is checked.
                int result = appOpsManager.checkOp(locationOp, android.os.Process.myUid(), getPackageName());
                // result = 1 表示定位被禁止
                if (result == AppOpsManager.MODE_IGNORED) {
                    // When the app-op is ignored, permissionsGranted is not called even though the
                    // permissions are held.
                    refuseOperate();
                    return;
                }
            }
            if (mExcuteCount == 0) {
                mExcuteCount++;
                permissionsGranted(mPerms);
            }
        } else {
            // Asks for all of mPerms with mReason as the rationale. The answer comes back through
            // onRequestPermissionsResult.
            EasyPermissions.requestPermissions(this,
                    mReason, RC_PERMISSION, mPerms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (requestCode == RC_PERMISSION) {
            // Passes on the permissions this callback reports, only once they are all of mPerms:
            // a partial grant is no success.
            String[] per = new String[perms.size()];
            for (int i = 0, length = perms.size(); i < length; i++) {
                per[i] = perms.get(i);
            }
            if (mExcuteCount == 0 && EasyPermissions.hasPermissions(this, mPerms)) {
                mExcuteCount++;
                permissionsGranted(per);
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Without a permanent denial nothing happens, so the subclass gets no callback and can
        // call requiresPermission again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // 有权限被拒绝并且选择不再询问时，引导用户前往设置
            refuseOperate();
        }
    }

    private void refuseOperate() {
        new AppSettingsDialog.Builder(this)
                .setTitle(R.string.no_permission)
                .setRationale(mReason)
                .setPositiveButton(R.string.confirm)
                .setNegativeButton(R.string.cancel)
                .build()
                .show();
    }

    /**
     * 权限申请成功
     */
    protected abstract void permissionsGranted(String[] perms);
}
