/*
 * Shows the user's notification messages in a pull-to-refresh list. They are loaded ten at a time
 * from the message-list API, using the stored user's phone number. Refresh and load-more both go
 * through setListData, which records the mode in isLoadMore and then calls getData. The response
 * callback reads that shared flag to decide whether to replace or append rows and which indicator
 * to end. pageNumber counts pages already shown and is sent plus one. Leaving the screen always
 * reports RESULT_OK to the caller.
 */
package com.galvito.postoperative.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.selrenix.library.refresh.PullToRefreshRecyclerView;
import com.selrenix.library.refresh.callback.PullToRefreshListener;
import com.galvito.postoperative.R;
import com.galvito.postoperative.api.Api;
import com.galvito.postoperative.app.BaseActivity;
import com.galvito.postoperative.model.LoginModel;
import com.galvito.postoperative.model.Message;
import com.galvito.postoperative.utils.Commons;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageToastActivity extends BaseActivity implements PullToRefreshListener {

    PullToRefreshRecyclerView mRecyclerView;
    RelativeLayout mRelativeLayoutNoData;

    private LoginModel.UserInfo userInfo;
    /**
     * Sent as the page size on every request. The no-more-data footer appears only when a page
     * comes back empty, not when it is shorter than this.
     */
    private final int PAGE_SIZE = 10;//每页加载条数
    private MessageToastAdapter mAdapter;
    List<Message.MessageUser> mData = new ArrayList<>();
    /**
     * Number of pages loaded so far, starting at 0, and getData asks for pageNumber + 1. For
     * example, 0 requests page 1, and once a non-empty page 1 arrives it becomes 1, so the next
     * load-more requests page 2. Failed or empty loads leave it unchanged, so the same page is
     * asked for again.
     */
    private int pageNumber = 0;//页码数
    /**
     * Set by setListData before each request and read by the callback when the answer arrives. It
     * chooses append or replace and which indicator to end.
     */
    private boolean isLoadMore = false;//是否上拉加载

    /** LayoutManager */
    private LinearLayoutManager layoutManager;

    @Override
    public void finish() {
        // Every way out of the screen, including the back button, which calls finish, returns
        // RESULT_OK with an empty intent.
        setResult(RESULT_OK, new Intent());
        super.finish();
    }

    @Override
    protected void init(Bundle bundle) {
        initToolbar("通知消息");
        mRecyclerView = findViewById(R.id.recyclerView);
        mRelativeLayoutNoData = findViewById(R.id.relativeLayout_no_data);

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter wraps mData itself, so later changes to mData appear once the adapter is
        // notified.
        mAdapter = new MessageToastAdapter(this, mData);
        mRecyclerView.setAdapter(mAdapter);

        //初始化状态
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.displayLastRefreshTime(true);
        //设置下拉监听
        mRecyclerView.setPullToRefreshListener(this);

        // The phone number from this user info is read on every request, so it must be set before
        // the first getData call.
        userInfo = Commons.getUserInfo();
        // The first load is a refresh: the page counter is reset and page 1 is requested.
        setListData(false);
    }

    /**
     * true shows the empty-data layout in place of the list; false does the reverse.
     */
    private void isNotData(boolean b) {

        mRecyclerView.setVisibility(b ? View.GONE : View.VISIBLE);
        mRelativeLayoutNoData.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    public void setListData(boolean isLoadMore) {
        this.isLoadMore = isLoadMore;

        // Load-more keeps the counter so the next page is requested; a refresh starts again from
        // page 1.
        if (!isLoadMore) {
            pageNumber = 0;
        }

        getData();
    }

    private void getData() {
        Api.CUSTOMER_API.messageList(userInfo.getPhone(), PAGE_SIZE, pageNumber + 1).enqueue(new Callback<Message>() {

            @Override
            public void onResponse(Call<Message> call, Response<Message> response) {

                Message message = response.body();
                // A missing body shows a toast and ends the refresh/load-more indicator. The list
                // is left as it is.
                if (message == null) {
                    showToast("服务器连接失败");
                    if (isLoadMore) {
                        mRecyclerView.setLoadMoreFail("请求失败");
                    } else {
                        mRecyclerView.setRefreshFail();
                    }
                    return;
                }
                // Only status code "200" updates the list. Other codes only end the indicator.
                if (message.getStatusCode().equals("200")) {

                    // Empty page: on load-more the rows stay and the footer says there is no more
                    // data. On refresh the list is cleared, the empty view is shown and a new
                    // adapter over the emptied mData is set.
                    if (message.getDatas() == null || message.getDatas().size() == 0) {//无数据时
                        if (isLoadMore) {
                            // 上拉加载，显示失败状态
                            mRecyclerView.setLoadMoreFail("没有更多数据");
                        } else {
                            mData.clear();
                            mRecyclerView.setRefreshFail();
                            isNotData(true);
                            mAdapter = new MessageToastAdapter(MessageToastActivity.this, mData);
                            mRecyclerView.setAdapter(mAdapter);
                        }
                    } else {
                        // The counter advances only when rows arrive.
                        pageNumber++;
                        if (isLoadMore) {
                            //上拉加载，增加数据
                            mData.addAll(message.getDatas());
                            mRecyclerView.setLoadMoreComplete();
                        } else {
                            mData.clear();
                            mData.addAll(message.getDatas());
                            mRecyclerView.setRefreshComplete();
                        }
                        isNotData(false);

                        // The existing adapter over the same mData list is notified after every
                        // successful load.
                        mAdapter.notifyDataSetChanged();
                    }
                } else if (isLoadMore) {
                    mRecyclerView.setLoadMoreFail("请求失败");
                } else {
                    mRecyclerView.setRefreshFail();
                }
            }

            @Override
            public void onFailure(Call<Message> call, Throwable e) {

                // On a network failure, a load-more keeps its rows, while a refresh clears them
                // and shows the empty view. In both cases a new adapter over mData is installed.
                if (isLoadMore) {
                    //显示上拉失败状态
                    mRecyclerView.setLoadMoreFail("请求失败");
                } else {
                    mData.clear();
                    mRecyclerView.setRefreshFail();
                    isNotData(true);
                }
                mAdapter = new MessageToastAdapter(MessageToastActivity.this, mData);
                mRecyclerView.setAdapter(mAdapter);
            }
        });
    }

    @Override
    public void onRefresh() {
        pageNumber = 0;
        setListData(false);
    }

    @Override
    public void onLoadMore() {
        // Pull-up appends the next page to the current rows.
        setListData(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }
}
