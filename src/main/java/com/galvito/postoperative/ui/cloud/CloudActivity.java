/*
 * Pages customers in from the server and keeps all loaded rows in mData. The scroll listener,
 * getData and reload share pageNumber, totals and isLoading to decide when the next page is due.
 * Check state lives in the isSelect flags of the customers and projects themselves. Row clicks set
 * those flags, and so do ProjectEvents arriving through EventBus. getSelectIds turns the flags
 * into the comma lists that both download and delete send. A delete reloads from the first page. A
 * download saves the data and pictures on a worker thread, then reports on the main thread.
 */
package com.galvito.postoperative.ui.cloud;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.galvito.postoperative.R;
import com.galvito.postoperative.api.Api;
import com.galvito.postoperative.app.BaseActivity;
import com.galvito.postoperative.model.DownloadBean;
import com.galvito.postoperative.save.Save;
import com.galvito.postoperative.utils.Commons;
import com.galvito.postoperative.utils.FileUtils;
import com.selrenix.library.dialog.ToastDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 云管理: the customers kept in the cloud, each opening into its parts and projects. A project row
 * opens its photos (CloudAlbumActivity). In edit mode the rows show check boxes, and the chosen
 * customers and projects can be downloaded into the local archive or deleted from the cloud.
 */
public class CloudActivity extends BaseActivity implements OnItemChildClickListener {

    /**
     * True while the rows show their check boxes; CloudAdapter and CloudProjectAdapter read it
     * when they bind.
     */
    public static boolean isEdit;

    /** Rows asked for per server page. */
    private static final int PAGE_SIZE = 10;

    RecyclerView mRecyclerView;
    RelativeLayout mRelativeLayoutNoData;
    LinearLayout mLinearLayoutEdit;
    private CloudAdapter mAdapter;
    /**
     * This list is handed to CloudAdapter, and notifyDataSetChanged follows every change to it.
     * The selection flags live on its elements.
     */
    private final List<Cloud.Customer> mData = new ArrayList<>();
    /** Pages loaded so far and the server's count of all rows. */
    private int pageNumber, totals;
    /**
     * Set from the start of a request until its reply or failure. The scroll listener checks it so
     * the same page is not asked for twice.
     */
    private boolean isLoading;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cloud_manage;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // isEdit is static and outlives any one screen. It is cleared here and in onDestroy so
        // each new screen starts out of edit mode.
        isEdit = false;
        initToolbar("云管理");
        setMenu1("编辑", getResources().getColor(R.color.blue), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEdit(!isEdit);
            }
        });
        mRecyclerView = findViewById(R.id.recyclerView);
        mRelativeLayoutNoData = findViewById(R.id.relativeLayout_no_data);
        mLinearLayoutEdit = findViewById(R.id.linearLayout_edit);
        mAdapter = new CloudAdapter(this, mData);
        mAdapter.setOnItemChildClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        // The next page is asked for when the list is scrolled to its end.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) is false once the list is at its end. Example: with
                // totals 25 and 20 rows loaded, page 3 is asked for. At 25 rows, or while a load
                // runs, nothing is asked for.
                if (!recyclerView.canScrollVertically(1) && mData.size() < totals && !isLoading) {
                    getData();
                }
            }
        });
        findViewById(R.id.button_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download();
            }
        });
        findViewById(R.id.button_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog();
            }
        });
        // Registered before the first load so the ProjectEvents posted from the rows arrive here.
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        isEdit = false;
    }

    private void setEdit(boolean edit) {
        isEdit = edit;
        mTextViewMenu1.setText(edit ? "取消" : "编辑");
        mLinearLayoutEdit.setVisibility(edit ? View.VISIBLE : View.GONE);
        // A full refresh makes every row bind again and show or hide its check boxes according to
        // isEdit.
        mAdapter.notifyDataSetChanged();
    }

    private void getData() {
        isLoading = true;
        showLoading("正在加载数据...");
        // Server pages count from 1.
        Api.CUSTOMER_API.getCloudList(Commons.partyId + "", "", PAGE_SIZE, pageNumber + 1).enqueue(new Callback<Cloud>() {
            @Override
            public void onResponse(Call<Cloud> call, Response<Cloud> response) {
                dismissLoading();
                isLoading = false;
                Cloud cloud = response.body();
                if (cloud == null) {
                    showToast("服务器连接失败");
                    return;
                }
                // Only the string "200" counts as success. Any other code shows the server's msg,
                // or a generic text when msg is null.
                if (!"200".equals(cloud.getStatusCode())) {
                    showToast(cloud.getMsg() == null ? "出错了" : cloud.getMsg());
                    return;
                }
                // An empty page sets totals to the row count already held, which stops the scroll
                // listener. A page with rows adds them and moves pageNumber on. Example: after two
                // pages of 10, pageNumber is 2 and the next request asks for page 3.
                if (cloud.getDatas() == null || cloud.getDatas().isEmpty()) {
                    // Nothing more to page through.
                    totals = mData.size();
                } else {
                    totals = cloud.getTotals();
                    mData.addAll(cloud.getDatas());
                    pageNumber++;
                }
                mAdapter.notifyDataSetChanged();
                // The no-data view shows only when no row at all has been loaded.
                mRelativeLayoutNoData.setVisibility(mData.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Call<Cloud> call, Throwable t) {
                dismissLoading();
                // pageNumber did not move, so the next scroll to the end asks for the same page
                // again.
                isLoading = false;
                showToast("请求失败");
            }
        });
    }

    /**
     * Starts again from page 1. All rows are dropped, their check state with them, so the list
     * matches the server after a change.
     */
    private void reload() {
        mData.clear();
        pageNumber = 0;
        totals = 0;
        getData();
    }

    /**
     * The customer's check box: checks or unchecks the customer with all its projects.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        Cloud.Customer customer = mData.get(position);
        customer.isSelect = !customer.isSelect;
        // The customer's new state is copied to every project. The group list and each project
        // list are walked with no null check, so both are expected from the server, possibly
        // empty.
        for (Cloud.Group group : customer.getPartyProjectGroupViews()) {
            for (Cloud.ProjectChild project : group.partyProjectViews) {
                project.isSelect = customer.isSelect;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * A project's check box or title, posted by CloudPartAdapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProjectEvent(ProjectEvent event) {
        // The three positions index customer, part and project in turn. They are the positions at
        // tap time, so they hold only while mData is unchanged.
        Cloud.Customer customer = mData.get(event.parentPosition);
        Cloud.ProjectChild project = customer.getPartyProjectGroupViews().get(event.partPosition)
                .partyProjectViews.get(event.projectPosition);
        if (event.type == ProjectEvent.Type.CHECK) {
            project.isSelect = !project.isSelect;
            // The customer counts as checked once all its projects are.
            boolean all = true;
            for (Cloud.Group group : customer.getPartyProjectGroupViews()) {
                for (Cloud.ProjectChild child : group.partyProjectViews) {
                    all &= child.isSelect;
                }
            }
            // Example: a customer has three projects and two are checked. Checking the third
            // checks the customer. Unchecking any one clears it again, so getSelectIds then sends
            // project ids instead of the uid.
            customer.isSelect = all;
            mAdapter.notifyDataSetChanged();
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("customerId", project.getCustomerId());
            bundle.putString("projectId", project.getProjectId());
            // putSerializable needs the project to be Serializable, which it gets through Project.
            bundle.putSerializable("project", project);
            startActivity(bundle, CloudAlbumActivity.class);
        }
    }

    /**
     * The checked customers' uids and, for the customers not checked as a whole, their checked
     * projects' ids, each comma-joined: {uids, pids}.
     */
    private String[] getSelectIds() {
        StringBuilder uids = new StringBuilder();
        StringBuilder pids = new StringBuilder();
        for (Cloud.Customer customer : mData) {
            // A checked customer is sent whole by its uid and its projects are skipped, so no
            // project goes in both lists. Example: A checked, plus B's projects p1 and p3, gives
            // {"A", "p1,p3"}.
            if (customer.isSelect) {
                // A comma goes before every id but the first.
                uids.append(uids.length() == 0 ? "" : ",").append(customer.getUid());
                continue;
            }
            for (Cloud.Group group : customer.getPartyProjectGroupViews()) {
                for (Cloud.ProjectChild project : group.partyProjectViews) {
                    if (project.isSelect) {
                        pids.append(pids.length() == 0 ? "" : ",").append(project.getProjectId());
                    }
                }
            }
        }
        return new String[]{uids.toString(), pids.toString()};
    }

    private void showDeleteDialog() {
        // The ids are read once, when the dialog opens. Checks changed while it is shown are not
        // in them.
        final String[] ids = getSelectIds();
        // Both lists empty means nothing is checked.
        if (ids[0].isEmpty() && ids[1].isEmpty()) {
            showToast("请选择数据");
            return;
        }
        new ToastDialog(this).builder()
                .setTitle("删除档案")
                .setMessage("注意！档案一旦删除，将不再支持下载，您确定删除选中的档案吗？")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delete(ids);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    private void delete(String[] ids) {
        showLoading();
        Api.CUSTOMER_API.deleteData(Commons.partyId + "", ids[0], ids[1]).enqueue(new Callback<DownloadBean>() {
            @Override
            public void onResponse(Call<DownloadBean> call, Response<DownloadBean> response) {
                dismissLoading();
                DownloadBean bean = response.body();
                if (bean == null) {
                    showToast("服务器连接失败");
                } else if ("200".equals(bean.getStatusCode())) {
                    showToast("删除成功");
                    // On success the list reloads from the first page, so deleted rows disappear
                    // and all checks reset. Edit mode stays on.
                    reload();
                } else {
                    showToast(bean.getMsg() == null ? "出错了" : bean.getMsg());
                }
            }

            @Override
            public void onFailure(Call<DownloadBean> call, Throwable t) {
                dismissLoading();
                showToast("请求失败");
            }
        });
    }

    private void download() {
        String[] ids = getSelectIds();
        if (ids[0].isEmpty() && ids[1].isEmpty()) {
            showToast("请选择数据");
            return;
        }
        showLoading("正在下载数据...");
        Api.CUSTOMER_API.getCloudDownload(Commons.partyId + "", ids[0], ids[1]).enqueue(new Callback<DownloadBean>() {
            @Override
            public void onResponse(Call<DownloadBean> call, Response<DownloadBean> response) {
                final DownloadBean bean = response.body();
                // On success the loading view stays up. It is dismissed here on an error, or after
                // the pictures are saved.
                if (bean == null || !"200".equals(bean.getStatusCode()) || bean.getDatas() == null) {
                    dismissLoading();
                    showToast(bean == null ? "服务器连接失败" : bean.getMsg() == null ? "出错了" : bean.getMsg());
                    return;
                }
                // Saving and fetching block, and Glide's submit().get() must not run on the main
                // thread, so this work goes to a plain thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        savePictures(bean);
                    }
                }).start();
            }

            @Override
            public void onFailure(Call<DownloadBean> call, Throwable t) {
                dismissLoading();
                showToast("请求失败");
            }
        });
    }

    /**
     * Runs on a worker thread: stores the customers in the local archive, then fetches each of
     * their pictures not yet on disk into the project folder.
     */
    private void savePictures(DownloadBean bean) {
        // saveData returns two lists that run side by side. Index 0 holds what Glide loads, and
        // index 1 holds the file name at the same position.
        List<ArrayList<String>> pictures = Save.saveData(this, bean.getDatas());
        int failed = 0;
        for (int i = 0; i < pictures.get(0).size(); i++) {
            String name = pictures.get(1).get(i);
            // A file already in the image folder is skipped and not counted as failed, so
            // downloading the same data again fetches only what is missing.
            if (FileUtils.judeFileExists(FileUtils.getImagePath(this) + name)) {
                continue;
            }
            try {
                Bitmap bitmap = Glide.with(this).asBitmap().load(pictures.get(0).get(i)).submit().get();
                FileUtils.saveFileToProject(this, bitmap, name);
            } catch (Exception e) {
                // Any failure to fetch or save counts once, and the loop goes on with the next
                // picture.
                failed++;
            }
        }
        // Skipped files count in the total. Example: 12 pictures with 2 failed gives
        // "共12张图片,2张下载失败", and with none failed only "共12张图片".
        final String message = "共" + pictures.get(0).size() + "张图片" + (failed > 0 ? "," + failed + "张下载失败" : "");
        // The loading view and dialogs must be touched on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A screen left during the download shows no dialog.
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                new ToastDialog(CloudActivity.this).builder()
                        .setTitle("下载完成")
                        .setMessage(message)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
            }
        });
    }
}
