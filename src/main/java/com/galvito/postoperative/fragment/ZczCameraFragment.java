/*
 * Runs a camera capture-and-edit screen that fills a list of project photo slots, one slot at a
 * time. onCreateView binds the views, configures the CameraView, copies the "list" argument into a
 * working list and loads the compare image and frame for the slot at "position". A shutter press
 * or an album pick leads to showPhoto, which switches to edit mode. Confirming renders the edited
 * view to a bitmap, SaveTask writes it to the file named by path, and addPhoto stores that name in
 * the slot. The screen then either moves to the next slot or finishes, returning the working list;
 * back returns the original argument list instead. The flags isCapture, isClick, saved and
 * isSaving decide which presses are acted on.
 */
package com.galvito.postoperative.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.MediaActionSound;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.RelativeGuide;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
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
import com.galvito.postoperative.ui.camera.CameraActivity;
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
import java.util.List;

public class ZczCameraFragment extends ZczBaseFragment {

    /**
     * Holds the fragment most recently made by either newInstance overload; getInstance does not
     * set it.
     */
    private static ZczCameraFragment INSTANCE;

    // 相册选图的请求码
    private static final int REQUEST_CODE_CHOOSE = 23;

    /**
     * Returns a new fragment on every call, with no arguments set and without storing it in
     * INSTANCE.
     */
    public static ZczCameraFragment getInstance() {
        ZczCameraFragment fragment = new ZczCameraFragment();


        return fragment;
    }

    public static ZczCameraFragment newInstance() {
        INSTANCE = new ZczCameraFragment();
        return INSTANCE;
    }

    /**
     * The bundle is read in initData and setView: "list" as a serializable ArrayList of
     * ProjectPhoto, "position" as the starting slot, and optionally "part".
     */
    public static ZczCameraFragment newInstance(Bundle args) {
        INSTANCE = new ZczCameraFragment();
        INSTANCE.setArguments(args);
        return INSTANCE;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_CHOOSE) {
            List<Uri> uris = Matisse.obtainResult(data);
            showPhoto(uris.get(0));
        }
    }

    private static final String TAG = "CameraActivity";
    private static final boolean DEFAULT_HDR = false;

    /**
     * Bound in initView from fragment_camera; each stays null until onCreateView has run.
     */
    CameraView mCameraView;
    ImageView mImageViewCapture;
    ImageView mImageViewCompare;
    ImageView mImageViewPicture;
    ImageView mImageViewComplete;
    ImageView mImageViewRotate;
    DragScaleView mDragScaleView;
    ImageView mImageViewClose;
    ImageView mImageViewFlash;
    ImageView mImageViewSwitch;
    ImageView mImageViewNext;
    ImageView mImageViewAlbum;
    TextView mTextViewMode;
    TextView mTextViewArea;
    TextView mTextViewSize;
    TextView mTextViewSave;
    RotateLoadingView mRotateLoadingView;
    RotateLoadingView mRotateLoadingView2;
    Button mButtonFinish;
    ImageView mImageViewFrameCompare;
    ImageView mImageViewFrame;
    LinearLayout mLinearLayoutContent;

    private MediaActionSound mSound;
    /**
     * When set, its looper is quit in onDestroy.
     */
    private Handler mBackgroundHandler;

    /**
     * Holds the bitmap last passed to showPhoto. In drag mode, saveImage replaces it with a render
     * of DragScaleView before SaveTask writes it.
     */
    private Bitmap imageBitmap;
    /**
     * File name for the next save. newPhotoFile sets a fresh one each time setView loads a slot.
     */
    private String path;

    /**
     * photoList is the working copy that gets save paths and is returned on finish. photoListBase
     * is the argument list, returned unchanged on back.
     */
    private ArrayList<ProjectPhoto> photoList, photoListBase;
    /**
     * Row index into PhotoCommon.allPositionId, used to give custom photos their sort value.
     */
    private int part = 0;
    private int position;  // 点击了第几个照片
    /**
     * Size of the argument list, fixed after initData. addPhoto uses it to choose between
     * replacing and inserting, and viewCapture uses it to decide whether to show the next button.
     */
    private int photoLength;

    /**
     * These defaults are overwritten with display metrics in onCreateView, before
     * switchPreviewSquare or imageCrop read them.
     */
    private int screenWidth = 1080;
    private int screenHeight = 1920;

    /**
     * When true, photos are shown, rotated and saved through DragScaleView; otherwise they go
     * through mImageViewPicture.
     */
    private boolean isDrag = true;
    /**
     * Chooses takePictureSnapshot when true and takePicture when false; switchMode flips it.
     */
    private boolean isSnapshot = false;
    /**
     * True while in edit mode (set by viewEdit, cleared by viewCapture). It gates the shutter, the
     * confirm button and the finish button.
     */
    private boolean isCapture = false;
    /**
     * saved is set after a save that does not finish the screen and is cleared on each new
     * attempt. isFinish tells SaveTask whether to finish or advance when done.
     */
    private boolean saved = false, isFinish;
    /**
     * Set by the confirm and finish presses. Both saveImage and imageSaved require it, so a save
     * only runs after an explicit press.
     */
    private boolean isClick = false;
    /**
     * True from the start of a SaveTask until its onPostExecute, so a second press cannot start a
     * parallel save.
     */
    private boolean isSaving = false;
    /**
     * Selects the 1:1 or 4:3 preview size. imageCrop also uses it to centre the crop vertically in
     * 1:1 mode, or take it from the top otherwise.
     */
    private boolean isSquare = true;
    /**
     * switchSaveMode flips it and its label. Because onCreateView calls switchSaveMode once, it
     * starts as true.
     */
    private boolean isCompress = false;
    private final boolean isDebug = false;

    public View mainView;
    private int maxArea = 4096;

    /**
     * Makes the pre-draw listener in getHeight resize the camera only on its first call.
     */
    boolean hasMeasured = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // attachToRoot is false because the fragment returns this view and the framework adds it
        // to the container.
        mainView = inflater.inflate(R.layout.fragment_camera, container, false);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        KLog.e("===============screenHeight==" + screenHeight + ",screenWidth==" + screenWidth);
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;

        // The order matters: views must be bound before showDragView and initCameraView, since
        // getHeight reads mImageViewFrame. initData must run before viewCapture, which reads
        // position and photoLength.
        initView();
        showDragView();//初始化拖拽缩放控件

        initCameraView();
        initData();

        viewCapture();

        // Flips isCompress from false to true, so the screen opens with the compress label shown.
        switchSaveMode();

        // Shows the one-time guide overlay unless it has already been dismissed.
        showTeachView();

        return mainView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBackgroundHandler != null) {
            // quitSafely lets messages already queued run before the looper stops. Clearing the
            // field keeps this from running twice.
            mBackgroundHandler.getLooper().quitSafely();
            mBackgroundHandler = null;
        }
    }

    private void initView() {
        mCameraView = (CameraView) mainView.findViewById(R.id.camera);
        mImageViewCapture = (ImageView) mainView.findViewById(R.id.imageView_capture);
        mImageViewComplete = (ImageView) mainView.findViewById(R.id.imageView_complete);
        mImageViewRotate = (ImageView) mainView.findViewById(R.id.imageView_rotate);
        mDragScaleView = (DragScaleView) mainView.findViewById(R.id.dragScaleView);
        mImageViewPicture = (ImageView) mainView.findViewById(R.id.imageView_picture);
        mImageViewClose = (ImageView) mainView.findViewById(R.id.imageView_close);
        mImageViewFlash = (ImageView) mainView.findViewById(R.id.imageView_flash);
        mImageViewSwitch = (ImageView) mainView.findViewById(R.id.imageView_switch_camera);
        mImageViewNext = (ImageView) mainView.findViewById(R.id.imageView_next);
        mImageViewAlbum = (ImageView) mainView.findViewById(R.id.imageView_album);
        mImageViewCompare = (ImageView) mainView.findViewById(R.id.imageView_compare);
        mTextViewMode = (TextView) mainView.findViewById(R.id.textView_mode);
        mTextViewArea = (TextView) mainView.findViewById(R.id.textView_area);
        mTextViewSize = (TextView) mainView.findViewById(R.id.textView_size);
        mTextViewSave = (TextView) mainView.findViewById(R.id.textView_save);
        mRotateLoadingView = (RotateLoadingView) mainView.findViewById(R.id.rotateLoadingView);
        mRotateLoadingView2 = (RotateLoadingView) mainView.findViewById(R.id.rotateLoadingView2);
        mButtonFinish = (Button) mainView.findViewById(R.id.button_finish);
        mImageViewFrameCompare = (ImageView) mainView.findViewById(R.id.imageView_frame_compare);
        mImageViewFrame = (ImageView) mainView.findViewById(R.id.imageView_frame);
        mLinearLayoutContent = (LinearLayout) mainView.findViewById(R.id.linearLayout_content);

        // Shutter: does nothing once position has reached MAX_PICTURE, and only captures in
        // capture mode. It resets isClick and saved for the new photo and starts the spinner,
        // which onBitmapReady stops.
        mainView.findViewById(R.id.imageView_capture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
            }
        });
        // Confirm: on the last allowed slot (MAX_PICTURE - 1) it saves and finishes, even if not
        // in edit mode. On earlier slots it acts only in edit mode, saving and then advancing
        // through SaveTask and imageSaved.
        mainView.findViewById(R.id.imageView_complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position == ProjectActivity.MAX_PICTURE - 1) {
                    isClick = true;
                    saved = false;
                    saveImage(true);
                } else {
                    if (isCapture) {
                    KLog.e("点了保存");
                        isClick = true;
                        saved = false;
                        saveImage(false);
                    mRotateLoadingView2.setLoadingColor(getResources().getColor(R.color.red_pink)).start();
                    }
                }
            }
        });
        // Each tap turns the edited picture a further 90 degrees. The render in saveImage keeps
        // the rotation.
        mainView.findViewById(R.id.imageView_rotate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDragScaleView.rotate(90);
            }
        });
        mainView.findViewById(R.id.imageView_switch_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCamera();
            }
        });
        mainView.findViewById(R.id.imageView_flash).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchFlash();
            }
        });
        mainView.findViewById(R.id.imageView_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextPhoto();
            }
        });
        // Delegates to the hosting CameraActivity, which must be the activity hosting this
        // fragment or the cast fails. chosePic is the public method that opens the picker.
        mainView.findViewById(R.id.imageView_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CameraActivity) getLifecycleActivity()).methodRequestReadPermission();
            }
        });
        mainView.findViewById(R.id.textView_mode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchMode();
            }
        });
        mainView.findViewById(R.id.imageView_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        mainView.findViewById(R.id.textView_size).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchPreviewSquare();
            }
        });
        // Tapping the area label deliberately does nothing.
        mainView.findViewById(R.id.textView_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mainView.findViewById(R.id.textView_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchSaveMode();
            }
        });
        mainView.findViewById(R.id.imageView_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
        // Finish: in capture mode it returns photoList at once without saving. In edit mode it
        // saves the current picture first, and SaveTask finishes after recording its path.
        mainView.findViewById(R.id.button_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isCapture) {
                    savedAndFinish(0);
                } else {
                    isClick = true;
                    saved = false;
                    saveImage(true);
                }
            }
        });

    }

    /**
     * Uses the Camera1 engine. Setting the lifecycle owner makes the CameraView open and close
     * with this fragment's lifecycle. Device orientation is ignored, so imageCrop does its own
     * rotation. Metering is enabled for full pictures and disabled for snapshots.
     */
    private void initCameraView() {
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
        mCameraView.setHdr(Hdr.OFF);
        mCameraView.setPictureFormat(PictureFormat.JPEG);
        mCameraView.setPlaySounds(false);

        // The close button only appears in edit mode, through viewEdit.
        mImageViewClose.setVisibility(View.INVISIBLE);
        mImageViewFlash.setImageResource(R.mipmap.take_photos_flashlight_0);
        // In 1:1 mode the camera is sized to the frame image once that view is measured. Otherwise
        // the size comes from the layout.
        if (isSquare) {
            mTextViewSize.setText("1:1");
            getHeight();
        } else
            mTextViewSize.setText("4:3");
    }

    /**
     * Each entry is copied field by field into a new ProjectPhoto, so setting paths on photoList
     * never changes the objects in photoListBase that onBack returns.
     */
    private void initData() {
        photoListBase = (ArrayList<ProjectPhoto>) getArguments().getSerializable("list");
        photoList = new ArrayList<>();
        for (int i = 0; i < photoListBase.size(); i++) {
            ProjectPhoto photo = new ProjectPhoto();
            photo.setComparePath(photoListBase.get(i).getComparePath());
            photo.setFrameId(photoListBase.get(i).getFrameId());
            photo.setHasImage(photoListBase.get(i).isHasImage());
            photo.setHeCheng(photoListBase.get(i).getHeCheng());
            photo.setItemType(photoListBase.get(i).getItemType());
            photo.setName(photoListBase.get(i).getName());
            photo.setPath(photoListBase.get(i).getPath());
            photo.setResId(photoListBase.get(i).getResId());
            photo.setSort(photoListBase.get(i).getSort());

            photoList.add(photo);
        }
        // Bundle.getInt returns 0 when "position" is absent, so the first slot is the default.
        position = getArguments().getInt("position");
        photoLength = photoListBase.size();

        setView();

        KLog.e("AABBCC=====" + position + "-----" + photoLength);
    }

    /**
     * Loads nothing when the list is longer than MAX_PICTURE or position is past the last slot,
     * leaving the previous images and path in place.
     */
    private void setView() {
        if (photoList.size() > ProjectActivity.MAX_PICTURE || position >= ProjectActivity.MAX_PICTURE) {
            return;
        }

        part = getArguments().getInt("part", 0);

        ProjectPhoto photo = null;
        // Slots from pictureSize up to MAX_PICTURE are custom slots. An existing entry is reused;
        // otherwise a placeholder is built but not added to photoList here, since addPhoto adds it
        // after a save. Lower slots must already exist in the list.
        if (position >= ProjectActivity.pictureSize && position < ProjectActivity.MAX_PICTURE) {
            if (photoList.size() > position) {
                photo = photoList.get(position);
            } else {
                photo = addCustomPhoto();
            }
        } else {
            photo = photoList.get(position);
        }

        // A non-empty comparePath is loaded from the app image folder plus that relative path.
        // Otherwise the slot's built-in resource image is shown.
        String comparePath = "";
        if (photo.getComparePath() != null && !photo.getComparePath().isEmpty()) {
            comparePath = photo.getComparePath();
        }

        if (comparePath != null && !comparePath.isEmpty()) {
            // DiskCacheStrategy.NONE makes Glide decode from the source each time, so a compare
            // file rewritten under the same name is not served stale from disk cache.
            RequestOptions requestOptions = new RequestOptions().centerCrop()
                    .error(R.mipmap.photos_default)
                    .placeholder(R.mipmap.photos_default)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .dontAnimate();
            String s = FileUtils.getImagePath(getLifecycleActivity()) + comparePath;
            Glide.with(this).load(s).apply(requestOptions).into(mImageViewCompare);
        } else {
            // 无对比照片
            RequestOptions requestOptions2 = new RequestOptions().centerCrop()
                    .error(R.mipmap.photos_default)
                    .placeholder(R.mipmap.photos_default)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .dontAnimate();
            Glide.with(this).load(photo.getResId()).apply(requestOptions2).into(mImageViewCompare);
        }

        //有框图时显示，否则隐藏
        if (photo.getFrameId() > 0) {
            RequestOptions requestOptions3 = new RequestOptions().centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .dontAnimate();
            mImageViewFrame.setVisibility(View.VISIBLE);
            mImageViewFrameCompare.setVisibility(View.VISIBLE);
            Glide.with(this).load(photo.getFrameId()).apply(requestOptions3).into(mImageViewFrame);
            Glide.with(this).load(photo.getFrameId()).apply(requestOptions3).into(mImageViewFrameCompare);

        } else {
            mImageViewFrame.setVisibility(View.GONE);
            mImageViewFrameCompare.setVisibility(View.GONE);
        }

        // Each loaded slot gets its own file name, so advancing never overwrites the previous
        // slot's file.
        newPhotoFile();
    }

    /**
     * The name is the party id, an underscore, the current epoch milliseconds and ".png"; for
     * example, partyId 7 at 1234 ms gives "7_1234.png".
     */
    private void newPhotoFile() {
        long currentTime = System.currentTimeMillis();
        path = Commons.partyId + "_" + currentTime + ".png";
    }

    /**
     * Shows exactly one of the two picture views. The drag view gets a white background so
     * transparent or uncovered areas render white in the saved image.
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

    // 自定义照片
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
     * Registers a pre-draw listener that copies the frame view's measured size onto the camera
     * view on the first draw. The listener stays registered, but hasMeasured turns later calls
     * into no-ops. Returning true lets each draw proceed.
     */
    private void getHeight() {

        ViewTreeObserver vto2 = mImageViewFrame.getViewTreeObserver();
        vto2.addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        if (!hasMeasured) {
                            int height = mImageViewFrame.getMeasuredHeight();
                            int width = mImageViewFrame.getMeasuredWidth();
                            hasMeasured = true;

                            mCameraView.getLayoutParams().height = height;
                            mCameraView.getLayoutParams().width = width;
                            mCameraView.setLayoutParams(mCameraView.getLayoutParams());

                        }
                        return true;
                    }
                });


    }

    /**
     * Toggles between compress and no compress, updating only the flag and its label.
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
     * Switching to 1:1 sets the camera to full screen width and half screen height; for example,
     * on a 1080×1920 screen it becomes 1080×960. Switching to 4:3 sets both to WRAP_CONTENT.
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

    /**
     * Switches between fast snapshot capture and full-resolution capture; capturePicture reads the
     * flag on the next press.
     */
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
     * The tracking row (event 2) is inserted before the checks, so a press that is then ignored is
     * still recorded. Presses are ignored in video mode and while a capture is already running.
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
     * Refuses while a picture or video is in progress. It reopens the camera first, because
     * onPictureTaken closes it after each shot.
     */
    private void toggleCamera() {
        if (mCameraView.isTakingPicture() || mCameraView.isTakingVideo()) {
            return;
        }

        if (!mCameraView.isOpened()) {
            mCameraView.open();
        }

        mCameraView.toggleFacing();
    }

    /**
     * Cycles the flash: TORCH or ON turns it OFF, and OFF turns it ON, each with its matching
     * icon. Any other flash mode is left as it is.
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

    /**
     * Returns to the capture layout and reopens the camera that onPictureTaken or chosePic closed.
     */
    private void close() {
        viewCapture();
        mCameraView.open();
    }

    /**
     * Receives capture results and turns them into the cropped bitmap shown for editing.
     */
    private class Listener extends CameraListener {

        @Override
        public void onPictureTaken(PictureResult result) {
            super.onPictureTaken(result);
            // Frames captured while recording video are logged and dropped.
            if (mCameraView.isTakingVideo()) {
                KLog.e("Captured while taking video. Size=" + result.getSize());
                return;
            }

            // Closing the camera freezes the preview behind the edit view. close() reopens it when
            // returning to capture mode.
            mCameraView.close();

            // Snapshots are already at preview size, so they are decoded without a size limit.
            if (result.isSnapshot()) {
                KLog.e("Captured while taking isSnapshot. Size==" + result.getSize().getWidth() + "*" + result.getSize().getHeight() + "," + result.getFormat() + "," + result.getRotation());
                result.toBitmap(new BitmapCallback() {
                    @Override
                    public void onBitmapReady(Bitmap bitmap) {
                        KLog.e(bitmap.getWidth() + "," + bitmap.getHeight() + "==========");
                        showPhoto(imageCrop(bitmap));
                        mRotateLoadingView.stop();
                    }
                });
            } else {
                KLog.e("Captured while taking video. Size==" + result.getSize().getWidth() + "*" + result.getSize().getHeight() + "," + result.getFormat() + "," + result.getRotation());
                int width;
                int height;
                // 像素数过大时按一半尺寸解码
                if ((result.getSize().getHeight() * result.getSize().getWidth()) > 16777216) {
                    width = result.getSize().getWidth() / 2 + 1;
                    height = result.getSize().getHeight() / 2 + 1;
                } else {
                    width = result.getSize().getWidth();
                    height = result.getSize().getHeight();
                }
                result.toBitmap(width, height, new BitmapCallback() {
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

    private void saveToAlbum() {
    }

    /**
     * Stores the current file name in the slot at position. Fixed slots below pictureSize already
     * exist and only get the path. Custom slots reuse an entry or create one. Entries below
     * photoLength are replaced; beyond it the new entry is inserted at position. For example, with
     * photoLength 6 and position 6 it is added at index 6.
     */
    private void addPhoto() {
        KLog.e("=====================position==" + position + ",pictureSize==" + ProjectActivity.pictureSize + ",photoLength==" + photoLength + ",MAX_PICTURE==" + ProjectActivity.MAX_PICTURE);
        if (position >= ProjectActivity.MAX_PICTURE) {
            return;
        }

        if (position < ProjectActivity.pictureSize) {
            ProjectPhoto projectPhoto = photoList.get(position);
            projectPhoto.setPath(path);
            photoList.set(position, projectPhoto);
            KLog.e("=====================0==");
        } else {
            KLog.e("=====================3==");
            ProjectPhoto projectPhoto;
            if (photoList.size() > position) {
                projectPhoto = photoList.get(position);
            } else {
                projectPhoto = addCustomPhoto();
            }

            projectPhoto.setPath(path);
            if (position < photoLength) {
                photoList.set(position, projectPhoto);
            } else {
                photoList.add(position, projectPhoto);
            }

        }
    }

    /**
     * Records isFinish for SaveTask, then runs only once per press: not yet saved, after a press,
     * and with no save running. In drag mode the DragScaleView is drawn into an ARGB_8888 bitmap
     * of its own size, so the saved image matches what is on screen, including scale and rotation.
     */
    private void saveImage(boolean isFinish) {
        this.isFinish = isFinish;
        if (!saved && isClick && !isSaving) {
            if (isDrag) {
                imageBitmap = Bitmap.createBitmap(mDragScaleView.getWidth(),
                        mDragScaleView.getHeight(),
                        Bitmap.Config.ARGB_8888);
                imageBitmap.setDensity(getResources().getDisplayMetrics().densityDpi);
                KLog.e(mDragScaleView.getX() + "========," + mDragScaleView.getY() + ",=======" + mDragScaleView.getScaleH());

                Canvas canvas = new Canvas(imageBitmap);
                mDragScaleView.draw(canvas);
            }
            isSaving = true;
            // isSaving is set before the task starts, so any further press is rejected until
            // onPostExecute clears it.
            new SaveTask().execute(new Bitmap[]{imageBitmap});
        }
    }

    /**
     * 后台保存图片
     *
     */
    private class SaveTask extends AsyncTask<Bitmap, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Bitmap... bitmaps) {
            // The file is written as JPEG by FileUtils under the name held in path when the task
            // runs.
            FileUtils.saveJPEGFileForProject(getLifecycleActivity(), bitmaps[0], path);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // addPhoto must run before savedAndFinish so the returned list holds the new path. It
            // must also run before imageSaved, which moves position to the next slot.
            isSaving = false;
            saveToAlbum();
            addPhoto();
            if (!isFinish) {
                saved = true;
                imageSaved();
            } else {
                savedAndFinish(0);

            }
        }
    }

    /**
     * Prepares a captured bitmap to match the compare image. A landscape bitmap is turned -90
     * degrees on tall screens (screenHeight / 2 ≥ screenWidth). It then crops the full width to
     * the compare view's aspect ratio. For example, a 3000×4000 bitmap with a 1000×1000 compare
     * view gives scale 3 and height 3000. In 1:1 mode offsetY is 1000, so rows 500 to 3499 are
     * kept; in 4:3 mode rows 0 to 2999 are kept.
     */
    public Bitmap imageCrop(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        KLog.e("bitmap宽：" + bitmap.getWidth() + ",高：" + bitmap.getHeight());
        // Integer division: on a 1080×2340 screen, 1170 ≥ 1080 rotates, while on a 1080×1920
        // screen, 960 < 1080 does not.
        if (bitmap.getHeight() < bitmap.getWidth() && screenHeight / 2 >= screenWidth) {
            bitmap = rotateBitmap(bitmap, -90, bitmap.getWidth(), bitmap.getHeight());//旋转图片
        }
        if (mCameraView.getFacing() == Facing.FRONT) {
            bitmap = mirrorBitmap(bitmap, 0);
        }
        int w = bitmap.getWidth(); // 得到图片的宽，高
        int h = bitmap.getHeight();

        int viewHeight = mImageViewCompare.getHeight();
        float scale = w / (float) mImageViewCompare.getWidth();

        int width = w;
        int height = (int) (viewHeight * scale);
        // The crop height is capped at the bitmap height, so createBitmap never reads past the
        // bottom edge.
        if (height > h) {
            height = h;
        }

        int offsetY;
        if (isSquare) {
            offsetY = h - height;
        } else {
            offsetY = 0;
        }

        Bitmap bmp = Bitmap.createBitmap(bitmap, 0, offsetY / 2, width, height, null, false);
        KLog.e("bmp宽：" + bmp.getWidth() + ",高：" + bmp.getHeight());
        return bmp;
    }

    // 前置摄像头时按角度旋转bitmap
    private Bitmap mirrorBitmap(Bitmap bitmap, int rotation) {
        Matrix matrix = new Matrix();
        if ((rotation % 360 != 0)) {
            matrix.postRotate(rotation);
        }
        if (mCameraView.getFacing() == Facing.FRONT) {
            try {
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            } catch (final OutOfMemoryError e) {
                // 内存不足时保留原图
            }
        }

        return bitmap;
    }

    // 根据角度旋转bitmap
    public Bitmap rotateBitmap(Bitmap origin, int degree, int width, int height) {
        if (origin == null) {
            return origin;
        }
        Matrix matrix = new Matrix();

        matrix.postRotate(degree);

        Bitmap newBM = origin;
        try {
            newBM = Bitmap.createBitmap(newBM, 0, 0, width, height, matrix, true);
        } catch (final OutOfMemoryError e) {
            // 内存不足时保留原图
        }
        return newBM;
    }

    /**
     * The back key leaves without saving and returns the original argument list.
     */
    public void onKeyDownChild(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
        }
    }

    /**
     * showDragView runs first so the correct picture view is visible. viewEdit then switches the
     * controls, and the bitmap is kept in imageBitmap for the non-drag save path.
     */
    private void showPhoto(Bitmap bitmap) {
        showDragView();

        viewEdit();
        imageBitmap = bitmap;
        if (isDrag) {

            mDragScaleView.setImageResource(getLifecycleActivity(), bitmap);
        } else {

            mImageViewPicture.setImageBitmap(bitmap);
        }
    }

    /**
     * In drag mode, edit mode is entered only if DragScaleView accepts the Uri. Otherwise a toast
     * says the image cannot be shown and the capture layout stays.
     */
    private void showPhoto(Uri uri) {
        KLog.e("====setResultShowImage====", uri.getPath());
        showDragView();

        if (isDrag) {

            if (mDragScaleView.setImageResource(getLifecycleActivity(), uri, 0)) {
                viewEdit();
            } else {
                showToast("无法正确显示该图片");
            }
        } else {

            mImageViewPicture.setImageURI(uri);
            viewEdit();
        }
    }

    /**
     * Skips to the next fixed slot without saving. In the custom range it shows a toast asking the
     * user to finish the current custom photo first.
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
     * 保存完成
     */
    private void imageSaved() {
        if (saved && isClick) {
            saved = false;
            isClick = false;
            mRotateLoadingView2.stop();

            position += 1;
            setView();
            close();
        }
    }

    /**
     * 保存完成并结束
     */
    private void savedAndFinish(int type) {
        Intent intent = new Intent();
        if (type == 0) {
            intent.putExtra("list", photoList);
        } else {
            intent.putExtra("list", photoListBase);
        }

        requireActivity().setResult(Activity.RESULT_OK, intent);

        mRotateLoadingView2.stop();
        requireActivity().finish();
    }

    /**
     * 编辑界面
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

        mLinearLayoutContent.setBackgroundColor(0xffffffff);
        isCapture = true;
    }

    /**
     * 拍摄界面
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
            if (position == photoLength) {
                mImageViewNext.setVisibility(View.INVISIBLE);
            } else {
                mImageViewNext.setVisibility(View.VISIBLE);
            }
        } else {
            mImageViewNext.setVisibility(View.INVISIBLE);
        }

        mImageViewFrame.setVisibility(View.VISIBLE);
        mImageViewFrameCompare.setVisibility(View.VISIBLE);

        mLinearLayoutContent.setBackgroundColor(0x00000000);

        isCapture = false;

    }

    /**
     * Closes the camera before opening a single-image, portrait-only picker. The choice comes back
     * through onActivityResult with REQUEST_CODE_CHOOSE.
     */
    public void chosePic() {
        mCameraView.close();

        Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .showSingleMediaType(true)// 是否只显示单一图片格式
                .countable(true)
                .maxSelectable(1)
                .gridExpectedSize(UnitUtils.dip2px(mContext, 120))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .imageEngine(new Glide4Engine())
                .originalEnable(true)
                .maxOriginalSize(10)
                .theme(R.style.Matisse_Zhihu_Custom)// 强制自定义主题
                .autoHideToolbarOnSingleTap(true)
                .forResult(REQUEST_CODE_CHOOSE);

    }

    /**
     * Finishes with the original argument list, discarding any paths added in this session.
     */
    public void onBack() {
        savedAndFinish(1);
    }

    /**
     * Skips the guide when the stored flag is set or when it was dismissed earlier in this
     * process. It posts with a 300 ms delay because onCreateView has not yet returned, so the
     * highlighted buttons are not laid out on screen.
     */
    private void showTeachView() {
        if ((boolean) Hawk.get("IS_SHOW_TEACH_CAMERA", false)) {
            return;
        }
        if(Commons.SHOW_TEACH_CAMERA_STATE){
            return;
        }
        //为页面设置引导
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                GuidePage guidePage = GuidePage.newInstance()
                        .addHighLight(mButtonFinish, new RelativeGuide(R.layout.layout_teach_finish, Gravity.BOTTOM, 0) {
                            @Override
                            protected void offsetMargin(MarginInfo marginInfo, ViewGroup parent, View view) {
                                marginInfo.leftMargin -= UnitUtils.dip2px(getLifecycleActivity(), 170);
                                marginInfo.topMargin += UnitUtils.dip2px(getLifecycleActivity(), 0);
                            }
                        })
                        .addHighLight(mImageViewAlbum, new RelativeGuide(R.layout.layout_teach_album, Gravity.TOP, 0) {
                            @Override
                            protected void offsetMargin(MarginInfo marginInfo, ViewGroup parent, View view) {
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
                                knowView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Dismissing always sets the in-process flag. The stored
                                        // flag is written only when "don't show again" is checked,
                                        // so without it the guide returns on the next app launch.
                                        Commons.SHOW_TEACH_CAMERA_STATE =true;
                                        controller.remove();
                                        if (isToast) {
                                            Hawk.put("IS_SHOW_TEACH_CAMERA", true);
                                        }
                                    }
                                });
                            }
                        })
                        .setEverywhereCancelable(false);
                NewbieGuide.with(getLifecycleActivity())
                        .setLabel("page1")
                        .alwaysShow(true)
                        .addGuidePage(guidePage)
                        .show();
            }
        }, 300);
    }

    /**
     * Checked state of the guide's "don't show again" toggle. It starts false, and each tap flips
     * it and its icon.
     */
    private boolean isToast;
}
