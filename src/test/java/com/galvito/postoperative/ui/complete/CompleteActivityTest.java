/*
 * Checks what CompleteActivity does with a finished shoot's files. The complete helper writes one
 * JPEG per name into the temp folder and opens the screen with those names as Picture extras. The
 * screen moves the files into the image folder and removes the temp folder. The leave button then
 * copies them into the album's Camera folder unless the save toggle was tapped. The move finishes
 * after setup returns, so every check on the image folder first awaits it.
 */
package com.galvito.postoperative.ui.complete;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.galvito.postoperative.AppTestRunner;
import com.galvito.postoperative.R;
import com.galvito.postoperative.host.ShadowCameraEngine;
import com.galvito.postoperative.model.Customer;
import com.galvito.postoperative.model.Picture;
import com.galvito.postoperative.model.Project;
import com.galvito.postoperative.utils.FileUtils;
import com.galvito.postoperative.utils.SdCardUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(AppTestRunner.class)
public class CompleteActivityTest {

    /** Opens the screen as CustomerCreateActivity.submission does for a new customer's shots. */
    private static CompleteActivity complete(boolean isLogin, String... names) throws Exception {
        ArrayList<Picture> pictures = new ArrayList<>();
        for (String name : names) {
            // The name is appended to the temp path as a string, so the shot lands inside that
            // folder only if the path ends with a separator.
            Files.write(new File(FileUtils.getTempPath(RuntimeEnvironment.getApplication()) + name).toPath(), ShadowCameraEngine.jpeg());
            Picture picture = new Picture();
            // Only the file name is set; the screen finds the file by that name.
            picture.setCameraImgStr(name);
            pictures.add(picture);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompleteActivity.class)
                .putExtra("pictures", pictures).putExtra("project", new Project()).putExtra("customer", new Customer()).putExtra("isLogin", isLogin);
        return Robolectric.buildActivity(CompleteActivity.class, intent).setup().get();
    }

    private static File gallery(String name) {
        // Gallery copies are looked for in the Camera subfolder of the album path.
        return new File(SdCardUtil.getAlbumPath(), "Camera/" + name);
    }

    /**
     * The shots move from the temp folder into the image folder and the temp folder goes with anything
     * left in it; leaving copies them to the phone's gallery only while "save to album" stays ticked.
     */
    @Test
    public void photosMoveFromTempAndGoToTheGalleryWhenTicked() throws Exception {
        File temp = new File(FileUtils.getTempPath(RuntimeEnvironment.getApplication()));
        // A stray file the screen was not given, used to show that the whole temp folder is
        // removed, not just emptied of the moved shots.
        Files.write(new File(temp, "abandoned.png").toPath(), new byte[]{1});
        CompleteActivity complete = complete(true, "s1.png", "s2.png");
        File image = new File(FileUtils.getImagePath(complete));
        // The move is asynchronous. The temp folder disappearing marks its end.
        AppTestRunner.await(() -> !temp.exists());
        // Equal bytes show the shot was moved intact, not re-encoded.
        assertArrayEquals(ShadowCameraEngine.jpeg(), Files.readAllBytes(new File(image, "s1.png").toPath()));
        assertTrue(new File(image, "s2.png").isFile());
        // Stray temp files are deleted, not carried into the image folder.
        assertFalse(new File(image, "abandoned.png").exists());
        complete.findViewById(R.id.button_to_main).performClick();
        // "Save to album" starts ticked, so leaving copies both shots without any toggle being
        // touched.
        assertTrue(gallery("s1.png").isFile() && gallery("s2.png").isFile());

        // A second screen instance; the helper recreates the temp folder it needs.
        CompleteActivity unticked = complete(true, "s3.png");
        AppTestRunner.await(() -> new File(image, "s3.png").isFile());
        // Tapping the save toggle unticks it before leaving.
        unticked.findViewById(R.id.textView_save).performClick();
        unticked.findViewById(R.id.button_to_main).performClick();
        assertFalse(gallery("s3.png").exists());
    }

    /** Without a log-in the gallery copies come from the image folder the shots moved to. */
    @Test
    public void withoutLogInTheMovedPhotosGoToTheGallery() throws Exception {
        CompleteActivity complete = complete(false, "s4.png");
        // The wait is for the move into the image folder, since the copy made on leaving reads
        // from there.
        AppTestRunner.await(() -> new File(FileUtils.getImagePath(complete), "s4.png").isFile());
        complete.findViewById(R.id.button_to_main).performClick();
        assertTrue(gallery("s4.png").isFile());
    }
}
