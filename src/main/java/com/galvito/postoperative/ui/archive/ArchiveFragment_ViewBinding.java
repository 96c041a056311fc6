/*
 * Binds an ArchiveFragment to its list layout. The constructor fills three fields on the fragment:
 * the no-data container, the pull-to-refresh list and the search box. It also attaches click
 * listeners to six text views, and each of them forwards to the fragment's one onClick. The
 * binding keeps its own reference to each clickable view, so unbind can null the fragment's fields
 * and then detach the listeners, once only.
 */
package com.galvito.postoperative.ui.archive;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrenix.library.refresh.PullToRefreshRecyclerView;
import com.galvito.postoperative.R;

public class ArchiveFragment_ViewBinding implements Unbinder {
  private ArchiveFragment target;

  /**
   * These six fields are held by the binding because the clickable text views have no field on the
   * fragment, and unbind needs them to remove the listeners.
   */
  private View viewTextViewSearch;

  private View viewTextViewTime;

  private View viewTextViewProject;

  private View viewTextViewAge;

  private View viewTextViewPlace;

  private View viewTextViewCollect;

  public ArchiveFragment_ViewBinding(final ArchiveFragment target, View source) {
    this.target = target;

    View view;
    // A lookup throws IllegalStateException with the quoted field name if the id is missing under
    // source or the view has another type. Views bound before the failure stay bound.
    target.mRelativeLayoutNoData = Utils.findRequiredViewAsType(source, R.id.relativeLayout_no_data, "field 'mRelativeLayoutNoData'", RelativeLayout.class);
    // The recyclerView id must hold a PullToRefreshRecyclerView, not just any RecyclerView, or the
    // type check throws.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", PullToRefreshRecyclerView.class);
    target.mEditTextSearch = Utils.findRequiredViewAsType(source, R.id.editText_search, "field 'mEditTextSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.textView_search, "method 'onClick'");
    viewTextViewSearch = view;
    // All six listeners call the same onClick with the clicked view. The fragment can tell search,
    // time, project, age, place and collect apart only by that view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.textView_time, "method 'onClick'");
    viewTextViewTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.textView_project, "method 'onClick'");
    viewTextViewProject = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.textView_age, "method 'onClick'");
    viewTextViewAge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.textView_place, "method 'onClick'");
    viewTextViewPlace = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.textView_collect, "method 'onClick'");
    viewTextViewCollect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ArchiveFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail at the check above rather than run on
    // nulls.
    this.target = null;

    target.mRelativeLayoutNoData = null;
    target.mRecyclerView = null;
    target.mEditTextSearch = null;

    // Each anonymous listener captures the fragment. Removing the listeners stops the views from
    // keeping the fragment reachable.
    viewTextViewSearch.setOnClickListener(null);
    viewTextViewSearch = null;
    viewTextViewTime.setOnClickListener(null);
    viewTextViewTime = null;
    viewTextViewProject.setOnClickListener(null);
    viewTextViewProject = null;
    viewTextViewAge.setOnClickListener(null);
    viewTextViewAge = null;
    viewTextViewPlace.setOnClickListener(null);
    viewTextViewPlace = null;
    viewTextViewCollect.setOnClickListener(null);
    viewTextViewCollect = null;
  }
}
