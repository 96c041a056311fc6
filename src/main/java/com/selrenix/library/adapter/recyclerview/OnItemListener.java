/*
 * A callback that receives the clicked view and its item position.
 */
package com.selrenix.library.adapter.recyclerview;

import android.view.View;

public interface OnItemListener {
    void onItem(View v, int position);
}
