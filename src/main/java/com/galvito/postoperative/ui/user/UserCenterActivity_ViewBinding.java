/*
 * Binds the user-center screen's header image, user-info block, list and labels into its activity,
 * and sends taps on four views to one onClick method. The user-info block is both a field and a
 * click target. The exit, unregister and offline views are click targets only and are kept here so
 * their listeners can be removed. unbind clears the six activity fields and the four listeners,
 * and a second call throws.
 */
package com.galvito.postoperative.ui.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrenix.library.widget.RoundRectImageView;
import com.galvito.postoperative.R;

public class UserCenterActivity_ViewBinding implements Unbinder {
  private UserCenterActivity target;

  private View mUserInfoView;

  private View mExitView;

  private View mUnregisterView;

  private View mOfflineView;

  /**
   * Looks up views under the window's decor view, so the content view must be set first; each
   * required lookup throws if its id is absent.
   */
  public UserCenterActivity_ViewBinding(UserCenterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserCenterActivity_ViewBinding(final UserCenterActivity target, View source) {
    this.target = target;

    View view;
    // The head view must be a RoundRectImageView; a view of any other type with this id makes
    // findRequiredViewAsType throw.
    target.mImageViewHead = Utils.findRequiredViewAsType(source, R.id.imageView_head, "field 'mImageViewHead'", RoundRectImageView.class);
    view = Utils.findRequiredView(source, R.id.relativeLayout_user_info, "field 'mRelativeLayout' and method 'onClick'");
    target.mRelativeLayout = Utils.castView(view, R.id.relativeLayout_user_info, "field 'mRelativeLayout'", RelativeLayout.class);
    mUserInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mImageViewBack = Utils.findRequiredViewAsType(source, R.id.imageView_back, "field 'mImageViewBack'", ImageView.class);
    target.mTextViewName = Utils.findRequiredViewAsType(source, R.id.textView_name, "field 'mTextViewName'", TextView.class);
    target.mTextViewPhone = Utils.findRequiredViewAsType(source, R.id.textView_phone, "field 'mTextViewPhone'", TextView.class);
    // No activity field receives this view, so mExitView is the only reference used to detach its
    // listener later.
    view = Utils.findRequiredView(source, R.id.textView_exit, "method 'onClick'");
    mExitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.textView_unregister, "method 'onClick'");
    mUnregisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView_offline, "method 'onClick'");
    mOfflineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    UserCenterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageViewHead = null;
    target.mRelativeLayout = null;
    target.mRecyclerView = null;
    target.mImageViewBack = null;
    target.mTextViewName = null;
    target.mTextViewPhone = null;

    // Removing each listener drops the anonymous listener's captured reference to the activity, so
    // these views no longer keep it reachable.
    mUserInfoView.setOnClickListener(null);
    mUserInfoView = null;
    mExitView.setOnClickListener(null);
    mExitView = null;
    mUnregisterView.setOnClickListener(null);
    mUnregisterView = null;
    mOfflineView.setOnClickListener(null);
    mOfflineView = null;
  }
}
