/*
 * Lists the remote customer records for the current party, lets the user tick rows and then
 * download, share or delete the ticked ones, and shows a message-count badge on the toolbar icon.
 * Each resume calls getData, which rebuilds the row list and its parallel selectId flags and then
 * chains to getCount for the badge. submit joins the ticked rows' uids with commas and routes them
 * to a confirm or input dialog, whose positive button sends the delete, share or download request.
 * A successful download is written to the local database by saveData, whose collected image URLs
 * and file names go to downloadPic; that fetches them one after another and closes the screen once
 * every queued task has completed or failed.
 */
package com.galvito.postoperative.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.selrenix.library.base.BaseActivity;
import com.selrenix.library.dialog.ToastDialog;
import com.selrenix.library.dialog.ToastInputDialog;
import com.selrenix.library.http.CallBack;
import com.selrenix.library.mod.EmptyBean;
import com.selrenix.library.utils.Logger;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;
import com.orhanobut.hawk.Hawk;
import com.galvito.postoperative.R;
import com.galvito.postoperative.adapter.DownloadAdapter;
import com.galvito.postoperative.api.Api;
import com.galvito.postoperative.base.OnItemClickListener;
import com.galvito.postoperative.dao.DaoManager;
import com.galvito.postoperative.dao.DaoSession;
import com.galvito.postoperative.dto.CustomerBasic;
import com.galvito.postoperative.model.Customer;
import com.galvito.postoperative.model.DownloadBean;
import com.galvito.postoperative.model.LoginModel;
import com.galvito.postoperative.model.MessageCount;
import com.galvito.postoperative.model.Picture;
import com.galvito.postoperative.model.Project;
import com.galvito.postoperative.sql.SQLManager;
import com.galvito.postoperative.ui.message.MessageActivity;
import com.galvito.postoperative.ui.upload.UploadActivity;
import com.galvito.postoperative.utils.Commons;
import com.galvito.postoperative.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Row taps arrive through OnItemClickListener; the selectId array handed to the adapter
 * constructor is the one flipped in onItemClick, followed by notifyDataSetChanged.
 */
public class DownloadActivity extends BaseActivity implements OnItemClickListener {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.relativeLayout_no_data)
    RelativeLayout mRelativeLayoutNoData;

    private DaoSession mSession;
    private LinearLayoutManager layoutManager;
    private DownloadAdapter mAdapter;
    /**
     * One flag per entry in lists, same index; rebuilt as all false on each non-empty fetch and
     * set to null when a fetch returns no rows, which makes submit do nothing.
     */
    private boolean[] selectId;
    private ToastInputDialog mInputDialog;
    // ids shared by the reused input dialog; updated on every show
    private String shareIds;
    private MenuItem menuItem;
    /**
     * Rows of the latest fetch, cleared and refilled in place, so the adapter built from it and
     * lists.get(i) in submit see the same entries.
     */
    List<CustomerBasic.Custom> lists = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_download;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initToolbar("数据中心");
        // The red toolbar action passes -101, the value submit treats as delete, since it has no
        // view id of its own.
        setMenu1("删除", getResources().getColor(R.color.red), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(-101);
            }
        });
        // Session used by saveData to upsert customers, projects and pictures.
        mSession = DaoManager.getDaoSession(this);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on each resume brings fresh rows and badge after returning from
        // UploadActivity or MessageActivity, and resets every selection.
        getData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Kept so getCount can later swap the icon; until the menu is created menuItem is null and
        // getCount leaves the icon alone.
        menuItem = menu.findItem(R.id.action_icon).setIcon(R.mipmap.data_message_icon);
        setMenuItemClick();
        return true;
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    private void setMenuItemClick() {
        // Any toolbar menu item click opens MessageActivity; the listener returns false.
        getToolbar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                startActivity(MessageActivity.class);
                return false;
            }
        });
    }

    /**
     * true shows the empty placeholder and hides the list; false does the reverse.
     */
    private void isShowPicHolder(boolean isShow) {
        mRecyclerView.setVisibility(isShow ? View.GONE : View.VISIBLE);
        mRelativeLayoutNoData.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(View view, int position) {

        // Flips only the flag at position, so tapping row 2 twice returns selectId[2] to false.
        for (int i = 0; i < selectId.length; i++) {
            if (i == position) {
                selectId[i] = !selectId[i];
            }
        }
        mAdapter.notifyDataSetChanged();
    }


    private void getData() {
        Api.CUSTOMER_API.getList(Commons.partyId + "", "", 50, 1).enqueue(new Callback<CustomerBasic>() {
            @Override
            public void onResponse(Call<CustomerBasic> call, Response<CustomerBasic> response) {
                CustomerBasic customerBasic = response.body();
                if (customerBasic == null) {
                    showToast("服务器繁忙！");
                } else {
                    // Any status other than "200", like a null body, skips both the list update
                    // and getCount.
                    if (customerBasic.getStatusCode().equals("200")) {
                        if (customerBasic.getDatas() != null && customerBasic.getDatas().size() != 0) {

                            lists.clear();
                            lists.addAll(customerBasic.getDatas());
                            // A new adapter and a fresh all-false flag array sized to the rows are
                            // built on each fetch, so earlier ticks do not carry over.
                            selectId = new boolean[lists.size()];
                            mAdapter = new DownloadAdapter(DownloadActivity.this, R.layout.item_upload, lists, selectId);
                            isShowPicHolder(false);
                            mAdapter.setOnItemClickListener(DownloadActivity.this);
                            mRecyclerView.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            lists.clear();
                            // Null flags make submit a no-op until a later fetch returns rows.
                            selectId = null;
                            isShowPicHolder(true);
                        }
                        // The badge request runs after every 200 list response, whether it held
                        // rows or not.
                        getCount();
                    }
                }
            }

            @Override
            public void onFailure(Call<CustomerBasic> call, Throwable t) {
                // A failed list request shows the placeholder and still refreshes the badge.
                isShowPicHolder(true);
                getCount();
            }
        });
    }

    private void getCount() {
        // The phone number from the login stored in Hawk is the key for the count request.
        LoginModel.UserInfo partyViewBean = Hawk.get("hawk_login_dto");
        Api.CUSTOMER_API.getMessageCount(partyViewBean.getPhone()).enqueue(new Callback<MessageCount>() {
            @Override
            public void onResponse(Call<MessageCount> call, Response<MessageCount> response) {
                MessageCount messageCount = response.body();
                if (messageCount == null) {
                    showToast("服务器繁忙！");
                } else {
                    if (messageCount.getStatusCode().equals("200")) {
                        int count = messageCount.getCount();
                        if (menuItem != null) {
                            // Any positive count switches to the count icon; zero or less restores
                            // the plain one.
                            if (count > 0) {
                                menuItem.setIcon(R.mipmap.data_message_count_icon);
                            } else {
                                menuItem.setIcon(R.mipmap.data_message_icon);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<MessageCount> call, Throwable t) {
                // On failure the placeholder follows whether any rows are held: an empty lists
                // shows it.
                isShowPicHolder(lists.isEmpty());
            }
        });
    }

    /**
     * The submit and share buttons both go through submit with their own view id as the type.
     */
    @OnClick({R.id.button_submit, R.id.imageView_upload, R.id.button_share})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_submit://提交
                submit(R.id.button_submit);
                break;
            case R.id.button_share://分享
                submit(R.id.button_share);
                break;
            case R.id.imageView_upload://上传数据
                startActivity(UploadActivity.class);
                break;
        }
    }

    private void delete(String id) {
        // On any non-null body the list is fetched again, even when the status is not 200, and
        // loading is dismissed.
        Api.CUSTOMER_API.deleteData(Commons.partyId + "", id).enqueue(new Callback<DownloadBean>() {
            @Override
            public void onResponse(Call<DownloadBean> call, Response<DownloadBean> response) {
                DownloadBean download = response.body();
                if (download == null) {
                    showToast("服务器繁忙！");
                    dismissLoading();
                } else {
                    if (download.getStatusCode().equals("200")) {
                        showToast("删除成功");
                    }
                    getData();
                    dismissLoading();
                }
            }

            @Override
            public void onFailure(Call<DownloadBean> call, Throwable t) {
                isShowPicHolder(lists.isEmpty());
                dismissLoading();
            }
        });
    }

    private void share(String phone, String id) {
        // CallBack splits the result into success and fail with a code and message; either way the
        // loading indicator is dismissed.
        Api.CUSTOMER_API.share(phone, Commons.partyId + "", id).enqueue(new CallBack<EmptyBean>() {
            @Override
            public void success(EmptyBean emptyDto) {
                dismissLoading();
                showToast("分享成功");
            }

            @Override
            public void fail(String code, String msg) {
                dismissLoading();
                showToast(msg);
            }
        });
    }

    /**
     * type picks the action: R.id.button_submit downloads, R.id.button_share shares, -101 deletes,
     * and any other value builds ids and does nothing. Ticked rows 0 and 2 with uids 7 and 9 give
     * ids "7,9".
     */
    public void submit(int type) {
        // With no fetched rows selectId is null or empty and the call returns without a toast.
        if (selectId != null && selectId.length > 0) {
            List<CustomerBasic.Custom> selectList = new ArrayList<>();
            for (int i = 0; i < selectId.length; i++) {
                if (selectId[i]) {
                    selectList.add(lists.get(i));
                }
            }
            String ids = "";
            if (selectList.size() > 0) {
                for (int i = 0; i < selectList.size(); i++) {
                    // The last uid is appended without a comma, so there is no trailing separator.
                    if (i == selectList.size() - 1) {
                        ids = ids + selectList.get(i).getUid();
                    } else {
                        ids = ids + selectList.get(i).getUid() + ",";
                    }
                }
                if (type == R.id.button_submit) {
                    showDownloadDialog(ids);
                } else if (type == R.id.button_share) {
                    showInputDialog(ids);
                } else if (type == -101) {
                    showDeleteDialog(ids);
                }
            } else {
                showToast("没有选择数据");
                dismissLoading();
            }
        }
    }

    /**
     * A new dialog is built on each call; only its positive button calls delete, the negative
     * listener is empty.
     */
    private void showDeleteDialog(String id) {
        new ToastDialog(DownloadActivity.this).builder().setTitle("删除档案").setMessage("注意！档案一旦删除，将不再支持下载，您确定删除选中的档案吗？").setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete(id);
            }
        }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }

    /**
     * Unlike the other dialogs, this one is built once and reused; shareIds is set before showing
     * so its positive button shares the ids of the latest submit, not those captured when it was
     * first built.
     */
    private void showInputDialog(String id) {
        shareIds = id;
        if (mInputDialog == null) {
            mInputDialog = new ToastInputDialog(this).builder().setTitle("发送档案").setMessage("请输入接收用户的手机号码").setInput("请输入对方的手机号码", "").setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String phone = mInputDialog.getEditText().getText().toString();
                    share(phone, shareIds);
                }

            }).setNegativeButton("取消", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }

            });
        }
        // Avoids calling show again while the dialog is already up.
        if (mInputDialog != null && !mInputDialog.isShowing()) {
            mInputDialog.show();
        }
    }

    /**
     * Built anew per call; the positive button starts download with the joined ids.
     */
    private void showDownloadDialog(String id) {
        new ToastDialog(DownloadActivity.this).builder().setTitle("下载档案").setMessage("是否将选中的档案下载至客户列表？").setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download(id);
            }
        }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }

    /**
     * On a 200 response with data the records go to saveData; here loading is dismissed only on a
     * null body or failure, after saving downloadPic handles it.
     */
    private void download(String id) {
        Api.CUSTOMER_API.downloadData(Commons.partyId + "", id).enqueue(new Callback<DownloadBean>() {
            @Override
            public void onResponse(Call<DownloadBean> call, Response<DownloadBean> response) {
                DownloadBean download = response.body();
                if (download == null) {
                    showToast("服务器繁忙！");
                    dismissLoading();
                } else {
                    if (download.getStatusCode().equals("200")) {
                        if (download.getDatas() != null) {
                            saveData(download.getDatas());

                        }


                    }
                }
            }

            @Override
            public void onFailure(Call<DownloadBean> call, Throwable t) {
                isShowPicHolder(lists.isEmpty());
                dismissLoading();
            }
        });
    }

    /**
     * Upserts each customer, its projects and their pictures. Before each insertOrReplace the
     * local row with the same uid, customerId plus projectId, or customer, project, category,
     * sub-category and sort ids is looked up and its _id copied in, so the write replaces it
     * instead of adding a duplicate. Each non-empty image URL goes to sdList and its file name to
     * sdList2 at the same index, which downloadPic relies on. The parameter shadows the lists
     * field, so the screen's rows are untouched.
     */
    private void saveData(List<Customer> lists) {
        List<String> sdList = new ArrayList<>();
        List<String> sdList2 = new ArrayList<>();

        for (int i = 0; i < lists.size(); i++) {
            Customer customer = lists.get(i);
            List<Customer> cList = SQLManager.searchCustomerById(DownloadActivity.this, customer.getUid());
            if (cList != null && cList.size() >= 1) { // 已有客户
                Customer customer1 = cList.get(0);
                customer.set_id(customer1.get_id());
            }
            mSession.getCustomerDao().insertOrReplace(customer);
            List<Project> list = customer.getProjectList();
            for (int j = 0; j < list.size(); j++) {
                Project project = list.get(j);
                List<Project> pList = SQLManager.searchProjectById(this, project.getCustomerId(), project.getProjectId());
                if (pList != null && pList.size() >= 1) {
                    Project project1 = pList.get(0);
                    project.set_id(project1.get_id());
                }
                mSession.getProjectDao().insertOrReplace(project);
                List<Picture> pictureList = project.getCameraArr();
                // Projects without pictures are still saved; only their picture loop is skipped.
                if (pictureList == null) {
                    continue;
                }
                for (int k = 0; k < pictureList.size(); k++) {
                    Picture picture = pictureList.get(k);
                    List<Picture> picList = SQLManager.searchPicture(DownloadActivity.this, picture.getCustomerId(), picture.getProjectId(), picture.getCateId(), picture.getSubCateId(), picture.getSortId());
                    if (picList != null && picList.size() >= 1) {
                        Picture picture1 = picList.get(0);
                        picture.set_id(picture1.get_id());
                    }
                    // Up to three images per picture are queued: compose, camera and temp, each
                    // only when its URL is non-empty.
                    if (picture.getComposeImgUrlStr() != null && !picture.getComposeImgUrlStr().isEmpty()){
                        sdList.add(picture.getComposeImgUrlStr());
                        sdList2.add(picture.getComposeImgStr());
                    }
                    if (picture.getCameraImgUrlStr() != null && !picture.getCameraImgUrlStr().isEmpty()){
                        sdList.add(picture.getCameraImgUrlStr());
                        sdList2.add(picture.getCameraImgStr());
                    }
                    if (picture.getTempImgUrlStr() != null && !picture.getTempImgUrlStr().isEmpty()){
                        sdList.add(picture.getTempImgUrlStr());
                        sdList2.add(picture.getTempImgStr());
                    }
                    mSession.getPictureDao().insertOrReplace(picture);
                }
            }
            // The head image is queued after all of the customer's picture images.
            if (customer.getHeadImgUrlStr() != null && !customer.getHeadImgUrlStr().isEmpty()) {
                sdList.add(customer.getHeadImgUrlStr());
                sdList2.add(customer.getHeadImg());
            }
        }
        downloadPic(sdList, sdList2);

    }

    /**
     * count tallies finished tasks, completed or errored, and size is the number queued;
     * downloadFinish compares them.
     */
    int count, size;

    private void downloadPic(List<String> list, List<String> nameList) {
        showLoading();
        // Reset before queueing so a second batch counts from zero.
        count = 0;
        FileDownloadQueueSet queueSet = new FileDownloadQueueSet(listener);
        final List<BaseDownloadTask> tasks = new ArrayList<>();
        String imagePath = FileUtils.getImagePath(this);
        for (int j = 0; j < list.size(); j++) {
            // The stored file name is appended to the image folder path; tag j + 1 is the 1-based
            // index in the input lists, not in tasks.
            String targetPath = imagePath + nameList.get(j);
            // Names that resolve outside the image folder, such as one with "../", are skipped and
            // do not count toward size.
            if (!isInsideFolder(imagePath, targetPath)) {
                continue;
            }
            // Any old file at the target is deleted first so the download writes a fresh copy.
            FileUtils.delete(targetPath);
            BaseDownloadTask task = FileDownloader.getImpl()
                    .create(list.get(j))
                    .setPath(targetPath);
            tasks.add(task.setTag(j + 1));
        }
        this.size = tasks.size();
        // With nothing to fetch, loading is dismissed and the screen stays open, since the finish
        // path needs at least one listener callback.
        if (this.size == 0) {
            dismissLoading();
            return;
        }
        // Progress callbacks are turned off, tasks run one after another, and each gets one
        // automatic retry before it reports an error.
        queueSet.disableCallbackProgressTimes();
        queueSet.downloadSequentially(tasks);
        queueSet.setAutoRetryTimes(1);
        queueSet.start();
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved first; the
     * trailing separator keeps a sibling like /img2/x from passing as inside /img. An IOException
     * while resolving counts as outside.
     */
    private static boolean isInsideFolder(String folder, String path) {
        try {
            String base = new File(folder).getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Only completed and error advance count; pending, progress, paused, warn and retry just log,
     * so a retried task counts once, when it finally ends.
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
            count++;
            downloadFinish();
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            Logger.e("暂停");
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            Logger.e("错误");
            e.printStackTrace();

            // Errors count as finished too, so one failed image still lets the screen close.
            count++;
            downloadFinish();
        }

        @Override
        protected void warn(BaseDownloadTask task) {
            Logger.e("警告");
        }

        @Override
        protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {
            super.retry(task, ex, retryingTimes, soFarBytes);
            Logger.e("重试");
        }
    };

    /**
     * Runs after each completed or errored task; once count reaches size, e.g. the 5th of 5, it
     * dismisses loading, toasts and closes the activity.
     */
    private void downloadFinish() {
        if (size == count) {
            dismissLoading();
            showToast("下载完成");
            finish();
        }
    }
}
