/*
 * Shows a centred dialog that lists menu strings in a vertical RecyclerView. setCustomView
 * inflates the layout, builds a ListAdapter over the dialog's own mData list and sets whether a
 * touch outside cancels it. setData replaces the contents of that same list, so the adapter reads
 * the new items without being rebuilt. Each row is styled by its position: a top background on the
 * first row, a bottom one on the last, a plain one in between, an all-round one when the menu has
 * a single item, and a divider under every row but the last.
 */
package com.selrenix.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selrenix.library.R;

import java.util.ArrayList;
import java.util.List;

/**
 *@describe 自定义弹出框
 */
public class MenusDialog extends Dialog {


    private RecyclerView recyclerView;
    private ListAdapter adapter;
    private Context context;
    /**
     * The list is shared with ListAdapter by reference and setData changes it in place, so it must
     * never be reassigned.
     */
    List<String> mData = new ArrayList<>();
    public MenusDialog(Context context) {
        // The delegating constructor already ran setCustomView(true), so this call inflates the
        // layout a second time with the same flag.
        this(context, R.style.ProgressDialog);
        this.context = context;
        setCustomView(true);
    }

    public MenusDialog(Context context, boolean cancelFlag) {
        // The protected constructor builds the view with outside-touch cancel turned on. The
        // second call rebuilds it, so cancelFlag is the value that finally applies.
        this(context, R.style.ProgressDialog);
        this.context = context;
        setCustomView(cancelFlag);
    }

    public MenusDialog(Context context, boolean cancelFlag, DialogInterface.OnCancelListener listener) {
        super(context, R.style.ProgressDialog);
        setOnCancelListener(listener);
        this.context = context;
        // The view is built only when a listener is given; with a null listener no content view or
        // adapter is set up here.
        if(listener != null){
            setCustomView(cancelFlag);
        }

    }

    protected MenusDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        setCustomView(true);
    }

    /**
     * 自定义布局view
     * @param cancelFlag
     */
    public void setCustomView(boolean cancelFlag) {
        // Each call inflates a fresh layout and replaces the RecyclerView and the adapter. An item
        // click listener set earlier stays on the old adapter.
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_menus, null);
        setContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

        getWindow().getAttributes().gravity = Gravity.CENTER;

        //Recycler 布局
        recyclerView = findViewById(R.id.recyclerView);

        //设置布局管理器
        LinearLayoutManager llm = new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(llm);

        //创建适配器
        adapter = new ListAdapter(context, R.layout.item_menu,mData);
        //设置适配器
        recyclerView.setAdapter(adapter);

        setCanceledOnTouchOutside(cancelFlag);
        super.setContentView(dialogView);
    }


    /**
     * Item 点击事件
     * @param itemClickListener
     */
    public void setOnItemClickListener( OnItemClickListener itemClickListener){
        // Calls made before setCustomView has run are ignored.
        if(recyclerView != null && adapter != null){
            adapter.setOnItemClickListener(itemClickListener);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 菜单适配器
     */
    public class ListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        private List<String> data;
        private Context context;

        public ListAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
            this.data = data;
            this.context = context;
        }

        @Override
        protected void convert( BaseViewHolder viewHolder, String s) {
            TextView textView = viewHolder.getView(R.id.textView_menu);
            View view = viewHolder.getView(R.id.view_line);

            // Every item except the last has its divider made visible. The last item has its
            // divider hidden.
            if((mData.size()-1) != mData.indexOf(s)){
                view.setVisibility(View.VISIBLE);
            }else{
                view.setVisibility(View.GONE);
            }

            textView.setText(s);

            // For ["Copy","Share","Delete"], index 0 gets the top background, index 2 the bottom
            // one and index 1 the plain one. A list with one item gets the all-round background.
            if(mData.size() >= 2){
                if(mData.indexOf(s) == 0){
                    textView.setBackgroundResource(R.drawable.selector_dialog_top);
                }else if(mData.indexOf(s) == (mData.size()-1)){
                    textView.setBackgroundResource(R.drawable.selector_dialog_bottom);
                }else{
                    textView.setBackgroundResource(R.drawable.selector_dialog_nor);
                }
            }else{
                textView.setBackgroundResource(R.drawable.selector_dialog_all);
            }
        }
    }



    /**
     * 设置菜单数据
     * @param menus
     */
    public void setData(List<String> menus) {
        // Copies the elements into the list the adapter holds, so later changes to menus do not
        // reach the dialog. menus must not be null.
        mData.clear();
        mData.addAll(menus);

    }

    @Override
    public void setOnCancelListener(OnCancelListener listener) {

        super.setOnCancelListener(listener);

    }

}
