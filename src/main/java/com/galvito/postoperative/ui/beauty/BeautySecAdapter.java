/*
 * Lists the projects of one body part. Each row shows the sub-category name, the formatted
 * creation time, an optional position prefix and a collapsible grid of models. Tapping the row
 * content toggles that project's expand flag and redraws the list. The grid holds one cell per
 * model plus a trailing delete cell. A model cell opens ModelActivity with request code 1, and the
 * delete cell opens a confirmation dialog.
 */
package com.galvito.postoperative.ui.beauty;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrenix.library.adapter.BaseListAdapter;
import com.selrenix.library.dialog.ToastDialog;
import com.selrenix.library.widget.NGridView;
import com.galvito.postoperative.R;
import com.galvito.postoperative.model.Album;
import com.galvito.postoperative.model.Customer;
import com.galvito.postoperative.ui.mod3d.ModelActivity;
import com.galvito.postoperative.utils.FileUtils;
import com.galvito.postoperative.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class BeautySecAdapter extends BaseListAdapter<Album.Info> {
    /**
     * Extra key under which ModelActivity receives the value 1.
     */
    protected static final String INTENT_FROM_KEY = "from";
    private List<Album.Info> mData;
    public Customer mCustomer;
    public int mParentPosition;

    static class ViewHolder {
        TextView textViewFolderName;
        TextView textViewSubSubCateName;
        NGridView gridViewPic;
        TextView textViewTime;
        ImageView imageViewStatus;
        LinearLayout linearLayoutContent;

        ViewHolder(View view) {
            textViewFolderName = view.findViewById(R.id.textView_folder_name);
            textViewSubSubCateName = view.findViewById(R.id.textView_sub_sub_cate_name);
            gridViewPic = view.findViewById(R.id.gridView_pic);
            textViewTime = view.findViewById(R.id.textView_time);
            imageViewStatus = view.findViewById(R.id.imageView_status);
            linearLayoutContent = view.findViewById(R.id.linearLayout_content);
        }
    }

    public BeautySecAdapter(Context context, List<Album.Info> data, Customer customer, int parentPosition) {
        super(context, data, R.layout.item_gallery_second);
        this.mData = data;
        mCustomer = customer;
        mParentPosition = parentPosition;
    }

    @Override
    protected void newView(View view, int position) {
        // Builds the view lookups once per inflated view; holderView reads them back through the
        // tag.
        view.setTag(new ViewHolder(view));
    }

    @Override
    protected void holderView(View view, final Album.Info itemObject, final int position) {
        final ViewHolder viewHolder = (ViewHolder) view.getTag();
        viewHolder.textViewFolderName.setText(itemObject.project.getSubCateName());
        viewHolder.textViewTime.setText(Utils.dateFormat(itemObject.project.getCreateTimeStr()));
        // The text null counts as empty and shows no prefix; otherwise position Left with project
        // X shows (Left)X.
        if (!TextUtils.isEmpty(itemObject.project.getPosition()) && !itemObject.project.getPosition().equals("null")) {
            viewHolder.textViewSubSubCateName.setText("(" + itemObject.project.getPosition() + ")" + itemObject.project.getProject());
        } else {
            viewHolder.textViewSubSubCateName.setText(itemObject.project.getProject());
        }

        // The grid is hidden first and shown below only when expanded, because the recycled row
        // may have belonged to an expanded project.
        viewHolder.gridViewPic.setVisibility(View.GONE);
        viewHolder.textViewTime.setVisibility(View.VISIBLE);
        if (itemObject.expand) {
            viewHolder.imageViewStatus.setImageResource(R.mipmap.arrow_down);
            viewHolder.gridViewPic.setVisibility(View.VISIBLE);
        } else {
            viewHolder.imageViewStatus.setImageResource(R.mipmap.right_arrow);
            viewHolder.gridViewPic.setVisibility(View.GONE);
        }

        // Copies the items and appends one type 2 item, so the project's own itemList stays free
        // of it. With two models the grid has three cells: positions 0 and 1 open models, and 2
        // asks for deletion.
        List<Album.Info.Item> items = new ArrayList<>();
        items.addAll(itemObject.itemList);
        Album.Info.Item item3 = new Album.Info.Item();
        item3.type = 2;
        items.add(item3);
        final BeautyThirdAdapter adapter = new BeautyThirdAdapter(mContext, items);
        viewHolder.gridViewPic.setAdapter(adapter);
        viewHolder.gridViewPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {
                // Any position at or past the real model count is the appended delete cell.
                if (position2 >= itemObject.itemList.size()) {
                    showDeleteDialog("" + itemObject.project.getProjectId(), position);
                } else {
                    startModelActivity(itemObject.itemList.get(position2).beautyMod.getModelUrl(), "" + itemObject.project.getProjectId());
                }
            }
        });
        viewHolder.linearLayoutContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag lives on the shared Album.Info, so it persists when the parent adapter
                // rebinds.
                itemObject.expand = !itemObject.expand;
                notifyDataSetChanged();
            }
        });

    }

    //启动模型查看Activity
    private void startModelActivity(String modelUrl, String mProject) {
        // Takes the first file ending in obj in the model's folder; if none is found, model.obj is
        // sent.
        List<String> objs = FileUtils.getAllEndOfName(FileUtils.getModelPath(mContext) + modelUrl, "obj");
        String filename = "model.obj";
        if (objs != null && objs.size() > 0) filename = objs.get(0);
        ArrayList<String> puUrls = new ArrayList<>();
        puUrls.add(modelUrl);
        ArrayList<String> isDefaults = new ArrayList<>();
        isDefaults.add("0");
        Intent intent = new Intent(mContext, ModelActivity.class);
        intent.putExtra("projectId", mProject);
        // The models root and the folder name go separately; isDefault and folderName are parallel
        // one-element lists.
        intent.putExtra("path", FileUtils.getModelPath(mContext));//模型文件夹
        intent.putExtra("fileName", filename);
        intent.putExtra(INTENT_FROM_KEY, 1);
        intent.putStringArrayListExtra("isDefault", isDefaults);
        intent.putStringArrayListExtra("folderName", puUrls);
        // BeautyFileActivity.onActivityResult checks for this request code 1.
        mContext.startActivityForResult(intent, 1);
    }

    //删除弹出框
    private void showDeleteDialog(final String mProjectId, final int position) {
        new ToastDialog(mContext).builder().setTitle("提示").setMessage("您确定删除此头模吗？").
                setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        }).show();
    }
}
