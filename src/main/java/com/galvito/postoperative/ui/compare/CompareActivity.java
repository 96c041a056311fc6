/*
 * Shows two photo lists as before/after pairs in a two-column grid and saves a snapshot of that
 * grid to the camera album. onBundle interleaves the incoming lists into one list, and init hands
 * that list to the adapter. A rotate toggle flips the isRotate flag, which the adapter and the
 * save task both read. Tapping a cell opens a preview of its pair. The save task captures the grid
 * on the main thread before it writes the image in the background.
 */
package com.galvito.postoperative.ui.compare;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.galvito.postoperative.R;
import com.galvito.postoperative.app.BaseActivity;
import com.galvito.postoperative.model.Picture;
import com.galvito.postoperative.ui.preview.Preview2Activity;
import com.galvito.postoperative.utils.FileUtils;
import com.xuexiang.xui.utils.DrawableUtils;

import java.util.ArrayList;

public class CompareActivity extends BaseActivity implements OnItemClickListener {

    RecyclerView mRecyclerView;

    private CompareAdapter mAdapter;
    private ArrayList<Picture> mPictures = new ArrayList<>();
    /**
     * Shared by the rotate button, the adapter and SaveTask; when true, the saved capture is
     * turned by -90 degrees.
     */
    private boolean isRotate = false;

    @Override
    protected void onBundle(Bundle extras) {
        super.onBundle(extras);
        ArrayList<Picture> pictures1 = (ArrayList<Picture>) extras.getSerializable("pictures1");
        ArrayList<Picture> pictures2 = (ArrayList<Picture>) extras.getSerializable("pictures2");
        // Fills mPictures, the list the adapter displays.
        orderData(pictures1, pictures2);
    }

    @Override
    protected int getLayoutId() {
        setStatusBarColor(R.color.transparent);
        setStatusBar(true);
        return R.layout.activity_compare;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mRecyclerView = findViewById(R.id.recyclerView);

        findViewById(R.id.button_next_step).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SaveTask().execute();
            }
        });

        findViewById(R.id.imageView_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.imageView_rotate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isRotate = !isRotate;
                // Pushes the new flag to the adapter, which redraws every cell with or without its
                // 90-degree rotation.
                mAdapter.setRotate(isRotate);
            }
        });

        // Two columns, so each interleaved before/after pair fills exactly one row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mAdapter = new CompareAdapter(mPictures, false);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }


    /**
     * Builds mPictures as before, after, before, after, with the length of pictures2 setting the
     * count. The after picture at index i is paired with pictures1[i], or with an empty Picture
     * when pictures1 is shorter. Entries in pictures1 past the length of pictures2 are not added.
     * Example: 3 before and 2 after pictures give [b0, a0, b1, a1].
     */
    private void orderData(ArrayList<Picture> pictures1, ArrayList<Picture> pictures2) {
        for (int i = 0; i < pictures2.size(); i++) {
            Picture after = pictures2.get(i);
            Picture before = null;
            if (pictures1.size() > i) {
                before = pictures1.get(i);
            } else {
                before = new Picture();
            }
            this.mPictures.add(before);
            this.mPictures.add(after);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("pictures", mPictures);
        // Converts the grid index to a pair index; for example, cell 5, the after picture of the
        // third row, becomes pair 2.
        bundle.putInt("position", position / 2);
        startActivity(bundle, Preview2Activity.class);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * 调整照片角度
     */
    private Bitmap adjustPhotoRotation(Bitmap bm, final int orientationDegree) {

        Matrix m = new Matrix();
        // Rotates about the bitmap centre, and createBitmap sizes the result to the rotated
        // bounds, so a 1080x1920 capture at -90 becomes 1920x1080.
        m.setRotate(orientationDegree, (float) bm.getWidth() / 2, (float) bm.getHeight() / 2);
        try {
            Bitmap bm1 = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
            return bm1;

        } catch (OutOfMemoryError ex) {
        }
        // Reached only when creating the rotated copy runs out of memory.
        return null;

    }

    private class SaveTask extends AsyncTask<Void, Integer, String> {

        private Bitmap mCapture;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading("正在保存到相册...");
            // The view is captured here on the main thread rather than in doInBackground, which
            // runs off the UI thread.
            mCapture = DrawableUtils.createBitmapFromView(mRecyclerView);
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Uses the grid capture taken on the main thread before the task started.
            Bitmap bitmap = mCapture;
            String path = "";
            // Both branches save under a timestamped ypjh_ name; only the rotation step differs.
            if (isRotate) {
                bitmap = adjustPhotoRotation(bitmap, -90);
                path = FileUtils.saveBitmapToCamera(CompareActivity.this, bitmap, "ypjh_" + System.currentTimeMillis() + ".jpg");
            } else {
                path = FileUtils.saveBitmapToCamera(CompareActivity.this, bitmap, "ypjh_" + System.currentTimeMillis() + ".jpg");
            }
            return path;
        }

        @Override
        protected void onPostExecute(String path) {
            super.onPostExecute(path);
            dismissLoading();
            // An empty or null path from the save is reported as a failure.
            if (TextUtils.isEmpty(path)) {
                showToast("保存失败");
            } else {
                showToast("已保存到" + path);
            }
        }
    }
}
