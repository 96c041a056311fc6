/*
 * Holds the 3D scene for a ModelSurfaceView: the light point, the loaded model objects and the
 * render flags that the renderer queries. init and loadMoreModel start WavefrontLoaderTask jobs
 * with this object as the callback. onLoadComplete reads in any missing texture bytes, appends
 * every result to the scene and to tempObjects, shows the errors it gathered in a toast and
 * notifies the optional handler with what 1. Each add replaces the objects list with a fresh copy,
 * so a list already returned by getObjects is not changed by later adds. processTouch uses the
 * renderer's matrices to select or unselect the object under a touch.
 */
package com.galvito.postoperative.ui.mod3d;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.widget.Toast;

import com.selrenix.library.utils.KLog;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.andresoviedo.engine.animation.Animator;
import org.andresoviedo.engine.collision.CollisionDetection;
import org.andresoviedo.engine.model.Object3DData;
import org.andresoviedo.engine.services.LoaderTask;
import org.andresoviedo.engine.services.Object3DBuilder;
import org.andresoviedo.engine.services.wavefront.WavefrontLoaderTask;
import org.andresoviedo.util.android.ContentUtils;
import org.andresoviedo.util.io.IOUtils;

public class SceneLoader implements LoaderTask.Callback{
    private List<Object3DData> objects = new ArrayList<>();
    /**
     * Every object from every completed load, appended in load order; unlike objects, it is never
     * replaced and removeObject does not touch it.
     */
    private List<Object3DData> tempObjects = new ArrayList<>();
    private boolean drawWireframe = false;
    private boolean drawingPoints = false;
    private boolean drawTextures = true;
    private boolean rotatingLight = false;
    private boolean drawLighting = false;
    private boolean animateModel = true;
    private boolean drawSkeleton = false;
    /**
     * Homogeneous light position with w fixed at 1, chosen in init by isDefault.
     */
    private float[] lightPosition;
    //碰撞开关
    private boolean isCollision = false;
    private boolean isAnaglyph = false;

    private ModelSurfaceView mSurfaceView;
    private Object3DData lightPoint;
    /**
     * Set only when init is called with a null path; otherwise it stays 0.
     */
    private long startTime;
    private Object3DData selectedObject = null;

    private Animator mAnimator = new Animator();

    protected final Activity mContext;
    private Handler mHandler;    //用来判断是否加载

    public SceneLoader(Activity context) {
        mContext = context;
    }

    public void init(ModelSurfaceView mModelSurfaceView, Uri path, boolean isDefault){
        init(mModelSurfaceView,path,null,isDefault);
    }
    public void init(ModelSurfaceView mModelSurfaceView, Uri path,boolean isDefault,Handler handler){
        init(mModelSurfaceView,path,null,isDefault,handler);
    }
    public void init(ModelSurfaceView mModelSurfaceView, Uri path, Uri markUri, boolean isDefault){
        init(mModelSurfaceView,path,markUri,isDefault,null);
    }
    /**
     * Sets up the light and starts loading the model (and the mark model, if any).
     */
    public void init(ModelSurfaceView mModelSurfaceView, Uri path,Uri markUri,boolean isDefault,Handler handler) {
        mHandler = handler;
        // A default model gets a light farther out at (0,5,30) with lighting off; any other model
        // gets (0,0,15) with lighting on.
        if(isDefault){
            lightPosition = new float[]{0,5,30,1};
            drawLighting = false;
        }else{
            lightPosition = new float[]{0,0,15,1};
            drawLighting = true;
        }
        lightPoint = Object3DBuilder.buildPoint(lightPosition).setId("light");
        mSurfaceView = mModelSurfaceView;

        if(path == null)startTime = SystemClock.uptimeMillis();
        // Both tasks use this object as the callback, so the mark model and the main model each go
        // through onLoadComplete and each notify the handler.
        if(markUri != null) {//如果有标注贴图模型，则加载
            float[] markDimensions = {5f,5f,5f};
            float[] markRota = {0f,0f,0f};
            WavefrontLoaderTask wavefrontLoaderMarkTask = new WavefrontLoaderTask(mContext, markUri, markDimensions,markRota,this);// dimesions
            wavefrontLoaderMarkTask.execute();
        }
        //加载默认模型
        float[] dimensions = {5f,5f,5f};
        float[] rota = {0f,0f,0f};
        WavefrontLoaderTask wavefrontLoaderTask = new WavefrontLoaderTask(mContext, path,dimensions,rota, this);// dimesions
        wavefrontLoaderTask.execute();
    }

    public void loadMoreModel(Uri path,Handler handler){
        // The handler is overwritten, so only the most recent caller's handler is notified; the
        // light and surface view still come from the earlier init.
        mHandler = handler;
        float[] dimensions = {5f,5f,5f};
        float[] rota = {0f,0f,0f};
        WavefrontLoaderTask wavefrontLoaderTask = new WavefrontLoaderTask(mContext,path,dimensions,rota,this);
        wavefrontLoaderTask.execute();
    }

    /**
     * We need to run this in UI thread.
     *
     * @param msg message
     */
    private void makeToastText(final String msg) {
        Runnable toastRunnable = new Runnable() {

            @Override
            public void run() {
                Toast.makeText(mContext.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        };
        mContext.runOnUiThread(toastRunnable);
    }

    public Object3DData getLightBulb() {
        return lightPoint;
    }

    /**
     * Returns null rather than an empty list when there are no marks; ids follow list order,
     * giving mark0, mark1 and so on. It needs init to have set mSurfaceView.
     */
    public List<Object3DData> getMarkPoint() {
        List<Object3DData> mMarkObject = new ArrayList<>();
        List<float []> mMarkPoint = mSurfaceView.getMarkPoint();
        if(mMarkPoint == null || mMarkPoint.size() == 0){
            return null;
        }
        for(int i= 0;i<mMarkPoint.size();i++){
            mMarkObject.add(Object3DBuilder.buildPoint(mMarkPoint.get(i)).setId("mark"+i));
        }
        return mMarkObject;
    }

    public float[] getLightPosition() {
        return lightPosition;
    }

    /**
     * The light is animated even before any model has loaded; after that, each object's Animator
     * update runs while animateModel is on, which is the default.
     */
    public void onDrawFrame() {

        animateLight();

        if (objects.isEmpty()) {
            return;
        }

        // Animate model (dynamic interpolation)
        if (animateModel) {
            for (int i = 0; i < objects.size(); i++) {
                Object3DData obj = objects.get(i);
                mAnimator.update(obj);
            }
        }

    }

    /**
     * This methods animates the light bulb around the scene so that we can se the effects of
     * lighting in the model (different faces will have different tonalities)
     */
    private void animateLight() {

        if (!rotatingLight) {
            return;
        }

        // Do a complete rotation every 20 seconds.
        long time = SystemClock.uptimeMillis() % 20000L;
        // Worked example: at 5000 ms into the cycle the angle is 360/20000 × 5000 = 90 degrees,
        // and at 19999 ms it is just under 360.
        float angleDegrees = (360.0f / 20000.0f) * ((int) time);

        lightPoint.setRotation(new float[]{angleDegrees, 0, 0});
    }

    public synchronized void addObject(Object3DData obj) {
        // Copy-on-write: callers holding the old list keep a stable snapshot while the new object
        // is added.
        List<Object3DData> newList = new ArrayList<>(this.objects);
        newList.add(obj);
        this.objects = newList;
        requestRender();
    }

    public synchronized void removeObject(Object3DData obj) {
        // Unlike addObject, this removes from the current list in place, so a list returned
        // earlier by getObjects does change.
        this.objects.remove(obj);
        requestRender();
    }

    public List<Object3DData> getTempObjects() {
        return tempObjects;
    }

    /**
     * Useful when the models are loaded asynchronously
     */
    private void requestRender() {
        if (mSurfaceView != null) {
            mSurfaceView.requestRender();
        }
    }

    /**
     * Returns the live list reference; the lock covers only the read of the field, not later
     * iteration.
     */
    public synchronized List<Object3DData> getObjects() {
        return objects;
    }

    public boolean isDrawWireframe() {
        return drawWireframe;
    }

    public boolean isDrawPoints() {
        return drawingPoints;
    }

    public boolean isDrawAnimation() { return animateModel; }

    public boolean isDrawTextures() {
        return drawTextures;
    }

    public boolean isDrawLighting() {
        return drawLighting;
    }

    public boolean isDrawSkeleton() {
        return drawSkeleton;
    }

    public boolean isCollision() {
        return isCollision;
    }

    public boolean isAnaglyph() {
        return isAnaglyph;
    }

    @Override
    public void onLoadStart() {
        // assign this activity to this thread so it can be used as Android Context
        ContentUtils.setThreadActivity(mContext);
    }

    @Override
    public void onLoadComplete(List<Object3DData> result) {

        // Process textures
        for (Object3DData data : result) {
            // load texture
            if (data.getTextureData() == null && data.getTextureFile() != null) {
                KLog.e("LoaderTask", "加载贴图中..." + data.getTextureFile());
                try (InputStream inputStream = ContentUtils.getInputStream(data.getTextureFile())) {
                    if (inputStream != null) {
                        data.setTextureData(IOUtils.read(inputStream));
                    }
                } catch (IOException ex) {
                    data.addError("加载贴图时出现错误： " + data.getTextureFile());
                }
            }
        }

        List<String> errors = new ArrayList<>();
        // Objects are added to the scene even when they carry errors; all their errors are
        // combined into a single toast.
        for (Object3DData data : result) {
            addObject(data);
            tempObjects.add(data);
            errors.addAll(data.getErrors());
        }
        if (!errors.isEmpty()) {
            makeToastText(errors.toString());
        }

        float time = (SystemClock.uptimeMillis() - startTime) / 1000;
        // handleMessage is called directly rather than sent, so the handler code runs at once on
        // this callback's thread and not on the handler's looper.
        if(mHandler != null){    //判断是不是加载的方法
            Message msg = new Message();
            msg.what = 1;
            mHandler.handleMessage(msg);
        }

        ContentUtils.setThreadActivity(null);
    }



    @Override
    public void onLoadError(Exception ex) {
        KLog.e("SceneLoader",ex.getMessage());
        // A missing file gets its own message and every other failure a generic one; the handler
        // is not notified on error.
        if(ex instanceof FileNotFoundException){
            makeToastText("头模文件不存在或不完整，请尝试删除后重新下载");
        }else {
            makeToastText("构建头模时出现了错误");
        }
        ContentUtils.setThreadActivity(null);
    }

    public Object3DData getSelectedObject() {
        return selectedObject;
    }

    private void setSelectedObject(Object3DData selectedObject) {
        this.selectedObject = selectedObject;
    }

    public void loadTexture(Object3DData selectedObject, Uri texturePath) throws IOException {
        // With no selection, this works only when exactly one object is loaded; for example, with
        // two objects and null it shows a toast and returns. A failed read throws an IOException
        // out of this method, and drawTextures is set only after a successful read.
        if (selectedObject == null && objects.size() != 1) {
            makeToastText("不可用的头模");
            return;
        }

        Object3DData obj = selectedObject == null ? objects.get(0) : selectedObject;
        try (InputStream inputStream = ContentUtils.getInputStream(texturePath)) {
            obj.setTextureData(IOUtils.read(inputStream));
        }
        drawTextures = true;
    }

    /**
     * Process the click of the user. Check if it affects any existing object and select it.
     */
    public void processTouch(float x, float y) {
        // Returns early if init never ran, since the renderer size and matrices are reached
        // through the surface view.
        if(this.mSurfaceView == null){
            return;
        }
        ModelRender modelRender = this.mSurfaceView.getModelRender();

        // Find the closest object to the touch point
        Object3DData selectedObject = CollisionDetection.getBoxIntersection(getObjects(),modelRender.getWidth(), modelRender.getHeight(),
                modelRender.getViewMatrix(), modelRender.getProjectionMatrix(),x, y);

        if (selectedObject != null) {
            // Touching the selected object again unselects it, so repeated taps toggle the
            // selection.
            if (getSelectedObject() == selectedObject) {
                KLog.e("SceneLoader", "Unselected object " + selectedObject.getId());
                setSelectedObject(null);
            } else {
                KLog.e("SceneLoader", "Selected object " + selectedObject.getId());
                setSelectedObject(selectedObject);
            }

            if (isCollision()) {
                KLog.e("SceneLoader", "Detecting collision...");

                // The exact triangle hit is added as a yellow point through addObject, so it
                // becomes part of the scene and is itself a target for later picks.
                float[] o2 = CollisionDetection.getTriangleIntersection(getObjects(),modelRender.getWidth(), modelRender.getHeight(),
                        modelRender.getViewMatrix(), modelRender.getProjectionMatrix(),x, y);

                if (o2 != null) {
                    KLog.e("SceneLoader", "Drawing intersection point: " + Arrays.toString(o2));
                    // yellow point
                    addObject(Object3DBuilder.buildPoint(o2).setColor(new float[]{1.0f, 1.0f, 0.0f, 1.0f}));
                }
            }

        }
    }
}
