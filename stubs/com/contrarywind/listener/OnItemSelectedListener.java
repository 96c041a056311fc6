/** Stand-in for Android-PickerView's wheel (not served here), not the library's code: only what the app calls. */
package com.contrarywind.listener;

/**
 * Told the index a wheel settles on after the user moves it.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
