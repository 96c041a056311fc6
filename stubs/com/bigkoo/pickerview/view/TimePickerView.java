/** Stand-in for Android-PickerView (not served here), not the library's code: only what the app calls. */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Date wheels (ids year, month, day in the layout's timepicker) set to today. The hour, min and
 * second wheels are hidden: the picker chooses a day, and returnData reports its midnight.
 */
public class TimePickerView extends BasePickerView {

    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;

    private final OnTimeSelectListener listener;
    private final WheelView year;
    private final WheelView month;
    private final WheelView day;

    public TimePickerView(Context context, int layoutRes, CustomListener customListener,
                          OnTimeSelectListener listener) {
        super(context, layoutRes, customListener, false);
        this.listener = listener;
        year = findByName("year");
        month = findByName("month");
        day = findByName("day");
        for (String hidden : new String[]{"hour", "min", "second"}) {
            View wheel = findByName(hidden);
            if (wheel != null) {
                wheel.setVisibility(View.GONE);
            }
        }
        Calendar today = Calendar.getInstance();
        year.setAdapter(new ArrayWheelAdapter<>(numbers(START_YEAR, END_YEAR)));
        year.setCurrentItem(today.get(Calendar.YEAR) - START_YEAR);
        month.setAdapter(new ArrayWheelAdapter<>(numbers(1, 12)));
        month.setCurrentItem(today.get(Calendar.MONTH));
        fillDays();
        day.setCurrentItem(today.get(Calendar.DAY_OF_MONTH) - 1);
        year.setOnItemSelectedListener(index -> fillDays());
        month.setOnItemSelectedListener(index -> fillDays());
    }

    /** Lists the days of the chosen month; a day past its end moves to the last one. */
    private void fillDays() {
        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(START_YEAR + year.getCurrentItem(), month.getCurrentItem(), 1);
        day.setAdapter(new ArrayWheelAdapter<>(numbers(1, first.getActualMaximum(Calendar.DAY_OF_MONTH))));
    }

    private static List<Integer> numbers(int from, int to) {
        List<Integer> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(i);
        }
        return list;
    }

    @Override
    public void returnData() {
        Calendar chosen = Calendar.getInstance();
        chosen.clear();
        chosen.set(START_YEAR + year.getCurrentItem(), month.getCurrentItem(), day.getCurrentItem() + 1);
        listener.onTimeSelect(chosen.getTime(), null);
    }
}
