/*
 * Builds a bottom-anchored dialog out of code-made views: a padded vertical root, then a white
 * rounded card holding the title, message and entries, then a separate card for cancel. Entries
 * are numbered in the order they are added, and each one's click handler closes the dialog before
 * reporting that number. Nothing is shown until show() is called.
 */
package com.selrenix.library.widget.alertview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A sheet of choices sliding up from the bottom of the screen: optional title and message, the
 * destructive entries (red), the other entries, and a separate cancel entry. Picking an entry
 * closes the sheet and reports it to the listener.
 */
public class AlertView {

    public enum Style {
        ActionSheet
    }

    private final Dialog mDialog;
    private final OnItemClickListener mListener;
    private final float mDensity;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener) {
        mListener = onItemClickListener;
        mDensity = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // The same 10 dp value pads the root on all sides and separates the cancel card from the
        // card above.
        int margin = dp(10);
        root.setPadding(margin, margin, margin, margin);

        LinearLayout group = group(context);
        if (title != null) {
            group.addView(text(context, title, Color.GRAY, 14));
        }
        if (msg != null) {
            group.addView(text(context, msg, Color.GRAY, 13));
        }
        // One counter runs across both arrays, so 2 destructive and 1 other entry are numbered 0,
        // 1 and 2.
        int position = 0;
        if (destructive != null) {
            for (String item : destructive) {
                addItem(group, item, Color.rgb(0xFF, 0x3B, 0x30), position++);
            }
        }
        if (others != null) {
            for (String item : others) {
                addItem(group, item, Color.rgb(0x00, 0x7A, 0xFF), position++);
            }
        }
        // The main card is left out when it has no title, message or entries, so no empty card is
        // shown.
        if (group.getChildCount() > 0) {
            root.addView(group);
        }
        if (cancel != null) {
            LinearLayout cancelGroup = group(context);
            // Cancel always reports -1, whatever the number of other entries.
            addItem(cancelGroup, cancel, Color.rgb(0x00, 0x7A, 0xFF), -1);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = margin;
            root.addView(cancelGroup, params);
        }

        // No title bar, a transparent window background so that only the rounded cards show,
        // bottom gravity and full width.
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        Window window = mDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void show() {
        mDialog.show();
    }

    /**
     * Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, cast to 28.
     */
    private int dp(float value) {
        return (int) (value * mDensity + 0.5f);
    }

    /**
     * Each call makes a new vertical card with its own background drawable, so cards don't share
     * state.
     */
    private LinearLayout group(Context context) {
        LinearLayout group = new LinearLayout(context);
        group.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(10));
        group.setBackground(background);
        return group;
    }

    private TextView text(Context context, String text, int color, float sp) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(color);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(dp(12), dp(14), dp(12), dp(14));
        return textView;
    }

    /**
     * Adds a line and then a clickable entry reporting position.
     */
    private void addItem(LinearLayout group, String item, int color, final int position) {
        // The divider is added only after an existing child, so a card's first row has no line
        // above it. A title or message counts as a child, so the first entry is still separated
        // from them.
        if (group.getChildCount() > 0) {
            View line = new View(group.getContext());
            line.setBackgroundColor(Color.rgb(0xDD, 0xDD, 0xDD));
            // The divider is 1 px high, not 1 dp.
            group.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        TextView textView = text(group.getContext(), item, color, 17);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes even when no listener is set. The listener is called after the
                // dismiss call and receives this AlertView as its object.
                mDialog.dismiss();
                if (mListener != null) {
                    mListener.onItemClick(AlertView.this, position);
                }
            }
        });
        group.addView(textView);
    }
}
