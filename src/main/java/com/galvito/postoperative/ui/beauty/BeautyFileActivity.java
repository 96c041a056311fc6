/*
 * Shows one customer's saved head models, grouped by body part, then by project, then by model.
 * getData runs database queries on a worker thread and builds a list of Album objects. It posts
 * that list through ModifyHandler, and fillData refills the shared mData and the adapter on the
 * main thread. A DeletePhotoEvent deletes a project and reloads the list. An OK result for request
 * 1 also reloads it, first showing a toast chosen by the returned state flag.
 */
package com.galvito.postoperative.ui.beauty;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arialyy.aria.core.Aria;
import com.galvito.postoperative.R;
import com.galvito.postoperative.app.BaseActivity;
import com.galvito.postoperative.event.DeletePhotoEvent;
import com.galvito.postoperative.model.Album;
import com.galvito.postoperative.model.BeautyMod;
import com.galvito.postoperative.model.Customer;
import com.galvito.postoperative.model.Project;
import com.galvito.postoperative.sql.SQLManager;
import com.galvito.postoperative.ui.project.PhotoCommon;
import com.galvito.postoperative.utils.FileUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BeautyFileActivity extends BaseActivity {

    RelativeLayout mRelativeLayoutNoData;
    ImageView mImageViewNoData;
    TextView mTextViewNoData;
    RecyclerView mRecyclerView;
    private BeautyFileAdapter mAdapter;
    private List<Album> mData = new ArrayList<>();
    private Customer mCustomer;
    private String mPath;
    private ArrayList<String> isDefaults = new ArrayList<>();
    private int state = 100;

    /**
     * The no-argument Handler binds to the thread that creates the activity, so messages from the
     * worker thread are handled on the main thread.
     */
    private ModifyHandler mHandler = new ModifyHandler(this);

    /**
     * Looks up the activity through the weak reference and skips the update if it is gone;
     * otherwise it passes the list to fillData.
     */
    public class ModifyHandler extends Handler {
        private final WeakReference<BeautyFileActivity> mActivity;

        public ModifyHandler(BeautyFileActivity activity) {
            this.mActivity = new WeakReference<BeautyFileActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BeautyFileActivity activity = mActivity.get();
            if (activity != null) {
                // The worker always posts a List<Album> as obj; the cast is unchecked.
                List<Album> list = (List<Album>) msg.obj;
                fillData(list);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        // Registers this activity with Aria's download manager whenever the base class asks for
        // the layout.
        Aria.download(this).register();
        return R.layout.activity_model_file;
    }

    @Override
    protected void onBundle(Bundle extras) {
        super.onBundle(extras);
        // When the customer extra is absent, mCustomer stays null, and getData needs its uid.
        Customer customer = (Customer) extras.getSerializable("customer");
        if (customer != null) mCustomer = customer;//获取用户信息
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initToolbar("头模库");
        // Paired with unregister in onDestroy; until this runs, DeletePhotoEvent posts do not
        // reach this screen.
        EventBus.getDefault().register(this);//注册事件总线
        mPath = FileUtils.getModelPath(this);//模型文件根目录
        initView();
        getData();
    }

    private void initView() {
        mRelativeLayoutNoData = findViewById(R.id.relativeLayout_no_data);
        mImageViewNoData = findViewById(R.id.imageView_no_data);
        mTextViewNoData = findViewById(R.id.textView_no_data);
        mRecyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager mManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mManager);
        // The adapter is given mData itself, so the clear and addAll in fillData change what it
        // shows in place.
        mAdapter = new BeautyFileAdapter(this, mData, mCustomer);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * true shows the no-data panel in place of the list; false does the reverse.
     */
    private void isNotData(boolean isNot) {
        mRecyclerView.setVisibility(isNot ? View.GONE : View.VISIBLE);
        mRelativeLayoutNoData.setVisibility(isNot ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void DeletePhotoEvent(DeletePhotoEvent event) {
        SQLManager.deleteProject(this, event.id, true);
        getData();
    }

    /**
     * Each call starts a new thread. A part with no projects is skipped, a project with no models
     * is dropped, and a part left with no projects is dropped. For example, if part 2 has project
     * A with two models and project B with none, the result holds one album for part 2, with one
     * info for A holding two items.
     */
    private void getData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Album> albumList = new ArrayList<>();

                //从数据库中查找项目
                for (int i = 0; i < PhotoCommon.partId.length; i++) {
                    Album album = new Album();
                    // partId and partName are read at the same index i, so their lengths must
                    // match.
                    List<Project> projectList = SQLManager.searchProject(BeautyFileActivity.this, mCustomer.getUid(), PhotoCommon.partId[i]);
                    if (projectList == null || projectList.size() == 0) continue;//查找到没有子类数据则继续查找
                    album.subjectName = PhotoCommon.partName[i];
                    album.customer = mCustomer;

                    List<Album.Info> infoList = new ArrayList<>();
                    for (Project project : projectList) {
                        Album.Info info = new Album.Info();
                        info.project = project;
                        List<Album.Info.Item> itemList = new ArrayList<>();
                        List<BeautyMod> beautyMods = SQLManager.searchMod(BeautyFileActivity.this, mCustomer.getUid(), project.getProjectId());
                        for (BeautyMod mod : beautyMods) {
                            Album.Info.Item item = new Album.Info.Item();
                            item.beautyMod = mod;
                            itemList.add(item);
                        }
                        if (itemList.size() > 0) {
                            info.itemList = itemList;
                            infoList.add(info);
                        }
                    }
                    if (infoList.size() > 0) {
                        album.infoList = infoList;
                        albumList.add(album);
                    }
                }
                // Sent even when the list is empty, so fillData then shows the no-data panel.
                Message message = new Message();
                message.obj = albumList;
                mHandler.sendMessage(message);
            }
        }).start();
    }

    /**
     * 返回后重新获取数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // -1 is Activity.RESULT_OK, and request code 1 matches the one BeautySecAdapter uses to
        // open the model screen; data is read directly, so an OK result must carry an intent.
        if (requestCode == 1 && resultCode == -1) {
            if (data.getBooleanExtra("state", false)) {
                showToast("已删除");
                getData();
            } else {
                showToast("删除失败");
            }
            getData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault() != null) {
            //解注册事件总线
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 填充数据
     */
    public void fillData(List<Album> list) {
        // A null list leaves the current rows and panels as they are.
        if (list != null) {
            if (mData == null) {
                mData = new ArrayList<>();
            }
            mData.clear();
            mData.addAll(list);
            // The adapter is notified only when rows exist; an empty result hides the list without
            // a notify.
            if (mData != null && mAdapter != null && mData.size() > 0) {
                mAdapter.notifyDataSetChanged();
                isNotData(false);
            } else {
                isNotData(true);
            }
        }
    }
}
