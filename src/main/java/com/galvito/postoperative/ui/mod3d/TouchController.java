package com.galvito.postoperative.ui.mod3d;

import android.view.MotionEvent;

import org.andresoviedo.engine.model.Camera;

/**
 * Turns the camera of a 3D view round the model with one finger and zooms with two. A drag across
 * the whole view turns half a round. When a second view is given (the side-by-side compare
 * screen), its camera makes every move too, so both models stay in step.
 */
public class TouchController {

    private final ModelSurfaceView mView;
    private final ModelRender mRender;
    private final ModelSurfaceView mPeer;
    private float mLastX, mLastY, mLastSpacing;
    private int mLastCount;
    /** Set by every event but a move: the next move only takes the new finger positions. */
    private boolean mReset = true;

    public TouchController(ModelSurfaceView view, ModelRender render) {
        this(view, render, null);
    }

    public TouchController(ModelSurfaceView view, ModelRender render, ModelSurfaceView peer) {
        mView = view;
        mRender = render;
        mPeer = peer;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int count = event.getPointerCount();
        float spacing = count > 1 ? (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1)) : 0;
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !mReset && count == mLastCount
                && mRender.getWidth() > 0 && mRender.getHeight() > 0) {
            if (count == 1) {
                float angleX = -(event.getX() - mLastX) / mRender.getWidth() * (float) Math.PI;
                float angleY = (event.getY() - mLastY) / mRender.getHeight() * (float) Math.PI;
                turn(mView.getCamera(), angleX, angleY);
                if (mPeer != null) {
                    turn(mPeer.getCamera(), angleX, angleY);
                }
            } else if (mLastSpacing > 0 && spacing > 0) {
                zoom(mView.getCamera(), spacing / mLastSpacing);
                if (mPeer != null) {
                    zoom(mPeer.getCamera(), spacing / mLastSpacing);
                }
            }
        }
        mReset = event.getActionMasked() != MotionEvent.ACTION_MOVE;
        mLastX = event.getX();
        mLastY = event.getY();
        mLastSpacing = spacing;
        mLastCount = count;
        return true;
    }

    private static void turn(Camera camera, float angleX, float angleY) {
        if (angleX != 0 || angleY != 0) {
            camera.translateCamera(angleX, angleY);
        }
    }

    /**
     * Brings the camera closer by ratio (spreading fingers, ratio above 1) or moves it away.
     */
    private static void zoom(Camera camera, float ratio) {
        float distance = (float) Math.sqrt((camera.xPos - camera.xView) * (camera.xPos - camera.xView)
                + (camera.yPos - camera.yView) * (camera.yPos - camera.yView)
                + (camera.zPos - camera.zView) * (camera.zPos - camera.zView));
        camera.MoveCameraZ(distance / ratio - distance);
    }
}
