/*
 * Lets the user pick up to 12 of a customer's stored pictures and pass their paths on to
 * StitchPhotoActivity. init builds both adapters, then a background thread reads projects and
 * pictures through SQLManager for the first three body parts in Commons, nests them as Gallery,
 * Second and Third, and posts the tree to SaveHandler, which swaps it into mData on the main
 * thread. Each Third carries a choose flag; selectChanged toggles one flag by three indexes, and
 * getChoseData rescans the whole tree to rebuild mChoseData, shown as a horizontal strip whose
 * items can be dragged. INSTANCE points at the running activity from init until its onDestroy.
 */
package com.galvito.postoperative.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selrenix.library.base.BaseActivity;
import com.galvito.postoperative.R;
import com.galvito.postoperative.adapter.GalleryAdapter;
import com.galvito.postoperative.adapter.PinChoseAdapter;
import com.galvito.postoperative.callback.ItemTouchCallback;
import com.galvito.postoperative.callback.OnRecyclerItemClickListener;
import com.galvito.postoperative.model.Chose;
import com.galvito.postoperative.model.Customer;
import com.galvito.postoperative.model.Gallery;
import com.galvito.postoperative.model.Picture;
import com.galvito.postoperative.model.Project;
import com.galvito.postoperative.sql.SQLManager;
import com.galvito.postoperative.utils.Commons;
import com.zxy.tiny.common.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PinActivity extends BaseActivity {


    @BindView(R.id.lv)
    ListView mLv;
    @BindView(R.id.tv_num)
    TextView mTvNum;
    @BindView(R.id.tv_start_pintu)
    TextView mTvStartPintu;
    @BindView(R.id.rv_pic)
    RecyclerView mRvPic;

    /**
     * Read from the "customer" extra; the loading thread calls getUid on it, so it has to be set
     * before init starts the load.
     */
    private Customer mCustomer;

    /**
     * Tree of parts, projects and pictures; position1, position2 and position3 elsewhere index
     * into it at those three levels.
     */
    private List<Gallery> mData;

    /**
     * Flat list derived from the choose flags, rebuilt in tree order (part, then project, then
     * picture) by getChoseData.
     */
    private List<Chose> mChoseData;

    private GalleryAdapter mAdapter;

    private PinChoseAdapter mChoseAdapter;

    public static PinActivity INSTANCE;

    @Override
    protected void onBundle(Bundle extras) {
        mCustomer = (Customer) extras.getSerializable("customer");
    }

    /**
     * Created during field initialisation on the thread that builds the activity, so handleMessage
     * runs on that thread's looper.
     */
    private SaveHandler mHandler = new SaveHandler(PinActivity.this);

    /**
     * Static and holding only a WeakReference, so a pending message does not keep a finished
     * activity alive; if it was collected, the result is dropped.
     */
    private static class SaveHandler extends Handler {
        private final WeakReference<PinActivity> mActivity;

        public SaveHandler(PinActivity activity) {
            mActivity = new WeakReference<PinActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PinActivity activity = mActivity.get();
            if (null != activity) {
                // The only sender shown is getPhotoListRequest, which always posts a List of
                // Gallery. Clearing and refilling in place keeps the same list instance that the
                // adapter received in init.
                List<Gallery> data = (List<Gallery>) msg.obj;
                activity.mData.clear();
                activity.mData.addAll(data);
                activity.mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared only when it is still this activity, so an older instance being destroyed does
        // not wipe a newer one that has already set INSTANCE.
        if (INSTANCE == this) {
            INSTANCE = null;
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pin_photo;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initToolbar("拼图");
        INSTANCE=this;
        mData = new ArrayList<>();
        // The adapter is given mData itself, which is why the handler refills that list instead of
        // replacing it.
        mAdapter = new GalleryAdapter(this, mData, mCustomer, 0);
        mAdapter.pinMode = true;
        mLv.setAdapter(mAdapter);

        mChoseData = new ArrayList<>();
        mChoseAdapter = new PinChoseAdapter(mChoseData);
        mRvPic.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        mRvPic.setAdapter(mChoseAdapter);
        // The drag-finish callback does nothing here, so a finished drag triggers no update from
        // this activity.
        ItemTouchCallback itemTouchCallback = new ItemTouchCallback(mChoseAdapter)
                .setOnDragListener(new ItemTouchCallback.OnDragListener() {
                    @Override
                    public void onFinishDrag() {

                    }
                });
        final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemTouchCallback);
        itemTouchHelper.attachToRecyclerView(mRvPic);
        // Plain taps on the strip are ignored; a long press starts the drag by hand through the
        // helper.
        mRvPic.addOnItemTouchListener(new OnRecyclerItemClickListener(mRvPic) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {}

            @Override
            public void onLongClick(RecyclerView.ViewHolder vh) {
                Logger.e(vh.getLayoutPosition()+"");
                itemTouchHelper.startDrag(vh);
            }
        });

        getPhotoListRequest();


    }

    private void getPhotoListRequest() {
        // The database reads run off the main thread; mData and the adapters are touched only once
        // the handler delivers the result.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Gallery> data = new ArrayList<>();

                // Walks the first three entries of Commons.partId and Commons.partName, which must
                // line up index for index.
                for (int i = 0; i < 3; i++) {
                    Gallery gallery = new Gallery();
                    List<Project> projects = SQLManager.searchProject(PinActivity.this, mCustomer.getUid(), Commons.partId[i]);
                    // Parts without projects are skipped, so a gallery's index can differ from i:
                    // if part 0 is empty, part 1 ends up at index 0 of data.
                    if (projects == null || projects.size() == 0) {
                        continue;
                    }
                    gallery.subjectName = Commons.partName[i];
                    gallery.customer = mCustomer;
                    List<Gallery.Second> seconds = new ArrayList<>();
                    for (Project project : projects) {
                        Gallery.Second second = new Gallery.Second();
                        second.project = project;
                        List<Gallery.Second.Third> thirds = new ArrayList<>();
                        List<Picture> pictures = SQLManager.searchPicture(PinActivity.this, project.getProjectId());

                        for (Picture picture : pictures) {
                            Gallery.Second.Third third = new Gallery.Second.Third();
                            third.picture = picture;
                            thirds.add(third);
                        }
                        second.thirds = thirds;
                        seconds.add(second);
                    }
                    gallery.seconds = seconds;
                    data.add(gallery);

                }

                // The whole tree goes in a single message, so the list is replaced at once rather
                // than part by part.
                Message message = new Message();
                message.obj = data;
                mHandler.sendMessage(message);
            }
        }).start();



    }

    @OnClick(R.id.tv_start_pintu)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_start_pintu:
                // With nothing selected the tap does nothing, not even a toast.
                if (mChoseData.size()<1) {
                    return;
                }
                List<String> paths = new ArrayList<>();
                for (Chose chose : mChoseData) {
                    paths.add(chose.path);
                }
                int paramInt = paths.size();
                // Only 2, 4, 6, 10 or 12 pictures are accepted; for example 8 or 3 selections show
                // the toast and go no further.
                if (paramInt != 2 &&
                        paramInt != 4 &&
                        paramInt != 6 &&
                        paramInt != 10 &&
                        paramInt != 12) {
                    showToast("请选择2/4/6/10/12张图片");
                } else{
                    Bundle bundle = new Bundle();
                    // The cast holds because paths was created as an ArrayList.
                    bundle.putStringArrayList("paths",(ArrayList<String>)paths);
                    bundle.putSerializable("customer",mCustomer);
                    startActivity(bundle, StitchPhotoActivity.class);
                }
                break;
        }
    }

    /**
     * The three positions index mData at part, project and picture level.
     */
    public void selectChanged(int position1,int position2,int position3){
        // The cap blocks only turning a flag on: with 12 chosen, tapping a chosen picture still
        // unchecks it, while tapping an unchosen one shows the toast.
        if (mChoseData.size()>=12 && !mData.get(position1)
                .seconds
                .get(position2).thirds
                .get(position3).choose){
            showToast("最多选择12张图片");
            return;
        }
        mData.get(position1)
                .seconds
                .get(position2).thirds
                .get(position3).choose = !mData.get(position1)
                .seconds
                .get(position2).thirds
                .get(position3).choose;
        mAdapter.notifyDataSetChanged();
        // The strip and the counter are derived from the flags, so they are rebuilt after the
        // toggle, not before it.
        getChoseData();
        mTvNum.setText(mChoseData.size()+"");

    }

    /**
     * Scans every picture each time, so mChoseData always mirrors the flags; the stored indexes
     * let removeChoose find the source flag again.
     */
    private void getChoseData() {
        mChoseData.clear();
        for (int i = 0; i < mData.size(); i++) {
            for (int j = 0; j < mData.get(i)
                    .seconds.size(); j++) {
                for (int k = 0; k < mData.get(i)
                        .seconds
                        .get(j).thirds.size(); k++) {
                    if (mData.get(i)
                            .seconds
                            .get(j).thirds
                            .get(k).choose) {
                        Chose chose = new Chose();
                        chose.path = mData.get(i)
                                .seconds
                                .get(j).thirds
                                .get(k).picture.getCameraImgStr();
                        chose.position1 = i;
                        chose.position2 = j;
                        chose.position3 = k;
                        mChoseData.add(chose);
                    }
                }
            }
        }
        mChoseAdapter.notifyDataSetChanged();
    }

    /**
     * Clears the flag at the stored indexes but does not rebuild mChoseData, so the counter shows
     * whatever size that list has when this runs.
     */
    public void removeChoose(Chose chose){
        mData.get(chose.position1).seconds.get(chose.position2).thirds.get(chose.position3).choose=false;
        mAdapter.notifyDataSetChanged();

        mTvNum.setText(mChoseData.size()+"");
    }
}
