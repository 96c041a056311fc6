/*
 * Binds each album record into a row with a title bar and a nested picture list, and sends taps on
 * it to photo viewers, project creation, selection and deletion. convert fills the header, the
 * select badge and the check mark, then setRecyclerView builds a new AlbumPictureAdapter on every
 * bind, wires the title and picture clicks, picks a grid or horizontal layout, and restores the
 * stored expand state. State that outlives a bind is the expand flags on each Album.Info, the
 * selectData list and the activity given to setActivity. Without setActivity the instanceof checks
 * fail, so the jigsaw and guide branches are skipped. Deletion is only requested, by posting a
 * DeletePhotoEvent on EventBus.
 */
package com.galvito.postoperative.ui.album;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selrenix.library.dialog.ToastDialog;
import com.selrenix.library.utils.KLog;
import com.selrenix.library.utils.StringUtil;
import com.selrenix.library.utils.UnitUtils;
import com.galvito.postoperative.R;
import com.galvito.postoperative.activity.ShowPhotoActivity;
import com.galvito.postoperative.dialog.SeeInformationDialog;
import com.galvito.postoperative.event.DeletePhotoEvent;
import com.galvito.postoperative.image.ImageBrowseActivity;
import com.galvito.postoperative.model.Album;
import com.galvito.postoperative.model.Customer;
import com.galvito.postoperative.model.Project;
import com.galvito.postoperative.ui.project.PhotoCommon;
import com.galvito.postoperative.ui.project.ProjectActivity;
import com.galvito.postoperative.utils.FileUtils;
import com.galvito.postoperative.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description 相册
 */
public class AlbumProjectAdapter extends BaseQuickAdapter<Album.Info, BaseViewHolder> {
    /**
     * Used both as the type value that selects the grid layout with a footer and as the "from"
     * extra sent to ShowPhotoActivity.
     */
    public static final int ALBUM_TYPE_0 = 0;
    protected static final String INTENT_FROM_KEY = "from";
    /**
     * Chooses the row behaviour: 0 uses a 4-column grid, a footer and the expand flag; 1 uses a
     * horizontal list and expand2; 100 hides the arrow, and a title tap opens project creation
     * instead of expanding.
     */
    private int type;
    private boolean isEdit;
    private boolean isPuzzle;
    private boolean isPublish;
    /**
     * Replaced on every bind of a type 0 row, so it only holds the manager of the most recently
     * bound row.
     */
    private GridLayoutManager mGridLayoutManager;
    private Activity activity;
    /**
     * Order matters: a row's badge number is its index in this list plus one.
     */
    private List<Album.Info> selectData = new ArrayList<>();
    private Customer customer;

    public AlbumProjectAdapter(List<Album.Info> data, int type, Customer customer) {
        super(R.layout.item_archive_project, data);
        // Registers the select area for child clicks, so the host's item child click listener
        // receives taps on it.
        addChildClickViewIds(R.id.linearLayout_select);
        this.type = type;
        this.customer = customer;
    }

    /**
     * Read while binding, so rows only pick up a changed mode after they are rebound, for example
     * through notifyDataSetChanged.
     */
    public void setMode(boolean isPuzzle, boolean isPublish) {
        this.isPuzzle = isPuzzle;
        this.isPublish = isPublish;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    /**
     * Keeps the caller's list itself, not a copy, so the caller's later additions and removals
     * show up at the next bind.
     */
    public void setSelectData(List<Album.Info> selectData) {
        this.selectData = selectData;
    }

    @Override
    protected void convert(BaseViewHolder holder, Album.Info data) {

        ImageView imageView_icon = holder.getView(R.id.imageView_icon);
        // For type 100 the arrow is hidden and the time label is pinned to the parent's end, with
        // a 10 dp top margin and a 30 dp end margin.
        if (type == 100) {
            holder.getView(R.id.imageView_status).setVisibility(View.GONE);

            TextView textView_time = holder.getView(R.id.textView_time);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView_time.getLayoutParams();
            layoutParams.setMargins(0, UnitUtils.dip2px(getContext(), 10), UnitUtils.dip2px(getContext(), 30), 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            textView_time.setLayoutParams(layoutParams);

        }
        // 标题图标
        imageView_icon.setImageResource(R.mipmap.take_photos_custom);
        // The custom icon set above is the default and is replaced only when subCateId matches an
        // entry in timePointId. The arrays are read in parallel, so timePointIcon[j] belongs to
        // timePointId[j].
        for (int j = 0; j < PhotoCommon.timePointId.length; j++) {
            if (data.project.getSubCateId().equals(PhotoCommon.timePointId[j])) {
                imageView_icon.setImageResource(PhotoCommon.timePointIcon[j]);
            }
        }
        // 标题部位
        if (!TextUtils.isEmpty(data.subjectName)) {
            holder.setText(R.id.textView_part, data.subjectName);
            holder.getView(R.id.linearLayout_part).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.linearLayout_part).setVisibility(View.GONE);
        }
        // 标题名称
        holder.setText(R.id.textView_name, data.project.getSubCateName());
        // 标题时间
        holder.setText(R.id.textView_time, Utils.minuteToDate2(data.project.getCreateTimeStr()));
        // 项目
        String[] pros = data.project.getPosition().split(" ");
        // Shows the project string with each word bracketed; see getProjectArray.
        holder.setText(R.id.textView_projects, getProjectArray(data.project));
        // 图片列表
        setRecyclerView(holder, data);

        // Badge and background are reset before the search because holders are recycled and could
        // still show an earlier row's number. Example: with selectData [A, B], row B gets "2" on
        // the green background, and rows not in the list stay blank and grey.
        if (isEdit) {
            holder.setText(R.id.textView_select, "");
            holder.setBackgroundResource(R.id.textView_select, R.drawable.selector_select_nor_gary);
            for (int i = 0; i < selectData.size(); i++) {
                if (selectData.get(i).equals(data)) {
                    holder.setText(R.id.textView_select, "" + (i + 1));
                    holder.setBackgroundResource(R.id.textView_select, R.drawable.selector_select_sel_green);
                }
            }
            holder.getView(R.id.linearLayout_select).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.linearLayout_select).setVisibility(View.GONE);
        }
        // The check icon mirrors data.chose, which a title tap in edit mode toggles.
        if (data.chose) {
            ((ImageView) holder.getView(R.id.imageView_check)).setImageResource(R.mipmap.cloud_check_sel);
        } else {
            ((ImageView) holder.getView(R.id.imageView_check)).setImageResource(R.mipmap.cloud_check_nor);
        }
    }

    /**
     * Splits on single spaces and skips empty pieces. Example: "A  B" splits into "A", "", "B" and
     * yields "【A】【B】". A null project or project string gives "".
     */
    private String getProjectArray(Project p) {
        String str = "";
        if (p != null && p.getProject() != null) {
            String[] projectArray = p.getProject().split(" ");
            for (int j = 0; j < projectArray.length; j++) {
                if (!TextUtils.isEmpty(projectArray[j]) && !projectArray[j].equals(" "))
                    str += "【" + projectArray[j] + "】";
            }
        }
        return str;
    }

    /**
     * Runs on every bind. The nested list is hidden first, and expandDef at the end shows it again
     * from the row's stored flag, so a recycled holder never keeps the previous row's expanded
     * state.
     */
    private AlbumPictureAdapter setRecyclerView(BaseViewHolder holder, Album.Info data) {
        RecyclerView recyclerView = holder.getView(R.id.recyclerView);
        recyclerView.setVisibility(View.GONE);

        // A new child adapter per bind; the click listeners below capture it, this row's data and
        // this holder.
        AlbumPictureAdapter itemAdapter = new AlbumPictureAdapter(data.itemList, type, isPuzzle, isPublish);
        // 点击标题展开
        View view = holder.getView(R.id.linearLayout_title);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside edit mode a title tap either opens project creation (type 100) or
                // toggles expansion and turns the arrow with animation. In edit mode it only flips
                // data.chose and does not redraw the row.
                if (!isEdit) {
                    if (type == 100) {
                        addArchive(data);
                    } else {
                        expand(itemAdapter, data, recyclerView);
                        setArrowSpin(holder, data, true);
                    }
                } else {
                    data.chose = !data.chose;
                }
            }
        });
        // 点击图片事件
        itemAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.imageView_pic:
                        // In puzzle mode the item's chose flag is flipped before selectChanged is
                        // called, so that call runs with the flipped value in place. If it returns
                        // true, the flip is kept and the picture list is redrawn. Otherwise the
                        // second flip below restores the flag's earlier value.
                        if (isPuzzle) {
                            if (!data.itemList.get(position).chose) {
                                data.itemList.get(position).chose = true;
                            } else {
                                data.itemList.get(position).chose = false;
                            }
                            boolean overMax = false;
                            if (activity instanceof JigsawActivity) {
                                overMax = ((JigsawActivity) activity).selectChanged(getItemPosition(data), position);
                            }
                            if (overMax) {
                                adapter.notifyDataSetChanged();
                                break;
                            }
                            if (!data.itemList.get(position).chose) {
                                data.itemList.get(position).chose = true;
                            } else {
                                data.itemList.get(position).chose = false;
                            }
                        } else {
                            // Outside puzzle mode the whole row is opened in the image browser.
                            // For each picture it records its on-screen bounds in window
                            // coordinates, its stored image string and its resolved file, and
                            // passes the tapped index as the start page.
                            List<Rect> rects = new ArrayList<>();
                            ArrayList<String> paths = new ArrayList<>();
                            ArrayList<String> imgs = new ArrayList<>();

                            for (int i = 0; i < data.itemList.size(); i++) {
                                // Reads the bound view of each picture through the child adapter,
                                // so every picture in the row must currently have a view for
                                // getLocationInWindow.
                                View v = adapter.getViewByPosition(i, R.id.imageView_pic);
                                int[] location = new int[2];
                                v.getLocationInWindow(location);
                                Rect rect = new Rect();
                                rect.left = location[0];
                                rect.top = location[1];
                                rect.right = location[0] + v.getWidth();
                                rect.bottom = location[1] + v.getHeight();
                                rects.add(rect);
                                imgs.add(data.itemList.get(i).picture.getCameraImgStr());
                                paths.add(FileUtils.getRealFile(getContext(), data.itemList.get(i).picture.getCameraImgStr(), data.itemList.get(i).picture.getCameraImgUrlStr()));
                            }
                            ImageBrowseActivity.start(getContext(), paths, imgs, position, rects);
                        }
                        break;
                    case R.id.imageView_pic1:
                    case R.id.imageView_pic2:

                        // In the jigsaw screen these taps only report the selection. Elsewhere
                        // they open ShowPhotoActivity with the camera image, plus the temp image
                        // when there is one.
                        if (activity instanceof JigsawActivity) {
                            ((JigsawActivity) activity).selectChanged(getItemPosition(data), position);
                        } else {
                            Album.Info.Item item = data.itemList.get(position);
                            String illustrateImg = item.picture.getTempImgStr();
                            // A temp image counts as absent when it is null, empty, or a ".jpg"
                            // path containing "Mark_". In those cases only url1 is sent; otherwise
                            // url1 and url2 are both sent.
                            if (illustrateImg == null || illustrateImg.isEmpty() ||
                                    (illustrateImg.endsWith(".jpg") && illustrateImg.contains("Mark_"))) {
                                String realFile = FileUtils.getRealFile(getContext(), item.picture.getCameraImgStr(), item.picture.getCameraImgUrlStr());

                                Bundle bundle = new Bundle();
                                bundle.putInt(INTENT_FROM_KEY, ALBUM_TYPE_0);
                                bundle.putString("url1", realFile);
                                // resId is a guide image picked from the picture's category and
                                // sort ids; see getResId.
                                bundle.putInt("resId", getResId(item));
                                Intent intent = new Intent(getContext(), ShowPhotoActivity.class).putExtras(bundle);
                                getContext().startActivity(intent);

                            } else {

                                String realFile1 = FileUtils.getRealFile(getContext(), item.picture.getCameraImgStr(), item.picture.getCameraImgUrlStr());
                                String realFile2 = FileUtils.getRealFile(getContext(), item.picture.getTempImgStr(), item.picture.getTempImgUrlStr());

                                Bundle bundle = new Bundle();
                                bundle.putInt(INTENT_FROM_KEY, ALBUM_TYPE_0);
                                bundle.putString("url1", realFile1);
                                bundle.putString("url2", realFile2);
                                bundle.putInt("resId", getResId(item));
                                Intent intent = new Intent(getContext(), ShowPhotoActivity.class).putExtras(bundle);
                                getContext().startActivity(intent);

                            }
                        }
                        break;
                    case R.id.textView_remark:
                        StringBuilder stringBuilder = formatStr(data);
                        // Builds the dialog text in this order: customer name, sex, category,
                        // "类别：" with the subcategory, then the lines from formatStr, each
                        // separated by a blank line. The footer's remark button builds the same
                        // text.
                        String content = customer.getRealName() + "\n\n" + customer.getSex() + "\n\n" + data.project.getCateName() + "\n\n类别：" + data.project.getSubCateName() + "\n\n" + stringBuilder;
                        SeeInformationDialog seeInformationDialog = new SeeInformationDialog(getContext(), content);
                        seeInformationDialog.show();
                        break;
                    case R.id.textView_delete:
                        // Sends the project id as a string together with the row's adapter
                        // position, which the event carries to its subscriber.
                        showDeleteDialog(data.project.getProjectId() + "", getItemPosition(data));
                        break;
                }
            }
        });
        // 列表样式
        if (type == ALBUM_TYPE_0) {
            // Type 0 shows pictures in a 4-column grid; every other type uses a single horizontal
            // row.
            mGridLayoutManager = new GridLayoutManager(getContext(), 4);
            recyclerView.setLayoutManager(mGridLayoutManager);
        } else {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
        }

        // 添加底部操作栏
        if (type == ALBUM_TYPE_0 && !isPuzzle) {
            // The footer holds the create, remark and delete buttons and is added only for type 0
            // outside puzzle mode.
            itemAdapter.addFooterView(footerView(data));
        }

        recyclerView.setAdapter(itemAdapter);
        expandDef(itemAdapter, data, recyclerView);

        return itemAdapter;
    }

    /**
     * 打开项目页，新建与该档案绑定的档案
     *
     * @param data 当前档案
     */
    private void addArchive(Album.Info data) {
        // Stays -1 when subCateId matches no timePointId entry; otherwise it is the first matching
        // index. Example: a match at timePointId[2] sends 2.
        int timePointPosition = -1;
        {
            for (int i = 0; i < PhotoCommon.timePointId.length; i++) {
                if (data.project.getSubCateId().equals(PhotoCommon.timePointId[i])) {
                    timePointPosition = i;
                    break;
                }
            }
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("project", data.project);
        bundle.putSerializable("customer", customer);
        bundle.putInt("timePointPosition", timePointPosition);
        // BIND is passed so ProjectActivity creates the new project linked to this one, together
        // with the project and customer.
        bundle.putSerializable("createType", ProjectActivity.CreateType.BIND);
        Intent intent = new Intent(getContext(), ProjectActivity.class).putExtras(bundle);
        getContext().startActivity(intent);
    }

    private View footerView(final Album.Info data) {
        // Inflated without a parent and returned as a footer for the child adapter, so a new
        // footer is built on each bind.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_album_item_footer, null);
        TextView add = view.findViewById(R.id.textView_add);
        TextView textView_remark = view.findViewById(R.id.textView_remark);
        TextView delete = view.findViewById(R.id.textView_delete);
        // A project whose subCateId equals timePointId[0] gets the point_2 style and "新建术后"; all
        // other projects get the point_3 style and "新建复诊". Both buttons run addArchive.
        if (data.project.getSubCateId().equals(PhotoCommon.timePointId[0])) {
            add.setBackgroundResource(R.drawable.selector_button_stroke_2);
            add.setVisibility(View.VISIBLE);
            add.setTextColor(getContext().getResources().getColor(R.color.point_2));
            add.setText("新建术后");
        } else {
            add.setBackgroundResource(R.drawable.selector_button_stroke_3);
            add.setVisibility(View.VISIBLE);
            add.setTextColor(getContext().getResources().getColor(R.color.point_3));
            add.setText("新建复诊");
        }
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addArchive(data);
            }
        });
        textView_remark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder stringBuilder = formatStr(data);
                String content = customer.getRealName() + "\n\n" + customer.getSex() + "\n\n" + data.project.getCateName() + "\n\n类别：" + data.project.getSubCateName() + "\n\n" + stringBuilder;
                SeeInformationDialog seeInformationDialog = new SeeInformationDialog(getContext(), content);
                seeInformationDialog.show();
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getItemPosition is looked up at tap time, so the position reflects the list as
                // it is when the button is pressed.
                showDeleteDialog(data.project.getProjectId() + "", getItemPosition(data));
            }
        });

        return view;
    }

    /**
     * Finds the part index from the picture's category id, then the sort index inside that part.
     * In each loop the last match wins, and a missing match falls back to 0. If allImageIds has no
     * entry at the sort index, the custom photo icon is returned. Example: with no part or sort
     * match, the result is allImageIds[0][0], or the custom icon if that row is empty.
     */
    private int getResId(Album.Info.Item item) {
        String partId = item.picture.getCateId() + "";
        int partPos = 0;
        for (int i = 0; i < PhotoCommon.partId.length; i++) {
            if (PhotoCommon.partId[i].equals(partId)) {
                partPos = i;
            }
        }

        String sortId = item.picture.getSortId() + "";
        int sortPos = 0;
        for (int i = 0; i < PhotoCommon.allPositionId[partPos].length; i++) {
            if (PhotoCommon.allPositionId[partPos][i].equals(sortId)) {
                sortPos = i;
            }
        }

        int picId = R.mipmap.take_photos_custom;
        if (PhotoCommon.allImageIds[partPos].length > sortPos) {
            picId = PhotoCommon.allImageIds[partPos][sortPos];
        }

        return picId;
    }

    public void setArrowSpin(BaseViewHolder holder, Album.Info data, boolean isUseAnim) {
        ImageView imageView_status = holder.getView(R.id.imageView_status);
        int type = this.type;
        // Type 0 reads expand, type 1 reads expand2, and any other type always counts as
        // collapsed. Collapsed means the arrow has rotation 0 and alpha 0.5; expanded means
        // rotation 90 and alpha 1. With animation this takes 200 ms.
        if (type == ALBUM_TYPE_0 ? !data.expand : type == 1 ? !data.expand2 : true) {
            if (isUseAnim) {
                ViewCompat.animate(imageView_status).setDuration(200L).setInterpolator(new DecelerateInterpolator()).rotation(0).alpha(0.5f).start();
            } else {
                imageView_status.setRotation(0);
                imageView_status.setAlpha(0.5f);
            }
        } else {
            if (isUseAnim) {
                ViewCompat.animate(imageView_status).setDuration(200L).setInterpolator(new DecelerateInterpolator()).rotation(90).alpha(1).start();
            } else {
                imageView_status.setRotation(90);
                imageView_status.setAlpha(1);
            }
        }
    }

    /**
     * Applies the stored flag without animation and is used while binding. For types other than 0
     * and 1 nothing is changed here, so the list stays hidden as setRecyclerView left it.
     */
    public void expandDef(final AlbumPictureAdapter itemAdapter, Album.Info data, View view) {
        if (type == ALBUM_TYPE_0) {
            if (data.expand) {
                animatorShow(view, false);
            } else {
                animatorHide(view, false);
            }
        } else if (type == 1) {
            if (data.expand2) {
                animatorShow(view, false);
            } else {
                animatorHide(view, false);
            }
        }
        itemAdapter.notifyDataSetChanged();
    }

    /**
     * Flips the stored flag before animating, so setArrowSpin, called next by the title click,
     * reads the new state.
     */
    public void expand(AlbumPictureAdapter itemAdapter, Album.Info data, RecyclerView recyclerView) {
        if (type == ALBUM_TYPE_0) {
            data.expand = !data.expand;
            if (data.expand) {
                animatorShow(recyclerView, true);

                // Only a type 0 row expanded outside publish and puzzle mode inside AlbumActivity
                // triggers the guide that points at the delete button.
                if (!isPublish && !isPuzzle && type == ALBUM_TYPE_0) {
                    if (activity instanceof AlbumActivity) {
                        getViewPosition(data, recyclerView, itemAdapter);
                    }
                }
            } else {
                animatorHide(recyclerView, true);
            }
        } else if (type == 1) {
            data.expand2 = !data.expand2;
            if (data.expand2) {
                animatorShow(recyclerView, true);
            } else {
                animatorHide(recyclerView, true);
            }
        }
        itemAdapter.notifyDataSetChanged();
    }

    /**
     * 获取删除按钮及其位置，提供给引导页使用
     */
    private void getViewPosition(final Album.Info data, final RecyclerView recyclerView, final AlbumPictureAdapter itemAdapter) {
        // Waits 300 ms so the expanded list and its footer have been laid out before the delete
        // button's window position is measured. The Handler posts to the looper of the thread that
        // created it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                View view;
                {
                    if (isPuzzle) {
                        view = recyclerView.getLayoutManager().findViewByPosition(data.itemList.size() - 1);
                    } else {
                        // Outside puzzle mode the delete button is looked up in the child
                        // adapter's footer, which footerView supplied.
                        view = itemAdapter.getFooterLayout();
                    }
                    view = view.findViewById(R.id.textView_delete);
                }

                int[] location = new int[2];
                view.getLocationInWindow(location);
                KLog.e("=====================" + ((TextView) view).getText() + "," + location[0] + ",,," + location[1]);
                ((AlbumActivity) activity).showTeach((TextView) view, location);
            }
        }, 300);
    }

    /**
     * Visibility is set first so the 500 ms fade of alpha from 0 to 1 can be seen. Without
     * animation only visibility changes, and alpha is left as it was.
     */
    private void animatorShow(View view, boolean isAnim) {
        view.setVisibility(View.VISIBLE);
        if (isAnim) {
            final float tx = view.getTranslationX();
            final float ty = view.getTranslationX();

            ObjectAnimator translateLeftAnim = ObjectAnimator.ofPropertyValuesHolder(
                    view,
                    PropertyValuesHolder.ofFloat(View.ALPHA, 0, 1)
            );
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(500);
            animatorSet.playTogether(translateLeftAnim);
            if (!animatorSet.isStarted()) {
                animatorSet.start();
            }
        }
    }

    /**
     * Starts a 500 ms fade of alpha from 1 to 0 when asked. Visibility is set to GONE straight
     * after the start in both cases.
     */
    private void animatorHide(View view, boolean isAnim) {
        if (isAnim) {
            final float tx = view.getTranslationX();
            final float ty = view.getTranslationX();

            ObjectAnimator translateLeftAnim = ObjectAnimator.ofPropertyValuesHolder(
                    view,
                    PropertyValuesHolder.ofFloat(View.ALPHA, 1, 0)
            );

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(500);
            animatorSet.playTogether(translateLeftAnim);
            if (!animatorSet.isStarted()) {
                animatorSet.start();
            }
        }
        view.setVisibility(View.GONE);
    }

    /**
     * Each field is passed through StringUtil.ifNullReplace before use. The remark line is blank
     * only when the remark and all three other fields are empty; otherwise the remark value is
     * written as it is.
     */
    private StringBuilder formatStr(Album.Info data) {
        String project = StringUtil.ifNullReplace(data.project.getProject());
        String position = StringUtil.ifNullReplace(data.project.getPosition());
        String material = StringUtil.ifNullReplace(data.project.getMaterial());
        String remark = StringUtil.ifNullReplace(data.project.getRemark());
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("部位：" + (TextUtils.isEmpty(position) ? "" : position) + "\n\n");
        stringBuilder.append("项目：" + (TextUtils.isEmpty(project) ? "" : project) + "\n\n");
        stringBuilder.append("材料：" + (TextUtils.isEmpty(material) ? "" : material) + "\n\n");
        boolean isHavePP = !TextUtils.isEmpty(project) || !TextUtils.isEmpty(position) || !TextUtils.isEmpty(material);
        stringBuilder.append("备注：" + (TextUtils.isEmpty(remark) && !isHavePP ? "" : remark));
        return stringBuilder;
    }

    /**
     * Confirming only posts a DeletePhotoEvent with the id and position. Removing the row is left
     * to whatever subscribes to that event, and cancel does nothing.
     */
    private void showDeleteDialog(final String id, final int position) {
        new ToastDialog(getContext()).builder()
                .setTitle("提示")
                .setMessage("是否确认删除该条档案？").setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new DeletePhotoEvent(id, position));
            }
        }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Redraws only the nested picture list of the row at index. It relies on that row being bound,
     * since the nested RecyclerView and its adapter are taken from the row's current view.
     */
    public void notifyItem(final int index) {
        RecyclerView recyclerView = (RecyclerView) getViewByPosition(index, R.id.recyclerView);
        AlbumPictureAdapter adapter = (AlbumPictureAdapter) recyclerView.getAdapter();
        adapter.notifyDataSetChanged();
    }
}
