/*
 * Shows two 3D head models side by side in two ModelSurfaceView instances so they can be compared.
 * onBundle must run before init, because init builds the first model's file path from the base
 * path, the folder names and the default flags read from the bundle. The first view is loaded at
 * once and is handed the second view and a LoadModelHandler. The second model is loaded only when
 * that handler receives a message with what equal to 1. The camera buttons always act on both
 * views together. Delete removes only the first model's folder.
 */
package com.galvito.postoperative.ui.mod3d;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrenix.library.dialog.ToastDialog;
import com.selrenix.library.utils.KLog;
import com.galvito.postoperative.R;
import com.galvito.postoperative.app.BaseActivity;
import com.galvito.postoperative.utils.FileUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import org.andresoviedo.util.android.ContentUtils;

//头模对比的界面
public class ModelCompareActivity extends BaseActivity implements View.OnTouchListener {

    ImageView mImageViewTag;
    ImageView mImageViewHelp;
    TextView mTextViewHelp;

    private ModelSurfaceView mSurfaceView1;
    private ModelSurfaceView mSurfaceView2;

    private String path;
    private String folderName;//第一个模型的文件夹
    private String folderName2;//第二个模型的文件夹
    /**
     * Only the exact string "1" counts as default; the empty initial value, which stays when the
     * bundle is null, means not default.
     */
    private String isDefault = "";//第一个模型是否为默认模型，"1"表示是
    private String isDefault2 = "";//第二个模型是否为默认模型，"1"表示是

    private int currentObject = 0;
    private int angle = 0;
    private static final String FILE_NAME = "head3d.obj";

    @Override
    protected void onBundle(Bundle bundle) {
        // Both lists must hold at least two entries, or get(0) and get(1) throw; index 0 belongs
        // to the first view and index 1 to the second.
        if (bundle != null) {
            path = bundle.getString("path");
            List<String> folderNames = bundle.getStringArrayList("folderName");
            folderName = folderNames.get(0);
            folderName2 = folderNames.get(1);
            List<String> isDefaults = bundle.getStringArrayList("isDefault");
            isDefault = isDefaults.get(0);
            isDefault2 = isDefaults.get(1);
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mImageViewTag = findViewById(R.id.imageView_tag);
        mImageViewHelp = findViewById(R.id.imageView_help);
        mTextViewHelp = findViewById(R.id.textView_help);

        findViewById(R.id.imageView_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.imageView_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteDialog();
            }
        });
        findViewById(R.id.textView_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteDialog();
            }
        });
        findViewById(R.id.imageView_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both views get identical arguments so the two heads stay at matching
                // orientations.
                mSurfaceView1.resetCamera(0, 0);
                mSurfaceView2.resetCamera(0, 0);
            }
        });
        findViewById(R.id.imageView_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first argument is -π/2, about -1.571, for the left button; the right button
                // passes +π/2.
                mSurfaceView1.resetCamera(-(float) Math.PI / 2.0f, 0);
                mSurfaceView2.resetCamera(-(float) Math.PI / 2.0f, 0);
            }
        });
        findViewById(R.id.imageView_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSurfaceView1.resetCamera((float) Math.PI / 2.0f, 0);
                mSurfaceView2.resetCamera((float) Math.PI / 2.0f, 0);
            }
        });

        findViewById(R.id.imageView_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showHelpDialog();
            }
        });
        currentObject = 0;


        // A default model hides the tag image and shows the help icon and text; any other model
        // does the reverse.
        boolean isDefaultBoolean = isDefault.equals("1");
        mSurfaceView1 = findViewById(R.id.glSurfaceView1);
        mSurfaceView2 = findViewById(R.id.glSurfaceView2);
        mSurfaceView1.setOnTouchListener(this);
        mSurfaceView2.setOnTouchListener(this);
        currentObject = 0;
        // path is joined directly to folderName, so it must end with a separator, e.g.
        // "/data/heads/" plus "a" gives "/data/heads/a".
        String path2 = path + folderName;
        KLog.e("第一个路径====" + path2);


        // The current directory held by ContentUtils is global, so it is set to the first model's
        // folder here; the handler switches it to the second folder before loading that model.
        ContentUtils.setCurrentDir(new File(path2));
        LoadModelHandler mLoadModelHandler = new LoadModelHandler(this);
        mSurfaceView1.init(this, Uri.parse("file://" + path + folderName + File.separator + "head3d.obj"),
                null, isDefaultBoolean, true, mSurfaceView2, mLoadModelHandler);
        // The second view is only linked back to the first here; its model arrives later through
        // LoadModelHandler.
        mSurfaceView2.init2(this, true, mSurfaceView1);
        ContentUtils.printTouchCapabilities(this.getPackageManager());


        if (isDefaultBoolean) {
            mImageViewTag.setVisibility(View.GONE);
            mImageViewHelp.setVisibility(View.VISIBLE);
            mTextViewHelp.setVisibility(View.VISIBLE);
        } else {
            mImageViewTag.setVisibility(View.VISIBLE);
            mImageViewHelp.setVisibility(View.GONE);
            mTextViewHelp.setVisibility(View.GONE);
        }

        ContentUtils.printTouchCapabilities(this.getPackageManager());

    }

    public static Uri getUri(String filePath) {
        File file = new File(filePath);
        return Uri.fromFile(file);
    }

    @Override
    protected int getLayoutId() {
        // Switches the window to full screen as a side effect each time the layout id is
        // requested.
        fullScreen();
        return R.layout.activity_model_compare;
    }

    public void onClick(View view) {
        switch (view.getId()) {
        }
    }


    //显示帮助框
    private void showHelpDialog() {
        new ToastDialog(this).builder().setTitle("")
                .setMessage("该头模来源于三维容貌神探分享,更多获取头模方式请咨询0000-00000000。")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
    }

    //显示删除框
    private void showDeleteDialog() {
        new ToastDialog(this).builder().setTitle("删除头模")
                .setMessage("删除该头模，您可以从头模列表中重新下载，确定删除该头模吗？")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delete();
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    private void delete() {
        // Only the first model's folder is deleted; on success the screen closes, otherwise a
        // failure toast is shown and the screen stays open.
        if (FileUtils.deleteDirectory(path + folderName)) {
            finish();
        } else {
            showToast("删除失败");
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The event is forwarded to the touched surface view's own handler, and its result decides
        // whether the first-touch tag is hidden.
        boolean touch = view.onTouchEvent(motionEvent);
        if (touch && mImageViewTag.getVisibility() == View.VISIBLE) {
            mImageViewTag.setVisibility(View.GONE);
        }
        return false;
    }

    /**
     * Static nested class holding only a WeakReference, so a pending message does not keep a
     * closed activity reachable.
     */
    public static class LoadModelHandler extends Handler {
        private WeakReference<ModelCompareActivity> activityWeakReference;

        public LoadModelHandler(ModelCompareActivity compare) {
            activityWeakReference = new WeakReference<>(compare);
        }

        @Override
        public void handleMessage(Message msg) {
            // The message is dropped if the activity has already been collected.
            if (activityWeakReference != null && activityWeakReference.get() != null) {
                activityWeakReference.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ModelCompareActivity activity = activityWeakReference.get();
                        // Only what == 1 triggers loading; any other message value is ignored.
                        if (msg.what == 1) {
                            KLog.e("调用了========");
                            boolean isDefault = activity.isDefault2.equals("1");
                            String filePath = activity.path + activity.folderName2;
                            KLog.e("handler路径====" + filePath);

                            ContentUtils.setCurrentDir(new File(filePath));

                            Uri uri = Uri.parse("file://" + filePath + File.separator + FILE_NAME);
                            // The second model is fed straight into the second view's scene
                            // loader, reusing the default flag rule of the first view.
                            activity.mSurfaceView2.getSceneLoader().init(activity.mSurfaceView2, uri, isDefault);
                        }
                    }
                });
            }
        }
    }

}
