/*
 * Hosts the ZczCameraFragment in contentFrame and passes it arguments gathered from the launching
 * intent. onBundle copies intent and bundle values into the bundle field, and initFragment hands
 * that field to the fragment's factory, so onBundle has to run before init for the fragment to
 * receive them. While isNew holds, key presses and the slide-back gesture are forwarded to the
 * fragment. The fragment's gallery picker is reached only after storage permissions are granted.
 */
package com.galvito.postoperative.ui.camera;

import android.Manifest;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.selrenix.library.utils.KLog;
import com.kongzue.dialogx.dialogs.PopNotification;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.galvito.postoperative.R;
import com.galvito.postoperative.app.BaseActivity;
import com.galvito.postoperative.fragment.ZczBaseFragment;
import com.galvito.postoperative.fragment.ZczCameraFragment;
import com.xuexiang.xui.widget.slideback.SlideBack;
import com.xuexiang.xui.widget.slideback.callback.SlideBackCallBack;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class CameraActivity extends BaseActivity {

    Bundle bundle;
    /**
     * Starts true and nothing in this class changes it; it decides whether key and slide-back
     * events are forwarded to the fragment.
     */
    boolean isNew=true;
    ZczBaseFragment fragment;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    protected void onDestroy() {
        KLog.e("被销毁了");
        super.onDestroy();
    }

    @Override
    protected void onBundle(Bundle bundle) {
        // position and id are read straight from the intent, and the rest come from the bundle
        // argument; missing ints fall back to 0, so an intent without a position extra yields
        // position 0.
        this.bundle=new Bundle();
        this.bundle.putInt("position",getIntent().getIntExtra("position",0));
        this.bundle.putString("id",getIntent().getStringExtra("id"));
        this.bundle.putSerializable("list",bundle.getSerializable("list"));
        this.bundle.putParcelable("info",bundle.getParcelable("info"));
        this.bundle.putInt("part",bundle.getInt("part"));
        this.bundle.putInt("type",bundle.getInt("type"));

    }

    @Override
    protected int getLayoutId() {
        // Status-bar styling runs here as a side effect each time the base class asks for the
        // layout id.
        setStatusBarColor(R.color.transparent);
        setStatusBar(true);

        return R.layout.activity_camera;
    }



    @Override
    protected void init(Bundle savedInstanceState) {
        initFragment();

    }

    private void initFragment() {
        // Reuses a restored fragment so a configuration change does not add a second one; the cast
        // assumes whatever sits in contentFrame extends ZczBaseFragment.
        fragment= (ZczBaseFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment= ZczCameraFragment.newInstance(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.contentFrame,fragment).commit();
        }

        SlideBack.register(this, new SlideBackCallBack() {
            @Override
            public void onSlideBack() {
                // The fragment gets its onBack call before the activity finishes, and finish runs
                // whether or not isNew is set.
                if(isNew){
                    ((ZczCameraFragment)fragment).onBack();
                }

                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The fragment sees the key first, but its result is not used: the return value comes from
        // super, so the fragment cannot consume the event.
        if(isNew)
            ((ZczCameraFragment)fragment).onKeyDownChild(keyCode, event);

        return super.onKeyDown(keyCode, event);
    }



    /**
     * 读取存储设备下的图片
     */
    @AfterPermissionGranted(1001)
    public void methodRequestReadPermission() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this,perms))
        {
            ((ZczCameraFragment)fragment).chosePic();
        }
        else
        {
            PopNotification.show("相机权限说明","用于从相册获取照片、建档、对比工具等场景")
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
        // Only a permanent denial of request 1001 leads to the settings dialog, since the system
        // prompt will not show again.
        if (requestCode == 1001 && EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setRationale("该功能需要开启文件读写权限，请前往系统设置中开启")
                    .build()
                    .show();
        }
    }
}
