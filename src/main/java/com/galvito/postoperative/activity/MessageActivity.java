/*
 * Shows the logged-in user's list of shared records from the server and lets each row be
 * downloaded into the local database or deleted. getData fills lists and builds the adapter. A
 * download click runs download, then saveData, which upserts customers, projects and pictures and
 * collects image URLs and file names for downloadPic. The shared listener counts each finished or
 * failed task in count, and downloadFinish closes the loading indicator when count reaches size. A
 * long press opens a menu, then showDeleteDialog, then delete, which removes the row from lists by
 * its position.
 */
package com.galvito.postoperative.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.selrenix.library.base.BaseActivity;
import com.selrenix.library.dialog.MenuDialog;
import com.selrenix.library.dialog.ToastDialog;
import com.selrenix.library.http.CallBack;
import com.selrenix.library.mod.EmptyBean;
import com.selrenix.library.utils.Logger;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;
import com.orhanobut.hawk.Hawk;
import com.galvito.postoperative.R;
import com.galvito.postoperative.adapter.MessageAdapter;
import com.galvito.postoperative.api.Api;
import com.galvito.postoperative.base.OnLongClickListener;
import com.galvito.postoperative.dao.DaoManager;
import com.galvito.postoperative.dao.DaoSession;
import com.galvito.postoperative.model.Customer;
import com.galvito.postoperative.model.DownloadBean;
import com.galvito.postoperative.model.LoginModel;
import com.galvito.postoperative.model.Message;
import com.galvito.postoperative.model.Picture;
import com.galvito.postoperative.model.Project;
import com.galvito.postoperative.sql.SQLManager;
import com.galvito.postoperative.ui.message.MessageInfoActivity;
import com.galvito.postoperative.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the adapter's click and long-click listener, so the positions passed to onItemClick and
 * onLongClick are used directly as indexes into lists.
 */
public class MessageActivity extends BaseActivity implements OnLongClickListener {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.relativeLayout_no_data)
    RelativeLayout mRelativeLayoutNoData;


    /**
     * Created in getData only when a non-empty page arrives; delete later re-attaches this same
     * instance.
     */
    private MessageAdapter mAdapter;
    private LinearLayoutManager layoutManager;

    /**
     * Rows passed to the adapter's constructor; getData clears and refills it and delete removes
     * from it, each followed by a notify.
     */
    List<Message.MessageUser> lists = new ArrayList<>();

    /**
     * Created on the first long press and reused; each press rebinds its single entry to the newly
     * pressed position.
     */
    MenuDialog menuDialog;
    /**
     * DAO session that saveData uses for every insertOrReplace.
     */
    private DaoSession mSession;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initToolbar("消息列表");
        mSession = DaoManager.getDaoSession(this);

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        getData();
    }

    /**
     * true shows the empty placeholder and hides the list, false does the reverse, so exactly one
     * of the two views is visible after each call.
     */
    private void isShowPicHolder(boolean isShow) {
        mRecyclerView.setVisibility(isShow ? View.GONE : View.VISIBLE);
        mRelativeLayoutNoData.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(View v, int position) {
        // The row's child views share this callback, so the clicked view's id picks the action;
        // any other id does nothing.
        if (v.getId() == R.id.textView_download) {
            download(position);
        } else if (v.getId() == R.id.textView_content) {
            Bundle bundle = new Bundle();
            // The share list is copied into a new ArrayList because putParcelableArrayList accepts
            // only an ArrayList.
            bundle.putParcelableArrayList("data", new ArrayList<>(lists.get(position).getShareList()));
            bundle.putString("phone", lists.get(position).getPhone());
            bundle.putString("bindUserId", lists.get(position).getBindUserId());
            bundle.putString("shareId", lists.get(position).getShareId());
            startActivity(bundle, MessageInfoActivity.class);
        }
    }

    private void getData() {
        // Reads the login info cached under this key; getPhone is called on it right away, so a
        // login must already be stored.
        LoginModel.UserInfo loginDto = Hawk.get("hawk_login_dto");

        Api.CUSTOMER_API
                .messageList(loginDto.getPhone(), 10, 1)
                .enqueue(new Callback<Message>() {
                    @Override
                    public void onResponse(Call<Message> call, Response<Message> response) {
                        Message body = response.body();
                        // A missing body shows a busy toast and leaves the current list and views
                        // unchanged.
                        if (body == null) {
                            showToast("服务器繁忙！");
                            return;
                        }

                        // The status code is compared as a string; any code other than "200"
                        // leaves the screen as it was and shows no placeholder.
                        if (body.getStatusCode().equals("200")) {
                            if (body.getDatas() != null && body.getDatas().size() != 0) {
                                // Clearing first makes a reload replace the rows rather than
                                // append to them.
                                lists.clear();
                                lists.addAll(body.getDatas());
                                mAdapter = new MessageAdapter(MessageActivity.this, R.layout.item_message, lists);
                                isShowPicHolder(false);
                                mAdapter.setOnItemClickListener(MessageActivity.this);
                                mRecyclerView.setAdapter(mAdapter);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                isShowPicHolder(true);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Message> call, Throwable t) {
                        // A transport failure shows the placeholder even if lists still holds rows
                        // from an earlier load.
                        isShowPicHolder(true);
                    }
                });
    }

    /**
     * Stays -1 until download is first called; downloadFinish only switches back to the list once
     * it has been set.
     */
    int downPosition = -1;

    private void download(int position) {
        this.downPosition = position;
        Message.MessageUser user = lists.get(position);
        Api.CUSTOMER_API
                .shareDownload(user.getPhone(), user.getBindUserId(), user.getUids(), user.getShareId())
                .enqueue(new Callback<DownloadBean>() {
                    @Override
                    public void onResponse(Call<DownloadBean> call, Response<DownloadBean> response) {
                        DownloadBean body = response.body();
                        if (body == null) {
                            showToast("服务器繁忙！");
                            dismissLoading();
                            return;
                        }

                        if (body.getStatusCode().equals("200")) {
                            // A null data list ends the flow here, so nothing is saved and no
                            // images are fetched.
                            if (body.getDatas() == null)
                                return;
                            //存入数据库
                            saveData(body.getDatas());
                        }
                    }

                    @Override
                    public void onFailure(Call<DownloadBean> call, Throwable t) {
                        // On failure the placeholder is chosen from whether lists is empty, so
                        // loaded rows stay visible.
                        isShowPicHolder(lists.isEmpty());
                        dismissLoading();
                    }
                });
    }

    /**
     * The position is captured when the request is sent and used again on success, so it must
     * still point at the same row when the response arrives.
     */
    private void delete(final int position) {
        showLoading();

        Api.CUSTOMER_API
                .delete(lists.get(position).getShareId())
                .enqueue(new CallBack<EmptyBean>() {
                    @Override
                    public void success(EmptyBean dto) {
                        dismissLoading();
                        showToast("已删除");
                        // Removes by index, not by object, because position is an int.
                        lists.remove(position);
                        if (lists.size() == 0)
                            isShowPicHolder(true);
                        else
                            isShowPicHolder(false);
                        mRecyclerView.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void fail(String responseCode, String message) {
                        dismissLoading();
                        showToast(message);
                    }
                });
    }


    /**
     * For each customer, project and picture, an existing row with the same keys is looked up and
     * its _id copied, so insertOrReplace overwrites that row instead of adding a duplicate. Image
     * URLs go into mPath and their file names into mName at the same index, which downloadPic
     * depends on. For example, one picture with a compose and a camera URL plus a head image
     * yields three entries in each list.
     */
    private void saveData(List<Customer> customerList) {
        List<String> mPath = new ArrayList<>();//图片路径list
        List<String> mName = new ArrayList<>();//图片名称list
        for (int i = 0; i < customerList.size(); i++) {
            Customer customer = customerList.get(i);
            // This local lists hides the field of the same name only inside this loop.
            List<Customer> lists = SQLManager.searchCustomerById(this, customer.getUid());
            if (lists != null && lists.size() >= 1) {
                customer.set_id(lists.get(0).get_id());
            }
            mSession.getCustomerDao().insertOrReplace(customer);
            List<Project> projectList = customer.getProjectList();
            for (int j = 0; j < projectList.size(); j++) {
                Project project = projectList.get(j);
                List<Project> lists1 = SQLManager.searchProjectById(this, project.getCustomerId(), project.getProjectId());
                if (lists1 != null && lists1.size() >= 1) {
                    project.set_id(lists1.get(0).get_id());
                }
                mSession.getProjectDao().insertOrReplace(project);
                List<Picture> cameraArr = project.getCameraArr();
                // A project without pictures skips only its picture loop; the customer's head
                // image is still collected below.
                if (cameraArr == null) {
                    continue;
                }
                for (int k = 0; k < cameraArr.size(); k++) {
                    Picture picture = cameraArr.get(k);
                    List<Picture> lists2 = SQLManager.searchPicture(this, picture.getCustomerId(), picture.getProjectId(), picture.getCateId(), picture.getSubCateId(), picture.getSortId());
                    if (lists2 != null && lists2.size() >= 1) {
                        picture.set_id(lists2.get(0).get_id());
                    }
                    // Each of the three image kinds is queued only when its URL is non-empty, and
                    // each is paired with the name field of the same kind.
                    if (picture.getComposeImgUrlStr() != null && !picture.getComposeImgUrlStr().isEmpty()) {
                        mPath.add(picture.getComposeImgUrlStr());
                        mName.add(picture.getComposeImgStr());
                    }
                    if (picture.getCameraImgUrlStr() != null && !picture.getCameraImgUrlStr().isEmpty()) {
                        mPath.add(picture.getCameraImgUrlStr());
                        mName.add(picture.getCameraImgStr());
                    }
                    if (picture.getTempImgUrlStr() != null && !picture.getTempImgUrlStr().isEmpty()) {
                        mPath.add(picture.getTempImgUrlStr());
                        mName.add(picture.getTempImgStr());
                    }
                    mSession.getPictureDao().insertOrReplace(picture);
                }
            }
            // The head image is collected after all of the customer's projects, so it comes last
            // for that customer.
            if (customer.getHeadImgUrlStr() != null && !customer.getHeadImgUrlStr().isEmpty()) {
                mPath.add(customer.getHeadImgUrlStr());
                mName.add(customer.getHeadImg());
            }
        }
        downloadPic(mPath, mName);
    }

    /**
     * Tasks of the current batch that have ended, whether completed or failed; reset to 0 in
     * downloadPic.
     */
    int count;
    /**
     * Number of tasks actually queued in the current batch; skipped entries are not counted.
     */
    int size;

    /**
     * Shared by every queue set; only completed and error advance count, the other callbacks just
     * log.
     */
    FileDownloadListener listener = new FileDownloadListener() {
        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            Logger.e("准备中");
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            Logger.e("下载中进度");
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            Logger.e("完成");
            // With three queued tasks, the third completion makes count 3, which equals size, so
            // downloadFinish ends the batch.
            count++;
            downloadFinish();
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            Logger.e("暂停");
        }

        // A retry leaves count unchanged; the task still ends in completed or error.
        @Override
        protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {
            super.retry(task, ex, retryingTimes, soFarBytes);
            Logger.e("重试");
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            Logger.e("错误");
            e.printStackTrace();
            // A failed task counts as ended too, so the loading indicator still closes when some
            // downloads fail.
            count++;
            downloadFinish();
        }

        @Override
        protected void warn(BaseDownloadTask task) {
            Logger.e("警告");
        }
    };


    /**
     * Builds one task per URL, saving each file under the image folder with its paired name, then
     * runs the tasks one after another. For example, with names "a.jpg" and "../b.jpg", only the
     * first stays inside the folder, so size becomes 1.
     */
    private void downloadPic(List<String> mPath, List<String> mName) {
        showLoading();
        count = 0;
        FileDownloadQueueSet queueSet = new FileDownloadQueueSet(listener);
        List<BaseDownloadTask> tasks = new ArrayList<>();
        for (int i = 0; i < mPath.size(); i++) {
            String imageFolder = FileUtils.getImagePath(this);
            String filePath = imageFolder + mName.get(i);
            // Names that resolve outside the image folder are skipped and never reach the
            // downloader.
            if (!isInsideFolder(imageFolder, filePath)) {
                continue;
            }
            // Any earlier copy is deleted so the download writes a fresh file.
            FileUtils.delete(filePath);
            BaseDownloadTask task1 =
                    FileDownloader.getImpl().create(mPath.get(i))
                            .setPath(filePath);
            // The tag is the 1-based index into mPath; skipped entries leave gaps in the tags.
            tasks.add(task1.setTag(i + 1));
        }
        size = tasks.size();
        // With nothing to fetch, loading is closed right away and no completion toast is shown.
        if (size == 0) {
            dismissLoading();
            return;
        }
        // Progress callbacks are turned off, so the listener's progress logging does not fire for
        // this set.
        queueSet.disableCallbackProgressTimes();
        // 所有任务在下载失败的时候都自动重试一次
        queueSet.downloadSequentially(tasks);
        queueSet.setAutoRetryTimes(1);
        queueSet.start();
    }

    /**
     * Both paths are made canonical, which resolves ".." and links, before the prefix test. A
     * separator is added to the base so that a folder "/x/img" does not match "/x/img2/f". A path
     * that cannot be resolved returns false, so that file is skipped.
     */
    private static boolean isInsideFolder(String folder, String path) {
        try {
            String base = new File(folder).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private void downloadFinish() {
        // Runs after every ended task but acts only once, when the last task of the batch ends.
        if (size == count) {
            dismissLoading();
            showToast("下载完成");
            // Once any download has been started, a finished batch switches the view back to the
            // list.
            if (downPosition != -1) {
                isShowPicHolder(false);
            }
        }
    }

    @Override
    public void onLongClick(View v, final int position) {
        if (menuDialog == null) {
            menuDialog = new MenuDialog(this, true);
        }
        // The menu entry is set again on each press so that it deletes the row just pressed, not
        // an earlier one.
        menuDialog.setText("删除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is closed before the confirmation dialog opens.
                menuDialog.dismiss();
                showDeleteDialog(position);
            }
        });
        menuDialog.show();
    }

    private void showDeleteDialog(final int position) {
        // Deletion happens only through the positive button; the negative button's handler is
        // empty.
        new ToastDialog(this).builder()
                .setTitle("删除档案")
                .setMessage("注意！档案一旦删除，将不再支持下载，您确定删除选中的档案吗？")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delete(position);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }


}
