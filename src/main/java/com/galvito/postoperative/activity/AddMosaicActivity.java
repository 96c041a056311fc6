/*
 * Lets the user paint or erase a mosaic over the current image held by
 * StitchPhotoActivity.INSTANCE, then writes the result back to that activity. init sets up the
 * toolbar, reads the shared activity, builds the views in initView and then calls setMSKPre, so
 * the screen opens with the mosaic tool selected. Two flags, isMosaic and mEraser, hold the chosen
 * tool. Each tool button changes them and then refreshes both tool labels and whether the mosaic
 * view accepts touch. Confirm stores the mosaic view's bitmap in the shared activity and finishes
 * with RESULT_OK, while back and the toolbar clear the drawing and finish without setting a
 * result.
 */
package com.galvito.postoperative.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.jarlen.photoedit.mosaic.DrawMosaicView;
import cn.jarlen.photoedit.mosaic.MosaicUtil;
import cn.jarlen.photoedit.operate.OperateView;

import com.galvito.postoperative.R;
import com.galvito.postoperative.app.BaseActivity;
import com.zxy.tiny.common.Logger;

public class AddMosaicActivity extends BaseActivity {


    FrameLayout mFrameLayout;
    DrawMosaicView mViewMosaic;
    TextView mTextViewMosaic;
    TextView mTextViewEraser;

    private OperateView mOperateView;
    private StitchPhotoActivity activity;
    private boolean isMosaic;
    private Bitmap mSrcBitmap;
    private boolean mEraser;

    @Override
    protected void init(Bundle savedInstanceState) {
        initToolbar("添加马赛克", v -> {
            mViewMosaic.clear();
            finish();
        });
        // The shared activity must be read before initView, which takes the source bitmap from it.
        activity = StitchPhotoActivity.INSTANCE;
        initView();

        // isMosaic starts false, so this first toggle turns it on and enables touch on the mosaic
        // view.
        setMSKPre();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Clears the painting before finishing, then still passes the key to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mViewMosaic.clear();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initView() {


        mViewMosaic = findViewById(R.id.view_mosaic);
        mTextViewMosaic = findViewById(R.id.textView_mosaic);
        mTextViewEraser = findViewById(R.id.textView_eraser);
        mFrameLayout = findViewById(R.id.frameLayout);

        // Prefers the bitmap without text and falls back to getSrcBitmap only when that is null.
        mSrcBitmap = activity.getSrcBitmapWithoutText();
        if(mSrcBitmap==null){
            mSrcBitmap = activity.getSrcBitmap();
        }

        mViewMosaic.setMosaicBackgroundResource(mSrcBitmap);

        // The mosaic layer is built from the same bitmap that serves as the background.
        mViewMosaic.setMosaicResource(MosaicUtil.getMosaic(mSrcBitmap));

        // Deferred with post so that it runs after layout, when the measured size of the mosaic
        // view is known and can be given to the overlay.
        mViewMosaic.post(new Runnable() {
            @Override
            public void run() {
                Logger.e("mViewMosaicheight=" + mViewMosaic.getMeasuredHeight());
                Logger.e("mSrcBitmapheight=" + mSrcBitmap.getHeight());

                // 在马赛克层上方叠加已添加的文字
                if (activity.mSrcBitmapWithoutText != null) {
                    // The overlay is created only when the text-free bitmap exists; the saved
                    // TEXT_OBJECT is added to it and touch is turned off, so the text shows above
                    // the mosaic but can't be moved here.
                    mOperateView = new OperateView(AddMosaicActivity.this, activity.mSrcBitmapWithoutText);
                    mOperateView.drawBg = false;
                    if (activity.TEXT_OBJECT != null) {
                        mOperateView.addItem(activity.TEXT_OBJECT);
                        mOperateView.save();
                        mOperateView.mCanTouch = false;
                    }
                    mFrameLayout.addView(mOperateView);
                    // Layout params exist only after addView, so the size is copied from the
                    // mosaic view at this point.
                    mOperateView.getLayoutParams().width = mViewMosaic.getMeasuredWidth();
                    mOperateView.getLayoutParams().height = mViewMosaic.getMeasuredHeight();
                }

            }
        });

        findViewById(R.id.imageView_pre).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mViewMosaic.preStep();
            }
        });

        findViewById(R.id.imageView_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mViewMosaic.nextStep();
            }
        });

        findViewById(R.id.textView_mosaic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setMSKPre();
            }
        });

        findViewById(R.id.textView_eraser).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Eraser toggles mEraser and always clears isMosaic; pressing it twice leaves
                // neither tool on, and setCanTouch then blocks drawing.
                mViewMosaic.setMosaicType(MosaicUtil.MosaicType.ERASER);
                mEraser = !mEraser;
                isMosaic = false;
                setMskView();
                setXpcView();
                setCanTouch();
            }
        });

        findViewById(R.id.imageView_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The mosaic bitmap becomes the shared activity's new text-free source.
                activity.setSrcBitmapWithoutText(mViewMosaic.getMosaicBitmap());
                setResult(RESULT_OK);
                finish();
            }
        });
    }


    private void setMSKPre() {
        mViewMosaic.setMosaicType(MosaicUtil.MosaicType.MOSAIC);
        // Toggles mosaic and always clears the eraser; from the opening state (true), one press
        // gives false with no tool on and touch off.
        isMosaic = !isMosaic;
        mEraser = false;
        setXpcView();
        setMskView();
        setCanTouch();
    }

    /**
     * Touch is enabled when either tool flag is set and disabled when both are false.
     */
    private void setCanTouch() {
        if(!isMosaic && !mEraser){
            mViewMosaic.mCanTouch = false;
        }else{
            mViewMosaic.mCanTouch = true;
        }
    }

    /**
     * Picks the selected or normal icon and text colour for the mosaic label from isMosaic.
     */
    private void setMskView() {
        Drawable drawable;
        if (!isMosaic) {
            drawable = getResources().getDrawable(R.mipmap.mosaic_nor);
            mTextViewMosaic.setTextColor(0xFF2C2E30);
        } else {
            drawable = getResources().getDrawable(R.mipmap.mosaic_sel);
            mTextViewMosaic.setTextColor(ContextCompat.getColor(this, R.color.blue));
        }
        // setCompoundDrawables draws with the bounds already on the drawable, so they are set to
        // its minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTextViewMosaic.setCompoundDrawables(null, drawable, null, null);
    }

    private void setXpcView() {
        Drawable drawable;
        // Same icon and colour choice as the mosaic label, driven by mEraser.
        if (!mEraser) {
            drawable = getResources().getDrawable(R.mipmap.stitch_eraser_nor);
            mTextViewEraser.setTextColor(0xFF2C2E30);
        } else {
            drawable = getResources().getDrawable(R.mipmap.stitch_eraser_sel);
            mTextViewEraser.setTextColor(ContextCompat.getColor(this, R.color.blue));
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTextViewEraser.setCompoundDrawables(null, drawable, null, null);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_mosaic;
    }
}
