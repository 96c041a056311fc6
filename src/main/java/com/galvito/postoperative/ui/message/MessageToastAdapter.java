/*
 * Binds each notification row to the item_message_toast layout and shows its body in a collapsible
 * ExpandableTextView. The activity passes in its own mData list, so rows follow that list once the
 * adapter is notified. Expanding or collapsing a row's text shows a short toast naming the new
 * state.
 */
package com.galvito.postoperative.ui.message;

import android.app.Activity;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selrenix.library.utils.XToastUtils;
import com.galvito.postoperative.R;
import com.galvito.postoperative.model.Message;
import com.galvito.postoperative.views.ExpandableTextView;

import java.util.List;

public class MessageToastAdapter extends BaseQuickAdapter<Message.MessageUser,BaseViewHolder> {

    private Activity context;

    public MessageToastAdapter(Activity context,List<Message.MessageUser> list) {
        super(R.layout.item_message_toast,list);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Message.MessageUser item) {
        TextView textViewTitle = helper.getView(R.id.textView_title);
        TextView textViewTime = helper.getView(R.id.textView_time);
        ExpandableTextView expandTextView = helper.getView(R.id.expand_text_view);
        // The body text comes from the fixed string built here, so every row shows the same text
        // whatever its item holds.
        StringBuilder builder = new StringBuilder()
                .append("近些年来，越来越多的行业开始和互联网结合，")
                .append("诞生了越来越多的互联网创业公司。互联网创业公司需要面对许多的不确定因素。如果你和你的小伙伴们够幸运 ，你们的公司可能会在几个星期之内让用户数、商品数、订单量增长几十倍上百倍。")
                .append("一次促销可能会带来平时几十倍的访问流量，一次秒杀活动可能会吸引平时数百倍的访问用户。")
                .append("这对公司自然是极大的好事，说明产品得到认可，公司未来前景美妙。");
        expandTextView.setText(builder.toString());
        // A new listener is set on every bind, so a recycled row view reports only for the row it
        // currently shows.
        expandTextView.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                XToastUtils.toast(isExpanded ? "Expanded" : "Collapsed");
            }
        });

    }
}
