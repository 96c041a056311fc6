/*
 * Lets the user pick groups and, within each selected group, sub-items, then hands the whole group
 * list back to the caller. Groups come either from the launching intent or from a network request
 * chosen by `from` (project list when 1, brand list otherwise); each group's children get an extra
 * trailing "自定义" tile for adding custom entries. The top pager shows all groups, and the bottom
 * pager shows the children of the group held in `mData2`, whose index is tracked in `currentItem`.
 * Every change to selection or to the children rebuilds the bottom grid through notify2, which
 * also refreshes the summary text and the `selectSize` count that gates the next-step button.
 */
package com.galvito.postoperative.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.selrenix.library.dialog.ToastDialog;
import com.selrenix.library.dialog.ToastInputDialog;
import com.selrenix.library.http.CallBack;
import com.selrenix.library.mod.EmptyBean;
import com.selrenix.library.widget.IndicatorView;
import com.galvito.postoperative.R;
import com.galvito.postoperative.adapter.PublishItem1Adapter;
import com.galvito.postoperative.adapter.PublishItem2Adapter;
import com.galvito.postoperative.api.Api;
import com.galvito.postoperative.app.BaseActivity;
import com.galvito.postoperative.model.CateItem;
import com.galvito.postoperative.model.CateView;
import com.galvito.postoperative.utils.Commons;
import com.galvito.postoperative.views.pager.HorizontalPageLayoutManager;
import com.galvito.postoperative.views.pager.PagingScrollHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 选择项目或材料
 */
public class PublishEditorItemActivity extends BaseActivity implements PagingScrollHelper.onPageChangeListener,OnItemChildClickListener, OnItemClickListener, Callback<CateItem> {

    /**
     * 1 selects the project list and the "选择项目" title; any other value selects the brand list and
     * "选择材料". It is also sent with addCustom requests.
     */
    private int from;
    RecyclerView mRecyclerView1;
    RecyclerView mRecyclerView2;
    IndicatorView mIndicatorView1;
    IndicatorView mIndicatorView2;
    TextView mTextViewDescribe;
    private PublishItem1Adapter mAdapter1;
    private PublishItem2Adapter mAdapter2;

    /**
     * The top grid shows 2×4 = 8 groups per page; the bottom grid shows 3×3 = 9 children per page.
     */
    private final int PAGE_ROW_1 = 2;
    private final int PAGE_COLUMN_1 = 4;
    private final int PAGE_ROW_2 = 3;
    private final int PAGE_COLUMN_2 = 3;
    private PagingScrollHelper scrollHelper1 = new PagingScrollHelper();
    private PagingScrollHelper scrollHelper2 = new PagingScrollHelper();

    /**
     * Group list shared with mAdapter1; basic2Data refills it in place so the adapter keeps seeing
     * the same object.
     */
    private ArrayList<CateView> mData = new ArrayList<CateView>();
    /**
     * Points at one group's child list, not a copy, so selection changes made through it are
     * visible in mData and are returned with the result.
     */
    private List<CateView> mData2 = new ArrayList<>();
    private ToastDialog toastDialog;
    private ToastInputDialog inputDialog;

    /**
     * Index in mData of the group whose id is sent with add and delete requests.
     */
    private int currentItem = 0;//当前选择的项的位置

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_editor_item;
    }

    @Override
    protected void onBundle(Bundle extras) {
        // A non-null "data" list replaces the default empty list, and init then skips the network
        // request.
        ArrayList<CateView> data = extras.getParcelableArrayList("data");
        if (data != null) {
            mData = data;
        }
        from = extras.getInt("from");
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // initView must run before notifyData, because notifyData uses mAdapter1 and the recycler
        // views that initView creates. When data is fetched asynchronously, mData is still empty,
        // so the final showData returns early; the summary is filled later through notify2.
        if(from == 1){
            initToolbar("选择项目");
        }else{
            initToolbar("选择材料");
        }
        initView();
        if(mData != null && mData.size() != 0){
            notifyData();
        }else{
            getData();
        }
        showData();
    }

    private void initView() {
        mRecyclerView1 = findViewById(R.id.recyclerView1);
        mRecyclerView2 = findViewById(R.id.recyclerView2);
        mIndicatorView1 = findViewById(R.id.indicatorView1);
        mIndicatorView2 = findViewById(R.id.indicatorView2);
        mTextViewDescribe = findViewById(R.id.textView_describe);

        findViewById(R.id.button_next_step).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(selectSize > 0){
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The result carries the full group list with its selection flags, wrapped in
                    // a bundle under "data".
                    bundle.putParcelableArrayList("data", mData);
                    intent.putExtra("data", bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }else{
                    showToast("请选择部位和项目");
                }
            }
        });

        mAdapter1 = new PublishItem1Adapter(mData);
        mRecyclerView1.setAdapter(mAdapter1);
        mAdapter1.setOnItemClickListener(this);

        initScrollHelper2();
    }

    public void onClick(View view) {
        switch (view.getId()){
        }
    }

    /**
     * Calls mData.get(0), so it needs a non-empty list; both callers check for that first. The
     * bottom grid always starts on the first group's children here, matching currentItem's initial
     * 0.
     */
    private void notifyData() {
        initItemImage(mData);
        mData2 = mData.get(0).getCateViews();
        mAdapter1.notifyDataSetChanged();
        setScrollHelper1();

        notify2(0);
    }

    private void getData() {
        if(from == 1){
            //项目列表
            Api.CUSTOMER_API.getProjectList(Commons.partyId != 0 ? "" + Commons.partyId : "").enqueue(this);
        }else{
            //品牌列表
            Api.CUSTOMER_API.getBrandList(Commons.partyId != 0 ? "" + Commons.partyId : "").enqueue(this);
        }
    }


    /**
     * 添加自定义
     */
    private void addCustom(String name) {
        // The group id is taken when the request is sent. The trimmed dialog text is read again on
        // success to name the local entry.
        String id = mData.get(currentItem).getId();
        final List<CateView> items = mData2;
        Api.CUSTOMER_API.addCustom("" + Commons.partyId, id, name, from).enqueue(new CallBack<EmptyBean>() {
            @Override
            public void success(EmptyBean data) {
                showToast("已添加");

                CateView cateView = new CateView();
                cateView.setSelect(false);
                cateView.setName(inputDialog.getEditText().getText().toString().trim());
                cateView.setId(System.currentTimeMillis() + "");
                cateView.setIsCustom(1);
                // Inserts just before the last element, which is the "自定义" tile appended by
                // basic2Data, so that tile stays at the end.
                items.add(items.size() - 1, cateView);

                int totalPages = 0;
                //判断总记录数是否正确整除每页最大记录数,并算出总页数
                if (mData2.size() % (PAGE_ROW_2 * PAGE_COLUMN_2) == 0) {
                    totalPages = mData2.size() / (PAGE_ROW_2 * PAGE_COLUMN_2);
                } else {
                    totalPages = (int) (mData2.size() / (PAGE_ROW_2 * PAGE_COLUMN_2)) + 1;
                }
                notify2(totalPages);
            }

            @Override
            public void fail(String reason, String message) {
                dismissLoading();
                showToast(message);
            }
        });
    }

    /**
     * 删除自定义
     */
    private void deleteCustom(final int position) {
        String id = mData.get(currentItem).getId();
        // The list and item are captured when the request is sent and removed by reference after
        // it returns.
        final List<CateView> items = mData2;
        final CateView item = mData2.get(position);
        Api.CUSTOMER_API.deleteCustom(item.getId()).enqueue(new CallBack<EmptyBean>() {
            @Override
            public void success(EmptyBean data) {
                showToast("已删除");
                items.remove(item);

                // The page count is computed from the current mData2 after the removal, rounded up
                // as in addCustom.
                int totalPages = 0;
                //判断总记录数是否正确整除每页最大记录数,并算出总页数
                if (mData2.size() % (PAGE_ROW_2 * PAGE_COLUMN_2) == 0) {
                    totalPages = mData2.size() / (PAGE_ROW_2 * PAGE_COLUMN_2);
                } else {
                    totalPages = (int) (mData2.size() / (PAGE_ROW_2 * PAGE_COLUMN_2)) + 1;
                }
                notify2(totalPages);
            }

            @Override
            public void fail(String reason, String message) {
                dismissLoading();
                showToast(message);
            }
        });
    }

    /**
     * The icon is picked by position. Indexes covered by both Commons arrays get their matching
     * pair; for example, with 6 icons and 8 groups, groups 6 and 7 fall back to the item_add pair.
     */
    private void initItemImage(List<CateView> data) {
        for (int i = 0; i < data.size(); i++) {
            if(i < Commons.item_images_nor.length && i < Commons.item_images_sel.length){
                data.get(i).setNorImage(Commons.item_images_nor[i]);
                data.get(i).setSelImage(Commons.item_images_sel[i]);
            }else{
                data.get(i).setNorImage(R.mipmap.item_add_nor);
                data.get(i).setSelImage(R.mipmap.item_add_sel);
            }
        }
    }

    private void setScrollHelper1() {
        scrollHelper1.setUpRecycleView(mRecyclerView1);
        scrollHelper1.setOnPageChangeListener(this);
        mRecyclerView1.setHorizontalScrollBarEnabled(true);
        HorizontalPageLayoutManager horizontalPageLayoutManager1 = new
                HorizontalPageLayoutManager(PAGE_ROW_1, PAGE_COLUMN_1);
        mRecyclerView1.setLayoutManager(horizontalPageLayoutManager1);
        scrollHelper1.updateLayoutManger();
        scrollHelper1.scrollToPosition(0);
        int totalPages = 0;
        //判断总记录数是否正确整除每页最大记录数,并算出总页数
        if (mData.size() % (PAGE_ROW_1 * PAGE_COLUMN_1) != 0) {
            totalPages = mData.size() / (PAGE_ROW_1 * PAGE_COLUMN_1) + 1;
        } else {
            totalPages = mData.size() / (PAGE_ROW_1 * PAGE_COLUMN_1);
        }
        mIndicatorView1.setCount(totalPages);
    }

    /**
     * Runs once, from initView; notify2 later only swaps the adapter on this already configured
     * recycler.
     */
    private void initScrollHelper2() {
        scrollHelper2.setUpRecycleView(mRecyclerView2);
        scrollHelper2.setOnPageChangeListener(this);
        mRecyclerView2.setHorizontalScrollBarEnabled(true);
        HorizontalPageLayoutManager horizontalPageLayoutManager2 = new
                HorizontalPageLayoutManager(PAGE_ROW_2, PAGE_COLUMN_2);
        mRecyclerView2.setLayoutManager(horizontalPageLayoutManager2);
    }

    private void notify2(int i) {
        // A new adapter is built on each call because mData2 may now point at a different group's
        // list. The argument goes straight to scrollHelper2.scrollToPosition.
        mAdapter2 = new PublishItem2Adapter(this, mData2);
        mRecyclerView2.setAdapter(mAdapter2);
        mAdapter2.setOnItemChildClickListener(this);
        int totalPages = 0;
        //判断总记录数是否正确整除每页最大记录数,并算出总页数
        if (mData2.size() % (PAGE_ROW_2 * PAGE_COLUMN_2) != 0) {
            totalPages = mData2.size() / (PAGE_ROW_2 * PAGE_COLUMN_2) + 1;
        } else {
            totalPages = mData2.size() / (PAGE_ROW_2 * PAGE_COLUMN_2);
        }
        mIndicatorView2.setCount(totalPages);
        scrollHelper2.scrollToPosition(i);
        showData();
    }

    private int selectSize = 0;
    /**
     * Collects the names of selected children, but only from selected groups, as "name; " pieces.
     * For example, a selected group with children X and Y selected yields "X; Y; " and selectSize
     * 2.
     */
    private void showData() {
        if(mData == null || mData.size() == 0){
            return;
        }
        mTextViewDescribe.setText("");
        selectSize = 0;
        String s = "";
        for (int i = 0; i < mData.size(); i++) {
            if(mData.get(i).isSelect()){
                for (int j = 0; j < mData.get(i).getCateViews().size(); j++) {
                    if(mData.get(i).getCateViews().get(j).isSelect()){
                        s += mData.get(i).getCateViews().get(j).getName() + "; ";
                        selectSize++;
                    }
                }
            }
        }
        mTextViewDescribe.setText(s);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPageChange(View view, int index) {
        // Both scroll helpers share this listener, so the view id decides which indicator follows
        // the page.
        if(view.getId() == R.id.recyclerView1){
            mIndicatorView1.setSelectPosition(index);
        }else if(view.getId() == R.id.recyclerView2){
            mIndicatorView2.setSelectPosition(index);
        }
    }

    @Override
    public void onResponse(Call<CateItem> call, Response<CateItem> response) {
        CateItem mItem = response.body();
        if (mItem == null) {
            showToast("服务器连接失败");
            return;
        }
        // The status code is compared as a string. A "200" response with a null or empty list
        // leaves the screen unchanged.
        if (mItem.getStatusCode().equals("200")) {
            if (mItem.getCateViews() != null && mItem.getCateViews().size() != 0) {
                basic2Data(true, mItem.getCateViews());
            }
        } else {
            showToast(mItem.getMsg() != null ? mItem.getMsg() : "出错了");
        }
    }

    /**
     * Appends one add-tile, flagged with setAdd(true) and a fixed id, to the end of every group's
     * children. When isFirst is true, the first group is also marked selected, matching
     * notifyData's choice of group 0 for the bottom grid.
     */
    private void basic2Data(boolean isFirst, List<CateView> cateViews) {
        mData.clear();
        mData.addAll(cateViews);
        for (int i = 0; i < mData.size(); i++) {
            CateView cateView = new CateView();
            cateView.setSelect(false);
            cateView.setName("自定义");
            cateView.setId("90000000001");
            cateView.setAdd(true);
            mData.get(i).getCateViews().add(cateView);
        }
        if(isFirst && mData != null && mData.size() > 0){
            mData.get(0).setSelect(true);
        }
        notifyData();
    }

    @Override
    public void onFailure(Call<CateItem> call, Throwable t) {
        showToast("服务器连接失败");
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
        switch (view.getId()){
            case R.id.imageView_delete:
                showDeleteDialog(position);
                break;
            case R.id.relativeLayout_item:
                // Tapping the add-tile opens the input dialog; tapping any other child toggles its
                // selection and recounts the summary.
                if(mData2.get(position).isAdd()){
                    showCustomDialog(position);
                }else{
                    mData2.get(position).setSelect(!mData2.get(position).isSelect());
                    mAdapter2.notifyDataSetChanged();
                    showData();
                }
                break;
        }
    }

    /**
     * The position is captured now and used only when the user confirms, to look up the item in
     * deleteCustom.
     */
    private void showDeleteDialog(final int position) {
        String name = mData2.get(position).getName();
        toastDialog = new ToastDialog(this).builder()
                .setTitle("删除标签")
                .setMessage("确定要删除\"" + name + "\"标签吗？")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteCustom(position);
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
        if (!toastDialog.isShowing()) {
            toastDialog.show();
        }
    }

    private void showCustomDialog(int position) {
        inputDialog = new ToastInputDialog(this).builder()
                .setTitle("自定义")
                .setMessage("请输入自定义内容")
                .setInput("自定义内容", "")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addCustom(inputDialog.getEditText().getText().toString().trim());
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
        if (!inputDialog.isShowing()) {
            inputDialog.show();
        }
    }

    /**
     * Deselecting a group clears all of its children's selections and switches the bottom grid to
     * the first group still selected. If no group remains selected, mData2 and currentItem keep
     * pointing at the group just deselected. Selecting a group makes it the current one.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        //取消已选
        if(mData.get(position).isSelect()){
            mData.get(position).setSelect(false);
            for (int i = 0; i < mData.get(position).getCateViews().size(); i++) {
                mData.get(position).getCateViews().get(i).setSelect(false);
            }
            //切换到第一个已选的组
            for (int i = 0; i < mData.size(); i++) {
                if(mData.get(i).isSelect()){
                    mData2 = mData.get(i).getCateViews();
                    currentItem = i;
                    break;
                }
            }
        }else{
            //选择该组
            currentItem = position;
            mData.get(position).setSelect(true);
            mData2 = mData.get(position).getCateViews();
        }
        notify2(0);
        mAdapter1.notifyDataSetChanged();
    }

}
