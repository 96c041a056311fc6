/*
 * Uploads the images of a set of customers to the server. run takes pictures from the local
 * database for those customers, or for one customer and project. uploadFrom sorts head, camera and
 * temp images into three lists, and each file goes out as its own asynchronous multipart request.
 * Each answer writes the returned URL into its customer or picture, updates the in-memory list and
 * the local database, then calls showProgress. Those shared counters decide when every request has
 * answered and whether Progress gets onSuccess or onFailed. uploadFrom resets the counters, so
 * overlapping batches on one Upload mix their counts.
 */
package com.galvito.postoperative.service;

import android.content.Context;

import com.selrenix.library.http.Http;
import com.selrenix.library.utils.KLog;
import com.selrenix.library.utils.XToastUtils;
import com.galvito.postoperative.api.CustomerApi;
import com.galvito.postoperative.dao.DaoManager;
import com.galvito.postoperative.model.Customer;
import com.galvito.postoperative.model.ImageUrl;
import com.galvito.postoperative.model.Picture;
import com.galvito.postoperative.model.Project;
import com.galvito.postoperative.sql.SQLManager;
import com.galvito.postoperative.utils.FileUtils;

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
 * 上传
 */
public class Upload implements Runnable {
    private Context mContext;
    private List<Customer> customers = new ArrayList<>();  //客户数组
    private List<Project> projects = new ArrayList<>(); //项目数组
    private List<Picture> pictures = new ArrayList<>(); //图片数组
    /**
     * Counts for the current batch; each upload loop compares a request's index with its count to
     * decide when to call isAllFinish.
     */
    private int countHead, countCamera, countTemp;  //各种图片的数量

    /**
     * Listener for a batch: onProgress is called after each answer, then dismiss followed by
     * onSuccess or onFailed once all answers are in.
     */
    public interface Progress {
        void dismiss();
        void onProgress(int count, int countAll);
        void onSuccess(List<Customer> customerList, int count, int countAll, int success, int failed, String message);
        void onFailed(List<Customer> customerList,int count, int countAll, int success, int failed, String message);
    }

    /**
     * Reset for each batch; uploadedCount rises by one per answered request, and the batch ends
     * when it equals allUploadCount.
     */
    private int uploadedCount, allUploadCount, successCount, failedCount;  //上传图片数量+所有图片数量+成功数量+失败数量
    private Progress mProgress;

    private int isAll = 0;

    /**
     * 上传
     */
    public Upload(Context mContext, List<Customer> customers, Progress mProgress) {
        this.mContext = mContext;
        this.customers = customers;
        this.mProgress = mProgress;
    }

    /**
     * Supplies projects; with exactly one customer, uploadPic then queries by that customer and
     * the first project.
     */
    public Upload(Context mContext, List<Customer> customers, List<Project> projects, Progress mProgress) {
        this.mContext = mContext;
        this.customers = customers;
        this.projects = projects;
        this.mProgress = mProgress;
    }

    /**
     * Replaces the listener; answers that arrive later report to the new one.
     */
    public void setProgress(Progress progress) {
        mProgress = progress;
    }

    /**
     * 查询需要上传的图片
     */
    public void uploadPic(List<Customer> customers) {
        // The customer-plus-project query is used only for a single customer with a non-empty
        // project list; otherwise the pictures of every customer uid are fetched. The first
        // constructor leaves projects empty, so it always takes the batch path.
        if (customers.size() == 1 && projects != null && projects.size() > 0) {
            //按客户+项目查询图片
            pictures = SQLManager.searchPicture(mContext, customers.get(0).getUid(), projects.get(0).getProjectId());
        } else {   //按批量客户查询图片
            String[] activity_category = new String[customers.size()];
            for (int i = 0; i < activity_category.length; i++) {
                activity_category[i] = customers.get(i).getUid();
            }
            pictures = SQLManager.searchPictureOfCustomer(mContext, activity_category);
        }
        uploadFrom();
    }

    /**
     * 区分图片类型
     */
    private void uploadFrom() {
        isAll = 0;
        //要上传的数组
        List<Customer> heads = new ArrayList<>();
        List<Picture> cameras = new ArrayList<>();
        List<Picture> temps = new ArrayList<>();
        //各自图片的数量
        countHead = 0;
        countCamera = 0;
        countTemp = 0;
        //上传的图片数量
        uploadedCount = 0;
        successCount = 0;
        failedCount = 0;
        allUploadCount = 0;

        for (Customer customer : customers) {
            //客户头像
            if (customer.getHeadImg() != null && !customer.getHeadImg().isEmpty()) {
                heads.add(customer);
                countHead++;
            }
        }
        // One picture can go into both cameras and temps and count once for each, so it may mean
        // two uploads.
        for (Picture picture : pictures) {
            //相机图片
            if (picture.getCameraImgStr() != null && !picture.getCameraImgStr().isEmpty()) {
                cameras.add(picture);
                countCamera++;
            }
            //临时图片
            if (picture.getTempImgStr() != null && !picture.getTempImgStr().isEmpty() && !picture.getTempImgStr().contains(".jpg")) { //不含.jpg的才上传
                temps.add(picture);
                countTemp++;
            }

        }

        // Example: 2 customers with head images and 3 pictures, each with a camera image and a
        // temp name without ".jpg", give 2 + 3 + 3 = 8 expected answers.
        allUploadCount = countHead + countCamera + countTemp;
        // With nothing to upload, the result is reported at once; the three upload calls below
        // still run but get empty lists, so they send no request.
        if (allUploadCount == 0) {
            mProgress.dismiss();
            String msg = "\u5171\u4e0a\u4f20" + allUploadCount + "\u5f20\u56fe\u7247\uff0c\u5176\u4e2d" + successCount + "\u5f20\u4e0a\u4f20\u6210\u529f\uff0c" + failedCount + "\u5f20\u4e0a\u4f20\u5931\u8d25";
            mProgress.onSuccess(customers, uploadedCount, allUploadCount, successCount, failedCount, msg);
        }

        //开始上传（头像，相机图片，临时照片）
        uploadHeadImage(heads);
        uploadCameraImage(cameras);
        uploadTempImage(temps);
    }

    /**
     * 上传头像
     *
     * @param heads 头像数组
     */
    public void uploadHeadImage(List<Customer> heads) {
        // Each head image is sent as its own request, so answers can come back in any order.
        if (heads != null && heads.size() != 0) {
            for (int i = 0; i < heads.size(); i++) {
                Customer headCustomer = heads.get(i);
                // The path is the image directory string joined directly to the stored head image
                // name.
                File file = new File(FileUtils.getImagePath(mContext) + headCustomer.getHeadImg());
                RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                // The file is sent in the multipart field "aFile", with its own name as the file
                // name.
                MultipartBody.Part body = MultipartBody.Part.createFormData("aFile", file.getName(), requestFile);
                // finalI keeps the loop index for the callback; isAllFinish runs when the
                // last-indexed request answers, even if earlier ones are still pending.
                int finalI = i;
                Http.http.createApi(CustomerApi.class).upload(body).enqueue(new Callback<ImageUrl>() {
                    @Override
                    public void onResponse(Call<ImageUrl> call, Response<ImageUrl> response) {
                        // A response without a body counts as a failed upload.
                        if (response.body() == null) {
                            showProgress(false);
                            return;
                        }
                        String headUrl = response.body().getImageUrl();
                        headCustomer.setHeadImgUrlStr(response.body().getImageUrl());
                        //更新客户列表中对应的数据
                        for (int i = 0; i < customers.size(); i++) {
                            if (customers.get(i).get_id() == headCustomer.get_id()) {
                                customers.set(i, headCustomer);
                                break;
                            }
                        }
                        // Saves the customer with its new URL to the local database, replacing any
                        // row with the same key.
                        DaoManager.getDaoSession(mContext).getCustomerDao().insertOrReplace(headCustomer);
                        // Counting comes after the list and database updates, so the final report
                        // sees the URL of every successful answer.
                        showProgress(true);
                        if (finalI == countHead - 1) {
                            isAllFinish(0);
                        }
                    }

                    @Override
                    public void onFailure(Call<ImageUrl> call, Throwable t) {
                        // A network failure counts as answered but failed, and the customer gets
                        // no URL.
                        showProgress(false);
                        KLog.e("======\u5931\u8d25head======" + t.toString());
                    }
                });
            }
        } else {
            isAllFinish(0);
        }
    }

    /**
     * 上传相机图片
     */
    private void uploadCameraImage(List<Picture> cameras) {
        if (cameras != null && cameras.size() != 0) {
            for (int i = 0; i < cameras.size(); i++) {
                Picture pic = cameras.get(i);
                File file = new File(FileUtils.getImagePath(mContext) + pic.getCameraImgStr());
                RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);

                MultipartBody.Part body = MultipartBody.Part.createFormData("aFile", file.getName(), requestFile);
                int finalI = i;
                Http.http.createApi(CustomerApi.class).upload(body).enqueue(new Callback<ImageUrl>() {
                    @Override
                    public void onResponse(Call<ImageUrl> call, Response<ImageUrl> response) {
                        if (response.body() == null) {
                            showProgress(false);
                            return;
                        }
                        // The returned URL goes into the camera URL field; the picture list and
                        // database are then updated the same way as for heads.
                        pic.setCameraImgUrlStr(response.body().getImageUrl());
                        //更新图片列表中对应的数据
                        for (int i = 0; i < pictures.size(); i++) {
                            if (pictures.get(i).get_id() == pic.get_id()) {
                                pictures.set(i, pic);
                                break;
                            }
                        }
                        DaoManager.getDaoSession(mContext).getPictureDao().insertOrReplace(pic);
                        showProgress(true);
                        if (finalI == countCamera - 1) {
                            isAllFinish(1);
                        }
                    }

                    @Override
                    public void onFailure(Call<ImageUrl> call, Throwable t) {
                        showProgress(false);
                        KLog.e("==========\u5931\u8d25cameras=======" + t.toString());
                    }
                });
            }
        } else {
            isAllFinish(1);
        }
    }

    /**
     * 上传临时图片
     */
    private void uploadTempImage(List<Picture> temps) {
        // Unlike the other two loops, an empty temp list does not call isAllFinish.
        if (temps != null && temps.size() != 0) {
            for (int i = 0; i < temps.size(); i++) {
                Picture pic = temps.get(i);
                File file = new File(FileUtils.getImagePath(mContext) + pic.getTempImgStr());
                RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                MultipartBody.Part body = MultipartBody.Part.createFormData("aFile", file.getName(), requestFile);
                int finalI = i;
                Http.http.createApi(CustomerApi.class).upload(body).enqueue(new Callback<ImageUrl>() {
                    @Override
                    public void onResponse(Call<ImageUrl> call, Response<ImageUrl> response) {
                        if (response.body() == null) {
                            showProgress(false);
                            return;
                        }
                        // The returned URL goes into the temp URL field.
                        pic.setTempImgUrlStr(response.body().getImageUrl());
                        //更新图片列表中对应的数据
                        for (int i = 0; i < pictures.size(); i++) {
                            if (pictures.get(i).get_id() == pic.get_id()) {
                                pictures.set(i, pic);
                                break;
                            }
                        }
                        DaoManager.getDaoSession(mContext).getPictureDao().insertOrReplace(pic);
                        showProgress(true);
                        if (finalI == countTemp - 1) {
                            isAllFinish(2);
                        }
                    }

                    @Override
                    public void onFailure(Call<ImageUrl> call, Throwable t) {
                        KLog.e("========\u5931\u8d25temps======" + t.toString());
                        showProgress(false);
                    }
                });
            }

        }
    }

    /**
     * 进度同步
     */
    public void showProgress(boolean isSuccess) {
        // Every answered request counts here, whether it succeeded or failed.
        uploadedCount++;
        if (isSuccess) {
            successCount++;
        } else {
            failedCount++;
        }
        String info = "\u6b63\u5728\u4e0a\u4f20\u6570\u636e..." + uploadedCount + "/" + allUploadCount + ",\u6210\u529f==" + successCount + "\uff0c\u5931\u8d25==" + failedCount;
        KLog.e(info);
        mProgress.onProgress(uploadedCount, allUploadCount);
        // Example: allUploadCount 8 with 7 successes and 1 failure reaches 8/8 and reports
        // onFailed, while 8 successes report onSuccess.
        if (uploadedCount == allUploadCount) {
            mProgress.dismiss();
            String msg = "\u5171\u4e0a\u4f20" + allUploadCount + "\u5f20\u56fe\u7247\uff0c\u5176\u4e2d" + successCount + "\u5f20\u4e0a\u4f20\u6210\u529f\uff0c" + failedCount + "\u5f20\u4e0a\u4f20\u5931\u8d25";
            if (allUploadCount == successCount) {
                KLog.e("================");
                mProgress.onSuccess(customers, uploadedCount, allUploadCount, successCount, failedCount, msg);
            } else {
                mProgress.onFailed(customers, uploadedCount, allUploadCount, successCount, failedCount, msg);
            }
        }
    }


    @Override
    public void run() {
        // With no customers there is nothing to query, so the progress is dismissed and a toast is
        // shown instead.
        if (customers != null && customers.size() > 0) {
            uploadPic(customers);
        } else {
            mProgress.dismiss();
            XToastUtils.toast("\u8bf7\u9009\u62e9\u5ba2\u6237");
        }
    }

    /**
     * 某一类图片全部发出上传后的回调，目前不做处理
     */
    private void isAllFinish(int type) {
    }
}
