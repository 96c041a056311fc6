/*
 * Shows a selectable list of records in one of three modes, chosen by the "from" bundle extra. Two
 * modes load a paged server list of customer records, and the third shows a message list passed in
 * through the bundle. mAllDataState holds one selection flag per row, and setState pushes it to
 * the adapter and refreshes the select-all icon. Download, delete and share all start in submit. A
 * download walks the rows in windows of DOWNLOAD_SIZE: downloadData sends the new uids of a
 * window, onResponse saves the returned records through SaveTask and moves to the next window, and
 * Glide then fetches pictures while counters track progress until downloadFinish closes the
 * loading view.
 */
package com.galvito.postoperative.ui.cloud;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.selrenix.library.dialog.ToastDialog;
import com.selrenix.library.dialog.ToastInputDialog;
import com.selrenix.library.http.CallBack;
import com.selrenix.library.mod.EmptyBean;
import com.selrenix.library.utils.KLog;
import com.selrenix.library.utils.UnitUtils;
import com.orhanobut.hawk.Hawk;
import com.galvito.postoperative.R;
import com.galvito.postoperative.api.Api;
import com.galvito.postoperative.app.BaseActivity;
import com.galvito.postoperative.base.BaseAdapter;
import com.galvito.postoperative.dto.CustomerBasic;
import com.galvito.postoperative.model.Customer;
import com.galvito.postoperative.model.DownloadBean;
import com.galvito.postoperative.model.LoginModel;
import com.galvito.postoperative.model.MessageCount;
import com.galvito.postoperative.model.MessageList;
import com.galvito.postoperative.save.Save;
import com.galvito.postoperative.ui.login.LoginActivity;
import com.galvito.postoperative.ui.message.MessageActivity;
import com.galvito.postoperative.ui.message.MessageInfoAdapter;
import com.galvito.postoperative.ui.upload.UploadActivity;
import com.galvito.postoperative.utils.Commons;
import com.galvito.postoperative.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the Retrofit callback for both download endpoints, so every download reply, in either
 * mode, lands in this class's onResponse and onFailure.
 */
public class OldCloudActivity extends BaseActivity implements OnItemClickListener, OnItemChildClickListener, Callback<DownloadBean> {
    /**
     * Values of the "from" extra: the cloud backup list, the case-share list, or the message
     * detail list taken from the bundle.
     */
    public static final int CLOUD_FROM_CLOUD = 0;
    public static final int CLOUD_FROM_SHARE = 1;
    public static final int CLOUD_FROM_MESSAGE_INFO = 2;

    EditText mEditTextSearch;
    RecyclerView mRecyclerView;
    RelativeLayout mRelativeLayoutNoData;
    Button mButtonDownload2;
    TextView mTextViewSelectAll;
    LinearLayout mLinearLayoutShare, mLinearLayoutCloud;
    private BaseAdapter mAdapter;
    /**
     * One flag per row, index-aligned with mData or mDataMessage. It is replaced by a new array
     * whenever the list is reloaded or shrinks, and it is null while the server list has no rows.
     */
    private boolean[] mAllDataState;
    private int from;
    /**
     * Sent as the page size of each list request and used to turn the server's total into
     * pageCount.
     */
    private final int PAGE_SIZE = 10;
    /**
     * Windows cover row positions, not selected rows. With 45 rows the windows are 0..19, 20..39
     * and 40..44, so one request carries at most 20 uids.
     */
    private final int DOWNLOAD_SIZE = 20;//一次下载20
    private List<CustomerBasic.Custom> mData = new ArrayList<>();
    private List<MessageList> mDataMessage = new ArrayList<>();
    /**
     * pageNumber is the zero-based page to load next and is sent as pageNumber + 1. currentPage is
     * the last page that came back with rows. pageCount is derived from the server total.
     */
    private int pageNumber = 0, pageCount;
    private int currentPage = 0;
    private View mFooterView;
    /**
     * Holds the uids already put into a download request. Only the uids of a failed request are
     * taken out again, so rows downloaded once are left out of later downloads in the same activity.
     */
    private List<String> selectId = new ArrayList<>();
    /**
     * Comma-joined uids of the last download request, used by releaseBatch to hand them back to
     * selectId.
     */
    private String mBatchIds = "";
    /**
     * Extras of the message mode, sent with each shareDownload request.
     */
    private String mPhone, mBindUserId, mShareId;
    private ToastInputDialog mInputDialog;
    /**
     * downloadTimes is the index of the current download window. allPicCount, finishCount and
     * successCount add up across batches: pictures expected, pictures settled either way, and
     * pictures loaded or already on disk.
     */
    private int downloadTimes = 0, allPicCount, finishCount, successCount, oldFileCount;
    /**
     * isFinish is false while a download run is still open. Counters are reset only when it is
     * true.
     */
    private boolean isClick = false, isFinish = true;
    private MenuItem menuItem;

    private int allSelectCount = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cloud;
    }

    @Override
    protected void onBundle(Bundle bundle) {
        super.onBundle(bundle);
        from = bundle.getInt("from", CLOUD_FROM_CLOUD);
        if (from == CLOUD_FROM_MESSAGE_INFO) {
            mDataMessage = bundle.getParcelableArrayList("data");
            mPhone = bundle.getString("phone");
            mBindUserId = bundle.getString("bindUserId");
            mShareId = bundle.getString("shareId");
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initView();
        if (from == CLOUD_FROM_CLOUD) {
            initToolbar("云备份");
            mLinearLayoutCloud.setVisibility(View.VISIBLE);
            mLinearLayoutShare.setVisibility(View.GONE);
            mButtonDownload2.setVisibility(View.GONE);
        } else if (from == CLOUD_FROM_SHARE) {
            initToolbar("案例分享");
            mLinearLayoutCloud.setVisibility(View.GONE);
            mLinearLayoutShare.setVisibility(View.VISIBLE);
            mButtonDownload2.setVisibility(View.GONE);
        } else if (from == CLOUD_FROM_MESSAGE_INFO) {
            initToolbar("消息详情");
            mLinearLayoutCloud.setVisibility(View.GONE);
            mLinearLayoutShare.setVisibility(View.GONE);
            mButtonDownload2.setVisibility(View.VISIBLE);
            findViewById(R.id.relativeLayout_search).setVisibility(View.GONE);
        }
        if (from == CLOUD_FROM_CLOUD || from == CLOUD_FROM_SHARE) {
            mFooterView = initFooterView();
            // mAllDataState is still null here. The adapter gets the real array later, through
            // setState.
            mAdapter = new OldCloudAdapter(this, mData, mAllDataState);
            mAdapter.setOnItemClickListener(this);
            mAdapter.setOnItemChildClickListener(this);
            mRecyclerView.setAdapter(mAdapter);
            search(false);

            if (from == CLOUD_FROM_SHARE) {
                getOffline("IS_SHOW_OFFLINE_SHARE", Commons.KEY_OFFLINE_ADS_SHARE);
            }

        } else if (from == CLOUD_FROM_MESSAGE_INFO) {
            mAdapter = new MessageInfoAdapter(this, mDataMessage, mAllDataState);
            mAdapter.setOnItemClickListener(this);
            mAdapter.setOnItemChildClickListener(this);
            mRecyclerView.setAdapter(mAdapter);
            getMessageData();
        }


    }

    private void initView() {
        mLinearLayoutShare = findViewById(R.id.linearLayout_share);
        mLinearLayoutCloud = findViewById(R.id.linearLayout_cloud);
        mRecyclerView = findViewById(R.id.recyclerView);
        mEditTextSearch = findViewById(R.id.editText_search);
        mButtonDownload2 = findViewById(R.id.button_download2);
        mRelativeLayoutNoData = findViewById(R.id.relativeLayout_no_data);
        mTextViewSelectAll = findViewById(R.id.textView_select_all);
        // A search from the keyboard starts the new query at page 0.
        mEditTextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    pageNumber = 0;
                    search(false);
                    return true;
                }
                return false;
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // Adds 60dp of scroll room below the last row.
        mRecyclerView.setPadding(0, 0, 0, UnitUtils.dip2px(this, 60));
        // Setting a listener makes the overlay clickable, so taps on it are consumed instead of
        // reaching the views beneath it.
        findViewById(R.id.relativeLayout_no_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The search button resets to the first page. With pageCount above 0, pageNumber 0 is
        // below it, so search always sends the request.
        findViewById(R.id.textView_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageNumber = 0;
                search(false);
            }
        });
        findViewById(R.id.button_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(R.id.button_download);
            }
        });
        findViewById(R.id.button_download2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(R.id.button_download2);
            }
        });
        findViewById(R.id.button_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(R.id.button_delete);
            }
        });
        findViewById(R.id.button_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(R.id.button_share);
            }
        });
        findViewById(R.id.button_upload1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(UploadActivity.class);
            }
        });
        findViewById(R.id.button_upload2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(UploadActivity.class);
            }
        });
        // Select-all is a toggle. It clears every flag only when all are already set, so a partly
        // selected list becomes fully selected on the first tap.
        findViewById(R.id.textView_select_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果数据为null，不管这个按钮
                if (mAllDataState == null || mAllDataState.length == 0) {
                    return;
                }
                //如果是true，全部修改为false
                if (isAllTrue(mAllDataState)) {
                    for (int i = 0; i < mAllDataState.length; i++) {
                        mAllDataState[i] = false;
                    }
                }
                //如果mAllDataState不是null ,也不都是true，全部修改为true
                else {
                    for (int i = 0; i < mAllDataState.length; i++) {
                        mAllDataState[i] = true;
                    }
                }
                setState();
            }
        });
    }

    /**
     * Each pager button changes pageNumber and calls search(true), which can refuse the move.
     * After a refused move pageNumber can differ from currentPage, so the previous and next
     * buttons step from currentPage in that case.
     */
    private View initFooterView() {
        View view = getLayoutInflater().inflate(R.layout.layout_footer, (ViewGroup) mRecyclerView.getParent(), false);
        TextView buttonFirst = view.findViewById(R.id.button_first);
        TextView buttonLast = view.findViewById(R.id.button_last);
        TextView buttonNext = view.findViewById(R.id.button_next);
        buttonFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.e("======first====current==" + currentPage + ",number==" + pageNumber + ",pageCount==" + pageCount);
                // On page 0 with currentPage 0, search(true) returns without a request.
                pageNumber = 0;
                search(true);
            }
        });
        buttonLast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.e("======last====current==" + currentPage + ",number==" + pageNumber + ",pageCount==" + pageCount);
                // When pageNumber matches currentPage, the step back is taken from pageNumber.
                // Otherwise it is taken from the last page that actually loaded.
                if (currentPage == pageNumber) {
                    pageNumber = pageNumber > 0 ? pageNumber - 1 : 0;
                } else {
                    pageNumber = (currentPage - 1) >= 0 ? (currentPage - 1) : 0;
                }
                search(true);
            }
        });
        buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.e("======next====current==" + currentPage + ",number==" + pageNumber + ",pageCount==" + pageCount);
                // With pageCount 3 and currentPage 2, next sets pageNumber to 3 and search refuses
                // it. A second tap sees 2 != 3 and sets 3 again, so pageNumber stays capped one
                // past the last page.
                if (currentPage == pageNumber) {
                    pageNumber = pageNumber + 1;
                } else {
                    pageNumber = currentPage + 1;
                }
                search(true);
            }
        });
        return view;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (from == CLOUD_FROM_SHARE) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.menu_main, menu);
            menuItem = menu.findItem(R.id.action_icon).setIcon(R.mipmap.menu_icon_message);
            setMenuItemClick();
            getCount();
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    private void setMenuItemClick() {
        // Any toolbar menu item opens the message screen.
        getToolbar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                startActivity(MessageActivity.class);
                return false;
            }
        });
    }

    /**
     * Resizes the selection to the message list and keeps earlier flags where the index still
     * exists. With an old array of 3 and a list of 5, flags 0..2 are copied and 3..4 start false.
     */
    private void getMessageData() {
        pageNumber = 0;
        boolean[] oldState = mAllDataState;
        if (oldState != null) {
            mAllDataState = new boolean[mDataMessage.size()];
            for (int i = 0; i < mAllDataState.length; i++) {
                if (i < oldState.length) {
                    mAllDataState[i] = oldState[i];
                }
            }
        } else {
            mAllDataState = new boolean[mDataMessage.size()];
        }
        if (mDataMessage != null && mDataMessage.size() != 0) {
            isNotData(false);
        } else {
            isNotData(true);
        }
        setState();
    }

    /**
     * Asks for the unread count by the user's phone. A count above 0 switches the icon to its
     * marked variant, and 0 switches it back.
     */
    private void getCount() {
        LoginModel.UserInfo userInfo = Commons.getUserInfo();
        Api.CUSTOMER_API.getMessageCount(userInfo
                .getPhone())
                .enqueue(new Callback<MessageCount>() {
                    @Override
                    public void onResponse(Call<MessageCount> call, Response<MessageCount> response) {
                        MessageCount m = response.body();
                        if (m == null) {
                            showToast("服务器连接失败");
                            return;
                        }
                        if (m.getStatusCode() != null && m.getStatusCode().equals("200")) {
                            int c = m.getCount();

                            if (menuItem != null) {
                                if (c > 0) {
                                    menuItem.setIcon(R.mipmap.menu_icon_message_icon);
                                } else {
                                    menuItem.setIcon(R.mipmap.menu_icon_message);
                                }
                            }
                        } else {
                            showToast(m.getMsg() == null ? "出错了" : m.getMsg());
                        }
                    }

                    // A network failure is ignored, so the icon keeps its last state.
                    @Override
                    public void onFailure(Call<MessageCount> call, Throwable throwable) {
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        Intent i = new Intent();
        setResult(RESULT_OK, i);
        super.finish();
    }

    private void isNotData(boolean isNotData) {
        mRelativeLayoutNoData.setVisibility(isNotData ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        for (int j = 0; j < mAllDataState.length; j++) {
            if (j == i) {
                mAllDataState[j] = !mAllDataState[j];
            }
        }
        setState();
    }

    /**
     * The icon shows selected only when the array is non-empty and all flags are set. The footer
     * is removed before it is added again, so the list keeps a single copy of it. The adapter then
     * gets the current array, which matters because several paths swap in a new array instead of
     * changing the old one.
     */
    private void setState() {
        if (mAllDataState == null) {
            mTextViewSelectAll.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.case_chose_nor, 0);
            mTextViewSelectAll.setTextColor(getResources().getColor(R.color.black));
        } else if (!isAllTrue(mAllDataState)) {
            mTextViewSelectAll.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.case_chose_nor, 0);
            mTextViewSelectAll.setTextColor(getResources().getColor(R.color.black));
        } else {
            mTextViewSelectAll.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.case_chose_sel, 0);
        }
        if (mAdapter != null) {
            if (mFooterView != null) {
                mAdapter.removeAllFooterView();
                mAdapter.addFooterView(mFooterView);
            }
            mAdapter.notifyDataSetChanged(mAllDataState);
        }
    }

    //pageNumber 从0 开始
    private void getData(String name) {
        showLoading("正在加载数据...");
        // Sends the party id, the trimmed search text, PAGE_SIZE and the one-based page number.
        Api.CUSTOMER_API.getList(Commons.partyId + "", name, PAGE_SIZE, pageNumber + 1).enqueue(new Callback<CustomerBasic>() {
            @Override
            public void onResponse(Call<CustomerBasic> call, Response<CustomerBasic> response) {
                dismissLoading();
                CustomerBasic c = response.body();
                if (c == null) {
                    showToast("服务器连接失败");
                    return;
                }
                // This status ends the session. It clears the stored login flag and starts the
                // login screen in a new task that clears the old one, so this screen does not stay
                // on the back stack.
                if (c.getStatusCode() != null && c.getStatusCode().equals("84512")) {
                    showToast(c.getMsg() + "，请重新登录");
                    Intent intent = new Intent(OldCloudActivity.this, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    Hawk.delete("hawk_has_login");
                    startActivity(intent);
                    return;
                }
                if (c.getStatusCode() != null && c.getStatusCode().equals("200")) {
                    int totals = c.getTotals();
                    // pageCount is a ceiling division: 25 rows give 2 + 1 = 3 pages, 20 rows give
                    // 2, and 0 rows give 0. A pageCount of 0 lifts the first guard in search.
                    if ((totals % PAGE_SIZE) == 0) {
                        pageCount = totals / PAGE_SIZE;
                    } else {
                        pageCount = (totals / PAGE_SIZE) + 1;
                    }
                    if (c.getDatas() != null && c.getDatas().size() != 0) {
                        isNotData(false);
                        mData.clear();
                        mData.addAll(c.getDatas());
                        // A new page always starts with nothing selected, because the old flags
                        // belong to other rows.
                        mAllDataState = new boolean[mData.size()];
                        setState();
                        // currentPage moves only when a page comes back with rows. An empty or
                        // failed page leaves it on the last good page.
                        currentPage = pageNumber;
                    } else {
                        isNotData(true);
                        mData.clear();
                        // A null selection makes submit refuse every action and shows the
                        // unselected icon.
                        mAllDataState = null;
                        setState();
                    }
                } else {
                    showToast(c.getMsg() == null ? "出错了" : c.getMsg());
                }
            }

            @Override
            public void onFailure(Call<CustomerBasic> call, Throwable throwable) {
                dismissLoading();
                showToast("请求失败");
            }
        });
    }

    /**
     * Refuses a page at or past pageCount once a count is known. It also refuses pager moves to
     * page 0 when page 0 is already shown, and any pager move while pageCount is 0. Example:
     * pageCount 3 with pageNumber 3 returns without a request.
     */
    private void search(boolean isTurning) {
        KLog.e("======search===current==" + currentPage + ",number==" + pageNumber + ",pageCount==" + pageCount);
        if ((pageNumber >= pageCount) && pageCount != 0) {
            return;
        } else if (currentPage == 0 && pageNumber == 0 && isTurning) {
            return;
        } else if (pageCount == 0 && isTurning) {
            return;
        } else {
            getData(mEditTextSearch.getText().toString().trim());
        }
    }

    /**
     * A null or empty array counts as not all selected, so an empty list never shows the
     * select-all icon as selected.
     */
    private boolean isAllTrue(boolean[] data) {
        if (data == null || data.length == 0) {
            return false;
        }
        for (boolean checked : data) {
            if (!checked) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true on the first set flag. A null or empty array gives false.
     */
    private boolean isHaveTrue(boolean[] data) {
        if (data == null || data.length == 0) {
            return false;
        }
        for (boolean checked : data) {
            if (checked) {
                return true;
            }
        }
        return false;
    }

    private void delete(String ids) {
        // Deletes all selected uids in one request, not window by window. On success the rows are
        // dropped locally by removeData instead of reloading the page.
        Api.CUSTOMER_API.deleteData(Commons.partyId + "", ids).enqueue(new Callback<DownloadBean>() {
            @Override
            public void onResponse(Call<DownloadBean> call, Response<DownloadBean> response) {
                DownloadBean c = response.body();
                if (c == null) {
                    showToast("服务器连接失败");
                    dismissLoading();
                    return;
                }
                if (c.getStatusCode().equals("200")) {
                    showToast("删除成功");
                    removeData();
                } else {
                    showToast(c.getMsg() == null ? "出错了" : c.getMsg());
                }
                dismissLoading();
            }

            @Override
            public void onFailure(Call<DownloadBean> call, Throwable throwable) {
                // A failed request only refreshes the no-data view from the rows still held.
                isNotData(mData.isEmpty());
                dismissLoading();
            }
        });
    }

    private void share(String phone, String id) {
        // Uses the library CallBack, which splits results into success and fail. The message
        // passed to fail is shown as it is.
        Api.CUSTOMER_API.share(phone, Commons.partyId + "", id).enqueue(new CallBack<EmptyBean>() {
            @Override
            public void success(EmptyBean emptyBean) {
                dismissLoading();
                showToast("分享成功");
            }

            @Override
            public void fail(String code, String msg) {
                dismissLoading();
                showToast(msg);
            }

        });
    }

    /**
     * Every action needs at least one selected row. Both download buttons lead to the same dialog,
     * and the mode decides later which endpoint is used.
     */
    public void submit(int id) {
        if (mAllDataState == null || mAllDataState.length <= 0) {
            showToast("请选择数据");
            return;
        }
        boolean have = isHaveTrue(mAllDataState);
        if (have) {
            if (id == R.id.button_download || id == R.id.button_download2) {
                showDownloadDialog();
            } else if (id == R.id.button_delete) {
                showDeleteDialog();
            } else if (id == R.id.button_share) {
                showInputDialog();
            }
        } else {
            showToast("请选择数据");
        }
    }

    private void removeData() {
        // Walks from the end so that removing row i does not shift rows not yet visited. Flags [T,
        // F, T] on three rows remove index 2, then index 0, and the old row 1 remains.
        for (int i = mAllDataState.length - 1; i >= 0; i--) {
            if (mAllDataState[i]) {
                mData.remove(i);
            }
        }
        // Selection restarts all false for the rows left. It becomes null when none are left,
        // which also blocks further actions.
        if (mData.size() > 0) {
            mAllDataState = new boolean[mData.size()];
        } else {
            mAllDataState = null;
        }
        setState();
    }

    private int getAllSelectCount() {
        int ctSize = 0;
        for (int i = 0; i < mAllDataState.length; i++) {
            if (mAllDataState[i]) {
                ctSize++;
            }
        }
        return ctSize;
    }

    /**
     * Gathers every selected row regardless of download windows, and joins the uids with commas
     * and no trailing comma. Uids a, b and c give "a,b,c". No selection gives an empty string.
     */
    private String getAllSelectIds() {
        String ids = "";
        List<CustomerBasic.Custom> temp = new ArrayList<>();
        //获取ids
        for (int i = 0; i < mAllDataState.length; i++) {
            if (mAllDataState[i]) {
                temp.add(mData.get(i));
            }
        }
        if (temp.size() > 0) {
            for (int j = 0; j < temp.size(); j++) {
                if (j == temp.size() - 1) {
                    ids += temp.get(j).getUid();
                } else {
                    ids += temp.get(j).getUid() + ",";
                }
            }

        }
        return ids;
    }

    private String getMessageSelectIds() {
        String ids = "";
        List<MessageList> temp = new ArrayList<>();
        //获取ids
        int beginIndex = (downloadTimes) * DOWNLOAD_SIZE;
        int endIndex;
        if (((downloadTimes + 1) * DOWNLOAD_SIZE) > mAllDataState.length) {
            endIndex = mAllDataState.length;
        } else {
            endIndex = (downloadTimes + 1) * DOWNLOAD_SIZE;
        }
        for (int i = beginIndex; i < endIndex; i++) {
            // A uid is recorded in selectId when it is picked, before any request is sent. That is
            // why failed requests call releaseBatch to take the uids back out.
            if (mAllDataState[i] && !selectId.contains(mDataMessage.get(i).getUid())) {
                temp.add(mDataMessage.get(i));
                selectId.add(mDataMessage.get(i).getUid());
            }
        }
        if (temp.size() > 0) {
            for (int j = 0; j < temp.size(); j++) {
                if (j == temp.size() - 1) {
                    ids += temp.get(j).getUid();
                } else {
                    ids += temp.get(j).getUid() + ",";
                }
            }

        }
        // An empty result means the window held no new selected rows, and downloadData then moves
        // on to the next window.
        return ids;
    }

    /**
     * Same windowing and skipping as getMessageSelectIds, applied to the server rows in mData.
     */
    private String getSelectIds() {
        String ids = "";
        List<CustomerBasic.Custom> temp = new ArrayList<>();
        //获取ids
        int beginIndex = (downloadTimes) * DOWNLOAD_SIZE;
        int endIndex;
        if (((downloadTimes + 1) * DOWNLOAD_SIZE) > mAllDataState.length) {
            endIndex = mAllDataState.length;
        } else {
            endIndex = (downloadTimes + 1) * DOWNLOAD_SIZE;
        }
        for (int i = beginIndex; i < endIndex; i++) {
            if (mAllDataState[i] && !selectId.contains(mData.get(i).getUid())) {
                temp.add(mData.get(i));
                selectId.add(mData.get(i).getUid());
            }
        }
        if (temp.size() > 0) {
            for (int j = 0; j < temp.size(); j++) {
                if (j == temp.size() - 1) {
                    ids += temp.get(j).getUid();
                } else {
                    ids += temp.get(j).getUid() + ",";
                }
            }

        }
        return ids;
    }

    private void showDeleteDialog() {
        new ToastDialog(this).builder()
                .setTitle("删除档案")
                .setMessage("注意！档案一旦删除，将不再支持下载，您确定删除选中的档案吗？")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming sends all selected uids in one delete request.
                        String ids = getAllSelectIds();
                        delete(ids);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    private void showInputDialog() {
        // Sharing is capped at 20 selected rows, so a share never needs more than one request.
        allSelectCount = getAllSelectCount();
        if (allSelectCount > 20) {
            showToast("每次分享最多选择20条，请重新选择");
            return;
        }
        // The dialog is kept in a field so the confirm handler can read the phone number typed
        // into it.
        mInputDialog = new ToastInputDialog(this).builder()
                .setTitle("发送档案")
                .setMessage("请输入接收用户的手机号码")
                .setInput("请输入对方的手机号码", "").setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        LoginModel.UserInfo userInfo = Commons.getUserInfo();
                        String phone = mInputDialog.getEditText().getText().toString();
                        // Sharing to the logged-in user's own phone number is refused before any
                        // request.
                        if (phone.equals(userInfo.getPhone())) {
                            showToast("档案不能发送给本人");
                            return;
                        }
                        final String ids = getAllSelectIds();
                        share(phone, ids);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
        if (mInputDialog != null && !mInputDialog.isShowing()) {
            mInputDialog.show();
        }
    }

    private void showDownloadDialog() {
        new ToastDialog(this).builder()
                .setTitle("下载档案")
                .setMessage("是否将选中的档案下载至客户列表？")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Counters reset only when the last run has finished. A run left open
                        // keeps adding to them, so its progress and final totals carry on.
                        if (isFinish) {
                            finishCount = 0;
                            successCount = 0;
                            allPicCount = 0;
                            oldFileCount = 0;
                        }
                        // Windows always restart at 0. Uids already in selectId are skipped, so
                        // restarting does not resend rows that were downloaded before.
                        downloadTimes = 0;
                        if (from == CLOUD_FROM_MESSAGE_INFO) {
                            allSelectCount = getAllSelectCount();
                        }
                        showLoading("正在下载数据...");
                        downloadData();
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    /**
     * A window that yields uids sends one request and waits, and onResponse moves to the next
     * window. A window with nothing new moves on at once through recursion, at most once per
     * window. With 45 rows, ceil is 3; if all three windows are empty, downloadTimes goes 1, 2, 3
     * and the run ends with the already-downloaded message.
     */
    private void downloadData() {
        String ids;
        if (from == CLOUD_FROM_MESSAGE_INFO) {
            ids = getMessageSelectIds();
        } else {
            ids = getSelectIds();
        }
        KLog.e("======" + ids);
        int ceil = (int) Math.ceil(mAllDataState.length / (double) DOWNLOAD_SIZE);

        if (ids != null && !ids.isEmpty()) {
            downLoad(ids);
            return;
        }
        // nothing new selected in this batch, move on to the next one
        if (ceil > downloadTimes) {
            downloadTimes = downloadTimes + 1;
        }

        if (downloadTimes != ceil) {
            downloadData();
        } else if (downloadTimes == ceil) {
            // isData lets downloadFinish skip the window check. It still waits until no picture
            // from an earlier batch is pending.
            downloadFinish("所选的数据已下载", "确定", true);
        }

    }

    /** Takes the uids of the batch that failed out of selectId, so a later download asks for them again. */
    private void releaseBatch() {
        // mBatchIds holds the uids last sent, split on the same comma used to join them.
        for (String uid : mBatchIds.split(",")) {
            selectId.remove(uid);
        }
    }

    private void downLoad(String ids) {
        // The uids are remembered before sending so that any failure path can release this batch.
        mBatchIds = ids;
        if (from == CLOUD_FROM_MESSAGE_INFO) {
            // The message mode downloads through the share endpoint with the ids from the bundle.
            // The server modes send the party id. Both reply to this activity.
            Api.CUSTOMER_API.shareDownload(mPhone, mBindUserId, ids, mShareId).enqueue(OldCloudActivity.this);
        } else {
            Api.CUSTOMER_API.downloadData(Commons.partyId + "", ids).enqueue(OldCloudActivity.this);
        }
    }

    /**
     * path and picNames are paired by index. A file already in the image folder counts as a
     * success at once. Any other picture is loaded by Glide, and on success its bitmap is saved
     * under the paired name. Every picture ends in exactly one showProgress call, on success or
     * failure, so finishCount reaches allPicCount.
     */
    private void downloadPic(ArrayList<String> path, ArrayList<String> picNames) {
        // allPicCount adds up each batch's picture count, as finishCount and successCount do.
        allPicCount = allPicCount + path.size();
        for (int i = 0; i < path.size(); i++) {
            final String name = picNames.get(i);
            File file = new File(FileUtils.getImagePath(this) + name);
            if (!file.exists()) {
                Glide.with(this).load(path.get(i))
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(new CustomTarget<Drawable>() {

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        KLog.e("加载成功");

                        // successCount rises before showProgress, so the comparison there already
                        // counts this picture as a success.
                        successCount = successCount + 1;
                        showProgress();
                        Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                        FileUtils.saveFileToProject(OldCloudActivity.this, bitmap, name);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        //this method is called when our custom view is disposed from memory
                        KLog.e("加载清除");
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // A failure still calls showProgress, so it counts toward finishCount but
                        // not toward successCount.
                        KLog.e("加载失败");

                        showProgress();
                    }
                });

            } else {
                successCount = successCount + 1;
                showProgress();
            }
        }
    }

    /**
     * Each settled picture raises finishCount, updates the progress text and asks downloadFinish
     * whether the run is over. With 5 pictures and one failure, the last call finds 5 settled and
     * 4 successes, so the message reports 1 failure and the button asks to retry.
     */
    private void showProgress() {
        finishCount = finishCount + 1;

        setText();

        if (finishCount == successCount) {
            downloadFinish("共" + finishCount + "张图片", "确定", false);
        } else {
            downloadFinish("共" + finishCount + "张图片," + (finishCount - successCount) + "张下载失败", "请重试", false);
        }
    }

    private void setText() {
        String download = "正在下载数据...";
        // Progress reads successes over expected pictures, for example 3/8, so failed pictures
        // never show in the count.
        String progress = successCount + "/" + allPicCount;
        setDialogMessage(download, progress);
    }

    /**
     * The run closes only when every expected picture has settled, and then only when every window
     * has been requested or the caller passed isData. With 45 rows, the third window makes
     * downloadTimes 3, and 3 * 20 = 60 >= 45. isFinish stays false until the dialog is shown.
     */
    private void downloadFinish(String message, String button, boolean isData) {
        isFinish = false;
        if (allPicCount == finishCount) {
            if ((downloadTimes * DOWNLOAD_SIZE) >= mAllDataState.length || isData) {
                dismissLoading();
                showFinishDialog(message, button);
                isFinish = true;
            }
        }
    }

    private void showFinishDialog(String message, String button) {
        // A screen left during the download shows no dialog.
        if (isFinishing()) {
            return;
        }
        new ToastDialog(this).builder()
                .setTitle("下载完成")
                .setMessage(message)
                .setPositiveButton(button, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .show();

    }

    @Override
    public void onResponse(Call<DownloadBean> call, Response<DownloadBean> response) {
        DownloadBean m = response.body();
        // An empty body releases this batch so a later download asks for these uids again.
        if (m == null) {
            releaseBatch();
            showToast("服务器连接失败");
            dismissLoading();
            return;
        }
        if (m.getStatusCode().equals("200")) {
            if (m.getDatas() != null) {
                // Records are saved off the main thread. Their pictures are handled when the task
                // finishes.
                new SaveTask().execute(m.getDatas());
            }

            // The next window is requested right away, without waiting for SaveTask, so saving and
            // the next request can overlap. After the last window, downloadTimes equals ceil and
            // closing is left to SaveTask and the picture callbacks.
            int ceil = (int) Math.ceil(mAllDataState.length / (double) DOWNLOAD_SIZE);
            if (ceil > downloadTimes) {
                downloadTimes = downloadTimes + 1;
                KLog.e("===========times========" + downloadTimes + ",ceil=" + ceil + ",selectId==" + mAllDataState.length);
                if (downloadTimes != ceil) {
                    downloadData();
                }
            }
        } else {
            // A non-200 reply releases the batch and ends the run's loading view.
            releaseBatch();
            showToast(m.getMsg());
            dismissLoading();
        }
    }

    @Override
    public void onFailure(Call<DownloadBean> call, Throwable throwable) {
        releaseBatch();
        showToast("请求失败");
        dismissLoading();
    }

    /**
     * Saves the downloaded records in the background. The result is read as two parallel lists:
     * index 0 holds picture paths and index 1 holds file names. onPostExecute runs on the UI
     * thread, where the counters and dialogs are also updated.
     */
    private class SaveTask extends AsyncTask<List<Customer>, Integer, List<ArrayList<String>>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<ArrayList<String>> doInBackground(List<Customer>... lists) {
            // Only the first argument passed to execute is saved.
            List<ArrayList<String>> pic = Save.saveData(OldCloudActivity.this, lists[0]);
            return pic;
        }

        @Override
        protected void onPostExecute(List<ArrayList<String>> lists) {
            super.onPostExecute(lists);
            // With no pictures no picture callback will fire, so loading is closed here once every
            // window is requested and no picture is pending.
            if (lists.get(0).size() == 0) {
                if ((downloadTimes * DOWNLOAD_SIZE) >= mAllDataState.length && allPicCount == finishCount) {
                    dismissLoading();
                    showToast("下载完成");
                }
            } else {
                // Picture paths and names are handed on as a pair, and downloadPic indexes them
                // together.
                downloadPic(lists.get(0), lists.get(1));
            }
        }
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
        view.getId();
    }
}
