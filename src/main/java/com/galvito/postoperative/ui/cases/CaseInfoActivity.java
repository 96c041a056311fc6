/*
 * Displays one case's details from values CaseCollectActivity puts in the launch bundle: the
 * uploader's avatar and name, the date, the project, the brand and the case's images in a
 * two-column grid, with a fixed disclaimer. init builds the adapter and the texts from the fields
 * that onBundle fills. Tapping an image opens ShowPhotoActivity with that image and its neighbour,
 * treating each grid row as a left and right pair.
 */
package com.galvito.postoperative.ui.cases;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selrenix.library.utils.KLog;
import com.selrenix.library.utils.glide.GlideLoader;
import com.galvito.postoperative.R;
import com.galvito.postoperative.activity.ShowPhotoActivity;
import com.galvito.postoperative.app.BaseActivity;
import com.galvito.postoperative.model.CaseImage;
import com.galvito.postoperative.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 案例信息
 */
public class CaseInfoActivity extends BaseActivity implements OnItemClickListener {

    RecyclerView mRecyclerView;
    TextView mTextViewBanner;
    TextView mTextViewDate;
    TextView mTextViewProject;
    TextView mTextViewBrand;
    TextView mTextViewName;
    ImageView mImageViewHead;
    private CaseInfoAdapter mAdapter;
    private List<CaseImage> mData = new ArrayList<>();
    private long createTime;
    private String project;
    private String brand;
    private String name;
    private String imageUrl;
    private String mBanner = "免责声明：以上图片与文字，转载自其他媒体，转载目的在于传递更多信息，并不代表本应用赞同其观点和对其真实性负责。 如因作品内容、图片版权和其它问题请联系我们会及时处理。电话：000-0000-0000  ";

    @Override
    protected void onBundle(Bundle bundle) {
        super.onBundle(bundle);
        // Replaces the empty initial list with the image list from the bundle; the adapter is
        // built on this instance.
        mData = bundle.getParcelableArrayList("image");
        createTime = bundle.getLong("createTime");
        project = bundle.getString("project");
        brand = bundle.getString("brand");
        name = bundle.getString("name");
        imageUrl = bundle.getString("imageUrl");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_case_info;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initToolbar("案例");
        initView();

        mTextViewBanner.setText(mBanner);
        // With two columns, even positions are the left image of a row and odd positions the right
        // one; onItemClick relies on this.
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new CaseInfoAdapter(this,mData);
        mAdapter.setOnItemClickListener(this);//添加item点击事件
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        GlideLoader.displayImage(this,imageUrl,mImageViewHead);

        mTextViewName.setText(name);
        mTextViewDate.setText(Utils.format(createTime, "yyyy/MM/dd"));
        mTextViewProject.setText("项目：" + project);
        mTextViewBrand.setText("品牌：" + brand);
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mTextViewBanner = (TextView) findViewById(R.id.textView_banner);
        mTextViewDate = (TextView) findViewById(R.id.textView_date);
        mTextViewProject = (TextView) findViewById(R.id.textView_project);
        mTextViewBrand = (TextView) findViewById(R.id.textView_brand);
        mTextViewName = (TextView) findViewById(R.id.textView_name);
        mImageViewHead = (ImageView) findViewById(R.id.imageView_head);
        findViewById(R.id.relativeLayout_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.e("点击了");
            }
        });
    }

    public void onClick(View view) {
        switch (view.getId()) {
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Sends the row as a pair, with url2 the left image and url1 the right one. From an even
        // position p, url2 is p and url1 is p + 1 when it exists; in a list of 5, position 4 sends
        // only url2. From an odd position p, url2 is p - 1 and url1 is p.
        if (position % 2 == 0) {//图片位于左列
            Bundle bundle2 = new Bundle();
            bundle2.putInt("from", 0);
            bundle2.putString("url2", mData.get(position).getImageUrl());
            if (position + 1 < mData.size()) {
                bundle2.putString("url1", mData.get(position + 1).getImageUrl());
            }
            startActivity(bundle2, ShowPhotoActivity.class);
        } else {
            Bundle bundle2 = new Bundle();
            bundle2.putInt("from", 0);
            bundle2.putString("url2", mData.get(position - 1).getImageUrl());
            bundle2.putString("url1", mData.get(position).getImageUrl());
            startActivity(bundle2, ShowPhotoActivity.class);
        }
    }

    /**
     * 图片适配
     */
    public class CaseInfoAdapter extends BaseQuickAdapter<CaseImage, BaseViewHolder> {

        /**
         * Used for Glide loading and to resolve the label colours.
         */
        private Activity context;

        public CaseInfoAdapter(Activity context, List<CaseImage> data) {
            super(R.layout.item_case_info, data);
            this.context = context;
        }

        @Override
        protected void convert(BaseViewHolder helper, CaseImage item) {
            ImageView imageView = helper.getView(R.id.imageView);
            TextView textView = helper.getView(R.id.textView);
            // The default photo shows while loading and on error; DiskCacheStrategy.ALL keeps both
            // the source and the transformed image in the disk cache.
            RequestOptions options = new RequestOptions()
                    .error(R.mipmap.photos_default)
                    .placeholder(R.mipmap.photos_default)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(context)
                    .load(item.getImageUrl())
                    .apply(options)
                    .into(imageView);
            setCate(textView, item);
        }

        private void setCate(TextView textView, CaseImage model) {
            // Colours the label by stage: "术前" (before surgery) uses point_1, "术后" (after surgery)
            // uses point_2 and any other value uses point_3. getCate must not be null, since
            // equals is called on it.
            textView.setText(model.getCate());
            if (model.getCate().equals("术前")) {
                textView.setBackgroundColor(context.getResources().getColor(R.color.point_1));
            } else if (model.getCate().equals("术后")) {
                textView.setBackgroundColor(context.getResources().getColor(R.color.point_2));
            } else {
                textView.setBackgroundColor(context.getResources().getColor(R.color.point_3));
            }
            textView.setText(model.getCate());
        }

    }
}
