/*
 * Binds an ArchiveActivity to its create button. The constructor finds the button, stores it in
 * the activity's mButtonCreate and sends its clicks to the activity's onClick. unbind undoes both,
 * so neither side keeps the other reachable, and it may run only once.
 */
package com.galvito.postoperative.ui.archive;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvito.postoperative.R;

public class ArchiveActivity_ViewBinding implements Unbinder {
  private ArchiveActivity target;

  private View viewButtonCreate;

  /**
   * The search starts at the window's decor view, so the activity's content must already be set.
   * Otherwise the lookup throws IllegalStateException.
   */
  public ArchiveActivity_ViewBinding(ArchiveActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ArchiveActivity_ViewBinding(final ArchiveActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.button_create, "field 'mButtonCreate' and method 'onClick'");
    target.mButtonCreate = Utils.castView(view, R.id.button_create, "field 'mButtonCreate'", Button.class);
    viewButtonCreate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ArchiveActivity target = this.target;
    // target is nulled before anything else is cleared, so a second call stops here instead of
    // touching fields that are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mButtonCreate = null;

    viewButtonCreate.setOnClickListener(null);
    viewButtonCreate = null;
  }
}
