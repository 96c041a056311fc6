/*
 * Looks up the fragment's camera view, capture image and progress bar in the given view tree and
 * stores them in the fragment's fields. It also routes taps on the capture image to the fragment's
 * onClick, and unbind undoes both.
 */
package com.galvito.postoperative.test;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.otaliastudios.cameraview.CameraView;
import com.galvito.postoperative.R;

public class FaceCameraFragment_ViewBinding implements Unbinder {
  private FaceCameraFragment target;

  /**
   * Kept so unbind can still remove the click listener from this view after the fragment's field
   * has been cleared.
   */
  private View imageViewCaptureView;

  public FaceCameraFragment_ViewBinding(final FaceCameraFragment target, View source) {
    this.target = target;

    View view;
    target.mCameraView = Utils.findRequiredViewAsType(source, R.id.camera, "field 'mCameraView'", CameraView.class);
    view = Utils.findRequiredView(source, R.id.imageView_capture, "field 'mImageViewCapture' and method 'onClick'");
    target.mImageViewCapture = Utils.castView(view, R.id.imageView_capture, "field 'mImageViewCapture'", ImageView.class);
    imageViewCaptureView = view;
    // The debouncing listener collapses rapid repeated taps into a single onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    FaceCameraFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCameraView = null;
    target.mImageViewCapture = null;
    target.mProgressBar = null;

    // Detaching the listener drops its reference to the fragment.
    imageViewCaptureView.setOnClickListener(null);
    imageViewCaptureView = null;
  }
}
