/*
 * Binds Customer records into item_archive rows and reshapes each row by the from mode set at
 * construction. Mode 0 shows the album button. Mode 1 hides both buttons and shows the right-hand
 * image. Mode 2 turns the album button into a pick button. Mode 3 shows a checked or unchecked
 * marker from the customer's state. After the switch, every row also gets its collect icon, its
 * name and an avatar that Glide loads from the app image directory plus the head image name.
 */
package com.galvito.postoperative.ui.archive;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selrenix.library.utils.UnitUtils;
import com.selrenix.library.widget.RoundRectImageView;
import com.galvito.postoperative.R;
import com.galvito.postoperative.app.AppApplication;
import com.galvito.postoperative.model.Customer;
import com.galvito.postoperative.utils.FileUtils;

import java.util.List;

public class ArchiveAdapter extends BaseQuickAdapter<Customer, BaseViewHolder> {

    private Activity context;
    private int from;
    /**
     * Selection flags that notifyDataSetChanged(boolean[]) replaces; the four-argument constructor
     * starts them as an all-false array of the given length.
     */
    private boolean[] selectId;

    public ArchiveAdapter(Activity context, List<Customer> data, int from) {
        super(R.layout.item_archive, data);
        this.context = context;
        this.from = from;
        // Taps on these four views go to the child-click listener instead of the row click; the
        // four-argument constructor registers none of them.
        addChildClickViewIds(R.id.imageView_collect, R.id.button_album, R.id.roundRectImageView, R.id.button_model);
    }

    public ArchiveAdapter(Activity context, List<Customer> data, int from, boolean[] selectId) {
        super(R.layout.item_archive, data);
        this.context = context;
        this.from = from;
        this.selectId = new boolean[selectId.length];
    }

    @Override
    protected void convert(BaseViewHolder helper, Customer item) {
        RoundRectImageView mPhotoImg = (RoundRectImageView) helper.getView(R.id.roundRectImageView);
        View viewLine = helper.getView(R.id.view_line);
        // Only the last row hides its divider, and INVISIBLE keeps its space. indexOf matches by
        // equals from the front, so with three rows the third gets INVISIBLE, and a duplicate of
        // an earlier entry gets that earlier index and keeps its line.
        if (getData().indexOf(item) == getData().size() - 1) viewLine.setVisibility(View.INVISIBLE);
        else viewLine.setVisibility(View.VISIBLE);

        // Rows are recycled, so any view a case does not set keeps the state from its previous
        // binding; a from value outside 0 to 3 changes nothing here.
        switch (from) {
            case 0:
                helper.getView(R.id.imageView_right).setVisibility(View.GONE);
                // A transparent foreground clears any overlay on the user info block from the
                // layout or an earlier binding.
                Drawable drawable = context.getDrawable(R.color.transparent);
                helper.getView(R.id.relativeLayout_user_info).setForeground(drawable);
                helper.getView(R.id.button_album).setVisibility(View.VISIBLE);
                break;
            case 1:
                helper.getView(R.id.button_album).setVisibility(View.GONE);
                helper.getView(R.id.button_model).setVisibility(View.GONE);
                helper.getView(R.id.imageView_right).setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) helper.getView(R.id.textView_user_name).getLayoutParams();
                // Leaves 30dp, converted to pixels, at the name's right edge while the right-hand
                // image is shown.
                layoutParams.setMargins(0, 0, UnitUtils.dip2px(context, 30f), 0);
                helper.getView(R.id.textView_user_name).setLayoutParams(layoutParams);
                break;
            case 2:
                helper.getView(R.id.imageView_right).setVisibility(View.GONE);
                drawable = context.getDrawable(R.color.transparent);
                helper.getView(R.id.relativeLayout_user_info).setForeground(drawable);
                helper.getView(R.id.button_model).setVisibility(View.GONE);
                Button button = helper.getView(R.id.button_album);
                button.setVisibility(View.VISIBLE);
                // Relabels the album button; its taps still arrive under the button_album id when
                // that id is registered.
                button.setText("选择");
                break;
            case 3:
                drawable = context.getDrawable(R.color.transparent);
                helper.getView(R.id.relativeLayout_user_info).setForeground(drawable);
                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) helper.getView(R.id.textView_user_name).getLayoutParams();
                params1.setMargins(0, 0, UnitUtils.dip2px(context, 30f), 0);
                helper.getView(R.id.textView_user_name).setLayoutParams(params1);
                helper.getView(R.id.button_model).setVisibility(View.GONE);
                helper.getView(R.id.button_album).setVisibility(View.GONE);
                ImageView rightImg = helper.getView(R.id.imageView_right);
                rightImg.setVisibility(View.VISIBLE);
                // Only state 1 gets the selected marker; 0 or any other value gets the unselected
                // one.
                if (item.getState() == 1) rightImg.setImageResource(R.mipmap.case_chose_sel);//选中
                else rightImg.setImageResource(R.mipmap.case_chose_nor);//未选中
                break;
        }

        ImageView collectImg = helper.getView(R.id.imageView_collect);
        // Only collect value 1 shows the filled icon; any other value shows the empty one.
        if (item.getCollect() == 1)
            collectImg.setImageResource(R.mipmap.collect_sel);//收藏
        else collectImg.setImageResource(R.mipmap.collect_nor);//未收藏
        helper.setText(R.id.textView_user_name, item.getRealName());
        helper.getView(R.id.textView_user_name).setVisibility(View.VISIBLE);

        // The default photo serves as both placeholder and error image, so a missing head image
        // file shows it; ALL caches source and decoded images on disk.
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.photos_default)
                .placeholder(R.mipmap.photos_default)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // Uses the application context, so the load is not bound to this activity's lifecycle; the
        // path is plain concatenation with no separator added.
        Glide.with(AppApplication.app).load(FileUtils.getImagePath(context) + item.getHeadImg()).apply(options).into(mPhotoImg);
    }

    /**
     * Stores the caller's array itself, so later changes by the caller show through, then rebinds
     * every row.
     */
    public void notifyDataSetChanged(boolean[] selectId) {
        boolean[] selectIdN = new boolean[selectId.length];
        this.selectId = selectId;
        notifyDataSetChanged();
    }
}
