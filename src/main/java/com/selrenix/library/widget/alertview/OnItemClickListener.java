package com.selrenix.library.widget.alertview;

/**
 * Click on an AlertView entry.
 */
public interface OnItemClickListener {

    /**
     * @param o        the AlertView
     * @param position index of the entry (destructive entries first, then the others), or -1 for
     *                 cancel
     */
    void onItemClick(Object o, int position);
}
