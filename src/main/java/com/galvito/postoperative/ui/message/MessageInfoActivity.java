/*
 * Shows the entries of one shared message as a selectable list, then downloads the chosen customer
 * records and their images into local storage. A boolean array indexed like mData holds the
 * selection and is shared by reference with MessageInfoAdapter, so flipping a flag and calling
 * setState redraws both the rows and the select-all label. Submitting asks for confirmation and
 * sends the selected uids to the share-download API. Each returned customer, project and picture
 * is then upserted through the DAO session, and every referenced image is fetched with Glide and
 * saved under the image folder. finishCount, successCount and allPicCount track that batch and
 * drive the progress text and the final summary dialog.
 */
package com.galvito.postoperative.ui.message;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.selrenix.library.dialog.ToastDialog;
import com.selrenix.library.utils.KLog;
import com.galvito.postoperative.R;
import com.galvito.postoperative.api.Api;
import com.galvito.postoperative.app.BaseActivity;
import com.galvito.postoperative.base.OnItemClickListener;
import com.galvito.postoperative.dao.DaoManager;
import com.galvito.postoperative.dao.DaoSession;
import com.galvito.postoperative.model.Customer;
import com.galvito.postoperative.model.DownloadBean;
import com.galvito.postoperative.model.MessageList;
import com.galvito.postoperative.model.Picture;
import com.galvito.postoperative.model.Project;
import com.galvito.postoperative.sql.SQLManager;
import com.galvito.postoperative.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 消息详情
 */
public class MessageInfoActivity extends BaseActivity implements OnItemClickListener {
    RecyclerView mRecyclerView;
    RelativeLayout mRelativeLayoutNoData;
    TextView mTextViewSelectAll;
    int size;
    int count;
    private MessageInfoAdapter mAdapter;
    /**
     * Selection flags, one per mData entry at the same index; mAdapter holds this same array
     * object, so writes here show up on its next redraw.
     */
    private boolean[] selectId;
    List<MessageList> mData = new ArrayList<>();
    /**
     * Request parameters for the share-download call, all read in onBundle.
     */
    private String mPhone, mBindUserId, mShareId;
    private DaoSession mSession;
    /**
     * Every image that ends counts toward finishCount, whether it was saved, failed or rejected by
     * the folder check; the batch is done when it equals allPicCount.
     */
    int finishCount;//完成数量
    int successCount;//成功数
    int allPicCount;//需要下载的总图片数量
    /**
     * True while no batch is running; download resets the counters only when this is true, and
     * downloadFinish keeps it false until finishCount catches up with allPicCount.
     */
    private boolean isFinish = true;

    private final int DOWNLOAD_SIZE = 20;
    int oldFileCount;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_info;
    }

    @Override
    protected void onBundle(Bundle savedInstanceState) {
        // Reads the entry list and the three request ids from the bundle by key; getData later
        // sizes the selection and the list from mData.
        mData = savedInstanceState.getParcelableArrayList("data");
        mPhone = savedInstanceState.getString("phone");
        mBindUserId = savedInstanceState.getString("bindUserId");
        mShareId = savedInstanceState.getString("shareId");

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initToolbar("消息详情");
        // Session used by saveData for every insertOrReplace.
        mSession = DaoManager.getDaoSession(this);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRelativeLayoutNoData = findViewById(R.id.relativeLayout_no_data);
        mTextViewSelectAll = findViewById(R.id.textView_select_all);
        findViewById(R.id.button_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(R.id.button_submit);
            }
        });

        findViewById(R.id.textView_select_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no entries there is nothing to toggle and the label keeps its state.
                if (selectId == null || selectId.length == 0) {
                    return;
                }

                // If every flag is set, all are cleared; any other case, including a partial
                // selection, sets all, so [true,false] becomes [true,true].
                if (isAllTrue(selectId)) {
                    for (int i = 0; i < selectId.length; i++) {
                        selectId[i] = false;
                    }
                } else {
                    for (int i = 0; i < selectId.length; i++) {
                        selectId[i] = true;
                    }
                }

                setState();
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);


        getData();
    }

    private void isNotData(boolean notData) {
        mRecyclerView.setVisibility(notData ? View.GONE : View.VISIBLE);
        mRelativeLayoutNoData.setVisibility(notData ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Flips only the flag at position; a position outside the array changes nothing, though
        // setState still redraws.
        for (int i = 0; i < selectId.length; i++) {
            if (i == position) {
                selectId[i] = !selectId[i];
            }
        }
        setState();
    }

    private void setState() {
        // The checked icon appears only when every flag is true, so an empty array shows the
        // unchecked icon; all rows are then redrawn because the adapter reads the shared array.
        if (!isAllTrue(selectId)) {
            mTextViewSelectAll.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.case_chose_nor, 0);
            mTextViewSelectAll.setTextColor(getResources().getColor(R.color.black));
        } else {
            mTextViewSelectAll.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.case_chose_sel, 0);
        }

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void getData() {

        // Flags start all false and are sized to mData, so index i always refers to mData.get(i).
        selectId = new boolean[mData.size()];

        mAdapter = new MessageInfoAdapter(MessageInfoActivity.this, mData, selectId);
        if (mData == null || mData.size() == 0) {
            isNotData(true);
        } else {
            isNotData(false);
        }
        mRecyclerView.setAdapter(mAdapter);


        setState();
    }

    /**
     * Returns false for a null or empty array, so an empty list never counts as fully selected.
     */
    private boolean isAllTrue(boolean[] isTrues) {
        if (isTrues == null || isTrues.length == 0)
            return false;
        for (boolean b : isTrues) {
            if (!b)
                return false;
        }
        return true;
    }

    /**
     * True as soon as one flag is set; null or empty gives false.
     */
    private boolean isHaveTrue(boolean[] isTrues) {
        if (isTrues == null || isTrues.length == 0)
            return false;
        for (boolean b : isTrues) {
            if (b)
                return true;
        }
        return false;
    }


    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    public void submit(int btPurchase) {

        // At least one selected entry is required; otherwise a toast asks for a choice, and only
        // the submit button id opens the confirmation dialog.
        if (selectId == null || selectId.length <= 0) {
            showToast("请选择客户");
            return;
        }
        if (isHaveTrue(selectId)) {
            if (btPurchase == R.id.button_submit) {
                showDownloadDialog();
            }
        } else {
            showToast("请选择客户");
        }
    }

    /**
     * 获取选中的id
     *
     * @return
     */
    private String getSelectIds() {
        // Joins the uids of the selected entries in list order with commas and no trailing comma:
        // flags [true,false,true] over uids a,b,c give "a,c"; no selection gives an empty string.
        List<MessageList> list = new ArrayList<>();
        for (int i = 0; i < selectId.length; i++) {
            if (selectId[i]) {
                list.add(mData.get(i));
            }
        }
        String uid = "";
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (i == list.size() - 1) {
                    uid += list.get(i).getUid();
                } else {
                    uid += list.get(i).getUid() + ",";
                }

            }
        }
        return uid;
    }

    /**
     * 下载档案
     */
    private void showDownloadDialog() {

        new ToastDialog(this).builder().setTitle("下载档案").
                setMessage("是否将选中的档案下载至客户列表？")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The uid string is built when the user confirms, so it reflects the
                        // selection at that moment.
                        download(getSelectIds());
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        })
                .show();

    }

    private void download(String uid) {

        // Sends the phone, bound user id, comma-joined uids and share id; the callback runs on the
        // main thread, which lets it touch views directly.
        Api.CUSTOMER_API.shareDownload(mPhone, mBindUserId, uid, mShareId).enqueue(new Callback<DownloadBean>() {
            @Override
            public void onResponse(Call<DownloadBean> call, Response<DownloadBean> response) {
                DownloadBean bean = response.body();
                if (bean == null) {
                    showToast("服务器连接失败");
                    dismissLoading();
                    return;
                }

                // The status code is compared as a string; only "200" with a non-null data list
                // goes on to saving, and any other code shows the server message or a fallback
                // text.
                if (bean.getStatusCode().equals("200")) {
                    List<Customer> customerList = bean.getDatas();
                    if (customerList != null) {
                        saveData(customerList);
                    }

                } else {
                    showToast(bean.getMsg() == null ? "出错了" : bean.getMsg());
                }
            }

            @Override
            public void onFailure(Call<DownloadBean> call, Throwable t) {
                showToast("下载失败");
                dismissLoading();
            }
        });


    }

    /**
     * 保存下载的数据
     *
     * @param customerList
     */
    private void saveData(List<Customer> customerList) {

        // Parallel lists: pathList.get(i) is an image URL and imgList.get(i) the local file name
        // for that URL; downloadPic relies on both staying at the same index.
        ArrayList<String> pathList = new ArrayList<>();
        ArrayList<String> imgList = new ArrayList<>();

        for (int i = 0; i < customerList.size(); i++) {
            Customer customer = customerList.get(i);
            // Reusing the stored _id of a customer with the same uid makes insertOrReplace
            // overwrite that row instead of adding a duplicate.
            List<Customer> list = SQLManager.searchCustomerById(this, customer.getUid());
            if (list != null && list.size() >= 1) {
                customer.set_id(list.get(0).get_id());
            }
            mSession.getCustomerDao().insertOrReplace(customer);

            List<Project> projectList = customer.getProjectList();
            for (int j = 0; j < projectList.size(); j++) {
                Project project = projectList.get(j);

                // Projects are matched by customer id and project id, then updated in place the
                // same way.
                List<Project> list1 = SQLManager.searchProjectById(this, project.getCustomerId(), project.getProjectId());
                if (list1 != null && list1.size() >= 1) {
                    project.set_id(list1.get(0).get_id());
                }
                mSession.getProjectDao().insertOrReplace(project);
                List<Picture> pictureList = project.getCameraArr();
                if (pictureList == null) {
                    // A project without pictures is saved but adds no images.
                    continue;
                }
                for (int k = 0; k < pictureList.size(); k++) {
                    Picture picture = pictureList.get(k);
                    // Pictures are matched on five keys: customer, project, category, subcategory
                    // and sort id.
                    List<Picture> pictures = SQLManager.searchPicture(this, picture.getCustomerId(), picture.getProjectId()
                            , picture.getCateId(), picture.getSubCateId(), picture.getSortId());
                    if (pictures != null && pictures.size() >= 1) {
                        picture.set_id(pictures.get(0).get_id());
                    }

                    // Each picture can add up to three images (composed, camera, template), each
                    // only when its URL is non-empty.
                    if (picture.getComposeImgUrlStr() != null && !picture.getComposeImgUrlStr().isEmpty()) {
                        pathList.add(picture.getComposeImgUrlStr());
                        imgList.add(picture.getComposeImgStr());
                    }
                    if (picture.getCameraImgUrlStr() != null && !picture.getCameraImgUrlStr().isEmpty()) {
                        pathList.add(picture.getCameraImgUrlStr());
                        imgList.add(picture.getCameraImgStr());
                    }
                    if (picture.getTempImgUrlStr() != null && !picture.getTempImgUrlStr().isEmpty()) {
                        pathList.add(picture.getTempImgUrlStr());
                        imgList.add(picture.getTempImgStr());
                    }

                    mSession.getPictureDao().insertOrReplace(picture);
                }
            }

            // The customer's head image is queued after all of its projects' images.
            if (customer.getHeadImgUrlStr() != null && !customer.getHeadImgUrlStr().isEmpty()) {
                pathList.add(customer.getHeadImgUrlStr());
                imgList.add(customer.getHeadImg());
            }
        }

        // All records are written before any image is fetched, so failed image downloads leave the
        // database rows in place.
        download(pathList, imgList);

    }

    private void download(ArrayList<String> pathList, ArrayList<String> imgList) {

        if (isFinish) {
            // Counters reset only when the previous batch finished; a batch started mid-download
            // adds to the running totals instead.
            finishCount = 0;
            successCount = 0;
            allPicCount = 0;
            oldFileCount = 0;
        }

        downloadPic(pathList, imgList);

    }

    private void downloadPic(ArrayList<String> list, ArrayList<String> nameList) {

        // The total grows by the whole batch before any callback runs, so an early finish cannot
        // match it too soon. An empty list adds nothing and fires no callback, so no finish dialog
        // appears.
        allPicCount += list.size();
        for (int j = 0; j < list.size(); j++) {
            int finalJ = j;
            String image = nameList.get(finalJ);
            // A name that resolves outside the image folder is not fetched but still counts as
            // finished and not succeeded.
            if (!isInImageFolder(image)) {
                KLog.e("加载失败");
                showProgress();
                continue;
            }
            // Clears any existing file at the target path before the new copy is fetched.
            FileUtils.delete(FileUtils.getImagePath(MessageInfoActivity.this) + image);
            Glide.with(MessageInfoActivity.this)
                    .load(list.get(j))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {

                            KLog.e("加载成功");
                            // successCount rises before showProgress so the comparison inside it
                            // already includes this image.
                            successCount++;
                            showProgress();
                            BitmapDrawable bd = (BitmapDrawable) resource;
                            Bitmap bitmap = bd.getBitmap();
                            FileUtils.saveFileToProject(MessageInfoActivity.this, bitmap, image);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                            // A cleared load is counted neither as finished nor as failed.
                            KLog.e("加载清除");
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            KLog.e("加载失败");
                            // A failed load counts as finished only, which makes finishCount
                            // exceed successCount in the summary.
                            showProgress();
                        }
                    });
        }

    }

    private boolean isInImageFolder(String name) {
        // Both paths are made canonical so "..", "." and symlinks are resolved before comparing;
        // the added separator stops a sibling folder whose name starts with the base name from
        // matching, and an IOException counts as outside.
        try {
            String imagePath = FileUtils.getImagePath(MessageInfoActivity.this);
            File base = new File(imagePath).getCanonicalFile();
            File target = new File(imagePath + name).getCanonicalFile();
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private void showProgress() {
        // Example with three images where the second fails: after the third callback finishCount
        // is 3 and successCount 2, so the text reports 3 images with 1 failed and the button reads
        // as a retry.
        finishCount = finishCount + 1;
        setText();
        if (finishCount == successCount) {
            downloadFinish("共" + finishCount + "张图片", "确定", false);
        } else {
            downloadFinish("共" + finishCount + "张图片," + (finishCount - successCount) + "张下载失败", "请重试", false);
        }
    }

    private void setText() {
        // The progress shows successes over the total, so failed images never advance the first
        // number.
        setDialogMessage("正在下载数据...", successCount + "/" + allPicCount);
    }

    private void downloadFinish(String text, String buttonText, boolean isNetLimit) {
        // Called after every image; only when finishCount reaches allPicCount is loading
        // dismissed, the summary shown and the screen marked idle again, so with a total of 3 the
        // first two calls show nothing.
        isFinish = false;
        if (allPicCount == finishCount) {
            dismissLoading();
            showFinishDialog(text, buttonText);
            isFinish = true;

        }
    }

    private void showFinishDialog(String text, String buttonText) {
        // A screen left during the download shows no dialog.
        if (isFinishing()) {
            return;
        }
        ToastDialog dialog = new ToastDialog(this).builder()
                .setTitle("下载完成")
                .setMessage(text)
                .setPositiveButton(buttonText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

        dialog.show();
    }

}
