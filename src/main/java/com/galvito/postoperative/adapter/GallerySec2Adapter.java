/*
 * Renders the second level of a photo gallery: each row shows one project's category, position,
 * project name and creation time, above a grid of that project's photo entries. In upload mode a
 * header tap ticks or unticks the row; otherwise it expands or collapses the grid. Both flags live
 * on the Gallery.Second items, so they persist when views are reused. Each bind wraps the item's
 * thirds list in a new GalleryThird2Adapter. A grid tap can show remarks, post a delete request
 * over EventBus after confirmation, report a selection to PinActivity, or open ShowPhotoActivity
 * with the photo and its template.
 */
package com.galvito.postoperative.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selrenix.library.adapter.MBaseAdapter;
import com.selrenix.library.dialog.ToastDialog;
import com.selrenix.library.widget.NGridView;
import com.galvito.postoperative.R;
import com.galvito.postoperative.activity.PinActivity;
import com.galvito.postoperative.activity.ShowPhotoActivity;
import com.galvito.postoperative.dialog.SeeInformationDialog;
import com.galvito.postoperative.event.DeletePhotoEvent;
import com.galvito.postoperative.model.Gallery;
import com.galvito.postoperative.utils.Commons;
import com.galvito.postoperative.utils.FileUtils;
import com.galvito.postoperative.utils.Utils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GallerySec2Adapter extends MBaseAdapter<Gallery.Second> {
    /**
     * Index of this adapter's list inside the enclosing list; it is passed to
     * PinActivity.selectChanged together with the row and cell index.
     */
    public int mParentPosition;
    /**
     * Chooses between selection mode (choose flag, check icons, time hidden) and browse mode
     * (expand2 flag, arrow icons, collapsible grid). It is read on every bind and on every header
     * tap.
     */
    public boolean uploadMode;

    public GallerySec2Adapter(Context context, List<Gallery.Second> list, int parentPosition, boolean uploadMode) {
        super(context, list, R.layout.item_photo_repertory_second_2);
        this.uploadMode = uploadMode;
        this.mParentPosition = parentPosition;
    }

    @Override
    protected void newView(View convertView, int position) {
        convertView.setTag(new ViewHolder(convertView));
    }

    @Override
    protected void holderView(View convertView, final Gallery.Second itemObject, final int position) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.mTvFolderName.setText(itemObject.project.getSubCateName());
        holder.mTvTime.setText(Utils.dateFormat(itemObject.project.getCreateTimeStr()));
        // Shows the position in parentheses before the project; for example, position 2 and
        // project "A" give "(2)A".
        holder.mTvSubsubcatename.setText("(" + itemObject.project.getPosition() + ")" + itemObject.project.getProject());
        // The grid is hidden first so that a reused row never keeps a grid shown for another item;
        // upload mode leaves it hidden.
        holder.mGvPic.setVisibility(View.GONE);
        if (uploadMode) {
            // INVISIBLE rather than GONE keeps the time's space in the layout.
            holder.mTvTime.setVisibility(View.INVISIBLE);
            if (itemObject.choose) {
                holder.mIvStatus.setImageResource(R.mipmap.data_choose);
            } else {
                holder.mIvStatus.setImageResource(R.mipmap.data_choose_no);
            }
        } else {
            holder.mTvTime.setVisibility(View.VISIBLE);
            if (itemObject.expand2) {
                holder.mIvStatus.setImageResource(R.mipmap.arrow_down);
                holder.mGvPic.setVisibility(View.VISIBLE);
            } else {
                holder.mIvStatus.setImageResource(R.mipmap.right_arrow);
                holder.mGvPic.setVisibility(View.GONE);
            }
        }
        // A new child adapter is made on every bind over the item's own thirds list, and no
        // entries are added. Info (type 1) and delete (type 2) cells therefore appear only if the
        // list already contains such entries.
        GalleryThird2Adapter adapter = new GalleryThird2Adapter(mContext, itemObject.thirds);
        holder.mGvPic.setAdapter(adapter);
        holder.mGvPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                // Cells are dispatched by type. Type 1 shows the entry's remarks. Type 2 confirms
                // deleting the whole project, using its project id rather than the photo id. Any
                // other type is treated as a photo.
                int type = itemObject.thirds.get(position1).type;
                String id2 = itemObject.thirds.get(position1).photoId;
                if (1 == type) {
                    new SeeInformationDialog(mContext, itemObject.thirds.get(position1).remarks).show();
                } else if (2 == type) {
                    showDeleteDialog(itemObject.project.getProjectId() + "");
                } else {
                    // Inside PinActivity a photo tap only reports the parent list index, the row
                    // position and the cell index; no viewer opens.
                    if (mContext instanceof PinActivity) {
                        ((PinActivity) mContext).selectChanged(mParentPosition, position, position1);
                    } else {
                        String tempStr = itemObject.thirds.get(position1).picture.getTempImgStr();
                        // A null, empty or ".jpg" template name means a bundled template image is
                        // used; it is found through the Commons tables and passed as "resId". Any
                        // other name is a stored template file, passed as "url2" alongside the
                        // camera image in "url1".
                        if (tempStr == null || tempStr.isEmpty() || tempStr.endsWith(".jpg")) {
                            // look up the template image by part and position id
                            String cateId = itemObject.thirds.get(position1).picture.getSubCateId() + "";
                            int cateIndex = 0;
                            // The loop does not stop at a match, so the last matching index wins,
                            // and an unmatched id leaves cateIndex at 0. For example, with partId
                            // {"3","5","7"} and sub-category id 5, cateIndex becomes 1.
                            for (int j = 0; j < Commons.partId.length; j++) {
                                if (Commons.partId[j].equals(cateId)) {
                                    cateIndex = j;
                                }
                            }
                            String cateId2 = itemObject.thirds.get(position1).picture.getSortId() + "";
                            int pos = 0;
                            for (int j1 = 0; j1 < Commons.allPositionId[cateIndex].length; j1++) {
                                if (Commons.allPositionId[cateIndex][j1].equals(cateId2)) {
                                    pos = j1;
                                }
                            }
                            Bundle data = new Bundle();
                            data.putString("url1", FileUtils.getImagePath(mContext) + itemObject.thirds.get(position1).picture.getCameraImgStr());
                            // Relies on allImageIds[cateIndex] having an entry at pos, which holds
                            // when that row is at least as long as allPositionId[cateIndex].
                            data.putInt("resId", Commons.allImageIds[cateIndex][pos]);
                            mContext.startActivity(data, ShowPhotoActivity.class);
                        } else {
                            Bundle data = new Bundle();
                            data.putString("url1", FileUtils.getImagePath(mContext) + itemObject.thirds.get(position1).picture.getCameraImgStr());
                            data.putString("url2", FileUtils.getImagePath(mContext) + tempStr);
                            mContext.startActivity(data, ShowPhotoActivity.class);
                        }
                    }
                }
            }
        });
        holder.mLlStage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag on the data item itself; notifyDataSetChanged then redraws every
                // row, so the icon, the time and the grid pick up the new state.
                if (uploadMode) {
                    itemObject.choose = !itemObject.choose;
                } else {
                    itemObject.expand2 = !itemObject.expand2;
                }
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Asks for confirmation. Only the positive button posts a DeletePhotoEvent carrying the given
     * id on the default EventBus; the negative button does nothing. Removing the data is left to
     * the subscribers of that event.
     */
    private void showDeleteDialog(String id) {
        new ToastDialog(mContext).builder().setTitle("提示")
                .setMessage("您确定删除此图库吗？")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new DeletePhotoEvent(id));
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }


    /**
     * Created once per row view in newView and stored as the view's tag, so holderView can reuse
     * the looked-up views. ButterKnife.bind fills the annotated fields.
     */
    static class ViewHolder {
        @BindView(R.id.tv_folder_name)
        TextView mTvFolderName;
        @BindView(R.id.tv_subsubcatename)
        TextView mTvSubsubcatename;
        @BindView(R.id.gv_pic)
        NGridView mGvPic;
        @BindView(R.id.tv_time)
        TextView mTvTime;
        @BindView(R.id.iv_status)
        ImageView mIvStatus;
        @BindView(R.id.ll_stage)
        LinearLayout mLlStage;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
