/*
 * Shows the stitched image from StitchPhotoActivity and lets the user share it to WeChat Moments,
 * a WeChat chat, QQ or Qzone. Once storage permission is granted, a background thread writes the
 * image twice as PNG. One copy is a fixed cache file whose path feeds the QQ and Qzone shares; the
 * other is a timestamped gallery copy announced to the media scanner. WeChat shares send the
 * in-memory bitmap directly, so they do not wait on either file. QQ and Qzone outcomes come back
 * through mIUiListener, which depends on onActivityResult forwarding results to the Tencent SDK.
 */
package com.galvito.postoperative.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selrenix.library.base.BasePermissionActivity;
import com.selrenix.library.utils.KLog;
import com.selrenix.library.utils.UnitUtils;
import com.galvito.postoperative.R;
import com.galvito.postoperative.ui.main.OldMainActivity;
import com.galvito.postoperative.utils.SdCardUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class SavePhotoActivity extends BasePermissionActivity {

    private int mSize;
    private int mType;
    ImageView mImageViewPic;

    private static final int THUMB_SIZE = 150;
    /**
     * WeChat API handle created in init; wxShare registers the app on it before every send.
     */
    private IWXAPI iwxapi;
    private Bitmap mSrcBitmap;
    /**
     * Stays null if createInstance throws; qqShare checks for that, and onActivityResult skips
     * forwarding.
     */
    private Tencent mTencent;
    static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    @Override
    protected void onBundle(Bundle bundle) {
        mSize = bundle.getInt("size");
        mType = bundle.getInt("type");
        mSrcBitmap = bundle.getParcelable("bitmap");
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initToolbar("分享拼图");
        initView();
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        try {
            mTencent = Tencent.createInstance(QQ_APP_ID, getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Granting leads to permissionsGranted, which starts the file writes that set mBitmapPath.
        requiresPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, "请开启文件读写权限");
    }

    private void initView() {
        mImageViewPic = findViewById(R.id.imageView_pic);

        // The bitmap that is displayed and shared comes from StitchPhotoActivity, replacing any
        // value read in onBundle.
        mSrcBitmap = StitchPhotoActivity.INSTANCE.getFinalBitmap();

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mImageViewPic.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.toolbar_title);
        // The view is sized to three fifths of the bitmap's pixel size using integer division,
        // e.g. a 1001x1500 bitmap gives 600x900.
        layoutParams.width = mSrcBitmap.getWidth()*3/5;
        layoutParams.height = mSrcBitmap.getHeight()*3/5;
        layoutParams.setMargins(0, UnitUtils.dip2px(this, 50), 0, 0);
        mImageViewPic.setLayoutParams(layoutParams);
        mImageViewPic.setImageBitmap(mSrcBitmap);

        findViewById(R.id.button_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes this screen and opens OldMainActivity instead of returning to the
                // previous screen.
                finish();
                startActivity(OldMainActivity.class);
            }
        });
        findViewById(R.id.textView_pyq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 0 selects Moments and 1 selects a chat, as mapped in wxShare.
                wxShare(0);
            }
        });
        findViewById(R.id.textView_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wxShare(1);
            }
        });
        findViewById(R.id.textView_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                qqShare();
            }
        });
        findViewById(R.id.textView_qzone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                qzone2Share();
            }
        });
    }

    private void qqShare() {
        if (mTencent == null) {
            showToast("appId未审核");
            return;
        }
        Bundle params = new Bundle();
        // mBitmapPath is the cache copy written by permissionsGranted; it is null until that
        // background save returns a path.
        params.putString("imageLocalUrl", mBitmapPath);
        params.putInt("req_type", 5);
        params.putInt("cflag", 2);

        // The outcome reaches mIUiListener through onActivityResult.
        mTencent.shareToQQ(SavePhotoActivity.this, params, mIUiListener);
    }

    private void qzoneShare() {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);//shareType
        params.putString("title", getString(R.string.app_name));//标题
        params.putString("targetUrl", "http://www.company.example");//目标链接参数赋值
        ArrayList<String> imageUrls = new ArrayList<String>();//图片列表
        imageUrls.add(mBitmapPath);

        params.putStringArrayList("imageUrl", imageUrls);
        mTencent.shareToQzone(SavePhotoActivity.this, params, mIUiListener);
    }

    /**
     * Publishes the cached image to Qzone with a one-path image list and an extMap bundle of extra
     * strings.
     */
    private void qzone2Share() {
        Bundle params = new Bundle();
        params.putInt("req_type", 3);//shareType
        params.putString("summary", "摘要");//摘要
        ArrayList<String> imageUrls = new ArrayList<String>();//图片列表
        imageUrls.add(mBitmapPath);
        params.putStringArrayList("imageUrl", imageUrls);
        Bundle bundle = new Bundle();
        bundle.putString("hulian_extra_scene", "医拍即合app");
        bundle.putString("hulian_call_back", "back");
        params.putBundle("extMap", bundle);
        mTencent.publishToQzone(SavePhotoActivity.this, params, mIUiListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Tencent SDK reports share results only after it receives the activity result; this
        // is skipped when the SDK instance was not created.
        if (mTencent != null) {
            mTencent.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Sends the in-memory bitmap rather than a saved file, so it works before the background save
     * finishes. A wxType other than 0 or 1 leaves req.scene at its default.
     */
    private void wxShare(int wxType) {
        iwxapi.registerApp("YOUR_WX_APP_ID");
        //初始化一个WXImageObjejct，填写一个Bitmap对象
        WXImageObject imgObj = new WXImageObject(mSrcBitmap);
        //初始化WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        //发送消息
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img"); //transaction字段用于唯一标识一个请求
        if (wxType == 0) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else if (wxType == 1) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }

        req.message = msg;
        //向微信发送请求
        iwxapi.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // Appends the current milliseconds to the type, e.g. "img" at time 1234 gives "img1234"; a
        // null type yields just the number.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Set when permissionsGranted runs; mIUiListener uses it to pick a failure message that asks
     * for the permission.
     */
    private boolean mPer;

    @Override
    protected void permissionsGranted(String[] permissions) {
        // The cache copy is written first, so mBitmapPath is set before the slower gallery copy
        // starts. Both writes run off the UI thread.
        new Thread() {
            public void run() {
                mBitmapPath = saveBitmap(0);
                saveBitmap(1);
            }
        }.start();
        // Set immediately on the calling thread, before the background writes finish.
        mPer = true;
        KLog.e("执行");
    }

    /**
     * Writes mSrcBitmap as PNG and returns the absolute path, or null if any step throws. Type 1
     * creates a new timestamped gallery file; any other type overwrites the same share.png in the
     * cache directory.
     */
    public String saveBitmap(int type) {
        try {
            //创建文件
            File file;
            if (type == 1) {
                // Uses the album's Camera subfolder when it exists, otherwise the album root.
                if (new File(SdCardUtil.getAlbumPath() + "/Camera").exists()) {
                    file = new File(SdCardUtil.getAlbumPath() + "/Camera" + "/IMG_" + System.currentTimeMillis() + ".png");
                } else {
                    file = new File(SdCardUtil.getAlbumPath() + "/" + "IMG_" + System.currentTimeMillis() + ".png");
                }
            } else {
                file = new File(SdCardUtil.CACHE_PATH + "share.png");
            }

            FileOutputStream fos = new FileOutputStream(file);
            //压缩图片，保持原质量（100）
            mSrcBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            if (type == 1) {//更新相册
                // The media scan broadcast makes the new gallery file show up in photo apps; the
                // cache copy is not scanned.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
                sendBroadcast(intent);
            }
            return file.getAbsolutePath();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Written from the background thread in permissionsGranted and read by the QQ and Qzone share
     * methods.
     */
    private String mBitmapPath;

    //QQ分享
    IUiListener mIUiListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            showToast("分享成功");
        }

        @Override
        public void onError(UiError uiError) {
            KLog.e("errorCode=" + uiError.errorCode);
            KLog.e("errorMsg=" + uiError.errorMessage);
            // Without the permission no saved file path exists to share, so the toast asks the
            // user to enable it.
            if (!mPer){
                showToast("分享失败,请开启文件读写权限");
            }else{
                showToast("分享失败");
            }

        }

        @Override
        public void onCancel() {
            showToast("分享取消");
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_save_share;
    }

}
