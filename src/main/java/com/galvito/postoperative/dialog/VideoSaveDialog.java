/*
 * Shows a caller-supplied layout with close, friend and pyq images and reports taps on them to one
 * OnClickListener as type codes 0, 1 and 2. The layout must contain those three image ids, because
 * onCreate() looks them up. setOnClickListener() can only be called after onCreate(), that is,
 * after the first show.
 */
package com.galvito.postoperative.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.galvito.postoperative.R;

public class VideoSaveDialog extends Dialog {
    private ImageView mImageViewClose;
    private ImageView mImageViewFriend;
    private ImageView mImageViewPyq;

    private int resId;

    private OnClickListener mOnClickListener;

    public interface OnClickListener {
        void OnClick(View view, int type);
    }

    public VideoSaveDialog(Context context, int resId) {
        // Theme 0 makes Dialog fall back to its default dialog theme.
        this(context, 0, resId);
    }

    public VideoSaveDialog(Context context, int theme, int resId) {
        super(context, theme);
        this.resId = resId;
        // Outside touches never close this dialog, and even type 0 only notifies the listener,
        // which must dismiss it.
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(resId);

        mImageViewClose = findViewById(R.id.imageView_close);
        mImageViewFriend = findViewById(R.id.imageView_friend);
        mImageViewPyq = findViewById(R.id.imageView_pyq);
    }

    /**
     * The listener is read at tap time, so a later call replaces it for all three images.
     */
    public void setOnClickListener(OnClickListener onClickListener){
        this.mOnClickListener = onClickListener;
        mImageViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null){
                    mOnClickListener.OnClick(v, 0);
                }
            }
        });

        mImageViewFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null){
                    mOnClickListener.OnClick(v, 1);
                }
            }
        });

        mImageViewPyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null){
                    mOnClickListener.OnClick(v, 2);
                }
            }
        });
    }
}
