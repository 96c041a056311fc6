/*
 * Shows a customer's photographed projects grouped by body part, taken from the local database or
 * from the customer's own project list, and lets the user pick two groups to compare. init reads
 * the arguments, sets up the list and calls getData. getData builds the albums on a worker thread
 * and passes them through ModifyHandler to fillData. The item click handler, the button handler
 * and the delete-event subscriber share datas and selectData, and they keep each entry's chose
 * flag in step with selectData. The EventBus registration made in init is undone in onDestroy.
 */
package com.galvito.postoperative.ui.album;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.selrenix.library.base.BaseFragment;
import com.galvito.postoperative.R;
import com.galvito.postoperative.event.DeletePhotoEvent;
import com.galvito.postoperative.model.Album;
import com.galvito.postoperative.model.Customer;
import com.galvito.postoperative.model.Picture;
import com.galvito.postoperative.model.Project;
import com.galvito.postoperative.sql.SQLManager;
import com.galvito.postoperative.ui.compare.CompareActivity;
import com.galvito.postoperative.ui.project.PhotoCommon;
import com.galvito.postoperative.views.LastNoLineDecoration;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlbumFragment extends BaseFragment {

    private LinearLayoutManager mLinearLayoutManager;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.relativeLayout_no_data)
    RelativeLayout mRelativeLayoutNoData;
    @BindView(R.id.button_submit)
    TextView mButtonSubmit;
    @BindView(R.id.linearLayout_compare)
    LinearLayout mLinearLayoutCompare;
    @BindView(R.id.linearLayout_submit)
    LinearLayout mLinearLayoutSubmit;
    @BindView(R.id.button_compare)
    TextView mButtonCompare;
    @BindView(R.id.button_cancel)
    TextView mButtonCancel;

    private AlbumProjectAdapter mAdapter;

    /**
     * Read from the arguments in init. getData uses its uid in archive mode and its project list
     * in cloud mode, so it must be set before getData runs.
     */
    private Customer mCustomer;

    // 档案
    public static final int ALBUM_TYPE_PICTURE = 0;
    // 对比
    public static final int ALBUM_TYPE_CONTRAST = 1;
    // 新客户
    public static final int ALBUM_TYPE_NEW_CUSTOMER = 100;

    public static final int GALLERY_FROM_ARCHIVE = 0; // 来自档案
    public static final int GALLERY_FROM_CLOUD = 1; // 来自云端


    /**
     * type decides whether deletes also reach the database and, together with from, whether the
     * submit bar starts visible. from picks the data source in getData.
     */
    private int type;
    private int from;

    /**
     * Flat list behind the adapter, kept in part order. fillData replaces this reference rather
     * than copying into it.
     */
    private List<Album.Info> datas = new ArrayList<>();
    /**
     * Entries picked for comparison, each with chose set to true. The item click handler refuses
     * to add a third, and compare only proceeds when exactly two are held.
     */
    private List<Album.Info> selectData = new ArrayList<>();

    private ModifyHandler mHandler = new ModifyHandler(this);

    /**
     * Packs type, from and the customer into the arguments bundle, under the same keys that init
     * reads back.
     */
    public AlbumFragment newInstance(int type, Customer customer, int from){
        AlbumFragment fragment = new AlbumFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("from", from);
        args.putSerializable("customer", customer);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Holds the fragment only weakly, so a pending message does not keep a destroyed fragment
     * alive. If the fragment has been collected, the result is dropped.
     */
    private class ModifyHandler extends Handler {
        private final WeakReference<AlbumFragment> mActivity;

        public ModifyHandler(AlbumFragment activity) {
            mActivity = new WeakReference<AlbumFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AlbumFragment activity = mActivity.get();
            if (activity != null) {
                // msg.obj is the album list built by getData. Each album's infoList is appended in
                // order, so entries stay grouped by part, with the heading entry first in each
                // group.
                List<Album> list = (List<Album>) msg.obj;
                List<Album.Info> data = new ArrayList<>();
                for(Album album : list){
                    data.addAll(album.infoList);
                }
                fillData(data);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_album;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The isRegistered check stops a repeated init from registering twice, which EventBus
        // would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        type = getArguments().getInt("type");
        from = getArguments().getInt("from");
        mCustomer = (Customer) getArguments().getSerializable("customer");

        // The adapter starts with the empty datas list; rows appear only once fillData delivers
        // the worker's result.
        mAdapter = new AlbumProjectAdapter(datas, type, mCustomer);
        mAdapter.setActivity(getLifecycleActivity());

        mLinearLayoutManager = new LinearLayoutManager(getLifecycleActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        LastNoLineDecoration dividerItemDecoration = new LastNoLineDecoration(getContext(), DividerItemDecoration.VERTICAL, R.drawable.divider, 0);
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        mRecyclerView.setAdapter(mAdapter);

        // Starts the background load; its result arrives later through mHandler.
        getData();

        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.linearLayout_select:
                        // Tapping a picked row unpicks it. Tapping an unpicked row picks it,
                        // unless two are already held; then a toast is shown and nothing changes.
                        if(datas.get(position).chose){
                            datas.get(position).chose = false;
                            selectData.remove(datas.get(position));
                        }else {
                            if(selectData.size() >= 2){
                                showToast("最多只能选择2组档案");
                                return;
                            }
                            datas.get(position).chose = true;
                            selectData.add(datas.get(position));
                        }
                        // The adapter receives both the selection and the list, so the rows redraw
                        // with the new chose flags.
                        mAdapter.setSelectData(selectData);
                        mAdapter.setList(datas);
                        break;
                }
            }
        });

        // Only archive pictures start with the submit bar shown. For every other combination, both
        // bars keep their layout visibility.
        if(type == ALBUM_TYPE_PICTURE && from == GALLERY_FROM_ARCHIVE){
            mLinearLayoutSubmit.setVisibility(View.VISIBLE);
            mLinearLayoutCompare.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if(EventBus.getDefault() != null){
            EventBus.getDefault().unregister(this);
        }
    }

    @OnClick({R.id.button_cancel, R.id.button_compare, R.id.linearLayout_submit})
    public void onClick(android.view.View v) {
        switch (v.getId()){
            // Leaving edit mode unpicks every chosen entry and removes it from selectData. It then
            // swaps the compare bar back for the submit bar.
            case R.id.button_cancel:
                for(Album.Info info : datas){
                    if(info.chose){
                        info.chose = false;
                        selectData.remove(info);
                    }
                }
                mAdapter.setEdit(false);
                mAdapter.setList(datas);
                mLinearLayoutCompare.setVisibility(View.INVISIBLE);
                mLinearLayoutSubmit.setVisibility(View.VISIBLE);
                break;
            case R.id.linearLayout_submit:
                mAdapter.setEdit(true);
                mAdapter.setList(datas);
                mLinearLayoutCompare.setVisibility(View.VISIBLE);
                mLinearLayoutSubmit.setVisibility(View.INVISIBLE);
                break;
            case R.id.button_compare:
                // With fewer than two groups picked, a toast asks for two and nothing opens.
                if(selectData.size() != 2){
                    showToast("请选择两组数据进行对比");
                    return;
                }
                Bundle bundle = new Bundle();
                // Each picked group's pictures go to CompareActivity as their own list, in the
                // order the groups were picked.
                bundle.putSerializable("pictures1", getPicture(selectData.get(0).itemList));
                bundle.putSerializable("pictures2", getPicture(selectData.get(1).itemList));
                startActivity(bundle, CompareActivity.class);
                break;
        }
    }

    private ArrayList<Picture> getPicture(List<Album.Info.Item> itemList) {
        ArrayList<Picture> pictures = new ArrayList<>();

        for(int i = 0; i < itemList.size(); i++){
            pictures.add(itemList.get(i).picture);
        }

        return pictures;
    }

    private void getData(){
        // The context is captured before the thread starts, because the worker passes it to
        // SQLManager.
        final Context context = getContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Album> albumList = new ArrayList<>();

                // Walks the parts in PhotoCommon order, so the albums keep that order. In archive
                // mode each part is filled from the database; otherwise it takes the customer's
                // projects whose cateId equals the part id.
                for(int i = 0; i < PhotoCommon.partId.length; i++){
                    Album album = new Album();
                    List<Project> projectList = new ArrayList<>();

                    if(from == GALLERY_FROM_ARCHIVE){
                        projectList = SQLManager.searchProject(context, mCustomer.getUid(), PhotoCommon.partId[i]);
                    } else {
                        for(Project project : mCustomer.getProjectList()){
                            if(project.getCateId().equals(PhotoCommon.partId[i])){
                                projectList.add(project);
                            }
                        }
                    }

                    // A part with no projects, including a null database result, produces no
                    // album.
                    if(projectList == null || projectList.size() == 0){
                        continue;
                    }

                    album.subjectName = PhotoCommon.partName[i];
                    album.customer = mCustomer;

                    List<Album.Info> infoList = new ArrayList<>();

                    for(int j = 0; j < projectList.size(); j++){
                        Project project = projectList.get(j);

                        Album.Info info = new Album.Info();
                        info.project = project;
                        if(j == 0){ // 每个主题第一个添加主题
                            info.subjectName = album.subjectName;
                        }

                        List<Album.Info.Item> itemList = new ArrayList<>();
                        List<Picture> pictures = new ArrayList<>();

                        // Archive mode looks up pictures by customer uid and project id; cloud
                        // mode takes the project's own camera list.
                        if(from == GALLERY_FROM_ARCHIVE){
                            pictures = SQLManager.searchPicture(context, mCustomer.getUid(), project.getProjectId());
                        }else {
                            pictures = project.getCameraArr();
                        }

                        for(Picture picture : pictures){
                            Album.Info.Item item = new Album.Info.Item();
                            item.picture = picture;
                            itemList.add(item);
                        }

                        if(itemList.size() > 0){ // 拍过照片的项目才录入
                            info.itemList = itemList;
                            infoList.add(info);
                        }
                    }

                    // An album is kept only if at least one of its projects had pictures, so an
                    // empty part never reaches the list.
                    if(infoList.size() > 0){
                        album.infoList = infoList;

                        albumList.add(album);
                    }

                }

                // The finished list is handed to the handler, and the worker touches no views
                // itself.
                Message msg = new Message();
                msg.obj = albumList;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Null data, or an adapter not yet created, shows the empty view. An empty list also shows it
     * and leaves datas unchanged. A non-empty list replaces datas and refreshes the adapter.
     */
    public void fillData(List<Album.Info> data) {
        if(data == null || mAdapter == null){
            isNotData(true);
            return;
        }
        if(data.size() > 0){
            isNotData(false);
            datas = data;
            mAdapter.setList(data);
        }else {
            isNotData(true);
        }
    }

    /**
     * 是否展示空view
     */
    private void isNotData(boolean isNot){
        mRecyclerView.setVisibility(isNot ? View.GONE : View.VISIBLE);
        mRelativeLayoutNoData.setVisibility(isNot ? View.VISIBLE : View.GONE);
    }

    /**
     * Runs on the main thread, so it can change datas and the adapter directly. event.position
     * indexes datas, and event.id is passed to the database delete.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deletePhoto(DeletePhotoEvent event){
        // Only archive pictures are removed from the database; in other modes the entry only
        // leaves this list.
        if(type == ALBUM_TYPE_PICTURE){
            SQLManager.deleteProject(getContext(), event.id, false);
        }
        for(Album.Info info : datas){
        }
        for(int i = 0; i < datas.size(); i++){
            // Example: for datas [A with heading "Face", B with none], deleting position 0 moves
            // "Face" to B, so the part keeps its heading after its first row is gone.
            if(!TextUtils.isEmpty(datas.get(event.position).subjectName)){  // 删除带有主题的项目
                // only hand the heading on to a following project of the same subject
                if((event.position + 1 < datas.size()) && TextUtils.isEmpty(datas.get(event.position + 1).subjectName)){
                    datas.get(event.position + 1).subjectName = datas.get(event.position).subjectName;
                }
            }
        }
        // The entry leaves selectData before datas, while it can still be fetched by position.
        selectData.remove(datas.get(event.position));
        datas.remove(event.position);
        mAdapter.setSelectData(selectData);
        mAdapter.setList(datas);
    }
}
