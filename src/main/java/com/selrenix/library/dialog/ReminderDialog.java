/*
 * Shows a dialog anchored to the bottom of the screen with a vertical list of images, one for each
 * drawable resource id in data. The constructors store the context and the default display.
 * onCreate inflates the layout, sizes the window to the full screen width and 90% of its height,
 * anchors it at the bottom with an animation and wires the close button. initData then binds the
 * list. Only the list constructor fills data; the others show an empty list.
 */
package com.selrenix.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selrenix.library.R;

import java.util.ArrayList;
import java.util.List;

public class ReminderDialog extends Dialog {

    /**
     * Each Integer is passed to setImageResource, so every entry must be a drawable resource id.
     * The list constructor replaces this list with the caller's list.
     */
    private List<Integer> data = new ArrayList<>();
    private Context context;
    private RecyclerView recyclerView;
    private Display display;
    private TeachAdapter mAdapter;
    private Button button;
    /**
     * Every constructor sets display, and onCreate reads it.
     */
    public ReminderDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public ReminderDialog(Context context, List<Integer> list) {
        super(context, R.style.ProgressDialog);
        this.context = context;
        this.data = list;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    protected ReminderDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_teach_full);

        // Lets the back key close the dialog.
        setCancelable(true);
        //设置Dialog占据屏幕的的百分比
        Window mWindow = getWindow();
        WindowManager.LayoutParams mlp = mWindow.getAttributes();
        Point outSize=new Point();
        display.getSize(outSize);
        // On a 1080 x 2340 display the window becomes 1080 wide and (int)(0.9 * 2340) = 2106 tall.
        mlp.width = (int)(1*outSize.x);
        mlp.height = (int)(0.9*outSize.y);

        // Dims the content behind the window to 30%.
        mlp.dimAmount = 0.3f;
        mWindow.setAttributes(mlp);
        //动画效果
        mWindow.setWindowAnimations(R.style.DialogAnimBottom);
        //去掉窗口内边距
        mWindow.getDecorView().setPadding(0, 0, 0, 0);
        //显示在底部
        mWindow.setGravity(Gravity.BOTTOM);

        recyclerView = findViewById(R.id.recyclerView);

        button = findViewById(R.id.button_close);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        initData();
    }
    /**
     * Must run after findViewById has set recyclerView, which is why onCreate calls it last.
     */
    private void initData() {
        mAdapter = new TeachAdapter(data);
        LinearLayoutManager llm = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL,false);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setList(data);
    }

    private class TeachAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {



        public TeachAdapter(List<Integer> list) {
            super(R.layout.item_teach, list);

        }

        @Override
        protected void convert(BaseViewHolder holder, Integer data) {
            ImageView logo = holder.getView(R.id.imageView);

            // data is used directly as the drawable resource id for this row.
            logo.setImageResource(data);
        }
    }
}
