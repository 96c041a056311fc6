/*
 * Lists the user's shared archive messages ten at a time and lets each one be downloaded,
 * forwarded or deleted through the beauty API. Pull-to-refresh and load-more both go through
 * setListData and getData, which either replace or extend mData. A download runs as a chain of
 * callbacks: downloadData fetches the archive description, showDownloadDialog checks for a local
 * copy, and getDownloadData builds mBeautyTemp. DownloadTask then queues every zip, and the shared
 * listener counts finished tasks until downloadFinish starts ZipAsyncTask. ZipAsyncTask unpacks
 * the files, downloadImg saves the head icon, and SaveTask converts the result into local customer
 * data. The counters, isFinish, mCustomer and mCustomerId are shared state that these steps read
 * and write in that order.
 */
package com.galvito.postoperative.ui.message;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemChildLongClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.selrenix.library.dialog.MenusDialog;
import com.selrenix.library.dialog.ToastDialog;
import com.selrenix.library.dialog.ToastInputDialog;
import com.selrenix.library.refresh.PullToRefreshRecyclerView;
import com.selrenix.library.refresh.callback.PullToRefreshListener;
import com.selrenix.library.utils.KLog;
import com.selrenix.library.utils.ZipUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;
import com.galvito.postoperative.R;
import com.galvito.postoperative.api.Api;
import com.galvito.postoperative.app.AppApplication;
import com.galvito.postoperative.app.BaseActivity;
import com.galvito.postoperative.model.BeautyDownload;
import com.galvito.postoperative.model.BeautyEmpty;
import com.galvito.postoperative.model.BeautyList;
import com.galvito.postoperative.model.BeautyTemp;
import com.galvito.postoperative.model.Customer;
import com.galvito.postoperative.model.LoginModel;
import com.galvito.postoperative.save.BeautyUtils;
import com.galvito.postoperative.sql.SQLManager;
import com.galvito.postoperative.utils.Commons;
import com.galvito.postoperative.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adapter child clicks start a download, child long presses open the forward/delete menu, and the
 * PullToRefreshListener callbacks drive paging.
 */
public class BeautyMessageActivity extends BaseActivity implements
        OnItemChildLongClickListener,
        OnItemChildClickListener,
        PullToRefreshListener {

    /**
     * Number of queued download tasks that have ended, whether completed or errored;
     * downloadFinish compares it with allPicCount.
     */
    int finishCount;
    /**
     * Shown as the numerator of the progress text; an errored task adds to it only when the
     * downloader reused an old file.
     */
    int successCount;
    /**
     * Total tasks queued in the current batch; it stays 0 until DownloadTask.onPostExecute adds
     * the count, which keeps downloadFinish from firing before the size is known.
     */
    int allPicCount;
    /**
     * Incremented for every reused file, whether the task completed or errored, and read nowhere
     * else in this class.
     */
    int oldFileCount;
    PullToRefreshRecyclerView mRecyclerView;
    private final int PAGE_SIZE = 10;
    private BeautyMessageAdapter mAdapter;
    private LinearLayoutManager layoutManager;
    List<BeautyList.Record> mData = new ArrayList<>();

    /**
     * True while no download batch is running; showDownloadDialog resets the counters only when it
     * is true, so confirming again mid-batch adds to the running counts instead of zeroing them.
     */
    private boolean isFinish = true;
    private String mImagePath;
    private String mModelPath;
    /**
     * Pages already loaded, starting at 0; the server is asked for pageNumber + 1.
     */
    private int pageNumber = 0;
    private boolean isLoadMore = false;
    private String shareId;

    RelativeLayout mRelativeLayoutNoData;

    private MenusDialog menuDialog;
    private ToastInputDialog mInputDialog;
    /**
     * Reused for every download: getDownloadData replaces its project list, and the download,
     * unzip and save steps all read it.
     */
    private BeautyTemp mBeautyTemp = new BeautyTemp();

    /**
     * The customer from the last download response, read later by downloadImg and SaveTask.
     */
    private BeautyDownload.Customer mCustomer;
    /**
     * Set by showDownloadDialog to the local _id of a customer that will be overwritten, or -1
     * when none exists; SaveTask passes it to ConvertData.
     */
    private long mCustomerId = 0;

    /**
     * Always reports RESULT_OK with an empty Intent, whatever happened in this screen.
     */
    @Override
    public void finish() {
        setResult(RESULT_OK, new Intent());
        super.finish();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        initToolbar("消息中心");
        mRecyclerView = findViewById(R.id.recyclerView);
        mRelativeLayoutNoData = findViewById(R.id.relativeLayout_no_data);

        mImagePath = FileUtils.getImagePath(this);
        mModelPath = FileUtils.getModelPath(this);

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        mAdapter = new BeautyMessageAdapter(this, mData);
        mAdapter.setOnItemChildClickListener(this);
        mAdapter.setOnItemChildLongClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.displayLastRefreshTime(true);
        mRecyclerView.setPullToRefreshListener(this);
        // The first load is a refresh, so it requests page 1 and replaces any data.
        setListData(false);
    }


    /**
     * Shows either the list or the empty placeholder, never both.
     */
    private void isNotData(boolean isNot) {
        mRecyclerView.setVisibility(isNot ? View.GONE : View.VISIBLE);
        mRelativeLayoutNoData.setVisibility(isNot ? View.VISIBLE : View.GONE);
    }

    public void setListData(boolean isLoadMore) {
        this.isLoadMore = isLoadMore;
        // Only a refresh restarts paging; load more continues from the count of pages already
        // received.
        if (!isLoadMore) pageNumber = 0;
        getData();
    }

    private void getData() {
        // With pageNumber 0 this asks for page 1 of 10 records for the logged-in phone; after a
        // non-empty reply pageNumber becomes 1, so the next load more asks for page 2.
        Api.BEAUTY_API.queryMessageInfoList(pageNumber + 1, PAGE_SIZE, Commons.getUserInfo().getPhone(), 2).enqueue(new Callback<BeautyList>() {
            @Override
            public void onResponse(Call<BeautyList> call, Response<BeautyList> response) {
                BeautyList body = response.body();
                // A missing body leaves the current list untouched and only ends the refresh or
                // load-more spinner.
                if (body == null) {
                    showToast("服务器连接失败");
                    if (isLoadMore) {
                        mRecyclerView.setLoadMoreFail("请求失败");
                    } else {
                        mRecyclerView.setRefreshFail();
                    }
                    return;
                }
                BeautyList.BeautyMessage list = body.getObject();
                if (body.getCode() == 200 && list != null) {
                    List<BeautyList.Record> records = list.getRecords();
                    if (records != null && records.size() != 0) {
                        // The counter advances only when records arrive, so an empty load-more
                        // page leaves it as is and the same page is asked for next time.
                        pageNumber++;
                        if (isLoadMore) {
                            mData.addAll(records);
                            mRecyclerView.setLoadMoreComplete();
                        } else {
                            mData.clear();
                            mData.addAll(records);
                            mRecyclerView.setRefreshComplete();
                        }
                        isNotData(false);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // An empty page means "no more data" while loading more, but on refresh it
                        // empties the list and shows the placeholder.
                        if (isLoadMore) {
                            mRecyclerView.setLoadMoreFail("没有更多数据");
                        } else {
                            mData.clear();
                            mRecyclerView.setRefreshFail();
                            isNotData(true);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    dismissLoading();
                    showToast(body.getMsg());
                    if (isLoadMore) {
                        mRecyclerView.setLoadMoreFail("请求失败");
                    } else {
                        mRecyclerView.setRefreshFail();
                    }
                }
            }

            @Override
            public void onFailure(Call<BeautyList> call, Throwable t) {
                // A network failure during refresh clears the list and shows the placeholder,
                // unlike a null body, which keeps it.
                if (isLoadMore) {
                    mRecyclerView.setLoadMoreFail("请求失败");
                } else {
                    mData.clear();
                    mRecyclerView.setRefreshFail();
                    isNotData(true);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Sends the message with the given id to another phone number; the caller has already rejected
     * the user's own number.
     */
    private void forward(String phone, String id) {
        if (phone.isEmpty()) {
            showToast("请输入手机号");
            return;
        }
        Api.BEAUTY_API.forwardMessage(id, "2", phone)
                .enqueue(new Callback<BeautyEmpty>() {
                    @Override
                    public void onResponse(Call<BeautyEmpty> call, Response<BeautyEmpty> response) {
                        BeautyEmpty body = response.body();
                        if (body != null) {
                            if (body.getCode() == 200) {
                                dismissLoading();
                                showToast("分享成功");
                            } else {
                                dismissLoading();
                                showToast(body.getMsg());
                            }
                        } else if (response.errorBody() != null) {
                            try {
                                showToast(response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            dismissLoading();
                            showToast("请求失败！");
                        }
                    }

                    @Override
                    public void onFailure(Call<BeautyEmpty> call, Throwable t) {
                        dismissLoading();
                        showToast("网络错误");

                    }
                });
    }

    /**
     * A local customer is keyed as "ym" plus the remote archive id, so id 42 is looked up as
     * "ym42"; a hit makes the dialog ask before overwriting.
     */
    private void showDownloadDialog(BeautyDownload download) {
        String dialogText;
        List<Customer> list = SQLManager.searchCustomerById(this, "ym" + download.getObject().getId());
        if (list != null && list.size() > 0) {
            mCustomerId = list.get(0).get_id();
            dialogText = "该档案已存在，确定要覆盖原有数据吗？";
        } else {
            mCustomerId = -1;
            dialogText = "是否将选中的档案下载至档案列表？";
        }
        new ToastDialog(BeautyMessageActivity.this).builder()
                .setTitle("下载档案")
                .setMessage(dialogText)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Counters restart only when the previous batch has reached
                        // downloadFinish; otherwise the new batch's tasks are added to the running
                        // totals.
                        if (isFinish) {
                            finishCount = 0;
                            successCount = 0;
                            allPicCount = 0;
                            oldFileCount = 0;
                        }
                        showLoading("正在下载数据...");
                        getDownloadData(download);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    /**
     * First network step of a download; the response is handed to showDownloadDialog, and nothing
     * is fetched until the user confirms there.
     */
    private void downloadData(int id) {
        showLoading("正在请求数据...");
        Api.BEAUTY_API.downloadMessage("" + id).enqueue(new Callback<BeautyDownload>() {
            @Override
            public void onResponse(Call<BeautyDownload> call, Response<BeautyDownload> response) {
                BeautyDownload body = response.body();
                if (body == null) {
                    showToast("服务器连接失败");
                    dismissLoading();
                    return;
                }
                if (body.getCode() == 200) {
                    dismissLoading();
                    showDownloadDialog(body);
                } else {
                    dismissLoading();
                    showToast(body.getMsg());
                }
            }

            @Override
            public void onFailure(Call<BeautyDownload> call, Throwable t) {
                dismissLoading();
                showToast("网络错误");
            }
        });
    }

    /**
     * Shared by every task of a queued batch; each terminal callback updates the counters and then
     * lets downloadFinish check whether the batch is done.
     */
    FileDownloadListener listener = new FileDownloadListener() {
        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            KLog.e("下载中进度" + soFarBytes + "/" + totalBytes);
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

        }

        @Override
        protected void completed(BaseDownloadTask task) {
            // A reused file counts as completed like a fresh one; oldFileCount only records that
            // it was reused.
            if (task.isReusedOldFile()) oldFileCount++;
            finishCount++;
            successCount++;
            setText();
            downloadFinish(false);
        }

        @Override
        protected void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {
            // A retry does not count as an end, so downloadFinish here only re-checks the totals.
            super.retry(task, ex, retryingTimes, soFarBytes);
            downloadFinish(false);
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            e.printStackTrace();
            // An errored task still counts toward finishCount, so the batch can end with fewer
            // successes than files; it counts as a success only if an old file was reused.
            if (task.isReusedOldFile()) {
                successCount++;
                oldFileCount++;
            }
            finishCount++;
            setText();
            downloadFinish(false);
        }

        @Override
        protected void warn(BaseDownloadTask task) {
            KLog.e("警告");
        }
    };

    /**
     * Turns the download response into mBeautyTemp, with one project per archive info entry and
     * one file entry per resource, then starts the zip downloads.
     */
    private void getDownloadData(BeautyDownload download) {
        // If the first project or its resource list is empty, such a response stops here, before
        // any zip is queued.
        if (download.getObject().getAchivesInfoDownloadVos().isEmpty()
                || download.getObject().getAchivesInfoDownloadVos().get(0).getArchivesResourcesInfoVos().isEmpty()) {
            dismissLoading();
            showToast("没有文件");
            return;
        }
        mCustomer = download.getObject();
        List<BeautyTemp.Project> mProject = new ArrayList<>();
        for (int i = 0; i < download.getObject().getAchivesInfoDownloadVos().size(); i++) {
            BeautyTemp temp = new BeautyTemp();
            BeautyTemp.Project project = temp.new Project();
            BeautyDownload.Project beautyProject = download.getObject().getAchivesInfoDownloadVos().get(i);
            temp.setId(beautyProject.getId());
            List<BeautyTemp.FileList> fileList = new ArrayList<>();
            List<BeautyDownload.Picture> beautyPictures = beautyProject.getArchivesResourcesInfoVos();
            for (int j = 0; j < beautyPictures.size(); j++) {
                BeautyTemp tempFileList = new BeautyTemp();
                BeautyTemp.FileList mFileList = tempFileList.new FileList();
                BeautyDownload.Picture file = beautyProject.getArchivesResourcesInfoVos().get(j);
                mFileList.setType(file.getType());
                // The zip name joins partyId, an underscore, the archive id and the type as text,
                // so partyId 5, archive 12 and type 0 give "5_120.zip"; ZipAsyncTask later derives
                // its unpack prefix or folder from this name.
                mFileList.setFileName(Commons.partyId+"_"+file.getArchivesId()+file.getType() + ".zip");
                mFileList.setUrl(file.getUrl());
                mFileList.setArchivesId(file.getArchivesId());
                fileList.add(mFileList);
            }
            project.setFileLists(fileList);
            mProject.add(project);
        }
        mBeautyTemp.setProjects(mProject);
        downloadZip(mBeautyTemp);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Adapter positions are one ahead of mData indexes, so position 1 is mData[0].
        int size = position - 1;
        switch (view.getId()) {
            case R.id.textView_download://下载
                downloadData(mData.get(size).getId());
                break;
        }
    }

    /**
     * Progress text is "successes/total", for example "2/3" after two of three zips arrive.
     */
    private void setText() {
        setDialogMessage("正在下载数据...", successCount + "/" + allPicCount);
    }

    /**
     * Runs DownloadTask on the mBeautyTemp field, which getDownloadData has just filled.
     */
    private void downloadZip(BeautyTemp temp) {
        DownloadTask task = new DownloadTask();
        task.execute(mBeautyTemp);
    }


    @Override
    public void onRefresh() {
        // Resetting here and in setListData(false) both leave pageNumber at 0 before getData runs.
        pageNumber = 0;
        setListData(false);
    }

    @Override
    public void onLoadMore() {
        setListData(true);
    }

    @Override
    public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
        // The same one-position shift as in onItemChildClick maps the row to its mData index.
        showMenuDialog(position - 1);
        return false;
    }

    /**
     * The dialog is created once and reused; its items and click listener are replaced on each
     * call, so the listener always holds the row just long-pressed.
     */
    private void showMenuDialog(int pos) {

        if (menuDialog == null) {
            menuDialog = new MenusDialog(this, true);
        }
        List<String> items = new ArrayList<>();
        items.add("转发");
        items.add("删除");
        menuDialog.setData(items);
        // Stored in a field because the forward request is sent later, from the input dialog's
        // button.
        shareId = mData.get(pos).getId() + "";
        menuDialog.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                menuDialog.dismiss();
                // Item 0 is "forward" and any other item is "delete", matching the order in which
                // the items were added.
                if (position == 0) {
                    showInputDialog();
                } else {
                    showDeleteDialog(pos);
                }
            }
        });
        menuDialog.show();
    }

    /**
     * pos is the mData index captured when the menu opened; on success that entry is removed and
     * the placeholder is shown if the list becomes empty.
     */
    private void delete(int pos) {
        showLoading();
        Api.BEAUTY_API.deleteMessage("" + mData.get(pos).getId())
                .enqueue(new Callback<BeautyEmpty>() {
                    @Override
                    public void onResponse(Call<BeautyEmpty> call, Response<BeautyEmpty> response) {
                        BeautyEmpty body = response.body();
                        if (body == null) {
                            dismissLoading();
                            showToast("请求失败！");
                            return;
                        }
                        if (body.getCode() == 200) {
                            dismissLoading();
                            showToast("已删除");
                            mData.remove(pos);
                            if (mData.size() == 0) {
                                isNotData(true);
                            } else {
                                isNotData(false);
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            dismissLoading();
                            showToast(body.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<BeautyEmpty> call, Throwable t) {
                        dismissLoading();
                        showToast("网络错误！");
                    }
                });
    }

    private void showDeleteDialog(int pos) {
        new ToastDialog(this)
                .builder()
                .setTitle("删除档案")
                .setMessage("注意！档案一旦删除，将不再支持下载，您确定删除选中的档案吗？")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delete(pos);
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .show();
    }


    /**
     * A new input dialog is built on each call and kept in mInputDialog so the positive button can
     * read the typed phone.
     */
    private void showInputDialog() {
        mInputDialog = new ToastInputDialog(BeautyMessageActivity.this)
                .builder()
                .setTitle("发送档案")
                .setMessage("请输入接收用户的手机号码")
                .setInput("请输入对方的手机号码","")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LoginModel.UserInfo userInfo = Commons.getUserInfo();
                        String phone = mInputDialog.getEditText().getText().toString();
                        // A number equal to the logged-in user's phone is refused before any
                        // request is made.
                        if (phone.equals(userInfo.getPhone())) {
                            showToast("档案不能发送给本人");
                        } else {
                            forward(phone, shareId);
                        }
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

        if (mInputDialog != null && !mInputDialog.isShowing()) {
            mInputDialog.show();
        }
    }


    /**
     * The parameter shadows the isFinish field. The field is cleared on entry and set back only
     * when the batch ends. With three zips, if two complete before DownloadTask.onPostExecute
     * runs, the checks see finishCount 2 and allPicCount 0, then 2 against 3; the third completion
     * gives 3 == 3 and starts unzipping.
     */
    private void downloadFinish(boolean isFinish) {
        this.isFinish = false;
        if ((allPicCount > 0 && allPicCount == finishCount) || isFinish) {
            dismissLoading();
            this.isFinish = true;
            ZipAsyncTask asyncTask = new ZipAsyncTask();
            asyncTask.execute(mBeautyTemp);
        }
    }

    private void showFinishDialog(String tips) {
        new ToastDialog(BeautyMessageActivity.this)
                .builder()
                .setTitle("下载完成")
                .setMessage(tips)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .show();
    }

    /**
     * Glide's submit().get() blocks, so the icon is fetched on a plain thread; the PNG is named
     * "ym" plus the customer id plus "_head.png" in the image folder.
     */
    private void downloadImg(BeautyTemp beautyTemp) {
        final String headName = "ym" + mCustomer.getId() + "_head.png";
        new Thread() {
            @Override
            public void run() {
                super.run();
                FutureTarget<Bitmap> future;
                future = Glide.with(BeautyMessageActivity.this)
                        .asBitmap().load(mCustomer.getHeadIcon()).submit();
                try {
                    final Bitmap bitmap = future.get();
                    try {
                        File file = new File(FileUtils.getImagePath(AppApplication.getInstance()) + headName);
                        FileOutputStream fos = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.flush();
                        fos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // SaveTask starts even if the icon could not be loaded or written, because every
                // exception above is only printed.
                new SaveTask().execute(beautyTemp);
            }
        }.start();
    }

    /* -------------------------- AsyncTask ---------------------------- */

    private class DownloadTask extends AsyncTask<BeautyTemp, Integer, List<BaseDownloadTask>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Builds one downloader task per file entry of every project, saving each under mImagePath
         * with its zip name, and starts them as a parallel queue; the list is returned so
         * onPostExecute can count it.
         */
        @Override
        protected List<BaseDownloadTask> doInBackground(BeautyTemp... beautyTempList) {
            List<BaseDownloadTask> tasks = new ArrayList<>();
            BeautyTemp temp = beautyTempList[0];
            for (BeautyTemp.Project item : temp.getProjects()) {
                List<BeautyTemp.FileList> fileList = item.getFileLists();
                for (int i = 0; i < fileList.size(); i++) {
                    BeautyTemp.FileList download = fileList.get(i);
                    BaseDownloadTask task = FileDownloader.getImpl().create(download.getUrl())
                            .setPath(mImagePath + download.getFileName())
                            .setTag(System.currentTimeMillis());
                    tasks.add(task);
                }
            }
            // All tasks report to the one listener, so the counters cover the whole batch.
            FileDownloadQueueSet set = new FileDownloadQueueSet(listener);
            set.setCallbackProgressTimes(1);
            set.downloadTogether(tasks);
            set.setAutoRetryTimes(3);
            set.start();
            return tasks;
        }

        @Override
        protected void onPostExecute(List<BaseDownloadTask> tasks) {
            super.onPostExecute(tasks);
            // The total is known only here, after the queue has already started, which is why
            // downloadFinish is called again: if every task finished first, this call is the one
            // that sees finishCount equal to allPicCount.
            allPicCount += tasks.size();
            setText();
            downloadFinish(false);
        }
    }

    /**
     * Unpacks each downloaded zip, replacing any earlier local pictures or models for the same
     * archive, and records which entries produced files.
     */
    private class ZipAsyncTask extends AsyncTask<BeautyTemp, Integer, BeautyTemp> {

        @Override
        protected void onPreExecute() {

            // If the activity is finishing, no loading dialog is shown, but doInBackground still
            // runs.
            if (isFinishing()) {
                return;
            }
            showLoading("正在解压...");
            super.onPreExecute();
        }

        @Override
        protected BeautyTemp doInBackground(BeautyTemp... beautyTempList) {
            BeautyTemp temp = beautyTempList[0];
            try {
                for (BeautyTemp.Project item : temp.getProjects()) {
                    List<BeautyTemp.FileList> fileList = item.getFileLists();
                    for (int i = 0; i < fileList.size(); i++) {
                        BeautyTemp.FileList download = fileList.get(i);
                        List files;
                        // type 0 holds pictures, everything else is unpacked as a model
                        if (download.getType() == 0) {
                            // Old pictures for this archive are removed from storage and the
                            // database before unpacking, so a re-download replaces rather than
                            // duplicates them.
                            BeautyUtils.deletePictureFile(BeautyMessageActivity.this, "ym" + download.getArchivesId());
                            SQLManager.deletePicture(BeautyMessageActivity.this, "ym" + download.getArchivesId());
                            // Pictures go straight into the image folder with a name prefix taken
                            // from the zip name, so "5_120.zip" unpacks with the prefix "5_120_";
                            // the zip is then deleted.
                            files = ZipUtils.UnZipFolder(mImagePath + download.getFileName(), mImagePath, FileUtils.getFileNameNoEx(download.getFileName()) + "_");
                            FileUtils.deleteFile(mImagePath + download.getFileName());
                        } else {
                            BeautyUtils.deleteModelFile(BeautyMessageActivity.this, "ym" + download.getArchivesId());
                            SQLManager.deleteModel(BeautyMessageActivity.this, "ym" + download.getArchivesId());
                            // Models unpack into their own folder under mModelPath, named from the
                            // zip name, and the zip is deleted afterwards as well.
                            files = ZipUtils.UnZipFolder(mImagePath + download.getFileName(), mModelPath + FileUtils.getFileNameNoEx(download.getFileName()), "/");
                            FileUtils.deleteFile(mImagePath + download.getFileName());
                        }
                        // An entry is marked downloaded only if unzipping returned at least one
                        // file; later steps can use this flag to skip empty entries.
                        if (files != null && files.size() > 0) {
                            download.setDownload(true);
                            download.setFiles(files);
                        } else {
                            download.setDownload(false);
                        }
                    }
                }
                publishProgress();
                return temp;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onCancelled() {
            dismissLoading();
            super.onCancelled();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(BeautyTemp result) {
            super.onPostExecute(result);
            dismissLoading();

            // Only the first project's file list is checked to decide between error, "no files"
            // and continuing to downloadImg.
            if (result == null || result.getProjects().get(0).getFileLists() == null) {
                showToast("解压出错了");
            } else if (result.getProjects().get(0).getFileLists().size() == 0) {
                showToast("没有文件");
            } else {
                downloadImg(result);
                KLog.e("解压完成");

            }
        }

    }

    /**
     * Final step of a download: converts the unpacked data into local customers on a background
     * thread, then tells the user it is finished.
     */
    private class SaveTask extends AsyncTask<BeautyTemp, Integer, List<Customer>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<Customer> doInBackground(BeautyTemp... temp) {
            // mCustomerId tells the conversion whether to overwrite an existing local customer
            // (its _id) or create one (-1).
            return BeautyUtils.ConvertData(BeautyMessageActivity.this, mCustomer, temp[0], mCustomerId);
        }

        @Override
        protected void onPostExecute(List<Customer> customers) {
            super.onPostExecute(customers);
            // Closes the loading dialog still open from the unzip step before showing the
            // completion dialog.
            dismissLoading();
            showFinishDialog("数字医美数据已下载转换为医拍即合数据");
        }
    }


}
