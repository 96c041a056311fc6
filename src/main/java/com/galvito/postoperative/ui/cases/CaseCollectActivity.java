/*
 * Shows a paged, pull-to-refresh list of cases: the user's collected cases when from is 1,
 * otherwise the user's published cases. It also shows a scrolling announcement banner and a
 * disclaimer menu item. init looks up the views and builds the adapter, then sends the first page
 * request and the banner request. The activity is itself the Retrofit callback for list pages, so
 * getData, onResponse and onFailure share pageNumber, isLoadMore and mData. mData is the same list
 * the adapter shows, so each change to it is followed by notifyDataSetChanged. Tapping a row opens
 * CaseInfoActivity with that row's fields, and each row's buttons uncollect or delete the case
 * once the server call succeeds.
 */
package com.galvito.postoperative.ui.cases;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.Menu;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.selrenix.library.dialog.ToastDialog;
import com.selrenix.library.http.CallBack;
import com.selrenix.library.http.JsonUtil;
import com.selrenix.library.http.Result;
import com.selrenix.library.mod.EmptyBean;
import com.selrenix.library.refresh.PullToRefreshRecyclerView;
import com.selrenix.library.refresh.callback.PullToRefreshListener;
import com.selrenix.library.utils.KLog;
import com.galvito.postoperative.R;
import com.galvito.postoperative.activity.WebViewActivity;
import com.galvito.postoperative.api.Api;
import com.galvito.postoperative.app.BaseActivity;
import com.galvito.postoperative.dto.AboutUsModel;
import com.galvito.postoperative.model.Case;
import com.galvito.postoperative.model.CaseBanner;
import com.galvito.postoperative.utils.Commons;
import com.galvito.postoperative.views.MarqueeTextView;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 收藏案例、已发布案例列表
 */
public class CaseCollectActivity extends BaseActivity implements OnItemClickListener, OnItemChildClickListener, PullToRefreshListener, Callback<Case> {

    PullToRefreshRecyclerView mRecyclerView;
    RelativeLayout mRelativeLayoutNoData;
    MarqueeTextView mTextViewBanner;
    private CaseAdapter mAdapter;
    /**
     * Number of cases asked for per list request; pages are requested with a 1-based page number.
     */
    private final int PAGE_SIZE = 10;
    /**
     * Backing list that initRecyclerView hands to mAdapter; the positions click callbacks report
     * are one higher than the indexes here.
     */
    List<Case.CaseView> mData = new ArrayList<>();
    /**
     * Count of pages already merged into mData; getData requests pageNumber + 1, so after the
     * first page (pageNumber 1) a load-more asks for page 2.
     */
    private int pageNumber = 0;
    /**
     * Set by getData and read by onResponse and onFailure to decide whether a result is reported
     * as a refresh or as a load-more.
     */
    private boolean isLoadMore = false;
    private int from; //    from  1 收藏案例     其他 已发布案例
    /**
     * Default announcement, rendered through Html.fromHtml until getBanner replaces it with server
     * entries.
     */
    private String mBanner = "案例征集！欢迎广大优秀品牌商家与医生分析优秀案例，详情致电：000-0000-0000";

    @Override
    protected void onBundle(Bundle bundle) {
        super.onBundle(bundle);
        // A missing key falls back to 1, the collected-cases mode.
        from = bundle.getInt("from", 1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_case_collect;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        if (from == 1) {
            initToolbar("收藏案例");
        } else {
            initToolbar("已发布案例");
        }
        setMenu1("免责声明", getResources().getColor(R.color.blue), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                glConfigs("disclaimer", "免责声明");
            }
        });
        // The views must be looked up before the banner text is set and before the adapter is
        // attached.
        initView();

        mTextViewBanner.setText(Html.fromHtml(mBanner));
        // The adapter must exist before getInitData runs, because the response handler notifies
        // mAdapter.
        initRecyclerView();
        isLoadMore = false;
        getInitData();
        getBanner();
    }

    private void initView() {
        mRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.recyclerView);
        mRelativeLayoutNoData = (RelativeLayout) findViewById(R.id.relativeLayout_no_data);
        mTextViewBanner = (MarqueeTextView) findViewById(R.id.textView_banner);
    }

    private void getInitData() {
        pageNumber = 0;
        getData(false);
    }

    /**
     * 初始化上拉刷新、下拉加载
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // Replaces mData with a fresh list and gives that same instance to the adapter, so later
        // adds and removes on mData are what the adapter renders.
        mData = new ArrayList<>();
        mAdapter = new CaseAdapter(this, mData, from);
        // Load-more starts disabled; onResponse and onFailure enable it only once mData holds at
        // least one case.
        mRecyclerView.setAdapter(mAdapter);
        //设置是否可以上拉加载更多
        mRecyclerView.setLoadingMoreEnabled(false);
        //设置是否可以下拉刷新
        mRecyclerView.setPullRefreshEnabled(true);

        mRecyclerView.displayLastRefreshTime(true);
        //设置刷新的监听
        mRecyclerView.setPullToRefreshListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 获取配置内容并在网页中显示
     */
    private void glConfigs(String title, String title2) {
        // Fetches the server config named by title (here "disclaimer") and opens WebViewActivity
        // with heading title2, an empty url and the config's content.
        Api.USER_API.get(title).enqueue(new Callback<AboutUsModel>() {
            @Override
            public void onResponse(Call<AboutUsModel> call, Response<AboutUsModel> response) {
                AboutUsModel model = JsonUtil.fromObject(response.body(), AboutUsModel.class);

                // A null body or an empty msg is reported as a connection failure before
                // statusCode is read; only statusCode "200" opens the page.
                if (model == null || "".equals(model.getMsg())) {
                    showToast("服务器连接失败");
                } else if (model.getStatusCode().equals("200")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", title2);
                    bundle.putString("url", "");
                    bundle.putString("content", model.getGlConfigViews().getContent());
                    CaseCollectActivity.this.startActivity(bundle, WebViewActivity.class);
                } else {
                    showToast(model.getMsg() != null ? model.getMsg() : "出错了");
                }
            }

            @Override
            public void onFailure(Call<AboutUsModel> call, Throwable t) {
                showToast("网络错误");
            }
        });
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * true swaps the list for the empty-state layout and false does the reverse, so exactly one of
     * the two is visible.
     */
    private void isNotData(boolean isNotData) {
        mRecyclerView.setVisibility(isNotData ? View.GONE : View.VISIBLE);
        mRelativeLayoutNoData.setVisibility(isNotData ? View.VISIBLE : View.GONE);
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Bundle bundle = new Bundle();
        KLog.e(position + "," + mData.size());
        // position is one higher than the mData index, so position 1 reads mData.get(0); the keys
        // written here are the ones CaseInfoActivity.onBundle reads.
        bundle.putParcelableArrayList("image", mData.get(position - 1).getImageList());
        bundle.putLong("createTime", mData.get(position - 1).getCreateTime());
        bundle.putString("project", mData.get(position - 1).getProjectName());
        bundle.putString("brand", mData.get(position - 1).getBrandName());
        bundle.putString("name", mData.get(position - 1).getUploadName());
        bundle.putString("imageUrl", mData.get(position - 1).getUploadHeadImage());
        startActivity(bundle, CaseInfoActivity.class);

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        // Both child buttons turn the adapter position into an mData index by subtracting one
        // before acting.
        if (id == R.id.imageView_collect) {
            collect(mData.get(position - 1).getId(), position - 1);
        } else if (id == R.id.imageView_delete) {
            showDeleteDialog(position - 1);
        }
    }

    /**
     * position here is already an mData index; the case is deleted only from the confirm button.
     */
    private void showDeleteDialog(final int position) {
        ToastDialog dialog = new ToastDialog(this).builder()
                .setTitle("删除案例")
                .setMessage("注意！案例一旦删除将不可恢复，您确定删除该案例吗？")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delete(position);
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }


    /**
     * 案例公告
     */
    private void getBanner() {
        Api.CUSTOMER_API.caseBanner().enqueue(new Callback<CaseBanner>() {
            @Override
            public void onResponse(Call<CaseBanner> call, Response<CaseBanner> response) {
                CaseBanner caseBanner = response.body();
                if (caseBanner == null) {
                    showToast("服务器连接失败");
                    return;
                }
                // With status 200, an empty or missing list keeps the default text; otherwise
                // every entry is appended to the marquee with a run of spaces between entries and
                // none after the last, so entries A, B, C show as A, gap, B, gap, C.
                if (caseBanner.getStatusCode().equals("200")) {
                    if (caseBanner.getCaseBannerViews() == null || caseBanner.getCaseBannerViews().size() == 0) {
                        mTextViewBanner.setText(Html.fromHtml(mBanner));
                        return;
                    } else {
                        mTextViewBanner.setText("");
                        for (int i = 0; i < caseBanner.getCaseBannerViews().size(); i++) {
                            Spanned content = Html.fromHtml(caseBanner.getCaseBannerViews().get(i).getContent());
                            if (i < caseBanner.getCaseBannerViews().size() - 1) {
                                mTextViewBanner.append(content);
                                mTextViewBanner.append("                ");
                            } else {
                                mTextViewBanner.append(content);
                            }
                        }
                    }


                } else {
                    showToast(caseBanner.getMsg() != null ? caseBanner.getMsg() : "出错了");
                }
            }

            @Override
            public void onFailure(Call<CaseBanner> call, Throwable t) {
                // On network failure the default is set as raw text, without Html.fromHtml.
                mTextViewBanner.setText(mBanner);
            }
        });
    }

    /**
     * 案例列表
     */
    private void getData(boolean isLoadMore) {
        // Stores the mode for the callbacks; the first request argument is the user's partyId, or
        // an empty string when partyId is 0.
        this.isLoadMore = isLoadMore;
        if (from == 1) {
            // Collected mode calls getCollectList and any other mode calls getCaseList with
            // "myCase"; both report back to this activity's onResponse and onFailure.
            Call<Case> call = Api.CUSTOMER_API.getCollectList(Commons.partyId != 0 ? Commons.partyId + "" : "", "", "", PAGE_SIZE, pageNumber + 1);
            call.enqueue(this);
        } else {
            Call<Case> call = Api.CUSTOMER_API.getCaseList(Commons.partyId != 0 ? Commons.partyId + "" : "", "", "", PAGE_SIZE, pageNumber + 1, "myCase");
            call.enqueue(this);
        }
    }

    /**
     * 删除我的案例
     */
    private void delete(int postion) {
        // The item is captured now and removed by reference on success, so the same case is
        // removed even if list indexes shift while the request runs.
        final Case.CaseView item = mData.get(postion);
        Call<Result<EmptyBean>> model = Api.CUSTOMER_API.deleteCase(item.getId());
        model.enqueue(new CallBack<EmptyBean>() {
            @Override
            public void success(EmptyBean model) {
                mData.remove(item);
                // Removing the last case switches to the no-data layout; the adapter is notified
                // in either case.
                if (mData == null || mData.size() == 0) {
                    isNotData(true);
                }
                showToast("已删除");
                mAdapter.notifyDataSetChanged();

            }

            @Override
            public void fail(String code, String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * 取消收藏
     */
    private void collect(String id, int position) {
        // As in delete, the row is captured by reference and removed only after the server
        // confirms; "0" is passed unchanged as the first argument to collect.
        final Case.CaseView item = mData.get(position);
        Call<Result<EmptyBean>> model = Api.CUSTOMER_API.collect("0", Commons.partyId + "", id);
        model.enqueue(new CallBack<EmptyBean>() {
            @Override
            public void success(EmptyBean model) {
                mData.remove(item);
                if (mData == null || mData.size() == 0) {
                    isNotData(true);
                }
                showToast("已取消收藏");
                mAdapter.notifyDataSetChanged();

            }

            @Override
            public void fail(String code, String msg) {
                showToast(msg);
            }
        });
    }

    @Override
    public void onRefresh() {
        // A pull refresh restarts at page 1; mData is cleared only when that page comes back with
        // cases.
        pageNumber = 0;
        getData(false);
    }

    @Override
    public void onLoadMore() {
        // Requests page pageNumber + 1 without resetting anything.
        getData(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends any pending refresh or load-more state on the list view as the activity is torn
        // down.
        mRecyclerView.setRefreshComplete();
        mRecyclerView.setLoadMoreComplete();
        mRecyclerView.loadMoreEnd();
    }

    @Override
    public void onResponse(Call<Case> call, Response<Case> response) {
        Case caseModel = response.body();
        // A null body fails whichever operation isLoadMore says is running and leaves mData
        // untouched.
        if (caseModel == null) {
            showToast("服务器连接失败");
            if (isLoadMore) {
                mRecyclerView.setLoadMoreFail("加载失败...");
            } else {
                mRecyclerView.setRefreshFail();
            }
            return;
        }
        if (caseModel.getStatusCode().equals("200")) {
            // An empty page on a refresh shows the empty-state layout; on a load-more it only
            // reports that there is no more data and the existing rows stay.
            if (caseModel.getCaseViews() == null || caseModel.getCaseViews().size() == 0) {
                if (!isLoadMore) {
                    isNotData(true);
                    mRecyclerView.setRefreshFail();
                } else {
                    mRecyclerView.setLoadMoreFail("没有更多数据");
                }
            } else {
                // A refresh with data replaces the list: pageNumber is reset to 0 and becomes 1
                // after this page; a load-more appends and raises pageNumber, for example from 1
                // to 2.
                if (!isLoadMore) {
                    pageNumber = 0;
                    mData.clear();
                }
                pageNumber++;
                mData.addAll(caseModel.getCaseViews());
                isNotData(false);
                // Click listeners are attached once there are rows to click; each later successful
                // page sets them again.
                mAdapter.setOnItemClickListener(this);
                mAdapter.setOnItemChildClickListener(this);
                mAdapter.notifyDataSetChanged();
                if (!isLoadMore) {
                    mRecyclerView.setRefreshComplete();
                } else {
                    mRecyclerView.setLoadMoreComplete();
                }
            }
        } else {
            showToast(caseModel.getMsg() != null ? caseModel.getMsg() : "出错了");
            if (isLoadMore) {
                mRecyclerView.setLoadMoreFail("加载失败...");
            } else {
                mRecyclerView.setRefreshFail();
            }
        }

        // Load-more is enabled exactly when the list holds rows, whatever the outcome above.
        if (mData != null && mData.size() > 0) {
            mRecyclerView.setLoadingMoreEnabled(true);
        } else {
            mRecyclerView.setLoadingMoreEnabled(false);
        }
    }

    @Override
    public void onFailure(Call<Case> call, Throwable t) {
        if (isLoadMore) {
            mRecyclerView.setLoadMoreFail("加载失败...");
        } else {
            // A failed refresh shows the empty state, except on a timeout, where the list is shown
            // again and a timeout message is displayed instead.
            isNotData(true);
            mRecyclerView.setRefreshFail();
            if (t instanceof SocketTimeoutException) {
                isNotData(false);
                showToast("请求超时");
            }
        }

        if (mData != null && mData.size() > 0) {
            mRecyclerView.setLoadingMoreEnabled(true);
        } else {
            mRecyclerView.setLoadingMoreEnabled(false);
        }
    }


}
