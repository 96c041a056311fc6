/*
 * Lets the user pick a body part and time point for a project, fills a grid of photo slots for
 * that part, sends the slots to CameraActivity and, on "next step", turns the taken photos into
 * Picture records for ProjectItemActivity. onBundle reads the extras and fixes the selection in
 * `selected`. init then builds the part list, the photo slots and the adapters, in that order.
 * Each change of part reloads `mPhotoList` and runs doRefresh, which adds comparison photos from
 * SQLManager and the trailing add tile. The static MAX_PICTURE and pictureSize are reset here and
 * shared by every instance.
 */
package com.galvito.postoperative.ui.project;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.RelativeGuide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.selrenix.library.base.BaseLibActivity;
import com.selrenix.library.dialog.ToastDialog;
import com.selrenix.library.utils.KLog;
import com.selrenix.library.utils.UnitUtils;
import com.kongzue.dialogx.dialogs.PopNotification;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.orhanobut.hawk.Hawk;
import com.galvito.postoperative.R;
import com.galvito.postoperative.activity.ProjectItemActivity;
import com.galvito.postoperative.app.BaseActivity;
import com.galvito.postoperative.model.Customer;
import com.galvito.postoperative.model.Picture;
import com.galvito.postoperative.model.Project;
import com.galvito.postoperative.sql.SQLManager;
import com.galvito.postoperative.ui.camera.CameraActivity;
import com.galvito.postoperative.utils.Commons;
import com.galvito.postoperative.utils.FileUtils;
import com.galvito.postoperative.utils.GridSpacingItemDecoration;
import com.xuexiang.xui.widget.slideback.SlideBack;
import com.xuexiang.xui.widget.slideback.callback.SlideBackCallBack;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class ProjectActivity extends BaseActivity {


    /**
     * The part grid has 4 columns and, when collapsed, shows 4 × 2 = 8 parts; parts at index 8 and
     * up appear only when expanded.
     */
    private int partSingleLineLength = 4;
    private int partLines = 2;
    /**
     * Only INTENT_FROM_NORMAL and INTENT_FROM_ALBUM make onBundle read the customer and project;
     * with any other value both stay null.
     */
    private int from;
    private Bundle bundle;
    /**
     * Photo slots of the current part, in PhotoCommon order, then any custom slots. When the point
     * is 0 it can end with one add tile of item type 1. The list from the camera replaces it as a
     * whole.
     */
    private ArrayList<ProjectPhoto> mPhotoList = new ArrayList<>();
    Button mButtonNextStep;
    RecyclerView mRecyclerView;
    private ProjectAdapter mAdapter;
    /**
     * Rebuilt by toNextActivity on each call; doRefresh declares a local of the same name and does
     * not touch this field.
     */
    private List<Picture> pictureList = new ArrayList<>();
    /**
     * Current time point and part: ids, names, and their indexes into the parallel PhotoCommon
     * arrays.
     */
    private PartAndPointSelect selected = new PartAndPointSelect();
    /**
     * True when the part grid shows every part; the arrow in the header flips it, and initPosition
     * sets it when the chosen part lies beyond the first 8.
     */
    private boolean isPartMore = false;
    private ProjectPartAdapter mPartAdapter;
    /**
     * Data for mPartAdapter; its list index equals the PhotoCommon part index, so `selected.part`
     * can index it directly.
     */
    private List<PartAndPoint> partList;
    /**
     * onBundle overwrites this with the extra, which is null if the extra is absent; a null value
     * just fails the BIND check in initPosition.
     */
    private CreateType createType = CreateType.CUSTOMER;
    private Customer mCustomer;
    private Project mProject;
    /**
     * Set once a runtime request has been made, so permission() can tell a first request from a
     * later refusal.
     */
    private boolean mPermissionRequested = false;

    public static final int INTENT_FROM_NORMAL = 0;
    public static final int INTENT_FROM_ALBUM = 1;
    public static final String INTENT_KEY_CUSTOMER = "customer";
    public static final String INTENT_KEY_PROJECT = "project";
    public static final String INTENT_TIME_POINT_POSITION = "timePointPosition";
    public static final String INTENT_CREATE_TYPE = "createType";

    private static final int REQUEST_CAMERA_PERMISSION = 1;

    /**
     * Static and reassigned in doRefresh: 12 for point 0, otherwise the current slot count.
     */
    public static int MAX_PICTURE = 12;
    /**
     * Static; loadPhoto resets it to the number of standard images of the selected part, and the
     * next-step check and doRefresh compare against it.
     */
    public static int pictureSize = 6;

    /**
     * Acts on the result code only, so any RESULT_OK result is read as the camera's slot list;
     * `data` must then be non-null with a "list" extra. toTakePicture strips the add tile before
     * launching, so it is put back here while below MAX_PICTURE. For example, at point 0 with 6
     * slots back, 6 < 12 adds the tile.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case Activity.RESULT_OK: {
                //获取到摄像页面传递过来的值
                mPhotoList = (ArrayList<ProjectPhoto>) data.getSerializableExtra("list");

                // addAddView adds a tile only when the point is 0, so post-operative lists never
                // regain one.
                if (mPhotoList.size() < MAX_PICTURE)
                    addAddView();

                for (int i = 0; i < mPhotoList.size(); i++) {
                    KLog.e("mPhotoList===========" + mPhotoList.get(i).getPath());
                }
                /* 数据刷新 */
                mAdapter.setList(mPhotoList);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onBundle(Bundle bundle) {
        // A missing "from" extra counts as INTENT_FROM_NORMAL.
        from = bundle.getInt("from", INTENT_FROM_NORMAL);
        int timePointPosition = bundle.getInt(INTENT_TIME_POINT_POSITION, 0);
        createType = (CreateType) bundle.getSerializable(INTENT_CREATE_TYPE);
        // Both accepted values lead to the same reads, so the customer and project are taken for
        // either.
        if (INTENT_FROM_ALBUM == from || from == INTENT_FROM_NORMAL) {
            mCustomer = (Customer) bundle.getSerializable(INTENT_KEY_CUSTOMER);
            mProject = (Project) bundle.getSerializable(INTENT_KEY_PROJECT);
        }

        /* 设置位置 */
        initPosition(mProject, timePointPosition);
    }

    /**
     * initData must run before setRecyclerView, because the header built there reads partList and
     * `selected` and calls loadPhoto's results through doRefresh.
     */
    @Override
    protected void init(Bundle bundle) {
        initToolbar("拍摄角度选择", true,
                new BaseLibActivity.OnNavigationListener() {
                    @Override
                    public void onClick(View v) {
                        finishActivity();
                    }
                });
        initView();
        initData();
        setRecyclerView();
        // The swipe-back gesture goes through finishActivity, like the toolbar, so the temp photo
        // files are deleted on that exit too.
        SlideBack.register(this, new SlideBackCallBack() {
            @Override
            public void onSlideBack() {
                finishActivity();
            }
        });

        getOffline("IS_SHOW_OFFLINE_CAMERA", Commons.KEY_OFFLINE_ADS_PROJECT);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through finishActivity so temp photos are deleted before the activity closes.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finishActivity();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_project_new;
    }


    /**
     * Binds the grid and the next-step button; the button counts taken photos and either warns,
     * asks, or moves on.
     */
    private void initView() {

        mRecyclerView = findViewById(R.id.recyclerView);

        mButtonNextStep = findViewById(R.id.button_next_step);
        mButtonNextStep.setText("下一步");
        findViewById(R.id.button_next_step).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //查询是否现在拍摄张数是否超过pictureSize，以及时间点拍摄照片数量，
                int photoNum = 0;
                // Counts only slots with a non-empty path, so empty slots and the add tile are not
                // counted.
                for (int i = 0; i < mPhotoList.size(); i++) {
                    if (mPhotoList.get(i).getPath() != null && !mPhotoList.get(i).getPath().isEmpty()) {
                        photoNum++;
                    }
                }

                // With no photo at all, only an information dialog is shown and nothing proceeds.
                if (photoNum < 1) {
                    new ToastDialog(ProjectActivity.this).builder()
                        .setTitle("提示")
                        .setMessage("至少拍摄一张图片。")
                        .setPositiveButton("知道了", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        })
                        .show();
                } else {
                    // Fewer photos than the standard slot count asks for confirmation first. With
                    // 6 standard slots, 4 photos show the dialog and 6 go straight on. Custom
                    // slots also count, so photoNum can reach pictureSize without every standard
                    // slot being filled.
                    if (photoNum < pictureSize) {
                        new ToastDialog(ProjectActivity.this).builder()
                            .setTitle("提示")
                            .setMessage("照片有缺失,是否进行下一步？")
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    toNextActivity();
                                }
                            })
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            })
                            .show();

                    } else {
                        toNextActivity();
                    }
                }
            }
        });
    }

    /**
     * Builds the part list and the photo slots for the selection already fixed by onBundle.
     */
    protected void initData() {

        partList = new ArrayList<>();
        // Collapsed, it lists min(8, parts) entries; expanded, every part. With 10 parts and
        // isPartMore false, that is 8 entries.
        for (int i = 0; i < (isPartMore ? PhotoCommon.partId.length : partSingleLineLength * partLines)
                && i < PhotoCommon.partId.length; i++) {
            setPartData(i);
        }

        loadPhoto(selected.part);
    }


    /**
     * Only BIND mode derives the point and part from the bound project, which must then be
     * non-null; otherwise the point comes from the extra and the part is index 0.
     */
    private void initPosition(Project project, int pointPosition) {
        int pointType = pointPosition;
        int partType = 0;

        /* 点类型，1，2是术后，0是术前 */
        if (createType == CreateType.BIND) {
            // A subCateId equal to the first time point gives point 1, any later match gives 2,
            // and no match keeps the passed position.
            for (int i = 0; i < PhotoCommon.timePointId.length; i++) {
                if (project.getSubCateId().equals(PhotoCommon.timePointId[i])) {
                    if (i == 0) {
                        pointType = 1;
                    } else {
                        pointType = 2;
                    }
                    break;
                }
            }

            // The part index is that of the matching cateId, or 0 when none matches.
            for (int i = 0; i < PhotoCommon.partId.length; i++) {
                if (project.getCateId().equals(PhotoCommon.partId[i])) {
                    partType = i;
                    break;
                }
            }
        }

        /**
         * 这个需要知道之前点击部位中看是不是更多的部位
         */
        if (partType >= partSingleLineLength * partLines) {
            // A part beyond the first 8 would be missing from the collapsed grid, and
            // initSelectData indexes partList by it, so the grid starts expanded.
            isPartMore = true;
        }

        setSelected(pointType, partType);
    }

    /**
     * Both indexes must be within the PhotoCommon arrays or an ArrayIndexOutOfBoundsException
     * follows; the point index from the extra is not range-checked.
     */
    private void setSelected(int pointType, int partType) {
        selected.pointId = PhotoCommon.timePointId[pointType];
        selected.pointName = PhotoCommon.timePointName[pointType];
        selected.point = pointType;

        selected.partId = PhotoCommon.partId[partType];
        selected.partName = PhotoCommon.partName[partType];
        selected.part = partType;
    }

    /**
     * Appends the part at PhotoCommon index `pos`, unselected, keeping list position equal to that
     * index.
     */
    private void setPartData(int pos) {
        PartAndPoint item = new PartAndPoint();
        item.setId(PhotoCommon.partId[pos]);
        item.setPosition(pos);
        item.setType(1);
        item.setName(PhotoCommon.partName[pos]);
        item.setSelect(false);
        partList.add(item);
    }

    /***
     * 加载照片
     */
    private void loadPhoto(int part) {
        // Deletes the temp files of the old slots before clearing, so switching parts leaves none
        // behind. Each slot takes its name, sort id, image and frame from the part's rows in
        // PhotoCommon. A missing name or frame falls back to the custom text or frame.
        // allPositionId[part] must have at least pictureSize entries.
        deletePhoto();
        mPhotoList.clear();
        // Uses selected.part rather than `part`; every caller passes selected.part, so the two
        // agree.
        pictureSize = PhotoCommon.allImageIds[selected.part].length;
        for (int i = 0; i < pictureSize; i++) {
            ProjectPhoto item = new ProjectPhoto();


            /* 超出部分为自定义图片 */
            if (i < PhotoCommon.allPositionName[part].length) {
                item.setName(PhotoCommon.allPositionName[part][i]);
            } else {
                item.setName("自定义");
            }
            item.setSort(PhotoCommon.allPositionId[part][i]);

            if (i < PhotoCommon.allImageIds[part].length) {
                item.setResId(PhotoCommon.allImageIds[part][i]);
            } else {
                item.setResId(R.mipmap.take_photos_custom);
            }

            if (i < PhotoCommon.allFrameIds[part].length) {
                item.setFrameId(PhotoCommon.allFrameIds[part][i]);
            } else {
                item.setFrameId(R.mipmap.take_photos_custom_frame);
            }

            mPhotoList.add(item);
        }

    }

    /**
     * 设置照片列表
     */
    private void setRecyclerView() {
        // Two-column photo grid. mAdapter must exist before addHeader, which adds the header to it
        // and runs doRefresh on it.
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new ProjectAdapter();
        addHeader();
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, final int position) {

                // Item type 0 is a photo slot and 1 is the add tile; each opens the camera with
                // that type as the "type" extra.
                switch (((ProjectPhoto) adapter.getData().get(position)).getItemType()) {
                    case 0: {
                        toTakePicture(0, position);
                        break;
                    }
                    case 1: {
                        ProjectPhoto item = new ProjectPhoto();
                        toTakePicture(1, position);
                        break;
                    }
                    default:
                        break;
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Builds the header with the title, the part grid and the expand arrow. The part grid and its
     * click handling are set up only while mPartAdapter is null. A part click ignores the part
     * already selected; otherwise it moves the selection, reloads the slots, retitles and
     * refreshes.
     */
    private View addHeader() {
        View head = LayoutInflater.from(this).inflate(R.layout.layout_project_head, mRecyclerView, false);

        if (mPartAdapter == null) {

            final TextView textViewTimePoint = head.findViewById(R.id.textView_time_point);
            textViewTimePoint.setText(selected.pointName + " - " + selected.partName);

            RecyclerView recyclerViewPart = head.findViewById(R.id.recyclerView2);
            final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, partSingleLineLength);
            recyclerViewPart.setLayoutManager(gridLayoutManager);

            try {
                WindowManager wm = this.getWindowManager();
                DisplayMetrics metric = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(metric);
            } catch (Exception e) {
                e.printStackTrace();
            }

            recyclerViewPart.addItemDecoration(
                new GridSpacingItemDecoration(partSingleLineLength, 0, false));


            mPartAdapter = new ProjectPartAdapter();
            mPartAdapter.setCreateType(createType);
            recyclerViewPart.setAdapter(mPartAdapter);
            mPartAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // partList position equals the PhotoCommon part index, so `position` can be
                    // stored as selected.part.
                    if (!partList.get(position).isSelect()) {
                        clearOtherSelect(partList);
                        partList.get(position).setSelect(true);
                        selected.partId = partList.get(position).getId();
                        selected.partName = partList.get(position).getName();
                        selected.part = position;
                        mPartAdapter.notifyDataSetChanged();
                        // Parts without a row in allPositionId keep the previous slots instead of
                        // being reloaded.
                        if (selected.part < PhotoCommon.allPositionId.length) {
                            loadPhoto(selected.part);
                        }
                        textViewTimePoint.setText(selected.pointName + " - " + selected.partName);
                        doRefresh();
                    }
                }
            });

            // Marks the current part before the list is handed to the adapter.
            initSelectData(partList);
        }
        mPartAdapter.setNewInstance(partList);
        mAdapter.addHeaderView(head);
        //点击箭头展开或收起更多部位
        final ImageView imageView = head.findViewById(R.id.imageView_part_more);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow animates from the state before the flip. When expanded (true), it
                // turns to 180° and dims while refreshPart removes the extra parts; when
                // collapsed, it does the reverse.
                setArrowSpin(imageView, isPartMore);
                refreshPart(mPartAdapter, isPartMore);
                isPartMore = !isPartMore;
            }
        });
        doRefresh();

        // A collapsed grid starts with the arrow already at 180° and half alpha, the end state of
        // setArrowSpin(true).
        if (!isPartMore) {
            imageView.setRotation(180);
            imageView.setAlpha(0.5f);
        }

        return head;
    }

    /**
     * 将位置数据全部设置为false
     *
     * @param dates
     */
    private void clearOtherSelect(List<PartAndPoint> dates) {
        // Clears every flag so that only one part is ever selected after a click.
        for (PartAndPoint date : dates) {
            date.setSelect(false);
        }
    }

    /**
     * 当前选择的位置设置为选中状态
     *
     * @param dates
     */
    private void initSelectData(List<PartAndPoint> dates) {
        // Requires selected.part < dates.size(); initPosition's expansion for parts ≥ 8 ensures
        // that when initData built the list.
        if (dates != null && dates.size() > 0) {
            dates.get(selected.part).setSelect(true);
        }
    }

    /**
     * Toolbar, back key and swipe-back all exit through here, so the taken temp photos are deleted
     * on each of them.
     */
    private void finishActivity() {
        deletePhoto();
        finish();
    }

    /**
     * 箭头的翻转动画
     *
     * @param arrow
     * @param isAnim true 旋转到180度，false 恢复到0度
     */
    private void setArrowSpin(ImageView arrow, boolean isAnim) {
        // Both directions run 300 ms with deceleration; only the target rotation and alpha differ.
        if (isAnim) {
            ViewCompat.animate(arrow).setDuration(300).setInterpolator(new DecelerateInterpolator()).rotation(180).alpha(0.5f).start();
        } else {
            ViewCompat.animate(arrow).setDuration(300).setInterpolator(new DecelerateInterpolator()).rotation(0).alpha(1.0f).start();
        }
    }

    /**
     * 展开时加入更多部位，收起时移除
     *
     * @param isAnim
     */
    private void refreshPart(ProjectPartAdapter mPartAdapter, boolean isAnim) {
        // Collapsing removes parts.length − 8 entries from the end, using partList's size as the
        // adapter index. With 11 parts, 3 are removed. Expanding appends parts 8 onward and marks
        // the one matching selected.part.
        if (isAnim) {
            for (int i = 0; i < PhotoCommon.partId.length - partSingleLineLength * partLines; i++) {
                mPartAdapter.remove(partList.size() - 1);
            }
        } else {
            for (int i = partSingleLineLength * partLines; i < PhotoCommon.partId.length; i++) {
                PartAndPoint part = new PartAndPoint();
                part.setId(PhotoCommon.partId[i]);
                part.setPosition(i);
                part.setType(1);
                part.setName(PhotoCommon.partName[i]);
                if (i == selected.part) {
                    part.setSelect(true);
                } else {
                    part.setSelect(false);
                }
                mPartAdapter.addData(part);
            }
        }

    }

    /**
     * 勾选关键词变化或者位置变化产生更新
     */
    protected void doRefresh() {
        // No point means nothing changes; no part empties the adapter. Otherwise the slots get
        // comparison paths, then any extra custom slots, then the add tile, and are shown.
        if (TextUtils.isEmpty(selected.pointId)) {
            return;
        }
        if (TextUtils.isEmpty(selected.partId)) {
            mAdapter.setNewInstance(null);
            return;
        }

        List<Picture> originPictureList = new ArrayList<>();
        List<Picture> pictureList = new ArrayList<>();

        // Comparison photos are only looked up for post-operative points (point > 0) with a known
        // customer and project. Only pictures sharing the first record's create time are kept, so a single
        // session is compared. An empty result leaves every compare path empty.
        if (mCustomer != null && mProject != null && selected.point > 0) {
            originPictureList = SQLManager.searchCompare(this, selected.partId, mProject.getSubCateId(), mCustomer.getUid(), mProject.getProjectId());

            /* 过滤出与第一条同一时间的数据 */
            for (Picture item : originPictureList) {
                // Keeps the records whose create time equals that of the first record returned.
                if (item.getCreateTime() == originPictureList.get(0).getCreateTime()) {
                    pictureList.add(item);
                }
            }
            KLog.e(pictureList.toString());
        }

        /*  对同一时间的照片进行匹配 */
        for (int i = 0; i < mPhotoList.size(); i++) {
            mPhotoList.get(i).setComparePath("");
            for (Picture item : pictureList) {
                // This loop only runs when pictureList is non-empty, so originPictureList has a
                // first element here.
                if (item.getCreateTime() == originPictureList.get(0).getCreateTime()) {
                    // A slot matches a stored picture when its sort equals the picture's sortId.
                    if (mPhotoList.get(i).getSort() != null && mPhotoList.get(i).getSort().equals(item.getSortId())) {
                        mPhotoList.get(i).setComparePath(item.getCameraImgStr());
                        break;
                    }
                }
            }
        }

        /* 若sort不小于pictureSize，即为自定义照片 */
        for (int i = 0; i < pictureList.size(); i++) {
            int sort = Integer.parseInt(pictureList.get(i).getSort());
            if (sort >= pictureSize) {
                ProjectPhoto item = new ProjectPhoto();
                item.setName("自定义");
                item.setSort(PhotoCommon.allPositionId[selected.part][sort]);
                item.setResId(R.mipmap.take_photos_custom);
                item.setFrameId(0);
                item.setComparePath(originPictureList.get(i).getCameraImgStr());
                mPhotoList.add(item);
            }
        }

        /* 若选择点为术前,最多12张 */
        if (selected.point == 0) {
            MAX_PICTURE = 12;
        } else {
            MAX_PICTURE = mPhotoList.size();
        }

        // The add tile goes on last, after all custom slots.
        addAddView();

        mAdapter.setList(mPhotoList);
    }

    /**
     * Only point 0 gets the add tile, always appended at the end; toTakePicture and
     * onActivityResult rely on it being the last slot.
     */
    private void addAddView() {
        if (selected.point == 0) {
            ProjectPhoto itemAdd = new ProjectPhoto();
            itemAdd.setItemType(1);
            mPhotoList.add(itemAdd);
        }

    }

    /**
     * 跳转拍照
     *
     * @param state
     * @param position
     */
    private void toTakePicture(int state, int position) {
        // The bundle goes into the field because methodRequestCameraPermission, which takes no
        // arguments, reads it when it launches the camera. Any exception is printed and swallowed,
        // including the one from an empty slot list at the tile check.
        KLog.e("点击了");
        try {
            if (TextUtils.isEmpty(selected.pointId)) {
                showToast("请选择其他时间节点");
                return;
            } else if (TextUtils.isEmpty(selected.partId)) {
                showToast("请选择其他时间节点");
                return;
            }
            bundle = new Bundle();
            bundle.putInt("position", position);
            bundle.putString("id", selected.partId);
            bundle.putInt("part", selected.part);
            bundle.putInt("type", state);

            // Removes the trailing add tile from mPhotoList itself, so the camera gets only photo
            // slots; onActivityResult adds it back.
            if (mPhotoList.get(mPhotoList.size() - 1).getItemType() == 1)
                mPhotoList.remove(mPhotoList.size() - 1);
            bundle.putSerializable("list", mPhotoList);


            takePicture(bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动拍照页面
     *
     * @param bundle
     */
    private void takePicture(final Bundle bundle) {
        // The launch reads the `bundle` field set by toTakePicture, not this argument.
        methodRequestCameraPermission();
    }

    /**
     * EasyPermissions calls this again once request 1004 is granted, so the camera opens without
     * another tap. The slot position from the bundle is passed with the launch.
     */
    @AfterPermissionGranted(1004)
    private void methodRequestCameraPermission() {
        String[] perms = {Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            startActivityForResult(bundle, bundle.getInt("position"), CameraActivity.class);
        } else {
            // The explanation banner is shown next to the system request, not before it.
            PopNotification.show("相机权限说明", "用于从相册获取照片、建档、对比工具等场景")
                    .setButton("我知道了", new OnDialogButtonClickListener<PopNotification>() {
                        @Override
                        public boolean onClick(PopNotification baseDialog, View v) {
                            return false;
                        }
                    })
                    .showLong();

            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "该功能需要开启相机权限，是否开启？",
                    1004, perms);
        }
    }

    /**
     * Nothing runs here; the camera launch after a grant comes from the AfterPermissionGranted
     * method.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
    }

    /**
     * For request 1004, a permission denied for good opens a dialog to the app settings; an
     * ordinary denial does nothing.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // (Optional) Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
        // This will display a dialog directing them to enable the permission in app settings.
        if (1004 == requestCode) {
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                new AppSettingsDialog.Builder(this)
                    .setTitle("相关权限未开启")
                    .setRationale("该功能需要开启相机权限，请前往系统设置中开启")
                    .build()
                    .show();
            }
        }
    }

    /**
     * State of the "don't show again" toggle in the guide; the flag is saved only when the user
     * taps "know".
     */
    private boolean isToast = false;

    /**
     * Reads the Hawk key "project_toast" as a string. "不再提示" stores "true", which suppresses the
     * dialog later, and "忽略" stores "false".
     */
    @Deprecated
    private void teachToast() {
        if (((String) Hawk.get("project_toast", "false")).equals("false")) {
            ToastDialog dialog = new ToastDialog(this).builder()
                .setTitle("温馨提示")
                .setMessage("为了确保拍摄品质与速度，请在正式使用之前，多次模拟练习，熟悉流程与方法。")
                .setPositiveButton("不再提示", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Hawk.put("project_toast", "true");
                    }
                })
                .setNegativeButton("忽略", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Hawk.put("project_toast", "false");
                    }
                });

            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }


    /**
     * Makes one Picture per slot with a path and a Project for the selection, then starts
     * ProjectItemActivity with both. The bound project and customer are passed along as well.
     */
    private void toNextActivity() {
        if (TextUtils.isEmpty(selected.pointId)) {
            showToast("请选择其他时间节点");
            return;
        } else if (TextUtils.isEmpty(selected.partId)) {
            showToast("请选择其他时间节点");
            return;
        }
        if (pictureList == null) {
            pictureList = new ArrayList<>();
        }
        pictureList.clear();

        // This is the number of slots in mPhotoList, including any add tile. Slots without a path
        // are skipped, so the add tile never produces a picture.
        int size = mPhotoList.size();
        for (int index = 0; index < size; index++) {
            if (!TextUtils.isEmpty(mPhotoList.get(index).getPath())) {
                Picture item = new Picture();
                item.setCameraImgStr(mPhotoList.get(index).getPath());
                item.setComposeImgStr(mPhotoList.get(index).getPath());

                if (mPhotoList.get(index).getPath() != null && !mPhotoList.get(index).getPath().isEmpty()) {
                    item.setIsPaiZhaoFlag("YES");
                } else {
                    item.setIsPaiZhaoFlag("NO");
                }
                item.setTempImgStr(mPhotoList.get(index).getComparePath());
                item.setSubCateId(selected.pointId);
                item.setCateId(selected.partId);
                item.setSubCateName(selected.pointName);
                item.setCateName(selected.partName);

                // Slots past the part's named positions are custom: sort name "自定义" and sortId
                // "0". Slot 7 of a part with 6 names gets "自定义", "0" and sort "7".
                if (index >= PhotoCommon.allPositionName[selected.part].length) {
                    item.setSortName("自定义");
                    item.setSortId("0");
                } else {
                    item.setSortName(PhotoCommon.allPositionName[selected.part][index]);
                    item.setSortId(PhotoCommon.allPositionId[selected.part][index]);
                }
                // The sort is the slot index as a string, so an empty slot before a photo still
                // moves that photo's sort.
                item.setSort(index + "");
                pictureList.add(item);
            }
        }
        Project item = new Project();
        item.setSubCateId(selected.pointId);
        item.setCateId(selected.partId);
        item.setSubCateName(selected.pointName);
        item.setCateName(selected.partName);

        // Without a customer, the project carries no customer or bound user id, and no "customer"
        // extra is added.
        if (mCustomer != null) {
            item.setCustomerId(mCustomer.getUid());
            item.setBindUserId(mCustomer.getBindUserId());
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("project", item);
        bundle.putSerializable("projectBind", mProject);
        bundle.putSerializable("pictures", (ArrayList<Picture>) pictureList);
        if (mCustomer != null)
            bundle.putSerializable("customer", mCustomer);

        startActivityWithFrom(bundle, ProjectItemActivity.class, ProjectItemActivity.INTENT_FROM_PROJECT);
    }

    /**
     * Runs when CAMERA or READ_EXTERNAL_STORAGE is not granted.
     * shouldShowRequestPermissionRationale is false both before the first request and after "don't
     * ask again". With mPermissionRequested it tells the two apart: a refusal after a request
     * shows a dialog that finishes the activity. Otherwise CAMERA and WRITE_EXTERNAL_STORAGE are
     * requested.
     */
    protected void permission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
            || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            boolean camera = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);
            boolean write = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (!camera && !write && mPermissionRequested) {
                new ToastDialog(this).builder()
                    .setTitle("提示")
                    .setMessage("你拒绝了相机和读写文件权限，将无法使用此功能，请前往设置中允许权限。")
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    })
                    .show();
            } else {
                mPermissionRequested = true;
                ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE

                }, REQUEST_CAMERA_PERMISSION);
            }
        }
    }


    /**
     * 删除图片
     */
    private void deletePhoto() {
        // Slot paths are relative to FileUtils.getTempPath; slots without a path, such as the add
        // tile, are skipped.
        for (ProjectPhoto item : mPhotoList) {
            if (!TextUtils.isEmpty(item.getPath())) {
                FileUtils.delete(FileUtils.getTempPath(this) + item.getPath());
            }
        }
    }

    /**
     * Only BIND changes how initPosition picks the selection; the value is also handed to the part
     * adapter.
     */
    public enum CreateType {
        CUSTOMER, PROJECT, BIND
    }

    /**
     * Skipped when flag is false, when the Hawk flag says the guide was dismissed for good, or
     * when it was already shown in this process. After 300 ms it highlights the expand arrow, with
     * the hint shifted 170 dp left. "Know" closes it and sets the static flag, and stores the Hawk
     * flag only if "don't show again" was toggled on.
     */
    @Override
    public void showTeachView(boolean flag) {
        if (!flag) {
            return;
        }

        /* 查看本地有无缓存 */
        if (Hawk.get("IS_SHOW_TEACH_PROJECT", false))
            return;

        if (Commons.SHOW_TEACH_PROJECT_STATE)
            return;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // mAdapter's header must exist by the time this runs, since the arrow is looked up
                // in it.
                ImageView imageView_part_more = mAdapter.getHeaderLayout().findViewById(R.id.imageView_part_more);

                NewbieGuide.with(ProjectActivity.this)
                    .setLabel("page1")//设置引导页标识
                    .alwaysShow(true)//总是显示
                    .addGuidePage(GuidePage.newInstance()
                        .addHighLight(imageView_part_more, new RelativeGuide(R.layout.layout_teach_more, Gravity.BOTTOM, 0) {
                            @Override
                            protected void offsetMargin(MarginInfo marginInfo, ViewGroup parent, View anchor) {
                                marginInfo.leftMargin -= UnitUtils.dip2px(ProjectActivity.this, 170);
                                marginInfo.topMargin += UnitUtils.dip2px(ProjectActivity.this, 0);
                            }
                        })
                        .setLayoutRes(R.layout.layout_teach_know_bottom)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(final View view, final Controller controller) {
                                final ImageView noToast = view.findViewById(R.id.imageView_no_toast);
                                ImageView know = view.findViewById(R.id.imageView_know);

                                noToast.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (!isToast) {
                                            noToast.setImageResource(R.mipmap.dialog_teach_no_toast_1);
                                            isToast = true;
                                        } else {
                                            noToast.setImageResource(R.mipmap.dialog_teach_no_toast_0);
                                            isToast = false;
                                        }
                                    }
                                });

                                know.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Commons.SHOW_TEACH_PROJECT_STATE = true;
                                        controller.remove();
                                        if (isToast) {
                                            Hawk.put("IS_SHOW_TEACH_PROJECT", true);
                                        }
                                    }
                                });
                            }
                        })
                        .setEverywhereCancelable(false))
                    .show();
            }
        }, 300);
    }
}
