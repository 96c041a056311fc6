/*
 * Lists saved comparison cases from the local database in pages of three, with pull-to-refresh and
 * load-more, in one of two modes set by the launching bundle. In browse mode the list reloads on
 * each resume, and the button opens ContrastActivity. In choose mode the list loads once, and the
 * button sends both image paths of each ticked case to PublishEditorActivity. mData and
 * mChoseState are parallel lists with the same indexes, shared with the adapter, and each add,
 * clear or remove touches both. Row taps open the photos, delete a case, edit its remark or toggle
 * its collect flag.
 */
package com.galvito.postoperative.ui.contrast;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.selrenix.library.base.BaseLibActivity;
import com.selrenix.library.dialog.ToastDialog;
import com.selrenix.library.dialog.ToastInputDialog;
import com.selrenix.library.refresh.PullToRefreshRecyclerView;
import com.selrenix.library.refresh.callback.PullToRefreshListener;
import com.selrenix.library.utils.KLog;
import com.galvito.postoperative.R;
import com.galvito.postoperative.activity.PublishEditorActivity;
import com.galvito.postoperative.activity.ShowPhotoActivity;
import com.galvito.postoperative.adapter.ContrastAdapter;
import com.galvito.postoperative.app.BaseActivity;
import com.galvito.postoperative.dao.DaoManager;
import com.galvito.postoperative.model.Contrast;
import com.galvito.postoperative.sql.SQLManager;
import com.galvito.postoperative.utils.Commons;
import com.galvito.postoperative.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 对比照列表
 */
public class ContrastListActivity extends BaseActivity implements PullToRefreshListener, OnItemChildClickListener {
    /**
     * Set in init and cleared in onDestroy only if it still points to this instance, so destroying
     * an older instance does not wipe a newer one.
     */
    public static ContrastListActivity INSTANCE;

    private Button mButtonSubmit;
    private PullToRefreshRecyclerView mRecyclerView;
    private RelativeLayout mRelativeLayoutNoData;
    private View errorView;
    private ToastInputDialog inputDialog;

    /**
     * Rows per query. pageNumber counts the pages already fetched: after two full loads it is 2,
     * so the next load-more asks for page 2.
     */
    private final int PAGE_SIZE = 3;
    private int pageNumber = 0;

    private ContrastAdapter mAdapter;
    /**
     * One flag per row of mData, at the same index, passed to the adapter together with mData.
     */
    private List<Boolean> mChoseState = new ArrayList<>();
    private List<Contrast> mData = new ArrayList<>();

    private int from;
    private boolean isChose;//是否是选择照片
    private String title;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list_contrast;
    }

    @Override
    protected void onBundle(Bundle bundle) {
        title = bundle.getString("title");
        // from defaults to 0 and decides whether leaving also finishes ContrastActivity; isChose
        // switches the screen into choose mode.
        from = bundle.getInt("from", 0);
        isChose = bundle.getBoolean("isChose", false);//是否是选择
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        INSTANCE = this;
        initView();
        if (title != null && !title.isEmpty()) {
            initToolbar(title);
        } else {
            // With no title given, back also finishes ContrastActivity when from is 0, so both
            // screens close together.
            initToolbar("我的案例", new BaseLibActivity.OnNavigationListener() {
                @Override
                public void onClick(View v) {
                    if (from == 0 && ContrastActivity.INSTANCE != null) {
                        ContrastActivity.INSTANCE.finish();
                    }
                    finish();
                }
            });
        }

        // Choose mode loads only here, because onResume skips reloading in this mode, which keeps
        // the ticks across a return from the editor.
        if (isChose) {
            initData();
            mButtonSubmit.setText("下一步");
        } else {
            mButtonSubmit.setText("新建");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Browse mode restarts from page 0 on every resume, so cases added or changed elsewhere
        // show up.
        if (!isChose) {
            pageNumber = 0;
            initData();
        }
    }

    @Override
    protected void onDestroy() {
        if (INSTANCE == this) {
            INSTANCE = null;
        }
        super.onDestroy();
    }

    private void initView() {
        mButtonSubmit = (Button) findViewById(R.id.button_submit);
        mRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.recyclerView);
        mRelativeLayoutNoData = (RelativeLayout) findViewById(R.id.relativeLayout_no_data);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // Inflated with attachToRoot false, so it is not added to the layout here; a tap on it
        // reruns onRefresh.
        errorView = getLayoutInflater().inflate(R.layout.layout_no_data_view, (ViewGroup) mRecyclerView.getParent(), false);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRefresh();
            }
        });

        findViewById(R.id.button_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collects two paths per ticked case, image one then image two, under the contrast
                // folder; for example, ticks at indexes 0 and 2 give four paths.
                if (isChose) {
                    List<String> paths = new ArrayList<>();
                    for (int i = 0; i < mChoseState.size(); i++) {
                        if (mChoseState.get(i)) {
                            paths.add(FileUtils.getContrastPath(ContrastListActivity.this) + mData.get(i).getImageOne());
                            paths.add(FileUtils.getContrastPath(ContrastListActivity.this) + mData.get(i).getImageTwo());
                        }
                    }
                    if (paths.size() == 0) {
                        showToast("请选择案例");
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("paths", (ArrayList<String>) paths);
                        startActivity(bundle, PublishEditorActivity.class);
                    }
                } else {
                    // Any open ContrastActivity is finished first, so only the new one stays open;
                    // the new one receives the same from value.
                    if (ContrastActivity.INSTANCE != null) {
                        ContrastActivity.INSTANCE.finish();
                    }
                    Bundle bundle = new Bundle();
                    bundle.putInt("from", from);
                    startActivity(bundle, ContrastActivity.class);
                }
            }
        });
    }

    /**
     * 刷新数据
     */
    public void initData() {
        // Builds a new adapter over the same mData and mChoseState lists on each call, re-enables
        // refresh and load-more, then loads page pageNumber, which onResume sets to 0 beforehand.
        isNotData(false);
        mAdapter = new ContrastAdapter(this, mData, mChoseState, isChose);
        mAdapter.setOnItemChildClickListener(this);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.displayLastRefreshTime(true);
        mRecyclerView.setPullToRefreshListener(this);
        getData(false);
    }

    /**
     * 设置列表状态
     *
     * @param isNot 是否无数据
     */
    private void isNotData(boolean isNot) {
        mRecyclerView.setVisibility(isNot ? View.GONE : View.VISIBLE);
        mRelativeLayoutNoData.setVisibility(isNot ? View.VISIBLE : View.GONE);
    }

    /**
     * 获取数据
     *
     * @param isLoadMore 是否加载更多
     */
    private void getData(boolean isLoadMore) {
        // When not logged in, nothing is queried; only the refresh or load-more indicator is
        // stopped, so the list does not stay stuck loading.
        if (Commons.isLogin()) {
            List<Contrast> data = null;
            // A refresh clears both parallel lists together before the page is appended.
            if (!isLoadMore) {
                if (mData != null) {
                    mData.clear();
                    mChoseState.clear();
                }
            }

            KLog.e("查找");
            data = SQLManager.searchContrast(ContrastListActivity.this, PAGE_SIZE, pageNumber);
            mData.addAll(data);

            // An empty page ends load-more with a message, or on a refresh shows the no-data
            // layout instead of the list.
            if (data == null || data.size() == 0) {
                if (isLoadMore) {
                    mRecyclerView.setLoadMoreFail("没有更多数据");
                } else {
                    isNotData(true);
                }
            } else {
                // Each new row gets an unticked flag, which keeps mChoseState as long as mData.
                // pageNumber advances only when rows came back, so after an empty page the next
                // load-more asks for the same page again.
                for (int i = 0; i < data.size(); i++) {
                    mChoseState.add(false);
                }

                pageNumber++;
                if (isLoadMore) {
                    mRecyclerView.setLoadMoreComplete();
                } else {
                    mRecyclerView.setRefreshComplete();
                }
            }
            mAdapter.notifyDataSetChanged();
        } else {
            if (isLoadMore) {
                mRecyclerView.setLoadMoreComplete();
            } else {
                mRecyclerView.setRefreshComplete();
            }
        }
    }

    /**
     * 查看对比照片
     */
    private void click(Contrast contrast) {
        File file1 = new File(FileUtils.getContrastPath(this) + contrast.getImageOne());
        File file2 = new File(FileUtils.getContrastPath(this) + contrast.getImageTwo());
        // A missing file leaves its Uri null, and the null is still put into the bundle for
        // ShowPhotoActivity.
        Uri uri1 = null;
        Uri uri2 = null;
        if (file1.exists()) {
            uri1 = Uri.fromFile(file1);
        }
        if (file2.exists()) {
            uri2 = Uri.fromFile(file2);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("from", 1);
        bundle.putParcelable("uri1", uri1);
        bundle.putParcelable("uri2", uri2);
        startActivity(bundle, ShowPhotoActivity.class);
    }

    /**
     * 删除案例
     *
     * @param contrast
     */
    private void delete(Contrast contrast) {
        //删除数据库
        DaoManager.getDaoSession(this).getContrastDao().delete(contrast);
        //删除文件
        FileUtils.delete(FileUtils.getContrastPath(this) + contrast.getImageOne());
        FileUtils.delete(FileUtils.getContrastPath(this) + contrast.getImageTwo());
    }

    /**
     * 显示删除对话框
     *
     * @param position
     */
    private void showDeleteDialog(final int position) {
        ToastDialog dialog = new ToastDialog(this).builder()
                .setTitle("提示")
                .setMessage("是否删除该数据？")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = position;
                        // The flag is removed first, while mData still holds the case, so delete
                        // can read it; then mData loses the same index. Deleting index 1 of three
                        // rows leaves two entries in each list.
                        mChoseState.remove(position);
                        delete(mData.get(pos));//删除案例
                        mData.remove(pos);//删除列表数据
                        mAdapter.notifyDataSetChanged();//通知更新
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
     * 显示备注信息编辑对话框
     *
     * @param position
     */
    private void showRemarkDialog(final int position) {
        inputDialog = new ToastInputDialog(this).builder()
                .setTitle("编辑备注")
                .setMessage("请编辑对比照片的备注信息")
                .setInput("请输入备注信息", mData.get(position).getRemark())
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = position;
                        // The edited text is written into the cached row, and insertOrReplace
                        // saves that whole object, so the list and the database agree without a
                        // reload.
                        mData.get(pos).setRemark(inputDialog.getEditText().getText().toString());

                        //保存数据
                        DaoManager.getDaoSession(ContrastListActivity.this).getContrastDao().insertOrReplace(mData.get(pos));

                        mAdapter.notifyDataSetChanged();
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

    @Override
    public void onRefresh() {
        // A refresh starts again from page 0, while onLoadMore keeps the current pageNumber.
        pageNumber = 0;
        getData(false);
    }

    @Override
    public void onLoadMore() {
        getData(true);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The adapter position runs one ahead of the mData index, so row position 1 maps to mData
        // index 0.
        final int pos = position - 1;
        switch (view.getId()) {
            case R.id.imageView_1:
            case R.id.imageView_2: {//查看照片
                click(mData.get(pos));
            }
            break;
            case R.id.imageView_delete: {//删除按钮
                showDeleteDialog(pos);
            }
            break;
            case R.id.imageView_remark: {//编辑备注
                showRemarkDialog(pos);
            }
            break;
            case R.id.imageView_collect: {//收藏按钮
                // Toggles collect between 1 and 0 (any value other than 1 becomes 1) and saves the
                // row at once.
                mData.get(pos).setCollect(mData.get(pos).getCollect() == 1 ? 0 : 1);
                DaoManager.getDaoSession(this).getContrastDao().insertOrReplace(mData.get(pos));
                mAdapter.notifyDataSetChanged();
            }
            break;
            case R.id.imageView_chose: {//选择
                // Flips the tick for this row only; the submit button reads these flags when it is
                // pressed.
                if (mChoseState.get(pos)) {
                    mChoseState.set(pos, false);
                } else {
                    mChoseState.set(pos, true);
                }
                mAdapter.notifyDataSetChanged();//通知更新
            }
            break;
        }
    }
}
