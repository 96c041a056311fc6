/*
 * Builds a RecyclerView of 10 blank items under a 2 x 2 HorizontalPageLayoutManager driven by
 * PagingScrollHelper. The page-change listener appends each reported index to pages. The test
 * checks scrollToPosition, slow drags and quick flicks by the last reported index and the
 * horizontal scroll offset. swipe() feeds timed touch events and idles the looper long enough for
 * the settling scroll to end.
 */
package com.galvito.postoperative.views.pager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galvito.postoperative.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(AppTestRunner.class)
public class PagingScrollHelperTest {

    private RecyclerView list;
    /**
     * Every index the listener reports is kept in order; lastPage() reads the newest and throws if
     * none has been reported.
     */
    private final List<Integer> pages = new ArrayList<>();

    /** A finger moving across the list along x, a point every 10 ms; unless it flicks, held still before it lifts. */
    private void swipe(boolean flick, float... xs) {
        long t = 0;
        list.dispatchTouchEvent(MotionEvent.obtain(0, t, MotionEvent.ACTION_DOWN, xs[0], 100, 0));
        float x = xs[0];
        // A flick sends only the given points, 10 ms apart. A slow swipe adds five more moves at
        // the last x, 50 ms apart, so the finger rests 250 ms and its velocity falls before the
        // up. For example, (false, 250, 150, 50) gives moves at t = 10, 20, 30, then t = 80 to
        // 280.
        for (int i = 0; i < xs.length + (flick ? 0 : 5); i++) {
            x = i < xs.length ? xs[i] : x;
            list.dispatchTouchEvent(MotionEvent.obtain(0, t += i < xs.length ? 10 : 50, MotionEvent.ACTION_MOVE, x, 100, 0));
        }
        // The up event reuses the last move's time and position, so it adds no extra motion.
        list.dispatchTouchEvent(MotionEvent.obtain(0, t, MotionEvent.ACTION_UP, x, 100, 0));
        // Two seconds of looper time let the settling scroll finish and the listener fire before
        // the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private int lastPage() {
        return pages.get(pages.size() - 1);
    }

    @Test
    public void turnsAndReportsWholePages() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RecyclerView(activity);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new View(parent.getContext())) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 10;
            }
        });
        // As ProjectItemActivity sets it up: 10 items, 4 a page, so 3 pages of 300 px.
        PagingScrollHelper helper = new PagingScrollHelper();
        helper.setUpRecycleView(list);
        helper.setOnPageChangeListener((view, index) -> pages.add(index));
        list.setLayoutManager(new HorizontalPageLayoutManager(2, 2));
        // This call comes only once the layout manager is set on the list.
        helper.updateLayoutManger();
        // A 300 x 200 list makes each page 300 px wide and holds 2 x 2 items.
        activity.setContentView(list, new ViewGroup.LayoutParams(300, 200));
        shadowOf(Looper.getMainLooper()).idle();

        helper.scrollToPosition(5);
        assertEquals(2, lastPage());
        helper.scrollToPosition(0);
        assertEquals(0, lastPage());
        // A slow drag let go settles on the page that shows most: 200 px of 300 is page 1, 100 px back stays there.
        swipe(false, 250, 150, 50);
        assertEquals(1, lastPage());
        assertEquals(300, list.computeHorizontalScrollOffset());
        // Moving back by 100 px is less than half a page, so the list returns to offset 300.
        swipe(false, 50, 150);
        assertEquals(1, lastPage());
        assertEquals(300, list.computeHorizontalScrollOffset());
        // A quick flick turns one page whatever its length.
        swipe(true, 250, 230, 200);
        assertEquals(2, lastPage());
        swipe(true, 50, 70, 100);
        assertEquals(1, lastPage());
        assertEquals(300, list.computeHorizontalScrollOffset());
    }
}
