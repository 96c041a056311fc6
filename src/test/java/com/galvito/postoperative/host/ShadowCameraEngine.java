package com.galvito.postoperative.host;

import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.PictureFormat;
import com.otaliastudios.cameraview.engine.CameraBaseEngine;
import com.otaliastudios.cameraview.size.Size;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

/**
 * The host's camera: this machine has no camera device, so when CameraView's engine is asked for a
 * picture (full or snapshot) it hands over a real JPEG, drawn here, as the engine reports a taken
 * picture (onPictureResult); CameraView then delivers it to the app's CameraListener on the main
 * thread.
 */
@Implements(value = CameraBaseEngine.class, isInAndroidSdk = false)
public class ShadowCameraEngine {
    public static final int WIDTH = 600;
    public static final int HEIGHT = 800;

    @RealObject
    private CameraBaseEngine engine;

    @Implementation
    protected void takePicture(PictureResult.Stub stub) {
        deliver(stub, false);
    }

    @Implementation
    protected void takePictureSnapshot(PictureResult.Stub stub) {
        deliver(stub, true);
    }

    private void deliver(PictureResult.Stub stub, boolean snapshot) {
        stub.isSnapshot = snapshot;
        stub.facing = engine.getFacing();
        stub.format = PictureFormat.JPEG;
        stub.size = new Size(WIDTH, HEIGHT);
        stub.data = jpeg();
        engine.onPictureResult(stub, null);
    }

    /** A portrait picture: a shaded background with a light oval in the middle. */
    public static byte[] jpeg() {
        BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setPaint(new GradientPaint(0, 0, new Color(40, 60, 90), 0, HEIGHT, new Color(150, 170, 200)));
        g.fillRect(0, 0, WIDTH, HEIGHT);
        g.setColor(new Color(240, 200, 170));
        g.fillOval(WIDTH / 4, HEIGHT / 4, WIDTH / 2, HEIGHT / 2);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
