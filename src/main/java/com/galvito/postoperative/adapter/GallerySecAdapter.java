/*
 * Renders the second level of a customer's photo gallery. Each row shows one project's names and
 * creation time and, when expanded, a grid of its photos followed by an information cell and a
 * delete cell. Row state lives on the Gallery.Second items (choose in upload mode, expand
 * otherwise); a header tap flips it and redraws the list. Each bind builds a fresh
 * GalleryThirdAdapter over a copy of the photo list plus two extra entries. The grid's click
 * handler maps a cell index back onto that layout to open a photo, show customer and project
 * details, or confirm deleting the project.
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
import com.selrenix.library.utils.StringUtil;
import com.selrenix.library.widget.NGridView;
import com.galvito.postoperative.R;
import com.galvito.postoperative.activity.PinActivity;
import com.galvito.postoperative.activity.ShowOneImageActivity;
import com.galvito.postoperative.dialog.SeeInformationDialog;
import com.galvito.postoperative.event.DeletePhotoEvent;
import com.galvito.postoperative.model.Customer;
import com.galvito.postoperative.model.Gallery;
import com.galvito.postoperative.utils.FileUtils;
import com.galvito.postoperative.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GallerySecAdapter extends MBaseAdapter<Gallery.Second> {
    private List<Gallery.Second> mData;
    /**
     * Passed unchanged to each child GalleryThirdAdapter.
     */
    public boolean pinMode;
    public boolean uploadMode;
    public int mParentPosition;
    /**
     * Supplies the name and sex shown in the information cell, so it must be non-null when that
     * cell is tapped.
     */
    public Customer mCustomer;

    public GallerySecAdapter(Context context, List<Gallery.Second> data, Customer customer, boolean pinMode, int parentPosition, boolean uploadMode) {
        super(context, data, R.layout.item_photo_repertory_second);
        this.mData = data;
        this.mCustomer = customer;
        this.pinMode = pinMode;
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
        holder.mTvSubsubcatename.setText("(" + itemObject.project.getPosition() + ")" + itemObject.project.getProject());
        // The grid is hidden first so that a reused row never keeps a grid shown for another item;
        // upload mode keeps it hidden.
        holder.mGvPic.setVisibility(View.GONE);
        if (uploadMode) {
            // INVISIBLE keeps the time's space in the layout while hiding it in selection mode.
            holder.mTvTime.setVisibility(View.INVISIBLE);
            if (itemObject.choose) {
                holder.mIvStatus.setImageResource(R.mipmap.data_choose);
            } else {
                holder.mIvStatus.setImageResource(R.mipmap.data_choose_no);
            }
        } else {
            holder.mTvTime.setVisibility(View.VISIBLE);
            if (itemObject.expand) {
                holder.mIvStatus.setImageResource(R.mipmap.arrow_down);
                holder.mGvPic.setVisibility(View.VISIBLE);
            } else {
                holder.mIvStatus.setImageResource(R.mipmap.right_arrow);
                holder.mGvPic.setVisibility(View.GONE);
            }
        }

        // the photos are followed by an info entry and a delete entry
        List<Gallery.Second.Third> thirds = new ArrayList<>();
        // The extra entries set only their type; they are placed after the real photos and are
        // recognised below by index, not by type.
        Gallery.Second.Third third = new Gallery.Second.Third();
        third.type = 1;
        Gallery.Second.Third third1 = new Gallery.Second.Third();
        third1.type = 2;
        // Copying into a new list leaves itemObject.thirds holding only real photos, and the click
        // handler relies on this when it compares against that list's size.
        thirds.addAll(itemObject.thirds);
        thirds.add(third);
        thirds.add(third1);
        GalleryThirdAdapter adapter = new GalleryThirdAdapter(mContext, thirds, pinMode);
        holder.mGvPic.setAdapter(adapter);
        holder.mGvPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                // Cell indexes follow the combined list. With 3 photos, cells 0 to 2 are photos,
                // cell 3 (equal to size) is the information cell, and cell 4 is the delete cell.
                if (itemObject.thirds.size() > position1) {
                    // Inside PinActivity a photo tap only reports the parent list index, the row
                    // position and the cell index, then returns before any viewer opens.
                    if (mContext instanceof PinActivity) {
                        Bundle data = new Bundle();
                        data.putSerializable("customer", mCustomer);
                        ((PinActivity) mContext).selectChanged(mParentPosition, position, position1);
                        return;
                    }
                    Bundle data = new Bundle();
                    // Opens the single stored camera image; its path is the app image directory
                    // followed by the picture's file name.
                    data.putSerializable("url1", FileUtils.getImagePath(mContext) + itemObject.thirds.get(position1).picture.getCameraImgStr());
                    mContext.startActivity(data, ShowOneImageActivity.class);
                } else if (itemObject.thirds.size() == position1) {
                    StringBuilder builder = new StringBuilder();
                    // Each line is followed by a blank line. The customer's name and sex come
                    // first, then the project's category fields, and the remark, passed through
                    // StringUtil.ifNullReplace, ends the text.
                    builder.append(mCustomer.getRealName()).append("\n\n");
                    builder.append(mCustomer.getSex()).append("\n\n");
                    builder.append(itemObject.project.getCateName()).append("\n\n");
                    builder.append("类别：").append(itemObject.project.getSubCateName()).append("\n\n");
                    builder.append("部位：").append(itemObject.project.getPosition()).append("\n\n");
                    builder.append("项目：").append(itemObject.project.getProject()).append("\n\n");
                    builder.append("材料：").append(itemObject.project.getMaterial()).append("\n\n");
                    builder.append("备注：").append(StringUtil.ifNullReplace(itemObject.project.getRemark()));
                    new SeeInformationDialog(mContext, builder.toString()).show();
                } else {
                    // Deletion targets the whole project by its project id, turned into a string
                    // by concatenation.
                    showDeleteDialog(itemObject.project.getProjectId() + "");
                }
            }
        });
        holder.mLlStage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag on the data item, then notifyDataSetChanged redraws every row so
                // the icon, the time and the grid reflect it.
                if (uploadMode) {
                    itemObject.choose = !itemObject.choose;
                } else {
                    itemObject.expand = !itemObject.expand;
                }
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Only the positive button posts a DeletePhotoEvent with the given project id on the default
     * EventBus; the negative button does nothing. The actual removal is left to the subscribers of
     * that event.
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
     * Made once per row view in newView and kept as its tag, so holderView reuses the looked-up
     * views; ButterKnife.bind fills the annotated fields.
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
