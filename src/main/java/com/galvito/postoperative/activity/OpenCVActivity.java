/*
 * Lets the user pick one JPEG, PNG or BMP image through the Matisse gallery picker and passes
 * request code 23 and ImageEditorActivity to the picker's intentTo call. The button checks the
 * storage permission before opening the picker. onActivityResult only forwards to the superclass.
 */
package com.galvito.postoperative.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.selrenix.library.utils.UnitUtils;
import com.galvito.postoperative.R;
import com.galvito.postoperative.app.BaseActivity;
import com.galvito.postoperative.utils.matisse.Glide4Engine;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

public class OpenCVActivity extends BaseActivity {

    ImageView imageView;
    Button button;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void init(Bundle savedInstanceState) {

        initToolbar("人脸检测");
        imageView = findViewById(R.id.imageView);
        button = findViewById(R.id.button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only checks the permission and never requests it. Without it, a toast asks
                // the user to enable storage and the picker does not open.
                if (ContextCompat.checkSelfPermission(OpenCVActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    showToast("请开启存储权限");
                    return;
                }
                // The picker allows one selection and shows only images. The grid cell size is 120
                // dp, converted to pixels for the current screen. The picker is locked to portrait
                // and offers the original-image option, capped at 10.
                Matisse.from(OpenCVActivity.this)
                        .choose(MimeType.of(MimeType.JPEG,
                                        MimeType.PNG,
                                        MimeType.BMP),
                                false)
                        .showSingleMediaType(true)
                        .countable(true)
                        .maxSelectable(1)
                        .gridExpectedSize(UnitUtils.dip2px(OpenCVActivity.this, 120))
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        .imageEngine(new Glide4Engine())
                        .originalEnable(true)
                        .maxOriginalSize(10)
                        .autoHideToolbarOnSingleTap(true)
                        .theme(R.style.Matisse_Zhihu_Custom1)
                        .intentTo(23, false, ImageEditorActivity.class);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_opencv;
    }
}
