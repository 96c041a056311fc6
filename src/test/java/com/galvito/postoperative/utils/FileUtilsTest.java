/*
 * Checks FileUtils against the Robolectric application's storage. The first test checks that the
 * five folder getters give distinct, existing directories, that deleteDirectory removes a whole
 * folder tree but refuses a plain file, and that a getter recreates its folder once deleted. The
 * second test copies one small file into the image folder, the contrast folder and the gallery,
 * then shows getRealFile preferring the local copy over the URL until that copy is deleted.
 */
package com.galvito.postoperative.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.galvito.postoperative.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(AppTestRunner.class)
public class FileUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void foldersAreDistinctAndComeBackAfterDeletion() throws IOException {
        List<String> folders = Arrays.asList(FileUtils.getImagePath(context), FileUtils.getTempPath(context),
                FileUtils.getContrastPath(context), FileUtils.getModelPath(context), FileUtils.getVideoPath(context));
        // Five paths in a HashSet staying five means no two getters share a folder.
        assertEquals(5, new HashSet<>(folders).size());
        for (String folder : folders) {
            // The trailing "/" lets callers append a file name directly, as temp + "sub/x.png"
            // does below.
            assertTrue(folder.endsWith("/") && new File(folder).isDirectory());
        }
        String temp = FileUtils.getTempPath(context);
        assertTrue(new File(temp + "sub/x.png").getParentFile().mkdirs() && new File(temp + "sub/x.png").createNewFile());
        // Passing a file rather than a folder returns false, and the file is left in place for the
        // next step.
        assertFalse(FileUtils.deleteDirectory(temp + "sub/x.png"));
        // The temp folder still holds sub/x.png, so true here shows deletion goes through nested
        // content.
        assertTrue(FileUtils.deleteDirectory(temp));
        assertFalse(new File(temp).exists());
        // Calling the getter again recreates the deleted folder, so callers need not create it
        // themselves.
        assertTrue(new File(FileUtils.getTempPath(context)).isDirectory());
    }

    @Test
    public void copiesIntoTheFoldersAndTheGallery() throws IOException {
        // The bytes are not a real JPEG; each copy is checked only for byte equality.
        byte[] bytes = "jpeg".getBytes(StandardCharsets.UTF_8);
        File src = new File(FileUtils.getTempPath(context) + "src.jpg");
        Files.write(src.toPath(), bytes);

        String stored = FileUtils.saveDataFile(context, src.getPath(), "p1.jpg");
        assertEquals(FileUtils.getImagePath(context) + "p1.jpg", stored);
        assertArrayEquals(bytes, Files.readAllBytes(new File(stored).toPath()));
        FileUtils.copyFile(src, FileUtils.getContrastPath(context) + "c1.jpg");
        assertArrayEquals(bytes, Files.readAllBytes(new File(FileUtils.getContrastPath(context) + "c1.jpg").toPath()));
        assertArrayEquals(bytes, Files.readAllBytes(new File(FileUtils.saveToCamera(context, stored, "g1.jpg")).toPath()));
        // A missing source yields "" rather than an exception.
        assertEquals("", FileUtils.saveToCamera(context, src.getPath() + "-gone", "g2.jpg"));
        // While p1.jpg exists in the image folder, getRealFile returns that local path; after the
        // delete it falls back to the given URL.
        assertEquals(stored, FileUtils.getRealFile(context, "p1.jpg", "http://x/p1.jpg"));
        assertTrue(FileUtils.delete(stored));
        assertEquals("http://x/p1.jpg", FileUtils.getRealFile(context, "p1.jpg", "http://x/p1.jpg"));
    }
}
