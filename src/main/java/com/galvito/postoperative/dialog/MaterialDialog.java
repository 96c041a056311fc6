/*
 * Lists the materials of one Item.Projects, and each tap toggles that material's choice flag.
 * Submit and cancel are reported to an OnCloseListener together with that same Item.Projects. The
 * title and button texts are only stored by the setters and are applied when onCreate() builds the
 * views on the first show, so they must be set before then. Choices are written straight onto the
 * material objects of the adapter's list, so the caller reads the selection from the object passed
 * back.
 */
package com.galvito.postoperative.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selrenix.library.utils.KLog;
import com.galvito.postoperative.R;
import com.galvito.postoperative.model.Item;

public class MaterialDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private Item.Projects mItem;
    private MaterialQuickAdapter mAdapter;
    private String title, positiveName, negativeName;
    private String content;
    private TextView titleTxt;
    private TextView submitTxt;
    private TextView contentTxt;
    private TextView cancelTxt;
    private RecyclerView mRecyclerView;

    private OnCloseListener listener;

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm, Object object);
    }

    /**
     * The listener may be null; clicks then only do what the dialog does itself.
     */
    public MaterialDialog(Context context, Item.Projects projects, OnCloseListener listener) {
        super(context, R.style.CommonDialogStyle);
        this.mContext = context;
        this.mItem = projects;
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        clearAllChoose();
    }

    //设置标题
    public MaterialDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    //设置确定按钮
    public MaterialDialog setPositiveButton(String name) {
        this.positiveName = name;
        return this;
    }

    //设置取消按钮
    public MaterialDialog setNegativeButton(String name) {
        this.negativeName = name;
        return this;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_material);
        setCanceledOnTouchOutside(false);
        initView();
        initRecyclerView();
    }

    private void initView() {
        titleTxt = (TextView) findViewById(R.id.title);
        submitTxt = (TextView) findViewById(R.id.submit);
        submitTxt.setOnClickListener(this);
        cancelTxt = (TextView) findViewById(R.id.cancel);
        cancelTxt.setOnClickListener(this);

        // Empty or null texts keep the labels defined in the layout.
        if (!TextUtils.isEmpty(positiveName)) {
            submitTxt.setText(positiveName);
        }

        if (!TextUtils.isEmpty(negativeName)) {
            cancelTxt.setText(negativeName);
        }


        if (!TextUtils.isEmpty(title)) {
            titleTxt.setText(title);
        }
    }

    private void initRecyclerView() {
        mAdapter = new MaterialQuickAdapter();
        // The position indexes mItem.getMaterial(), the same list handed to the adapter below, so
        // the flipped flag and the redrawn row match. Only that row is rebound.
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Item.Projects.Material item = mItem.getMaterial().get(position);
                item.setChoice(!item.isChoice());
                mAdapter.notifyItemChanged(position);
            }
        });
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setNewData(mItem.getMaterial());
    }

    /**
     * Before onCreate() this only stores the reference, which initRecyclerView() loads later;
     * afterwards it replaces the adapter's data and redraws it.
     */
    public void setList(Item.Projects items) {
        this.mItem = items;
        if (mAdapter != null) {
            mAdapter.setNewData(items.getMaterial());
            mAdapter.notifyDataSetChanged();
        }
    }

    private void clearAllChoose() {
    }

    /**
     * Submit reports confirm=true and leaves the dialog open for the listener to close. Cancel
     * reports confirm=false and always dismisses.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit:
                if (listener != null) {
                    listener.onClick(this, true, mItem);
                }
                break;
            case R.id.cancel:
                clearAllChoose();
                if (listener != null) {
                    listener.onClick(this, false, mItem);
                }
                dismiss();
                break;
        }
    }

    /**
     * Each bind sets the name and picks the selected or normal image from the choice flag, so
     * rebinding after a tap shows the new state.
     */
    public class MaterialQuickAdapter extends BaseQuickAdapter<Item.Projects.Material, BaseViewHolder> {

        public MaterialQuickAdapter() {
            super(R.layout.item_dialog_material);
        }

        @Override
        protected void convert(BaseViewHolder helper, Item.Projects.Material item) {
            KLog.e("==============加载了对话框的");
            helper.setText(R.id.textView_material_name, item.getName());
            if (item.isChoice()) {
                helper.setBackgroundResource(R.id.imageView_chose, R.mipmap.case_chose_sel);
            } else {
                helper.setBackgroundResource(R.id.imageView_chose, R.mipmap.case_chose_nor);
            }
        }
    }
}
