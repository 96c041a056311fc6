/*
 * Turns a list of local image paths into a published case. The images appear in a two-column grid,
 * labelled alternately pre-op and post-op. Project and material choices made in
 * PublishEditorItemActivity appear as deletable horizontal chips. The category trees mData1 and
 * mData2 go to the picker and come back through onActivityResult, where showData rebuilds mChose1
 * and mChose2 from the selected leaves; deleting a chip clears the matching leaf through
 * notifyData, so the next picker launch reflects it. Submitting uploads the images one at a time
 * in path order, then posts the selections, timestamp and returned URLs as JSON and opens
 * CaseActivity.
 */
package com.galvito.postoperative.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selrenix.library.http.CallBack;
import com.selrenix.library.http.Http;
import com.selrenix.library.mod.EmptyBean;
import com.galvito.postoperative.R;
import com.galvito.postoperative.api.Api;
import com.galvito.postoperative.api.CustomerApi;
import com.galvito.postoperative.app.AppApplication;
import com.galvito.postoperative.app.BaseActivity;
import com.galvito.postoperative.model.CateView;
import com.galvito.postoperative.model.ImageUrl;
import com.galvito.postoperative.model.LoginModel;
import com.galvito.postoperative.model.Publish;
import com.galvito.postoperative.model.PublishChose;
import com.galvito.postoperative.ui.cases.CaseActivity;
import com.galvito.postoperative.utils.Commons;
import com.galvito.postoperative.utils.JsonUtils;
import com.galvito.postoperative.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * description: 发布案例-编辑案例界面
 */
public class PublishEditorActivity extends BaseActivity implements OnItemChildClickListener {

    /**
     * These request codes are also the "from" values given to the picker and to delete: 1 means
     * the project list (mData1, mChose1, adapter1) and 0 means the material list (mData2, mChose2,
     * adapter2).
     */
    public static final int REQUEST_CODE_PROJECT = 1;
    public static final int REQUEST_CODE_BRAND = 0;

    /**
     * adapter1 shows the project chips over mChose1 and adapter2 the material chips over mChose2;
     * onItemChildClick tells them apart by comparing adapter identity.
     */
    private ImageAdapter mAdapter;
    private BrandAdapter adapter1, adapter2;
    RecyclerView mRecyclerView;
    RecyclerView mRecyclerViewProject;
    RecyclerView mRecyclerViewBrand;

    TextView mTextViewBanner;
    ImageView mImageViewHead;
    TextView mTextViewName;
    TextView mTextViewDate;

    /**
     * Captured once in init, so the date shown on screen and the caseDate sent by formatData are
     * the same instant.
     */
    private long currentTime;//当前时间

    /**
     * Order matters: index parity gives each image its pre-op or post-op label in both the grid
     * and the upload, and imageUrls is filled in this same order.
     */
    private ArrayList<String> paths = new ArrayList<>();
    /**
     * Cleared at the start of every submit, so a retry after a failed upload does not keep URLs
     * from the earlier attempt.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();

    private String mBanner = "免责声明：以上图片与文字，转载自其他媒体，转载目的在于传递更多信息，并不代表本应用赞同其观点和对其真实性负责。 如因作品内容、图片版权和其它问题请联系我们会及时处理。电话：000-0000-0000 ";

    /**
     * Full category trees, with parent CateViews holding child CateViews that each carry a select
     * flag; each is replaced by the list the picker returns.
     */
    private ArrayList<CateView> mData1 = new ArrayList<>();
    private ArrayList<CateView> mData2 = new ArrayList<>();

    /**
     * Flat lists of the selected leaves; the adapters were built over these list objects, so they
     * are changed in place (clear, add, remove) and then notified.
     */
    private List<PublishChose> mChose1 = new ArrayList<>();//从界面选中的
    private List<PublishChose> mChose2 = new ArrayList<>();//从界面选中的

    @Override
    protected void onBundle(Bundle bundle) {
        super.onBundle(bundle);
        // Replaces the default with the caller's local image paths under the key "paths"; the
        // grid, the labels and the upload all read from this list.
        paths = bundle.getStringArrayList("paths");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_editor;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initToolbar("编辑案例");

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_content);
        mRecyclerViewProject = (RecyclerView) findViewById(R.id.recyclerView_project);
        mRecyclerViewBrand = (RecyclerView) findViewById(R.id.recyclerView_brand);
        mTextViewBanner = (TextView) findViewById(R.id.textView_banner);
        mImageViewHead = (ImageView) findViewById(R.id.imageView_head);
        mTextViewName = (TextView) findViewById(R.id.textView_name);
        mTextViewDate = (TextView) findViewById(R.id.textView_date);

        findViewById(R.id.textView_select_project).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Sends the current tree so the picker opens with the earlier choices still
                // marked.
                bundle.putParcelableArrayList("data", mData1);
                bundle.putInt("from", 1);
                startActivityForResult(bundle, REQUEST_CODE_PROJECT, PublishEditorItemActivity.class);
            }
        });
        findViewById(R.id.textView_select_brand).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("data", mData2);
                bundle.putInt("from", 0);
                startActivityForResult(bundle, REQUEST_CODE_BRAND, PublishEditorItemActivity.class);
            }
        });

        findViewById(R.id.button_next_step).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The combined check comes first, so when both lists are empty the user gets one
                // message naming both instead of only the project message.
                if ((mChose1 == null || mChose1.size() == 0) && (mChose2 == null || mChose2.size() == 0)) {
                    showToast("请选择项目和材料");
                    return;
                }
                if (mChose1 == null || mChose1.size() == 0) {
                    showToast("请选择项目");
                    return;
                }

                if (mChose2 == null || mChose2.size() == 0) {
                    showToast("请选择材料");
                    return;
                }
                submit();
            }
        });

        mTextViewBanner.setText(mBanner);

        // Stored in a field rather than read again at submit time, so the date shown now is the
        // caseDate that gets published.
        currentTime = System.currentTimeMillis();

        LoginModel.UserInfo userInfo = Commons.getUserInfo();
        mTextViewName.setText(userInfo.getRealName());
        mTextViewDate.setText(Utils.dateFormat(currentTime));

        // Shows the user's avatar cropped to a circle, with the default head image as placeholder
        // and on error.
        RequestOptions options = new RequestOptions().circleCrop().error(R.mipmap.head_image).placeholder(R.mipmap.head_image).dontAnimate();
        Glide.with(AppApplication.app)
                .load(userInfo.getProfile())
                .apply(options)
                .into(mImageViewHead);

        // With two columns and parity labels, each row pairs a pre-op image (even position) with a
        // post-op image (odd position).
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mAdapter = new ImageAdapter(this, paths);
        mRecyclerView.setAdapter(mAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerViewProject.setLayoutManager(linearLayoutManager);
        adapter1 = new BrandAdapter(this, mChose1);
        adapter1.setOnItemChildClickListener(this);
        mRecyclerViewProject.setAdapter(adapter1);

        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerViewBrand.setLayoutManager(linearLayoutManager2);
        adapter2 = new BrandAdapter(this, mChose2);
        adapter2.setOnItemChildClickListener(this);
        mRecyclerViewBrand.setAdapter(adapter2);
    }

    /**
     * Finishing this screen keeps Back from returning to an editor whose case is already
     * published.
     */
    private void toCaseActivity() {
        startActivity(CaseActivity.class);
        finish();
    }

    private void submit() {
        showLoading();
        // Starts the upload chain at index 0; uploadData runs only after the last image succeeds.
        imageUrls.clear();
        uploadImage(0);
    }


    /**
     * Joins the chosen ids with commas and no trailing comma, e.g. ids 3, 7, 9 give "3,7,9"; an
     * empty list gives an empty string.
     */
    private String formatItem(List<PublishChose> chose) {
        String selected = "";
        for (int i = 0; i < chose.size(); i++) {
            if (i == chose.size() - 1) {
                selected = selected + chose.get(i).getId();
            } else {
                selected = selected + chose.get(i).getId() + ",";
            }
        }
        return selected;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void onClick(View view) {
        view.getId();
    }

    public class ImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        private Activity context;

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        public ImageAdapter(Activity context, List<String> datas) {
            super(R.layout.item_case_info, datas);
            this.context = context;
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            ImageView imageView = helper.getView(R.id.imageView);
            TextView textView = helper.getView(R.id.textView);

            RequestOptions options = new RequestOptions().error(R.mipmap.photos_default).placeholder(R.mipmap.photos_default).diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(AppApplication.app)
                    .load(item)
                    .apply(options)
                    .into(imageView);

            int position = helper.getLayoutPosition();
            String cate;
            // Position 0 is pre-op, 1 post-op, 2 pre-op again, and so on; formatData labels the
            // uploaded images by the same parity, so what is shown matches what is sent.
            if (position % 2 == 0) {
                cate = "术前";
            } else {
                cate = "术后";
            }

            setCate(textView, cate);

        }

        /**
         * Picks the background colour from the label; convert only passes the two operation
         * labels, so the third colour is used only for any other text.
         */
        private void setCate(TextView textView, String item) {
            textView.setText(item);
            if (item.equals("术前")) {
                textView.setBackgroundColor(context.getResources().getColor(R.color.point_1));
            } else if (item.equals("术后")) {
                textView.setBackgroundColor(context.getResources().getColor(R.color.point_2));
            } else {
                textView.setBackgroundColor(context.getResources().getColor(R.color.point_3));
            }

        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the delete icon is registered as a child click view in BrandAdapter, and the
        // adapter that raised the click decides which list loses the item.
        int id = view.getId();
        if (id == R.id.imageView_delete) {
            if (adapter == adapter1) {
                delete(1, position);
            } else {
                delete(0, position);
            }
        }
    }

    private void delete(int from, int position) {
        if (from == 1) {
            // The name is read before removal because the position no longer points at this item
            // afterwards; the name is then used to find the leaf in the tree.
            String name = mChose1.get(position).getName();
            mChose1.remove(position);
            adapter1.notifyDataSetChanged();

            //同步取消分类数据中的选中状态
            notifyData(mData1, name);
        } else if (from == 0) {
            String name = mChose2.get(position).getName();
            mChose2.remove(position);
            adapter2.notifyDataSetChanged();

            //同步取消分类数据中的选中状态
            notifyData(mData2, name);
        }
    }

    //取消同名子项的选中状态，子项全未选中时同时取消父项
    private void notifyData(List<CateView> data, String name) {
        // Matching is by name, not id: break leaves only the child loop, so in every parent the
        // first child with that name is cleared. After clearing, the selected siblings are
        // counted. For example, with children A and B both selected, deleting A leaves a count of
        // 1 and the parent stays selected; deleting B then gives 0 and the parent is cleared. The
        // parent flag matters because showData only looks inside selected parents.
        for (int i = 0; i < data.size(); i++) {
            for (int j = 0; j < data.get(i).getCateViews().size(); j++) {
                if (data.get(i).getCateViews().get(j).getName().equals(name)) {
                    data.get(i).getCateViews().get(j).setSelect(false);

                    //判断枝干是否选中
                    int num = 0;
                    for (int k = 0; k < data.get(i).getCateViews().size(); k++) {
                        if (data.get(i).getCateViews().get(k).isSelect()) {
                            num++;
                        }
                    }
                    if (num == 0) {
                        data.get(i).setSelect(false);
                    }
                    break;
                }
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled picker keeps the previous trees and chips.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_PROJECT) {
                Bundle bundle = data.getBundleExtra("data");
                ArrayList<CateView> data1 = bundle.getParcelableArrayList("data");
                // Keeping the returned tree lets the next picker launch and notifyData work on the
                // state the user just saved.
                mData1 = data1;
                showData(requestCode, data1);
            } else if (requestCode == REQUEST_CODE_BRAND) {
                Bundle bundle = data.getBundleExtra("data");
                ArrayList<CateView> data1 = bundle.getParcelableArrayList("data");
                mData2 = data1;
                showData(requestCode, data1);
            }
        }
    }

    private void showData(int requestCode, List<CateView> data1) {
        // An empty or null list returns early and leaves the chips as they were.
        if (data1 == null || data1.size() == 0)
            return;
        if (requestCode == REQUEST_CODE_PROJECT) {
            // Rebuilt from scratch in tree order; a leaf is taken only when both it and its parent
            // are selected, so a selected child under an unselected parent is skipped.
            mChose1.clear();
            for (int i = 0; i < data1.size(); i++) {
                if (data1.get(i).isSelect()) {
                    for (int j = 0; j < data1.get(i).getCateViews().size(); j++) {
                        if (data1.get(i).getCateViews().get(j).isSelect()) {
                            PublishChose publishChose = new PublishChose();
                            publishChose.setId(data1.get(i).getCateViews().get(j).getId());
                            publishChose.setName(data1.get(i).getCateViews().get(j).getName());
                            mChose1.add(publishChose);
                        }
                    }
                }
            }
            adapter1.notifyDataSetChanged();
        } else if (requestCode == REQUEST_CODE_BRAND) {
            mChose2.clear();
            for (int i = 0; i < data1.size(); i++) {
                if (data1.get(i).isSelect()) {
                    for (int j = 0; j < data1.get(i).getCateViews().size(); j++) {
                        if (data1.get(i).getCateViews().get(j).isSelect()) {
                            PublishChose publishChose = new PublishChose();
                            publishChose.setId(data1.get(i).getCateViews().get(j).getId());
                            publishChose.setName(data1.get(i).getCateViews().get(j).getName());
                            mChose2.add(publishChose);
                        }
                    }
                }
            }
            adapter2.notifyDataSetChanged();
        }
    }

    public class BrandAdapter extends BaseQuickAdapter<PublishChose, BaseViewHolder> {

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        public BrandAdapter(Activity context, List<PublishChose> chooses) {
            super(R.layout.item_publish_editor_item, chooses);
            // Registering the delete icon is what routes its taps to onItemChildClick.
            addChildClickViewIds(R.id.imageView_delete);
        }

        @Override
        protected void convert(BaseViewHolder helper, PublishChose item) {
            TextView textView = helper.getView(R.id.textView);
            textView.setText(item.getName());
        }
    }

    /**
     * Each upload starts from the previous one's success callback, so only one request is in
     * flight and imageUrls keeps the order of paths. With three paths the chain goes 0, 1, 2, then
     * position 2 equals size minus 1 and uploadData runs.
     */
    private void uploadImage(final int position) {
        File file = new File(paths.get(position));
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), file);

        // MultipartBody.Part is used to send also the actual file name
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("aFile", file.getName(), requestFile);

        Http.http.createApi(CustomerApi.class).upload(body).enqueue(new Callback<ImageUrl>() {
            @Override
            public void onResponse(Call<ImageUrl> call, Response<ImageUrl> response) {
                ImageUrl imageUrl = response.body();
                // An HTTP error or an empty body stops the whole chain; URLs already collected
                // stay in imageUrls until the next submit clears them.
                if (!response.isSuccessful() || imageUrl == null) {
                    dismissLoading();
                    showToast("图片上传失败");
                    return;
                }
                String url = imageUrl.getImageUrl();
                imageUrls.add(url);
                if (position < paths.size() - 1) {
                    uploadImage(position + 1);
                } else if (position == paths.size() - 1) {
                    uploadData();
                }
            }

            @Override
            public void onFailure(Call<ImageUrl> call, Throwable t) {
                dismissLoading();
                showToast("图片上传失败");
            }
        });
    }

    private void uploadData() {
        CustomerApi customerApi = Api.CUSTOMER_API;

        // A partyId of 0 is sent as an empty string; any other value is sent as its decimal text.
        String partyId = "";
        if (Commons.partyId != 0) {
            partyId = Commons.partyId + "";
        }

        String json = formatData();

        // Success and failure both dismiss the loading shown in submit; only success leaves this
        // screen, so after a failure the user can press next step again.
        customerApi.releaseCase(partyId, json).enqueue(new CallBack<EmptyBean>() {
            @Override
            public void success(EmptyBean commonsModeDTO) {
                dismissLoading();
                showToast("发布成功");
                toCaseActivity();
            }

            @Override
            public void fail(String code, String msg) {
                dismissLoading();
                showToast(msg);
            }
        });
    }

    private String formatData() {
        Publish publish = new Publish();
        List<Publish.Case> cases = new ArrayList<>();
        // Builds exactly one case: brand holds the material ids from mChose2 and project holds the
        // project ids from mChose1.
        Publish.Case caseModel = new Publish().new Case();

        caseModel.setBrand(formatItem(mChose2));
        caseModel.setProject(formatItem(mChose1));
        caseModel.setCaseDate(currentTime);

        List<Publish.Case.Image> images = new ArrayList<>();
        for (int i = 0; i < imageUrls.size(); i++) {
            // Image is an inner class of Case, which is an inner class of Publish, so Java needs
            // an enclosing instance of each to create one.
            Publish.Case.Image image = new Publish().new Case().new Image();

            // Same parity rule as the grid labels, so the image at index 0 is pre-op and index 1
            // post-op; with four URLs the labels are pre, post, pre, post.
            if (i % 2 == 0) {
                image.setCate("术前");
            } else {
                image.setCate("术后");
            }
            image.setImageUrl(imageUrls.get(i));
            // The sort value is one-based, so four images get sort values 1, 2, 3 and 4 in upload
            // order.
            image.setSort(i + 1);
            images.add(image);
        }
        caseModel.setImageList(images);

        cases.add(caseModel);

        publish.setCaseList(cases);

        // The returned string is passed as the json argument of releaseCase in uploadData.
        return JsonUtils.jsonPublish(publish);
    }

}
