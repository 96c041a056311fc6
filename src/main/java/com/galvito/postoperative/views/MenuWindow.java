/*
 * Shows a fixed-size popup with a vertical list of ArchiveMenu entries, each drawn as its title
 * with its icon on the start side. The constructor inflates the layout, sizes the window to 134×99
 * dp, and attaches a RecyclerView backed by ListAdapter over the given list. Click handling is
 * attached separately through setOnItemClickListener.
 */
package com.galvito.postoperative.views;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selrenix.library.utils.UnitUtils;
import com.galvito.postoperative.R;
import com.galvito.postoperative.ui.archive.ArchiveMenu;

import java.util.List;

public class MenuWindow extends PopupWindow {


    private RecyclerView recyclerView;
    private View view;

    public MenuWindow(Activity context, List<ArchiveMenu> menuList) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.popup_window_menus_archive, null);
        setContentView(view);

        // 设置弹出窗体的宽
        this.setWidth(UnitUtils.dip2px(context, 134f));
        // 设置弹出窗体的高
        this.setHeight(UnitUtils.dip2px(context, 99f));
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // Because the window is focusable and outside touches count, tapping outside the popup or
        // pressing back dismisses it.
        this.setOutsideTouchable(true);
        // 刷新状态
        this.update();
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        adapter = new ListAdapter(R.layout.item_menu_archive, menuList);
        recyclerView.setAdapter(adapter);

    }

    private ListAdapter adapter;

    /**
     * The recyclerView and adapter are both created in the constructor. Rebinding the list
     * afterwards refreshes the rows once the listener is attached.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        if (recyclerView != null && adapter != null) {
            adapter.setOnItemClickListener(onItemClickListener);
            adapter.notifyDataSetChanged();
        }
    }


    public class ListAdapter extends BaseQuickAdapter<ArchiveMenu, BaseViewHolder> {


        public ListAdapter(int layoutResId, List<ArchiveMenu> data) {


            super(layoutResId, data);
            setDiffNewData(data);
        }


        @Override
        protected void convert(BaseViewHolder holder, ArchiveMenu item) {
            // A resId of 0 leaves the text without an icon. The other three sides are always
            // empty.
            TextView textView = holder.getView(R.id.textView_menu);
            textView.setText(item.title);
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(item.resId, 0, 0, 0);

        }
    }

    /**
     * Returns the root that was inflated in the constructor.
     */
    @Override
    public View getContentView() {
        return view;
    }
}
