/** Stand-in for Android-PickerView (not served here), not the library's code: only what the app calls. */
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bigkoo.pickerview.listener.CustomListener;

/**
 * Shows the app's picker layout at the bottom of the activity over a dimmed backdrop (a tap on
 * the backdrop closes it), or in a dialog. The wheels of the layout are found by their id names,
 * since the stand-in cannot see the app's R class.
 */
public abstract class BasePickerView {

    protected final Context context;
    /** The inflated picker layout. */
    protected final View contentView;
    private final FrameLayout backdrop;
    private final Dialog dialog;

    protected BasePickerView(Context context, int layoutRes, CustomListener customListener, boolean isDialog) {
        this.context = context;
        backdrop = new FrameLayout(context);
        contentView = LayoutInflater.from(context).inflate(layoutRes, backdrop, false);
        contentView.setClickable(true);
        backdrop.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        if (isDialog) {
            dialog = new Dialog(context);
            dialog.setContentView(backdrop);
        } else {
            dialog = null;
            backdrop.setBackgroundColor(0x60000000);
            backdrop.setOnClickListener(v -> dismiss());
        }
        if (customListener != null) {
            customListener.customLayout(contentView);
        }
    }

    /** The view with the given id name in the picker layout, or null when the layout has none. */
    protected <V extends View> V findByName(String idName) {
        int id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
        return id == 0 ? null : (V) contentView.findViewById(id);
    }

    public void show() {
        if (isShowing()) {
            return;
        }
        if (dialog != null) {
            dialog.show();
        } else {
            ViewGroup root = ((Activity) context).findViewById(android.R.id.content);
            root.addView(backdrop, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public boolean isShowing() {
        return dialog != null ? dialog.isShowing() : backdrop.getParent() != null;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        } else if (backdrop.getParent() != null) {
            ((ViewGroup) backdrop.getParent()).removeView(backdrop);
        }
    }

    /** Hands the current wheel values to the select listener. */
    public abstract void returnData();
}
