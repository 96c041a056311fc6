/*
 * Runs a step-by-step photo session over a list of project photo slots passed in the arguments
 * "list", "position" and "part". For each slot it shows a comparison image and an optional frame
 * overlay over a CameraView preview. The user takes a picture or picks one from the album, then
 * adjusts it in an editable view. Saving renders that view into a bitmap, writes it on an
 * AsyncTask under a fresh file name, and records the name into a working copy of the list. The
 * fragment then advances to the next slot or returns the list to the host activity. The flags
 * isCapture, isClick, saved, isSaving and isFinish are shared by the click handler, the camera
 * listener and the save task, and decide when a save may start and what happens once it ends.
 */
package com.galvito.postoperative.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.MediaActionSound;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.RelativeGuide;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.selrenix.library.base.BaseFragment;
import com.selrenix.library.utils.KLog;
import com.selrenix.library.utils.UnitUtils;
import com.orhanobut.hawk.Hawk;
import com.otaliastudios.cameraview.BitmapCallback;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Audio;
import com.otaliastudios.cameraview.controls.Engine;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Hdr;
import com.otaliastudios.cameraview.controls.Mode;
import com.otaliastudios.cameraview.controls.PictureFormat;
import com.galvito.postoperative.R;
import com.galvito.postoperative.sql.SQLManager;
import com.galvito.postoperative.ui.project.PhotoCommon;
import com.galvito.postoperative.ui.project.ProjectActivity;
import com.galvito.postoperative.ui.project.ProjectPhoto;
import com.galvito.postoperative.utils.Commons;
import com.galvito.postoperative.utils.FileUtils;
import com.galvito.postoperative.utils.matisse.Glide4Engine;
import com.galvito.postoperative.views.DragScaleView;
import com.galvito.postoperative.views.RotateLoadingView;
import com.xuexiang.xui.utils.DeviceUtils;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.util.ArrayList;

/**
 * 相机
 */

public class CameraFragment extends BaseFragment {

    /**
     * Assigned only by the newInstance overloads; getInstance builds a fragment without touching
     * it.
     */
    private static CameraFragment INSTANCE;

    private static final String TAG = "CameraActivity";

    /**
     * false 设置为SDR
     * true 设置为HDR
     */
    private static final boolean DEFAULT_HDR = false;

    /**
     * When non-null, onDestroy quits its looper and clears it.
     */
    private Handler mBackgroundHandler;

    /**
     * The preview size is changed at runtime by getHeight in square mode and by
     * switchPreviewSquare.
     */
    @BindView(R.id.camera)
    CameraView mCameraView;
    @BindView(R.id.linearLayout_content)
    LinearLayout mLinearLayoutContent;
    @BindView(R.id.textView_size)
    TextView mTextViewSize;
    @BindView(R.id.textView_save)
    TextView mTextViewSave;
    @BindView(R.id.imageView_compare)
    ImageView mImageViewCompare;
    @BindView(R.id.imageView_frame_compare)
    ImageView mImageViewFrameCompare;
    @BindView(R.id.textView_mode)
    TextView mTextViewMode;
    @BindView(R.id.imageView_picture)
    ImageView mImageViewPicture;
    @BindView(R.id.imageView_frame)
    ImageView mImageViewFrame;
    @BindView(R.id.imageView_close)
    ImageView mImageViewClose;
    @BindView(R.id.imageView_capture)
    ImageView mImageViewCapture;
    @BindView(R.id.imageView_album)
    ImageView mImageViewAlbum;
    @BindView(R.id.imageView_complete)
    ImageView mImageViewComplete;
    @BindView(R.id.imageView_flash)
    ImageView mImageViewFlash;
    @BindView(R.id.imageView_switch_camera)
    ImageView mImageViewSwitch;
    @BindView(R.id.imageView_next)
    ImageView mImageViewNext;
    /**
     * Holds the captured or picked image while isDrag is true; saveImage draws this view into the
     * bitmap that is written to disk, so the file shows what the view shows.
     */
    @BindView(R.id.dragScaleView)
    DragScaleView mDragScaleView;
    @BindView(R.id.rotateLoadingView)
    RotateLoadingView mRotateLoadingView;
    @BindView(R.id.rotateLoadingView2)
    RotateLoadingView mRotateLoadingView2;
    @BindView(R.id.imageView_rotate)
    ImageView mImageViewRotate;
    @BindView(R.id.button_finish)
    Button mButtonFinish;
    @BindView(R.id.textView_area)
    TextView mTextViewArea;

    /**
     * The list as received from the arguments; its objects are not modified here, and onBack
     * returns it so that leaving discards this session's captures.
     */
    private ArrayList<ProjectPhoto> photoListBase;
    /**
     * Field-by-field copies of photoListBase; addPhoto writes new file names into these copies and
     * may insert custom slots, and finishing returns this list.
     */
    private ArrayList<ProjectPhoto> photoList;

    /**
     * Size of the received list, fixed after initData; addPhoto compares position with it to
     * choose between replacing and inserting an entry.
     */
    private int photoLength;

    /**
     * Index of the slot being shot; nextPhoto and imageSaved advance it, and MAX_PICTURE caps it
     * everywhere it is used.
     */
    private int position;//当前照片序号

    /**
     * Row index into PhotoCommon.allPositionId for custom slots, read from the "part" argument in
     * each setView call and defaulting to 0.
     */
    private int part = 0;

    /**
     * Fallback values only; init replaces both with the display metrics before any layout code
     * reads them.
     */
    private int screenWidth = 1080;
    private int screenHeight = 1920;

    private MediaActionSound mSound;

    /**
     * Chooses takePictureSnapshot over takePicture in capturePicture; switchMode toggles it.
     */
    private boolean isSnapshot = false;//快照模式

    /**
     * True while a result is being edited (set by viewEdit) and false in capture mode (set by
     * viewCapture); the capture, complete and finish buttons branch on it.
     */
    private boolean isCapture = false;//是否拍照

    /**
     * Set by SaveTask when a save that should not finish the screen completes; imageSaved needs it
     * together with isClick before it advances.
     */
    private boolean saved = false;

    /**
     * Marks that the user asked for a save; capture clears it so a late save result cannot advance
     * the session.
     */
    private boolean isClick = false;

    /**
     * Starts true, so the preview is first fitted to the frame and imageCrop centers its crop
     * vertically; false crops from the top.
     */
    private boolean isSquare = true;//正方形

    /**
     * Starts false and init calls switchSaveMode once, so the session begins with the compress
     * label shown and the flag true.
     */
    private boolean isCompress = false;//压缩

    private final boolean isDebug = false;
    /**
     * True routes display and saving through mDragScaleView; false uses mImageViewPicture, and
     * saveImage then writes the bitmap stored by showPhoto(Bitmap) unchanged.
     */
    private boolean isDrag = true;//使用拖拽

    private int maxArea = 4096;//最大面积

    /**
     * File name for the next save, replaced by newPhotoFile on every setView; SaveTask writes to
     * it and addPhoto records it in the slot.
     */
    private String path;

    public static CameraFragment getInstance() {
        CameraFragment cameraFragment = new CameraFragment();
        return cameraFragment;
    }

    public static CameraFragment newInstance() {
        INSTANCE = new CameraFragment();
        return INSTANCE;
    }

    /**
     * initData reads "list" and "position" from the arguments, so this overload is the one that
     * supplies what the fragment needs to run.
     */
    public static CameraFragment newInstance(Bundle bundle) {
        INSTANCE = new CameraFragment();
        INSTANCE.setArguments(bundle);
        return INSTANCE;
    }

    /**
     * The order matters: screen metrics must be read before switchPreviewSquare or imageCrop use
     * them, the camera is configured before setView loads images, and viewCapture must run after
     * initData because it reads position.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Logs the fallback sizes, since the real metrics are read only on the next lines.
        KLog.e("===============screenHeight==" + screenHeight + ",screenWidth==" + screenWidth);
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;

        showDragView();
        initCameraView();
        initData();
        viewCapture();
        switchSaveMode();
        showTeachView();
    }

    /**
     * Shows exactly one of the two result views according to isDrag, so the other never covers it.
     */
    private void showDragView() {
        if (isDrag) {
            mImageViewPicture.setVisibility(View.GONE);
            mDragScaleView.setVisibility(View.VISIBLE);
            mDragScaleView.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            mImageViewPicture.setVisibility(View.VISIBLE);
            mDragScaleView.setVisibility(View.GONE);
        }
    }

    /**
     * Expects "list" to hold a serializable ArrayList of ProjectPhoto; a missing list fails at
     * size(). Each entry is copied field by field so later path writes never reach the caller's
     * objects.
     */
    private void initData() {
        photoListBase = (ArrayList<ProjectPhoto>) getArguments().getSerializable("list");

        photoList = new ArrayList<>();

        for (int i = 0; i < photoListBase.size(); i++) {
            ProjectPhoto p = new ProjectPhoto();
            p.setComparePath(photoListBase.get(i).getComparePath());
            p.setFrameId(photoListBase.get(i).getFrameId());
            p.setHasImage(photoListBase.get(i).isHasImage());
            p.setHeCheng(photoListBase.get(i).getHeCheng());
            p.setItemType(photoListBase.get(i).getItemType());
            p.setName(photoListBase.get(i).getName());
            p.setPath(photoListBase.get(i).getPath());
            p.setResId(photoListBase.get(i).getResId());
            p.setSort(photoListBase.get(i).getSort());
            photoList.add(p);
        }

        // Bundle.getInt returns 0 when the key is absent, so the session then starts at the first
        // slot.
        position = getArguments().getInt("position");

        photoLength = photoListBase.size();

        setView();
    }

    /**
     * Loads the comparison image and frame for the current slot and prepares a new file name. It
     * returns early, leaving the previous images, once the list is longer than MAX_PICTURE or
     * position has reached it.
     */
    private void setView() {
        if (photoList.size() > ProjectActivity.MAX_PICTURE || position >= ProjectActivity.MAX_PICTURE) {
            return;
        }

        part = getArguments().getInt("part", 0);

        ProjectPhoto projectPhoto = null;

        // Slots below pictureSize are read directly from the list; above that an existing entry is
        // reused, otherwise a custom placeholder is built. For example, with a 5-entry list and
        // position 5 the slot comes from addCustomPhoto.
        if (position < ProjectActivity.pictureSize || position >= ProjectActivity.MAX_PICTURE) {

            projectPhoto = photoList.get(position);

        } else {
            if (photoList.size() > position) {
                projectPhoto = photoList.get(position);
            } else {
                projectPhoto = addCustomPhoto();
            }
        }

        // A stored comparison path is a file name relative to FileUtils.getImagePath; an empty or
        // null path falls back to the slot's bundled resource image.
        String comparePath = "";
        if (projectPhoto.getComparePath() != null && !projectPhoto.getComparePath().isEmpty()) {
            comparePath = projectPhoto.getComparePath();
        }
        if (comparePath != null && !comparePath.isEmpty()) {
            // With no disk cache, a file written again under the same name is decoded anew rather
            // than served from an earlier cached copy.
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .error(R.mipmap.photos_default)
                    .placeholder(R.mipmap.photos_default)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .dontAnimate();
            Glide.with(this)
                    .load(FileUtils.getImagePath(getLifecycleActivity())+comparePath)
                    .apply(options)
                    .into(mImageViewCompare);
        } else {
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .error(R.mipmap.photos_default)
                    .placeholder(R.mipmap.photos_default)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .dontAnimate();
            Glide.with(this)
                    .load(projectPhoto.getResId())
                    .apply(options)
                    .into(mImageViewCompare);
        }

        // A frame overlay exists only for a positive resource id, and it is loaded into both the
        // preview frame and the comparison frame; otherwise both are hidden.
        if (projectPhoto.getFrameId() > 0) {
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .dontAnimate();
            mImageViewFrame.setVisibility(View.VISIBLE);
            mImageViewFrameCompare.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(projectPhoto.getFrameId())
                    .apply(options)
                    .into(mImageViewFrame);
            Glide.with(this)
                    .load(projectPhoto.getFrameId())
                    .apply(options)
                    .into(mImageViewFrameCompare);

        } else {
            mImageViewFrame.setVisibility(View.GONE);
            mImageViewFrameCompare.setVisibility(View.GONE);
        }

        // A new name for every slot keeps the next save from overwriting the previous slot's file.
        newPhotoFile();
    }

    private void newPhotoFile() {
        long timestamp = System.currentTimeMillis();

        // The name is partyId, an underscore, the epoch milliseconds and ".png"; for example
        // partyId 7 at 12345 ms gives "7_12345.png".
        path = Commons.partyId + "_" + timestamp + ".png";
    }

    /**
     * Sets the Camera1 engine and binds the camera to this fragment's lifecycle so it opens and
     * closes with it. Flash starts off, matching the icon set below, and device orientation is
     * ignored.
     */
    private void initCameraView() {
        // Set some properties
        mCameraView.setEngine(Engine.CAMERA1);

        mCameraView.setLifecycleOwner(this);

        mCameraView.addCameraListener(new Listener());

        mCameraView.setFlash(Flash.OFF);
        mCameraView.setAudio(Audio.OFF);
        mCameraView.setFacing(Facing.BACK);
        mCameraView.setUseDeviceOrientation(false);
        mCameraView.setPreviewFrameRate(24);
        mCameraView.setPictureSnapshotMetering(false);
        mCameraView.setPictureMetering(true);
        mCameraView.setHdr(DEFAULT_HDR ? Hdr.ON : Hdr.OFF);
        mCameraView.setPictureFormat(PictureFormat.JPEG);

        mCameraView.setPlaySounds(false);

        mImageViewClose.setVisibility(View.INVISIBLE);
        mImageViewFlash.setImageResource(R.mipmap.take_photos_flashlight_0);

        // In square mode the preview is resized to the frame overlay once that overlay has been
        // measured.
        if (isSquare) {
            mTextViewSize.setText("1:1");
            getHeight();
        } else {
            mTextViewSize.setText("4:3");
        }
    }

    /**
     * Builds a placeholder slot with the custom images and a sort value from
     * PhotoCommon.allPositionId[part][position], so both indexes must be in range. It returns null
     * at or beyond MAX_PICTURE, a case the callers already exclude.
     */
    private ProjectPhoto addCustomPhoto() {
        if (position >= ProjectActivity.MAX_PICTURE) {
            return null;
        }
        ProjectPhoto projectPhoto = new ProjectPhoto();
        projectPhoto.setName("自定义");
        projectPhoto.setSort(PhotoCommon.allPositionId[part][position]);
        projectPhoto.setResId(R.mipmap.take_photos_custom);
        projectPhoto.setFrameId(R.mipmap.take_photos_custom_frame);
        return projectPhoto;
    }

    /**
     * Makes the pre-draw resize run once; the listener stays registered and only lets each later
     * frame draw.
     */
    boolean hasMeasured = false;

    /**
     * Sizes must be read in a pre-draw callback because they are still 0 while init runs; the
     * preview then takes the exact measured size of the frame image.
     */
    private void getHeight() {
        mImageViewFrame.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (!hasMeasured) {
                    int frameHeight = mImageViewFrame.getMeasuredHeight();
                    int frameWidth = mImageViewFrame.getMeasuredWidth();
                    hasMeasured = true;

                    mCameraView.getLayoutParams().height = frameHeight;
                    mCameraView.getLayoutParams().width = frameWidth;
                    mCameraView.setLayoutParams(mCameraView.getLayoutParams());
                }
                return true;
            }
        });
    }

    @OnClick({
            R.id.textView_size,
            R.id.textView_save,
            R.id.imageView_switch_camera,
            R.id.textView_mode,
            R.id.imageView_capture,
            R.id.imageView_next,
            R.id.imageView_flash,
            R.id.imageView_complete,
            R.id.imageView_close,
            R.id.imageView_album,
            R.id.button_finish,
            R.id.imageView_rotate,
            R.id.imageView_back,
            R.id.textView_area
    })
    public void onClick(View view) {
        // Single ButterKnife handler; each case reads the mode flags described on the fields.
        switch (view.getId()) {
            case R.id.imageView_back:
                onBack();
                break;
            // Rotates the image being edited by 90 degrees; saveImage later draws the view as it
            // then appears.
            case R.id.imageView_rotate:
                mDragScaleView.rotate(90);
                break;
            // In capture mode the working list is returned at once; in edit mode the current
            // result is saved first, and SaveTask finishes the screen when isFinish is true.
            case R.id.button_finish:
                if (!isCapture) {
                    savedAndFinish(0);
                }else {
                    isClick = true;
                    saved = false;
                    saveImage(true);
                }
                break;
            // The host must be a CameraActivity, since it is cast to one here to request read
            // permission.
            case R.id.imageView_album:
                ((CameraActivity) getLifecycleActivity()).methodRequestReadPermission();
                break;
            // Capture is only accepted in capture mode and below MAX_PICTURE. isClick and saved
            // are reset so a stale save cannot advance, and the spinner started here is stopped in
            // the camera listener.
            case R.id.imageView_capture:
                if (position >= ProjectActivity.MAX_PICTURE) {
                    showToast("最多只能拍摄" + ProjectActivity.MAX_PICTURE + "张照片");
                    return;
                }
                if (!isCapture) {
                    capturePicture();
                    KLog.e("点了拍照");
                    isClick = false;
                    saved = false;
                    mRotateLoadingView.setLoadingColor(getResources().getColor(R.color.colorAccent)).start();
                }
                break;
            // On the last slot (MAX_PICTURE - 1) completing saves and finishes even outside edit
            // mode; on other slots it saves only a result in edit mode, and imageSaved then moves
            // on.
            case R.id.imageView_complete:
                if (position == ProjectActivity.MAX_PICTURE - 1) {
                    isClick = true;
                    saved = false;
                    saveImage(true);
                }else {
                    if (isCapture) {
                        KLog.e("点了保存");
                        isClick = true;
                        saved = false;
                        saveImage(false);
                        mRotateLoadingView2.setLoadingColor(getResources().getColor(R.color.red_pink)).start();
                    }
                }
                break;
            // Discards the current result without saving and returns to a live preview.
            case R.id.imageView_close:
                close();
                break;
            case R.id.imageView_next:
                nextPhoto();
                break;
            case R.id.imageView_flash:
                switchFlash();
                break;
            case R.id.imageView_switch_camera:
                toggleCamera();
                break;
            case R.id.textView_mode:
                switchMode();
                break;
            case R.id.textView_save:
                switchSaveMode();
                break;
            case R.id.textView_size:
                switchPreviewSquare();
                break;
            default:
                break;
        }
    }

    /**
     * Only flips the flag and its label.
     */
    private void switchSaveMode() {
        if (!isCompress) {
            isCompress = true;
            mTextViewSave.setText("压缩");
        } else {
            isCompress = false;
            mTextViewSave.setText("不压缩");
        }
    }

    /**
     * Square mode sets the preview to full width by half the screen height, e.g. 1080 by 1920
     * gives 1080 by 960; the other mode lets the view wrap its content.
     */
    private void switchPreviewSquare() {
        if (!isSquare) {
            isSquare = true;
            mTextViewSize.setText("1:1");
            mCameraView.getLayoutParams().height = screenHeight / 2;
            mCameraView.getLayoutParams().width = screenWidth;
            mCameraView.setLayoutParams(mCameraView.getLayoutParams());
        } else {
            isSquare = false;
            mTextViewSize.setText("4:3");
            mCameraView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mCameraView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            mCameraView.setLayoutParams(mCameraView.getLayoutParams());
        }
    }

    private void switchMode() {
        if (!isSnapshot) {
            isSnapshot = true;
            mTextViewMode.setText("快速拍照");
        } else {
            isSnapshot = false;
            mTextViewMode.setText("原图拍照");
        }
    }

    /**
     * The tracking row is inserted before the checks, so it is recorded even when video mode or a
     * running capture skips the shot. The picture arrives later in Listener.onPictureTaken.
     */
    private void capturePicture() {
        SQLManager.insertTracking(getContext(), 2);

        if (mCameraView.getMode() == Mode.VIDEO) {
            return;
        }
        if (mCameraView.isTakingPicture()) {
            return;
        }

        if (isSnapshot) {
            mCameraView.takePictureSnapshot();
        } else {
            mCameraView.takePicture();
        }
    }

    /**
     * Refuses while a picture or video is in progress and opens a closed camera before toggling;
     * both facing results need no extra handling.
     */
    private void toggleCamera() {
        if (mCameraView.isTakingPicture() || mCameraView.isTakingVideo()) {
            return;
        }
        if (!mCameraView.isOpened()) {
            mCameraView.open();
        }
        switch (mCameraView.toggleFacing()) {
            case BACK:
                break;

            case FRONT:
                break;
        }
    }

    /**
     * Cycles OFF to ON and ON or TORCH to OFF, changing the icon with it; any other flash mode is
     * left as it is.
     */
    private void switchFlash() {
        if (mCameraView.getFlash() == Flash.TORCH || mCameraView.getFlash() == Flash.ON) {
            DeviceUtils.isXiaomi();
            mCameraView.setFlash(Flash.OFF);
            mImageViewFlash.setImageResource(R.mipmap.take_photos_flashlight_0);
        } else if (mCameraView.getFlash() == Flash.OFF) {
            DeviceUtils.isXiaomi();
            mCameraView.setFlash(Flash.ON);
            mImageViewFlash.setImageResource(R.mipmap.take_photos_flashlight_1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBackgroundHandler != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mBackgroundHandler.getLooper().quitSafely();
            } else {
                mBackgroundHandler.getLooper().quit();
            }
            mBackgroundHandler = null;
        }
    }

    /**
     * Reopens the camera that onPictureTaken and chosePic closed.
     */
    private void close() {
        viewCapture();
        mCameraView.open();
    }

    /**
     * Closes the camera while the picker is shown and asks for one image; request code 23 must
     * match the check in onActivityResult.
     */
    public void chosePic() {
        mCameraView.close();
        Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .showSingleMediaType(true)
                .countable(true)
                .maxSelectable(1)
                .gridExpectedSize(UnitUtils.dip2px(mContext, 120))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .imageEngine(new Glide4Engine())
                .originalEnable(true)
                .maxOriginalSize(10)
                .theme(R.style.Matisse_Zhihu_Custom)
                .autoHideToolbarOnSingleTap(true)
                .forResult(23);
    }

    /**
     * Advances only when the save finished and the user asked for it. Both flags are cleared first
     * so a repeat call does nothing; setView then loads the next slot and close returns to capture
     * mode.
     */
    private void imageSaved() {
        if (saved && isClick) {
            saved = false;
            isClick = false;

            mRotateLoadingView2.stop();

            position++;
            setView();
            close();
        }
    }

    /**
     * An argument of 0 returns the working copy with this session's files; any other value returns
     * the received list. mContext is used as the host Activity for setResult and finish.
     */
    private void savedAndFinish(int i) {
        Intent intent = new Intent();
        if (i == 0) {
            intent.putExtra("list", photoList);
        } else {
            intent.putExtra("list", photoListBase);
        }
        mContext.setResult(Activity.RESULT_OK, intent);
        mRotateLoadingView2.stop();
        mContext.finish();
    }

    private void saveToAlbum() {
    }

    /**
     * Records path in the slot at position, skipped at or above MAX_PICTURE. Slots below
     * pictureSize are updated in place; later ones reuse an existing entry or a new custom one.
     */
    private void addPhoto() {
        KLog.e("=====================position==" + position + ",pictureSize==" + ProjectActivity.pictureSize
        + ",photoLength=="+photoLength+",MAX_PICTURE=="+ProjectActivity.MAX_PICTURE);
        if (position >= ProjectActivity.MAX_PICTURE) {
            return;
        }
        if (position < ProjectActivity.pictureSize) {
            ProjectPhoto projectPhoto = photoList.get(position);
            projectPhoto.setPath(path);
            photoList.set(position, projectPhoto);
            KLog.e("=====================0==");
        }else {
            KLog.e("=====================3==");
            ProjectPhoto projectPhoto = null;
            if (photoList.size() > position) {
                projectPhoto = photoList.get(position);
            } else {
                projectPhoto = addCustomPhoto();
            }
            projectPhoto.setPath(path);
            // Indexes inside the received list replace their entry, while later ones are inserted;
            // List.add at an index needs that index to be at most the current size. For example,
            // with photoLength 4 and position 4 the custom slot is appended as the fifth entry.
            if (position < photoLength) {
                photoList.set(position, projectPhoto);
            } else {
                photoList.add(position, projectPhoto);
            }
        }
    }

    /**
     * Stored on every saveImage call, even a skipped one, and read in onPostExecute to choose
     * finishing over advancing.
     */
    private boolean isFinish;

    /**
     * Set while a SaveTask is running so repeated taps cannot start a second write of the same
     * file.
     */
    private boolean isSaving;

    /**
     * Runs only when a save was requested, the current result is not yet saved, and no task is
     * running. In drag mode the view is drawn into an ARGB_8888 bitmap of the view's size at
     * screen density.
     */
    private void saveImage(boolean f) {
        this.isFinish = f;
        if (!saved && isClick && !isSaving) {
            if (isDrag) {
                imageBitmap = Bitmap.
                        createBitmap(mDragScaleView.getWidth(),
                                mDragScaleView.getHeight(),
                                Bitmap.Config.ARGB_8888);
                imageBitmap.setDensity(getResources().getDisplayMetrics().densityDpi);
                KLog.e(mDragScaleView.getX() + "========," +
                        mDragScaleView.getY() + ",=======" + mDragScaleView.getScaleH());
                Canvas c = new Canvas(imageBitmap);
                mDragScaleView.draw(c);
            }

            isSaving = true;
            new SaveTask().execute(imageBitmap);
        }
    }

    /**
     * Writes the bitmap off the main thread; onPostExecute runs back on the main thread, where it
     * updates the flags, the list and the views.
     */
    private class SaveTask extends AsyncTask<Bitmap, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Bitmap... params) {
            FileUtils.saveJPEGFileForProject(getLifecycleActivity(), params[0], path);
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            isSaving = false;
            saveToAlbum();
            // The slot takes the file name only after the write call has returned, so a slot is
            // never given a name before its file is written.
            addPhoto();
            // A plain save marks saved and advances through imageSaved, while a finishing save
            // returns the working list at once.
            if (!isFinish) {
                saved = true;
                imageSaved();
            }else {
                savedAndFinish(0);
            }
        }
    }

    /**
     * Turns a camera bitmap into the region shown by the comparison view: rotate if needed, pass
     * front camera shots through mirrorBitmap, then crop the height to the compare view's aspect
     * ratio. A null input returns null.
     */
    public Bitmap imageCrop(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        KLog.e("bitmap宽：" + bitmap.getWidth() + ",高：" + bitmap.getHeight());

        // A landscape bitmap is rotated -90 degrees only when half the screen height is at least
        // the screen width. At 1080 by 1920, 960 is below 1080, so no rotation happens.
        if (bitmap.getHeight() < bitmap.getWidth()) {
            if (screenHeight / 2 < screenWidth) {

            } else {
                bitmap = rotateBitmap(bitmap, -90,
                        bitmap.getWidth(), bitmap.getHeight());
            }
        }

        if (mCameraView.getFacing() == Facing.FRONT) {
            bitmap = mirrorBitmap(bitmap, 0);
        }

        // Target height scales the compare view's height by bitmap width over view width, capped
        // at the bitmap height. For example, a 1000 by 1000 view and a 3000 by 4000 bitmap give
        // 3000, so square mode starts at row (4000 - 3000) / 2 = 500.
        float tempHeight = mImageViewCompare.getHeight() * ((float) bitmap.getWidth() / mImageViewCompare.getWidth());
        float realHeight;

        if (tempHeight > bitmap.getHeight()) {
            realHeight = bitmap.getHeight();
        }else {
            realHeight = tempHeight;
        }

        int moveHeight;
        if (isSquare) {
            moveHeight = (bitmap.getHeight() - (int) realHeight) / 2;
        }else {
            moveHeight = 0;
        }

        bitmap = Bitmap.createBitmap(bitmap, 0, moveHeight,
                bitmap.getWidth(),
                (int) realHeight, null,
                false);

        KLog.e("bmp宽：" + bitmap.getWidth() + ",高：" + bitmap.getHeight());

        return bitmap;
    }

    /**
     * Builds a matrix that holds only the rotation, which is skipped for multiples of 360, and
     * redraws the bitmap through it for the front camera. With the 0 passed from imageCrop the
     * pixels keep their layout; on OutOfMemoryError the input is returned.
     */
    private Bitmap mirrorBitmap(Bitmap b, int rotation) {
        // Rotate the bitmap
        Matrix matrix = new Matrix();
        if (rotation % 360 != 0) matrix.postRotate(rotation);

        if (mCameraView.getFacing() == Facing.FRONT) {
            try {
                b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
            } catch (OutOfMemoryError e) {
            }
        }

        return b;
    }

    /**
     * Rotates the region from the origin with the given width and height, so rotating a 4000 by
     * 3000 bitmap by -90 gives 3000 by 4000. A null input or an OutOfMemoryError returns the
     * input.
     */
    public Bitmap rotateBitmap(Bitmap bm, int rotation, int width, int height) {
        if (bm == null) return bm;

        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);

        try {
            Bitmap bitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
            return bitmap;
        } catch (OutOfMemoryError ex) {
            // We have no memory to rotate. Return the original bitmap.
        }
        return bm;
    }

    /**
     * Only an OK result for request 23 is used, and only the first selected image, which matches
     * maxSelectable(1).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK) return;

        if (requestCode == 23) {
            showPhoto(Matisse.obtainResult(data).get(0));
        }
    }

    /**
     * The bitmap handed to SaveTask: set by showPhoto(Bitmap) and replaced by the rendering in
     * saveImage in drag mode.
     */
    private Bitmap imageBitmap;

    private class Listener extends CameraListener {

        /**
         * Ignores pictures taken during video. Otherwise it closes the camera so the preview stops
         * while editing, decodes the result, crops it and shows it for editing.
         */
        @Override
        public void onPictureTaken(PictureResult result) {
            super.onPictureTaken(result);
            if (mCameraView.isTakingVideo()) {
                KLog.e("Captured while taking video. Size=" + result.getSize());
                return;
            }

            mCameraView.close();

            // Snapshots are decoded at their own size without limits.
            if (result.isSnapshot()) {
                KLog.e("Captured while taking isSnapshot. Size==" + result.getSize().getWidth() + "*"
                        + result.getSize().getHeight() + "," + result.getFormat() + "," + result.getRotation());
                result.toBitmap(new BitmapCallback() {
                    @Override
                    public void onBitmapReady(Bitmap bitmap) {
                        KLog.e(bitmap.getWidth() + "," + bitmap.getHeight() + "==========");
                        showPhoto(imageCrop(bitmap));
                        mRotateLoadingView.stop();
                    }
                });

            } else {
                KLog.e("Captured while taking video. Size==" + result.getSize().getWidth() + "*"
                        + result.getSize().getHeight() + "," + result.getFormat() + "," + result.getRotation());

                // Pictures above 16 * 1024 * 1024 = 16,777,216 pixels are decoded with bounds of
                // half size plus one. For example, 5000 by 4000 is 20,000,000 pixels, so the
                // bounds become 2501 by 2001.
                int wx, wy;

                // Halve very large pictures before decoding
                if (result.getSize().getHeight() * result.getSize().getWidth() > 16 * 1024 * 1024) {
                    wx = result.getSize().getWidth() / 2 + 1;
                    wy = result.getSize().getHeight() / 2 + 1;
                } else {
                    wx = result.getSize().getWidth();
                    wy = result.getSize().getHeight();
                }

                result.toBitmap(wx, wy, new BitmapCallback() {
                    @Override
                    public void onBitmapReady(Bitmap bitmap) {
                        KLog.e(bitmap.getWidth() + "," + bitmap.getHeight() + "==========");
                        showPhoto(imageCrop(bitmap));
                        mRotateLoadingView.stop();
                    }
                });
            }
        }
    }

    /**
     * viewEdit runs before the image is set, so the edit view is visible and isCapture is true
     * once the result appears.
     */
    private void showPhoto(Bitmap o) {
        showDragView();
        viewEdit();

        this.imageBitmap = o;

        if (isDrag) {
            mDragScaleView.setImageResource(getLifecycleActivity(), o);
        } else {
            mImageViewPicture.setImageBitmap(imageBitmap);
        }
    }

    /**
     * Edit mode starts only if the drag view accepts the picked image; otherwise a toast is shown
     * and capture mode stays. imageBitmap is not changed here, since drag mode renders a new one
     * when saving.
     */
    private void showPhoto(Uri uri) {
        showDragView();
        if (isDrag) {
            if (!mDragScaleView.setImageResource(getLifecycleActivity(), uri, 0)) {
                showToast("无法正确显示该图片");
            } else {
                viewEdit();
            }
        } else {
            mImageViewPicture.setImageURI(uri);
            viewEdit();
        }
    }

    /**
     * Skips to the next slot without saving, allowed only below pictureSize; custom slots must be
     * saved to move on.
     */
    private void nextPhoto() {
        if (position < ProjectActivity.pictureSize) {
            position++;
            setView();

            viewCapture();
        } else {
            showToast("请拍完当前自定义后再新增一张自定义照片");
        }
    }

    /**
     * On the last slot the complete button gets a different icon because completing there saves
     * and finishes. Frames, flash, switch and next are hidden while editing, and isCapture is set
     * last.
     */
    private void viewEdit() {
        mImageViewCapture.setVisibility(View.INVISIBLE);
        mImageViewComplete.setVisibility(View.VISIBLE);
        if (position < ProjectActivity.MAX_PICTURE - 1) {
            mImageViewComplete.setImageResource(R.mipmap.take_photos_confirm);
        } else {
            mImageViewComplete.setImageResource(R.mipmap.take_photos_take_photo_1);
        }
        mImageViewAlbum.setVisibility(View.INVISIBLE);
        mImageViewClose.setVisibility(View.VISIBLE);
        if (isDrag) {
            mDragScaleView.setVisibility(View.VISIBLE);
        } else {
            mImageViewPicture.setVisibility(View.VISIBLE);
        }
        if (isDrag) {
            mImageViewRotate.setVisibility(View.VISIBLE);
        }
        mImageViewFlash.setVisibility(View.INVISIBLE);
        mImageViewSwitch.setVisibility(View.INVISIBLE);
        mImageViewNext.setVisibility(View.INVISIBLE);
        mImageViewFrame.setVisibility(View.INVISIBLE);
        mImageViewFrameCompare.setVisibility(View.INVISIBLE);
        mLinearLayoutContent.setBackgroundColor(Color.WHITE);
        isCapture = true;
    }

    /**
     * The next button appears only below pictureSize, the same rule nextPhoto applies; isCapture
     * is cleared last.
     */
    private void viewCapture() {
        mImageViewCapture.setVisibility(View.VISIBLE);
        mImageViewComplete.setVisibility(View.INVISIBLE);
        mImageViewAlbum.setVisibility(View.VISIBLE);
        mImageViewClose.setVisibility(View.INVISIBLE);
        if (isDrag) {
            mDragScaleView.setVisibility(View.INVISIBLE);
        } else {
            mImageViewPicture.setVisibility(View.INVISIBLE);
        }
        mImageViewRotate.setVisibility(View.INVISIBLE);
        mImageViewFlash.setVisibility(View.VISIBLE);
        mImageViewSwitch.setVisibility(View.VISIBLE);

        if (position < ProjectActivity.pictureSize) {
            mImageViewNext.setVisibility(View.VISIBLE);
        } else {
            mImageViewNext.setVisibility(View.INVISIBLE);
        }

        mImageViewFrame.setVisibility(View.VISIBLE);
        mImageViewFrameCompare.setVisibility(View.VISIBLE);
        mLinearLayoutContent.setBackgroundColor(Color.TRANSPARENT);
        isCapture = false;
    }

    /**
     * Key hook for the host; the back key leaves the same way as the back button, returning the
     * received list.
     */
    public void onKeyDownChild(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
        }
    }

    public void onBack() {
        savedAndFinish(1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_camera;
    }

    /**
     * Toggle state of the guide's do-not-show-again image, read when the guide is dismissed.
     */
    private boolean isToast = false;

    /**
     * Shows the guide unless Hawk holds the persisted flag or Commons.SHOW_TEACH_CAMERA_STATE was
     * set earlier in this process. It is posted 300 ms after init and highlights the finish and
     * album buttons with dp margin offsets.
     */
    private void showTeachView() {
        if ((Boolean) Hawk.get("IS_SHOW_TEACH_CAMERA", false)) {
            return;
        }

        if (Commons.SHOW_TEACH_CAMERA_STATE){
            return;
        }

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                NewbieGuide.with(getLifecycleActivity())
                        .setLabel("page1")
                        .alwaysShow(true)
                        .addGuidePage(
                                GuidePage.newInstance()
                                        .addHighLight(mButtonFinish, new RelativeGuide(R.layout.layout_teach_finish, Gravity.BOTTOM, 0) {
                                            @Override
                                            protected void offsetMargin(MarginInfo marginInfo, ViewGroup viewGroup, View highlightView) {
                                                marginInfo.leftMargin -= UnitUtils.dip2px(getLifecycleActivity(), 170);
                                                marginInfo.topMargin += UnitUtils.dip2px(getLifecycleActivity(), 0);
                                            }
                                        })
                                        .addHighLight(mImageViewAlbum, new RelativeGuide(R.layout.layout_teach_album, Gravity.TOP, 0) {
                                            @Override
                                            protected void offsetMargin(MarginInfo marginInfo, ViewGroup viewGroup, View highlightView) {
                                                marginInfo.leftMargin += UnitUtils.dip2px(getLifecycleActivity(), 20);
                                                marginInfo.topMargin -= UnitUtils.dip2px(getLifecycleActivity(), 10);
                                            }
                                        })
                                        .setLayoutRes(R.layout.layout_teach_know_bottom)
                                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                                            @Override
                                            public void onLayoutInflated(View view, Controller controller) {
                                                ImageView noToast = (ImageView) view.findViewById(R.id.imageView_no_toast);
                                                ImageView knowView = (ImageView) view.findViewById(R.id.imageView_know);
                                                noToast.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        if (!isToast) {
                                                            noToast.setImageResource(R.mipmap.dialog_teach_no_toast_1);
                                                            isToast = true;
                                                        } else {
                                                            noToast.setImageResource(R.mipmap.dialog_teach_no_toast_0);
                                                            isToast = false;
                                                        }
                                                    }
                                                });
                                                // The know button is the only way to dismiss the
                                                // guide, since tapping elsewhere is disabled. It
                                                // sets the in-process flag and persists the choice
                                                // only when do-not-show-again is toggled on.
                                                knowView.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        Commons.SHOW_TEACH_CAMERA_STATE = true;
                                                        controller.remove();
                                                        if (isToast) {
                                                            Hawk.put("IS_SHOW_TEACH_CAMERA", true);
                                                        }
                                                    }
                                                });
                                            }
                                        })
                                        .setEverywhereCancelable(false)
                        ).show();
            }
        }, 300);
    }
}
