/*
 * Lets the user fill two photo slots from the camera or a Matisse gallery picker, shows them in
 * two draggable views, and then either saves the pair or opens them side by side. A tap on an add
 * button stores the slot in clickImage, checks permissions and opens ContrastDialog;
 * onActivityResult then loads the chosen Uri into that slot's view and records it in Uris.
 * Contrast and Save both need both Uris; they snapshot the two views into bitmaps on the UI thread
 * and hand them to a Saver thread, which reports through SaveHandler with message 102 (saved,
 * screen reset) or 103 (open ContrastShowActivity). Camera capture files named by path1 and path2
 * are deleted after a save and in onDestroy, and a three-page tutorial pager is shown on start
 * until a Hawk flag turns it off.
 */
package com.galvito.postoperative.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.selrenix.library.base.BaseActivity;
import com.selrenix.library.dialog.LoadingDialog;
import com.selrenix.library.utils.Logger;
import com.selrenix.library.utils.UnitUtils;
import com.orhanobut.hawk.Hawk;
import com.galvito.postoperative.R;
import com.galvito.postoperative.adapter.CourseFragmentPagerAdapter;
import com.galvito.postoperative.dao.DaoManager;
import com.galvito.postoperative.dao.DaoSession;
import com.galvito.postoperative.dialog.ContrastDialog;
import com.galvito.postoperative.fragment.CourseFragment;
import com.galvito.postoperative.model.Contrast;
import com.galvito.postoperative.utils.Commons;
import com.galvito.postoperative.utils.FileUtils;
import com.galvito.postoperative.utils.Utils;
import com.galvito.postoperative.utils.matisse.Glide4Engine;
import com.galvito.postoperative.views.DragScaleView;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 对照
 */
public class ContrastActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the combined camera and storage permission request;
     * onRequestPermissionsResult reacts only to this value.
     */
    private final int READ_EXTERNAL_STORAGE_PERMISSION = 100;
    /**
     * Request code passed to Matisse.forResult and matched in onActivityResult for a gallery pick.
     */
    private static final int REQUEST_CODE_CHOOSE = 23;
    private final int REQUEST_CODE_ALBUM_AVATAR = 2006;
    /**
     * Request code shared by both camera launch paths, so one branch of onActivityResult handles
     * captures on every Android version.
     */
    private final int REQUEST_CODE_TAKEPHOTO_AVATAR = 2007;

    /**
     * Millisecond timestamp used as the base name of a camera file, renewed before each capture so
     * two captures into one slot get different names, e.g. 1234 gives 1234_1.png and a later 1290
     * gives 1290_1.png.
     */
    private long srcFileName;

    @BindView(R.id.button_contrast) Button mButtonContrast;
    @BindView(R.id.button_save) Button mButtonSave;
    @BindView(R.id.button_search) Button mButtonSearch;

    @BindView(R.id.imageView_1) DragScaleView imageView_1;
    @BindView(R.id.imageView_2) DragScaleView imageView_2;

    @BindView(R.id.imageView_touch1) ImageView mImageViewTouch1;
    @BindView(R.id.imageView_touch2) ImageView mImageViewTouch2;

    @BindView(R.id.relativeLayout_lines1) RelativeLayout mRelativeLayoutLine1;
    @BindView(R.id.relativeLayout_lines2) RelativeLayout mRelativeLayoutLine2;

    //存照片的路径
    private String path1 = "";
    private String path2 = "";
    /**
     * Last camera file loaded into each slot; the next capture for that slot deletes it and takes
     * its place.
     */
    private String oldPath1;
    private String oldPath2;
    //哪张图片
    private int clickImage = -1;
    /**
     * Set by the first permission request; while false the request is always made, afterwards only
     * when Android reports a rationale. It is per instance, so it starts false again when the
     * activity is recreated.
     */
    private boolean mPermissionRequested = false;

    /**
     * Index 0 holds slot 1's image and index 1 slot 2's; both must be non-null before Contrast or
     * Save run.
     */
    private Uri[] Uris = new Uri[2];

    private ContrastDialog mContrastDialog;

    GestureDetector gestureDetector, gestureDetector2;
    /**
     * View positions taken on every touch event and put back by the double-tap handler.
     */
    private float mX1, mY1, mX2, mY2;

    private LoadingDialog mLoadingDialog;

    private DaoSession mSession;
    private SaveHandler mHandler;

    private ViewPager mViewPager;

    @Override
    protected int getLayoutId() {
        fullScreen();
        return R.layout.activity_contrast;
    }

    @Override
    protected void init(Bundle savedInstanceState)
    {
        // initData resets both slots and installs the touch listeners; SaveHandler reruns it after
        // each save, while the session and handler are created once here and reused by every
        // Saver.
        initData();
        mSession = DaoManager.getDaoSession(this);
        mHandler = new SaveHandler(this);

        //选择对话框
        mContrastDialog = new ContrastDialog(this, R.style.ContrastDialog, R.layout.dialog_contrast);

        // The tutorial shows while the stored flag is absent or false; each close stores the
        // checkbox choice, so it keeps appearing until a close is made with isSelect true.
        if (!((boolean) Hawk.get("isContrastCourse", false)))
        {
            initViewPager();
        }
    }

    private void initViewPager() {

        mViewPager = (ViewPager) findViewById(R.id.viewPager);

        int[] ids = new int[]{R.mipmap.course_contrast1, R.mipmap.course_contrast2, R.mipmap.course_contrast3};

        List<CourseFragment> fragmentList = new ArrayList<>();

        for (int i = 0; i < ids.length; i++)
        {
            // Each page receives the full id array plus its own index i.
            CourseFragment fragment = CourseFragment.newInstance(1, ids,i);
            fragmentList.add(fragment);
            fragment.setOnCloseListener(new CourseFragment.OnCloseListener() {
                @Override
                public void onClose(View view, boolean isSelect) {
                    // The choice is stored before the pager is torn down, so it takes effect on
                    // the next launch.
                    Hawk.put("isContrastCourse", isSelect);
                    closeCourse();
                }
            });
        }

        CourseFragmentPagerAdapter adapter = new CourseFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(0);
    }

    private void closeCourse() {

        // The null check makes repeated closes no-ops, since the first one clears mViewPager.
        if (mViewPager != null)
        {
            mViewPager.removeAllViews();
            mViewPager.setVisibility(View.GONE);
            mViewPager = null;
        }
    }

    private void initData()
    {
        // Puts the screen in its empty state: touch hints and guide lines hidden, buttons in their
        // colored style; setView switches them to gray once an image is loaded.
        mImageViewTouch1.setVisibility(View.GONE);
        mImageViewTouch2.setVisibility(View.GONE);
        mRelativeLayoutLine1.setVisibility(View.INVISIBLE);
        mRelativeLayoutLine2.setVisibility(View.INVISIBLE);

        mButtonContrast.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.mipmap.contrast_contrast),null,null);
        mButtonSave.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.mipmap.contrast_save),null,null);
        mButtonSearch.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.mipmap.contrast_search),null,null);

        mButtonContrast.setTextColor(Color.rgb(0x77,0xda,0xa4));
        mButtonSave.setTextColor(Color.rgb(0x00,0xb0,0xff));
        mButtonSearch.setTextColor(Color.rgb(0x4d,0xd7,0xd9));

        path1 = "";
        path2 = "";

        // Clearing both Uris makes Contrast and Save refuse to run until two new images are
        // loaded.
        Uris[0] = null;
        Uris[1] = null;

        srcFileName = System.currentTimeMillis();

        //双击设置
        gestureDetector = new GestureDetector(this, new MyGestureListener(1));
        // Each slot has its own detector tagged 1 or 2, so a double tap resets only the view it
        // happened on.
        gestureDetector2 = new GestureDetector(this, new MyGestureListener(2));

        imageView_1.setVisibility(View.INVISIBLE);
        imageView_2.setVisibility(View.INVISIBLE);

        // The listener hides the slot's touch hint on contact and records the view position before
        // the detector sees the event; the detector's return value decides whether this listener
        // consumes the event.
        imageView_1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mImageViewTouch1.setVisibility(View.GONE);
                mX1 = imageView_1.getX();
                mY1 = imageView_1.getY();

                return gestureDetector.onTouchEvent(event);
            }
        });

        imageView_2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mImageViewTouch2.setVisibility(View.GONE);
                mX2 = imageView_2.getX();
                mY2 = imageView_2.getY();
                return gestureDetector2.onTouchEvent(event);
            }
        });
    }

    /**
     * The add buttons record which slot is being filled before the permission check, because every
     * later step of the pick reads clickImage.
     */
    @OnClick({R.id.button_contrast,R.id.button_save,R.id.button_search,R.id.imageView_back,R.id.imageView_add1,R.id.imageView_add2})
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.imageView_back:
                finish();
                break;

            case R.id.imageView_add1:
                clickImage = 1;
                permission();
                break;

            case R.id.imageView_add2:
                clickImage = 2;
                permission();
                break;

            case R.id.button_contrast:
                // Both slots must hold an image; the same check guards Save below.
                if (Uris[0] == null || Uris[1] == null)
                {
                    Toast.makeText(this, "请先选取两张照片", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Saver's constructor runs here on the UI thread to capture both views, then
                // rotation and file writing run on a new thread while the loading dialog stays up
                // until SaveHandler dismisses it. Tag 2 only writes snapshot files and opens the
                // comparison screen.
                showLoading();
                new Thread(new Saver(2)).start();
                break;

            case R.id.button_save:
                if (Uris[0] == null || Uris[1] == null)
                {
                    Toast.makeText(this, "请先选取两张照片", Toast.LENGTH_SHORT).show();
                    return;
                }
                showLoading();
                // Tag 1 also moves the snapshots into the contrast folder and records them in the
                // database.
                new Thread(new Saver(1)).start();
                break;

            case R.id.button_search:
                startActivity(ContrastListActivity.class);
                break;
        }
    }

    private void permission() {

        //检查权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

            //选择对话框
            showChooseAvatar();

        } else {

            boolean showCamera = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);
            // A rationale is reported after a plain denial but not before the first request nor
            // after "don't ask again"; mPermissionRequested tells those last two apart.
            boolean showStorage = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (showCamera || showStorage || !mPermissionRequested)//首次请求，或用户点击了拒绝（未选择“不再提示”）
            {
                mPermissionRequested = true;
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, READ_EXTERNAL_STORAGE_PERMISSION);
            } else {

                // Reached only after an earlier request in this instance with no rationale to
                // show; confirming the dialog finishes the activity.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("提示");
                builder.setMessage("你拒绝了相关权限，将无法使用此功能，请前往设置中允许权限");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).show();
            }
        }
    }

    private void showChooseAvatar() {

        // The listener is attached after show; type 1 starts the camera, type 2 the gallery, and
        // every choice ends by dismissing the dialog.
        mContrastDialog.show();
        mContrastDialog.setOnClickListener(new ContrastDialog.OnClickListener() {
            @Override
            public void OnClick(View v, int type) {
                if (type == 1) {
                    // The capture path is fixed and stored in path1 or path2 before the camera
                    // starts, because onActivityResult reads it back from those fields; any
                    // clickImage other than 1 fills slot 2.
                    String fileFolder = Utils.getAppDir(ContrastActivity.this) + File.separator;

                    //拍照
                    srcFileName = System.currentTimeMillis();
                    String path = "";
                    if (clickImage == 1)
                    {
                        path = fileFolder + srcFileName + "_1.png";
                        path1 = path;
                    }
                    else
                    {
                        path = fileFolder + srcFileName + "_2.png";
                        path2 = path;
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        doTakePhotoIn7(path);
                    } else {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        Uri mOutPutFileUri = Uri.fromFile(new File(path));
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, mOutPutFileUri);
                        startActivityForResult(intent, REQUEST_CODE_TAKEPHOTO_AVATAR);
                    }

                } else if (type == 2) {
                    //相册
                    Matisse.from(ContrastActivity.this)
                            .choose(MimeType.ofImage(), false)
                            .countable(true)//true:选中后显示数字;false:选中后显示对号
                            .maxSelectable(1)//最大选择数量为1
                            .gridExpectedSize(UnitUtils.dip2px(ContrastActivity.this, 120))//图片显示表格的大小
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)//设置图片方向
                            .imageEngine(new Glide4Engine())//设置作用到图片上的外部引擎
                            .originalEnable(true)//true:显示原始图片按钮;false:不显示
                            .maxOriginalSize(10)//最大原始图片大小
                            .autoHideToolbarOnSingleTap(true)//点击开关ToolBar是否显示
                            .forResult(REQUEST_CODE_CHOOSE);//设置作为标记的请求码
                }

                mContrastDialog.dismiss();
            }
        });
    }

    /**
     * 兼容7.0拍照的相机调用
     */
    private void doTakePhotoIn7(String path) {
        try {
            // The new MediaStore row carries the target path in its DATA column, so the content
            // Uri returned by insert points at that file and the camera writes the photo there.
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
            contentValues.put(MediaStore.Images.ImageColumns.DATA, path);

            Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

            takePhoto(REQUEST_CODE_TAKEPHOTO_AVATAR, uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 拍照
     *
     * @param code
     * @param uri
     */
    private void takePhoto(int code, Uri uri) {
        // Grants the camera app read and write access to the output Uri; with a null Uri the
        // camera starts without an output target.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (null != uri) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        }
        startActivityForResult(intent, code);
    }

    /**
     * Holds the activity weakly and is called by Saver through handleMessage on the worker thread
     * itself, so the runOnUiThread wrapper is what moves the UI work onto the main thread.
     */
    private class SaveHandler extends Handler
    {
        private WeakReference<ContrastActivity> activity;

        public SaveHandler(ContrastActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg)
        {
            activity.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // 102 follows a save: both views are cleared and initData returns the screen
                    // to its empty state. 103 follows a contrast: the two snapshot paths from the
                    // message bundle are forwarded to ContrastShowActivity.
                    switch (msg.what)
                    {
                        case 102:
                            Toast.makeText(ContrastActivity.this, "已保存", Toast.LENGTH_SHORT).show();
                            dismissLoading();
                            imageView_1.clear();
                            imageView_2.clear();
                            imageView_1.setVisibility(View.INVISIBLE);
                            imageView_2.setVisibility(View.INVISIBLE);
                            initData();
                            break;

                        case 103:
                            dismissLoading();
                            Logger.e( msg.getData().getString("path1") + "======" + msg.getData().getString("path2"));
                            Bundle bundle = new Bundle();
                            bundle.putString("path1", msg.getData().getString("path1"));
                            bundle.putString("path2", msg.getData().getString("path2"));
                            startActivity(bundle, ContrastShowActivity.class);
                            break;
                    }
                }
            });
        }
    }

    /**
     * Tag 1 saves the pair and tag 2 prepares it for viewing; both first rotate the bitmaps
     * captured in the constructor and write them out.
     */
    private class Saver implements Runnable
    {
        int tag;
        Bitmap bitmap, bitmap2;

        public Saver(int tag) {
            this.tag = tag;

            // Saver is created on the UI thread, so the drawing caches are read here.
            imageView_1.setDrawingCacheEnabled(true);
            imageView_1.buildDrawingCache();
            bitmap = Bitmap.createBitmap(imageView_1.getDrawingCache());
            imageView_1.setDrawingCacheEnabled(false);

            imageView_2.setDrawingCacheEnabled(true);
            imageView_2.buildDrawingCache();
            bitmap2 = Bitmap.createBitmap(imageView_2.getDrawingCache());
            imageView_2.setDrawingCacheEnabled(false);
        }

        @Override
        public void run()
        {
            // One timestamp names every file of this run, e.g. 5000 gives temp5000_1.png and
            // temp5000_2.png and, for a save, 5000_1.png and 5000_2.png, keeping the pair linked
            // by name.
            long currTime = System.currentTimeMillis();

            //处理一下，这个Bitmap要旋转-90度
            Bitmap bitmap1 = rotationBitmap(bitmap);
            Bitmap bitmap3 = rotationBitmap(bitmap2);

            //保存到temp内
            String path1 = FileUtils.saveDataFile(ContrastActivity.this, bitmap1, "temp" + currTime + "_1.png");
            // These locals shadow the path1 and path2 fields: the fields still name the camera
            // captures used by deleteFile, while the locals are the snapshot files just written.
            String path2 = FileUtils.saveDataFile(ContrastActivity.this, bitmap3, "temp" + currTime + "_2.png");

            if (tag == 1)
            {
                Contrast contrast = new Contrast();

                //复制到Contrast目录下，并删除temp内的文件
                String path = FileUtils.getContrastPath(ContrastActivity.this) + currTime + "_1.png";
                // Each snapshot is copied into the contrast folder under its final name and the
                // temp copy is then deleted.
                FileUtils.copyFile(new File(path1), path);
                FileUtils.delete(path1);

                String path4 = FileUtils.getContrastPath(ContrastActivity.this) + currTime + "_2.png";
                FileUtils.copyFile(new File(path2), path4);
                FileUtils.delete(path2);

                // The row keeps the bare file names without the contrast folder, together with
                // Commons.partyId and the shared timestamp.
                contrast.setBindUserId(Commons.partyId);
                contrast.setCreateTime(currTime);
                contrast.setImageOne(currTime + "_1.png");
                contrast.setImageTwo(currTime + "_2.png");

                mSession.getContrastDao().insert(contrast);

                // The capture files are removed before message 102 is handled, because the
                // initData posted with it clears path1 and path2 on the UI thread.
                deleteFile();

                Message message = Message.obtain();
                message.what = 102;
                mHandler.handleMessage(message);
            }
            else
            {
                // The snapshot files are kept here because ContrastShowActivity receives their
                // paths; onDestroy deletes the temp directory.
                Message message = Message.obtain();
                message.what = 103;
                Bundle bundle = new Bundle();
                bundle.putString("path1", path1);
                bundle.putString("path2", path2);
                message.setData(bundle);
                mHandler.handleMessage(message);
            }
        }
    }

    /**
     * Tagged with the slot number; any value other than 1 acts on slot 2.
     */
    public class MyGestureListener extends GestureDetector.SimpleOnGestureListener
    {
        int which;

        public MyGestureListener(int which) {
            this.which = which;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {

            // Puts the view back at the position recorded by its touch listener and resets its
            // scale.
            if (which == 1)
            {
                imageView_1.setX(mX1);
                imageView_1.setY(mY1);
                imageView_1.resetScale();
            }
            else
            {
                imageView_2.setX(mX2);
                imageView_2.setY(mY2);
                imageView_2.resetScale();
            }

            return super.onDoubleTap(e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only RESULT_OK loads an image; any other result goes to the media scan at the end with
        // the slot's capture path.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK)
        {
            if (requestCode == REQUEST_CODE_CHOOSE) {

                // A gallery pick clears the slot's capture path so it no longer names a camera
                // file; oldPath still holds the previous capture until the next photo for this
                // slot.
                if (clickImage == 1)
                {
                    path1 = "";
                }
                else
                {
                    path2 = "";
                }

                // maxSelectable(1) limits the picker to one image, so only the first Uri is read.
                List<Uri> uris = Matisse.obtainResult(data);
                Uri uri = uris.get(0);

                if (uri != null) {
                    if (clickImage == 1)
                    {
                        setImage(uri, imageView_1);
                        Uris[0] = uri;
                    }
                    else
                    {
                        setImage(uri, imageView_2);
                        Uris[1] = uri;
                    }
                }

            } else if (requestCode == REQUEST_CODE_TAKEPHOTO_AVATAR) {

                // The slot's previous capture is deleted and the new one becomes oldPath; e.g.
                // captures A then B into slot 1 delete A when B arrives.
                String path = "";
                if (clickImage == 1)
                {
                    if (oldPath1 != null && !oldPath1.isEmpty())
                    {
                        FileUtils.delete(oldPath1);
                    }
                    path = path1;
                    oldPath1 = path1;
                }
                else
                {
                    if (oldPath2 != null && !oldPath2.isEmpty())
                    {
                        FileUtils.delete(oldPath2);
                    }
                    path = path2;
                    oldPath2 = path2;
                }
                // The photo is loaded from the path stored before launch, not from the result
                // Intent.
                File tempFile = new File(path);
                Uri uri = Uri.fromFile(tempFile);

                if (uri != null) {
                    if (clickImage == 1)
                    {
                        setImage(uri, imageView_1);
                        Uris[0] = uri;
                    }
                    else
                    {
                        setImage(uri, imageView_2);
                        Uris[1] = uri;
                    }
                }
            }
        }
        else
        {
            // On cancel or failure the slot's capture path is rescanned; any clickImage other than
            // 1 uses slot 2's path.
            updateFileFromDatabase(this, clickImage == 1 ? path1 : path2);
        }
    }

    private void setImage(Uri uri, DragScaleView imageView) {

        // Shows the slot's view, loads the Uri into it and switches the controls to the loaded
        // state for the current clickImage.
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(this, uri, 90);
        setView();
    }

    private void setView()
    {
        // All three buttons turn gray with their alternate icons, while only the current slot's
        // touch hint and guide lines appear; initData restores the other style.
        mButtonContrast.setTextColor(Color.rgb(0x54,0x54,0x54));
        mButtonSearch.setTextColor(Color.rgb(0x54,0x54,0x54));
        mButtonSave.setTextColor(Color.rgb(0x54,0x54,0x54));

        mButtonContrast.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.mipmap.contrast_contrast2),null,null);
        mButtonSave.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.mipmap.contrast_save2),null,null);
        mButtonSearch.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.mipmap.contrast_search2),null,null);

        if (clickImage == 1)
        {
            mImageViewTouch1.setVisibility(View.VISIBLE);
            mRelativeLayoutLine1.setVisibility(View.VISIBLE);
        }
        else
        {
            mImageViewTouch2.setVisibility(View.VISIBLE);
            mRelativeLayoutLine2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * grantResults follows the order of the requested array, so index 0 is the camera and index 1
     * write storage; fewer than two results, as with an interrupted request, end the flow
     * silently.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        if (requestCode == READ_EXTERNAL_STORAGE_PERMISSION)
        {
            if (grantResults.length < 2)
            {
                return;
            }

            if (grantResults[0] != PackageManager.PERMISSION_GRANTED)//用户拒绝相机权限
            {
                Toast.makeText(this, R.string.camera_permission_not_granted, Toast.LENGTH_SHORT).show();
                return;
            }

            if (grantResults[1] != PackageManager.PERMISSION_GRANTED)//用户拒绝使用读写外存权限
            {
                Toast.makeText(this, "你已拒绝文件读写权限", Toast.LENGTH_SHORT).show();
                return;
            }

            // Only with both granted does the chooser open, continuing the tap that started the
            // request.
            showChooseAvatar();
        }
    }

    // 用来解析照片角度使用
    public static int getExifOrientation(String filepath)
    {
        // Maps the EXIF orientation tag to degrees; an unreadable file, a missing tag and every
        // other orientation value give 0, e.g. ORIENTATION_ROTATE_270 gives 270.
        int degree = 0;
        ExifInterface exif = null;
        try
        {
            // An IOException is swallowed, leaving exif null and the result 0.
            exif = new ExifInterface(filepath);
        }
        catch (IOException ex)
        {
        }

        if (exif != null)
        {
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (orientation != -1)
            {
                switch (orientation)
                {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree = 90;
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degree = 180;
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degree = 270;
                        break;
                }
            }
        }
        return degree;
    }

    //更新相册删除指定照片
    public void updateFileFromDatabase(Context context, String path)
    {
        // On API 19 and up only the given path is scanned and the callback shows the path and new
        // Uri in a toast through runOnUiThread; older versions broadcast a media-mounted intent
        // for the whole external storage.
        if (Build.VERSION.SDK_INT >= 19)
        {
            //4.4及以上经试验是这样的效果
            String[] PATHS = {Environment.getExternalStorageDirectory().toString()};
            MediaScannerConnection.scanFile(context,
                    new String[]{path}, null,
                    new MediaScannerConnection.OnScanCompletedListener()
                    {
                        @Override
                        public void onScanCompleted(String path, Uri uri)
                        {
                            // A null Uri means the scan produced no entry, so nothing is shown.
                            if (uri == null)
                            {
                                return;
                            }
                            ContrastActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(context, path + ",,," + uri.getPath(), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });
        }
        else
        {
            //4.4以下测试结果
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }
    }

    @Override
    protected void onDestroy()
    {
        // The temp directory goes first, then the capture files of both slots.
        super.onDestroy();

        //先清除本地临时文件
        FileUtils.deleteDirectory(FileUtils.getTempPath(this));

        deleteFile();
    }

    private void deleteFile() {

        //删除相册内拍照的照片
        FileUtils.deleteFile(path1);
        FileUtils.deleteFile(path2);
        //刷新相册
        FileUtils.updateFileFromDatabase(this,new String[]{path1, path2});
    }

    //旋转Bitmap
    private Bitmap rotationBitmap(Bitmap bitmap)
    {
        // Rotates by -90 degrees, so width and height swap: a 1080x720 snapshot comes out
        // 720x1080. The rotated image is then drawn over a white-filled mutable ARGB_8888 copy, so
        // transparent pixels become white in the saved file.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        Matrix matrix = new Matrix();
        matrix.postRotate(-90);
        Bitmap rotationBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

        Bitmap bm = rotationBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas mCanvas = new Canvas(bm);
        mCanvas.drawColor(Color.WHITE);
        mCanvas.drawBitmap(rotationBitmap, 0, 0, null);

        return bm;
    }
}
