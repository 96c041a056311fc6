/*
 * Screen where the user declares projects under one body part and submits them. The data is a
 * single Report whose name is the chosen part. It starts with one empty text row and one "添加" row.
 * ReportAdapter and ReportItemAdapter edit that shared list in place, calling back into
 * showInputDialog to fill in names. Tapping the part name opens a picker built from
 * assets/part.json. Submitting first checks that no row is empty, then sends one "part(name,name)"
 * string to the server.
 */
package com.galvito.postoperative.ui.report;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.selrenix.library.dialog.ToastInputDialog;
import com.selrenix.library.http.Http;
import com.selrenix.library.http.Result;
import com.selrenix.library.mod.EmptyBean;
import com.selrenix.library.utils.KLog;
import com.selrenix.library.utils.KeyBoardUtils;
import com.galvito.postoperative.R;
import com.galvito.postoperative.api.CustomerApi;
import com.galvito.postoperative.app.BaseActivity;
import com.galvito.postoperative.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReportActivity extends BaseActivity {

    RecyclerView mRecyclerView;

    Button mButtonNextStep;
    /**
     * List shared with ReportAdapter. Only element 0 is read by uploadData and by the picker's
     * confirm handler, so it must hold at least one Report.
     */
    private List<Report> mData = new ArrayList<Report>();
    private OptionsPickerView mPickerViewAge;
    /**
     * Part name used for a new report and updated by the picker. It defaults to the first category
     * shown.
     */
    private String part = "眉眼部";
    private ToastInputDialog mInputDialog;
    private ReportAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_report;
    }


    @Override
    protected void init(Bundle savedInstanceState) {

        initToolbar("项目申报");
        mRecyclerView = findViewById(R.id.recyclerView);
        mButtonNextStep = findViewById(R.id.button_next_step);

        findViewById(R.id.button_next_step).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadData();
            }
        });
        mAdapter = new ReportAdapter(this, mData);
        // ReportAdapter registers only textView_name as a clickable child, so any child click here
        // means the part name was tapped.
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                showAge();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);

        mData = getData();
        mAdapter.setList(mData);
    }


    /**
     * Builds the starting data: one report named after the current part, holding an empty text row
     * and then the add row. Because the text row is empty, submitting is blocked until it is
     * filled or replaced.
     */
    private List<Report> getData() {

        List<Report> searchList = new ArrayList<>();
        Report reports = new Report();
        reports.name = part;
        reports.items = new ArrayList<Report.Item>();
        addItem(reports);
        addView(reports);
        searchList.add(reports);

        return searchList;
    }


    /**
     * The name is left empty on purpose: the user fills it through the input dialog, and isEmpty
     * treats it as unfilled.
     */
    private void addItem(Report reports) {
        Report.Item bean = new Report.Item();
        bean.type = 1;
        reports.items.add(bean);
    }

    private void addView(Report reports) {
        Report.Item bean = new Report.Item();
        bean.name = "添加";
        bean.type = 0;
        reports.items.add(bean);
    }


    /**
     * The empty check uses the add row's "添加" label as a non-empty name, so only text rows can
     * trigger the toast.
     */
    private void uploadData() {
        if (isEmpty(mData.get(0))) {
            showToast("请先填写或删除空项目");
            return;
        }
        // The declaration string goes up as one field with the second argument fixed at 1. Only a
        // statusCode of exactly "200" counts as success and closes the screen.
        Http.http.createApi(CustomerApi.class).suggestionEntitys(makeData(), 1).enqueue(new Callback<Result<EmptyBean>>() {
            @Override
            public void onResponse(Call<Result<EmptyBean>> call, Response<Result<EmptyBean>> response) {
                Result result = response.body();
                dismissLoading();
                // A missing body or status code is treated as a connection failure, separate from
                // a server-reported error.
                if (result == null || result.statusCode == null) {
                    showToast("服务器连接失败");
                    return;
                }
                if (result.statusCode.equals("200")) {
                    showToast("申报成功");
                    finish();
                } else {
                    showToast(result.msg != null ? result.msg : "出错了");
                }
            }

            @Override
            public void onFailure(Call<Result<EmptyBean>> call, Throwable t) {
                showToast("服务器请求失败");
            }
        });
    }

    /**
     * Joins every row name except the last (the add row) with commas and wraps them as name(...).
     * For example, 眉眼部 with items [A, B, 添加] gives "A," at j=0 and "A,B" at j=1. The add row at
     * j=2 is skipped, so the result is "眉眼部(A,B)". The row at size-2 gets no trailing comma.
     */
    private String makeData() {
        String items = "";
        for (int i = 0; i < mData.size(); i++) {
            List<Report.Item> beans = mData.get(i).items;
            // 最后一项是“添加”按钮，不参与拼接
            for (int j = 0; j < beans.size(); j++) {
                if (j != (beans.size() - 1)) {
                    if (j == (beans.size() - 2)) {
                        items = items + beans.get(j).name;
                    } else {
                        items = items + beans.get(j).name + ",";
                    }
                }
            }
            // The running string is wrapped with the report name after each report is processed.
            items = mData.get(i).name + "(" + items + ")";
        }
        KLog.e("============makeData=============" + items);
        return items;
    }

    /**
     * Returns true as soon as any row, including the add row, has a null or empty name.
     */
    private boolean isEmpty(Report data) {
        for (int i = 0; i < data.items.size(); i++) {
            Report.Item item = data.items.get(i);
            if (TextUtils.isEmpty(item.name)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onBundle(Bundle bundle) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The picker is built once and then reused. Each call reloads the part list into it and shows
     * it, after hiding the keyboard so the keyboard does not cover it.
     */
    private void showAge() {
        KeyBoardUtils.hideSoftKeyboard(this);
        final List<String> parts = getParts();

        if (mPickerViewAge == null) {
            mPickerViewAge = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // options1 is the selected index in the first (and only) column of parts.
                    part = parts.get(options1);
                }
            })
                    .setLayoutRes(R.layout.dialog_project_picker, new CustomListener() {
                        @Override
                        public void customLayout(View v) {
                            final TextView onSure = (TextView) v.findViewById(R.id.textView_sure);
                            final TextView onCancel = (TextView) v.findViewById(R.id.textView_clear);
                            onSure.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // returnData passes the current wheel choice to the select
                                    // listener above, which updates part. It has to run before
                                    // part is copied into the report name.
                                    mPickerViewAge.returnData();
                                    mPickerViewAge.dismiss();
                                    mData.get(0).name = part;
                                    mAdapter.notifyDataSetChanged();
                                }
                            });
                            onCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Cancel closes the picker without writing part into the
                                    // report name.
                                    mPickerViewAge.returnData();
                                    mPickerViewAge.dismiss();
                                }
                            });
                        }
                    })
                    .build();
        }
        mPickerViewAge.setPicker(parts, null, null);
        mPickerViewAge.show();
    }

    /**
     * Opens an input dialog prefilled with the row's current name. On confirm it writes the typed
     * text into reports.items at position and resets the given inner adapter to the same list so
     * the row redraws. The list is changed in place, so the later empty check and makeData see the
     * new name.
     */
    public void showInputDialog(Report reports, int position, BaseQuickAdapter adapter) {
        mInputDialog = new ToastInputDialog(this).builder()
                .setTitle("填写项目")
                .setMessage("请填写你要添加的项目名")
                .setInput("请输入项目名", reports.items.get(position).name)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        reports.items.get(position).name = mInputDialog.getEditText().getText().toString();
                        adapter.setList(reports.items);

                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
        if (mInputDialog != null && !mInputDialog.isShowing()) {
            mInputDialog.show();
        }
    }


    /**
     * Reads assets/part.json as a JSON array of objects and collects each "part" string. If
     * parsing fails, it returns the entries gathered before the error, or an empty list if the
     * array itself cannot be parsed.
     */
    private List<String> getParts() {
        List<String> parts = new ArrayList<>();
        String json = FileUtils.readAssets(this, "part.json");
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                String part = object.getString("part");
                parts.add(part);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parts;
    }
}
