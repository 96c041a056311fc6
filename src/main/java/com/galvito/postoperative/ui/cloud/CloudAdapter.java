/*
 * Binds each customer row of the cloud list: a selection check icon, a circle-cropped avatar, the
 * name, the upload time, and a nested list of part groups rendered by CloudPartAdapter. The check
 * icon's visibility comes from the static CloudActivity.isEdit flag, and its image comes from
 * item.isSelect. Expanded or collapsed state is stored on the item itself (item.expand), so it
 * survives view recycling. On every bind, setRecyclerView re-applies that state without animation;
 * a tap on the title row flips it, shows or hides the nested list and divider, and animates the
 * arrow.
 */
package com.galvito.postoperative.ui.cloud;

import android.content.Context;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selrenix.library.widget.RoundRectImageView;
import com.galvito.postoperative.R;
import com.galvito.postoperative.app.AppApplication;
import com.galvito.postoperative.base.BaseAdapter;
import com.galvito.postoperative.utils.Utils;

import java.util.List;

public class CloudAdapter extends BaseAdapter<Cloud.Customer, BaseViewHolder> {
    private Context context;

    public CloudAdapter(Context context, List<Cloud.Customer> data) {
        super(R.layout.item_archive_customer, data);
        this.context = context;
        // Registering the check icon as a child-click view routes its taps to the adapter's
        // item-child-click listener instead of the row click.
        addChildClickViewIds(R.id.imageView_check);
    }

    @Override
    protected void convert(BaseViewHolder helper, Cloud.Customer item) {

        ImageView imageView_check = helper.getView(R.id.imageView_check);
        // The flag is read only at bind time, so toggling edit mode takes effect only after the
        // rows are rebound.
        if (CloudActivity.isEdit) {
            imageView_check.setVisibility(View.VISIBLE);
        } else {
            imageView_check.setVisibility(View.GONE);
        }
        // Both branches set an image so a recycled row never keeps the previous customer's check
        // state.
        if (item.isSelect) {
            imageView_check.setImageResource(R.mipmap.cloud_check_sel);
        } else {
            imageView_check.setImageResource(R.mipmap.cloud_check_nor);
        }

        RoundRectImageView mRoundRectImageView = helper.getView(R.id.roundRectImageView);
        RequestOptions options = new RequestOptions()
                .circleCrop()//圆形
                .error(R.mipmap.photos_default)
                .placeholder(R.mipmap.photos_default)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // Glide is bound to the application context, so the request is not tied to an activity
        // lifecycle.
        Glide.with(AppApplication.app)
                .load(item.getHeadImgUrlStr())
                .apply(options)
                .into(mRoundRectImageView);
        helper.setText(R.id.textView_name, item.getRealName());
        helper.setText(R.id.textView_time, Utils.minuteToDate2(item.getUploadTime()));
        // -------------------------项目文档列表---------------------------//
        setRecyclerView(helper, item);


    }


    /**
     * 设置部位列表
     *
     * @param helper
     * @param item
     * @return
     */
    private CloudPartAdapter setRecyclerView(BaseViewHolder helper, Cloud.Customer item) {
        RecyclerView mRecyclerView = helper.getView(R.id.recyclerView);
        // The list and divider start hidden, and expandDef below re-applies item.expand. Hiding
        // first and restoring afterwards keeps a recycled row from showing another customer's
        // expansion.
        mRecyclerView.setVisibility(View.GONE);

        View mView_line = helper.getView(R.id.view_line);
        mView_line.setVisibility(View.GONE);

        // A fresh nested adapter is built on each bind. It receives this row's index in the
        // customer list as its parent position, which later goes into ProjectEvent.
        final CloudPartAdapter mCloudPartAdapter = new CloudPartAdapter(item.getPartyProjectGroupViews(), getItemPosition(item));

        helper.getView(R.id.linearLayout_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // expand flips item.expand before setArrowSpin reads it, so the arrow animates
                // toward the new state; swapping these two calls would rotate it the wrong way.
                expand(mCloudPartAdapter, item, mRecyclerView, mView_line);
                setArrowSpin(helper, item, true);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mCloudPartAdapter);

        // Unlike expand, expandDef does not toggle the flag; it only restores the stored state for
        // this bind.
        expandDef(mCloudPartAdapter, item, mRecyclerView, mView_line);
        setArrowSpin(helper, item, false);
        return mCloudPartAdapter;
    }


    /**
     * 伸缩式
     *
     * @param helper
     * @param item
     * @param isAnimation
     */
    private void setArrowSpin(BaseViewHolder helper, Cloud.Customer item, boolean isAnimation) {
        // Collapsed means rotation 0 and alpha 0.5; expanded means rotation 90 and alpha 1. Only
        // title taps animate, over 200 ms with deceleration; binds set the values directly so
        // scrolling does not replay the animation.
        ImageView imageView_status = helper.getView(R.id.imageView_status);
        if (!item.expand) {
            if (isAnimation) {  //动画
                ViewCompat.animate(imageView_status).setDuration(200)
                        .setInterpolator(new DecelerateInterpolator()).rotation(0.0F).alpha(0.5f).start();
            } else {  //无动画
                imageView_status.setRotation(0);
                imageView_status.setAlpha(0.5f);
            }
        } else {
            if (isAnimation) {  //动画
                ViewCompat.animate(imageView_status).setDuration(200)
                        .setInterpolator(new DecelerateInterpolator()).rotation(90.0F).alpha(1f).start();
            } else {  //无动画
                imageView_status.setRotation(90);
                imageView_status.setAlpha(1f);
            }
        }

    }


    /*******
     * 收缩式
     ************/
    private void expandDef(CloudPartAdapter mCloudPartAdapter, Cloud.Customer item, View... views) {
        // The same visibility is applied to each passed view; here those are the nested
        // RecyclerView and the divider line.
        for (View view : views) {
            if (item.expand) {
                showView(view);   //展开
            } else {
                hideView(view);  //隐藏
            }
        }
        mCloudPartAdapter.notifyDataSetChanged();
    }

    private void expand(CloudPartAdapter mCloudPartAdapter, Cloud.Customer item, View... views) {
        // Toggling the flag on the data item is what lets the next bind of this row restore the
        // same state.
        item.expand = !item.expand;
        for (View view : views) {
            if (item.expand) {
                showView(view);   //展开
            } else {
                hideView(view);  //隐藏
            }
        }
        mCloudPartAdapter.notifyDataSetChanged();
    }

    private void showView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    private void hideView(View view) {
        view.setVisibility(View.GONE);
    }


}
