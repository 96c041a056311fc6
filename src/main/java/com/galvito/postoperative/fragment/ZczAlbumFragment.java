/*
 * A fragment that lists a customer's photo groups and lets the user pick two of them to compare
 * side by side. onCreateView reads type, from and customer from the arguments, then builds the
 * list and starts a background load. The load gathers projects and pictures per PhotoCommon.partId
 * entry, either from SQLManager or from the customer's own project list, and passes the result to
 * ModifyHandler. The handler flattens it into datas on the main thread. datas and selectData are
 * shared by the click listeners, the handler and the EventBus delete handler, which all push
 * changes back to the adapter.
 */
package com.galvito.postoperative.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.galvito.postoperative.R;
import com.galvito.postoperative.event.DeletePhotoEvent;
import com.galvito.postoperative.model.Album;
import com.galvito.postoperative.model.Customer;
import com.galvito.postoperative.model.Picture;
import com.galvito.postoperative.model.Project;
import com.galvito.postoperative.sql.SQLManager;
import com.galvito.postoperative.ui.album.AlbumProjectAdapter;
import com.galvito.postoperative.ui.compare.CompareActivity;
import com.galvito.postoperative.ui.project.PhotoCommon;
import com.galvito.postoperative.views.LastNoLineDecoration;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ZczAlbumFragment extends ZczBaseFragment {

    /**
     * Value of the "type" argument, which is passed on to the adapter; ALBUM_TYPE_PICTURE also
     * enables the submit bar (with GALLERY_FROM_ARCHIVE) and the database delete in deletePhoto.
     */
    public final static int ALBUM_TYPE_PICTURE = 0;
    public final static int ALBUM_TYPE_CONTRAST = 1;

    /**
     * Value of the "from" argument, which picks the data source in getData: GALLERY_FROM_ARCHIVE
     * queries SQLManager, and any other value reads the customer's in-memory project list.
     */
    public final static int GALLERY_FROM_ARCHIVE = 0;
    public final static int GALLERY_FROM_CLOUD = 1;

    public final static int ALBUM_TYPE_NEW_CUSTOMER = 100;

    /**
     * One row per project that has at least one picture, in category order; fillData replaces this
     * reference, so listeners always read the field rather than a saved copy.
     */
    private List<Album.Info> datas = new ArrayList<>();
    /**
     * Holds at most two rows, the same objects as in datas, kept in step with each row's chose
     * flag; order of insertion decides which becomes pictures1 and which pictures2.
     */
    private List<Album.Info> selectData = new ArrayList<>();
    private int type;
    private int from;
    private Customer mCustomer;

    private LinearLayoutManager mLinearLayoutManager;
    private AlbumProjectAdapter mAdapter;
    /**
     * Built by the no-argument Handler constructor, so it posts to the looper of the thread that
     * constructs the fragment, normally the main thread.
     */
    private ModifyHandler mHandler = new ModifyHandler(this);

    RecyclerView mRecyclerView;
    RelativeLayout mRelativeLayoutNoData;

    TextView mButtonSubmit, mButtonCompare, mButtonCancel;
    LinearLayout mLinearLayoutCompare, mLinearLayoutSubmit;

    public View mainView;

    /**
     * Packs the three values under the keys "type", "from" and "customer" that onCreateView reads
     * back; it is an instance method, so an existing instance is needed to call it.
     */
    public ZczAlbumFragment newInstance(int type, Customer customer, int from) {
        ZczAlbumFragment fragment = new ZczAlbumFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("from", from);
        bundle.putSerializable("customer", customer);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_album, container, false);

        // onCreateView can run again on the same instance when the view is rebuilt, while
        // unregistering happens only in onDestroy; EventBus throws if the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Assumes arguments were set as in newInstance; without a bundle getArguments returns null
        // and this line throws.
        type = getArguments().getInt("type");
        from = getArguments().getInt("from");
        mCustomer = (Customer) getArguments().getSerializable("customer");

        // initView must come first so that mAdapter exists when the handler later calls fillData;
        // otherwise fillData would only show the empty state.
        initView();
        getData();

        return mainView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault() != null) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void initView() {
        mRecyclerView = mainView.findViewById(R.id.recyclerView);
        mRelativeLayoutNoData = mainView.findViewById(R.id.relativeLayout_no_data);
        mButtonSubmit = mainView.findViewById(R.id.button_submit);
        mLinearLayoutCompare = mainView.findViewById(R.id.linearLayout_compare);
        mLinearLayoutSubmit = mainView.findViewById(R.id.linearLayout_submit);
        mButtonCompare = mainView.findViewById(R.id.button_compare);
        mButtonCancel = mainView.findViewById(R.id.button_cancel);

        // Any other type and from pair keeps the layout's default visibility for both bars.
        if (type == ALBUM_TYPE_PICTURE && from == GALLERY_FROM_ARCHIVE) {
            mLinearLayoutSubmit.setVisibility(View.VISIBLE);
            mLinearLayoutCompare.setVisibility(View.INVISIBLE);
        }

        mAdapter = new AlbumProjectAdapter(datas, type, mCustomer);
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {

                // Toggles one row; with two rows already chosen, a third tap shows a toast and
                // changes nothing. Example: A and B selected, tapping C is refused, tapping A
                // clears it and leaves one selection.
                if (view.getId() == R.id.linearLayout_select) {
                    if (datas.get(position).chose) {
                        datas.get(position).chose = false;
                        selectData.remove(datas.get(position));
                    } else {
                        if (selectData.size() >= 2) {
                            showToast("最多只能选择2组档案");
                            return;
                        } else {
                            datas.get(position).chose = true;
                            selectData.add(datas.get(position));
                        }
                    }

                    // Both the selection and the list are pushed again so that the adapter redraws
                    // the check state.
                    mAdapter.setSelectData(selectData);
                    mAdapter.setList(datas);
                }
            }
        });
        // The hosting activity is null if the fragment is not attached yet.
        mAdapter.setActivity(getLifecycleActivity());

        mLinearLayoutManager = new LinearLayoutManager(getLifecycleActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.addItemDecoration(new LastNoLineDecoration(getContext(), DividerItemDecoration.VERTICAL,R.drawable.divider,0));
        mRecyclerView.setAdapter(mAdapter);

        // Enters selection mode: the adapter shows its edit state and the compare/cancel bar
        // replaces the submit bar.
        mainView.findViewById(R.id.linearLayout_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdapter.setEdit(true);
                mAdapter.setList(datas);
                mLinearLayoutCompare.setVisibility(View.VISIBLE);
                mLinearLayoutSubmit.setVisibility(View.INVISIBLE);
            }
        });

        mainView.findViewById(R.id.button_compare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires exactly two chosen rows; each row's items are unwrapped into a picture
                // list and sent to CompareActivity.
                if (selectData.size() == 2) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("pictures1", getPicture(selectData.get(0).itemList));
                    bundle.putSerializable("pictures2", getPicture(selectData.get(1).itemList));
                    startActivity(CompareActivity.class, bundle);
                } else {
                    showToast("请选择两组数据进行对比");
                }
            }
        });

        mainView.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears every chosen flag and empties the selection before leaving edit mode, so
                // re-entering starts from nothing.
                for (Album.Info info : datas) {
                    if (info.chose) {
                        info.chose = false;
                        selectData.remove(info);
                    }
                }
                mAdapter.setEdit(false);
                mAdapter.setList(datas);
                mLinearLayoutCompare.setVisibility(View.INVISIBLE);
                mLinearLayoutSubmit.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Unwraps each item's picture into an ArrayList, which Bundle.putSerializable accepts; an
     * empty item list yields an empty result.
     */
    private ArrayList<Picture> getPicture(List<Album.Info.Item> list) {
        ArrayList<Picture> arrayList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            arrayList.add(list.get(i).picture);
        }
        return arrayList;
    }

    private void getData() {
        // The context is captured on the calling thread before the worker starts, so the worker
        // never calls getContext itself.
        final Context context = getContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Album> albumList = new ArrayList<>();
                // partId and partName are read at the same index, so both arrays are expected to
                // have matching order and length.
                for (int i = 0; i < PhotoCommon.partId.length; i++) {
                    Album album = new Album();
                    List<Project> projects = new ArrayList<>();
                    if (from == GALLERY_FROM_ARCHIVE) {
                        projects = SQLManager.searchProject(context, mCustomer.getUid(), PhotoCommon.partId[i]);
                    } else {
                        for (Project project : mCustomer.getProjectList()) {
                            if (project.getCateId().equals(PhotoCommon.partId[i])) {
                                projects.add(project);
                            }
                        }
                    }

                    // A category with no projects, including a null result from the database, adds
                    // no album.
                    if (projects == null || projects.size() == 0) continue;

                    album.subjectName = PhotoCommon.partName[i];
                    album.customer = mCustomer;

                    List<Album.Info> infos = new ArrayList<>();
                    for (int j = 0; j < projects.size(); j++) {
                        Project project = projects.get(j);
                        Album.Info info = new Album.Info();
                        info.project = project;
                        // Only the first project row of a category carries the category name and
                        // acts as its header. Example: projects P1 and P2 give rows P1 with the
                        // name and P2 with none.
                        if (j == 0) {
                            info.subjectName = album.subjectName;
                        }
                        List<Album.Info.Item> list = new ArrayList<>();
                        List<Picture> pictures = new ArrayList<>();
                        if (from == GALLERY_FROM_ARCHIVE) {
                            pictures = SQLManager.searchPicture(context, mCustomer.getUid(), project.getProjectId());
                        } else {
                            pictures = project.getCameraArr();
                        }

                        for (Picture picture : pictures) {
                            Album.Info.Item item = new Album.Info.Item();
                            item.picture = picture;
                            list.add(item);
                        }

                        // Projects without pictures add no row, and an album whose projects all
                        // lack pictures is dropped below.
                        if (list.size() > 0) {
                            info.itemList = list;
                            infos.add(info);
                        }
                    }
                    if (infos.size() > 0) {
                        album.infoList = infos;
                        albumList.add(album);
                    }
                }

                // The result goes to the handler because the views may only be touched on the
                // thread that owns them.
                Message message = new Message();
                message.obj = albumList;
                mHandler.sendMessage(message);
            }
        }).start();
    }

    /**
     * A null list, a missing adapter or an empty list shows the empty-state view; only a non-empty
     * list replaces datas.
     */
    public void fillData(List<Album.Info> dataList) {
        if (dataList == null || mAdapter == null) {
            isNotData(true);
            return;
        }

        if (dataList.size() > 0) {
            datas = dataList;
            mAdapter.setList(datas);
            isNotData(false);
        } else {
            isNotData(true);
        }
    }

    private void isNotData(boolean isNotData) {
        mRecyclerView.setVisibility(isNotData ? View.GONE : View.VISIBLE);
        mRelativeLayoutNoData.setVisibility(isNotData ? View.VISIBLE : View.GONE);
    }


    private class ModifyHandler extends Handler {

        private final WeakReference<ZczAlbumFragment> mActivity;

        public ModifyHandler(ZczAlbumFragment activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ZczAlbumFragment albumFragment = mActivity.get();
            if (albumFragment != null) {
                // Albums are flattened in category order, so header rows stay ahead of the rows
                // below them.
                List<Album> albumList = (List<Album>) msg.obj;
                List<Album.Info> dataList = new ArrayList<>();
                for (Album album : albumList) {
                    dataList.addAll(album.infoList);
                }

                fillData(dataList);
            }
        }
    }

    /**
     * Runs on the main thread, so it can edit datas and the adapter directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deletePhoto(DeletePhotoEvent deletePhotoEvent) {
        // Only the picture type also removes the project from the database, by the event's id.
        if (type == ALBUM_TYPE_PICTURE) {
            SQLManager.deleteProject(getContext(), deletePhotoEvent.id, false);
        }

        for (Album.Info info : datas) {
        }

        // If the deleted row holds the category name and the next row has none, the name moves
        // down so the category keeps a header. Example: rows A("X") and B(empty); deleting
        // position 0 gives B the name "X".
        for (int i = 0; i < datas.size(); i++) {
            if (!TextUtils.isEmpty(datas.get(deletePhotoEvent.position).subjectName)) {
                if (deletePhotoEvent.position + 1 < datas.size()
                        && TextUtils.isEmpty(datas.get(deletePhotoEvent.position + 1).subjectName)) {
                    datas.get(deletePhotoEvent.position + 1).subjectName = datas.get(deletePhotoEvent.position).subjectName;
                }
            }
        }

        // The row is removed from the selection by looking it up at the event position, so this
        // must happen before datas.remove shifts the indices.
        selectData.remove(datas.get(deletePhotoEvent.position));
        mAdapter.setSelectData(selectData);
        datas.remove(deletePhotoEvent.position);
        mAdapter.setList(datas);
    }
}
