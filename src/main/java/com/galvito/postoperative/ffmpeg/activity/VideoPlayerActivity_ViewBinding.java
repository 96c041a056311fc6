/*
 * Binds VideoPlayerActivity's surface view, play and close images, save button and relative layout
 * from a layout into its fields. Taps on the surface view, the close image and the save button go
 * to the activity's onClick, and unbind clears the fields and those three listeners. The
 * one-argument form uses the window's decor view, so it belongs after the content view is set.
 */
package com.galvito.postoperative.ffmpeg.activity;

import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvito.postoperative.R;

public class VideoPlayerActivity_ViewBinding implements Unbinder {
  private VideoPlayerActivity target;

  /**
   * These references are kept so unbind can detach the listeners of the surface view, the close
   * image and the save button, in that order.
   */
  private View view2131231099;

  private View view2131231097;

  private View view2131230831;

  public VideoPlayerActivity_ViewBinding(VideoPlayerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VideoPlayerActivity_ViewBinding(final VideoPlayerActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.surfaceView, "field 'mSurfaceView' and method 'onClick'");
    target.mSurfaceView = Utils.castView(view, R.id.surfaceView, "field 'mSurfaceView'", SurfaceView.class);
    view2131231099 = view;
    // A tap on the video surface itself also reaches onClick, debounced against rapid repeats like
    // the two buttons below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The play image is bound without a listener, so taps on it are not routed here.
    target.mImageViewPlay = Utils.findRequiredViewAsType(source, R.id.imageView_play, "field 'mImageViewPlay'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.imageView_close, "field 'mImageViewClose' and method 'onClick'");
    target.mImageViewClose = Utils.castView(view, R.id.imageView_close, "field 'mImageViewClose'", ImageView.class);
    view2131231097 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_save, "field 'mButtonSave' and method 'onClick'");
    target.mButtonSave = Utils.castView(view, R.id.button_save, "field 'mButtonSave'", Button.class);
    view2131230831 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRelativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'mRelativeLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    VideoPlayerActivity target = this.target;
    // A second call throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSurfaceView = null;
    target.mImageViewPlay = null;
    target.mImageViewClose = null;
    target.mButtonSave = null;
    target.mRelativeLayout = null;

    // Listeners are removed before the references are dropped, because they capture the activity.
    view2131231099.setOnClickListener(null);
    view2131231099 = null;
    view2131231097.setOnClickListener(null);
    view2131231097 = null;
    view2131230831.setOnClickListener(null);
    view2131230831 = null;
  }
}
