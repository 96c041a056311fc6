/*
 * Lets the user put two photos side by side for comparison, then preview the pair or save it. Each
 * photo comes from the gallery through Matisse or from the camera through a MediaStore entry, and
 * is shown in a draggable, zoomable DragScaleView box. The field clickImage carries the chosen box
 * (1 or 2) from the add button, through the chooser dialog, the permission request and the
 * activity result, so the right box gets filled. Preview and save draw both boxes into bitmaps on
 * the UI thread. A Saver then writes them out on a worker thread and reports to SaveHandler, which
 * opens the preview screen or resets the page on the UI thread. A tutorial pager appears until a
 * Hawk flag is stored, and the static INSTANCE exposes the live screen to other screens.
 */
package com.galvito.postoperative.ui.contrast;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.viewpager.widget.ViewPager;

import com.selrenix.library.dialog.ToastDialog;
import com.selrenix.library.utils.KLog;
import com.selrenix.library.utils.UnitUtils;
import com.kongzue.dialogx.dialogs.PopNotification;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.orhanobut.hawk.Hawk;
import com.galvito.postoperative.R;
import com.galvito.postoperative.activity.ShowPhotoActivity;
import com.galvito.postoperative.app.BaseActivity;
import com.galvito.postoperative.dao.DaoManager;
import com.galvito.postoperative.dao.DaoSession;
import com.galvito.postoperative.dialog.ContrastDialog;
import com.galvito.postoperative.model.Contrast;
import com.galvito.postoperative.ui.login.LoginActivity;
import com.galvito.postoperative.utils.Commons;
import com.galvito.postoperative.utils.FileUtils;
import com.galvito.postoperative.utils.ImageRotationUtils;
import com.galvito.postoperative.utils.Utils;
import com.galvito.postoperative.utils.matisse.Glide4Engine;
import com.galvito.postoperative.views.DragScaleView;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Screen holding two comparison boxes; the buttons on this screen are wired through per-view
 * listeners in initView.
 */
public class ContrastActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Values of the "from" extra. CONTRAST_FROM_MAIN makes the back button also finish any open
     * list screen.
     */
    public static final int CONTRAST_FROM_OTHER = 0;
    public static final int CONTRAST_FROM_MAIN = 1;

    /** 读取本地照片权限 */
    private final int READ_EXTERNAL_STORAGE_PERMISSION =100;
    /** 拍照 */
    private final int REQUEST_CODE_TAKE_PHOTO =2007;

    /**
     * Set in init and cleared in onDestroy only while it still points at this instance, so
     * destroying an older instance does not clear a newer one.
     */
    public static ContrastActivity INSTANCE;

    DragScaleView mImageView1, mImageView2;
    ImageView mImageViewTouch1, mImageViewTouch2;
    RelativeLayout mRelativeLayoutLine1, mRelativeLayoutLine2;

    GestureDetector gestureDetector;
    GestureDetector gestureDetector2;

    /**
     * Box positions saved on every touch, before the gesture detector sees the event; onDoubleTap
     * writes them back.
     */
    private float mX1,mX2,mY1,mY2;

    /**
     * File paths of camera captures for box 1 and box 2. They are reset to "" when a gallery image
     * fills the box, and deleteFile and the media scans read them.
     */
    private String path1 = "", path2 = "";
    /**
     * Previous capture path per box; when a new capture for the same box arrives, the file named
     * here is passed to FileUtils.delete first.
     */
    private String oldPath1 ,oldPath2;
    /** 相机拍摄的文件命名 */
    private String srcFileNameStr;
    /**
     * Millisecond timestamp that names capture files; a value of 1234 names the box 1 file
     * "1234_1.png" and the box 2 file "1234_2.png".
     */
    private long srcFileTimeCuo;
    private ContrastDialog mContrastDialog;
    /** 来源：0-其他，1-首页 */
    private int from;
    /**
     * Database session used by Saver to insert Contrast records.
     */
    private DaoSession mSession;
    /**
     * Receives the Saver's result messages; built in init, so it exists before any preview or save
     * can start.
     */
    private SaveHandler mHandler;
    /** 当前点击的图片框：1-第一个，2-第二个 */
    private int clickImage =-1;
    /** 选择图片的数量 */
    private int selectedCount = 0;
    /**
     * Per-box image Uri, with index 0 for box 1 and index 1 for box 2; both must be non-null
     * before preview or save runs.
     */
    private Uri[] Uris = new Uri[2];

    private ViewPager mViewPager;

    /**
     * Reads the launch source; a missing extra defaults to 0, CONTRAST_FROM_OTHER.
     */
    @Override
    protected void onBundle(Bundle extras) {
        from = extras.getInt("from",0);
    }

    @Override
    protected int getLayoutId() {
        // Makes the status bar transparent before the layout is inflated.
        setStatusBarColor(R.color.transparent);
        setStatusBar(true);
        return R.layout.activity_contrast;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // initView must run before initData, because initData uses the views that initView looks
        // up. The session, handler and dialog are created before any button can be pressed.
        INSTANCE = this;
        initView();
        initData();
        mSession = DaoManager.getDaoSession(this);
        mHandler = new SaveHandler(this);
        mContrastDialog = new ContrastDialog(this,R.style.ContrastDialog,R.layout.dialog_contrast);
        // The tutorial pages show only until a close stores true under "isContrastCourse".
        boolean isContrastCourse = Hawk.get("isContrastCourse",false).booleanValue();
        if (!isContrastCourse) {
            initViewPager();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the hint icons start pulsing again whenever the screen returns
        // to the front; each call builds a new animator.
        startAnimation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (INSTANCE == this) {
            INSTANCE = null;
        }
        // Clears the app's temp directory and the capture files for both boxes when the screen
        // goes away.
        FileUtils.deleteDirectory(FileUtils.getTempPath(this));
        deleteFile();
    }


    private void initView() {
        mImageView1 = findViewById(R.id.imageView_1);
        mImageView2 = findViewById(R.id.imageView_2);
        mImageViewTouch1 = findViewById(R.id.imageView_touch1);
        mImageViewTouch2 = findViewById(R.id.imageView_touch2);
        mRelativeLayoutLine1 = findViewById(R.id.relativeLayout_lines1);
        mRelativeLayoutLine2 = findViewById(R.id.relativeLayout_lines2);
        findViewById(R.id.imageView_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When this screen was opened from the main page, the list screen is closed too,
                // so back returns straight to the main page.
                if (from == CONTRAST_FROM_MAIN && ContrastListActivity.INSTANCE != null) {
                    ContrastListActivity.INSTANCE.finish();
                }
                finish();

            }
        });
        findViewById(R.id.imageView_add1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box number is stored before the dialog opens; the permission callbacks and
                // onActivityResult read it later to decide which box to fill.
                clickImage = 1;
                popChoosePhotoTipsView();
            }
        });
        findViewById(R.id.imageView_add2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickImage = 2;
                popChoosePhotoTipsView();
            }
        });
        findViewById(R.id.imageView_preview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preview needs both boxes filled. The Saver constructor draws both views here on
                // the UI thread before the worker thread starts.
                if (Uris[0] == null || Uris[1] == null) {
                    showToast("请先选取两张照片");
                    return;
                }
                showLoading();
                new Thread(new Saver(2)).start();
            }
        });
        findViewById(R.id.imageView_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Uris[0] == null || Uris[1] == null) {
                    showToast("请先选取两张照片");
                    return;
                }
                // Save needs both photos and a logged-in user; without a login, the login prompt
                // appears and no bitmaps are drawn.
                if (!Commons.isLogin()) {
                    showToLoginDialog();
                    return;
                }
                showLoading();
                new Thread(new Saver(1)).start();
            }
        });
        findViewById(R.id.imageView_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any open list screen is finished before a new one starts, so only one stays on
                // the back stack; "from" is passed on unchanged.
                if (ContrastListActivity.INSTANCE != null) {
                    ContrastListActivity.INSTANCE.finish();
                }
                Bundle bundle = new Bundle();
                bundle.putInt("from",from);
                startActivity(bundle,ContrastListActivity.class);
            }
        });
    }

    /**
     * Builds three tutorial pages. Each CourseFragment gets the whole image array and its own
     * index, and closing from any page stores the close flag and hides the pager.
     */
    private void initViewPager() {
        mViewPager = findViewById(R.id.viewPager);
        int[] resId = new int[]{R.mipmap.course_contrast1,R.mipmap.course_contrast2,R.mipmap.course_contrast3};
        List<CourseFragment> data = new ArrayList<>();
        for (int i = 0; i < resId.length; i++) {
            CourseFragment courseFragment = CourseFragment.newInstance(1,resId,i);
            data.add(courseFragment);
            courseFragment.setOnCloseListener(new CourseFragment.OnCloseListener() {
                @Override
                public void onClose(View view, boolean isClose) {
                    // The stored value is the flag the fragment reports; when it is false, the
                    // tutorial shows again on the next launch.
                    Hawk.put("isContrastCourse",isClose);
                    closeCourse();
                }
            });
        }

        CourseFragmentPagerAdapter adapter = new CourseFragmentPagerAdapter(getSupportFragmentManager(),data);

        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(0);
    }
    private void closeCourse() {
        // The null check and the nulling below make a second close a no-op.
        if (mViewPager == null) {
            return;
        }
        mViewPager.removeAllViews();
        mViewPager.setVisibility(View.GONE);
        mViewPager = null;
    }

    /**
     * Puts both boxes back to their empty state. It is also called after a successful save, and
     * each call replaces the gesture detectors and touch listeners.
     */
    private void initData() {
        mRelativeLayoutLine1.setVisibility(View.INVISIBLE);
        mRelativeLayoutLine2.setVisibility(View.INVISIBLE);

        path1 = "";
        path2 = "";

        Uris[0] = null;
        Uris[1] = null;

        srcFileTimeCuo = System.currentTimeMillis();
        gestureDetector = new GestureDetector(this, new MyGestureListener(1));
        gestureDetector2 = new GestureDetector(this, new MyGestureListener(2));
        mImageView1.setVisibility(View.INVISIBLE);
        mImageView2.setVisibility(View.INVISIBLE);

        mImageView1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The first touch on a box hides its hint icon. The current position is saved
                // before the detector runs, for a later double-tap.
                mImageViewTouch1.setVisibility(View.GONE);
                mX1 = mImageView1.getX();
                mY1 = mImageView1.getY();
                return gestureDetector.onTouchEvent(motionEvent);
            }
        });
        mImageView2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                mImageViewTouch2.setVisibility(View.GONE);
                mX2 = mImageView2.getX();
                mY2 = mImageView2.getY();
                return gestureDetector2.onTouchEvent(motionEvent);
            }
        });

    }

    /**
     * Dialog index 1 means camera and index 2 means gallery. The listener is set again on every
     * show, so only the latest one answers.
     */
    private void popChoosePhotoTipsView() {
        mContrastDialog.show();
        mContrastDialog.setOnClickListener(new ContrastDialog.OnClickListener() {
            @Override
            public void OnClick(View view, int index) {
                mContrastDialog.dismiss();
                if (index == 1) {
                    methodRequestCameraPermission();
                } else if (index == 2) {
                    methodRequestReadPermission();
                }
            }
        });
    }

    /**
     * EasyPermissions calls this method again once request 1001 is granted, so the gallery opens
     * without another tap.
     */
    @AfterPermissionGranted(1001)
    public void methodRequestReadPermission() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};

        //有读写权限
        if (EasyPermissions.hasPermissions(this, perms)) {
            getPhotoFromAlbum();
        } else {
            //没有读写权限
            PopNotification.show("读写存储设备权限说明","用于从相册获取照片、建档、保存图片、拼图、设置头像等场景").setButton("我知道了", new OnDialogButtonClickListener<PopNotification>() {
                @Override
                public boolean onClick(PopNotification baseDialog, View v) {
                    return false;
                }
            }).showLong();
            EasyPermissions.requestPermissions(this, "需要文件读写权限，是否开启？",
                    1001, perms);

        }
    }
    /**
     * EasyPermissions calls this method again once request 1004 is granted, so the camera opens
     * right away.
     */
    @AfterPermissionGranted(1004)
    public void methodRequestCameraPermission() {
        String[] perms = {Manifest.permission.CAMERA};

        //有相机权限
        if (EasyPermissions.hasPermissions(this, perms)) {
            getPhotoFromCamera();
        } else {
            //没有相机权限

            PopNotification.show("相机权限说明","用于从相册获取照片、建档、对比工具等场景").setButton("我知道了", new OnDialogButtonClickListener<PopNotification>() {
                @Override
                public boolean onClick(PopNotification baseDialog, View v) {
                    return false;
                }
            }).showLong();
            EasyPermissions.requestPermissions(this, "需要相机权限，是否开启？",
                    1004, perms);

        }
    }
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
    }

    /**
     * A settings dialog appears only when a permission was denied permanently; a plain denial does
     * nothing more.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == 1004) {
            //监听到有权限被拒绝
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                new AppSettingsDialog.Builder(this)
                        .setRationale("该功能需要相机权限，请前往系统设置中开启")
                        .build()
                        .show();
            }
        } else if (requestCode == 1001) {
            //监听到有权限被拒绝
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                new AppSettingsDialog.Builder(this)
                        .setRationale("该功能需要文件读写权限，请前往系统设置中开启")
                        .build()
                        .show();
            }
        }
    }

    /**
     * 从相机获取照片
     */
    private void getPhotoFromCamera() {

        // Builds the file path recorded for the capture. The camera itself writes to the
        // MediaStore Uri that takePhotoWithUriInVersion10 creates from the same file name.
        String dir = Utils.getPublicDataDir(this) + File.separator +
                "MyApp/Photos" + File.separator;
        KLog.e("-------2---" + dir);
        srcFileTimeCuo = System.currentTimeMillis();

        // Any clickImage other than 1 fills box 2.
        if (clickImage ==1) {
            srcFileNameStr = srcFileTimeCuo + "_1.png";
            path1 = dir + srcFileNameStr;
            takePhotoWithUriInVersion10(path1,srcFileNameStr);
        } else {
            srcFileNameStr = srcFileTimeCuo + "_2.png";
            path2 = dir + srcFileNameStr;
            takePhotoWithUriInVersion10(path2,srcFileNameStr);
        }

    }

    /**
     * Inserts a MediaStore row whose DATA column is the given path and sends the camera to that
     * row; any exception is printed and no camera is launched.
     */
    private void takePhotoWithIn7(String path) {
        try {
            ContentResolver resolver = getContentResolver();
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            contentValues.put(MediaStore.Images.Media.DATA, path);
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            startTakePhotoAction(REQUEST_CODE_TAKE_PHOTO, uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 通过 MediaStore 插入一条图片记录，得到的 Uri 作为相机的输出位置
    Uri mCameraTempUri ;//存取URI
    /**
     * Creates a MediaStore image entry for the camera to write into. On Android Q and later,
     * RELATIVE_PATH places it under Pictures/MyApp/Photos. The Uri is kept in mCameraTempUri so
     * that onActivityResult can decode the photo on success or delete the entry on cancel.
     */
    private void takePhotoWithUriInVersion10(String path,String fileName) {
        KLog.e("-------1路径---" + path);
        KLog.e("-------2文件名称---" + fileName);
        KLog.e("-------3软件版本---" + Build.VERSION.SDK_INT);
        try {
            ContentResolver resolver = getContentResolver();
            ContentValues newItem = new ContentValues();
            newItem.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            newItem.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                newItem.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/MyApp/Photos");
            }
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, newItem);
            mCameraTempUri = uri;
            //创建完空文件后激活相机进行拍摄
            startTakePhotoAction(REQUEST_CODE_TAKE_PHOTO, uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The read and write grant flags let the camera app write to the Uri. With a null Uri no
     * output extra is added, so the camera is started without a target.
     */
    private void startTakePhotoAction(int requestCode,Uri photoUri) {
        Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (photoUri != null) {
            it.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);//如果有外部URI需求
            it.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);//保存高质量图片
        }
        startActivityForResult(it, requestCode);
    }

    /**
     * 获取相册中的图片路径
     */
    private void getPhotoFromAlbum() {
        // Opens a gallery picker that allows at most two images and returns under request code 23.
        // Picking two fills both boxes, whatever clickImage holds.
        Matisse.from(this).choose(MimeType.ofImage(), false).showSingleMediaType(true)
                .countable(true).maxSelectable(2).gridExpectedSize(UnitUtils.dip2px(this, 120))
                .imageEngine(new Glide4Engine())
                .originalEnable(true).maxOriginalSize(4).theme(R.style.Matisse_Zhihu_Custom)
                .autoHideToolbarOnSingleTap(true)
                .forResult(23);
    }

    /**
     * A RESULT_OK result is dispatched by request code. Any other result code removes the camera's
     * MediaStore entry if it came from a camera request, then rescans the current box's path.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:

                switch (requestCode) {
                    case 23:
                        //从相册获取图片(单图/多图)
                        if (Matisse.obtainResult(data).size() == 0) {
                            showToast("没有选中任何图片");
                            return;
                        }
                        if (Matisse.obtainResult(data).size() == 1) {
                            // A single pick sets selectedCount to 1, so setView reveals only the
                            // clicked box's hint. Clearing that box's path drops the capture file
                            // from later cleanup and scans.
                            selectedCount =1;
                            Uri uri =  Matisse.obtainResult(data).get(0);
                            if (clickImage == 1) {
                                path1 = "";
                            } else {
                                path2 = "";
                            }

                            if (uri != null) {
                                if (clickImage == 1) {
                                    setResultShowImage(uri,mImageView1);
                                    Uris[0] = uri;
                                }else {
                                    setResultShowImage(uri,mImageView2);
                                    Uris[1] = uri;
                                }
                            }
                        }else if (Matisse.obtainResult(data).size() == 2) {
                            // With two picks, the first Uri goes to box 1 and the second to box 2,
                            // and both capture paths are cleared.
                            selectedCount =2;
                            path1 = "";
                            path2 = "";
                            Uri uri1 =  Matisse.obtainResult(data).get(0);
                            if (uri1 != null) {
                                setResultShowImage(uri1,mImageView1);
                                Uris[0] = uri1;
                            }

                            Uri uri2 =  Matisse.obtainResult(data).get(1);
                            if (uri2 != null) {
                                setResultShowImage(uri2,mImageView2);
                                Uris[1] = uri2;
                            }
                        }

                        break;
                    case REQUEST_CODE_TAKE_PHOTO:
                        KLog.e("=====onActivityResult=====AAA");
                        KLog.e("-------1---" + path1);
                        KLog.e("-------2---" + path2);
                        KLog.e("=====onActivityResult=====BBB");

                        // The previous capture for the same box is deleted and the current path
                        // becomes the "old" one, so the next capture removes it in turn.
                        String path22 = "";
                        //删除上一张图片
                        if (clickImage ==1) {
                            if (oldPath1 != null && !oldPath1.isEmpty())
                                FileUtils.delete(oldPath1);
                            oldPath1 = path1;
                            path22 = path1;
                        }else {
                            if (oldPath2 != null && !oldPath2.isEmpty())
                                FileUtils.delete(oldPath2);
                            oldPath2 = path2;
                            path22 = path2;
                        }

                        // The box shows the image decoded from the MediaStore Uri, while Uris
                        // stores a file Uri built from the recorded path; preview and save only
                        // test that entry for null. selectedCount keeps its value from the last
                        // gallery pick.
                        File file  = new File(path22);
                        Uri uri = Uri.fromFile(file);
                        if (uri != null) {
                            if (clickImage ==1) {
                                getPhotoFromUri(mCameraTempUri,mImageView1);
                                Uris[0] = uri;
                            }else {
                                getPhotoFromUri(mCameraTempUri,mImageView2);
                                Uris[1] = uri;
                            }

                        }
                        break;
                    default:
                        break;
                }

                break;
            default:

                if (requestCode == REQUEST_CODE_TAKE_PHOTO && mCameraTempUri != null) {
                    getContentResolver().delete(mCameraTempUri, null, null);
                    mCameraTempUri = null;
                }
                if (clickImage ==1) {
                    updateFileFromDatabase(this, path1);
                }else {
                    updateFileFromDatabase(this, path2);
                }

                break;
        }
    }
    /**
     * The view is made visible first. DragScaleView.setImageResource reports success, and only
     * then is the hint overlay revealed; otherwise a toast appears.
     */
    private void setResultShowImage(Uri uri,DragScaleView imageView) {

        imageView.setVisibility(View.VISIBLE);
        KLog.e("=====setResultShowImage=====AAA");
        KLog.e("-------1---" + uri);
        KLog.e("=====setResultShowImage=====BBB");

        if (imageView.setImageResource(this, uri,0)) {
            setView();
        } else {
            showToast("无法正确显示该图片");
        }


    }
    /**
     * The file descriptor is opened only to check that the Uri is readable, and try-with-resources
     * closes it again. The bitmap comes from a separate stream and is rotated by
     * ImageRotationUtils. The source is recycled only when rotation returned a different bitmap,
     * because the view keeps the one it was given.
     */
    private void getPhotoFromUri(Uri uri,DragScaleView imageView) {
        try (ParcelFileDescriptor parcelFileDescriptor =
                     getContentResolver().openFileDescriptor(uri, "r")){
            if (parcelFileDescriptor != null) {
                Bitmap image = null;
                try {
                    InputStream inputStream = getContentResolver().openInputStream(uri);
                    image = BitmapFactory.decodeStream(inputStream);
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    // A failed decode returns at once, so the box is not shown and setView is not
                    // called.
                    if (image == null) {
                        return;
                    }

                    Bitmap bitmap = ImageRotationUtils.rotateBitmapIfRequired(this,image,uri);

                    imageView.setImageResource(this, bitmap);
                    if (bitmap != image && !image.isRecycled())
                        image.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Also reached when decoding or rotation threw, so the box becomes visible even if
                // no new image was set.
                imageView.setVisibility(View.VISIBLE);
                setView();
            }else {
                showToast("无法正确显示该图片1111");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示图片
     */
    private void setView() {
        // After a two-image pick, both hints and line overlays appear and the pulse animation
        // restarts; otherwise only the clicked box's overlay appears.
        if (selectedCount == 2) {
            mImageViewTouch1.setVisibility(View.VISIBLE);
            mImageViewTouch2.setVisibility(View.VISIBLE);
            mRelativeLayoutLine1.setVisibility(View.VISIBLE);
            mRelativeLayoutLine2.setVisibility(View.VISIBLE);
            startAnimation();
        }else {
            if (clickImage ==1) {
                mImageViewTouch1.setVisibility(View.VISIBLE);
                mRelativeLayoutLine1.setVisibility(View.VISIBLE);
            }else {
                mImageViewTouch2.setVisibility(View.VISIBLE);
                mRelativeLayoutLine2.setVisibility(View.VISIBLE);
            }
        }

    }

    //扫描更新文件
    public void updateFileFromDatabase(Context context, String path) {
        Environment.getExternalStorageDirectory().toString();
        MediaScannerConnection.scanFile(context, new String[]{path}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
    }

    /**
     * Removes both capture files and rescans them. It runs from onDestroy on the UI thread and
     * from Saver on a worker thread after a save.
     */
    private void deleteFile() {
        FileUtils.deleteFile(path1);
        FileUtils.deleteFile(path2);

        FileUtils.updateFileFromDatabase(this,new String[]{path1,path2});
    }
    //设置线条动画
    public void startAnimation() {
        // ObjectAnimator finds setTextAlpha on the wrapper by the property name "textAlpha". It
        // moves the value 255 to 128 to 255 over 3 seconds and repeats without end, restarting
        // each cycle.
        ObjectAnimator anim = ObjectAnimator.ofInt(new ViewWrapper(mImageViewTouch1,mImageViewTouch2),"textAlpha",
                new int[]{255, 128, 255});//先创建我们ViewWrapper对象，再将其使该对象动态的设置他的textAlpha属性。
        anim.setDuration(3000).setRepeatCount(-1);
        anim.setRepeatMode(ValueAnimator.RESTART);//重新开始
        anim.setInterpolator(new DecelerateInterpolator());
        if (!anim.isStarted()) {//标识当前动画的状态，true代表当前动画正在执行
            anim.start();//启动动画
        }
    }
    // 定义一个类，这个类中提供get和set方法。
    private class ViewWrapper{
        private int alpha;
        private ImageView imageView,imageView2;
        public ViewWrapper(ImageView view1,ImageView view2){
            imageView = view1;
            imageView2 = view2;
        }

        public int getTextAlpha() {
            return alpha;
        }

        /**
         * Turns the animated value into a grey tint: 128 gives Color.argb(255,128,128,128), a mid
         * grey, and 255 gives white. Both hint icons are tinted alike.
         */
        public void setTextAlpha(int alpha) {
            this.alpha=alpha;
            //调用Color.argb()，改变颜色的值。
            int color = Color.argb(255,alpha,alpha,alpha);
            Drawable myIcon2 = tintDrawable(imageView2.getDrawable(), ColorStateList.valueOf(color));
            Drawable myIcon = tintDrawable(imageView.getDrawable(), ColorStateList.valueOf(color));
            imageView2.setImageDrawable(myIcon2);
            imageView.setImageDrawable(myIcon);

            imageView2.requestLayout();
            imageView.requestLayout();
        }
    }
    /**
     *
     * 动态改变图片的某地方的颜色
     */
    private Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
        // Wrapping lets the tint apply on older API levels. mutate keeps the tint from spreading
        // to other drawables that share the same state. SRC_ATOP keeps the icon's shape and
        // replaces only its color.
        final Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        wrappedDrawable.mutate();
        DrawableCompat.setTintList(wrappedDrawable, colors);
        DrawableCompat.setTintMode(wrappedDrawable, PorterDuff.Mode.SRC_ATOP);
        return wrappedDrawable;
    }


    /**
     * tag 1 saves the pair and tag 2 previews it; the bitmaps are fixed at construction, so later
     * changes to the boxes do not affect a running Saver.
     */
    private class Saver implements Runnable {
        int tag;
        Bitmap bitmap11, bitmap22;
        public Saver(int tb) {
            tag =tb;
            // Created on the UI thread by the preview and save buttons. Each box is drawn
            // at its on-screen size with its current drag and zoom, so the result matches what the
            // user sees. ARGB_8888 costs 4 bytes per pixel: a 1080x1440 box takes about 6.2 MB,
            // and two are held at once.
            bitmap11 = Bitmap.createBitmap(mImageView1.getWidth(),mImageView1.getHeight(), Bitmap.Config.ARGB_8888);
            // Setting the screen density makes the snapshot scale like the view on screen.
            // setBitmap(null) detaches the canvas once drawing is done.
            bitmap11.setDensity(getResources().getDisplayMetrics().densityDpi);
            Canvas canvas = new Canvas(bitmap11);
            mImageView1.draw(canvas);
            canvas.setBitmap(null);

            bitmap22 = Bitmap.createBitmap(mImageView2.getWidth(),mImageView2.getHeight(), Bitmap.Config.ARGB_8888);
            bitmap22.setDensity(getResources().getDisplayMetrics().densityDpi);
            Canvas canvas2 = new Canvas(bitmap22);
            mImageView2.draw(canvas2);
            canvas2.setBitmap(null);
        }
        @Override
        public void run() {
            // Runs on a worker thread started by the preview and save buttons.
            // One timestamp names both files, so "_1" and "_2" always pair up. The database record
            // depends on that pairing.
            long currentTimeMillis = System.currentTimeMillis();
            // Both temp files get the prefix "temp" and the shared timestamp; the returned paths
            // are used for the copy or the preview.
            String savePath1 = FileUtils.saveJPEGFile(ContrastActivity.this,bitmap11,"temp"+currentTimeMillis+"_1.png");
            String savePath2 = FileUtils.saveJPEGFile(ContrastActivity.this,bitmap22,"temp"+currentTimeMillis+"_2.png");

            if (tag == 1) {
                //保存
                if (Commons.isLogin()) {
                    // For a logged-in user, the files are copied into the contrast directory and
                    // the temp copies deleted. The record stores only the file names, tied to
                    // Commons.partyId and the shared timestamp.
                    Contrast contrast = new Contrast();

                    FileUtils.copyFile(new File(savePath1),FileUtils.getContrastPath(ContrastActivity.this)+currentTimeMillis+"_1.png");
                    FileUtils.delete(savePath1);
                    FileUtils.copyFile(new File(savePath2),FileUtils.getContrastPath(ContrastActivity.this)+currentTimeMillis+"_2.png");
                    FileUtils.delete(savePath2);

                    contrast.setBindUserId(Commons.partyId);
                    contrast.setCreateTime(currentTimeMillis);
                    contrast.setImageOne(currentTimeMillis+"_1.png");
                    contrast.setImageTwo(currentTimeMillis+"_2.png");

                    mSession.getContrastDao().insert(contrast);
                }else {
                    // Without a login, both images go to the camera gallery under the timestamped
                    // names, and the temp files are removed.
                    FileUtils.saveToCamera(ContrastActivity.this,savePath1,currentTimeMillis+"_1.png");
                    FileUtils.delete(savePath1);
                    FileUtils.saveToCamera(ContrastActivity.this,savePath2,currentTimeMillis+"_2.png");
                    FileUtils.delete(savePath2);

                }
                // The capture files are removed only after the pair has been saved, so a failed
                // preview keeps them.
                deleteFile();

                Message message = Message.obtain();
                message.what = 102;
                // The handler method is called directly from this worker thread; SaveHandler
                // itself moves the work onto the UI thread.
                mHandler.handleMessage(message);
            }else {
                //预览
                Message message = Message.obtain();
                message.what = 103;
                // Preview passes the two temp paths to the handler, which forwards them to
                // ShowPhotoActivity.
                Bundle bundle = new Bundle();
                bundle.putString("path1",savePath1);
                bundle.putString("path2",savePath2);
                message.setData(bundle);
                mHandler.handleMessage(message);
            }

        }
    }
    //Handler用来接收消息，来发送Toast内容
    private class SaveHandler extends Handler {
        /**
         * Holding the activity weakly lets the handler outlive it without keeping it in memory.
         */
        private WeakReference<ContrastActivity> activity;//持有弱引用ContrastActivity

        public SaveHandler(ContrastActivity activity){
            this.activity = new WeakReference<>(activity);
        }
        //复写handleMessage方法
        @Override
        public void handleMessage(final Message msg) {
            activity.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (msg.what) {
                        // After a save, both boxes are cleared and hidden, and initData resets the
                        // URIs, paths and overlays, so the next comparison starts empty.
                        case 102:
                            showToast("已保存");
                            dismissLoading();
                            mImageView1.clear();
                            mImageView2.clear();

                            mImageView1.setVisibility(View.INVISIBLE);
                            mImageView2.setVisibility(View.INVISIBLE);
                            initData();
                            break;
                        // Preview opens ShowPhotoActivity with the temp paths as url1 and url2 and
                        // a fixed from value of 1.
                        case 103:
                            dismissLoading();

                            KLog.e(msg.getData().getString("path1") +"======"+ msg.getData().getString("path2"));
                            Bundle bundle = new Bundle();
                            bundle.putInt("from",1);
                            bundle.putString("url1",msg.getData().getString("path1"));
                            bundle.putString("url2",msg.getData().getString("path2"));
                            startActivity(bundle,ShowPhotoActivity.class);
                            break;
                    }
                }
            });
        }
    }

    /**
     * which selects the box; 1 means box 1 and any other value means box 2.
     */
    public class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        int which;
        public MyGestureListener(int which) {
            this.which = which;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // 双击时复位图片的位置和缩放
            if (which ==1) {
                mImageView1.setX(mX1);
                mImageView1.setY(mY1);
                mImageView1.resetScale();
            }else {
                mImageView2.setX(mX2);
                mImageView2.setY(mY2);
                mImageView2.resetScale();
            }
            return super.onDoubleTap(e);
        }
    }
    /** 弹出登录提示框 */
    private void showToLoginDialog() {
        // The positive button opens LoginActivity for a result with LOGIN_RESULT set; the negative
        // button only closes the dialog.
        new ToastDialog(this).builder()
                .setTitle("温馨提示")
                .setMessage("请前往登录")
                .setPositiveButton("登录", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(ContrastActivity.this, LoginActivity.class);
                        intent.putExtra(LoginActivity.LOGIN_RESULT,true);
                        startActivityForResult(intent, LoginActivity.LOGIN_REQUEST_CODE);
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                }).show();
    }

    /**
     * Turns a bitmap 90 degrees counter-clockwise with filtering, so a 400x300 input gives a
     * 300x400 result.
     */
    private Bitmap rotationBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        Matrix m = new Matrix();
        m.postRotate(-90);
        Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, width, height, m, true);
        Bitmap copy = bitmap1.copy(Bitmap.Config.ARGB_8888, true);

        // The mutable copy is filled white and the rotated image is drawn on top of it, so
        // transparent pixels in the returned bitmap come out white.
        Canvas canvas = new Canvas(copy);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap1, 0, 0, null);

        return copy;
    }
}
