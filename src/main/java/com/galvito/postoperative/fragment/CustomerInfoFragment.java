/*
 * Shows and edits one customer's health form. It has two paged grids of toggle chips, one for
 * medical history and one for physiological condition, plus free-text fields and a summary of the
 * chosen project. onCreate takes the Customer and a mode tag from the arguments. init binds the
 * views, rebuilds both chip lists from comma-separated "1"/"0" flags and fills the fields. A
 * project picked in ProjectItemActivity comes back through onActivityResult, which copies it into
 * the same Customer and redraws the summary. The complete button calls getParameter to write chips
 * and fields back into that Customer, returns it to the host as the result, and finishes the host.
 */
package com.galvito.postoperative.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selrenix.library.base.BaseFragment;
import com.selrenix.library.utils.KLog;
import com.selrenix.library.utils.StringUtil;
import com.selrenix.library.widget.IndicatorView;
import com.galvito.postoperative.R;
import com.galvito.postoperative.activity.ProjectItemActivity;
import com.galvito.postoperative.model.Customer;
import com.galvito.postoperative.model.History;
import com.galvito.postoperative.model.Project;
import com.galvito.postoperative.utils.Commons;
import com.galvito.postoperative.views.pager.HorizontalPageLayoutManager;
import com.galvito.postoperative.views.pager.PagingScrollHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Both grids' scroll helpers report to this one listener, and onPageChange tells them apart by the
 * view id of the RecyclerView.
 */
public class CustomerInfoFragment extends BaseFragment implements PagingScrollHelper.onPageChangeListener {
    /**
     * Rows and columns per page for each grid, so each page holds 2 * 3 = 6 chips. The same
     * products are used to work out how many pages the indicators show.
     */
    private final int PAGE_ROW_1 = 2;
    private final int PAGE_COLUMN_1 = 3;
    private final int PAGE_ROW_2 = 2;
    private final int PAGE_COLUMN_2 = 3;

    RecyclerView mRecyclerView1;
    RecyclerView mRecyclerView2;
    IndicatorView mIndicatorView1;
    IndicatorView mIndicatorView2;
    EditText mEditTextPhone;
    EditText mEditTextAge;
    EditText mEditTextMedicine;
    EditText mEditTextAllergicFood;
    EditText mEditTextOther;
    Button mButtonComplete;
    TextView mTextViewHistory;
    LinearLayout mLinearLayoutTitleInfo;

    /**
     * mData1 backs the medical-history grid and mData2 the physiological grid. Item i mirrors
     * entry i of the matching Commons array, and its isSee flag is the selection that taps toggle
     * and that getIds and getStrs read back.
     */
    private List<History> mData1;
    private List<History> mData2;
    private MyAdapter mAdapter1;
    private MyAdapter mAdapter2;

    /**
     * The customer taken from the arguments. onActivityResult and getParameter change this same
     * object in place, and it is the object handed back as the result.
     */
    private Customer mCustomer;

    /**
     * GET_PROJECT is the request code that ties the picker launch to its branch in
     * onActivityResult. tag is the mode: 0 shows the title block and saves phone and age, and any
     * other value hides the title block and the complete button.
     */
    private final int GET_PROJECT = 321;
    private int tag = 0;

    public CustomerInfoFragment() {
        // Required empty public constructor
    }

    /**
     * The keys "param1" and "tag" must match the ones read back in onCreate and init.
     */
    public static CustomerInfoFragment newInstance(Customer customer, String param2, int tag) {
        CustomerInfoFragment fragment = new CustomerInfoFragment();
        Bundle args = new Bundle();
        args.putSerializable("param1", customer);
        args.putInt("tag", tag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the customer and mode from the keys written by newInstance.
        if (getArguments() != null) {
            mCustomer = (Customer) getArguments().getSerializable("param1");
            tag = getArguments().getInt("tag");
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_info;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initView();
        // The mode is read from the arguments again rather than from the tag field, and both hold
        // the same value. initView must run first because getDataUseId uses the bound views. The
        // lists must exist before getDataUseId clears them.
        int mode = getArguments().getInt("tag");
        mData1 = new ArrayList<>();
        mData2 = new ArrayList<>();

        // Only mode 0 fills the phone field. In the other mode the complete button is hidden, so
        // the form is view-only.
        if (mode == 0) {
            mLinearLayoutTitleInfo.setVisibility(View.VISIBLE);
            getDataUseId();
            mEditTextPhone.setText(StringUtil.ifNullReplace(mCustomer.getPhone()));
        } else {
            getDataUseId();

            mButtonComplete.setVisibility(View.GONE);
            mLinearLayoutTitleInfo.setVisibility(View.GONE);
        }

        // Summary of position, project, material and remark, built by setMaterial.
        mTextViewHistory.setText(setMaterial());

        mEditTextMedicine.setText(StringUtil.ifNullReplace(mCustomer.getMedicinal()));
        mEditTextAllergicFood.setText(StringUtil.ifNullReplace(mCustomer.getFood()));
        mEditTextOther.setText(StringUtil.ifNullReplace(mCustomer.getExtr()));
        // Age is shown in every mode, but getParameter saves it back only when tag is 0.
        mEditTextAge.setText(StringUtil.ifNullReplace(mCustomer.getAge()));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Views are looked up through mContext, so each id has to resolve in that view tree.
        mRecyclerView1 = mContext.findViewById(R.id.recyclerView1);
        mRecyclerView2 = mContext.findViewById(R.id.recyclerView2);
        mIndicatorView1 = mContext.findViewById(R.id.indicatorView1);
        mIndicatorView2 = mContext.findViewById(R.id.indicatorView2);
        mEditTextPhone = mContext.findViewById(R.id.editText_phone);
        mEditTextMedicine = mContext.findViewById(R.id.editText_medicine);
        mEditTextAllergicFood = mContext.findViewById(R.id.editText_allergic_food);
        mEditTextOther = mContext.findViewById(R.id.editText_other);
        mButtonComplete = mContext.findViewById(R.id.button_complete);
        mEditTextAge = mContext.findViewById(R.id.editText_age);
        mTextViewHistory = mContext.findViewById(R.id.textView_history);
        mLinearLayoutTitleInfo = mContext.findViewById(R.id.linearLayout_title_info);

        // Tapping the history row opens the project picker. Its result arrives in onActivityResult
        // under GET_PROJECT.
        mContext.findViewById(R.id.linearLayout_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("from", ProjectItemActivity.INTENT_FROM_CUSTOMER);
                startForResult(bundle, GET_PROJECT, ProjectItemActivity.class);
            }
        });

        // Stores the customer from getParameter under the "customer" extra with RESULT_OK, then
        // finishes the host, so whoever started the host receives the edited customer.
        mContext.findViewById(R.id.button_complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Customer customer = getParameter();
                intent.putExtra("customer", customer);
                mContext.setResult(Activity.RESULT_OK, intent);
                mContext.finish();
            }
        });
    }


    /**
     * Rebuilds both chip lists from the customer's flag strings and wires each grid to its
     * adapter, pager and indicator. For example, with medicalHistory "1,0,1" and five entries in
     * Commons.medical_history, items 1 and 3 are selected and items 2, 4 and 5 are not. A null
     * string is treated as "", which splits into one empty token, so nothing is selected.
     */
    private void getDataUseId() {
        mData1.clear();
        mData2.clear();

        String str1 = "";
        String str2 = "";
        if (mCustomer.getMedicalHistory() != null) {
            str1 = mCustomer.getMedicalHistory();
        }
        if (mCustomer.getPhysiologicalCondition() != null) {
            str2 = mCustomer.getPhysiologicalCondition();
        }
        String[] b = str1.split(",");
        String[] c = str2.split(",");

        for (int i = 0; i < Commons.medical_history.length; i++) {
            History data = new History();
            // The length check makes flags missing at the end count as unselected. Flags beyond
            // the array length are ignored.
            if (b.length > i && b[i].equals("1")) {
                data.setIsSee(true);
            } else {
                data.setIsSee(false);
            }
            data.setContent(Commons.medical_history[i]);
            // Ids are 1-based strings, so position 0 gets id "1".
            data.setId((i + 1) + "");
            mData1.add(data);
        }

        for (int i = 0; i < Commons.physiologic.length; i++) {
            History data = new History();
            if (c.length > i && c[i].equals("1")) {
                data.setIsSee(true);
            } else {
                data.setIsSee(false);
            }
            data.setContent(Commons.physiologic[i]);
            data.setId((i + 1) + "");
            mData2.add(data);
        }

        //第一个RecyclerView
        PagingScrollHelper scrollHelper1 = new PagingScrollHelper();
        mAdapter1 = new MyAdapter();
        mRecyclerView1.setAdapter(mAdapter1);
        scrollHelper1.setUpRecycleView(mRecyclerView1);
        scrollHelper1.setOnPageChangeListener(this);
        mRecyclerView1.setHorizontalScrollBarEnabled(true);
        //设置布局管理器
        HorizontalPageLayoutManager layoutManager1 = new HorizontalPageLayoutManager(PAGE_ROW_1, PAGE_COLUMN_1);
        mRecyclerView1.setLayoutManager(layoutManager1);
        mAdapter1.setNewData(mData1);
        //第一个RecyclerView
        mAdapter1.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Flipping the flag and refreshing the whole adapter makes convert redraw the chip
                // in its selected or unselected colours.
                mData1.get(position).setIsSee(!mData1.get(position).getIsSee());
                mAdapter1.notifyDataSetChanged();
            }
        });

        scrollHelper1.updateLayoutManger();
        scrollHelper1.scrollToPosition(0);
        // Ceiling division by six chips per page. With 13 items, 13 % 6 = 1, so the count is 13 /
        // 6 + 1 = 3 pages. With 12 items it is exactly 2.
        int count1 = mData1.size() % (PAGE_ROW_1 * PAGE_COLUMN_1) == 0 ?
                mData1.size() / (PAGE_ROW_1 * PAGE_COLUMN_1) : mData1.size() / (PAGE_ROW_1 * PAGE_COLUMN_1) + 1;
        mIndicatorView1.setCount(count1);


        //第二个RecyclerView
        PagingScrollHelper scrollHelper2 = new PagingScrollHelper();
        mAdapter2 = new MyAdapter();
        mRecyclerView2.setAdapter(mAdapter2);
        scrollHelper2.setUpRecycleView(mRecyclerView2);
        scrollHelper2.setOnPageChangeListener(this);
        mRecyclerView2.setHorizontalScrollBarEnabled(true);
        //设置布局管理器
        HorizontalPageLayoutManager layoutManager2 = new HorizontalPageLayoutManager(PAGE_ROW_2, PAGE_COLUMN_2);
        mRecyclerView2.setLayoutManager(layoutManager2);
        mAdapter2.setNewData(mData2);
        //第二个RecyclerView
        mAdapter2.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                mData2.get(position).setIsSee(!mData2.get(position).getIsSee());
                mAdapter2.notifyDataSetChanged();
            }
        });

        scrollHelper2.updateLayoutManger();
        scrollHelper2.scrollToPosition(0);
        int count2 = mData2.size() % (PAGE_ROW_2 * PAGE_COLUMN_2) == 0 ?
                mData2.size() / (PAGE_ROW_2 * PAGE_COLUMN_2) : mData2.size() / (PAGE_ROW_2 * PAGE_COLUMN_2) + 1;
        mIndicatorView2.setCount(count2);

    }

    /**
     * Builds four labelled lines separated by blank lines. An empty position, project or material
     * leaves its label with nothing after it. The remark is appended when it is non-empty, or when
     * any of project, position or medicinal is non-empty, even if the remark itself is empty.
     */
    private String setMaterial() {
        StringBuffer history = new StringBuffer();

        history.append("部位：");
        if (!TextUtils.isEmpty(mCustomer.getPosition())) {
            history.append(mCustomer.getPosition());
        }
        history.append("\n\n项目：");
        if (!TextUtils.isEmpty(mCustomer.getProject())) {
            history.append(mCustomer.getProject());
        }

        history.append("\n\n材料：");
        if (!TextUtils.isEmpty(mCustomer.getMaterial())) {
            history.append(mCustomer.getMaterial());
        }
        history.append("\n\n备注：");
        boolean isWithParentsInfo = !TextUtils.isEmpty(mCustomer.getProject())
                || !TextUtils.isEmpty(mCustomer.getPosition()) || !TextUtils.isEmpty(mCustomer.getMedicinal());


        if (!TextUtils.isEmpty(mCustomer.getRemark()) || isWithParentsInfo) {
            history.append(StringUtil.ifNullReplace(mCustomer.getRemark()));
        }
        return history.toString();
    }

    private String getPhoneNum() {
        return mEditTextPhone.getText().toString();
    }

    private String getAge() {
        return mEditTextAge.getText().toString();
    }

    /**
     * Flags for the medical-history chips, in the "1,0,..." form that getDataUseId parses.
     */
    private String getMedicalHistoryIds() {
        return getIds(mData1);
    }

    /**
     * Flags for the physiological chips, in the same form.
     */
    private String getPhysiologicalConditionIds() {
        return getIds(mData2);
    }

    /**
     * 获取ids字符串，有,分开
     *
     * @param list
     * @return
     */
    private String getIds(List<History> list) {
        // Emits one "1" or "0" per item in list order, with commas between them and none after the
        // last. For example, [true, false, true] becomes "1,0,1", and an empty list gives "". The
        // flag count always equals the list size, so reloading restores every chip.
        String strIds = "";
        int size = list.size();
        for (int i = 0; i < size; i++) {
            boolean isSee = list.get(i).getIsSee();
            if (i == size - 1) {
                if (isSee) {
                    strIds = strIds + "1";
                } else {
                    strIds = strIds + "0";
                }
            } else {
                if (isSee) {
                    strIds = strIds + "1" + ",";
                } else {
                    strIds = strIds + "0" + ",";
                }
            }
        }
        return strIds;
    }

    /**
     * 获取选中内容字符串，有,分开
     *
     * @param list
     * @return
     */
    private String getStrs(List<History> list) {
        // Joins the content text of selected options. Selected items are separated by commas.
        StringBuilder str = new StringBuilder();
        // Example: chips "A" selected, "B" not, "C" selected give "A,C". When nothing is selected
        // the result is "".
        int size = list.size();
        for (int i = 0; i < size; i++) {
            History history = list.get(i);
            if (history.getIsSee()) {
                if (str.length() > 0) {
                    str.append(",");
                }
                str.append(history.getContent());
            }
        }
        return str.toString();
    }

    private String getMedicine() {
        return mEditTextMedicine.getText().toString();
    }

    private String getAllergicFood() {
        return mEditTextAllergicFood.getText().toString();
    }

    private String getOther() {
        return mEditTextOther.getText().toString();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results change nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case GET_PROJECT:
                // A null project leaves the customer untouched, but the summary is still redrawn.
                // Each of the seven fields is copied, including the remark, so the previous remark
                // is replaced.
                Project project = (Project) data.getSerializableExtra("project");
                if (project != null) {
                    mCustomer.setProject(project.getProject());
                    mCustomer.setSubSubCateId(project.getSubSubCateId());
                    mCustomer.setPosition(project.getPosition());
                    mCustomer.setSubSubSubCateId(project.getSubSubSubCateId());
                    mCustomer.setMaterial(project.getMaterial());
                    mCustomer.setSubSubSubSubCateId(project.getSubSubSubSubCateId());
                    mCustomer.setRemark(project.getRemark());
                }
                mTextViewHistory.setText(setMaterial());
                break;
        }
    }

    /**
     * Writes both flag strings, both label strings and the three free-text fields into mCustomer,
     * then returns that same object rather than a copy.
     */
    public Customer getParameter() {
        mCustomer.setMedicalHistory(getMedicalHistoryIds());
        mCustomer.setMedicalHistoryStr(getStrs(mData1));
        mCustomer.setPhysiologicalCondition(getPhysiologicalConditionIds());
        mCustomer.setPhysiologicalConditionStr(getStrs(mData2));
        mCustomer.setMedicinal(getMedicine());
        mCustomer.setFood(getAllergicFood());
        mCustomer.setExtr(getOther());

        // Phone and age are saved only in mode 0. Age text that does not parse becomes 0. For
        // example, "" or " 34" throws NumberFormatException and is stored as "0", because parseInt
        // does not trim spaces, while "34" is stored as "34".
        if (tag == 0) {
            mCustomer.setPhone(getPhoneNum());
            int age = 0;
            try {
                age = Integer.parseInt(getAge());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            mCustomer.setAge(age + "");
        }
        return mCustomer;
    }

    /**
     * rv is whichever grid changed page. The matching indicator highlights that page number, and
     * the change is logged with the list name.
     */
    @Override
    public void onPageChange(View rv, int page) {
        if (rv.getId() == R.id.recyclerView1) {
            mIndicatorView1.setSelectPosition(page);
            KLog.e("列表1," + page);
        } else if (rv.getId() == R.id.recyclerView2) {
            mIndicatorView2.setSelectPosition(page);
            KLog.e("列表2," + page);
        }
    }

    /**
     * Inner, non-static adapter, so convert can reach the fragment's resources. Every chip uses
     * item_customer_info.
     */
    public class MyAdapter extends BaseQuickAdapter<History, BaseViewHolder> {

        public MyAdapter() {
            super(R.layout.item_customer_info);
        }

        @Override
        protected void convert(BaseViewHolder helper, History item) {
            helper.setText(R.id.textView_name, item.getContent());
            // Selected chips get a blue border and blue text, and unselected ones a gray border
            // and deep-gray text. This is why the click handlers refresh the adapter after each
            // toggle.
            if (item.getIsSee()) {
                helper.setBackgroundResource(R.id.textView_name, R.drawable.blue_border_small_rectangle_bg);
                helper.setTextColor(R.id.textView_name, CustomerInfoFragment.this.getResources().getColor(R.color.blue));
            } else {
                helper.setBackgroundResource(R.id.textView_name, R.drawable.gray_border_small_rectangle_bg);
                helper.setTextColor(R.id.textView_name, CustomerInfoFragment.this.getResources().getColor(R.color.deep_gray));
            }
        }
    }
}
