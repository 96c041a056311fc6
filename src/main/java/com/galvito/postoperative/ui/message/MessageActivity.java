/*
 * Shows a paged list of messages that share patient archives, and lets the user open, download,
 * forward or delete each one. init wires a pull-to-refresh list to MessageAdapter and loads the
 * first page through getData, whose callback replaces or extends mData depending on isLoadMore.
 * Clicks and long clicks open confirmation dialogs that call the API to download, forward or
 * delete. A download saves customer records on a background SaveTask, then fetches the listed
 * pictures with Glide. The counters successCount, finishCount and allPicCount drive a progress
 * message and a final summary, and isFinish decides whether they are reset before the next
 * download.
 */
package com.galvito.postoperative.ui.message;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemChildLongClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.selrenix.library.dialog.MenusDialog;
import com.selrenix.library.dialog.ToastDialog;
import com.selrenix.library.dialog.ToastInputDialog;
import com.selrenix.library.http.CallBack;
import com.selrenix.library.mod.EmptyBean;
import com.selrenix.library.refresh.PullToRefreshRecyclerView;
import com.selrenix.library.refresh.callback.PullToRefreshListener;
import com.selrenix.library.utils.KLog;
import com.selrenix.library.widget.popupwindow.MenuPopupWindow;
import com.galvito.postoperative.R;
import com.galvito.postoperative.api.Api;
import com.galvito.postoperative.app.BaseActivity;
import com.galvito.postoperative.model.Customer;
import com.galvito.postoperative.model.DownloadBean;
import com.galvito.postoperative.model.LoginModel;
import com.galvito.postoperative.model.Message;
import com.galvito.postoperative.save.Save;
import com.galvito.postoperative.ui.cloud.OldCloudActivity;
import com.galvito.postoperative.utils.Commons;
import com.galvito.postoperative.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageActivity extends BaseActivity implements OnItemChildLongClickListener, OnItemChildClickListener, PullToRefreshListener {

    PullToRefreshRecyclerView mRecyclerView;
    RelativeLayout mRelativeLayoutNoData;
    /**
     * Page size sent to the server. pageNumber counts the pages already loaded, so the next
     * request asks for pageNumber + 1.
     */
    private final int PAGE_SIZE = 10;
    private int pageNumber;
    /**
     * Remembered for each request so the shared callback knows whether to append or replace, and
     * which indicator to end.
     */
    private boolean isLoadMore;
    private LinearLayoutManager layoutManager;
    private MessageAdapter mAdapter;
    List<Message.MessageUser> mData = new ArrayList<>();
    private MenusDialog menuDialog;
    private LoginModel.UserInfo userInfo;
    /**
     * Set by showMenuDialog from the long-pressed row and read later by the input dialog's confirm
     * button, so the menu must open before a forward can use it.
     */
    private String shareId;
    private ToastInputDialog mInputDialog;

    /**
     * Every exit reports RESULT_OK with an empty Intent, whether or not anything changed, so a
     * caller waiting for a result always sees OK.
     */
    @Override
    public void finish() {
        Intent result = new Intent();
        setResult(Activity.RESULT_OK, result);
        super.finish();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initToolbar("消息中心");
        mRecyclerView = findViewById(R.id.recyclerView);
        mRelativeLayoutNoData = findViewById(R.id.relativeLayout_no_data);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new MessageAdapter(this, mData);
        mAdapter.setOnItemChildClickListener(this);
        mAdapter.setOnItemChildLongClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.displayLastRefreshTime(true);
        mRecyclerView.setPullToRefreshListener(this);

        // The user info must be read before the first load, because getData takes the user id from
        // its phone number.
        userInfo = Commons.getUserInfo();
        setListData(false);
    }

    private View headerView() {
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.layout_header_message, mRecyclerView, false);
        RelativeLayout relativeLayout = view.findViewById(R.id.relativeLayout);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast("点击了通知栏");
                startActivity(MessageToastActivity.class);
            }
        });
        return view;
    }

    /**
     * Shows either the list or the empty-state layout, never both at once.
     */
    private void isNotData(boolean isNoData) {
        mRecyclerView.setVisibility(isNoData ? View.GONE : View.VISIBLE);
        mRelativeLayoutNoData.setVisibility(isNoData ? View.VISIBLE : View.GONE);
    }

    /**
     * A fresh load resets pageNumber to 0, so the request asks for page 1. A load-more keeps the
     * count and asks for the next page.
     */
    public void setListData(boolean isLoadMore) {
        this.isLoadMore = isLoadMore;
        if (!isLoadMore) {
            pageNumber = 0;
        }
        getData();
    }

    /**
     * Example: after two successful pages pageNumber is 2, so a load-more requests page 3 with 10
     * items. pageNumber only advances when a page returns at least one item, so an empty or failed
     * page is requested again next time.
     */
    private void getData() {
        String userId = userInfo.getPhone();
        Api.CUSTOMER_API
                .messageList(userId, PAGE_SIZE, pageNumber + 1)
                .enqueue(new Callback<Message>() {
                    @Override
                    public void onResponse(Call<Message> call, Response<Message> response) {
                        Message body = response.body();
                        if (body == null) {
                            showToast("服务器连接失败");
                            if (isLoadMore) {
                                mRecyclerView.setLoadMoreFail("请求失败");
                            } else {
                                mRecyclerView.setRefreshFail();
                            }
                        } else {
                            // A status other than "200" leaves the list untouched and ends the
                            // refresh or load indicator.
                            if (body.getStatusCode().equals("200")) {
                                // On refresh, a non-empty page replaces the whole list; on
                                // load-more it is appended. Either way the empty view is hidden.
                                if (body.getDatas() != null && body.getDatas().size() != 0) {
                                    pageNumber++;
                                    if (isLoadMore) {
                                        mData.addAll(body.getDatas());
                                        mRecyclerView.setLoadMoreComplete();
                                    } else {
                                        mData.clear();
                                        mData.addAll(body.getDatas());
                                        mRecyclerView.setRefreshComplete();
                                    }
                                    isNotData(false);
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    // An empty page during load-more means the end of the list,
                                    // and the rows already shown stay. An empty first page clears
                                    // the list and shows the empty view.
                                    if (isLoadMore) {
                                        mRecyclerView.setLoadMoreFail("没有更多数据");
                                    } else {
                                        mData.clear();
                                        mRecyclerView.setRefreshFail();
                                        isNotData(true);
                                        mAdapter.notifyDataSetChanged();
                                    }
                                }
                            } else {
                                if (isLoadMore) {
                                    mRecyclerView.setLoadMoreFail("请求失败");
                                } else {
                                    mRecyclerView.setRefreshFail();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Message> call, Throwable t) {
                        // A network failure during refresh empties the list and shows the empty
                        // view. A failed load-more keeps the rows already shown.
                        if (isLoadMore) {
                            mRecyclerView.setLoadMoreFail("请求失败");
                        } else {
                            mData.clear();
                            mRecyclerView.setRefreshFail();
                            isNotData(true);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * The position is the mData index captured when the dialog opened. On success that entry is
     * removed, and the empty view is shown if nothing is left. On failure the row stays and the
     * server message is shown.
     */
    private void delete(final int position) {
        showLoading();
        Api.CUSTOMER_API.delete(mData.get(position).getShareId())
                .enqueue(new CallBack<EmptyBean>() {
                    @Override
                    public void success(EmptyBean bean) {
                        dismissLoading();
                        showToast("已删除");
                        mData.remove(position);
                        if (mData.size() == 0) {
                            isNotData(true);
                        } else {
                            isNotData(false);
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void fail(String code, String msg) {
                        dismissLoading();
                        showToast(msg);
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Resets pageNumber here as well, the same reset that setListData(false) performs.
        pageNumber = 0;
        setListData(false);
    }

    @Override
    public void onLoadMore() {
        setListData(true);
    }

    /**
     * Download counters shared by downloadPic, showProgress and downloadFinish. allPicCount is the
     * total requested, finishCount how many finished either way, and successCount how many were
     * saved or were already on disk.
     */
    int successCount;
    int finishCount;
    int allPicCount;
    int oldFileCount;

    /**
     * A picture whose file already exists under the image path counts as a success at once. The
     * rest are fetched by Glide, and each success or failure callback advances the progress once.
     * allPicCount is added to rather than set, so the totals carry over when the previous download
     * has not finished.
     */
    private void downloadPic(ArrayList<String> picUrl, ArrayList<String> fileNames) {
        allPicCount += picUrl.size();
        for (int i = 0; i < picUrl.size(); i++) {
            final String name = fileNames.get(i);
            File file = new File(FileUtils.getImagePath(this) + name);
            if (!file.exists()) {
                Glide.with(this)
                        .load(picUrl.get(i))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new CustomTarget<Drawable>() {
                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                                KLog.e("加载清除");
                            }

                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                KLog.e("加载成功");
                                // successCount goes up before showProgress so the progress text
                                // and the summary count this picture. The decoded bitmap is then
                                // written under the file name paired with this URL.
                                successCount += 1;
                                showProgress();
                                Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                                FileUtils.saveFileToProject(MessageActivity.this, bitmap, name);
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                KLog.e("加载失败");
                                showProgress();
                            }
                        });
            } else {
                successCount += 1;
                showProgress();
            }
        }
    }

    /**
     * Example: with allPicCount 3, two pictures saved and one failed, finishCount reaches 3 while
     * successCount is 2. The summary then reports three pictures with one failed, and the button
     * asks to retry. Earlier calls only update the progress text, because downloadFinish acts only
     * once finishCount equals allPicCount.
     */
    private void showProgress() {
        finishCount += 1;
        setText();
        if (finishCount == successCount) {
            downloadFinish("共" + finishCount + "张图片", "确定", false);
        } else {
            downloadFinish("共" + finishCount + "张图片," + (finishCount - successCount) + "张下载失败", "请重试", false);
        }
    }

    private void showDeleteDialog(final int position) {
        ToastDialog dialog = new ToastDialog(this);
        dialog.builder()
                .setTitle("删除档案")
                .setMessage("注意！档案一旦删除，将不再支持下载，您确定删除选中的档案吗？")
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
                })
                .show();
    }

    /**
     * An empty phone number stops here before any request is made. The outcome is reported only by
     * a toast.
     */
    private void forward(final String phone, final String shareId) {
        if (phone.isEmpty()) {
            showToast("请输入手机号");
            return;
        }
        Api.CUSTOMER_API.forward(phone, shareId)
                .enqueue(new CallBack<EmptyBean>() {
                    @Override
                    public void success(EmptyBean bean) {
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

    private void showInputDialog() {
        ToastInputDialog dialog = new ToastInputDialog(this);
        mInputDialog = dialog.builder()
                .setTitle("发送档案")
                .setMessage("请输入接收用户的手机号码")
                .setInput("请输入对方的手机号码", "")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LoginModel.UserInfo userInfo = Commons.getUserInfo();
                        String phone = mInputDialog.getEditText().getText().toString();
                        // The entered number is compared with the signed-in user's phone, so an
                        // archive cannot be sent to one's own account. shareId comes from the row
                        // that was last long-pressed.
                        if (phone.equals(userInfo.getPhone())) {
                            showToast("档案不能发送给本人");
                        } else {
                            forward(phone, shareId);
                        }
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

    private void showDownloadDialog(final int position) {
        ToastDialog dialog = new ToastDialog(this);
        dialog.builder()
                .setTitle("下载档案")
                .setMessage("是否将选中的档案下载至客户列表？")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The counters are zeroed only when the previous download reached its
                        // summary. If one is still running, the new download adds to its totals.
                        if (isFinish) {
                            finishCount = 0;
                            successCount = 0;
                            allPicCount = 0;
                            oldFileCount = 0;
                        }
                        showLoading("正在下载数据...");
                        download(position);
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .show();
    }

    /**
     * Sends the row's phone, bind user id, uids and share id. A 200 response with data hands the
     * customer list to SaveTask. Any other outcome ends the loading dialog, with a toast for a
     * server message or a connection failure.
     */
    private void download(int position) {
        Message.MessageUser user = mData.get(position);
        Api.CUSTOMER_API.shareDownload(
                user.getPhone(),
                user.getBindUserId(),
                user.getUids(),
                user.getShareId()
        ).enqueue(new Callback<DownloadBean>() {
            @Override
            public void onResponse(Call<DownloadBean> call, Response<DownloadBean> response) {
                DownloadBean body = response.body();
                if (body == null) {
                    showToast("服务器连接失败");
                    dismissLoading();
                } else {
                    if (body.getStatusCode().equals("200")) {
                        if (body.getDatas() != null) {
                            new SaveTask().execute(body.getDatas());
                        } else {
                            dismissLoading();
                        }
                    } else {
                        showToast(body.getMsg());
                        dismissLoading();
                    }
                }
            }

            @Override
            public void onFailure(Call<DownloadBean> call, Throwable t) {
                dismissLoading();
                showToast("服务器连接失败");
            }
        });
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        // The adapter position is one higher than the mData index, so position 1 addresses
        // mData[0]. The download label asks for confirmation. The content block opens
        // OldCloudActivity with the row's share list, from set to 2, and the row's phone, bind
        // user id and share id.
        int newPos = position - 1;
        if (view.getId() == R.id.textView_download) {
            showDownloadDialog(newPos);
        } else if (view.getId() == R.id.linearLayout_content) {
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("data", new ArrayList<>(mData.get(newPos).getShareList()));
            bundle.putInt("from", 2);
            bundle.putString("phone", mData.get(newPos).getPhone());
            bundle.putString("bindUserId", mData.get(newPos).getBindUserId());
            bundle.putString("shareId", mData.get(newPos).getShareId());
            startActivity(bundle, OldCloudActivity.class);
        }
    }

    @Override
    public boolean onItemChildLongClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        // Uses the same one-step shift as the click handler. Returning true reports the long
        // click as consumed.
        int newPos = position - 1;
        showMenuDialog(newPos);
        return true;
    }

    private void showMenu() {
        List<String> dataList = new ArrayList<>();
        dataList.add("转发");
        dataList.add("删除");
        MenuPopupWindow menuWindow = new MenuPopupWindow(this, dataList);
        menuWindow.showPopupWindow(mRecyclerView);
    }

    /**
     * 显示菜单弹框
     */
    private void showMenuDialog(final int pos) {
        // The dialog is created once and reused. Its item listener is replaced on each call, so
        // the chosen entry acts on the row just long-pressed. Index 0 forwards, and any other
        // index deletes.
        if (menuDialog == null) {
            menuDialog = new MenusDialog(this, true);
        }
        List<String> dataList = new ArrayList<>();
        dataList.add("转发");
        dataList.add("删除");
        menuDialog.setData(dataList);
        shareId = mData.get(pos).getShareId();
        menuDialog.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                menuDialog.dismiss();
                if (i == 0) {
                    showInputDialog();
                } else {
                    showDeleteDialog(pos);
                }
            }
        });
        menuDialog.show();
    }

    /**
     * Saves the customer records off the main thread. Save.saveData returns two parallel lists,
     * picture URLs at index 0 and matching file names at index 1, which onPostExecute passes to
     * downloadPic.
     */
    private class SaveTask extends AsyncTask<List<Customer>, Integer, List<ArrayList<String>>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<ArrayList<String>> doInBackground(List<Customer>... lists) {
            return Save.saveData(MessageActivity.this, lists[0]);
        }

        @Override
        protected void onPostExecute(final List<ArrayList<String>> result) {
            super.onPostExecute(result);
            // With no picture URLs the download is complete at once, and the picture counters are
            // left untouched.
            if (result.get(0).size() == 0) {
                dismissLoading();
                showToast("下载完成");
            } else {
                downloadPic(result.get(0), result.get(1));
            }
        }
    }

    private void setText() {
        // Shows saved pictures over the total requested, for example 2/3.
        setDialogMessage("正在下载数据...", successCount + "/" + allPicCount);
    }

    private boolean isFinish = true;

    private void downloadFinish(String message, String title, boolean force) {
        // isFinish stays false until every requested picture has finished, or until force is set.
        // Only then is the loading dialog dismissed and the summary shown.
        isFinish = false;
        if (allPicCount == finishCount || force) {
            dismissLoading();
            showFinishDialog(message, title);
            isFinish = true;
        }
    }

    /**
     * The first parameter becomes the dialog message and the second the button text.
     */
    private void showFinishDialog(String finishCount, String message) {
        // A screen left during the download shows no dialog.
        if (isFinishing()) {
            return;
        }
        ToastDialog dialog = new ToastDialog(this);
        dialog.builder()
                .setTitle("下载完成")
                .setMessage(finishCount)
                .setPositiveButton(message, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }

}
