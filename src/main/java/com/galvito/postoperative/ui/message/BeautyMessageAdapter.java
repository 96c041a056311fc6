/*
 * Binds each shared archive record to a message row: a sender avatar loaded through Glide, a fixed
 * share text chosen by module type, a timestamp, a name and a horizontal strip of picture tiles.
 * Each time convert binds a row, it builds a new inner ImageAdapter and layout manager for that
 * row's strip. The inner adapter draws one fixed picture for each entry it holds.
 */
package com.galvito.postoperative.ui.message;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selrenix.library.widget.RoundRectImageView;
import com.galvito.postoperative.R;
import com.galvito.postoperative.app.AppApplication;
import com.galvito.postoperative.model.BeautyList;
import com.galvito.postoperative.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class BeautyMessageAdapter extends BaseQuickAdapter<BeautyList.Record, BaseViewHolder> {

    private Activity context;

    public BeautyMessageAdapter(Activity context, List<BeautyList.Record> data) {
        super(R.layout.item_message, data);
        this.context = context;
        // Taps on the download label and the content block, and long presses on the whole row and
        // the content block, go to whatever child click listeners the owner registers on this
        // adapter.
        addChildClickViewIds(R.id.textView_download, R.id.linearLayout_content);
        addChildLongClickViewIds(R.id.linearLayout_parent, R.id.linearLayout_content);
    }

    @Override
    protected void convert(BaseViewHolder holder, BeautyList.Record data) {
        RoundRectImageView imageView = holder.getView(R.id.imageView_head);
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.photos_default)
                .placeholder(R.mipmap.photos_default)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate();
        // Loading through the application object ties the request to the application lifecycle
        // rather than the activity's. A missing or failing icon URL shows the default photo, which
        // is also the placeholder while loading.
        Glide.with(AppApplication.app)
                .load(data.getFromerHeadIcon())
                .apply(options)
                .into(imageView);

        TextView download = holder.getView(R.id.textView_download);
        TextView content = holder.getView(R.id.textView_content);
        // Type 0 picks the 3D archive text and type 1 the design archive text. Any other value
        // leaves the text view as it was last set.
        if (data.getModuleType() == 0) {
            content.setText("分享数据：这是我在数字医美管理平台创建的3D档案，点击查看吧！");
        } else if (data.getModuleType() == 1) {
            content.setText("分享数据：这是我在数字医美管理平台创建的整形设计档案，点击查看吧！");
        }
        TextView time = holder.getView(R.id.textView_time);
        LinearLayout linearLayoutContent = holder.getView(R.id.linearLayout_content);
        String currentTime;
        // A record without a creation time shows the current time instead, formatted by
        // Utils.millisToDate.
        if (data.getCreateTime() != null) {
            currentTime = data.getCreateTime();
        } else {
            currentTime = Utils.millisToDate(System.currentTimeMillis());
        }
        time.setText(currentTime);
        holder.setText(R.id.textView_name, data.getName());

        RecyclerView recyclerView = holder.getView(R.id.recyclerView_pic);
        List<String> picList = new ArrayList<>();
        // The single empty entry makes the strip show exactly one tile. Its content is never read.
        picList.add("");
        ImageAdapter imageAdapter = new ImageAdapter(context, picList);
        LinearLayoutManager layoutm = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutm);
        recyclerView.setAdapter(imageAdapter);
    }

    /**
     * Ignores the string it is given and shows the same bundled picture for every entry.
     */
    public class ImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        private Activity context;

        public ImageAdapter(Activity context, List<String> data) {
            super(R.layout.item_square_image, data);
            this.context = context;
        }

        @Override
        protected void convert(BaseViewHolder holder, String data) {
            ImageView imageView = holder.getView(R.id.imageView);
            imageView.setImageResource(R.mipmap.three_d_pic);
        }
    }

}
