/*
 * Lists help topics in a vertical RecyclerView and opens a chosen topic's content in
 * WebViewActivity. init runs initView, which sets up the list and hides the layout's submit
 * button, then initData, which shows the list and starts the asynchronous topic fetch. Fetched
 * items are appended to mData, which the adapter and the click handler share, so a clicked
 * position maps straight to an item whose id is sent in a second request for its content. An empty
 * result or a failed list request replaces the list with the no-data view.
 */
package com.galvito.postoperative.ui.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selrenix.library.http.JsonUtil;
import com.galvito.postoperative.R;
import com.galvito.postoperative.activity.WebViewActivity;
import com.galvito.postoperative.api.Api;
import com.galvito.postoperative.app.BaseActivity;
import com.galvito.postoperative.model.Help;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @desc 帮助中心
*/
public class HelpListActivity
        extends BaseActivity
        implements OnItemClickListener {

    /**
     * Shared by reference with HelpAdapter; onItemClick indexes into it by adapter position, so it
     * must hold the same items in the same order as the adapter.
     */
    List<Help.HelpData> mData = new ArrayList<>();
    RecyclerView mRecyclerView;
    RelativeLayout mRelativeLayoutNoData;
    Button mButtonSubmit;
    private HelpAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list_global;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initToolbar("帮助中心");
        initView();
        initData();
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRelativeLayoutNoData = (RelativeLayout) findViewById(R.id.relativeLayout_no_data);
        mButtonSubmit = (Button) findViewById(R.id.button_submit);

        //LinearLayoutManager 线性布局
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL
                , false);
        mRecyclerView.setLayoutManager(layoutManager);
      
        // The submit button in this shared list layout has no action on this screen and stays
        // hidden.
        mButtonSubmit.setVisibility(View.GONE);
    }

    public void initData() {
        isNotData(false);
        getData();
    }

    /**
     * Exactly one of the two views is visible: true shows the no-data view, false shows the list.
     */
    private void isNotData(boolean isNot) {
        mRecyclerView.setVisibility(isNot ? View.GONE : View.VISIBLE);
        mRelativeLayoutNoData.setVisibility(isNot ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        getHelpInfo(mData.get(position).getId());
    }

    public class HelpAdapter extends BaseQuickAdapter<Help.HelpData, BaseViewHolder> {

        /**
         * Holds the list the activity passes in; convert uses it to find each item's position.
         */
        private List<Help.HelpData> data = new ArrayList<>();

        public HelpAdapter(Activity context, List<Help.HelpData> data) {
            super(R.layout.item_help, data);
            this.data = data;
        }

        @Override
        protected void convert(BaseViewHolder holder, Help.HelpData bean) {
            TextView tvName = holder.getView(R.id.textView_name);

            View mViewLine = holder.getView(R.id.view_line);



            tvName.setText(bean.getTitle());
            // The position comes from indexOf, so only the last item hides its divider: with three
            // topics, index 2 equals size minus 1 and loses its line while 0 and 1 keep theirs.
            int index = data.indexOf(bean);
            if (index == data.size() - 1) {
                mViewLine.setVisibility(View.GONE);
            } else {
                mViewLine.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 获取数据
    */
    private void getData() {
        Api.CUSTOMER_API.getHelpList().enqueue(new Callback<Help>() {
            @Override
            public void onResponse(Call<Help> call, Response<Help> response) {
                Help bean = response.body();
                if (bean == null) {
                    showToast("服务器连接失败");
                    return;
                }
                // Only status "200" is handled; any other status leaves the screen unchanged with
                // no message.
                if (bean.getStatusCode().equals("200")) {
                    if (bean.getHelpCenterViews() == null || bean.getHelpCenterViews().size() == 0) {
                        isNotData(true);
                        return;
                    }
                    // The items are appended to mData, then a new adapter is built over it and
                    // this activity is attached as the click listener, so onItemClick receives the
                    // tapped position.
                    mData.addAll(bean.getHelpCenterViews());
                    mAdapter = new HelpAdapter(HelpListActivity.this, mData);
                    mAdapter.setOnItemClickListener(HelpListActivity.this);
                    mRecyclerView.setAdapter(mAdapter);
                
                    isNotData(false);
                }
            }

            @Override
            public void onFailure(Call<Help> call, Throwable t) {
                // A network failure shows the no-data view instead of a toast.
                isNotData(true);
            }
        });
    }

    private void getHelpInfo(String code) {
        Api.CUSTOMER_API.getHelpInfo(code).enqueue(new Callback<Help>() {
            @Override
            public void onResponse(Call<Help> call, Response<Help> response) {
                dismissLoading();
                // A null bean or empty message counts as a connection failure; status "200" opens
                // the topic's content under a fixed help title, and any other status shows the
                // server message or a generic error.
                Help bean = JsonUtil.fromObject(response.body(),Help.class);
                if (bean != null && !"".equals(bean.getMsg())) {
                    if (bean.getStatusCode().equals("200")) {
                        Bundle data = new Bundle();
                    
                        data.putString("title", "帮助中心");
                        data.putString("url", "");
                        data.putString("content", bean.getHelpCenterView().getContent());
                        startActivity(data, WebViewActivity.class);
                    } else {
                        showToast(bean.getMsg() != null ? bean.getMsg() : "出错了");
                    }
                } else {
                    showToast("服务器连接失败");
                }
            }

            @Override
            public void onFailure(Call<Help> call, Throwable t) {
                // A failure here shows only a toast and leaves the list visible.
                showToast("网络错误");
            }
        });
    }
}
