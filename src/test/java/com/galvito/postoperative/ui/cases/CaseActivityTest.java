/*
 * Exercises the case list screen in several ways. It opens the list from the home menu, pages ten
 * at a time with a pull to refresh, and filters by project or brand through tab popups. It also
 * checks favourites, which need a login. row and name address cases by adapter position plus one,
 * skipping the refresh header. rows subtracts the header and the load-more footer from the adapter
 * count. Scrolling uses synthetic touch streams from drag. settle and AppTestRunner.await let
 * replies be handled on the main looper before assertions are made.
 */
package com.galvito.postoperative.ui.cases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvito.postoperative.AppTestRunner;
import com.galvito.postoperative.CaptureSupport;
import com.galvito.postoperative.R;
import com.galvito.postoperative.activity.ShowPhotoActivity;
import com.galvito.postoperative.activity.WebViewActivity;
import com.galvito.postoperative.ui.login.LoginActivity;
import com.galvito.postoperative.ui.main.OldMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(AppTestRunner.class)
public class CaseActivityTest {

    /** Rows of the case list without the refresh header and load-more footer rows. */
    private static int rows(RecyclerView list) {
        // For example, an adapter count of 12 means 10 case rows.
        return list.getAdapter().getItemCount() - 2;
    }

    private static View row(RecyclerView list, int row) {
        // Adapter position 0 is the refresh header, so case row n sits at position n + 1.
        // Scrolling and idling bind it before the lookup.
        list.scrollToPosition(row + 1);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(row + 1).itemView;
    }

    private static String name(RecyclerView list, int row) {
        return ((TextView) row(list, row).findViewById(R.id.textView_project)).getText().toString();
    }

    /** A finger drag over the view that stops before it lifts, so the list does not fling. */
    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        // Each event is obtained with down time t at x 50. The ten moves step evenly, so dragging
        // from 300 to 0 passes 270, 240 and so on down to 0.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 50, fromY + (toY - fromY) * i / 10, 0));
        }
        // A last move at the same y a second later, and the lift a second after that, leave no
        // velocity for a fling.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 50, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 50, toY, 0));
        // Idling for one second of looper time runs any callbacks that the gesture posted within
        // that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Drags the list up until it reaches its end, where it loads more. */
    private static void loadMore(RecyclerView list) {
        int before;
        do {
            // Each pass drags 300 px upward. When the scroll offset no longer changes, the end of
            // the list has been reached and loading more can start.
            before = list.computeVerticalScrollOffset();
            drag(list, 300, 0);
        } while (list.computeVerticalScrollOffset() != before);
    }

    /** Lets the replies already asked for arrive and be handled. */
    private static void settle() {
        // Ten rounds of idling with a 50 ms sleep give replies from other threads about half a
        // second to post to the main looper. A slower reply is not waited for.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interruption becomes an assertion error, so the test fails instead of going
                // on half settled.
                throw new AssertionError(e);
            }
        }
    }

    private static CaseActivity open() {
        CaseActivity cases = Robolectric.buildActivity(CaseActivity.class).setup().get();
        RecyclerView list = cases.findViewById(R.id.recyclerView);
        // open returns only after the first page has bound at least one case row.
        AppTestRunner.await(() -> rows(list) > 0);
        return cases;
    }

    /**
     * The tab layout's first child holds the tab views. The tests use 0 for all cases, 1 for
     * project, 2 for brand and 3 for favourites.
     */
    private static void tab(CaseActivity cases, int index) {
        ((ViewGroup) ((ViewGroup) cases.findViewById(R.id.commonTabLayout)).getChildAt(0)).getChildAt(index).performClick();
    }

    /** Clicks row of column 1 or 2 of the project/brand popup. */
    private static void pick(int column, int row) {
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView list = popup.findViewById(column == 1 ? R.id.recyclerView1 : R.id.recyclerView2);
        // The popup's list is measured and laid out by hand so that its rows get view holders;
        // only then can findViewHolderForAdapterPosition find them.
        list.measure(0, 0);
        list.layout(0, 0, 300, 1000);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.button).performClick();
    }

    @Test
    public void opensACaseFromHome() {
        OldMainActivity home = Robolectric.buildActivity(OldMainActivity.class).setup().get();
        AppTestRunner.allow(home);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView menu = home.findViewById(R.id.recyclerView);
        // The first entry of the home menu opens the case list.
        menu.getChildAt(0).findViewById(R.id.imageView).performClick();
        CaseActivity cases = AppTestRunner.startNext(home);
        RecyclerView list = cases.findViewById(R.id.recyclerView);
        AppTestRunner.await(() -> rows(list) > 0);
        assertTrue(((TextView) cases.findViewById(R.id.textView_banner)).getText().toString().startsWith("案例广场：发布真实案例"));
        assertEquals(View.GONE, cases.findViewById(R.id.relativeLayout_publish).getVisibility());

        // the newest case: 512, 赵医生, 鼻翼缩小 with 乔雅登
        list.getChildAt(1).performClick();
        CaseInfoActivity info = AppTestRunner.startNext(cases);
        assertEquals("项目：鼻翼缩小", ((TextView) info.findViewById(R.id.textView_project)).getText().toString());
        assertEquals("品牌：乔雅登", ((TextView) info.findViewById(R.id.textView_brand)).getText().toString());
        assertEquals("赵医生", ((TextView) info.findViewById(R.id.textView_name)).getText().toString());
        RecyclerView photos = info.findViewById(R.id.recyclerView);
        photos.getChildAt(1).performClick();
        Intent photo = shadowOf(info).getNextStartedActivity();
        assertEquals(ShowPhotoActivity.class.getName(), photo.getComponent().getClassName());
        assertTrue(photo.getStringExtra("url2").endsWith("img/case_512_1.png"));
        assertTrue(photo.getStringExtra("url1").endsWith("img/case_512_2.png"));
        // Building ShowPhotoActivity with the captured intent checks that the viewer sets up with
        // these extras.
        Robolectric.buildActivity(ShowPhotoActivity.class, photo).setup();

        // menu1 opens a WebViewActivity whose content extra holds the disclaimer, started after a
        // wait.
        cases.findViewById(R.id.textView_toolbar_menu1).performClick();
        AppTestRunner.await(() -> shadowOf(cases).peekNextStartedActivity() != null);
        Intent disclaimer = shadowOf(cases).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), disclaimer.getComponent().getClassName());
        assertTrue(disclaimer.getStringExtra("content").contains("免责声明"));
    }

    @Test
    public void pagesByTenAndRefreshesToTheFirstPage() {
        CaseActivity cases = open();
        RecyclerView list = cases.findViewById(R.id.recyclerView);
        assertEquals(10, rows(list));

        // Scrolling to the end asks for the second page, which adds two cases: 12 rows in all, the
        // last being 双眼皮.
        loadMore(list);
        AppTestRunner.await(() -> rows(list) == 12);
        assertEquals("项目：双眼皮", name(list, 11));

        // an empty page after the last one: the rows stay
        loadMore(list);
        // An empty page leaves nothing to wait for, so settle gives the reply time before the
        // unchanged count is checked.
        settle();
        assertEquals(12, rows(list));

        // Thirty downward drags from the top pull the refresh header. The refresh reloads only the
        // first page, which brings the count back to 10.
        for (int i = 0; i < 30; i++) {
            drag(list, 0, 300);
        }
        AppTestRunner.await(() -> rows(list) == 10);
        assertEquals("项目：鼻翼缩小", name(list, 0));
    }

    @Test
    public void filtersByProjectOrBrandOneAtATime() {
        CaseActivity cases = open();
        RecyclerView list = cases.findViewById(R.id.recyclerView);
        settle();   // the project and brand lists

        tab(cases, 1);
        pick(1, 1);     // 眼部
        pick(2, 0);     // 双眼皮: cases 511, 507, 501
        AppTestRunner.await(() -> rows(list) == 3);
        for (int i = 0; i < 3; i++) {
            assertEquals("项目：双眼皮", name(list, i));
        }

        tab(cases, 2);
        pick(1, 0);     // 玻尿酸
        pick(2, 0);     // 乔雅登: cases 512, 507, 502, whatever their project
        AppTestRunner.await(() -> rows(list) == 3 && name(list, 0).equals("项目：鼻翼缩小"));
        assertEquals("项目：双眼皮", name(list, 1));
        assertEquals("项目：隆鼻", name(list, 2));

        // back to all cases
        tab(cases, 0);
        AppTestRunner.await(() -> rows(list) == 10);
    }

    @Test
    public void favouritesNeedLoginAndListTheCollectedCases() {
        CaseActivity guest = open();
        // A guest's favourites tab only shows a dialog asking to log in. Its positive button opens
        // LoginActivity.
        tab(guest, 3);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("请前往登录", ((TextView) ask.findViewById(R.id.textView_msg)).getText().toString());
        ask.findViewById(R.id.button_pos).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        CaptureSupport.logIn("13600000000");
        CaseActivity cases = open();
        RecyclerView list = cases.findViewById(R.id.recyclerView);
        row(list, 1).findViewById(R.id.imageView_collect).performClick();     // 511
        AppTestRunner.await(() -> "已收藏".equals(ShadowToast.getTextOfLatestToast()));

        tab(cases, 3);
        AppTestRunner.await(() -> rows(list) == 1);
        assertEquals("项目：双眼皮", name(list, 0));
        // Tapping the collect icon inside the favourites list removes that case, leaving no rows
        // and the no-data view.
        row(list, 0).findViewById(R.id.imageView_collect).performClick();
        AppTestRunner.await(() -> rows(list) == 0);
        assertEquals(View.VISIBLE, cases.findViewById(R.id.relativeLayout_no_data).getVisibility());

        // the server no longer holds it either
        Activity again = open();
        tab((CaseActivity) again, 3);
        AppTestRunner.await(() -> again.findViewById(R.id.relativeLayout_no_data).getVisibility() == View.VISIBLE);
    }
}
