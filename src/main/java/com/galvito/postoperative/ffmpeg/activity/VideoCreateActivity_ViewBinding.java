/*
 * Looks up VideoCreateActivity's views in a layout and stores them in the activity's fields. It
 * routes taps on the watermark text, the delete layout and the sound text to the activity's
 * onClick, and unbind reverses both. The one-argument form searches the window's decor view, so
 * the content view must already be set.
 */
package com.galvito.postoperative.ffmpeg.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvito.postoperative.R;

import me.minetsh.imaging.view.IMGView;

public class VideoCreateActivity_ViewBinding implements Unbinder {
  private VideoCreateActivity target;

  /**
   * Holds the watermark view only so unbind can remove its listener; the next two fields do the
   * same for the delete layout and the sound view.
   */
  private View view2131231094;

  private View view2131231098;

  private View view2131231127;

  public VideoCreateActivity_ViewBinding(VideoCreateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VideoCreateActivity_ViewBinding(final VideoCreateActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is absent from source or the view has another type; the
    // quoted text names the field in that error.
    target.mImgView = Utils.findRequiredViewAsType(source, R.id.image_canvas, "field 'mImgView'", IMGView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.textView_watermark, "field 'mTextViewWatermark' and method 'onClick'");
    target.mTextViewWatermark = Utils.castView(view, R.id.textView_watermark, "field 'mTextViewWatermark'", TextView.class);
    view2131231094 = view;
    // The debouncing listener drops rapid repeat clicks. All three views call the same onClick,
    // which gets the tapped view to tell them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linearLayout_delete, "field 'mLinearLayoutDelete' and method 'onClick'");
    target.mLinearLayoutDelete = Utils.castView(view, R.id.linearLayout_delete, "field 'mLinearLayoutDelete'", LinearLayout.class);
    view2131231098 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textView_sound, "field 'mTextViewSound' and method 'onClick'");
    target.mTextViewSound = Utils.castView(view, R.id.textView_sound, "field 'mTextViewSound'", TextView.class);
    view2131231127 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VideoCreateActivity target = this.target;
    // Bindings are single-use: a second unbind throws here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgView = null;
    target.imageView = null;
    target.mTextViewWatermark = null;
    target.mLinearLayoutDelete = null;
    target.mTextViewSound = null;

    // Clearing the listeners lets the views drop the anonymous listeners that capture the
    // activity.
    view2131231094.setOnClickListener(null);
    view2131231094 = null;
    view2131231098.setOnClickListener(null);
    view2131231098 = null;
    view2131231127.setOnClickListener(null);
    view2131231127 = null;
  }
}
