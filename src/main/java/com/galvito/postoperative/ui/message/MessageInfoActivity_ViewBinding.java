/*
 * Binds MessageInfoActivity's list, no-data layout and select-all text view to its fields. Clicks
 * on the select-all text and the submit button go to the activity's onClick. Each clickable view
 * is also kept here so unbind can detach its listener after nulling the fields.
 */
package com.galvito.postoperative.ui.message;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvito.postoperative.R;

public class MessageInfoActivity_ViewBinding implements Unbinder {
    private MessageInfoActivity target;

    private View view7f0800b1;
    private View view7f080076;

    /**
     * Requires the content view to be set, since lookups run under the window's decor view.
     */
    public MessageInfoActivity_ViewBinding(MessageInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MessageInfoActivity_ViewBinding(final MessageInfoActivity target, View source) {
        this.target = target;

        View view;
        // This id is bound as a plain RecyclerView here, unlike the pull-to-refresh type the other
        // message screens expect for the same id.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mRelativeLayoutNoData = Utils.findRequiredViewAsType(source, R.id.relativeLayout_no_data, "field 'mRelativeLayoutNoData'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.textView_select_all, "field 'mTextViewSelectAll' and method 'onClick'");
        target.mTextViewSelectAll = Utils.castView(view, R.id.textView_select_all, "field 'mTextViewSelectAll'", TextView.class);
        view7f0800b1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // The submit button is only a click source, with no field in the activity, so this stored
        // view is its only reference here.
        view = Utils.findRequiredView(source, R.id.button_submit, "method 'onClick'");
        view7f080076 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        MessageInfoActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target first makes a repeat call throw at the check above.
        this.target = null;


        target.mRecyclerView = null;
        target.mRelativeLayoutNoData = null;
        target.mTextViewSelectAll = null;

        view7f0800b1.setOnClickListener(null);
        view7f0800b1 = null;
        view7f080076.setOnClickListener(null);
        view7f080076 = null;
    }
}
