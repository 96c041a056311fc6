/** Stand-in for Android-PickerView (not served here), not the library's code: only what the app calls. */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.view.WheelView;

import java.util.List;

/**
 * Up to three option wheels (ids options1, options2, options3 in the layout). With setPicker the
 * second and third wheels list the entries linked to the choice on the wheels before them; a
 * layout may also fill the wheels itself. returnData reports the three wheel positions.
 */
public class OptionsPickerView<T> extends BasePickerView {

    private final OnOptionsSelectListener listener;
    private final boolean restoreItem;
    private final WheelView wheel1;
    private final WheelView wheel2;
    private final WheelView wheel3;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;

    public OptionsPickerView(Context context, int layoutRes, CustomListener customListener,
                             boolean isDialog, boolean restoreItem, OnOptionsSelectListener listener) {
        super(context, layoutRes, customListener, isDialog);
        this.listener = listener;
        this.restoreItem = restoreItem;
        wheel1 = findByName("options1");
        wheel2 = findByName("options2");
        wheel3 = findByName("options3");
    }

    /**
     * Fills the wheels: entry i of options2Items lists the second-level entries under first-level
     * entry i, and options3Items goes one level deeper. A null level hides its wheel.
     */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items,
                          List<List<List<T>>> options3Items) {
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        wheel1.setAdapter(new ArrayWheelAdapter<>(options1Items));
        if (wheel2 != null) {
            wheel2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
            wheel1.setOnItemSelectedListener(index -> link(true));
        }
        if (wheel3 != null) {
            wheel3.setVisibility(options3Items == null ? View.GONE : View.VISIBLE);
            if (wheel2 != null) {
                wheel2.setOnItemSelectedListener(index -> link(false));
            }
        }
        link(true);
    }

    /** Refills the linked wheels after the first (fromFirst) or the second wheel moved. */
    private void link(boolean fromFirst) {
        if (fromFirst && wheel2 != null && options2Items != null) {
            wheel2.setAdapter(new ArrayWheelAdapter<>(options2Items.get(wheel1.getCurrentItem())));
            if (restoreItem) {
                wheel2.setCurrentItem(0);
            }
        }
        if (wheel3 != null && wheel2 != null && options3Items != null) {
            wheel3.setAdapter(new ArrayWheelAdapter<>(
                    options3Items.get(wheel1.getCurrentItem()).get(wheel2.getCurrentItem())));
            if (restoreItem) {
                wheel3.setCurrentItem(0);
            }
        }
    }

    /** Selects the given first-level entry. */
    public void setSelectOptions(int option1) {
        wheel1.setCurrentItem(option1);
        link(true);
    }

    @Override
    public void returnData() {
        listener.onOptionsSelect(position(wheel1), position(wheel2), position(wheel3), null);
    }

    private static int position(WheelView wheel) {
        return wheel == null ? 0 : wheel.getCurrentItem();
    }
}
