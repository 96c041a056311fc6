/*
 * Uploads the customers chosen in an embedded ArchiveFragment after checking cloud storage usage
 * on the server. The submit button calls checkDisk, which reads used and maximum storage.
 * Depending on the status code and the usage ratio, it either shows a storage-full dialog or
 * starts an Upload with the fragment's customers. Upload's Progress callbacks update the loading
 * dialog and hand results back to the fragment. Leaving by toolbar, swipe or back key goes through
 * activityFinish, which finishes with a result when the fragment reports an upload state.
 */
package com.galvito.postoperative.ui.upload;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.selrenix.library.base.BaseLibActivity;
import com.selrenix.library.dialog.ToastDialog;
import com.selrenix.library.utils.KLog;
import com.galvito.postoperative.R;
import com.galvito.postoperative.api.Api;
import com.galvito.postoperative.app.BaseActivity;
import com.galvito.postoperative.model.CheckMemory;
import com.galvito.postoperative.model.Customer;
import com.galvito.postoperative.service.Upload;
import com.galvito.postoperative.ui.archive.ArchiveActivity;
import com.galvito.postoperative.ui.archive.ArchiveFragment;
import com.galvito.postoperative.utils.Commons;
import com.galvito.postoperative.utils.Utils;
import com.xuexiang.xui.widget.slideback.SlideBack;
import com.xuexiang.xui.widget.slideback.callback.SlideBackCallBack;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 批量上传图片到图片库
 */
public class UploadActivity extends BaseActivity {

    /**
     * Source of the customers to upload and receiver of upload results; set in initFragment before
     * the submit button gets its listener.
     */
    private ArchiveFragment mFragment;


    /**
     * Example: onProgress(3, 10) shows "3/10" under the upload message. Success and failure both
     * pass the customer list and message to the fragment; the count arguments are not used.
     */
    private Upload.Progress progress = new Upload.Progress() {
        @Override
        public void onProgress(int pos, int size) {
            setDialogMessage("正在上传数据...", pos + "/" + size);
        }

        @Override
        public void onSuccess(List<Customer> customers, int id, int sucCount, int f, int o, String msg) {
            mFragment.submit(customers, msg);
        }

        @Override
        public void onFailed(List<Customer> customers, int id, int s, int fa, int o, String msg) {
            mFragment.submit(customers, msg);
        }

        // Closes the loading dialog that checkDisk opened before starting the upload.
        @Override
        public void dismiss() {
            dismissLoading();
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.activity_upload;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        initToolbar("本地数据上传", new BaseLibActivity.OnNavigationListener() {
            @Override
            public void onClick(View v) {
                activityFinish();
            }
        });
        SlideBack.register(this, new SlideBackCallBack() {
            @Override
            public void onSlideBack() {
                activityFinish();
            }
        });


        // Must run before the submit listener is set, because checkDisk and the Progress callbacks
        // use mFragment.
        initFragment();


        findViewById(R.id.button_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkDisk();
            }
        });
    }

    private void initFragment() {
        // Added once, and reused when restored after recreation.
        mFragment = (ArchiveFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
        // On a fresh start the manager has no fragment, so one is created in upload mode; after
        // recreation the existing instance is kept.
        if (mFragment == null) {
            mFragment = ArchiveFragment.newInstance(ArchiveActivity.FROM_UPLOAD);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment, mFragment).commit();
        }
    }

    private void checkDisk() {
        // Shown before the request and dismissed in both callbacks before any other dialog or
        // toast.
        showLoading();
        // partyId is concatenated with an empty string to send it as a string.
        Api.CUSTOMER_API.checkDisk(Commons.partyId + "").enqueue(new Callback<CheckMemory>() {
            @Override
            public void onResponse(Call<CheckMemory> call, Response<CheckMemory> response) {
                dismissLoading();

                CheckMemory checkMemory = response.body();
                // A null body or null status code is reported as a connection failure.
                if (checkMemory == null || checkMemory.getStatusCode() == null) {
                    showToast("服务器连接失败");
                    return;
                }
                if (checkMemory.getStatusCode().equals("200")) {
                    CheckMemory.Memory memory = checkMemory.getDatas();

                    if (memory.isIs_pass()) {
                        // Float division of used by max; example: 9.6 GB used of 10 GB gives 0.96,
                        // above 0.95, so the full dialog shows, while 5 GB of 10 GB starts the
                        // upload.
                        if (((float) memory.getUsed_memory() / memory.getMax_memory()) > fullSize) {  //是否大于 X%
                            String max = Utils.byteFormat(memory.getMax_memory());
                            String used = Utils.byteFormat(memory.getUsed_memory());
                            showDialog(max, used, false);
                        } else {
                            /** 云盘正常*/
                            showLoading("正在上传数据...");
                            Upload upload = new Upload(UploadActivity.this, mFragment.getCustomers(), progress);
                            upload.run();
                        }
                    } else {
                        long used = memory.getUsed_memory();
                        long max = memory.getMax_memory();
                        String m = Utils.byteFormat(memory.getMax_memory());
                        String u = Utils.byteFormat(memory.getUsed_memory());
                        showDialog(m, u, true);
                    }
                } else if (checkMemory.getStatusCode().equals("10202")) {
                    showLoading("正在上传数据...");
                    Upload upload = new Upload(UploadActivity.this, mFragment.getCustomers(), progress);
                    upload.run();
                } else if (checkMemory.getStatusCode().equals("10101")) {
                    showToast("参数为空");
                } else {
                    showToast(checkMemory.getMsg() != null ? checkMemory.getMsg() : "出错了");
                }
            }

            @Override
            public void onFailure(Call<CheckMemory> call, Throwable t) {
                dismissLoading();
                showToast("服务器连接失败");
            }
        });
    }

    /**
     * Usage fraction above which uploading is refused; 0.95 means 95 percent.
     */
    private float fullSize = 0.95f;

    /**
     * Both branches show the same message and an OK button that only closes the dialog; isShow
     * decides whether that button goes in the negative or the positive slot.
     */
    private void showDialog(String max, String used, boolean isShow) {
        String text = "您的云存储空间已满，请前往云管理清除无效数据。";

        if (!isShow) {
            new ToastDialog(UploadActivity.this).builder()
                    .setTitle("提示")
                    .setMessage(text)
                    .setNegativeButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
        } else {
            new ToastDialog(UploadActivity.this).builder()
                    .setTitle("提示")
                    .setMessage(text)
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through activityFinish and is then still passed to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //用户点返回按钮
            activityFinish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Uses the base class finishResult when the fragment reports an upload state, otherwise a
     * plain finish.
     */
    private void activityFinish() {
        KLog.e("==========uploadState========" + mFragment.uploadState());
        if (mFragment.uploadState()) {
            finishResult();
        } else {
            finish();
        }
    }
}
