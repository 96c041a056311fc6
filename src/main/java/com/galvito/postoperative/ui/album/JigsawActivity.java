/*
 * Lets the user pick up to 14 pictures from a customer's projects and then, depending on the from
 * extra, pass them to a jigsaw editor or a publish editor, or save them to the device. init builds
 * the views and then calls getData, whose worker thread loads projects and pictures per body part
 * and posts them to SaveHandler, which fills mData for the album list. Selections are reported
 * through the public selectChanged and mirrored in mChoseData. mChoseData is shown as a draggable
 * horizontal strip and counted on a badge over the next button, and the strip's delete icon undoes
 * a selection.
 */
package com.galvito.postoperative.ui.album;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.selrenix.library.utils.KLog;
import com.selrenix.library.widget.BadgeView;
import com.galvito.postoperative.R;
import com.galvito.postoperative.activity.ImageEditorActivity;
import com.galvito.postoperative.activity.PublishEditorActivity;
import com.galvito.postoperative.adapter.JigsawAdapter;
import com.galvito.postoperative.app.BaseActivity;
import com.galvito.postoperative.model.Album;
import com.galvito.postoperative.model.Chose;
import com.galvito.postoperative.model.Customer;
import com.galvito.postoperative.model.Picture;
import com.galvito.postoperative.model.Project;
import com.galvito.postoperative.sql.SQLManager;
import com.galvito.postoperative.ui.project.PhotoCommon;
import com.galvito.postoperative.utils.FileUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.animators.ScaleInAnimator;

public class JigsawActivity extends BaseActivity implements OnItemChildClickListener {

    private Customer mCustomer;
    /**
     * Set in init and cleared in onDestroy only while it still points at this instance, so other
     * code can reach the live screen statically; it is null before init and after destruction.
     */
    public static JigsawActivity INSTANCE;

    /**
     * Same values as the from extra read in onBundle (0 jigsaw, 1 publish, 2 download), although
     * the code below compares the raw numbers.
     */
    public static final int PUZZLE_FROM_PUZZLE = 0;
    public static final int PUZZLE_FROM_PUBLISH = 1;
    public static final int PUZZLE_FROM_DOWNLOAD = 2;

    public static final String PARAMS_IMAGES = "images";
    public static final String PARAMS_INDEX = "index";
    public static final String PARAMS_IMAGES_INFO = "images_info";
    public static final String PARAMS_FILE_NAMES = "file_names";
    /**
     * Upper bound enforced in selectChanged; it also equals the largest count the jigsaw branch of
     * the next button accepts.
     */
    public static final int MAX_PICTURE = 14;

    /**
     * Mode read from the from extra, default 0; it picks the hint visibility, button text, adapter
     * flags and what the next button does.
     */
    private int from;
    /**
     * Flat list of project infos from all body parts, shared with mAdapter; group indices in
     * selectChanged and Chose.position2 index into it.
     */
    private List<Album.Info> mData;
    private AlbumProjectAdapter mAdapter;
    private JigsawAdapter mPuzzleAdapter;

    private BadgeView mBadgeView;
    RecyclerView mRecyclerView;

    Button mButtonNext;
    TextView mTextViewToast;
    RecyclerView mRecyclerViewPic;

    /**
     * Order here is the order of the paths the next button hands on; each entry remembers the
     * group and child index it came from.
     */
    private List<Chose> mChoseData;  //已选择的图片

    /**
     * Read only in jigsaw mode and forwarded as from to ImageEditorActivity; otherwise it stays 0.
     */
    private int fromImage;

    /**
     * Created while the activity is constructed, so the default Handler binds to the main looper
     * and handleMessage runs on the UI thread.
     */
    private SaveHandler mHandler = new SaveHandler(this);
    private String title;

    private class SaveHandler extends Handler {
        /**
         * Holds the activity weakly so a pending message does not keep a destroyed screen alive;
         * results are dropped once the reference is cleared.
         */
        private final WeakReference<JigsawActivity> mActivity;

        public SaveHandler(JigsawActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            JigsawActivity activity = mActivity.get();
            if (activity != null) {
                // Flattens the albums in part order into one list that replaces whatever mData
                // held before; an empty result empties the list.
                List<Album> albums = (List<Album>) msg.obj;
                List<Album.Info> allData = new ArrayList<>();
                for (Album album : albums) {
                    allData.addAll(album.infoList);
                }
                mData.clear();
                mData.addAll(allData);
                mAdapter.setList(mData);
            }
        }
    }

    @Override
    protected void onBundle(Bundle bundle) {
        mCustomer = (Customer) bundle.getSerializable("customer");
        title = bundle.getString("title");
        from = bundle.getInt("from", 0);//0 拼图  1 发布  2 下载
        if(from == 0){
            fromImage = bundle.getInt("image_from",0);
        }
    }

    @Override
    protected void init(Bundle extras) {
        if (title != null && !title.isEmpty()) {
            initToolbar(title);
        } else {
            initToolbar("拼图");
        }
        INSTANCE = this;
        initView();

        // The badge can only be attached after initView has found the next button; it starts
        // hidden with a count of 0.
        mBadgeView = new BadgeView(this);
        mBadgeView.setHideOnNull(true);
        mBadgeView.setBadgeCount(0);
        mBadgeView.setBackgroundResource(R.drawable.shape_main_color_circle);
        mBadgeView.setTargetView(mButtonNext);

        // Loading starts last so that mAdapter and mData already exist when SaveHandler fills
        // them.
        getData();

    }

    private void initView() {
        mData = new ArrayList<>();
        mRecyclerView = findViewById(R.id.recyclerView);

        mButtonNext = findViewById(R.id.button_next_step);
        mTextViewToast = findViewById(R.id.textView_toast);
        mRecyclerViewPic = findViewById(R.id.recyclerView_pic);

        findViewById(R.id.button_next_step).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection does nothing and shows no message.
                if (mChoseData.size() < 1) {
                    return;
                }

                // Chose.path holds the name stored on the picture; each branch below prefixes it
                // with the app image directory to get a full file path.
                List<String> pathList = new ArrayList<>();
                for (Chose chose : mChoseData) {
                    pathList.add(chose.path);
                }
                int size = pathList.size();
                if (size == 0) {
                    showToast("请选择图片");
                    return;
                }
                if (from == 0) {
                    // Only even counts from 2 to 14 pass: 6 pictures open the editor, while 5 show
                    // the hint.
                    if (size == 2 || size == 4 || size == 6 || size == 8 || size == 10 || size == 12 || size == 14) {
                        for (int i = 0; i < pathList.size(); i++) {
                            pathList.set(i, FileUtils.getImagePath(JigsawActivity.this) + pathList.get(i));
                        }
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("paths", (ArrayList<String>) pathList);
                        bundle.putSerializable("customer", mCustomer);
                        bundle.putInt("from",fromImage);
                        startActivity(bundle, ImageEditorActivity.class);
                    } else {
                        showToast("请选择2/4/6/8/10/12/14张照片");
                    }
                } else if (from == 1) {
                    // Any even count passes; the empty check above and the MAX_PICTURE cap keep it
                    // between 2 and 14.
                    if (size % 2 == 0) {
                        Bundle bundle = new Bundle();
                        for (int i = 0; i < pathList.size(); i++) {
                            pathList.set(i, FileUtils.getImagePath(JigsawActivity.this) + pathList.get(i));
                        }
                        bundle.putStringArrayList("paths", (ArrayList<String>) pathList);
                        startActivity(bundle, PublishEditorActivity.class);
                    } else {
                        showToast("请选择2/4/6/8/10/12/14张照片！");
                    }
                } else if (from == 2) {
                    // Each picture is saved separately and the result is counted from the returned
                    // path: null is a failure, an empty string a cancel, anything else a success.
                    int saveOk = 0, saveCancel = 0, saveError = 0;
                    for (int i = 0; i < size; i++) {
                        String returnPath = FileUtils.saveToCamera(JigsawActivity.this, FileUtils.getImagePath(JigsawActivity.this) + pathList.get(i), pathList.get(i));

                        if (returnPath == null) {
                            saveError++;
                        } else if (returnPath.equals("")) {
                            saveCancel++;
                        } else {
                            saveOk++;
                        }
                    }
                    // Cancels count as successes in the message: with 5 pictures, 3 saved, 1
                    // cancelled and 1 null, the toast reports 4 succeeded and 1 failed.
                    if (saveOk == size || saveOk + saveCancel == size) {
                        showToast("已下载到本地");
                    } else {
                        showToast("下载完成，" + (saveOk + saveCancel) + "张下载成功，" + saveError + "张下载失败");
                    }


                }
            }
        });

        // The adapter is built before getData runs, over the same empty mData list that
        // SaveHandler later refills.
        mAdapter = new AlbumProjectAdapter(mData, 0, mCustomer);
        mAdapter.setActivity(this);
        // A from value outside 0 to 2 leaves the layout's default hint and button text and sets no
        // adapter mode.
        if (from == 0) {//拼图
            mTextViewToast.setVisibility(View.GONE);
            mButtonNext.setText("请选择2/4/6/8/10/12/14张照片，开始拼图");
            mAdapter.setMode(true, false);
        } else if (from == 1) { //1发布
            mTextViewToast.setVisibility(View.VISIBLE);
            mButtonNext.setText("仅支持选择偶数张照片，下一步");
            mAdapter.setMode(true, true);
        } else if (from == 2) { //2下载
            mTextViewToast.setVisibility(View.GONE);
            mButtonNext.setText("开始下载");
            mAdapter.setMode(true, true);
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);

        // Gives visual feedback only: the dragged row fades from white to light grey over 300 ms
        // and back on release; the moving callback only logs.
        OnItemDragListener onItemDragListener = new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
                KLog.d("drag start");
                // 开始拖动时，item背景色渐变
                final ValueAnimator animator = ValueAnimator.ofArgb(Color.WHITE, Color.rgb(245, 245, 245));
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        viewHolder.itemView.setBackgroundColor((Integer) animator.getAnimatedValue());
                    }
                });
                animator.setDuration(300);
                animator.start();
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
                KLog.d("move from: " + source.getAdapterPosition() + " to: " +target.getAdapterPosition());

            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                KLog.d("drag end");
                final ValueAnimator animator = ValueAnimator.ofArgb(Color.rgb(245, 245, 245), Color.WHITE);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        viewHolder.itemView.setBackgroundColor((Integer) animator.getAnimatedValue());
                    }
                });
                animator.setDuration(300);
                animator.start();
            }
        };
        // The strip adapter receives mChoseData, and later changes to that list are reported to it
        // with notifyItemInserted and notifyItemRemoved.
        mChoseData = new ArrayList<>();
        mPuzzleAdapter = new JigsawAdapter(mChoseData);

        mRecyclerViewPic.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        mPuzzleAdapter.setOnItemChildClickListener(JigsawActivity.this);

        // The overshoot scale-in animates item changes in the album list, not in the strip.
        ScaleInAnimator scaleInAnimator = new ScaleInAnimator(new OvershootInterpolator(1f));
        mRecyclerView.setItemAnimator(scaleInAnimator);

        mAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInRight);
        // Only the strip of chosen pictures can be reordered by dragging.
        mPuzzleAdapter.getDraggableModule().setDragEnabled(true);
        mPuzzleAdapter.getDraggableModule().setOnItemDragListener(onItemDragListener);


        mRecyclerViewPic.setAdapter(mPuzzleAdapter);
    }

    private void getData() {
        // Each call starts a new thread for the database queries; results reach the UI only
        // through mHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Album> allAlbums = new ArrayList<>();
                // Walks the body parts in PhotoCommon order and skips parts that have no projects
                // for this customer, so no album ends up with an empty infoList.
                for (int idIndex = 0; idIndex < PhotoCommon.partId.length; idIndex++) {
                    Album album = new Album();
                    // This local mData shadows the field and holds projects, not infos.
                    List<Project> mData = SQLManager.searchProject(JigsawActivity.this, mCustomer.getUid(),PhotoCommon.partId[idIndex]);
                    if (mData == null || mData.size() == 0) {
                        continue;
                    }
                    album.subjectName = PhotoCommon.partName[idIndex];
                    album.customer = mCustomer;
                    List<Album.Info> infoList = new ArrayList<>();
                    for (int i = 0; i < mData.size(); i++) {
                        Project project = mData.get(i);
                        Album.Info info = new Album.Info();
                        info.project = project;
                        // Only the first info of each part carries the part name.
                        if (i == 0) {
                            info.subjectName = album.subjectName;
                        }
                        List<Album.Info.Item> itemList = new ArrayList<>();
                        List<Picture> pictures = SQLManager.searchPicture(JigsawActivity.this, mCustomer.getUid(), project.getProjectId());
                        for (Picture picture : pictures) {
                            Album.Info.Item item = new Album.Info.Item();
                            item.picture = picture;
                            itemList.add(item);
                        }
                        info.itemList = itemList;
                        infoList.add(info);
                    }

                    album.infoList = infoList;
                    allAlbums.add(album);
                }

                Message message = new Message();
                message.obj = allAlbums;
                mHandler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Expects the item's chose flag to hold its new state already, and adds or removes the
     * matching Chose to match. Returns false only when a new selection would pass MAX_PICTURE:
     * with 14 chosen, selecting another shows a toast and returns false, while deselecting still
     * removes.
     */
    public boolean selectChanged(int groupPosition, int childPosition) {

        if (mChoseData.size() < MAX_PICTURE) {
            if (mData.get(groupPosition).itemList.get(childPosition).chose) {
                addChoseData(groupPosition, childPosition);
            } else {
                removeChoose(groupPosition, childPosition);
            }

        } else {
            if (mData.get(groupPosition).itemList.get(childPosition).chose) {
                showToast("最多选择" + MAX_PICTURE + "张图片");
                return false;
            } else {
                removeChoose(groupPosition, childPosition);
            }

        }
        return true;
    }

    private void addChoseData(int groupPosition, int childPosition) {
        // Scans every chosen item but appends only the one at the given group and child, so at
        // most one Chose is added, and none if that item's flag is false.
        for (int i = 0; i < mData.size(); i++) {
            for (int j = 0; j < mData.get(i).itemList.size(); j++) {
                if (!mData.get(i).itemList.get(j).chose) {
                    continue;
                }
                if (i == groupPosition && childPosition == j) {
                    Chose chose = new Chose();
                    chose.path = mData.get(i).itemList.get(j).picture.getCameraImgStr();
                    chose.position2 = i;
                    chose.position3 = j;
                    mChoseData.add(chose);
                }
            }
        }
        // A new entry is always appended, so after the badge is updated the insert is reported at
        // the last index.
        setCount();
        mPuzzleAdapter.notifyItemInserted(mChoseData.size() - 1);

    }

    /**
     * 说明：删除之前已经选中的状态 并且通知状态发生改变
     * @param groupPosition
     * @param childPosition
     */
    public void removeChoose(int groupPosition, int childPosition) {
        // The loop has no break, so the last matching entry wins; when nothing matches, only the
        // badge is refreshed.
        int listPosition = -1;
        for (int i = 0; i < mChoseData.size(); i++) {
            if (mChoseData.get(i).position2 == groupPosition && mChoseData.get(i).position3 == childPosition) {
                listPosition = i;
            }
        }
        if (listPosition >= 0) {
            mChoseData.remove(listPosition);
            mPuzzleAdapter.notifyItemRemoved(listPosition);
        }
        setCount();
    }

    /**
     * The badge shows the count while anything is chosen and hides when the list is empty or null.
     */
    private void setCount() {
        if (mChoseData != null && mChoseData.size() != 0) {
            mBadgeView.setHideOnNull(false);
            mBadgeView.setBadgeCount(mChoseData.size());
        } else {
            mBadgeView.setHideOnNull(true);
            mBadgeView.setBadgeCount(0);
        }

    }

    @Override
    protected void onDestroy() {
        // Cleared only if no newer instance has already replaced it.
        if (INSTANCE == this) {
            INSTANCE = null;
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_jigsaw;
    }

    @Override

    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The source group and child are read before removeChoose drops the entry: first the
        // item's flag is cleared and its group row refreshed, then the strip entry is removed by
        // those coordinates.
        if (view.getId() == R.id.imageView_delete_chose) {
            Chose chose = mChoseData.get(position);  //这里更新之前选中的状态
            mData.get(mChoseData.get(position).position2).itemList.get(mChoseData.get(position).position3).chose = false;
            mAdapter.notifyItem(mChoseData.get(position).position2);
            removeChoose(mChoseData.get(position).position2, mChoseData.get(position).position3);
        }

    }
}
