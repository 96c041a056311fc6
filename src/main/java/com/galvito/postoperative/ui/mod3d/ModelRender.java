/*
 * Implements the OpenGL ES 3.0 renderer that draws the scene of one ModelSurfaceView.
 * onSurfaceCreated sets fixed GL state and a new drawer factory, and onSurfaceChanged builds the
 * viewport, the view matrix and a perspective projection. onDrawFrame clears the screen, lets the
 * SceneLoader advance, refreshes the view matrix only when the camera reports a change, and moves
 * the light into eye space. It then chooses one drawing path for each scene object. Textures,
 * wireframes and skeletons are cached in maps across frames, so each is built once and reused.
 */
package com.galvito.postoperative.ui.mod3d;

import android.opengl.GLES30;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import com.selrenix.library.utils.KLog;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.andresoviedo.engine.animation.Animator;
import org.andresoviedo.engine.drawer.DrawerFactory;
import org.andresoviedo.engine.drawer.Object3DImpl;
import org.andresoviedo.engine.model.AnimatedModel;
import org.andresoviedo.engine.model.Camera;
import org.andresoviedo.engine.model.Object3D;
import org.andresoviedo.engine.model.Object3DData;
import org.andresoviedo.engine.services.Object3DBuilder;
import org.andresoviedo.util.android.GLUtil;

public class ModelRender implements GLSurfaceView.Renderer {
    private static final String TAG = ModelRender.class.getCanonicalName();
    /**
     * RGBA clear color in the 0..1 range, a dark grey.
     */
    private float[] mBackgroundColor = new float[]{0.1725f, 0.1803f, 0.1882f, 1.0f};
    /**
     * near and far are read only in onSurfaceChanged, so the setters take effect at the next
     * surface size change, not on the next frame.
     */
    private float near = 3.0f;//近裁剪面
    private float far = 100.0f;//远裁剪面

    public float getNear() {
        return near;
    }

    public float getFar() {
        return far;
    }

    public void setNear(float near) {
        this.near = near;
    }

    public void setFar(float far) {
        this.far = far;
    }

    private int width;
    private int height;

    private Map<Object3DData, Object3DData> wireframes = new HashMap<Object3DData, Object3DData>();
    /**
     * Keyed by the byte array instance; arrays hash by identity, so equal texture bytes held in
     * two different arrays are uploaded twice.
     */
    private Map<byte[], Integer> textures = new HashMap<byte[], Integer>();

    private Map<Object3DData, Object3DData> boundingBoxes = new HashMap<Object3DData, Object3DData>();
    private Map<Object3DData, Object3DData> normals = new HashMap<Object3DData, Object3DData>();

    private Map<Object3DData, Object3DData> skeleton = new HashMap<Object3DData, Object3DData>();

    /**
     * The Drawer factory to use
     */
    private DrawerFactory mDrawerFactory;

    private final float[] mProjectionMatrix = new float[16];
    /**
     * 模型view
     */
    private final float[] mViewMatrix = new float[16];
    private final float[] mvpMatrix = new float[16];

    /**
     * Allocate storage for the final light point
     */
    private final float[] lightPosInEyeSpace = new float[]{0.1f, 0.5f, 0.1f, 0.5f};
    private ModelSurfaceView mGLSurfaceView;
    private boolean infoKLogged = false;
    private Animator mAnimator = new Animator();

    public ModelRender(ModelSurfaceView modelSurfaceView) {
        this.mGLSurfaceView = modelSurfaceView;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Set the background frame color
        GLES30.glClearColor(mBackgroundColor[0], mBackgroundColor[1], mBackgroundColor[2],
                mBackgroundColor[3]);

        // Enable depth testing
        GLES30.glEnable(GLES30.GL_DEPTH_TEST);

        // enable transparent textures
        GLES30.glEnable(GLES30.GL_BLEND);
        // Source color is added unscaled and the destination is scaled by one minus source alpha,
        // which matches colors already premultiplied by alpha.
        GLES30.glBlendFunc(GLES30.GL_ONE, GLES30.GL_ONE_MINUS_SRC_ALPHA);
        mDrawerFactory = new DrawerFactory();
        // A new surface means a new GL context in which earlier texture ids are invalid, so the
        // cache is emptied to force reloading.
        textures.clear();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        this.width = width;
        this.height = height;

        // Redo the Viewport, making it fullscreen.
        GLES30.glViewport(0, 0, width, height);

        Camera cam = mGLSurfaceView.getCamera();

        // Setup our view matrix.
        android.opengl.Matrix.setLookAtM(mViewMatrix, 0,//模型view矩阵
                cam.xPos, cam.yPos, cam.zPos,//在哪看
                cam.xView, cam.yView, cam.zView,//看什么位置
                cam.xUp, cam.yUp, cam.zUp);//哪是上

        // Setup our projection matrix
        final float ratio = ((float) width) / height;//屏幕宽高比

        String msgFrustum = "projection: [" + (-ratio) + "," + ratio + ",-1,1]-near/far[1,10]";
        KLog.e(TAG, msgFrustum);

        final float left = -ratio;
        final float right = ratio;
        final float bottom = -1.0f;
        final float top = 1.0f;
        final float near = getNear();
        final float far = getFar();
        Matrix.frustumM(mProjectionMatrix, 0, left, right, bottom, top, near, far);//透视
    }

    @Override
    public void onDrawFrame(GL10 unused) {
        // Redraw background color
        GLES30.glClear(GLES30.GL_COLOR_BUFFER_BIT | GLES30.GL_DEPTH_BUFFER_BIT);

        SceneLoader scene = mGLSurfaceView.getSceneLoader();

        // The scene is advanced before the camera is read, so camera moves it makes show in the
        // same frame.
        scene.onDrawFrame();

        Camera camera = mGLSurfaceView.getCamera();

        if (camera.hasChanged()) {
            android.opengl.Matrix.setLookAtM(mViewMatrix, 0,
                    camera.xPos, camera.yPos, camera.zPos,//在哪看
                    camera.xView, camera.yView, camera.zView,//看什么位置
                    camera.xUp, camera.yUp, camera.zUp);//哪是上
            // Clearing the flag keeps the view matrix from being rebuilt on frames where the
            // camera did not move.
            camera.setChanged(false);
        }

        if (scene.isDrawLighting()) {
            // The light's eye-space position is the light bulb's model matrix times the view
            // matrix, applied to the scene's light position.
            Object3DImpl point = (Object3DImpl) mDrawerFactory.getPointDrawer();
            float mMatrix[] = point.getMMatrix(scene.getLightBulb());
            float mvMatrix[] = point.getMvMatrix(mMatrix, mViewMatrix);
            Matrix.multiplyMV(lightPosInEyeSpace, 0, mvMatrix, 0, scene.getLightPosition(), 0);
        }


        List<Object3DData> objects = scene.getObjects();
        for (int i = 0; i < objects.size(); i++) {
            Object3DData obj = null;
            try {
                obj = objects.get(i);

                // Every object is forced to opaque white on every frame, overriding any color set
                // before drawing.
                obj.setColor(new float[]{
                        1.0f, 1.0f, 1.0f, 1.0f
                });

                // Read before drawing so a changed object gets its cached wireframe regenerated
                // below.
                boolean isChanged = obj.isChanged();

                Object3D drawer = mDrawerFactory.getDrawer(obj, scene.isDrawTextures(), scene.isDrawLighting(), scene.isDrawAnimation());
                if (!infoKLogged) {
                    KLog.e("ModelRender", "Using drawer " + drawer.getClass());
                    infoKLogged = true;
                }

                // -1 stands for no texture and is passed when the object has no texture data.
                int textureId = -1;
                Integer textId = textures.get(obj.getTextureData());
                if (textId == null) {
                    if (obj.getTextureData() != null) {
                        KLog.e("ModelRender", "Loading GL Texture...");
                        ByteArrayInputStream textureIs = new ByteArrayInputStream(obj.getTextureData());
                        // The stream wraps an in-memory array, so closing it frees nothing; the id
                        // is cached under the same array for later frames.
                        textureId = GLUtil.loadTexture(textureIs);
                        textureIs.close();
                        textures.put(obj.getTextureData(), textureId);
                    }
                } else {
                    textureId = textId;
                }

                // Draw mode 0 equals GL_POINTS and always uses the point drawer, whatever the
                // scene flags say.
                if (obj.getDrawMode() == 0) {
                    // points
                    ((Object3DImpl) mDrawerFactory.getPointDrawer()).draw(obj, mProjectionMatrix, mViewMatrix, 0,
                            lightPosInEyeSpace);
                } else {
                    // While anaglyph mode is on, every object not drawn as points is skipped by
                    // this renderer.
                    if (scene.isAnaglyph()) {
                        // anaglyph objects are skipped
                        continue;
                    }
                    // Wireframes are built only for objects not already drawn as points or lines.
                    if (scene.isDrawWireframe()
                            && obj.getDrawMode() != GLES30.GL_POINTS && obj.getDrawMode() != GLES30.GL_LINES
                            && obj.getDrawMode() != GLES30.GL_LINE_STRIP && obj.getDrawMode() != GLES30.GL_LINE_LOOP) {
                        try {
                            // Generate wireframe on demand
                            Object3DData wireframe = wireframes.get(obj);
                            if (wireframe == null || isChanged) {
                                KLog.e("ModelRender", "Generating wireframe model...");
                                wireframe = Object3DBuilder.buildWireframe(obj);
                                wireframes.put(obj, wireframe);
                            }
                            drawer.draw(wireframe, mProjectionMatrix, mViewMatrix, wireframe.getDrawMode(), wireframe.getDrawSize(),
                                    textureId, lightPosInEyeSpace);
                        } catch (Error e) {
                            KLog.e("ModelRender", e.getMessage(), e);
                        }
                    } else if (scene.isDrawPoints()) {
                        // Draw points
                        drawer.draw(obj, mProjectionMatrix, mViewMatrix, 0, obj.getDrawSize(), textureId
                                , lightPosInEyeSpace);
                    } else if (obj.getFaces() == null || !obj.getFaces().loaded()) {
                        // Invoked when loading large models
                        // Draw points
                        drawer.draw(obj, mProjectionMatrix, mViewMatrix, 0, obj.getDrawSize(), textureId
                                , lightPosInEyeSpace);
                    } else if (scene.isDrawSkeleton() && obj instanceof AnimatedModel && ((AnimatedModel) obj).getAnimation() != null) {
                        // The skeleton is built once per object and, unlike the wireframe, is not
                        // rebuilt when the object changes.
                        Object3DData skel = skeleton.get(obj);
                        if (skel == null) {
                            skel = Object3DBuilder.buildSkeleton((AnimatedModel) obj);
                            skeleton.put(obj, skel);
                        }

                        // update skel pose
                        mAnimator.update(skel);

                        Object3D drawer2 = mDrawerFactory.getDrawer(skel, false, scene.isDrawLighting(), scene.isDrawAnimation());

                        drawer2.draw(skel, mProjectionMatrix, mViewMatrix, -1, lightPosInEyeSpace);

                    } else {

                        // Draw texture and color (iff enabled).
                        drawer.draw(obj, mProjectionMatrix, mViewMatrix, textureId, lightPosInEyeSpace);
                    }
                }
            } catch (Exception ex) {
                // Any exception is logged for this object only and the loop continues with the
                // next one.
                KLog.e("ModelRender", "There was a problem rendering the object '" + obj.getId() + "':" + ex.getMessage(), ex);
            }
        }
    }

    /**
     * @return the width
     */
    public int getWidth() {
        return width;
    }

    /**
     * @return the height
     */
    public int getHeight() {
        return height;
    }

    /**
     * @return the mProjectionMatrix
     */
    public float[] getProjectionMatrix() {
        // Returns the live internal array, not a copy, so changes by a caller alter the next
        // frame's projection.
        return mProjectionMatrix;
    }

    /**
     * @return the mViewMatrix
     */
    public float[] getViewMatrix() {
        return mViewMatrix;
    }

}
