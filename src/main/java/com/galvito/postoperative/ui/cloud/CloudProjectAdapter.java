/*
 * Third level of the cloud list: binds each Cloud.ProjectChild row. The check icon is visible only
 * in edit mode and reflects isSelect, the icon is chosen by sub-category id, and the row shows the
 * sub-category name, creation time and bracketed project names. The check icon and the title
 * layout are registered as child-click views. CloudPartAdapter listens for them and tells them
 * apart by view id.
 */
package com.galvito.postoperative.ui.cloud;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selrenix.library.utils.UnitUtils;
import com.galvito.postoperative.R;
import com.galvito.postoperative.model.Project;
import com.galvito.postoperative.ui.album.AlbumPictureAdapter;
import com.galvito.postoperative.ui.project.PhotoCommon;
import com.galvito.postoperative.utils.Utils;

import java.util.List;

public class CloudProjectAdapter extends BaseQuickAdapter<Cloud.ProjectChild, BaseViewHolder> {


    public CloudProjectAdapter(List<Cloud.ProjectChild> data) {
        super(R.layout.item_archive_project, data);
        // Both ids must be registered, or their taps never reach the onItemChildClick listener
        // that CloudPartAdapter installs.
        addChildClickViewIds(R.id.imageView_check);
        addChildClickViewIds(R.id.linearLayout_title);
    }

    @Override
    protected void convert(BaseViewHolder helper, Cloud.ProjectChild item) {

        ImageView imageView_check = helper.getView(R.id.imageView_check);
        if (CloudActivity.isEdit) {
            imageView_check.setVisibility(View.VISIBLE);
        } else {
            imageView_check.setVisibility(View.GONE);
        }
        if (item.isSelect) {
            imageView_check.setImageResource(R.mipmap.cloud_check_sel);
        } else {
            imageView_check.setImageResource(R.mipmap.cloud_check_nor);
        }

        //图标
        ImageView imageView_icon = helper.getView(R.id.imageView_icon);

        ImageView imageView_status = helper.getView(R.id.imageView_status);
        // The status arrow is hidden because project rows have nothing to expand.
        imageView_status.setVisibility(View.GONE);

        // Same parallel-array lookup as CloudAlbumActivity. Without a match, the layout's default
        // icon is shown.
        imageView_icon.setImageResource(R.mipmap.take_photos_custom);
        // The default icon is set before the loop so a recycled row never keeps the previous row's
        // icon. Without a break, a later match in the parallel arrays would win.
        for (int i = 0; i < PhotoCommon.timePointId.length; i++) {
            if (item.getSubCateId().equals(PhotoCommon.timePointId[i])) {
                imageView_icon.setImageResource(PhotoCommon.timePointIcon[i]);
            }
        }
        helper.setText(R.id.textView_name, item.getSubCateName());
        helper.setText(R.id.textView_time, Utils.minuteToDate2(item.getCreateTimeStr()));
        TextView mTextView = helper.getView(R.id.textView_time);
        // The parent must be a RelativeLayout. These params are re-applied on every bind, with a
        // 10 dp top margin, a 30 dp right margin and alignment to the parent's end.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTextView.getLayoutParams();
        lp.setMargins(0, UnitUtils.dip2px(getContext(), 10), UnitUtils.dip2px(getContext(), 30), 0);
        lp.addRule(RelativeLayout.ALIGN_PARENT_END);
        mTextView.setLayoutParams(lp);
        helper.setText(R.id.textView_projects, this.getProjectArray(item));
    }


    /**
     * Works like the method of the same name in CloudAlbumActivity: tokens split on single spaces,
     * empty ones skipped, each kept token wrapped in 【】, and "" for a null record or text.
     */
    private String getProjectArray(Project mProject) {
        String project = "";
        if (mProject != null && mProject.getProject() != null) {
            String p[] = mProject.getProject().split(" ");
            for (int j = 0; j < p.length; j++) {
                if (!TextUtils.isEmpty(p[j]) && !p[j].equals(" ")) {
                    project += "【" + p[j] + "】";
                }
            }
        }
        return project;

    }


    public void notifyItem(int position) {
        // getViewByPosition returns null for a position whose row has no bound view, so this
        // should be called only for a row currently on screen.
        RecyclerView mRecyclerView = (RecyclerView) this.getViewByPosition(position, R.id.recyclerView);
        AlbumPictureAdapter mAlbumPictureAdapter = (AlbumPictureAdapter) mRecyclerView.getAdapter();
        mAlbumPictureAdapter.notifyDataSetChanged();
    }
}
