package com.galvito.postoperative.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.Manifest;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galvito.postoperative.AppTestRunner;
import com.galvito.postoperative.R;
import com.galvito.postoperative.activity.AgentActivity;
import com.galvito.postoperative.activity.CaptureMainActivity;
import com.galvito.postoperative.ui.archive.ArchiveActivity;
import com.galvito.postoperative.ui.cases.CaseActivity;
import com.galvito.postoperative.ui.contrast.ContrastActivity;
import com.galvito.postoperative.ui.contrast.ContrastListActivity;
import com.galvito.postoperative.ui.login.LoginActivity;
import com.galvito.postoperative.ui.surgery.SurgeryActivity;
import com.galvito.postoperative.sql.SQLManager;
import com.galvito.postoperative.utils.Commons;
import com.galvito.postoperative.utils.SdCardUtil;
import com.galvito.stubserver.StubServer;
import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(AppTestRunner.class)
public class OldMainActivityTest {

    @Before
    public void newProcess() {
        Commons.SHOW_OFFLINE_ADS_MAIN = false;
        Commons.SHOW_TEACH_MAIN_STATE = false;
    }

    /** The view with this id in the topmost window that holds one (dialogs and popups are windows of their own). */
    static View inWindows(int id) {
        List<View> roots = ReflectionHelpers.getField(ReflectionHelpers.callStaticMethod(
                ReflectionHelpers.loadClass(Looper.class.getClassLoader(), "android.view.WindowManagerGlobal"), "getInstance"), "mViews");
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = roots.get(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    /** Job 2: Home asks for the permissions and shows the server's banner, the four tiles and buttons, the ad popup, then the teaching overlay. */
    @Test
    public void homeShowsBannerTilesAdAndTeaching() {
        OldMainActivity home = Robolectric.buildActivity(OldMainActivity.class).setup().get();
        // storage, which a 3D download needs, is asked for at the start
        assertTrue(Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        ViewPager banner = (ViewPager) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0);
        AppTestRunner.await(() -> banner.getAdapter() != null);
        assertEquals(2, banner.getAdapter().getCount());
        RecyclerView tiles = home.findViewById(R.id.recyclerView);
        assertEquals(4, tiles.getChildCount());
        assertEquals("手术百科", ((TextView) tiles.getChildAt(3).findViewById(R.id.textView)).getText());

        // the ad of popup_index_banner, 300 ms after its reply; closing it leads to the teaching overlay
        AppTestRunner.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return inWindows(R.id.imageView_close) != null;
        });
        // saves the ad to the gallery; the long-press is consumed, so the lifted finger opens no page
        assertTrue(inWindows(R.id.imageView_banner).performLongClick());
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(SdCardUtil.getAlbumPath(), "Camera").list()[0].startsWith("ypjh_"));
        inWindows(R.id.imageView_close).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNull(inWindows(R.id.imageView_close));
        home.findViewById(R.id.imageView_next).performClick();
        home.findViewById(R.id.imageView_no_toast).performClick();
        home.findViewById(R.id.imageView_know).performClick();
        assertNull(home.findViewById(R.id.imageView_know));
        assertTrue(Hawk.get("IS_SHOW_TEACH_MAIN", false));

        // a banner with a URL opens it in AgentActivity
        banner.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        banner.getChildAt(1).performClick();
        AgentActivity agent = AppTestRunner.startNext(home);
        assertTrue(agent.getIntent().getStringExtra("url").endsWith("img/banner_index_2.png"));
    }

    /** Job 3: Home records its start and sends the stored rows; only the rows the server has are deleted. */
    @Test
    public void usageRowsAreDeletedOnlyWhenTheServerAcceptsThem() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        StubServer.stop(); // a start without the server: the upload fails, the row stays
        try {
            Robolectric.buildActivity(OldMainActivity.class).setup();
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, SQLManager.searchTracking(app).size());
        } finally {
            StubServer.start(AppTestRunner.PORT);
        }
        Robolectric.buildActivity(OldMainActivity.class).setup();
        AppTestRunner.await(() -> StubServer.usageRows().size() == 1);
        assertTrue(String.valueOf(StubServer.usageRows()).contains("\"modularName\":\"index\""));
        AppTestRunner.await(() -> SQLManager.searchTracking(app).size() == 1); // this start's row, not yet sent
    }

    /** The ad's 不再提示 turns it off for good and goes on to the teaching overlay; a later start shows no ad. */
    @Test
    public void adTurnedOffIsNotShownAgain() {
        OldMainActivity home = Robolectric.buildActivity(OldMainActivity.class).setup().get();
        AppTestRunner.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return inWindows(R.id.textView_toast) != null;
        });
        inWindows(R.id.textView_toast).performClick();
        assertTrue(Hawk.get("IS_SHOW_OFFLINE_MAIN", false));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNotNull(home.findViewById(R.id.imageView_next));

        newProcess();
        OldMainActivity later = Robolectric.buildActivity(OldMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNotNull(later.findViewById(R.id.imageView_next));
        AppTestRunner.await(() -> ((ViewPager) ((ViewGroup) later.findViewById(R.id.banner)).getChildAt(0)).getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNull(inWindows(R.id.textView_toast));
    }

    /** Home's taps open their screens (their jobs are joined elsewhere). */
    @Test
    public void tapsOpenTheirScreens() {
        OldMainActivity home = Robolectric.buildActivity(OldMainActivity.class).setup().get();
        RecyclerView tiles = home.findViewById(R.id.recyclerView);
        Class<?>[] opened = {CaseActivity.class, ArchiveActivity.class, ContrastListActivity.class, SurgeryActivity.class};
        for (int i = 0; i < 4; i++) {
            tiles.getChildAt(i).findViewById(R.id.imageView).performClick();
            assertNotNull(AppTestRunner.startNext(home));
        }
        home.findViewById(R.id.imageView_camera).performClick();
        assertTrue(AppTestRunner.startNext(home) instanceof CaptureMainActivity);
        home.findViewById(R.id.imageView_contrast).performClick();
        assertTrue(AppTestRunner.startNext(home) instanceof ContrastActivity);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        home.findViewById(R.id.imageView_puzzle).performClick();
        assertEquals(23, shadowOf(home).getNextStartedActivityForResult().requestCode);
        home.findViewById(R.id.imageView_mine).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_pos).performClick();
        assertEquals(1001, shadowOf(home).getNextStartedActivityForResult().requestCode);
    }
}
