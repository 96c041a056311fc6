/*
 * Binds OldMainActivity's recycler view to a field and sends clicks on four image views to the
 * activity's onClick, through ButterKnife's lookup helpers. The four clickable views are bound for
 * their listener only, not as fields. They are therefore held solely by this object until unbind
 * detaches them.
 */
package com.galvito.postoperative.ui.main;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvito.postoperative.R;

public class OldMainActivity_ViewBinding implements Unbinder {
    private OldMainActivity target;

    private View view7f080050;
    private View view7f080056;
    private View view7f08005a;
    private View view7f08005c;

    /**
     * Looks up views under the window's decor view, which holds them only once the content view is
     * set.
     */
    public OldMainActivity_ViewBinding(OldMainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public OldMainActivity_ViewBinding(final OldMainActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);

        // The description names just the method, since this view has no matching field in the
        // activity; a missing id still fails the lookup.
        View mineView = Utils.findRequiredView(source, R.id.imageView_mine, "method 'onClick'");
        view7f080050 = mineView;
        // Every listener calls the same onClick, which must branch on the clicked view's id.
        mineView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        View cameraView = Utils.findRequiredView(source, R.id.imageView_camera, "method 'onClick'");
        view7f080056 = cameraView;
        cameraView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        View contrastView = Utils.findRequiredView(source, R.id.imageView_contrast, "method 'onClick'");
        view7f08005a = contrastView;
        contrastView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        View puzzleView = Utils.findRequiredView(source, R.id.imageView_puzzle, "method 'onClick'");
        view7f08005c = puzzleView;
        puzzleView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        OldMainActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target before the rest makes any second unbind throw at the check above.
        this.target = null;

        target.mRecyclerView = null;

        // Detaching listeners releases the captured activity reference held by each anonymous
        // listener.
        view7f080050.setOnClickListener(null);
        view7f080050 = null;

        view7f080056.setOnClickListener(null);
        view7f080056 = null;

        view7f08005a.setOnClickListener(null);
        view7f08005a = null;

        view7f08005c.setOnClickListener(null);
        view7f08005c = null;
    }
}
