/*
 * Shows a caller-supplied layout in a Dialog and reports taps on three of its image views (photo,
 * album, cancel) through one callback, as indices 1, 2 and 3. The views are looked up in onCreate,
 * so setOnClickListener works only after the dialog has been created, for example after show().
 */
package com.galvito.postoperative.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.galvito.postoperative.R;

public class ContrastDialog extends Dialog {

    private ImageView mImageView1;
    private ImageView mImageView2;
    private ImageView mImageView3;
    private OnClickListener mOnClickListener;
    private int resId;

    /**
     * The index i is 1 for imageView_photo, 2 for imageView_album and 3 for imageView_cancel; no
     * tap dismisses the dialog by itself.
     */
    public interface OnClickListener {
        void OnClick(View view, int i);
    }

    public ContrastDialog(Context context, int layoutResId) {
        // A theme id of 0 makes Dialog use the default dialog theme of the context.
        this(context, 0, layoutResId);
    }

    public ContrastDialog(Context mContext, int mThemeResID, int mLayoutResID) {
        super(mContext, mThemeResID);

        resId = mLayoutResID;

        // Outside taps are ignored, but the back key can still cancel the dialog.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(resId);

        mImageView1 = findViewById(R.id.imageView_photo);
        mImageView2 = findViewById(R.id.imageView_album);
        mImageView3 = findViewById(R.id.imageView_cancel);
    }

    /**
     * The image fields stay null until onCreate has run, so calling this earlier fails. A null
     * listener is allowed, and taps then do nothing.
     */
    public void setOnClickListener(final OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;

        mImageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.OnClick(v, 1);
                }
            }
        });

        mImageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.OnClick(v, 2);
                }
            }
        });

        mImageView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.OnClick(v, 3);
                }
            }
        });

    }
}
