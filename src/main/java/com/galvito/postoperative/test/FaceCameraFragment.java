/*
 * Runs a single capture from button to result. init finds the views, ties the camera to the view
 * lifecycle and registers a picture listener. A click shows the progress bar and starts
 * takePicture, and the listener writes the picture to a file. The file callback hides the bar
 * again and either reports a failed write or hands the path back to the host activity and closes
 * it. The bar shown in onClick is hidden only in onFileReady, so it stays up until the file is
 * written.
 */
package com.galvito.postoperative.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.galvito.postoperative.R;
import com.galvito.postoperative.utils.FileUtils;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.FileCallback;
import com.otaliastudios.cameraview.PictureResult;
import com.selrenix.library.base.BaseFragment;

import java.io.File;

/**
 * Camera screen of the face test: the capture button takes a picture, which is written to the
 * temp folder; the activity then finishes with RESULT_OK and the file's path as the "path" extra.
 */
public class FaceCameraFragment extends BaseFragment implements View.OnClickListener {

    CameraView mCameraView;
    ImageView mImageViewCapture;
    ProgressBar mProgressBar;

    public static FaceCameraFragment newInstance() {
        return new FaceCameraFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_face_camera;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        View root = getContentView();
        mCameraView = root.findViewById(R.id.camera);
        mImageViewCapture = root.findViewById(R.id.imageView_capture);
        mProgressBar = root.findViewById(R.id.progressBar);
        mImageViewCapture.setOnClickListener(this);
        // With a lifecycle owner set, the camera opens and closes along with the fragment's view,
        // so nothing here starts or stops it by hand.
        mCameraView.setLifecycleOwner(getViewLifecycleOwner());
        mCameraView.addCameraListener(new CameraListener() {
            @Override
            public void onPictureTaken(PictureResult result) {
                // The name carries the current milliseconds, so each capture gets its own file.
                // getTempPath's result is joined with no separator, so the name depends on that
                // path ending in one.
                File file = new File(FileUtils.getTempPath(mContext) + "face_" + System.currentTimeMillis() + ".jpg");
                result.toFile(file, new FileCallback() {
                    @Override
                    public void onFileReady(File file) {
                        mProgressBar.setVisibility(View.GONE);
                        // A null file means the write failed. The screen stays open, so another
                        // picture can be taken.
                        if (file == null) {
                            showToast("照片保存失败");
                            return;
                        }
                        // setResult comes before finish so the result reaches the caller.
                        mContext.setResult(Activity.RESULT_OK, new Intent().putExtra("path", file.getAbsolutePath()));
                        mContext.finish();
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View view) {
        // One picture at a time; the bar turns until the file is written.
        if (mCameraView.isTakingPicture()) {
            return;
        }
        mProgressBar.setVisibility(View.VISIBLE);
        mCameraView.takePicture();
    }
}
