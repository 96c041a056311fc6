/*
 * Tracks runtime permission state for an Activity. The check methods query each permission, mark
 * the granted ones in boolean flags and collect the denied ones into requestPermissions, then ask
 * the system for that batch under request code 1. The Activity must forward its permission-result
 * callback to requestPermissionsResultAction, which clears the pending list and updates the flags
 * from the results. Four permissions are tracked; others can be requested through
 * checkAndRequestPermission but change no flag.
 */
package com.galvito.postoperative.service;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * 权限
 */
public class PermissionService {

    /**
     * Sent with every request; a result carrying any other code leaves the flags unchanged.
     */
    private static final int MY_PERMISSIONS_REQUEST = 1;
    /**
     * Denied permissions waiting to be requested. checkPermissions fills the list, and only an
     * arriving result clears it, so a permission checked twice before then appears twice.
     */
    private ArrayList<String> requestPermissions = new ArrayList<>();
    /**
     * The flags start false and the check methods only ever set them true; only a permission
     * result can set them back to false.
     */
    private boolean writePermissionsGranted = false;
    private boolean readPermissionsGranted = false;
    private boolean cameraPermissionsGranted = false;
    private boolean accessPermissionsGranted = false;
    private Activity activity;

    public PermissionService(Activity activity) {
        this.activity = activity;
    }

    public boolean getAllPermissionsGranted() {
        return writePermissionsGranted && readPermissionsGranted && cameraPermissionsGranted && accessPermissionsGranted;
    }

    /**
     * Any permission outside the four tracked ones returns false.
     */
    public boolean getPermissionGranted(String permission) {
        if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return writePermissionsGranted;
        } else if (permission.equals(Manifest.permission.CAMERA)) {
            return cameraPermissionsGranted;
        } else if (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            return readPermissionsGranted;
        } else if (permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return accessPermissionsGranted;
        }
        return false;
    }

    /**
     * 是否授权读、写和相机权限
     */
    public boolean getPermissionGrantedCameraAndWrite() {
        return writePermissionsGranted && readPermissionsGranted && cameraPermissionsGranted;
    }

    /**
     * Returns true only when the permission is granted; a denied permission is also queued for the
     * next request.
     */
    private boolean checkPermissions(String permission) {
        int permissionState = ContextCompat.checkSelfPermission(activity, permission);
        if (permissionState == PackageManager.PERMISSION_DENIED) {
            requestPermissions.add(permission);
            return false;
        }
        return permissionState == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Sends nothing when the queue is empty.
     */
    private void requestPermission() {
        if (requestPermissions.size() > 0) {
            ActivityCompat.requestPermissions(activity, requestPermissions.toArray(new String[0]), MY_PERMISSIONS_REQUEST);
        }
    }

    /**
     * The pending list is cleared whatever the request code. A result with an empty grantResults
     * array, which the system sends for an interrupted request, changes no flag.
     */
    public void requestPermissionsResultAction(int requestCode, String[] permissions, int[] grantResults) {
        requestPermissions.clear();
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST: {
                if (grantResults.length > 0) {
                    // permissions[i] and grantResults[i] are paired by index; untracked names are
                    // skipped.
                    for (int i = 0; i < permissions.length; i++) {
                        if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            writePermissionsGranted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                        } else if (permissions[i].equals(Manifest.permission.CAMERA)) {
                            cameraPermissionsGranted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                        } else if (permissions[i].equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            readPermissionsGranted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                        } else if (permissions[i].equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                            accessPermissionsGranted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                        }
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * 检查权限并请求权限
     */
    public void checkAndRequestPermissions() {

        if (checkPermissions(Manifest.permission.CAMERA)) {
            cameraPermissionsGranted = true;
        }

        if (checkPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            readPermissionsGranted = true;
        }

        if (checkPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            writePermissionsGranted = true;
        }
        if (checkPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            accessPermissionsGranted = true;
        }
        // Example: camera granted and the other three denied sets only the camera flag, then asks
        // for read, write and location in one request.
        if (!getAllPermissionsGranted()) {
            requestPermission();
        }
    }

    /**
     * Queues every denied permission among the arguments and requests them; no flag changes until
     * the result arrives.
     */
    public void checkAndRequestPermission(String... permissions) {
        for (String permission : permissions) {
            checkPermissions(permission);
        }
        requestPermission();
    }

    /**
     * 检查摄像头、读、写权限
     */
    public void checkAndRequestCameraAndWrite() {
        // As checkAndRequestPermissions, without coarse location: the denied ones are requested.
        if (checkPermissions(Manifest.permission.CAMERA)) {
            cameraPermissionsGranted = true;
        }

        if (checkPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            readPermissionsGranted = true;
        }

        if (checkPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            writePermissionsGranted = true;
        }
        if (!getPermissionGrantedCameraAndWrite()) {
            requestPermission();
        }
    }

}
