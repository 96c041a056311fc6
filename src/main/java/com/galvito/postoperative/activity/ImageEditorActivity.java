/*
 * Lets the user adjust photos two at a time before building a puzzle image or a video. Paths come
 * either from a Matisse selection in the launching intent or from a "paths" list in the extras,
 * chosen by the "from" mode. Each consecutive pair gets a ZczImageCompareFragment page sized to
 * the screen minus the toolbar area. The next-step button runs SaveTask in the background, which
 * clears old temp files, has each page save its result, then opens VideoCreateActivity with the
 * paths and size point or StitchPhotoActivity with the paths. The back key, back press, toolbar
 * navigation and slide-back gesture all lead to one confirmation dialog.
 */
package com.galvito.postoperative.activity;

import android.content.res.Resources;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.selrenix.library.base.BaseLibActivity;
import com.selrenix.library.dialog.ToastDialog;
import com.selrenix.library.utils.KLog;
import com.selrenix.library.utils.UnitUtils;
import com.galvito.postoperative.R;
import com.galvito.postoperative.app.BaseActivity;
import com.galvito.postoperative.ffmpeg.activity.VideoCreateActivity;
import com.galvito.postoperative.fragment.ZczImageCompareFragment;
import com.galvito.postoperative.utils.FileUtils;
import com.xuexiang.xui.widget.slideback.SlideBack;
import com.xuexiang.xui.widget.slideback.callback.SlideBackCallBack;
import com.zhihu.matisse.Matisse;

import java.util.ArrayList;
import java.util.List;

/**
 * 照片编辑
 *
 */

public class ImageEditorActivity extends BaseActivity {

    /**
     * Values for the "from" extra: MAIN modes read paths from the Matisse result and ALBUM modes
     * from the "paths" list; PUZZLE modes save two images per page and go on to stitching, VIDEO
     * modes save one per page and go on to video creation.
     */
    public static final int IMAGE_EDITOR_PUZZLE_FROM_MAIN = 0;
    public static final int IMAGE_EDITOR_VIDEO_FROM_MAIN = 1;
    public static final int IMAGE_EDITOR_PUZZLE_FROM_ALBUM = 2;
    public static final int IMAGE_EDITOR_VIDEO_FROM_ALBUM = 3;
    ViewPager mViewPager;
    Button mButtonNext;
    ImageView mImageViewNextPage;
    ImageView mImageViewPreviousPage;
    private List<String> mPaths;
    ArrayList<ZczImageCompareFragment> mFragments = new ArrayList<>();

    /**
     * Size reported by the last page saved in SaveTask, passed to the video screen as "point".
     */
    private Point realPoint = new Point();

    /**
     * Stays -1 when the extra is absent; onBundle then sets no paths and init keeps the default
     * picture title.
     */
    private int from = -1;

    /**
     * Static handle to the running editor, set in init and cleared in onDestroy only if it still
     * points at this instance, so an older editor's destroy does not clear a newer one.
     */
    public static ImageEditorActivity INSTANCE;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_editor;
    }

    @Override
    protected void onBundle(Bundle bundle) {
        super.onBundle(bundle);
        from = bundle.getInt("from", -1);
        // Both MAIN modes take the paths from the Matisse selection in the launching intent; both
        // ALBUM modes take the "paths" string list.
        if (from == IMAGE_EDITOR_PUZZLE_FROM_MAIN || from == IMAGE_EDITOR_VIDEO_FROM_MAIN) {
            mPaths = Matisse.obtainPathResult(getIntent());
        } else if (from == IMAGE_EDITOR_PUZZLE_FROM_ALBUM || from == IMAGE_EDITOR_VIDEO_FROM_ALBUM) {
            mPaths = bundle.getStringArrayList("paths");
        }
        KLog.e("======mPaths:" + mPaths);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event opens the dialog and is consumed; repeated events from a held
        // key go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finishActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Routed to the same confirmation instead of closing directly.
        finishActivity();
    }

    @Override
    protected void onDestroy() {
        if (INSTANCE == this) {
            INSTANCE = null;
        }
        super.onDestroy();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        INSTANCE = this;
        // The picture title is the default, so any other mode value keeps it; only the two VIDEO
        // modes switch to the video title.
        String title = "图片调整";
        if (from == IMAGE_EDITOR_PUZZLE_FROM_MAIN || from == IMAGE_EDITOR_PUZZLE_FROM_ALBUM) {
            title = "图片调整";
        } else if (from == IMAGE_EDITOR_VIDEO_FROM_MAIN || from == IMAGE_EDITOR_VIDEO_FROM_ALBUM) {
            title = "视频调整";
        }

        // Views are looked up before setViewPager uses mViewPager.
        initView();
        initToolbar(title, new BaseLibActivity.OnNavigationListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        setViewPager();

        // The slide-back gesture also ends in the confirmation dialog rather than closing the
        // screen.
        SlideBack.register(ImageEditorActivity.this, new SlideBackCallBack() {
            @Override
            public void onSlideBack() {
                finishActivity();
            }
        });
    }

    private void initView() {

        mViewPager = findViewById(R.id.viewPager111222);
        mButtonNext = findViewById(R.id.button_next_step);
        mImageViewNextPage = findViewById(R.id.imageView_next_page);
        mImageViewPreviousPage = findViewById(R.id.imageView_previous_page);

        findViewById(R.id.button_next_step).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading message stays up until SaveTask's onPostExecute dismisses it.
                showLoading("正在处理图片...");
                new SaveTask().execute();
            }
        });
        findViewById(R.id.imageView_next_page).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ViewPager clamps the index, so next on the last page and previous on the first
                // leave the page unchanged.
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
            }
        });
        findViewById(R.id.imageView_previous_page).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1, true);
            }
        });
    }

    private void finishActivity() {
        showFinishDialog("是否放弃当前操作？");
    }

    private void showFinishDialog(String msg) {
        new ToastDialog(ImageEditorActivity.this).builder()
                .setMessage(msg)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the positive button closes the editor; the negative one has an
                        // empty handler.
                        finish();
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    private int getHeight() {
        // Reserves 68 dp on devices isAllScreenDevice accepts and 96 dp otherwise, plus 20 dp (for
        // example 96 + 20 = 116 dp), converted to pixels. The status bar height is always added,
        // and the navigation bar height only when the second flag from isSystemUiVisible is set.
        int height = (isAllScreenDevice()) ? 68 : 96;
        height += 20;
        int heightTool = UnitUtils.dip2px(ImageEditorActivity.this, height);
        KLog.e("=======48=====" + getStatusBarHeight() + "," + "nav=" + getNavigationBarHeight() + "tools," + heightTool);
        boolean[] has = isSystemUiVisible(getWindow());
        heightTool = heightTool + getStatusBarHeight();
        if (has[1]) {
            heightTool += getNavigationBarHeight();
        }

        KLog.e("=======8=====" + has[0] + ",," + has[1]);
        return heightTool;
    }

    public int getNavigationBarHeight() {
        Resources resources = getResources();
        // Looks up the platform's navigation_bar_height dimension by name.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    //获取状态栏高度
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getApplicationContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        // An id of 0 means the platform has no such dimension, and the height stays 0.
        if (resourceId > 0) {
            result = getApplicationContext().getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private void setViewPager() {
        Display screenSize = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        screenSize.getSize(point);
        // Each page gets the display size with the height shrunk by getHeight; for example, a
        // 2000-pixel display with 400 pixels reserved leaves 1600.
        point.y = point.y - getHeight();

        // There is one page per pair, so the limit equals the page count: 6 paths give 3 pages and
        // a limit of 3, which keeps every page alive beside the current one.
        mViewPager.setOffscreenPageLimit(mPaths.size() / 2);
        // Expects an even number of paths: items 0 and 1 form page 0, items 2 and 3 page 1, and so
        // on.
        for (int i = 0; i < mPaths.size(); i += 2) {
            String[] paths = new String[2];
            paths[0] = mPaths.get(i);
            paths[1] = mPaths.get(i + 1);
            mFragments.add(ZczImageCompareFragment.create(paths, point, from));
        }

        MyFragmentPagerAdapter myFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), mFragments);

        mViewPager.setAdapter(myFragmentPagerAdapter);
    }

    /**
     * Serves the prebuilt fragment list by index and creates no fragments itself.
     */
    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        private List<ZczImageCompareFragment> fragments;

        public MyFragmentPagerAdapter(FragmentManager fragmentManager, List<ZczImageCompareFragment> fragments) {
            super(fragmentManager);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    private class SaveTask extends AsyncTask<Void, Integer, ArrayList<String>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<String> doInBackground(Void... params) {
            // Video modes add one path per page and puzzle modes two, so 3 pages yield 3 or 6
            // paths.
            ArrayList<String> filePaths = new ArrayList<>();

            if (from == IMAGE_EDITOR_VIDEO_FROM_MAIN || from == IMAGE_EDITOR_VIDEO_FROM_ALBUM) {
                // Deletes temp0.jpg to temp6.jpg in the temp folder before saving, so files left
                // by an earlier run are removed; only indexes 0 to 6 are cleared.
                for (int i = 0; i < 7; i++) {
                    String filePath = FileUtils.getTempPath(ImageEditorActivity.this) + "temp" + i + ".jpg";
                    if (FileUtils.judeFileExists(filePath)) {
                        FileUtils.deleteFile(filePath);
                    }
                }
                for (int i = 0; i < mFragments.size(); i++) {
                    // Each page saves under the "temp" prefix with its own index.
                    String afterPath = mFragments.get(i).savePhotoVideo("temp", i);

                    // Overwritten on each pass, so the point sent on is the last page's.
                    realPoint = mFragments.get(i).getRealPoint();

                    filePaths.add(afterPath);
                }
            } else {
                // Puzzle modes clear both temp{i}_1.jpg and temp{i}_2.jpg for indexes 0 to 6.
                for (int i = 0; i < 7; i++) {
                    String filePath = FileUtils.getTempPath(ImageEditorActivity.this) + "temp" + i + "_1.jpg";
                    if (FileUtils.judeFileExists(filePath)) {
                        FileUtils.deleteFile(filePath);
                    }
                    String filePath2 = FileUtils.getTempPath(ImageEditorActivity.this) + "temp" + i + "_2.jpg";
                    if (FileUtils.judeFileExists(filePath2)) {
                        FileUtils.deleteFile(filePath2);
                    }
                }

                for (int i = 0; i < mFragments.size(); i++) {
                    String[] afterPaths = mFragments.get(i).savePhotoImage("temp", i);

                    realPoint = mFragments.get(i).getRealPoint();

                    // Both images of a page are added in order, so each page's pair stays adjacent
                    // in the result.
                    filePaths.add(afterPaths[0]);
                    filePaths.add(afterPaths[1]);
                }
            }
            return filePaths;
        }

        @Override
        protected void onPostExecute(ArrayList<String> paths) {
            super.onPostExecute(paths);
            // Runs on the main thread after saving, so the loading dialog can be closed and the
            // next screen started here.
            dismissLoading();
            Bundle bundle = new Bundle();
            // Video modes also send realPoint as the "point" parcelable; puzzle modes send only
            // the paths. This screen stays open, so INSTANCE still points at it.
            if (IMAGE_EDITOR_VIDEO_FROM_MAIN == from || IMAGE_EDITOR_VIDEO_FROM_ALBUM == from) {
                //视频相关
                bundle.putStringArrayList("paths", paths);
                bundle.putParcelable("point", realPoint);

                startActivity(bundle, VideoCreateActivity.class);
            } else {
                bundle.putStringArrayList("paths", paths);
                startActivity(bundle, StitchPhotoActivity.class);
            }
        }

    }
}
