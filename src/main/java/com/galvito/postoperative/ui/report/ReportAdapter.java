/*
 * Draws each Report as a header showing its name with its own nested list of rows underneath. For
 * each report it creates a ReportItemAdapter over that report's items list, which is shared and
 * edited in place. It then handles the row buttons. Tapping a name opens the activity's input
 * dialog. Delete removes a row but keeps at least one. Add turns the add row into an empty text
 * row, appends a new add row and prompts for a name.
 */
package com.galvito.postoperative.ui.report;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selrenix.library.utils.XToastUtils;
import com.galvito.postoperative.R;

import java.util.List;

public class ReportAdapter extends BaseQuickAdapter<Report, BaseViewHolder> {

    /**
     * Cast to ReportActivity when clicks are handled, so this adapter only works inside that
     * screen.
     */
    Activity activity;

    public ReportAdapter(Activity act, List<Report> data) {
        super(R.layout.activity_report_item, data);
        activity = act;
        // Makes the header name send child-click events to the listener that ReportActivity
        // registers.
        addChildClickViewIds(R.id.textView_name);
    }

    @Override
    protected void convert(BaseViewHolder helper, final Report item) {
        helper.setText(R.id.textView_name,item.name);
        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        // A new inner adapter is created on every bind. It wraps item.items directly, so changes
        // made here reach the activity's data without copying.
        ReportItemAdapter adapter = new ReportItemAdapter(item.items,activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter1, View view, final int position) {

                switch (view.getId()){
                    case R.id.textView_name:
                        ((ReportActivity) activity).showInputDialog(item,position,adapter1);
                        break;
                    case R.id.imageView_delete:
                        // With two or fewer rows (one text row plus the add row), deleting row 0
                        // would leave no project, so it is refused.
                        if (item.items.size() <= 2){
                            if (position == 0){
                                XToastUtils.toast("请至少保留一个项目");
                                break;
                            }
                        }
                        item.items.remove(position);
                        adapter1.notifyDataSetChanged();
                        break;
                    case R.id.textView_add:
                    case R.id.linearLayout:
                        // Refuses to add while any row has an empty name, so at most one unfilled
                        // row exists at a time.
                        if (isEmpty(item)) {
                            XToastUtils.toast("请先填写空项目");
                            break;
                        }
                        // The add row at position becomes an empty text row, and a new add row is
                        // appended. For example, [A, 添加] with a tap at 1 becomes [A, "", 添加], and
                        // the dialog then edits index 1.
                        addItem(item,position);
                        addView(item);
                        adapter1.setList(item.items);
                        ((ReportActivity) activity).showInputDialog(item,position,adapter1);
                        break;
                }
            }
        });
    }

    private boolean isEmpty(Report data) {
        for (int i = 0; i < data.items.size() ; i++){
            Report.Item item = data.items.get(i);
            if (TextUtils.isEmpty(item.name)){
                return true;
            }
        }
        return false;
    }


    /**
     * Uses set rather than add, so the tapped add row is replaced at the same index. The index
     * then refers to the new empty row for the input dialog.
     */
    private void addItem(Report reports,int position) {
        Report.Item bean = new Report.Item();
        bean.name = "";
        bean.type = 1;
        reports.items.set(position,bean);
    }

    private void addView(Report reports) {
        Report.Item bean = new Report.Item();
        bean.name = "添加";
        bean.type = 0;
        reports.items.add(bean);
    }

}
