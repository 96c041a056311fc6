/*
 * Binds the subject-name text and the nested stage list of a GalleryAdapter row to its holder
 * fields, and clears both on unbind.
 */
package com.galvito.postoperative.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrenix.library.widget.NListView;
import com.galvito.postoperative.R;

public class GalleryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GalleryAdapter.ViewHolder target;

  @UiThread
  public GalleryAdapter$ViewHolder_ViewBinding(GalleryAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mTvSubjectName = Utils.findRequiredViewAsType(source, R.id.tv_subject_name, "field 'mTvSubjectName'", TextView.class);
    // Each lookup throws when the row layout lacks the id or when the view there is of a different
    // class.
    target.mLvStage = Utils.findRequiredViewAsType(source, R.id.lv_stage, "field 'mLvStage'", NListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GalleryAdapter.ViewHolder target = this.target;
    // unbind may run once; a second call throws since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvSubjectName = null;
    target.mLvStage = null;
  }
}
