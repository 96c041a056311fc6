/*
 * Shows the chosen pictures as a reorderable recycler list and keeps the backing mData list in
 * step with drag and swipe gestures reported through ItemTouchCallback. onMove shifts one item
 * from one index to another, onSwiped removes one, and the delete icon in each row removes that
 * row's item. Each change edits mData first and then notifies the adapter, so the data and the
 * shown rows agree.
 */
package com.galvito.postoperative.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.selrenix.library.adapter.recyclerview.BaseViewHolder;
import com.selrenix.library.adapter.recyclerview.RecyclerAdapter;
import com.galvito.postoperative.R;
import com.galvito.postoperative.activity.PinActivity;
import com.galvito.postoperative.callback.ItemTouchCallback;
import com.galvito.postoperative.model.Chose;
import com.galvito.postoperative.utils.FileUtils;

import java.util.Collections;
import java.util.List;

public class PinChoseAdapter extends RecyclerAdapter<Chose> implements ItemTouchCallback.ItemTouchAdapter{
    public PinChoseAdapter(List<Chose> data) {
        super(data, R.layout.item_photo_repertory_chose);
    }
    @Override
    public BaseViewHolder holder(View view,int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void onMove(int fromPosition, int toPosition) {
        //修改对应的集合中元素位置
        if (fromPosition < toPosition) {
            // Swapping neighbours one step at a time moves the item while keeping the others in
            // order. For example, moving index 1 to 3 in [A,B,C,D] swaps 1 and 2, then 2 and 3,
            // giving [A,C,D,B], which is the move that notifyItemMoved describes.
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(mData, i, i + 1);
            }
        } else {
            // Moving backwards walks the other way. Moving index 3 to 1 in [A,B,C,D] gives
            // [A,B,D,C] and then [A,D,B,C].
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(mData, i, i - 1);
            }
        }
        //做recyclerview的item形式位置的改变
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onSwiped(int position) {
        //删除数据
        mData.remove(position);
        // A swiped item is removed from mData only. Unlike the delete icon, this path does not
        // call PinActivity.removeChoose.
        notifyItemRemoved(position);
    }

    public class ViewHolder extends BaseViewHolder<Chose>{
        @BindView(R.id.iv_pic_chose)
        ImageView mIvPic;
        @BindView(R.id.iv_delete_chose)
        ImageView mIvDelete;
        public ViewHolder(View view) {
            super(view);
        }

        @Override
        public void build(Chose chose,int position) {
            // Glide writes nothing to its disk cache for these local files, and dontAnimate drops
            // the fade when a recycled row changes picture.
            RequestOptions options = new RequestOptions()
                    .error(R.mipmap.default_img)
                    .placeholder(R.mipmap.default_img)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.NONE);
            // The file path is the directory from FileUtils.getImagePath followed by the Chose's
            // own path string.
            Glide.with((Context) mContext)
                    .load(FileUtils.getImagePath(mContext)+chose.path)
                    .apply(options)
                    .into(mIvPic);
            mIvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The index is read at click time, since move and remove notifications do not
                    // rebind other rows. PinActivity is told of the removal
                    // only when it is the context.
                    int current = getAdapterPosition();
                    // getAdapterPosition is negative once the row has left the adapter or while
                    // its update is pending. Removing at that index would throw, so the click is
                    // ignored.
                    if (current < 0) {
                        return;
                    }
                    Chose removeChose = mData.remove(current);
                    // A full refresh is used instead of notifyItemRemoved, so every row is rebound
                    // and picks up its new index.
                    notifyDataSetChanged();
                    if(mContext instanceof PinActivity){
                        ((PinActivity) mContext).removeChoose(removeChose);
                    }
                }
            });
        }
    }
}
