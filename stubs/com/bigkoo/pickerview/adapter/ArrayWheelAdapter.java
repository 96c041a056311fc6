/** Stand-in for Android-PickerView (not served here), not the library's code: only what the app calls. */
package com.bigkoo.pickerview.adapter;

import java.util.List;

/**
 * The entries a {@link com.contrarywind.view.WheelView} shows, one line each.
 */
public class ArrayWheelAdapter<T> {

    private final List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items.size();
    }

    public T getItem(int index) {
        return items.get(index);
    }
}
