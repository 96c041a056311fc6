/*
 * Binds a CameraFragment to a camera layout with many controls. The constructor resolves 22
 * fragment fields, among them the CameraView, two RotateLoadingViews and the image and text
 * controls. It attaches debouncing click listeners to 14 views, and each forwards to the
 * fragment's one onClick. Thirteen of the clickable views are also fields; imageView_back is
 * reached only through its listener. unbind is allowed once: it nulls the 22 fields and then
 * detaches the 14 listeners through the binding's own view references.
 */
package com.galvito.postoperative.ui.camera;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.otaliastudios.cameraview.CameraView;
import com.galvito.postoperative.R;
import com.galvito.postoperative.views.DragScaleView;
import com.galvito.postoperative.views.RotateLoadingView;

public class CameraFragment_ViewBinding implements Unbinder {
  private CameraFragment target;

  /**
   * Each of these fields mirrors a clickable view. unbind can still reach it after the matching
   * fragment field is nulled, and imageView_back, which has no fragment field, can still be
   * detached.
   */
  private View viewImageViewCapture;

  private View viewImageViewComplete;

  private View viewImageViewRotate;

  private View viewImageViewClose;

  private View viewImageViewFlash;

  /**
   * Holds the view from imageView_switch_camera, which the fragment stores as mImageViewSwitch.
   * The names differ but the view is the same.
   */
  private View viewImageViewSwitchCamera;

  private View viewImageViewNext;

  private View viewImageViewAlbum;

  private View viewTextViewMode;

  private View viewTextViewArea;

  private View viewTextViewSize;

  private View viewTextViewSave;

  private View viewButtonFinish;

  private View viewImageViewBack;

  /**
   * source must contain every listed id with a compatible type. The first missing or mistyped one
   * throws IllegalStateException with its quoted description, and fields and listeners set before
   * it remain in place.
   */
  public CameraFragment_ViewBinding(final CameraFragment target, View source) {
    this.target = target;

    View view;
    // The camera id must hold a CameraView; a view of any other class fails the type check.
    target.mCameraView = Utils.findRequiredViewAsType(source, R.id.camera, "field 'mCameraView'", CameraView.class);
    // One lookup feeds both the field and the listener, and the description names both uses, so an
    // error says which field and method needed the view.
    view = Utils.findRequiredView(source, R.id.imageView_capture, "field 'mImageViewCapture' and method 'onClick'");
    target.mImageViewCapture = Utils.castView(view, R.id.imageView_capture, "field 'mImageViewCapture'", ImageView.class);
    // The view is saved before the next lookup reuses it; without this, unbind could not detach
    // this listener.
    viewImageViewCapture = view;
    // After one click, clicks on any debouncing listener are dropped until the posted re-enable
    // runs. Pressing capture and then save within that window calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView_complete, "field 'mImageViewComplete' and method 'onClick'");
    target.mImageViewComplete = Utils.castView(view, R.id.imageView_complete, "field 'mImageViewComplete'", ImageView.class);
    viewImageViewComplete = view;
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
    // Display-only views such as mDragScaleView and mImageViewPicture get fields but no listener.
    target.mDragScaleView = Utils.findRequiredViewAsType(source, R.id.dragScaleView, "field 'mDragScaleView'", DragScaleView.class);
    target.mImageViewPicture = Utils.findRequiredViewAsType(source, R.id.imageView_picture, "field 'mImageViewPicture'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.imageView_close, "field 'mImageViewClose' and method 'onClick'");
    target.mImageViewClose = Utils.castView(view, R.id.imageView_close, "field 'mImageViewClose'", ImageView.class);
    viewImageViewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView_flash, "field 'mImageViewFlash' and method 'onClick'");
    target.mImageViewFlash = Utils.castView(view, R.id.imageView_flash, "field 'mImageViewFlash'", ImageView.class);
    viewImageViewFlash = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView_switch_camera, "field 'mImageViewSwitch' and method 'onClick'");
    target.mImageViewSwitch = Utils.castView(view, R.id.imageView_switch_camera, "field 'mImageViewSwitch'", ImageView.class);
    viewImageViewSwitchCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView_next, "field 'mImageViewNext' and method 'onClick'");
    target.mImageViewNext = Utils.castView(view, R.id.imageView_next, "field 'mImageViewNext'", ImageView.class);
    viewImageViewNext = view;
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
    target.mImageViewCompare = Utils.findRequiredViewAsType(source, R.id.imageView_compare, "field 'mImageViewCompare'", ImageView.class);
    // The four text controls, mode, area, size and save, are fields and also click sources,
    // reported to onClick like the image buttons.
    view = Utils.findRequiredView(source, R.id.textView_mode, "field 'mTextViewMode' and method 'onClick'");
    target.mTextViewMode = Utils.castView(view, R.id.textView_mode, "field 'mTextViewMode'", TextView.class);
    viewTextViewMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.textView_area, "field 'mTextViewArea' and method 'onClick'");
    target.mTextViewArea = Utils.castView(view, R.id.textView_area, "field 'mTextViewArea'", TextView.class);
    viewTextViewArea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.textView_size, "field 'mTextViewSize' and method 'onClick'");
    target.mTextViewSize = Utils.castView(view, R.id.textView_size, "field 'mTextViewSize'", TextView.class);
    viewTextViewSize = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.textView_save, "field 'mTextViewSave' and method 'onClick'");
    target.mTextViewSave = Utils.castView(view, R.id.textView_save, "field 'mTextViewSave'", TextView.class);
    viewTextViewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The two RotateLoadingView fields come from the distinct ids rotateLoadingView and
    // rotateLoadingView2. Swapping those ids in the layout swaps which field each view lands in.
    target.mRotateLoadingView = Utils.findRequiredViewAsType(source, R.id.rotateLoadingView, "field 'mRotateLoadingView'", RotateLoadingView.class);
    target.mRotateLoadingView2 = Utils.findRequiredViewAsType(source, R.id.rotateLoadingView2, "field 'mRotateLoadingView2'", RotateLoadingView.class);
    // mButtonFinish is the only Button here. If button_finish is another widget type in the
    // layout, castView throws.
    view = Utils.findRequiredView(source, R.id.button_finish, "field 'mButtonFinish' and method 'onClick'");
    target.mButtonFinish = Utils.castView(view, R.id.button_finish, "field 'mButtonFinish'", Button.class);
    viewButtonFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mImageViewFrameCompare = Utils.findRequiredViewAsType(source, R.id.imageView_frame_compare, "field 'mImageViewFrameCompare'", ImageView.class);
    target.mImageViewFrame = Utils.findRequiredViewAsType(source, R.id.imageView_frame, "field 'mImageViewFrame'", ImageView.class);
    target.mLinearLayoutContent = Utils.findRequiredViewAsType(source, R.id.linearLayout_content, "field 'mLinearLayoutContent'", LinearLayout.class);
    // This is the last lookup, so if imageView_back is missing, everything above is already bound
    // when the exception is thrown.
    view = Utils.findRequiredView(source, R.id.imageView_back, "method 'onClick'");
    viewImageViewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All fourteen listeners call the same method, so the fragment can tell back from the
        // other controls only by the view v it receives.
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    CameraFragment target = this.target;
    // Throws on a second call. The local copy lets the rest of the method work after this.target
    // is nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment fields are cleared in the order they were bound, so the fragment holds none of
    // these views after this block.
    target.mCameraView = null;
    target.mImageViewCapture = null;
    target.mImageViewComplete = null;
    target.mImageViewRotate = null;
    target.mDragScaleView = null;
    target.mImageViewPicture = null;
    target.mImageViewClose = null;
    target.mImageViewFlash = null;
    target.mImageViewSwitch = null;
    target.mImageViewNext = null;
    target.mImageViewAlbum = null;
    target.mImageViewCompare = null;
    target.mTextViewMode = null;
    target.mTextViewArea = null;
    target.mTextViewSize = null;
    target.mTextViewSave = null;
    target.mRotateLoadingView = null;
    target.mRotateLoadingView2 = null;
    target.mButtonFinish = null;
    target.mImageViewFrameCompare = null;
    target.mImageViewFrame = null;
    target.mLinearLayoutContent = null;

    // Listeners are removed through the binding's own references, because the fragment fields were
    // just nulled and imageView_back never had one.
    viewImageViewCapture.setOnClickListener(null);
    // Each anonymous listener holds the fragment. Clearing the listener and then the reference
    // leaves no path from the views back to the fragment through this binding.
    viewImageViewCapture = null;
    viewImageViewComplete.setOnClickListener(null);
    viewImageViewComplete = null;
    viewImageViewRotate.setOnClickListener(null);
    viewImageViewRotate = null;
    viewImageViewClose.setOnClickListener(null);
    viewImageViewClose = null;
    viewImageViewFlash.setOnClickListener(null);
    viewImageViewFlash = null;
    viewImageViewSwitchCamera.setOnClickListener(null);
    viewImageViewSwitchCamera = null;
    viewImageViewNext.setOnClickListener(null);
    viewImageViewNext = null;
    viewImageViewAlbum.setOnClickListener(null);
    viewImageViewAlbum = null;
    viewTextViewMode.setOnClickListener(null);
    viewTextViewMode = null;
    viewTextViewArea.setOnClickListener(null);
    viewTextViewArea = null;
    viewTextViewSize.setOnClickListener(null);
    viewTextViewSize = null;
    viewTextViewSave.setOnClickListener(null);
    viewTextViewSave = null;
    viewButtonFinish.setOnClickListener(null);
    viewButtonFinish = null;
    viewImageViewBack.setOnClickListener(null);
    // After this the binding keeps no views and no fragment, and any further unbind throws.
    viewImageViewBack = null;
  }
}
