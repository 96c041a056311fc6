/*
 * Walks from the capture screen to the face screen and into the face camera, then taps capture. It
 * checks that the camera finishes with RESULT_OK and the path of a JPEG written into the temp
 * folder. Robolectric builds the first activity, and each later one is taken from the one that
 * started it.
 */
package com.galvito.postoperative.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.galvito.postoperative.AppTestRunner;
import com.galvito.postoperative.CaptureSupport;
import com.galvito.postoperative.R;
import com.galvito.postoperative.activity.CaptureMainActivity;
import com.galvito.postoperative.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;

@RunWith(AppTestRunner.class)
public class FaceActivityTest {

    /** Job 38: camera screen → face → its camera takes a picture, which comes back as a JPEG in the temp folder. */
    @Test
    public void faceCameraReturnsThePicture() throws Exception {
        // Granted before the first activity is built.
        CaptureSupport.grantCameraAndStorage();
        CaptureMainActivity capture = Robolectric.buildActivity(CaptureMainActivity.class).setup().get();
        capture.findViewById(R.id.button_face).performClick();
        FaceActivity face = AppTestRunner.startNext(capture);
        face.findViewById(R.id.button_camera).performClick();
        FaceCameraActivity camera = AppTestRunner.startNext(face);
        camera.findViewById(R.id.imageView_capture).performClick();
        AppTestRunner.await(camera::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        File picture = new File(shadowOf(camera).getResultIntent().getStringExtra("path"));
        // getTempPath ends with a slash, so one is added to the parent folder before comparing.
        assertEquals(FileUtils.getTempPath(face), picture.getParent() + "/");
        byte[] jpeg = Files.readAllBytes(picture.toPath());
        // A JPEG file starts with the bytes FF D8; & 0xFF turns Java's signed bytes into 0 to 255
        // for the comparison.
        assertTrue(jpeg.length > 2 && (jpeg[0] & 0xFF) == 0xFF && (jpeg[1] & 0xFF) == 0xD8);
        // The face screen started the camera for a result under its own request code.
        assertEquals(FaceActivity.REQUEST_CODE_CAMERA, shadowOf(face).getNextStartedActivityForResult().requestCode);
    }
}
