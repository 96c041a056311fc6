/*
 * Shows one video file full screen and lets the user pause, resume, close or save it. A
 * MediaPlayer exists only while the SurfaceView's surface exists: surfaceCreated builds and
 * prepares one asynchronously, and surfaceDestroyed releases it. When preparation ends, the
 * prepared listener sizes the view and starts playback. mPrepared and the null check on mPlayer
 * keep taps from reaching a player that is missing or not ready.
 */
package com.galvito.postoperative.ffmpeg.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galvito.postoperative.R;
import com.galvito.postoperative.app.BaseActivity;
import com.galvito.postoperative.utils.FileUtils;
import com.galvito.postoperative.utils.Utils;

import java.io.IOException;

/**
 * Plays the video at the "path" extra, fitted into the screen. A tap on the video pauses or
 * resumes it; save copies it to the phone's gallery.
 */
public class VideoPlayerActivity extends BaseActivity implements View.OnClickListener, SurfaceHolder.Callback {

    SurfaceView mSurfaceView;
    ImageView mImageViewPlay;
    ImageView mImageViewClose;
    Button mButtonSave;
    RelativeLayout mRelativeLayout;

    private String mPath;
    private MediaPlayer mPlayer;
    /**
     * Set only in onPrepared and reset for each new player. start, pause and isPlaying are valid
     * only after preparation.
     */
    private boolean mPrepared;

    @Override
    protected void onBundle(Bundle extras) {
        mPath = extras.getString("path");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_player;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mSurfaceView = findViewById(R.id.surfaceView);
        mImageViewPlay = findViewById(R.id.imageView_play);
        mImageViewClose = findViewById(R.id.imageView_close);
        mButtonSave = findViewById(R.id.button_save);
        mRelativeLayout = findViewById(R.id.relativeLayout);
        mSurfaceView.setOnClickListener(this);
        mImageViewClose.setOnClickListener(this);
        mButtonSave.setOnClickListener(this);
        // The player is built in surfaceCreated because setDisplay needs a live surface.
        mSurfaceView.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Playing starts from the beginning each time the surface comes back.
        mPlayer = new MediaPlayer();
        mPrepared = false;
        try {
            // If this fails, a toast is shown and the unprepared player is kept. Taps then do
            // nothing because mPrepared stays false, and surfaceDestroyed still releases it.
            mPlayer.setDataSource(mPath);
        } catch (IOException e) {
            showToast("无法播放该视频");
            return;
        }
        // The display must be set before preparing so frames have a target.
        mPlayer.setDisplay(holder);
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                // The video's size is known only once it is prepared, so fitting happens here.
                fitVideo(mp.getVideoWidth(), mp.getVideoHeight());
                mp.start();
                mImageViewPlay.setVisibility(View.GONE);
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Shows the play icon again. A later tap calls start, which replays a completed
                // video from the beginning.
                mImageViewPlay.setVisibility(View.VISIBLE);
            }
        });
        // Prepares off the UI thread; onPrepared fires when ready.
        mPlayer.prepareAsync();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mPlayer != null) {
            // Setting mPlayer to null makes onClick ignore taps until a new surface brings a new
            // player.
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * Sizes the video to the largest box of its shape that fits the screen area.
     */
    private void fitVideo(int videoWidth, int videoHeight) {
        int width = mRelativeLayout.getWidth();
        int height = mRelativeLayout.getHeight();
        // Returns before any division by zero. This also covers an area not yet laid out, which
        // leaves the view's size unchanged.
        if (videoWidth == 0 || videoHeight == 0 || width == 0 || height == 0) {
            return;
        }
        ViewGroup.LayoutParams lp = mSurfaceView.getLayoutParams();
        // Compares aspect ratios by cross-multiplying, in integers. For example, an area of
        // 1920x1080 and a 640x480 video give 921600 > 691200, so the height becomes 1080 and the
        // width 1080*640/480 = 1440.
        if (width * videoHeight > height * videoWidth) {
            lp.height = height;
            lp.width = height * videoWidth / videoHeight;
        } else {
            lp.width = width;
            lp.height = width * videoHeight / videoWidth;
        }
        mSurfaceView.setLayoutParams(lp);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.surfaceView:
                // Taps before preparation, or after a failed setDataSource, are ignored.
                if (mPlayer == null || !mPrepared) {
                    break;
                }
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                    mImageViewPlay.setVisibility(View.VISIBLE);
                } else {
                    mPlayer.start();
                    mImageViewPlay.setVisibility(View.GONE);
                }
                break;
            case R.id.imageView_close:
                finish();
                break;
            case R.id.button_save:
                // Named like the save in VideoCreateActivity.
                String now = Utils.format(System.currentTimeMillis(), "yyyyMMddHHmmss");
                // An empty result means the copy failed. The file name is "video_" plus a 14-digit
                // timestamp.
                String saved = FileUtils.saveToCamera(this, mPath, "video_" + now + ".mp4");
                showToast(TextUtils.isEmpty(saved) ? "保存失败" : "已保存到相册");
                break;
            default:
                break;
        }
    }
}
