/*
 * Shows the signed-in user's head models as a list under an image banner, and opens one model in a
 * viewer or two side by side in compare mode. A tap or the compare button fills mDownloads with
 * one ModelDownload per chosen row and marks those whose unpacked folder already exists under
 * mPath. If all are present the viewer starts at once; otherwise the missing zips are fetched with
 * Aria, whose callbacks count progress, mark entries done and hand each zip to ZipAsyncTask to
 * check and unpack. ZipAsyncTask starts the viewer once every entry is done or present, passing
 * folder names and isDefault flags. The Aria registration made in getLayoutId is undone in
 * onDestroy.
 */
package com.galvito.postoperative.ui.mod3d;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.kin.banner.Banner;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.task.DownloadTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemChildLongClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.selrenix.library.dialog.MenusDialog;
import com.selrenix.library.dialog.ToastDialog;
import com.selrenix.library.dialog.ToastInputDialog;
import com.selrenix.library.http.CallBack;
import com.selrenix.library.http.Http;
import com.selrenix.library.http.JsonUtil;
import com.selrenix.library.mod.EmptyBean;
import com.selrenix.library.utils.KLog;
import com.selrenix.library.utils.UnitUtils;
import com.selrenix.library.utils.ZipUtils;
import com.galvito.postoperative.R;
import com.galvito.postoperative.activity.AgentActivity;
import com.galvito.postoperative.api.Api;
import com.galvito.postoperative.app.AppApplication;
import com.galvito.postoperative.app.BaseActivity;
import com.galvito.postoperative.dto.BannerModel;
import com.galvito.postoperative.dto.ModelDownload;
import com.galvito.postoperative.model.FileInfo;
import com.galvito.postoperative.model.LoginModel;
import com.galvito.postoperative.utils.Commons;
import com.galvito.postoperative.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ModelFileActivity extends BaseActivity {

    ImageView mImageViewNoData;
    TextView mTextViewNoData;
    RecyclerView mRecyclerView;
    Button mButtonCompare;
    RelativeLayout mRelativeLayoutNoData;
    private FileAdapter mAdapter;

    /**
     * isDefault flags of the chosen rows, kept in the same order as mDownloads so index k of both
     * lists refers to the same model.
     */
    private ArrayList<String> isDefaults = new ArrayList<>();
    /**
     * Rows returned by the server; selectId indexes and the positions handed to delete, forward
     * and onItemClick all refer to this list.
     */
    private List<FileInfo.File> mData = new ArrayList<>();
    /**
     * Banner entries in display order; a clicked banner position indexes this list.
     */
    private List<BannerModel.BannerView> mDataBanner = new ArrayList<>();
    private Banner mBanner;
    private String mPath;
    private ToastInputDialog mInputDialog;
    /**
     * Last Aria task state seen by any callback; it stays 100 until the first callback and is only
     * logged.
     */
    private int state = 100;
    /**
     * Time of the last banner click that opened a page, used by the 500 ms guard.
     */
    private long lastTime = 0;
    private MenusDialog menuDialog;
    private boolean isCompare = false;
    /**
     * One selection flag per row in mData; it stays null until the list loads and is reallocated
     * on each successful load.
     */
    private boolean[] selectId;
    /**
     * Models needed by the current open or compare request; the download callbacks and
     * ZipAsyncTask all read and update it.
     */
    private ArrayList<ModelDownload> mDownloads = new ArrayList<>();
    private MenuItem menuItem;
    /**
     * notExistCount is how many entries must be downloaded; downLoadCount is the 1-based number of
     * the download in progress and rises once per finished or failed task. For example, two
     * missing files give notExistCount 2, and after the first completes downLoadCount is 2.
     */
    int notExistCount = 0;
    int downLoadCount = 1;
    private String shareId;

    @Override
    protected int getLayoutId() {
        // Registers this activity with Aria so the onTask callbacks below receive events;
        // onDestroy unregisters it.
        Aria.download(this).register();
        return R.layout.activity_model_file;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initToolbar("头模列表");
        // File names are appended straight to this path, so isInsideFolder accepts them only when
        // it ends in a separator.
        mPath = FileUtils.getModelPath(this);
        initView();
        setMenuItemClick();
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDownloads != null && mDownloads.size() > 0)
            pause(mDownloads.get(0).getUrl());
        Aria.download(this).unRegister();
    }

    private void initView() {
        mRelativeLayoutNoData = findViewById(R.id.relativeLayout_no_data);
        mImageViewNoData = findViewById(R.id.imageView_no_data);
        mTextViewNoData = findViewById(R.id.textView_no_data);
        mRecyclerView = findViewById(R.id.recyclerView);
        mButtonCompare = findViewById(R.id.button_compare);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // selectId is still null here; the adapter receives the live array through setSelectId
        // once a row is selected.
        mAdapter = new FileAdapter(this, mData, selectId);
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                onItemClick(position);
            }
        });
        mAdapter.setOnItemChildLongClickListener(new OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                onLongClick(position);
                return true;
            }
        });
        // The banner is added as a header above the rows.
        mAdapter.addHeaderView(bannerView());
        mRecyclerView.setAdapter(mAdapter);


        findViewById(R.id.button_compare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collects the indexes of the selected rows. onItemClick caps the selection at
                // two, so this holds at most two entries.
                ArrayList<Integer> list = new ArrayList<>();
                for (int i = 0; i < selectId.length; i++) {
                    if (selectId[i]) {
                        list.add(i);
                    }
                }
                // With fewer than two selected, nothing is built and a prompt is shown.
                if (list.size() < 2) {
                    showToast("请选择两条数据");
                } else {
                    mDownloads.clear();
                    // Rebuilt alongside mDownloads so both lists stay in the same row order.
                    isDefaults = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        String fileName = mData.get(list.get(i)).getFileName();
                        // A model counts as present when its unpacked folder exists: the file name
                        // without its extension under mPath. For example, "a.zip" is present when
                        // mPath + "a" exists. The zip itself is not checked.
                        boolean isExist = FileUtils.judeFileExists(mPath + FileUtils.getFileNameNoEx(fileName));
                        // The download URL is built from the row's accountNo and uploadTimeStr,
                        // inserted as they are without encoding.
                        String url = String.format(Http.baseUrl2 + "ypjh/share/download?accountNo=%s&uploadTimeStr=%s",
                                mData.get(list.get(i)).getAccountNo(), mData.get(list.get(i)).getUploadTimeStr());
                        isDefaults.add(mData.get(list.get(i)).getIsDefault());
                        mDownloads.add(setDownloadData(fileName, url, false, isExist));
                    }
                    // The viewer opens now only when both models are present. Otherwise download
                    // fetches just the missing ones, and ZipAsyncTask opens the viewer later.
                    int count = 0;
                    for (int i = 0; i < mDownloads.size(); i++) {
                        if (mDownloads.get(i).getExist()) {
                            count++;
                        }
                    }
                    if (count == mDownloads.size()) {
                        startModelActivity(mDownloads);
                    } else {
                        download(mDownloads);
                    }
                }
            }
        });
    }

    private void isNotData(boolean noData) {
        // Shows either the list or the empty-state layout, never both.
        mRecyclerView.setVisibility(noData ? View.GONE : View.VISIBLE);
        mRelativeLayoutNoData.setVisibility(noData ? View.VISIBLE : View.GONE);
    }

    private View bannerView() {
        View view = getLayoutInflater().inflate(R.layout.layout_header_banner, mRecyclerView, false);
        mBanner = view.findViewById(R.id.banner);
        mBanner.setAutoPlayInterval(5000);
        mBanner.setAspectRatio(2);
        mBanner.setAdapter(new Banner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(Banner banner, ImageView itemView, String model, int position) {
                RequestOptions requestOptions = new RequestOptions()
                        .optionalCenterInside()
                        .error(R.mipmap.surgery_place)
                        .placeholder(R.mipmap.surgery_place)
                        .dontAnimate();
                // The image is loaded with the application context, so the request is not tied to
                // this activity's lifecycle.
                Glide.with(AppApplication.app).load(model).apply(requestOptions).into(itemView);
            }
        });
        // getBanner only enqueues a request; images appear when its callback calls setData.
        getBanner();
        mBanner.setDelegate(new Banner.Delegate<ImageView, String>() {
            @Override
            public void onBannerItemClick(Banner banner, ImageView itemView, String model, int position) {
                String title = mDataBanner.get(position).getTitle();
                String url = mDataBanner.get(position).getUrl();
                // A banner without a link does nothing when clicked.
                if (TextUtils.isEmpty(url)) return;
                long nowTime = System.currentTimeMillis();
                // A click within 500 ms of the last opened page is ignored, and lastTime moves
                // only when a page actually opens. For example, clicks at 1000 and 1300 ms open
                // one page, and a click at 1600 ms opens another.
                if (nowTime - lastTime > 500) {
                    Bundle args = new Bundle();
                    args.putString("url", url);
                    args.putString("title", title);
                    startActivity(args, AgentActivity.class);
                    lastTime = nowTime;
                }
            }
        });
        return view;
    }

    private void setMenuItemClick() {
        getToolbar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Bundle bundle = new Bundle();
                if (item.getItemId() == R.id.action_icon) {
                    menuItem = item;
                    // Leaving compare mode clears every selection and hides the compare button.
                    // Entering it shows the button and raises the bottom padding from 10 dp to 60
                    // dp.
                    if (isCompare) {
                        for (int i = 0; i < selectId.length; i++) {
                            selectId[i] = false;
                        }
                        menuItem.setIcon(R.mipmap.menu_icon_message);
                        isCompare = false;
                        mAdapter.setSelection(false);
                        mRecyclerView.setPadding(0, UnitUtils.dip2px(ModelFileActivity.this, 10), 0, UnitUtils.dip2px(ModelFileActivity.this, 10));
                        mButtonCompare.setVisibility(View.INVISIBLE);
                    } else {
                        menuItem.setIcon(R.mipmap.menu_icon_message_icon);
                        isCompare = true;
                        mAdapter.setSelection(true);
                        mRecyclerView.setPadding(0, UnitUtils.dip2px(ModelFileActivity.this, 10), 0, UnitUtils.dip2px(ModelFileActivity.this, 60));
                        mButtonCompare.setVisibility(View.VISIBLE);
                    }
                }
                // Returning false leaves the click unconsumed.
                return false;
            }
        });
    }

    private void getData() {
        LoginModel.UserInfo userInfo = Commons.getUserInfo();
        // Without a stored user or phone number, no request is sent and the list stays as it is.
        if (userInfo == null || userInfo.getPhone() == null) {

        } else {
            Api.EX_PRO_API
                    .getFileInfo(userInfo.getPhone(), "android")
                    .enqueue(new Callback<FileInfo>() {
                        @Override
                        public void onResponse(Call<FileInfo> call, Response<FileInfo> response) {
                            FileInfo fileInfo = response.body();
                            // A null body, which Retrofit gives for a non-2xx response, shows a
                            // connection error and leaves the list unchanged.
                            if (fileInfo == null) {
                                showToast("服务器连接失败");
                                return;
                            }
                            // Any statusCode other than "200" leaves the list unchanged with no
                            // message.
                            if (fileInfo.getStatusCode().equals("200")) {
                                if (fileInfo.getData() == null || fileInfo.getData().size() == 0) {
                                    isNotData(true);
                                    return;
                                }
                                mData.clear();
                                mData.addAll(fileInfo.getData());
                                // Reallocating drops any earlier selection and sizes the flags to
                                // the new rows.
                                selectId = new boolean[mData == null ? 0 : mData.size()];
                                isNotData(false);
                                mAdapter.setList(mData);
                            }
                        }

                        @Override
                        public void onFailure(Call<FileInfo> call, Throwable t) {
                            isNotData(true);
                        }
                    });
        }
    }

    private void getBanner() {
        Api.USER_API
                .getBanners("3d_banner")
                .enqueue(new Callback<BannerModel>() {
                    @Override
                    public void onResponse(Call<BannerModel> call, Response<BannerModel> response) {
                        try {
                            // A null body, a parse error or a missing field ends in the catch
                            // below, which only logs; a non-200 code simply skips the update.
                            BannerModel dto = JsonUtil.fromObject(response.body(), BannerModel.class);
                            if (dto.getStatusCode().equals("200")) {
                                List<String> imgs = new ArrayList<>();
                                List<String> tips = new ArrayList<>();
                                for (BannerModel.BannerView view : dto.getBannerViews()) {
                                    imgs.add(view.getImageUrl());
                                    // Each image gets an empty caption so the image and caption
                                    // lists have the same length.
                                    tips.add("");
                                    mDataBanner.add(view);
                                }
                                // Auto-play is turned off when there are fewer than two banners.
                                if (mDataBanner.size() < 2) {
                                    mBanner.setAutoPlayAble(false);
                                } else {
                                    mBanner.setAutoPlayAble(true);
                                }
                                mBanner.setData(imgs, tips);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<BannerModel> call, Throwable t) {
                    }
                });
    }

    private void delete(int i) {
        showLoading();
        Api.EX_PRO_API
                .deleteFile(mData.get(i).getAccountNo(), mData.get(i).getUploadTimeStr())
                .enqueue(new CallBack<EmptyBean>() {
                    @Override
                    public void success(EmptyBean emptyBean) {
                        dismissLoading();
                        showToast("已删除");
                        // The local unpacked folder is deleted only if it resolves inside mPath.
                        String folder = FileUtils.getFileNameNoEx(mData.get(i).getFileName());
                        if (isInsideFolder(mPath, folder)) {
                            FileUtils.delete(mPath + folder);
                        }
                        // The row is removed locally only after the server confirms. The empty
                        // view then shows if no rows remain.
                        mData.remove(i);
                        if (mData.size() == 0) {
                            isNotData(true);
                        } else {
                            isNotData(false);
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void fail(String error, String msg) {
                        dismissLoading();
                        showToast(msg);
                    }
                });
    }

    private void forward(String phone, int i) {
        // An empty number stops here, before any request is sent.
        if (phone.isEmpty()) {
            showToast("请输入手机号");
            return;
        }
        Api.EX_PRO_API
                .forward(mData.get(i).getAccountNo(), mData.get(i).getUploadTimeStr(), phone)
                .enqueue(new CallBack<EmptyBean>() {
                    @Override
                    public void success(EmptyBean emptyBean) {
                        dismissLoading();
                        showToast("转发成功");
                    }

                    @Override
                    public void fail(String error, String msg) {
                        dismissLoading();
                        showToast(msg);
                    }
                });
    }

    protected void download(ArrayList<ModelDownload> list) {
        for (int i = 0; i < list.size(); i++) {
            // If any missing entry's name would resolve outside mPath, the whole batch is
            // cancelled before any download starts.
            if (!list.get(i).getExist() && !isInsideFolder(mPath, list.get(i).getFileName())) {
                showToast("文件名无效");
                return;
            }
        }
        // The counters are reset for this batch: one per missing entry, starting at download 1.
        this.notExistCount = 0;
        this.downLoadCount = 1;
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).getExist()) {
                this.notExistCount++;
            }
        }
        // Each missing file is saved as mPath plus its full name, extension included. Entries that
        // are already present are skipped.
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).getExist()) {
                Aria.download(this)
                        .load(list.get(i).getUrl())     //读取下载地址
                        .setFilePath(mPath + list.get(i).getFileName()) //设置文件保存的完整路径
                        .create();   //启动下载
            }
        }
    }

    protected void pause(String url) {
        if (url == null || url.isEmpty()) return;
    }

    //region 下载任务状态监听回调
    public void onTaskCancel(DownloadTask task) {
        // Cancel and stop close the progress dialog but leave the counters and mDownloads as they
        // are.
        state = task.getState();
        KLog.e(state + "取消下载" + task.getTaskName());
        notifyChange(task);
        dismissLoading();
    }

    /**
     * The dialog closes on the last expected download. The check runs before the counter rises, so
     * with two downloads it passes on the second completion (2 == 2).
     */
    public void onTaskComplete(DownloadTask task) {
        KLog.e(state + "下载完成" + task.getTaskName());
        notifyChange(task);
        if (this.notExistCount == downLoadCount) {
            dismissLoading();
        }
        // The task is matched to its entry by comparing the task key with each entry's URL. A
        // match marks the entry done and moves the counter to the next download.
        for (int i = 0; i < mDownloads.size(); i++) {
            if (task.getKey().equals(mDownloads.get(i).getUrl())) {
                mDownloads.get(i).setState(true);
                downLoadCount++;
            }
        }
        // Each completed zip is checked and unpacked in the background, using the task name as the
        // zip's file name under mPath.
        new ZipAsyncTask().execute(mPath, task.getTaskName());
    }

    public void onTaskRunning(DownloadTask task) {
        // Shows which download is running, out of how many, with its percent. For example,
        // "第1条，共2条" followed by 40% on the next line.
        setDialogMessage("正在下载数据...", "第" + downLoadCount + "条，共" + notExistCount + "条\n" + task.getPercent() + "%");
        notifyChange(task);
    }

    public void onTaskStart(DownloadTask task) {
        // Opens the loading dialog whose message onTaskRunning keeps updating.
        showLoading("正在准备下载...");
        KLog.e(task.getConvertFileSize());
        KLog.e(state + "下载开始" + task.getTaskName());
        notifyChange(task);
    }

    public void onTaskFail(DownloadTask task) {
        KLog.e(state + "下载失败" + task.getTaskName());
        notifyChange(task);
        // A failure advances the counter and an unzip is attempted, but the entry is not marked
        // done, so the viewer does not open for this batch.
        if (this.notExistCount == downLoadCount) {
            dismissLoading();
        }
        for (int i = 0; i < mDownloads.size(); i++) {
            if (task.getKey().equals(mDownloads.get(i).getUrl())) {
                mDownloads.get(i).setState(false);
                downLoadCount++;
            }
        }
        new ZipAsyncTask().execute(mPath, task.getTaskName());
    }

    public void onTaskResume(DownloadTask task) {
        KLog.e("重新下载" + task.getTaskName());
        notifyChange(task);
    }

    public void onTaskStop(DownloadTask task) {
        KLog.e(state + "停止下载" + task.getTaskName());
        notifyChange(task);
        dismissLoading();
    }

    public void onTaskPre(DownloadTask task) {
        // Before a download begins, an existing file with the same name inside mPath is deleted
        // first.
        if (isInsideFolder(mPath, task.getTaskName()) && FileUtils.judeFileExists(mPath + task.getTaskName())) {
            FileUtils.delete(mPath + task.getTaskName());
        }
        KLog.e(state + "初始化" + task.getTaskName());
        notifyChange(task);
    }
    //endregion

    //region 辅助方法
    private class ZipAsyncTask extends AsyncTask<String, Integer, Boolean> {
        @Override
        protected void onPreExecute() {
            // Returning early skips only the base call; the background work still runs.
            if (isFinishing())
                return;
            super.onPreExecute();
        }

        @Override
        protected void onCancelled() {
            dismissLoading();
            super.onCancelled();
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            ArrayList<String> fileNames = new ArrayList<>();
            try {
                // The zip path is strings[0] + strings[1], the model directory followed by the
                // file name. A name that resolves outside the directory makes the task return
                // false.
                if (!isInsideFolder(strings[0], strings[1])) {
                    throw new IOException("Invalid file name: " + strings[1]);
                }
                // Every entry is checked before extraction starts, so a zip with even one entry
                // outside the directory is not unpacked at all.
                checkZipEntries(strings[0] + strings[1], strings[0]);
                ZipUtils.UnZipFolder(strings[0] + strings[1], strings[0]);
                fileNames.add(strings[1]);
                publishProgress();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            if (!aBoolean) {
                showToast("解压出错了");
            } else {
                // Counts the entries that are already present or have finished downloading. Only
                // when all are counted are the Aria tasks removed and the viewer opened. For
                // example, a compare with one present and one just-finished model gives m = 2 of
                // 2.
                int m = 0;
                ArrayList<ModelDownload> exist = new ArrayList<>();
                for (int i = 0; i < mDownloads.size(); i++) {
                    if (mDownloads.get(i).getState() || mDownloads.get(i).getExist()) {
                        m++;
                        exist.add(mDownloads.get(i));
                    }
                }
                if (m == mDownloads.size()) {
                    Aria.download(mDownloads.get(0).getUrl()).removeAllTask(true);
                    startModelActivity(exist);
                }
                KLog.e("解压完成");
            }
        }
    }

    /**
     * 启动跳转
     *
     * @param mDownloads
     */
    private void startModelActivity(ArrayList<ModelDownload> mDownloads) {
        // The parameter shadows the field, so the list passed in is used. Folder names drop the
        // extension to match the unpacked folders, and isDefaults must follow the same order.
        Intent intent;
        ArrayList<String> folderName = new ArrayList<>();
        for (ModelDownload d : mDownloads) {
            String fileName = FileUtils.getFileNameNoEx(d.getFileName());
            folderName.add(fileName);
        }
        // Compare mode opens the side-by-side viewer; otherwise the single-model viewer opens.
        if (isCompare) {
            intent = new Intent(this, ModelCompareActivity.class);
        } else {
            intent = new Intent(this, ModelActivity.class);
        }
        intent.putExtra("path", mPath);
        intent.putStringArrayListExtra("isDefault", isDefaults);
        intent.putStringArrayListExtra("folderName", folderName);
        startActivity(intent);
    }

    private void notifyChange(DownloadTask task) {
        // Only records the latest task state; the shown code does nothing else with it.
        state = task.getState();
    }

    private static boolean isInsideFolder(String base, String name) {
        // Resolves base and base + name to canonical paths, following ".." and symbolic links, and
        // accepts only a target strictly below base. For example, base "/m/" with "a.zip" gives
        // "/m/a.zip" and is accepted, while "../x" gives "/x" and is rejected. A null name, an
        // empty name or an IO error also rejects.
        if (name == null) return false;
        try {
            String basePath = new File(base == null ? "" : base).getCanonicalPath();
            String target = new File((base == null ? "" : base) + name).getCanonicalPath();
            return target.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private static void checkZipEntries(String zipPath, String destDir) throws IOException {
        // Unlike isInsideFolder, a target equal to the directory itself is allowed, which covers
        // entries such as "./". Any other entry resolving outside destDir throws, and
        // try-with-resources closes the zip in either case.
        String basePath = new File(destDir).getCanonicalPath();
        try (ZipFile zip = new ZipFile(zipPath)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                String target = new File(destDir, name).getCanonicalPath();
                if (!target.equals(basePath) && !target.startsWith(basePath + File.separator)) {
                    throw new IOException("Zip entry outside target folder: " + name);
                }
            }
        }
    }
    //endregion

    //region 列表点击事件
    public void onLongClick(int position) {
        // One dialog is reused, but its item listener is replaced on every long press so it acts
        // on the current position.
        if (menuDialog == null) {
            menuDialog = new MenusDialog(this, true);
        }
        List<String> menus = new ArrayList<>();
        menus.add("转发");
        menus.add("删除");
        menuDialog.setData(menus);
        menuDialog.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int p) {
                menuDialog.dismiss();
                // Rows whose isDefault is "1" cannot be forwarded or deleted. Menu option 0 is
                // forward and option 1 is delete.
                if (mData.get(position).getIsDefault().equals("1")) {
                    if (p == 0) {
                        showToast("默认案例，无法转发");
                    } else {
                        showToast("默认案例，无法删除");
                    }
                } else {
                    if (p == 0) {
                        //转发
                        showInputDialog(position);
                    } else {
                        //删除
                        showDeleteDialog(position);
                    }
                }
            }
        });
        menuDialog.show();
    }

    /**
     * 删除提示框
     *
     * @param i
     */
    private void showDeleteDialog(int i) {
        new ToastDialog(ModelFileActivity.this)
                .builder()
                .setTitle("删除头模")
                .setMessage("注意！头模一旦删除，将不再支持下载，您确定删除该头模吗？")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The server delete runs only after the user confirms.
                        delete(i);
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                }).show();
    }

    /**
     * 获取手机号输入对话框
     *
     * @param i
     */
    private void showInputDialog(int i) {
        // A new dialog is built on every call, and the field keeps it so the button handler can
        // read its input.
        mInputDialog = new ToastInputDialog(ModelFileActivity.this)
                .builder()
                .setTitle("发送头模")
                .setMessage("请输入接收用户的手机号码")
                .setInput("请输入对方的手机号码", "")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LoginModel.UserInfo userInfo = Commons.getUserInfo();
                        String phone = mInputDialog.getEditText().getText().toString();
                        // getText().toString() does not return null, so this stops only when the
                        // user record or its phone is missing. An empty entry is caught later in
                        // forward.
                        if (phone == null || userInfo == null || userInfo.getPhone() == null) {
                            showToast("手机号码为空");
                            return;
                        }
                        // A model cannot be sent to the user's own number.
                        if (phone.equals(userInfo.getPhone())) {
                            showToast("档案不能发送给本人");
                            return;
                        }
                        forward(phone, i);
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
        if (mInputDialog != null && !mInputDialog.isShowing()) {
            mInputDialog.show();
        }
    }

    public void onItemClick(int i) {
        if (isCompare) {
            // Selecting a new row is refused when two are already chosen; tapping a selected row
            // deselects it.
            if (!selectId[i]) {
                int n = 0;
                for (int j = 0; j < selectId.length; j++) {
                    if (selectId[j]) {
                        n++;
                    }
                }
                if (n >= 2) {
                    showToast("一次最多只能选两个头模，请取消其他再选择");
                    return;
                }
                selectId[i] = true;
            } else {
                selectId[i] = false;
            }
            mAdapter.setSelectId(selectId);
        } else {
            // Single-model path: both lists are reset to this one row. The viewer opens directly
            // if the row's folder exists; otherwise the row is downloaded first.
            mDownloads.clear();
            isDefaults.clear();
            String fileName = mData.get(i).getFileName();
            boolean isExist = FileUtils.judeFileExists(mPath + FileUtils.getFileNameNoEx(fileName));
            isDefaults.add(mData.get(i).getIsDefault());
            String url = String.format(Http.baseUrl2 + "ypjh/share/download?accountNo=%s&uploadTimeStr=%s", mData.get(i).getAccountNo(), mData.get(i).getUploadTimeStr());
            mDownloads.add(setDownloadData(fileName, url, false, isExist));
            if (!isExist) {
                download(mDownloads);
            } else {
                startModelActivity(mDownloads);
            }
        }
    }

    /**
     * state starts false and is set true once the download finishes. isExist marks models
     * that need no download.
     */
    private ModelDownload setDownloadData(String fileName, String url, boolean state, boolean isExist) {
        // Only fills a plain holder and does no I/O.
        ModelDownload download = new ModelDownload();
        download.setFileName(fileName);
        download.setUrl(url);
        download.setState(state);
        download.setExist(isExist);
        return download;
    }
    //endregion
}
