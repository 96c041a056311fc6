/*
 * Follows the encyclopedia path from home. Tapping the fourth menu entry records a tracking row
 * named encyclopedia and starts the surgery screen. The test then checks that screen's two tabs
 * and the two entries of its list. The second entry's detail intent is opened in the info screen,
 * and the test waits until the image there has loaded.
 */
package com.galvito.postoperative.ui.surgery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.flyco.tablayout.SlidingTabLayout;
import com.galvito.postoperative.AppTestRunner;
import com.galvito.postoperative.R;
import com.galvito.postoperative.model.Tracking;
import com.galvito.postoperative.sql.SQLManager;
import com.galvito.postoperative.ui.main.OldMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class SurgeryActivityTest {

    @Test
    public void readsAnEntryOfTheEncyclopediaFromHome() {
        OldMainActivity home = Robolectric.buildActivity(OldMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView menu = home.findViewById(R.id.recyclerView);
        // Child 3 is the fourth menu entry.
        menu.getChildAt(3).findViewById(R.id.imageView).performClick();
        boolean tracked = false;
        // The tracking table is read right after the click with no wait, so the click must record
        // the visit synchronously.
        for (Tracking t : SQLManager.searchTracking(home)) {
            // The or-assignment keeps the flag true once any row matches.
            tracked |= t.getModularName().equals("encyclopedia");
        }
        assertTrue(tracked);

        SurgeryActivity surgery = AppTestRunner.startNext(home);
        SlidingTabLayout tabs = surgery.findViewById(R.id.slidingTabLayout);
        // The tabs come from an asynchronous load, so the test waits for both before reading their
        // titles.
        AppTestRunner.await(() -> tabs.getTabCount() == 2);
        assertEquals("眼部", tabs.getTitleView(0).getText().toString());
        assertEquals("鼻部", tabs.getTitleView(1).getText().toString());
        // Lets the first tab's list bind before its count is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView entries = surgery.findViewById(R.id.recyclerView123);
        assertEquals(2, entries.getAdapter().getItemCount());

        entries.getChildAt(1).performClick();
        Intent detail = shadowOf(surgery).getNextStartedActivity();
        // The detail intent carries the image URL of the entry that was clicked.
        assertTrue(detail.getStringExtra("url").endsWith("img/surgery_eye_2_detail.png"));
        SurgeryInfoActivity info = Robolectric.buildActivity(SurgeryInfoActivity.class, detail).setup().get();
        SubsamplingScaleImageView image = info.findViewById(R.id.imageView);
        // Waits until the scale image view has decoded the detail image.
        AppTestRunner.await(image::hasImage);
    }
}
