/*
 * Full-width popup that lists strings in a vertical RecyclerView with a view that dismisses it.
 * The constructor inflates the layout, configures the window and attaches a ListAdapter over the
 * given list. showPopupWindow shows it below an anchor or hides it if it is already showing.
 * setOnItemClickListener passes the caller's listener to the adapter, and the adapter gives the
 * first, middle, last or only row its own background and hides the divider under the last row.
 */
package com.selrenix.library.widget.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selrenix.library.R;

import java.util.List;

/**
 * 用法
 * MenuPopupWindow dialog = new MenuPopupWindow(this,Arrays.asList(resources));
 * dialog.showPopupWindow(textViewDuiYingTime);
 * dialog.setOnItemClickListener(new OnItemClickListener() {
 *  @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
 *  resource = resources[position];
 *  } });
 */
public class MenuPopupWindow extends PopupWindow{

    private View view;
    private List<String> data;
    private Context context;
    private RecyclerView recyclerView;
    private TextView textViewCancel;
    private ListAdapter adapter;

    /**
     * Returns the inflated layout kept in the field.
     */
    @Override
    public View getContentView() {
        return view;
    }

    public MenuPopupWindow(Activity context, List<String> data) {
        this.context = context;
        this.data = data;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 引入窗口配置文件

        view = inflater.inflate(R.layout.popup_window_menus, null);
        // 获取屏幕的高度和宽度
        context.getWindowManager().getDefaultDisplay().getHeight();
        // The popup's width is set to the display width.
        int width = context.getWindowManager().getDefaultDisplay().getWidth();
        // 设置弹出窗体的View
        setContentView(view);
        // 设置弹出窗体的宽
        setWidth(width);
        // 设置弹出窗体的高
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        setFocusable(true);
        // With focus, outside touch and the background drawable set below, a touch outside the
        // popup dismisses it.
        setOutsideTouchable(true);
        // 刷新状态
        update();
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x8D8D8D8D);

        // 设置弹出窗体的背景
        setBackgroundDrawable(dw);

        // 设置弹出窗体动画效果
        setAnimationStyle(R.style.AnimBottom);


        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

        // Inner, non-static adapter, so each instance holds a reference to its popup.
        adapter = new ListAdapter(context, R.layout.item_menu, data);
        recyclerView.setAdapter(adapter);

        // In the popup layout this id names the cancel view, while the row layout uses the same id
        // for its label.
        textViewCancel = view.findViewById(R.id.textView_menu);
        textViewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 显示popupWindow
     */
    public void showPopupWindow(View parent) {
        // Acts as a toggle: a call while the popup is showing dismisses it instead.
        if (!this.isShowing()) {
            // 以下拉方式显示popuwindow
            this.showAsDropDown(parent);
        } else {
            this.dismiss();
        }

    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        // Both fields are assigned in the constructor, so this check passes on any constructed
        // popup; the notify rebinds the rows.
        if (recyclerView != null && adapter != null) {
            adapter.setOnItemClickListener(listener);
            adapter.notifyDataSetChanged();
        }
    }

    public class ListAdapter extends BaseQuickAdapter<String,BaseViewHolder> {

        private Context context;

        public ListAdapter(Context context, int layoutResId, List<String> data) {
            super(layoutResId, data);
            setDiffNewData(data);
            this.context = context;
        }

        @Override
        protected void convert(BaseViewHolder holder, String item) {
            final TextView menu = holder.getView( R.id.textView_menu);
            View line = holder.getView(R.id.view_line);
            // indexOf returns the first match, so with duplicates such as ["A","B","A"] the last
            // "A" gets index 0 and keeps its divider and top background.
            if(getData().size()-1!=getData().indexOf(item)){
                line.setVisibility(View.VISIBLE);
            }else{
                line.setVisibility(View.GONE);
            }
            menu.setText(item);

            // With three items, index 0 gets the top background, 1 the normal one and 2 the bottom
            // one; a single item gets the all-round background.
            if(getData().size()>=2){
                if(getData().indexOf(item)==0){
                    menu.setBackgroundResource(R.drawable.selector_dialog_top);
                }else if(getData().indexOf(item)==getData().size()-1){
                    menu.setBackgroundResource(R.drawable.selector_dialog_bottom);
                }else{
                    menu.setBackgroundResource(R.drawable.selector_dialog_nor);
                }
            }else{
                menu.setBackgroundResource(R.drawable.selector_dialog_all);
            }
        }

    }

}
