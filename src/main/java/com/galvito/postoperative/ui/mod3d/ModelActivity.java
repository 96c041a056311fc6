/*
 * Displays a 3D head model stored on disk and lets the user turn the view, switch between two
 * loaded models and delete the model. onBundle reads the folder location and launch options from
 * the start bundle. init then builds file URIs from path plus folder name and hands them to
 * ModelSurfaceView. The from value chooses between deleting the folder on disk and deleting a
 * project record that is reported back to the caller. When a second folder name is set, the
 * surface view is given a LoadModelHandler, which loads that folder's head3d.obj as an extra
 * model.
 */
package com.galvito.postoperative.ui.mod3d;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrenix.library.dialog.ToastDialog;
import com.selrenix.library.utils.KLog;
import com.galvito.postoperative.R;
import com.galvito.postoperative.app.BaseActivity;
import com.galvito.postoperative.sql.SQLManager;
import com.galvito.postoperative.utils.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.andresoviedo.engine.model.Object3DData;
import org.andresoviedo.util.android.ContentUtils;

public class ModelActivity extends BaseActivity implements View.OnTouchListener {
    /**
     * Model file used when no file name is passed in; only other names trigger the
     * touch-capability printout in init.
     */
    private final static String FILE_NAME = "head3d.obj";

    /**
     * "1" marks a default model: the help text and button are shown and the tag image is hidden.
     */
    private String isDefault = "";
    private String folderName, folderName2;
    private String path;
    private String projectId = "";
    private String fileName;
    /**
     * 0 shows the reset button and makes delete remove the model folder on disk. Any other value
     * hides reset and makes delete remove the project record instead.
     */
    private int from = 0;   //代表从哪里进行跳转

    private ModelSurfaceView mSurfaceView;
    ImageView mImageViewTag, mImageViewHelp, mImageViewReset;
    TextView mTextViewHelp;

    private int angle = 0;  //默认的旋转角度

    @Override
    protected void onBundle(Bundle bundle) {
        if (bundle != null) {
            path = bundle.getString("path");
            // The bundle must hold non-empty string lists under folderName and isDefault, since
            // only element 0 is read; a missing list makes get(0) fail.
            folderName = bundle.getStringArrayList("folderName").get(0);
            from = bundle.getInt("from");
            projectId = bundle.getString("projectId");
            fileName = bundle.getString("fileName");
            isDefault = bundle.getString("isDefault", "");
            // This overwrites the plain-string value read just above, so the list's first element
            // is the one used.
            isDefault = bundle.getStringArrayList("isDefault").get(0);
        }
    }

    @Override
    protected void init(Bundle bundle) {
        mSurfaceView = findViewById(R.id.glSurfaceView);
        mImageViewTag = findViewById(R.id.imageView_tag);
        mImageViewHelp = findViewById(R.id.imageView_help);
        mTextViewHelp = findViewById(R.id.textView_help);
        mImageViewReset = findViewById(R.id.imageView_reset);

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
                // With no second folder, reset just resets the camera; otherwise it toggles which
                // of the two models is shown.
                if (folderName2 == null || folderName2.isEmpty()) {
                    mSurfaceView.resetCamera(0, 0);
                    return;
                }

                List<Object3DData> list = mSurfaceView.getSceneLoader().getObjects();
                // With both models in the scene, the second is removed. With one left, it is
                // swapped for the other of the two temp objects, so index 1 is replaced by 0 and 0
                // by 1.
                if (list.size() == 2) {
                    mSurfaceView.getSceneLoader().removeObject(list.get(1));
                } else if (list.size() == 1) {
                    if (list.get(0).equals(mSurfaceView.getSceneLoader().getTempObjects().get(1))) {
                        mSurfaceView.getSceneLoader().removeObject(mSurfaceView.getSceneLoader().getTempObjects().get(1));
                        mSurfaceView.getSceneLoader().addObject(mSurfaceView.getSceneLoader().getTempObjects().get(0));
                    } else {
                        mSurfaceView.getSceneLoader().removeObject(mSurfaceView.getSceneLoader().getTempObjects().get(0));
                        mSurfaceView.getSceneLoader().addObject(mSurfaceView.getSceneLoader().getTempObjects().get(1));
                    }
                }
            }
        });
        findViewById(R.id.imageView_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The camera reset gets a quarter turn, π/2 radians, as its first argument:
                // negative for left, positive for right.
                mSurfaceView.resetCamera(-(float) (Math.PI / 2), 0);
            }
        });
        findViewById(R.id.imageView_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSurfaceView.resetCamera((float) (Math.PI / 2), 0);
            }
        });
        findViewById(R.id.imageView_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showHelpDialog();
            }
        });

        // Touches on the model pass through onTouch, which hides the tag image.
        mSurfaceView.setOnTouchListener(this);
        boolean mIsDefault = false;
        mIsDefault = isDefault.equals("1");

        // Set before the model loads, so the loader works relative to the model folder.
        ContentUtils.setCurrentDir(new File(path + folderName));
        // An empty or missing name falls back to head3d.obj.
        fileName = TextUtils.isEmpty(fileName) ? FILE_NAME : fileName;

        if (folderName2 == null || folderName2.isEmpty()) {
            mSurfaceView.init(ModelActivity.this, Uri.parse("file://" + path + folderName + File.separator + fileName), Uri.parse("file://" + path + folderName + File.separator + "hans3d.obj"), mIsDefault, false);
        } else {
            LoadModelHandler loadModelHandler = new LoadModelHandler(ModelActivity.this);
            // Only the main model is loaded here; the handler lets the surface view trigger
            // loading of the second one later.
            mSurfaceView.init(ModelActivity.this, Uri.parse("file://" + path + folderName + File.separator + fileName), mIsDefault, false, loadModelHandler);
        }

        if (mIsDefault) {
            mImageViewTag.setVisibility(View.GONE);
            mImageViewHelp.setVisibility(View.VISIBLE);
            mTextViewHelp.setVisibility(View.VISIBLE);
        } else {
            mImageViewTag.setVisibility(View.VISIBLE);
            mImageViewHelp.setVisibility(View.GONE);
            mTextViewHelp.setVisibility(View.GONE);
        }

        if (from != 0) {
            mImageViewReset.setVisibility(View.GONE);
        }
        if (!fileName.equals(FILE_NAME)) {
            ContentUtils.printTouchCapabilities(getPackageManager());
        }
    }

    @Override
    protected int getLayoutId() {
        // fullScreen runs whenever the layout id is requested.
        fullScreen();
        return R.layout.activity_model;
    }

    public void onClick(View view) {
        switch (view.getId()) {

            default:
                break;
        }
    }

    private void showHelpDialog() {
        new ToastDialog(this).builder().setTitle("")
                .setMessage("该头模来源于三维容貌神探分享,更多获取头模方式请咨询000-00000000。")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                }).show();
    }

    private void showDeleteDialog() {
        new ToastDialog(this).builder().setTitle("删除头模")
                .setMessage("删除该头模，您可以从头模列表中重新下载，确定删除该头模吗？")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // from == 0 deletes the folder on disk. Otherwise the project record is
                        // deleted through SQLManager and the boolean outcome is returned under
                        // "state".
                        if (from == 0) {
                            delete();
                        } else {
                            boolean state = SQLManager.deleteProject(ModelActivity.this, projectId, true);
                            finishResult(new Intent().putExtra("state", state));
                        }
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        }).show();
    }

    private void delete() {
        // The screen closes only when the folder was removed; otherwise it stays open and shows a
        // failure toast.
        if (FileUtils.deleteDirectory(path + folderName)) {
            finish();
        } else {
            showToast("删除失败");

        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // The view handles the event itself first, and the first handled touch hides the tag image
        // for good. Returning false leaves the event unconsumed by this listener.
        if (v.onTouchEvent(event)) {
            if (mImageViewTag.getVisibility() == View.VISIBLE) {
                mImageViewTag.setVisibility(View.GONE);
            }
        }
        return false;
    }

    /**
     * Reads facelandmarks.obj.yml from the model folder and turns its first bracketed list into
     * points.
     */
    private List<float[]> readYml() {
        String Result = "";
        try {
            File file = new File(path + folderName + File.separator + "facelandmarks.obj.yml");
            InputStream inputStream = new FileInputStream(file);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

            String reader = "";
            int no = 0;
            // 跳过前54行，拼接其余内容
            while ((reader = bufferedReader.readLine()) != null) {
                // The first 54 lines are skipped, indices 0 to 53. The rest are joined with no
                // separator, so a bracketed list may span several lines. If the file is missing,
                // the empty string is parsed and null is returned.
                if (no > 53) {
                    Result += reader;
                }
                no++;
            }
            inputStream.close();
        } catch (FileNotFoundException e) {
            Log.d("TestFile", "The File doesn't not exist.");
        } catch (IOException e) {
            Log.d("TestFile", e.getMessage());
        }

        return convertPoint(Result);
    }

    /**
     * Takes the first [...] group, strips all whitespace, splits it on commas and groups the
     * values in threes, giving each point a fourth value of 20. For example, "[1, 2, 3, 4, 5, 6,
     * 7]" gives {1,2,3,20} and {4,5,6,20}, and the leftover 7 is dropped. Returns null when no
     * bracket pair exists; an empty pair makes parseDouble throw.
     */
    private List<float[]> convertPoint(String msg) {
        List<String> list = new ArrayList<String>();
        // Matches a "[" followed by any non-"]" characters up to the next "]", so nested brackets
        // are not matched as one group.
        Matcher mc = Pattern.compile("(\\[[^\\]]*\\])").matcher(msg);

        while (mc.find()) {
            list.add(mc.group().substring(1, mc.group().length() - 1));
        }

        if (list.size() > 0) {
            String[] numbers = list.get(0).replaceAll("\\s*", "").split(",");

            float f[] = new float[numbers.length];
            for (int i = 0; i < numbers.length; i++) {
                f[i] = (float) Double.parseDouble(numbers[i]);
            }

            List<float[]> c = new ArrayList<>();
            for (int i = 0; i < f.length / 3; i++) {
                c.add(new float[]{f[i * 3], f[i * 3 + 1], f[i * 3 + 2], 20});
            }

            return c;
        }

        return null;
    }

    /**
     * Holds the activity weakly so a pending message does not keep a finished screen alive.
     * Messages that arrive after the activity is gone are dropped, and all other work is posted to
     * the UI thread.
     */
    public static class LoadModelHandler extends Handler {
        private WeakReference<ModelActivity> activityWeakReference;

        public LoadModelHandler(ModelActivity activity) {
            this.activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityWeakReference == null || activityWeakReference.get() == null) return;

            activityWeakReference.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ModelActivity activity = activityWeakReference.get();
                    // Only what == 1 does anything: it points ContentUtils at the second folder
                    // and adds that folder's head3d.obj to the scene.
                    if (msg.what == 1) {
                        String path = activity.path + FileUtils.getFileNameNoEx(activity.folderName2);
                        KLog.e("handler路径====" + path);
                        ContentUtils.setCurrentDir(new File(path));
                        Uri uri = Uri.parse("file://" + path + File.separator + "head3d.obj");
                        activity.mSurfaceView.loadMoreModel(uri, null);
                    }
                }
            });
        }
    }
}
