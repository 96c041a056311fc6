/*
 * Hosts one camera fragment inside the contentFrame container and gates its gallery picker behind
 * storage permissions. BaseActivity supplies the layout through getLayoutId and calls init, which
 * places the fragment. The fragment field set there is what the permission method later calls
 * chosePic on, so that method needs init to have run first. Permission results arrive through
 * EasyPermissions: a full grant runs the annotated request method again, and a permanent denial
 * opens the system settings dialog.
 */
package com.galvito.postoperative.ui.camera;

import android.Manifest;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.selrenix.library.utils.KLog;
import com.kongzue.dialogx.dialogs.PopNotification;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.galvito.postoperative.R;
import com.galvito.postoperative.app.BaseActivity;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class Camera2Activity extends BaseActivity {
    /**
     * Holds either the instance the fragment manager restored or the one initFragment created; it
     * stays null until init runs.
     */
    Fragment fragment;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    Bundle bundle;

    @Override
    protected void onBundle(Bundle bundle) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera;
    }

    @Override
    protected void onDestroy() {
        KLog.e("被销毁了");
        super.onDestroy();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initFragment();
    }

    /**
     * Adds a new fragment instance unless one was restored into contentFrame.
     */
    private void initFragment() {
        // After a configuration change the manager re-attaches its saved fragment by itself, so
        // adding another one here would stack a second instance in the same container.
        fragment=getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment != null) {
            return;
        }
        fragment=Camera2BasicFragment.newInstance();
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.contentFrame, fragment);
        fragmentTransaction.commit();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        return super.onKeyDown(keyCode, event);
    }




    /**
     * 请求存储读写权限，已授权时从相册选图
     */
    @AfterPermissionGranted(1001)
    public void methodRequestCameraAndReadPermission() {
        // Both read and write storage must be held. When one is missing, the request uses code
        // 1001, which matches @AfterPermissionGranted, so EasyPermissions calls this method again
        // once every permission is granted and the first branch then runs.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this,perms))
        {
            // Have permission, do the thing!
            ((Camera2Fragment)fragment).chosePic();
        }
        else
        {
            PopNotification.show("读写存储设备权限说明","用于从相册获取照片、建档、保存图片、拼图、设置头像等场景")
                    .setButton("我知道了", new OnDialogButtonClickListener<PopNotification>() {
                        @Override
                        public boolean onClick(PopNotification baseDialog, View v) {
                            return false;
                        }
                    }).showLong();
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this,"该功能需要文件读写权限，是否开启？", 1001
                    ,perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A permanent denial means the system prompt will no longer appear, so for request 1001
        // the user is sent to app settings instead; ordinary denials are ignored.
        if (requestCode == 1001 && EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setRationale("该功能需要开启文件读写权限，请前往系统设置中开启")
                    .build()
                    .show();
        }
    }
}
