/*
 * Checks BaseApplication's list of live screens using two layout-free BaseLibActivity subclasses.
 * exit() with a list of names finishes only the screens of those names. A screen is in mList once
 * set up and leaves it when destroyed.
 */
package com.selrenix.library.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.galvito.postoperative.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

@RunWith(AppTestRunner.class)
public class BaseApplicationTest {

    public static class First extends BaseLibActivity {
        @Override
        protected void init(Bundle savedInstanceState) {
        }

        @Override
        protected int getLayoutId() {
            // No layout id and an empty init leave the screen with only what BaseLibActivity does
            // itself.
            return 0;
        }
    }

    /**
     * Second differs from First only by its class name, so the name list alone decides which one
     * exit() finishes.
     */
    public static class Second extends First {
    }

    @Test
    public void exitFinishesTheScreensOfTheGivenNames() {
        First first = Robolectric.buildActivity(First.class).setup().get();
        Second second = Robolectric.buildActivity(Second.class).setup().get();
        // BaseApplication.app is the running application's instance, and it holds both screens set
        // up above.
        BaseApplication.app.exit(Collections.singletonList("Second"));
        assertFalse(first.isFinishing());
        assertTrue(second.isFinishing());
    }

    @Test
    public void aDestroyedScreenLeavesTheList() {
        ActivityController<First> first = Robolectric.buildActivity(First.class).setup();
        assertTrue(BaseApplication.app.mList.contains(first.get()));
        // The controller passes through pause and stop to reach destroy, following the activity
        // lifecycle.
        first.pause().stop().destroy();
        assertFalse(BaseApplication.app.mList.contains(first.get()));
    }
}
