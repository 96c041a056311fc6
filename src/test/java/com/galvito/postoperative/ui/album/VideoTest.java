/*
 * Drives the video-mode puzzle path from start to finish under Robolectric. A customer's album
 * opens a mode dialog from the puzzle menu, the jigsaw screen collects pictures from two shoots,
 * and the image editor lays out one pair. The video screen then renders an MP4 for preview and
 * renders it again for saving. Each screen is reached from the one before it through
 * AppTestRunner.startNext. The produced files are checked by probe, which runs the external
 * ffprobe tool. The helpers row and pick scroll the outer list and idle the main looper, so that
 * inner picture lists are bound before a tap.
 */
package com.galvito.postoperative.ui.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.galvito.postoperative.AppTestRunner;
import com.galvito.postoperative.PhotoFixtures;
import com.galvito.postoperative.R;
import com.galvito.postoperative.activity.ImageEditorActivity;
import com.galvito.postoperative.dialog.VideoSaveDialog;
import com.galvito.postoperative.ffmpeg.activity.VideoCreateActivity;
import com.galvito.postoperative.ffmpeg.activity.VideoPlayerActivity;
import com.galvito.postoperative.model.Customer;
import com.galvito.postoperative.utils.FileUtils;
import com.galvito.postoperative.views.DragScaleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Scanner;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoTest {

    /**
     * Needs ffprobe on the path of the machine running the tests, because probe starts it as a
     * process and fails on a non-zero exit.
     */
    @Test
    public void videoModeMakesAnMp4ToPreviewAndToSave() throws Exception {
        PhotoFixtures.logIn();
        Customer customer = PhotoFixtures.customer(2, Color.RED, Color.BLUE);
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class,
                new Intent().putExtra("customer", customer).putExtra("from", 0)).setup().get();
        ((Toolbar) album.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_puzzle, 0);
        // getLatestDialog returns the mode dialog that the puzzle action has just shown, and the
        // tap on the video-mode label is made inside its decor view.
        PhotoFixtures.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "视频模式");
        JigsawActivity jigsaw = AppTestRunner.startNext(album);
        RecyclerView shoots = jigsaw.findViewById(R.id.recyclerView);
        // Waits until at least two shoot rows are bound, because the loop and the pick calls below
        // reach rows 0 and 1.
        AppTestRunner.await(() -> shoots.getChildCount() >= 2);
        // The list is newest first: open both shoots, choose before (pre-op), after (post-op), then a third.
        for (int r = 0; r < 2; r++) {
            // Tapping a row's title expands that shoot. Idling afterwards lets the inner picture
            // list lay out its children before pick reaches them with getChildAt.
            row(shoots, r).findViewById(R.id.linearLayout_title).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Three taps spread over the older and the newer shoot leave an odd count, which the next
        // step refuses.
        pick(shoots, 1, 0);
        pick(shoots, 0, 0);
        pick(shoots, 0, 1);
        // Three pictures make no pairs: only a hint. Two go on to the editor, as full paths in the archive.
        jigsaw.findViewById(R.id.button_next_step).performClick();
        // The hint lists the even counts that the next step accepts. With three pictures the
        // jigsaw starts no activity, which the null check on the next started activity confirms.
        assertEquals("请选择2/4/6/8/10/12/14张照片", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(jigsaw).peekNextStartedActivity());
        // A second tap on the same picture deselects it, so two pictures remain and they form one
        // pair.
        pick(shoots, 0, 1);
        jigsaw.findViewById(R.id.button_next_step).performClick();
        ImageEditorActivity editor = AppTestRunner.startNext(jigsaw);
        // The paths extra carries absolute file paths, so the first one begins with the app's
        // image folder from FileUtils.getImagePath.
        assertTrue(editor.getIntent().getStringArrayListExtra("paths").get(0).startsWith(FileUtils.getImagePath(editor)));
        DragScaleView top = editor.findViewById(R.id.dragScaleView1);
        DragScaleView bottom = editor.findViewById(R.id.dragScaleView2);
        // Both halves of the pair receive their drawables after the activity is set up, so the
        // test waits for both before pressing next.
        AppTestRunner.await(() -> top.getDrawable() != null && bottom.getDrawable() != null);
        editor.findViewById(R.id.button_next_step).performClick();
        // The video screen is not started within the click itself, so the test polls until a
        // started activity is queued.
        AppTestRunner.await(() -> shadowOf(editor).peekNextStartedActivity() != null);

        // With music on, preview makes the MP4 and plays it.
        VideoCreateActivity video = AppTestRunner.startNext(editor);
        // The sound toggle is what puts an audio stream into the output; the codec_type=audio
        // check below depends on it.
        video.findViewById(R.id.textView_sound).performClick();
        // The preview button renders the whole video before it opens the player, which takes
        // longer than the usual wait, hence awaitLong.
        video.findViewById(R.id.textView_toolbar_menu2).performClick();
        PhotoFixtures.awaitLong(() -> shadowOf(video).peekNextStartedActivity() != null);
        VideoPlayerActivity player = AppTestRunner.startNext(video);
        // The player receives the rendered file through its path extra, and that file is the one
        // probed.
        File mp4 = new File(player.getIntent().getStringExtra("path"));
        String streams = probe(mp4);
        // One merged pair and the end card, two seconds each, with the music.
        assertTrue(streams, streams.contains("codec_type=video\nwidth=1080\nheight=1920"));
        assertTrue(streams, streams.contains("codec_type=audio"));
        // Two segments of two seconds each make four seconds. contains matches the format duration
        // as ffprobe prints it with more decimals, for example duration=4.000000.
        assertTrue(streams, streams.contains("duration=4.0"));

        // Save makes it again, copies it into the gallery and offers WeChat.
        video.findViewById(R.id.textView_toolbar_menu1).performClick();
        // Saving renders again and shows VideoSaveDialog at the end. Only once that dialog is up
        // does the test look in the gallery folder.
        PhotoFixtures.awaitLong(() -> ShadowDialog.getLatestDialog() instanceof VideoSaveDialog);
        // Only files named video_*.mp4 in the public DCIM/Camera folder count. Exactly one of them
        // means the single save left a single copy.
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera")
                .listFiles((dir, name) -> name.startsWith("video_") && name.endsWith(".mp4"));
        assertEquals(1, saved.length);
        // The saved copy has the same byte length as the file the preview produced from the same
        // pictures and music.
        assertEquals(mp4.length(), saved[0].length());
        // probe asserts that ffprobe exits with 0, so this checks that the copy reads as a media
        // file; the report itself is discarded.
        probe(saved[0]);
        // The friend icon in the save dialog starts an activity whose package is the messaging
        // app's package asserted below.
        ShadowDialog.getLatestDialog().findViewById(R.id.imageView_friend).performClick();
        assertEquals("com.tencent.mm", shadowOf(video).getNextStartedActivity().getComponent().getPackageName());
    }

    /** ffprobe's report of the file's streams and length, one "key=value" a line. */
    private static String probe(File file) throws Exception {
        // -v error keeps only error output. -show_entries asks for each stream's type and size and
        // for the container's duration. -of default=nw=1 drops the section wrappers, so each value
        // is a bare key=value line. redirectErrorStream sends error text into the same stream, so
        // a failure message shows it.
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries",
                "stream=codec_type,width,height:format=duration", "-of", "default=nw=1", file.getPath())
                .redirectErrorStream(true).start();
        // The delimiter \A (start of input) makes next() return the whole output as one token.
        // Reading the output fully before waitFor keeps the child process from blocking on a full
        // pipe.
        String out = new Scanner(p.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        // The output serves as the assertion message, so a non-zero exit reports what ffprobe
        // printed.
        assertEquals(out, 0, p.waitFor());
        return out;
    }

    /** Taps a picture of a shoot (row) of the jigsaw's list. */
    private static void pick(RecyclerView shoots, int row, int picture) {
        // The picture index is a child position, so it only reaches pictures that the expanded row
        // has currently laid out.
        RecyclerView pictures = row(shoots, row).findViewById(R.id.recyclerView);
        pictures.getChildAt(picture).findViewById(R.id.imageView_pic).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Scrolling to the adapter position and idling binds that row's view holder.
     * findViewHolderForAdapterPosition returns null for an unbound row, and itemView would then
     * throw.
     */
    private static View row(RecyclerView shoots, int row) {
        shoots.scrollToPosition(row);
        shadowOf(Looper.getMainLooper()).idle();
        return shoots.findViewHolderForAdapterPosition(row).itemView;
    }
}
