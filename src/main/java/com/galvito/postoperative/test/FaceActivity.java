/*
 * Shows a zoomable PhotoView whose scale, tap and drag gestures are only logged, and offers two
 * ways to get a face image. The album button opens a Matisse picker for one JPEG, PNG or BMP image
 * with request code 23. The camera button starts FaceCameraActivity with REQUEST_CODE_CAMERA. Both
 * results come back through onActivityResult, which passes them to the superclass, and the
 * temporary directory is emptied when the screen is destroyed.
 */
package com.galvito.postoperative.test;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.github.chrisbanes.photoview.OnMatrixChangedListener;
import com.github.chrisbanes.photoview.OnScaleChangedListener;
import com.github.chrisbanes.photoview.OnViewDragListener;
import com.github.chrisbanes.photoview.OnViewTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.selrenix.library.utils.KLog;
import com.selrenix.library.utils.UnitUtils;
import com.galvito.postoperative.R;
import com.galvito.postoperative.app.BaseActivity;
import com.galvito.postoperative.utils.FileUtils;
import com.galvito.postoperative.utils.matisse.Glide4Engine;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

public class FaceActivity extends BaseActivity {

    /**
     * Log tag used only by the permission-result message below.
     */
    private static final String TAG="Main2Activity";

    //申请权限请求码
    static final int REQUEST_CODE = 1;
    /**
     * Public request code for launching FaceCameraActivity; the camera screen's result arrives in
     * onActivityResult under this value.
     */
    public static final int REQUEST_CODE_CAMERA = 100;
    // 需要申请动态权限
    static final String[] REQUEST_PERMISSION = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initToolbar("人脸检测");
        // Views are looked up and wired only after the toolbar is set up, so every listener below
        // refers to views from R.layout.activity_test.
        initView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the superclass teardown and clears the directory from FileUtils.getTempPath
        // each time this activity is destroyed; what the false flag controls is defined inside
        // FileUtils.
        FileUtils.deleteFilesOfDir(FileUtils.getTempPath(this),false);
    }

    /**
     * Assigned in initView and null until init has run, so nothing may touch these views before
     * that.
     */
    PhotoView imageView;
    Button buttonCamera;
    Button buttonAlbum;

    private void initView() {
        imageView = findViewById(R.id.imageView);
        buttonCamera = findViewById(R.id.button_camera);
        buttonAlbum = findViewById(R.id.button_album);

        imageView.setOnMatrixChangeListener(new OnMatrixChangedListener() {
            @Override
            public void onMatrixChanged(RectF rect) {

            }
        });
        imageView.setOnScaleChangeListener(new OnScaleChangedListener() {
            @Override
            public void onScaleChange(float scaleFactor, float focusX, float focusY) {
                // scaleFactor is the step of the current gesture, while getScale() is the view's
                // total scale, so both are logged to compare them.
                KLog.e("=========onScaleChange==========="+scaleFactor+","+focusX+",..."+focusY+imageView.getScale());
            }
        });
        imageView.setOnViewTapListener(new OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                KLog.e("=========onViewTap==========="+x+","+y);
            }
        });
        imageView.setOnViewDragListener(new OnViewDragListener() {
            @Override
            public void onDrag(float dx, float dy) {
                KLog.e("=========onDrag==========="+dx+","+dy);
            }
        });

        //选择照片
        buttonAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Single-select picker: maxSelectable(1) with countable numbering, a
                // portrait-locked grid whose cell size is 120 dp converted to pixels, and
                // originals allowed up to 10 (megabytes, per the comment below). The selection
                // returns under request code 23.
                Matisse.from(FaceActivity.this)
                        .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.BMP), false)
                        .showSingleMediaType(true)
                        //显示选择的数量
                        .countable(true)
                        // 选择图片数量,若为1就是单选
                        .maxSelectable(1)
                        //显示每个选项大小
                        .gridExpectedSize(UnitUtils.dip2px(FaceActivity.this,120))
                        //方向
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        //图片加载引擎
                        .imageEngine(new Glide4Engine())
                // 是否允许选择原图
                        .originalEnable(true)
                // 原图最大大小,取值按M为单位
                        .maxOriginalSize(10)
                        .autoHideToolbarOnSingleTap(true)
                        //主题
                        .theme(R.style.Matisse_Zhihu_Custom1)
                        .forResult(23);
            }
        });
        buttonCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the base-class helper that takes a request code and a target class, so the
                // camera screen's result returns here with code 100.
                startActivityForResult(REQUEST_CODE_CAMERA,FaceCameraActivity.class);
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permission, grantResults);
        // Only REQUEST_CODE is recognised, and grantResults is not read, so the message is logged
        // whatever the user chose.
        if (requestCode == REQUEST_CODE) {
            Log.e(TAG, "onRequestPermissionsResult:  获得权限");
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Picker results (23) and camera results (REQUEST_CODE_CAMERA) both reach this point and
        // are only forwarded to the superclass.
        super.onActivityResult(requestCode, resultCode, data);

    }
}
