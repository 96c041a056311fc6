/*
 * Drives the guide screen on Robolectric's paused main looper, where time moves only when the test
 * idles it. Advancing the clock lets the pager turn through its five pages by itself, shows the
 * login button on the last page, and then starts the home screen and finishes. A second, fresh
 * guide checks that tapping a page's image starts home at once with the "first" extra set to true.
 */
package com.galvito.postoperative.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.galvito.postoperative.AppTestRunner;
import com.galvito.postoperative.R;
import com.galvito.postoperative.ui.main.OldMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.Duration;

@RunWith(AppTestRunner.class)
public class GuideActivityTest {

    /** Job 2: the five pages turn by themselves, the last one shows the button, then Home opens; a tap opens it at once. */
    @Test
    public void pagesTurnThenHomeOpens() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewpager);
        assertEquals(5, pager.getAdapter().getCount());
        // Twelve seconds of looper time let every scheduled page turn run; index 4 is the fifth
        // and last page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertEquals(4, pager.getCurrentItem());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.button_login).getVisibility());
        // Peek does not consume the started intent, so finding nothing here proves home waits
        // beyond the last turn.
        assertNull(shadowOf(guide).peekNextStartedActivity());
        // Six more seconds, eighteen in all, pass the delay before home opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(OldMainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // This instance's clock has not been advanced, so the tap lands on page 0 before any turn.
        GuideActivity again = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ((ViewPager) again.findViewById(R.id.viewpager)).getChildAt(0).findViewById(R.id.imageView_guide).performClick();
        assertTrue(shadowOf(again).getNextStartedActivity().getBooleanExtra("first", false));
        assertTrue(again.isFinishing());
    }
}
