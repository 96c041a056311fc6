/** Stand-in for Android-PickerView (not served here), not the library's code: only what the app calls. */
package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Given the inflated custom picker layout once, when the picker is built, to wire its buttons.
 */
public interface CustomListener {
    void customLayout(View v);
}
