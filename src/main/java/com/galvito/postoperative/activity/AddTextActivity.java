/*
 * Lets the user place text items over the current image from StitchPhotoActivity.INSTANCE and
 * store the rendered result back in that activity. Text is submitted either through the confirm
 * button or through the keyboard's Done action. Either way it becomes a TextObject that is added
 * to the OperateView and recorded in activity.TEXT_OBJECT. The confirm button does two jobs: with
 * text in the field it adds an item, and with an empty field it saves, captures the view as a
 * bitmap, hands that to the shared activity and finishes with RESULT_OK. Back and the toolbar
 * remove all items and finish without setting a result.
 */
package com.galvito.postoperative.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jarlen.photoedit.operate.OperateUtils;
import cn.jarlen.photoedit.operate.OperateView;
import cn.jarlen.photoedit.operate.TextObject;

import com.selrenix.library.base.BaseLibActivity;
import com.selrenix.library.utils.CharUtils;
import com.galvito.postoperative.R;
import com.galvito.postoperative.app.BaseActivity;
import com.galvito.postoperative.utils.ScreenShotUtil;
import com.galvito.postoperative.views.DrawLinearLayout;

/**
 * 添加文字
 */
public class AddTextActivity extends BaseActivity {


    DrawLinearLayout mDrawLinearLayout;
    ScrollView mScrollView;
    EditText mEditTextText;
    ImageView mIvGou;

    private OperateUtils mOperateUtils;
    private OperateView mOperateView;
    private StitchPhotoActivity activity;

    @Override
    protected void init(Bundle savedInstanceState) {
        initToolbar("文字水印", new BaseLibActivity.OnNavigationListener() {
            @Override
            public void onClick(View v) {
                mOperateView.clearALLItem();
                finish();
            }
        });
        initView();

        activity = StitchPhotoActivity.INSTANCE;

        // Prefers the text-free bitmap and falls back to getSrcBitmap only when that is null.
        Bitmap bitmap = activity.getSrcBitmapWithoutText();
        if(bitmap==null){
            bitmap = activity.getSrcBitmap();
        }

        mOperateView = new OperateView(this, bitmap);
        mOperateUtils = new OperateUtils(this);
        // The editing view is sized to the bitmap's exact pixel width and height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
        mOperateView.setLayoutParams(layoutParams);
        mDrawLinearLayout.addView(mOperateView);
        mOperateView.setMultiAdd(true);
        // The container's mCanTouch is true only on ACTION_UP and false for any other reported
        // action, so the container ignores touch while an item is being pressed.
        mOperateView.setMyOnTouchListener(new OperateView.MyOnTouchListener() {
            @Override
            public void onTouchDownUp(int action) {
                if (action == MotionEvent.ACTION_UP) {
                    mDrawLinearLayout.mCanTouch = true;
                } else {
                    mDrawLinearLayout.mCanTouch = false;
                }
            }
        });

        initListener();
    }

    private void initView() {
        mDrawLinearLayout = findViewById(R.id.drawLinearLayout_content);
        mScrollView = findViewById(R.id.scrollView);
        mEditTextText = findViewById(R.id.editText_text);
        mIvGou = findViewById(R.id.imageView_ok);

        findViewById(R.id.imageView_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed, so input of only spaces counts as empty and takes the save-and-finish
                // path.
                String text = mEditTextText.getText().toString().trim();
                if (CharUtils.isNull(text)) {
                    mOperateView.save();
                    // Captures the whole OperateView, text items included, and passes it to
                    // setSrcBitmapWithoutText.
                    activity.setSrcBitmapWithoutText(ScreenShotUtil.getBitmapByView(mOperateView));
                    setResult(RESULT_OK);
                    finish();
                } else {
                    mEditTextText.getText().clear();
                    // The field is cleared first, then each new item is created with the same
                    // fixed arguments.
                    TextObject textObject = mOperateUtils.getTextObject(text, mOperateView, 1, 200, 200);
                    textObject.commit();
                    mOperateView.addItem(textObject);

                    // Only the latest item is kept here; each new one replaces the previous, and
                    // AddMosaicActivity shows just this one.
                    activity.TEXT_OBJECT = textObject;
                }
            }
        });
    }

    public void onViewClicked(View view) {

        switch (view.getId()) {

        }
    }

    private void initListener() {

        mEditTextText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int action, KeyEvent keyEvent) {
                // Adds an item like the confirm button but never finishes; empty text adds
                // nothing. It returns false in every case, so the action is reported as not
                // consumed.
                if (action == EditorInfo.IME_ACTION_DONE) {
                    String text = mEditTextText.getText().toString().trim();
                    if (CharUtils.isNull(text)) {
                        return false;
                    }
                    mEditTextText.getText().clear();
                    final TextObject textObject = mOperateUtils.getTextObject(text, mOperateView, 1, 200, 200);
                    textObject.commit();
                    mOperateView.addItem(textObject);

                    activity.TEXT_OBJECT = textObject;
                }
                return false;
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Removes every placed item before finishing, then passes the key to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mOperateView.clearALLItem();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_text;
    }
}
