/** Stand-in for Android-PickerView (not served here), not the library's code: only what the app calls. */
package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Receives the indexes of the three option wheels when the picker returns its data.
 */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
