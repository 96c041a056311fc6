/*
 * Shows the photos of one project record in a 4-column grid and opens a full-screen browser on
 * tap. onBundle reads customerId, projectId and a serialized Cloud.ProjectChild. initView relies
 * on that project to fill the header, so it fails if the project is absent. getData then requests
 * the picture list and appends it to mData, the same list instance the adapter was built with. A
 * tap passes every item's on-screen bounds and two path lists to ImageBrowseActivity.
 */
package com.galvito.postoperative.ui.cloud;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.selrenix.library.utils.KLog;
import com.selrenix.library.utils.UnitUtils;
import com.galvito.postoperative.R;
import com.galvito.postoperative.api.Api;
import com.galvito.postoperative.app.BaseActivity;
import com.galvito.postoperative.image.ImageBrowseActivity;
import com.galvito.postoperative.model.Picture;
import com.galvito.postoperative.model.Project;
import com.galvito.postoperative.ui.project.PhotoCommon;
import com.galvito.postoperative.utils.Commons;
import com.galvito.postoperative.utils.FileUtils;
import com.galvito.postoperative.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CloudAlbumActivity extends BaseActivity implements OnItemClickListener {
    RecyclerView mRecyclerView;
    TextView mTextViewPart;
    TextView mTextViewTime;
    TextView mTextViewProjects;
    ImageView mImageViewIcon;
    ImageView mImageViewState;
    private CloudAlbumAdapter mAdapter;
    /**
     * The list is reassigned in initRecyclerView just before the adapter is created, so the
     * adapter and this field share one list.
     */
    private List<Picture> mData = new ArrayList<>();
    private String customerId;
    private String projectId;
    private Cloud.ProjectChild project;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cloud_album;
    }

    @Override
    protected void onBundle(Bundle data) {
        super.onBundle(data);
        customerId = data.getString("customerId");
        projectId = data.getString("projectId");
        project = (Cloud.ProjectChild) data.getSerializable("project");
        KLog.e("打开云图库========onBundle=========");
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        KLog.e("打开云图库========init=========");
        initToolbar("查看图库");
        initView();
        initRecyclerView();
        getData();
    }

    private void initRecyclerView() {
        mData = new ArrayList<>();
        // The 4 spans match CloudAlbumAdapter, which sizes each thumbnail to a quarter of the
        // available width.
        GridLayoutManager mLinearLayoutManager = new GridLayoutManager(this, 4);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mAdapter = new CloudAlbumAdapter(mData);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initView() {
        mRecyclerView = findViewById(R.id.recyclerView1);
        mTextViewPart = findViewById(R.id.textView_part);
        mTextViewTime = findViewById(R.id.textView_time);
        mTextViewProjects = findViewById(R.id.textView_projects);
        mImageViewIcon = findViewById(R.id.imageView_icon);
        mImageViewState = findViewById(R.id.imageView_status);
        mImageViewState.setVisibility(View.GONE);

        //图标
        for (int i = 0; i < PhotoCommon.timePointId.length; i++) {
            if (project.getSubCateId().equals(PhotoCommon.timePointId[i])) {
                mImageViewIcon.setImageResource(PhotoCommon.timePointIcon[i]);
            }
        }
        mTextViewPart.setText(project.getSubCateName());
        mTextViewTime.setText(Utils.minuteToDate2(project.getCreateTimeStr()));
        // The cast requires the time view's parent to be a RelativeLayout. setMargins takes left,
        // top, right, bottom, giving a 10 dp top margin and a 30 dp right margin, with the view
        // pinned to the parent's end.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTextViewTime.getLayoutParams();
        lp.setMargins(0, UnitUtils.dip2px(this, 10), UnitUtils.dip2px(this, 30), 0);
        lp.addRule(RelativeLayout.ALIGN_PARENT_END);
        mTextViewTime.setLayoutParams(lp);
        mTextViewProjects.setText(getProjectArray(project));
    }

    /**
     * Splits the project text on single spaces and wraps each non-empty token in 【】. Consecutive
     * spaces produce empty tokens that are skipped: "A  B" splits into "A", "" and "B" and yields
     * "【A】【B】". A null record or null text yields "".
     */
    private String getProjectArray(Project mProject) {
        String project = "";
        if (mProject != null && mProject.getProject() != null) {
            String p[] = mProject.getProject().split(" ");
            for (int j = 0; j < p.length; j++) {
                if (!TextUtils.isEmpty(p[j]) && !p[j].equals(" ")) {
                    project += "【" + p[j] + "】";
                }
            }
        }
        return project;
    }


    private void getData() {
        showLoading("正在加载数据...");
        // partyId is concatenated with "" to turn it into the String the API expects.
        Api.CUSTOMER_API.getCameraList(Commons.partyId + "", customerId, projectId).enqueue(new Callback<CloudPicture>() {
            @Override
            public void onResponse(Call<CloudPicture> call, Response<CloudPicture> response) {
                dismissLoading();
                CloudPicture s = response.body();
                // Retrofit gives a null body for unsuccessful HTTP responses, so this branch also
                // covers server errors, not only a failed connection.
                if (s == null) {
                    showToast("服务器连接失败");
                    return;
                }
                // Only the status string "200" is handled; any other status ends with the loading
                // dialog dismissed and nothing shown.
                if (s.getStatusCode() != null && s.getStatusCode().equals("200")) {
                    // Results are appended rather than replacing the list; getData is called once
                    // from init.
                    mData.addAll(s.getDatas());
                    if (mData != null && mData.size() > 0) {
                        mAdapter.setList(mData);
                    } else {
                        showToast("没有照片数据");
                    }
                }
            }

            @Override
            public void onFailure(Call<CloudPicture> call, Throwable t) {
                dismissLoading();
                showToast("请求失败");
            }
        });
    }


    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // For every item, this collects its window-space bounds (empty when the item has no view on
        // screen) and both image paths at the same index, so the browser can match the tapped
        // position.
        List<Rect> mLocationsOfOnScreen = new ArrayList<>();
        ArrayList<String> imageUrls = new ArrayList<>();
        ArrayList<String> showImageUrls = new ArrayList<>();
        // mData is indexed with the adapter's positions, which holds because the adapter wraps
        // this same list. getViewByPosition returns null for a position without a bound view,
        // leaving an empty Rect.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            View itemView = adapter.getViewByPosition(i, R.id.imageView);
            Rect rect = new Rect();
            if (itemView != null) {
                int[] location = new int[2];
                itemView.getLocationInWindow(location);
                rect.left = location[0];
                rect.top = location[1];
                rect.right = location[0] + itemView.getWidth();
                rect.bottom = location[1] + itemView.getHeight();
            }
            mLocationsOfOnScreen.add(rect);
            showImageUrls.add(mData.get(i).getCameraImgStr());
            // showImageUrls gets the raw getCameraImgStr value. imageUrls gets whatever
            // FileUtils.getRealFile resolves from that value and getCameraImgUrlStr.
            imageUrls.add(FileUtils.getRealFile(this, mData.get(i).getCameraImgStr(), mData.get(i).getCameraImgUrlStr()));
        }
        ImageBrowseActivity.start(this, imageUrls, showImageUrls, position, mLocationsOfOnScreen);
    }
}
