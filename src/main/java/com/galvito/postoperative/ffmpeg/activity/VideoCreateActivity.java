/*
 * Lets the user put text stickers over the first of the passed images, optionally add a bundled
 * music track, and then build an MP4 with FFmpeg for preview or saving. onBundle reads the image
 * paths and a pixel size. init wires the save and preview menus, gives FFmpegHandler the
 * activity's mHandler, binds the views, starts an asynchronous profile-image download, and shows
 * the first image at that size. Each button press runs a new SaveTask, which writes a watermark
 * PNG, an end-cover JPEG and the sound file off the main thread. createVideo then hands one FFmpeg
 * command to the handler, tagged with the mode. Message 1112 either opens the player or copies the
 * video to the gallery, and onDestroy deletes the input images and temp files.
 */
package com.galvito.postoperative.ffmpeg.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.selrenix.library.utils.KLog;
import com.galvito.postoperative.R;
import com.galvito.postoperative.app.AppApplication;
import com.galvito.postoperative.app.BaseActivity;
import com.galvito.postoperative.dialog.VideoSaveDialog;
import com.galvito.postoperative.ffmpeg.handler.FFmpegHandler;
import com.galvito.postoperative.utils.Commons;
import com.galvito.postoperative.utils.CopyFileFromAssets;
import com.galvito.postoperative.utils.FFmpegUtil;
import com.galvito.postoperative.utils.FileUtils;
import com.galvito.postoperative.utils.ImageUtil;
import com.galvito.postoperative.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.minetsh.imaging.IMGTextEditDialog;
import me.minetsh.imaging.core.IMGText;
import me.minetsh.imaging.view.IMGView;

public class VideoCreateActivity extends BaseActivity{

    /**
     * The editable canvas that holds the text stickers; SaveTask renders its stickers into the
     * watermark.
     */
    IMGView mImgView;
    ImageView imageView;
    TextView mTextViewWatermark;
    LinearLayout mLinearLayoutDelete;
    TextView mTextViewSound;

    private VideoSaveDialog videoSaveDialog;
    private IMGTextEditDialog mTextDialog;
    /**
     * Replaced by the bundle's list in onBundle. showImage reads index 0, so the list needs at
     * least one entry, and its size feeds makeVideo and the cover file name.
     */
    private ArrayList<String> paths = new ArrayList<>();
    /**
     * Canvas size in pixels from the bundle; it also sizes the blank bitmap that SaveTask draws
     * stickers onto.
     */
    private Point point;
    private FFmpegHandler mFFmpegHandler;
    /**
     * Output MP4, set in createVideo and read later when message 1112 arrives.
     */
    private String videoPath;
    /**
     * Stays empty until Glide delivers the file, and goes back to empty on onLoadCleared; SaveTask
     * uses the default header image whenever it is empty.
     */
    private String headPath = "";             //下载后的头像本地路径
    /**
     * Toggled by the sound button and cleared by the delete row; SaveTask reads it to decide
     * whether to include audio.
     */
    private boolean hasSound;

    /**
     * Used both as the asset name and as the file name in the video directory.
     */
    public static final String SOUND_NAME = "music_new.mp3";
    /**
     * Size passed to circleBitmap when the downloaded avatar is cropped.
     */
    public static final int HEAD_IMAGE_WIDTH = 252;
    /**
     * Mode tags travel as SaveTask's argument into strings[3] and on to executeFFmpegCmds;
     * mHandler compares msg.obj with the preview tag.
     */
    public static final String VIDEO_CREATE_PREVIEW = "preview";
    public static final String VIDEO_CREATE_SAVE = "save";


    @Override
    protected void onBundle(Bundle bundle) {
        super.onBundle(bundle);
        // Bundle.getStringArrayList returns null when the key is absent, and showImage and
        // onDestroy both then fail, so callers must supply "paths" and "point".
        paths = bundle.getStringArrayList("paths");
        point = bundle.getParcelable("point");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_create;
    }
    @Override
    protected void init(Bundle bundle) {
        initToolbar("视频编辑");
        // A new SaveTask is created on every click because an AsyncTask instance can be executed
        // only once.
        setMenu1("保存",getResources().getColor(R.color.blue), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaveTask saveTask = new SaveTask();
                saveTask.execute(VIDEO_CREATE_SAVE);
            }
        });
        setMenu2("预览",getResources().getColor(R.color.blue), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaveTask saveTask = new SaveTask();
                saveTask.execute(VIDEO_CREATE_PREVIEW);
            }
        });
        mFFmpegHandler = new FFmpegHandler(mHandler);
        initView();
        // The download is asynchronous, so a save pressed before it finishes falls back to the
        // default header.
        downloadPic();
        showImage();



    }

    /**
     * A Handler built without a Looper binds to the constructing thread's looper, here the main
     * thread. onDestroy removes pending messages so no message reaches a destroyed activity.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 9012 only shows the progress dialog; 1112 hides it and finishes the job.
                case 9012:
                    showLoading("正在制作视频...");
                    break;
                case 1112:
                    dismissLoading();
                    // msg.obj must be a String, or the cast throws. Any tag other than preview is
                    // handled as a save.
                    if (((String)msg.obj).equals(VIDEO_CREATE_PREVIEW)){
                        Bundle bundle = new Bundle();
                        bundle.putString("path",videoPath);
                        startActivity(bundle,VideoPlayerActivity.class);
                    }else {
                        // The yyyyMMddHHmmss pattern gives a 14-digit timestamp, so saves land
                        // under distinct names down to the second.
                        String now = Utils.format(System.currentTimeMillis(),"yyyyMMddHHmmss");
                        FileUtils.saveToCamera(VideoCreateActivity.this,videoPath,"video_"+now+".mp4");
                        showSaveDialog();
                    }
                    break;
            }
        }
    };

    private void initView() {
        mImgView = findViewById(R.id.image_canvas);
        imageView = findViewById(R.id.imageView);
        mTextViewWatermark = findViewById(R.id.textView_watermark);
        mLinearLayoutDelete = findViewById(R.id.linearLayout_delete);
        mTextViewSound = findViewById(R.id.textView_sound);
        findViewById(R.id.textView_watermark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is created lazily once and then reused, so its callback keeps adding
                // to the same canvas.
                if (mTextDialog == null) {
                    mTextDialog = new IMGTextEditDialog(VideoCreateActivity.this, new IMGTextEditDialog.Callback() {
                        @Override
                        public void onText(IMGText text) {
                            mImgView.addStickerText(text);
                        }
                    });
                }
                mTextDialog.getWindow().setGravity(Gravity.BOTTOM);
                mTextDialog.show();
            }
        });
        findViewById(R.id.textView_sound).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches keep the delete row's visibility, the icon and the text colour in
                // step with hasSound.
                if (hasSound){
                    hasSound = false;
                    mLinearLayoutDelete.setVisibility(View.GONE);
                    mTextViewSound.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.video_create_music_nor, 0, 0);
                    mTextViewSound.setTextColor(getResources().getColor(R.color.black_light));
                }else {
                    hasSound = true;
                    mLinearLayoutDelete.setVisibility(View.VISIBLE);
                    mTextViewSound.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.video_create_music_sel, 0, 0);
                    mTextViewSound.setTextColor(getResources().getColor(R.color.blue));
                }
            }
        });

        findViewById(R.id.linearLayout_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only while sound is on, and repeats the toggle's off branch.
                if (hasSound){
                    hasSound = false;
                    mLinearLayoutDelete.setVisibility(View.GONE);
                    mTextViewSound.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.video_create_music_nor, 0, 0);
                    mTextViewSound.setTextColor(getResources().getColor(R.color.black_light));
                }
            }
        });
    }

    private void downloadPic(){
        KLog.e("============下载图片++++++++++++++");
        // Loading with the application context ties the download to the app's lifetime rather than
        // this activity's.
        Glide.with(AppApplication.getInstance()).download(Commons.getUserInfo().getProfile())
                .into(new CustomTarget<File>() {
                    @Override
                    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                        headPath = resource.getAbsolutePath();
                        KLog.e("============下载成功"+headPath);
                    }
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        headPath = "";
                        KLog.e("============下载失败"+headPath);
                    }
                });
    }


    private void showSaveDialog(){
        videoSaveDialog = new VideoSaveDialog(this, R.style.VideoSaveDialog, R.layout.dialog_video_save);
        videoSaveDialog.show();
        videoSaveDialog.setOnClickListener(new VideoSaveDialog.OnClickListener() {
            @Override
            public void OnClick(View view, int position) {
                // Position 0 only closes the dialog; 1 and 2 both call getWechatApi and then close
                // it.
                switch (position){
                    case 0:
                        videoSaveDialog.dismiss();
                        break;
                    case 1:
                    case 2:
                        getWechatApi();
                        videoSaveDialog.dismiss();
                        break;
                }
            }
        });
    }

    private void showImage(){
        // BitmapFactory.decodeFile returns null for an unreadable file, so a missing first image
        // leaves the canvas without a bitmap.
        Bitmap bitmap = BitmapFactory.decodeFile(paths.get(0));

        ViewGroup.LayoutParams lp = mImgView.getLayoutParams();
        // Sizes the canvas to exactly the pixel size from the bundle.
        lp.width = point.x;
        lp.height  = point.y;
        mImgView.setLayoutParams(lp);
        mImgView.setImageBitmap(bitmap);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Launches a fixed external package and activity through an explicit component. When that app
     * is absent, startActivity throws ActivityNotFoundException, which is turned into a toast.
     */
    private void getWechatApi() {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            showToast("检查到您手机没有安装微信，请安装后使用该功能");
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued 9012 or 1112 messages so handleMessage cannot run against this destroyed
        // activity.
        if (mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
        }

        // The input images are deleted, so whoever started this activity must not rely on those
        // files afterwards.
        for (int i = 0;i < paths.size();i++){
            FileUtils.deleteFile(paths.get(i));
        }
        // Removes temp0.jpg through temp6.jpg from the temp directory when present. SaveTask names
        // the cover temp plus paths.size(), for example temp3.jpg for three images.
        for (int i = 0;i<7;i++){
            String tempImg = FileUtils.getTempPath(this) + "temp" + i + ".jpg";
            if (FileUtils.judeFileExists(tempImg))
                FileUtils.deleteFile(tempImg);
        }
    }

    /**
     * 异步任务 生成水印、封面和音频文件
     */
    private class SaveTask extends AsyncTask<String,Integer, String[]> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs off the main thread, reading mImgView, headPath, hasSound and paths as they stand
         * at that moment.
         */
        @Override
        protected String[] doInBackground(String... strings) {
            //贴图片
            Bitmap bitmap = Bitmap.createBitmap(point.x, point.y, Bitmap.Config.ARGB_8888);
            // This local point shadows the field: the blank bitmap above used the canvas size,
            // while getStickersBitmap receives 1080x1920.
            Point point = new Point(1080, 1920);
            Bitmap bmp = mImgView.getStickersBitmap(bitmap, point);
            // Becomes strings[0], the watermark input for makeVideo.
            final String bmpPath = FileUtils.savePNGFile(VideoCreateActivity.this,bmp,"watermark.png");

            //处理封面
            Bitmap videoBg = BitmapFactory.decodeResource(getResources(), R.mipmap.video_end_bg);
            Bitmap header;
            // An empty path means no avatar was downloaded, so the bundled default header is used
            // instead.
            if (TextUtils.isEmpty(headPath)){
                header = BitmapFactory.decodeResource(getResources(), R.mipmap.video_header_default);
            }else {
                Bitmap bitmap1 = BitmapFactory.decodeFile(headPath);
                header = ImageUtil.circleBitmap(bitmap1, HEAD_IMAGE_WIDTH);
            }
            Bitmap video = ImageUtil.combineBitmap(videoBg, header);
            // This local videoPath shadows the field and holds the cover image path, named by the
            // image count, for example temp3.jpg for three images.
            String videoPath = FileUtils.saveJPEGFile(VideoCreateActivity.this,video,"temp"+paths.size()+".jpg");

            //处理音频
            KLog.e("===========sound==========" + hasSound);
            String soundPath = null;
            // soundPath stays null without sound, and makeVideo then receives null as the audio
            // argument.
            if (hasSound){
                soundPath = FileUtils.getVideoPath(VideoCreateActivity.this) + SOUND_NAME;
            }

            if (soundPath != null){
                // The asset is copied only when the file is missing, so later runs reuse the copy.
                if (!new File(soundPath).exists()){
                    CopyFileFromAssets.copy(VideoCreateActivity.this,SOUND_NAME,FileUtils.getVideoPath(VideoCreateActivity.this),SOUND_NAME);

                }
            }
            // Order matters: watermark, sound or null, cover, then mode; createVideo reads indexes
            // 0, 1 and 3.
            return new String[]{bmpPath, soundPath,videoPath,strings[0]};
        }

        @Override
        protected void onPostExecute(String[] strings) {
            super.onPostExecute(strings);
            // onPostExecute runs on the main thread, so createVideo and the FFmpeg dispatch start
            // there.
            createVideo(strings);
        }

    }

    private void createVideo(String[] strings) {

        List<String[]> list = new ArrayList<>();
        // The temp directory is passed to makeVideo as the input location together with the image
        // count.
        String videoFile = FileUtils.getTempPath(this);
        // Fixed output name, so every run overwrites the same file; mHandler later reads this
        // field.
        videoPath = FileUtils.getVideoPath(this) + "imageToVideo.mp4";

        // Deleting first ensures a previous run's output is not left in place.
        if (FileUtils.judeFileExists(videoPath)) {
            FileUtils.deleteFile(videoPath);
        }

        // Argument order is count, input directory, watermark path, sound path or null, and output
        // path.
        String[] cmd = FFmpegUtil.makeVideo(paths.size(), videoFile, strings[0], strings[1], videoPath);

        list.add(cmd);

        if (mFFmpegHandler != null) {
            // The mode tag is passed along with the command list; mHandler's 1112 case reads a
            // mode string from msg.obj.
            mFFmpegHandler.executeFFmpegCmds(list,strings[3]);
        }
    }


}
