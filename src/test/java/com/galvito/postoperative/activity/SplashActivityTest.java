/*
 * Checks the splash screen's start-up paths. The agreement dialog's two links open a web page,
 * accepting stores the flag and version 2, and declining finishes the activity without storing
 * anything. A stored older version brings the dialog back, a later start goes to home after 3 s,
 * and leftover temp photos are copied to the image folder.
 */
package com.galvito.postoperative.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.galvito.postoperative.AppTestRunner;
import com.galvito.postoperative.R;
import com.galvito.postoperative.ui.main.OldMainActivity;
import com.galvito.postoperative.utils.FileUtils;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(AppTestRunner.class)
public class SplashActivityTest {

    /** Job 1: the agreement dialog, its two links, accepting; then the first install goes to the Guide. */
    @Test
    public void firstStartAsksForTheAgreementThenOpensTheGuide() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        TextView links = dialog.findViewById(R.id.textView_agreement);
        // The spans come in text order: the first opens the user agreement and the second the
        // privacy policy, as the assertions show.
        ClickableSpan[] spans = ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class);
        spans[0].onClick(links);
        // The link's intent can be recorded after onClick returns, so await polls for it.
        AppTestRunner.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        WebViewActivity web = AppTestRunner.startNext(splash);
        assertEquals("用户协议", web.getIntent().getStringExtra("title"));
        // The page text reaches the WebView through loadDataWithBaseURL, whose recorded data holds
        // the title.
        assertTrue(shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("用户协议"));
        spans[1].onClick(links);
        AppTestRunner.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertTrue(AppTestRunner.<WebViewActivity>startNext(splash).getIntent().getStringExtra("content").contains("隐私政策"));

        dialog.findViewById(R.id.button_pos).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(Hawk.get("is_agree", false));
        assertEquals(2L, (long) Hawk.get("is_agree_version", 0L));
        // Two hundred milliseconds of looper time is enough for the delayed start of the guide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(AppTestRunner.startNext(splash) instanceof GuideActivity);
        assertTrue(splash.isFinishing());
    }

    /** Job 1: declining closes the app and stores nothing; an agreement of an older version is asked again. */
    @Test
    public void decliningClosesAndAnOlderAgreementIsAskedAgain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_neg).performClick();
        assertTrue(splash.isFinishing());
        // Declining writes nothing, so the agreement is asked again on the next start.
        assertFalse(Hawk.contains("is_agree"));

        // Version 1 is below the stored version 2 that accepting writes, so the dialog shows
        // again.
        Hawk.put("is_agree", true);
        Hawk.put("is_agree_version", 1L);
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Job 1: a later start shows no dialog and, the Guide seen, goes to Home after 3 s. */
    @Test
    public void laterStartSkipsTheAgreementAndTheGuide() {
        Hawk.put("is_agree", true);
        Hawk.put("is_agree_version", 2L);
        // With the first install marked false, the guide is skipped and home follows.
        Hawk.put("hawk_first_install", false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        // The delay is checked on both sides: nothing at 2900 ms, and home at 3000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(OldMainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /** Job 4: photos left in the temp folder are copied into the image folder at start. */
    @Test
    public void leftoverTempPhotosAreCopiedIntoTheImageFolder() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Files.write(new File(FileUtils.getTempPath(context), "left.jpg").toPath(), new byte[]{1, 2, 3});
        Robolectric.buildActivity(SplashActivity.class).setup();
        File copy = new File(FileUtils.getImagePath(context), "left.jpg");
        // The copy happens off the test's thread, so the test polls until its length matches the 3
        // bytes written.
        AppTestRunner.await(() -> copy.length() == 3);
    }
}
