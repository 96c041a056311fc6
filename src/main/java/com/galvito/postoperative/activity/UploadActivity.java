/*
 * Uploads the images of the customers picked in the fragment, stores the returned URLs, and then
 * submits the selection. Tapping submit checks that the fragment holds a selection, shows loading
 * and calls uploadPic. uploadPic loads those customers' pictures and passes control to uploadFrom.
 * uploadFrom sends one request per head, camera and temp image and writes each URL into the model,
 * the shared list and the database. It counts finished groups in isAll, and isAllFinish hands the
 * customers to the fragment once all three groups finish.
 */
package com.galvito.postoperative.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.selrenix.library.base.BaseActivity;
import com.selrenix.library.http.Http;
import com.selrenix.library.utils.Logger;
import com.galvito.postoperative.R;
import com.galvito.postoperative.api.CustomerApi;
import com.galvito.postoperative.dao.DaoManager;
import com.galvito.postoperative.fragment.UploadFragment;
import com.galvito.postoperative.model.Customer;
import com.galvito.postoperative.model.ImageUrl;
import com.galvito.postoperative.model.Picture;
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

public class UploadActivity extends BaseActivity {

    private UploadFragment mFragment;

    /**
     * Counts how many of the three image groups (head, camera, temp) have finished in the current
     * upload; isAllFinish submits when it reaches 3.
     */
    private int isAll = 0;

    @Override
    protected void init(Bundle savedInstanceState) {
        initToolbar("数据上传");
        initFragment();


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_upload;
    }

    @OnClick({R.id.button_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_submit:
                // run() is called directly rather than on a new thread, so the check and all
                // request setup happen on the UI thread that delivered the click.
                new Uploading().run();
                break;
        }
    }

    private void initFragment() {
        mFragment = UploadFragment.newInstance();
        getSupportFragmentManager().beginTransaction().add(R.id.fragment, mFragment).commit();
    }

    class Uploading implements Runnable {

        @Override
        public void run() {
            // Needs a non-empty selection; with a null or empty list no request is sent and only a
            // toast appears.
            if((mFragment.getCustomers() != null) && (mFragment.getCustomers().size() > 0)){
                showLoading();
                uploadPic(true);
            }else{
                showToast("没有选择数据");
            }
        }

    }

    /**
     * Set by uploadPic and read by uploadFrom and its callbacks; customers is also the list that
     * isAllFinish passes to the fragment.
     */
    List<Customer> customers;
    List<Picture> pictures;

    List<String> urlLists;

    private void uploadPic(boolean a) {

        urlLists = new ArrayList<>();

        customers = mFragment.getCustomers();

        // Collects every selected customer's uid so a single query returns the pictures of all of
        // them.
        String[] uids = new String[customers.size()];
        for (int i = 0; i < uids.length; i++) {
            uids[i] = customers.get(i).getUid();
        }
        pictures = SQLManager.searchPictureOfCustomer(this, uids);

        uploadFrom(customers.get(0).getHeadImg());
    }

    /**
     * Pending counters per group: each starts at the number of images in its group and drops by
     * one per successful response; zero marks the group finished.
     */
    int countHead;
    int countCamera;
    int countTemp;

    /**
     * Sends one request per image in each group. A group counts as finished either at once when it
     * is empty, or when every one of its requests has got a response.
     */
    private void uploadFrom(String path) {

        isAll = 0; // 每次上传先清除状态
        countHead = 0;
        countCamera = 0;
        countTemp = 0;

        List<Customer> customers2 = new ArrayList<>(); // 新建有头像的患者

        List<Picture> pictures2 = new ArrayList<>(); // 有相机图片的病历

        List<Picture> picturesTemp = new ArrayList<>(); // 有临时图片的病历

        // A customer joins the head group only when its head image name is non-null and non-empty;
        // the two picture loops below filter the same way, and one picture can land in both the
        // camera and temp groups.
        for (Customer customer : customers) {
            if (customer.getHeadImg() != null && !customer.getHeadImg().isEmpty()) {
                customers2.add(customer);
                countHead++;
            }
        }

        for (Picture picture : pictures) {
            if (picture.getCameraImgStr() != null && !picture.getCameraImgStr().isEmpty()) {
                pictures2.add(picture);
                countCamera++;
            }
        }

        for (Picture picture : pictures) {
            if (picture.getTempImgStr() != null && !picture.getTempImgStr().isEmpty()) {
                picturesTemp.add(picture);
                countTemp++;
            }
        }


        // =====================================================上传头像=====================================================================
        if (customers2.size() == 0) {
            isAllFinish(0); // 如果上传图片数量为0则 直接结束
        }

        // Example: with 2 head images, no camera images and 1 temp image, isAll becomes 1 at the
        // empty camera check, then 2 after both head responses and 3 after the temp response, in
        // whatever order the responses arrive.
        for (int i = 0; i < customers2.size(); i++) {
            Customer cus = customers2.get(i);

            // The file path is the app image directory plus the stored image name, and the file is
            // sent as multipart field "aFile".
            File file = new File(FileUtils.getImagePath(this) + cus.getHeadImg());
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part body = MultipartBody.Part.createFormData("aFile", file.getName(), requestBody);

            int position = i;
            final Customer customer = cus;

            Http.http.createApi(CustomerApi.class).upload(body).enqueue(new Callback<ImageUrl>() {
                @Override
                public void onResponse(Call<ImageUrl> call, Response<ImageUrl> response) {

                    // A response without a body is handled as a failure: countHead is not
                    // decremented, so this group never reports finished and submit does not happen
                    // in this attempt.
                    if (response.body() == null) {
                        uploadFailed();
                        return;
                    }

                    response.body().getImageUrl();

                    customer.setHeadImgUrlStr(response.body().getImageUrl()); // 获得服务器返回的地址

                    // Writes the updated customer back into the shared list at the entry with the
                    // same _id, so the list given to submit carries the new URL.
                    for (int idxSub = 0; idxSub < customers.size(); ++idxSub) {
                        if (customers.get(idxSub).get_id() == customer.get_id()) {
                            customers.set(idxSub, customer);
                            break;
                        }
                    }

                    // Stores the customer with its new URL in the local database.
                    DaoManager.getDaoSession(UploadActivity.this).getCustomerDao().insertOrReplace(customer);

                    // The head group is finished once every head image has got a response.
                    if (--countHead == 0) {
                        isAllFinish(0); // 结束次数
                    }

                }

                @Override
                public void onFailure(Call<ImageUrl> call, Throwable t) {
                    // isAll is not advanced here.
                    Logger.e("=========================失败==================");
                    // Only loading and a toast are affected; requests already enqueued in any
                    // group are not cancelled and their callbacks still run.
                    uploadFailed();

                }

            });
        }


        // =====================================================上传相机图片=====================================================================
        if (pictures2.size() == 0) {
            isAllFinish(1); // 操作完成次数
        }

        for (int i = 0; i < pictures2.size(); i++) {
            Picture picture2 = pictures2.get(i);

            // Same request shape as the head group, built from the picture's camera image name.
            File file = new File(FileUtils.getImagePath(this) + picture2.getCameraImgStr());
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part body = MultipartBody.Part.createFormData("aFile", file.getName(), requestBody);

            int position = i;
            final Picture picture = picture2;

            Http.http.createApi(CustomerApi.class).upload(body).enqueue(new Callback<ImageUrl>() {
                @Override
                public void onResponse(Call<ImageUrl> call, Response<ImageUrl> response) {

                    if (response.body() == null) {
                        uploadFailed();
                        return;
                    }

                    response.body().getImageUrl();

                    picture.setCameraImgUrlStr(response.body().getImageUrl()); // 相机图片链接获得

                    // Puts the updated picture back into pictures at the entry with the matching
                    // _id.
                    for (int idxSub = 0; idxSub < pictures.size(); ++idxSub) {
                        if (pictures.get(idxSub).get_id() == picture.get_id()) {
                            pictures.set(idxSub, picture);
                            break;
                        }
                    }

                    DaoManager.getDaoSession(UploadActivity.this).getPictureDao().insertOrReplace(picture);

                    // The camera group finishes once every camera image has had a successful
                    // response.
                    if (--countCamera == 0) {
                        isAllFinish(1);
                    }
                }

                @Override
                public void onFailure(Call<ImageUrl> call, Throwable t) {

                    Logger.e("=========================失败==================");
                    uploadFailed();

                }
            });

        }


        // =====================================================上传临时图片=====================================================================
        if (picturesTemp.size() == 0) {
            isAllFinish(2); // 操作完成次数
        }

        for (int i = 0; i < picturesTemp.size(); i++) {
            Picture picture2 = picturesTemp.get(i);

            File file = new File(FileUtils.getImagePath(this) + picture2.getTempImgStr());
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part body = MultipartBody.Part.createFormData("aFile", file.getName(), requestBody);

            int position = i;
            final Picture picture = picture2;

            Http.http.createApi(CustomerApi.class).upload(body).enqueue(new Callback<ImageUrl>() {
                @Override
                public void onResponse(Call<ImageUrl> call, Response<ImageUrl> response) {

                    if (response.body() == null) {
                        uploadFailed();
                        return;
                    }

                    response.body().getImageUrl();

                    picture.setTempImgUrlStr(response.body().getImageUrl()); // 临时图片链接获得

                    // Unlike the camera group, only the temp URL is copied onto the matching list
                    // entry, and that entry's other fields are left as they are.
                    for (int idxSub = 0; idxSub < pictures.size(); ++idxSub) {
                        if (pictures.get(idxSub).get_id() == picture.get_id()) {
                            pictures.get(idxSub).setTempImgUrlStr(picture.getTempImgUrlStr());
                            break;
                        }
                    }

                    DaoManager.getDaoSession(UploadActivity.this).getPictureDao().insertOrReplace(picture);

                    if (--countTemp == 0) {
                        isAllFinish(2);
                    }
                }

                @Override
                public void onFailure(Call<ImageUrl> call, Throwable t) {

                    Logger.e("=========================失败==================");
                    uploadFailed();

                }
            });


        }

    }

    /**
     * Shared failure path for all three groups. It does not reset isAll or the counters; the next
     * submit tap resets them in uploadFrom.
     */
    private void uploadFailed() {
        dismissLoading();
        showToast("上传失败");
    }

    /**
     * Operations 0, 1 and 2 each add one to isAll, and any other value adds nothing. The call that
     * brings isAll to exactly 3 submits customers and hides loading. Each group reports once, so
     * this happens only after all three groups have finished.
     */
    private void isAllFinish(int operation) {

        if (operation == 0) {
            isAll++;
        } else if (operation == 1) {
            isAll++;
        } else if (operation == 2) {
            isAll++;
        }


        if (isAll == 3) {
            mFragment.submit(customers);
            dismissLoading();
        }

    }

}
