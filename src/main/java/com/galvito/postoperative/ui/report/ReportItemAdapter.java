/*
 * Draws the rows inside one report section: type 0 is the "添加" button row and type 1 is a project
 * name row. Its registered child views (add text, row container, delete icon, name text) are what
 * ReportAdapter's click listener switches on. notify copies edited text from row views back into
 * the item list and resets the data.
 */
package com.galvito.postoperative.ui.report;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galvito.postoperative.R;

import java.util.List;

public class ReportItemAdapter extends BaseMultiItemQuickAdapter<Report.Item, BaseViewHolder> {

    public static final int TYPE_0 = 0;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static int position;

    private Activity activity;

    /**
     * Only types 0 and 1 get layouts here. Each item's type must be one of them.
     */
    public ReportItemAdapter(List<Report.Item> data, Activity activity) {
        super(data);
        this.activity = activity;
        addItemType(TYPE_0, R.layout.activity_report_item_add);
        addItemType(TYPE_1, R.layout.activity_report_item_text);

        addChildClickViewIds(R.id.textView_add,R.id.linearLayout, R.id.imageView_delete, R.id.textView_name);

    }

    @Override
    protected void convert(BaseViewHolder helper, final Report.Item item) {

        switch (helper.getItemViewType()) {
            case TYPE_0:
                helper.setText(R.id.textView_add, item.name);
                break;
            case TYPE_1:
                helper.setText(R.id.textView_name, item.name);
                break;
            case TYPE_2:

                final EditText editText = helper.getView(R.id.editText_name);
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();

                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

                break;
        }
    }

    /**
     * For every row except the last, reads that row's editText_name view and stores its text in
     * items.get(i). That bean is put back at its index in the data, and then the whole list is set
     * again. Every row but the last must currently have an editText_name view.
     */
    public void notify(List<Report.Item> items) {
        for (int i = 0; i < getData().size() - 1; i++) {
            EditText et = (EditText) getViewByPosition(i, R.id.editText_name);
            Report.Item bean = items.get(i);
            bean.name = et.getText().toString();
            getData().set(getItemPosition(getData().get(i)), bean);
        }
        setList(getData());
    }

    private void click() {
    }
}
