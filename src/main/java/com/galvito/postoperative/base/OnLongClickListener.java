package com.galvito.postoperative.base;

import android.view.View;

/**
 * A row listener that also takes long presses; set through setOnItemClickListener.
 */
public interface OnLongClickListener extends OnItemClickListener {
    void onLongClick(View view, int position);
}
