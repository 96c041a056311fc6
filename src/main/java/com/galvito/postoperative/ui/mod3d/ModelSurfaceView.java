/*
 * A GLSurfaceView that, once an init method runs, wires together an OpenGL ES 3 renderer, a scene
 * loader that reads Wavefront models asynchronously, a camera and a touch controller. Every init
 * overload funnels into the seven-argument init, which sets the EGL version and renderer before it
 * starts any loading. init2 builds the same parts but loads no model, so models arrive later
 * through loadMoreModel. Touch events go to the controller once it exists. The camera's starting
 * vectors are saved so resetCamera can return to that pose, and the mark points set here are read
 * back by the scene loader.
 */
package com.galvito.postoperative.ui.mod3d;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.selrenix.library.utils.KLog;
import com.selrenix.library.utils.PathUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.andresoviedo.engine.model.Camera;

/**
 * 自定义视图用来存放渲染器。
 */
public class ModelSurfaceView extends GLSurfaceView{
    private TouchController mTouch;
    private ModelRender mRender;
    private SceneLoader mSceneLoader;
    private Activity mContent;
    static Uri markUri;
    static String path;
    static Uri uri;
    static boolean isDefault;
    /**
     * Mark positions given through setMarkPoint; SceneLoader.getMarkPoint turns each one into a
     * point object, and null means there are no marks.
     */
    private List<float []> mMarkPoint;

    private Camera mCamera;
    /**
     * Snapshot of the camera vectors taken right after initCamera places the camera; resetCamera
     * reads elements 0-2, 4-6 and 8-10 of it.
     */
    private float[] mVectors;
    private boolean isHorizontal;

    public ModelSurfaceView(Context context) {
        this(context,null);
    }

    public ModelSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The shorter overloads pass null for the mark URI, the paired view or the handler, and then
     * delegate to the full init.
     */
    public void init(Activity activity,Uri path,boolean isDefault,boolean isHorizontal){
        init(activity,path,null,isDefault,isHorizontal,null);
    }
    public void init(Activity activity,Uri path,Uri markUri,boolean isDefault,boolean isHorizontal){
        init(activity,path,markUri,isDefault,isHorizontal,null);
    }

    public void init(Activity activity,Uri path, boolean isDefault, boolean isHorizontal, Handler handler){
        init(activity,path,null,isDefault,isHorizontal,null,handler);
    }

    public void init(Activity activity,Uri path,boolean isDefault,boolean isHorizontal,ModelSurfaceView mModelSurfaceView){
        init(activity,path,null,isDefault,isHorizontal,mModelSurfaceView,null);
    }
    public void init(Activity activity,Uri path,Uri markUri,boolean isDefault,boolean isHorizontal,ModelSurfaceView mModelSurfaceView){
        init(activity,path,markUri,isDefault,isHorizontal,mModelSurfaceView,null);
    }

    /**
     * 初始化
     * @param activity 上下文
     * @param path 模型路径
     * @param isDefault 是否默认模型
     */
    public void init(Activity activity,Uri path,Uri markUri, boolean isDefault, boolean isHorizontal, ModelSurfaceView mModelSurfaceView, Handler handler){
        KLog.e("是否默认===="+isDefault);
        mContent = activity;
        // 设置OpenGL ES 版本号。
        setEGLContextClientVersion(3);
        // Must be stored before initCamera runs, because initCamera picks the Camera constructor
        // from this flag.
        this.isHorizontal = isHorizontal;
        // 初始化渲染器实例对象
        mRender = new ModelRender(this);
        // 设置渲染器
        setRenderer(mRender);
        //实例和初始化模型加载器
        mSceneLoader = new SceneLoader(mContent);
        new File(PathUtil.getAbsoluteImagePath(activity, path)).getParent();
        //相机
        initCamera();
        //初始化模型
        mSceneLoader.init(this,path,markUri,isDefault,handler);

        //触摸控制器
        if(mModelSurfaceView != null){
            mTouch = new TouchController(this, mRender,mModelSurfaceView);
        }else{
            mTouch = new TouchController(this, mRender);
        }
    }

    /**
     * Does nothing until an init method has created the loader; the new model is appended to the
     * scene rather than replacing what is already loaded.
     */
    public void loadMoreModel(Uri path,Handler handler){
        if(mSceneLoader != null){
            mSceneLoader.loadMoreModel(path,handler);
        }
    }

    /**
     * Because SceneLoader.init is not called here, the loader's light and its surface-view
     * reference stay unset, and so does anything that depends on them.
     */
    public void init2(Activity activity, boolean isHorizontal,  ModelSurfaceView mModelSurfaceView){
        mContent = activity;
        // 设置OpenGL ES 版本号。
        setEGLContextClientVersion(3);
        this.isHorizontal = isHorizontal;
        // 初始化渲染器实例对象
        mRender = new ModelRender(this);
        // 设置渲染器
        setRenderer(mRender);
        //实例模型加载器
        mSceneLoader = new SceneLoader(mContent);
        //相机
        initCamera();
        //触摸控制器
        if(mModelSurfaceView != null){
            mTouch = new TouchController(this, mRender,mModelSurfaceView);
        }else{
            mTouch = new TouchController(this, mRender);
        }
    }

    private void initCamera(){
        if(isHorizontal){
            mCamera = new Camera(isHorizontal);
        }else {
            mCamera = new Camera();
        }
        // The camera is moved 20 units along Z and translated by pi and 0, and the vectors are
        // copied only after that, so this moved pose is what resetCamera restores.
        mCamera.MoveCameraZ(20);
        mCamera.translateCamera((float) (Math.PI), 0f);
        mVectors = new float[12];
        mVectors = mCamera.getVectors();
        KLog.e("vectors",mCamera.toString());
    }

    /**
     * Puts the camera back to the pose recorded in initCamera, using three triples of the
     * 12-element array and skipping indices 3, 7 and 11, with rx and ry passed on as angles; an
     * init method must have run first or mCamera is null.
     */
    public void resetCamera(float rx,float ry){
        mCamera.setAngle(mVectors[0],mVectors[1],mVectors[2],
                mVectors[4],mVectors[5],mVectors[6],
                mVectors[8],mVectors[9],mVectors[10],
                rx,ry);
    }

    /**
     * 方法用于处理或传递触摸事件。
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Before any init there is no controller, so the default view handling applies.
        if(mTouch == null){
            return super.onTouchEvent(event);
        }

        return mTouch.onTouchEvent(event);

    }

    public Camera getCamera() {
        return mCamera;
    }

    public SceneLoader getSceneLoader() {
        return mSceneLoader;
    }

    public ModelRender getModelRender() {
        return mRender;
    }

    public void setMarkPoint(List<float[]> mMarkPoint) {
        this.mMarkPoint = new ArrayList<>();
        this.mMarkPoint = mMarkPoint;
    }

    public List<float[]> getMarkPoint() {
        return mMarkPoint;
    }
}
