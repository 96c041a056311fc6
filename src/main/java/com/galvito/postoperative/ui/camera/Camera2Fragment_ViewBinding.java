/*
 * Wires a Camera2Fragment to its camera layout. The constructor resolves twelve views into the
 * fragment's fields and attaches click listeners to seven views, each of which forwards to the
 * fragment's single onClick. Five of those clickable views are also fields; switch_camera and
 * imageView_back are reached only through their listeners. The binding keeps its own reference to
 * each clickable view, so unbind, which may run once, can detach the listeners after nulling the
 * fragment's fields.
 */
package com.galvito.postoperative.ui.camera;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvito.postoperative.R;
import com.galvito.postoperative.views.AutoFitTextureView;
import com.galvito.postoperative.views.DragScaleView;
import com.galvito.postoperative.views.LineView;

public class Camera2Fragment_ViewBinding implements Unbinder {
  private Camera2Fragment target;

  /**
   * These references are kept apart from the fragment's fields because unbind nulls those fields
   * first. Also, switch_camera and imageView_back have no fragment field at all, yet their
   * listeners still need removing.
   */
  private View viewImageViewFlash;

  private View viewImageViewCapture;

  private View viewImageViewRotate;

  private View viewImageViewClose;

  private View viewImageViewAlbum;

  private View viewSwitchCamera;

  private View viewImageViewBack;

  /**
   * source is the fragment's root view, and each id must exist beneath it with the stated type.
   * Otherwise IllegalStateException names the quoted field or method, and the constructor stops
   * with the earlier bindings left in place.
   */
  public Camera2Fragment_ViewBinding(final Camera2Fragment target, View source) {
    this.target = target;

    View view;
    // The textureView_camera2 id must hold an AutoFitTextureView and dragScaleView a
    // DragScaleView, or the type check throws.
    target.mTextureView = Utils.findRequiredViewAsType(source, R.id.textureView_camera2, "field 'mTextureView'", AutoFitTextureView.class);
    target.mDragScaleView = Utils.findRequiredViewAsType(source, R.id.dragScaleView, "field 'mDragScaleView'", DragScaleView.class);
    // One lookup serves both the field and the click listener. The description names both uses, so
    // a missing view reports each of them.
    view = Utils.findRequiredView(source, R.id.imageView_flash, "field 'mImageViewFlash' and method 'onClick'");
    target.mImageViewFlash = Utils.castView(view, R.id.imageView_flash, "field 'mImageViewFlash'", ImageView.class);
    // The view is saved here before the next lookup reassigns it. Without this, unbind could not
    // reach the listener.
    viewImageViewFlash = view;
    // A debouncing listener drops further clicks, on this or any other debouncing listener, until
    // the re-enable step it posts to the main thread has run. So a fast double tap on flash calls
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView_capture, "field 'mImageViewCapture' and method 'onClick'");
    target.mImageViewCapture = Utils.castView(view, R.id.imageView_capture, "field 'mImageViewCapture'", ImageView.class);
    viewImageViewCapture = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView_rotate, "field 'mImageViewRotate' and method 'onClick'");
    target.mImageViewRotate = Utils.castView(view, R.id.imageView_rotate, "field 'mImageViewRotate'", ImageView.class);
    viewImageViewRotate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView_close, "field 'mImageViewClose' and method 'onClick'");
    target.mImageViewClose = Utils.castView(view, R.id.imageView_close, "field 'mImageViewClose'", ImageView.class);
    viewImageViewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView_album, "field 'mImageViewAlbum' and method 'onClick'");
    target.mImageViewAlbum = Utils.castView(view, R.id.imageView_album, "field 'mImageViewAlbum'", ImageView.class);
    viewImageViewAlbum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The compare, frame, frame-compare, content and dash-line views get fields but no listener,
    // so unbind only nulls them.
    target.mImageViewCompare = Utils.findRequiredViewAsType(source, R.id.imageView_compare, "field 'mImageViewCompare'", ImageView.class);
    target.mImageViewFrame = Utils.findRequiredViewAsType(source, R.id.imageView_frame, "field 'mImageViewFrame'", ImageView.class);
    target.mImageViewFrameCompare = Utils.findRequiredViewAsType(source, R.id.imageView_frame_compare, "field 'mImageViewFrameCompare'", ImageView.class);
    target.mLinearLayoutContent = Utils.findRequiredViewAsType(source, R.id.linearLayout_content, "field 'mLinearLayoutContent'", LinearLayout.class);
    target.mDashLineView = Utils.findRequiredViewAsType(source, R.id.dash_line_view, "field 'mDashLineView'", LineView.class);
    // Listener-only views are passed to onClick as v, but the fragment has no field for them.
    view = Utils.findRequiredView(source, R.id.switch_camera, "method 'onClick'");
    viewSwitchCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView_back, "method 'onClick'");
    viewImageViewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    Camera2Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are reset, so a repeated unbind fails at the check
    // above.
    this.target = null;

    target.mTextureView = null;
    target.mDragScaleView = null;
    target.mImageViewFlash = null;
    target.mImageViewCapture = null;
    target.mImageViewRotate = null;
    target.mImageViewClose = null;
    target.mImageViewAlbum = null;
    target.mImageViewCompare = null;
    target.mImageViewFrame = null;
    target.mImageViewFrameCompare = null;
    target.mLinearLayoutContent = null;
    target.mDashLineView = null;

    // Removing each listener drops the view's hold on the fragment, which the anonymous class
    // captured.
    viewImageViewFlash.setOnClickListener(null);
    viewImageViewFlash = null;
    viewImageViewCapture.setOnClickListener(null);
    viewImageViewCapture = null;
    viewImageViewRotate.setOnClickListener(null);
    viewImageViewRotate = null;
    viewImageViewClose.setOnClickListener(null);
    viewImageViewClose = null;
    viewImageViewAlbum.setOnClickListener(null);
    viewImageViewAlbum = null;
    viewSwitchCamera.setOnClickListener(null);
    viewSwitchCamera = null;
    viewImageViewBack.setOnClickListener(null);
    viewImageViewBack = null;
  }
}
