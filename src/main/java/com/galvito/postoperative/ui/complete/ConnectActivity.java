/*
 * Contact-support screen with three jobs: a clickable image that offers to phone support, a form
 * that sends a phone number and optional email, and an image banner loaded from the server. init
 * binds the views, attaches the click handlers, configures the banner adapter and starts the
 * banner request. The banner reply fills both the banner and bannerData, and the banner click
 * handler reads that list by position. The phone path runs from showDialog through the CALL_PHONE
 * permission request to permissionsGranted, and both use servicePhone.
 */
package com.galvito.postoperative.ui.complete;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.kin.banner.Banner;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.selrenix.library.base.BasePermissionActivity;
import com.selrenix.library.dialog.ToastDialog;
import com.selrenix.library.http.JsonUtil;
import com.selrenix.library.mod.EmptyBean;
import com.kongzue.dialogx.dialogs.PopNotification;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.galvito.postoperative.R;
import com.galvito.postoperative.activity.AgentActivity;
import com.galvito.postoperative.api.Api;
import com.galvito.postoperative.app.AppApplication;
import com.galvito.postoperative.dto.BannerModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConnectActivity extends BasePermissionActivity {

    ImageView mImageViewConnect;
    EditText mEditTextInput1;
    EditText mEditTextInput2;
    Button mButtonSubmit;

    private Banner mBanner;

    /**
     * Key sent to the banner endpoint. onResponse builds the banner only when the requested key
     * equals this one.
     */
    private final String BANNER_CONTACT = "contact_sales_banner";

    /**
     * Time in milliseconds of the last banner click that opened a page. Starting at 0 lets the
     * first click through.
     */
    private long lastTime = 0;

    /**
     * Banner entries in display order, so a banner click position maps straight to its entry.
     */
    private List<BannerModel.BannerView> bannerData = new ArrayList<>();

    /**
     * Number shown in the dialog and dialed by permissionsGranted as a tel: URI.
     */
    String servicePhone = "000-00000000";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_connect;
    }


    @Override
    protected void init(Bundle savedInstanceState) {
        initToolbar("联系客服");

        mImageViewConnect = findViewById(R.id.imageView_connect);
        mEditTextInput1 = findViewById(R.id.editText_input1);
        mEditTextInput2 = findViewById(R.id.editText_input2);
        mButtonSubmit = findViewById(R.id.button_submit);

        mImageViewConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });

        mButtonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        mBanner=findViewById(R.id.banner);
        // Slides advance every 5000 ms, but only while autoplay is enabled after the data arrives.
        mBanner.setAutoPlayInterval(5000);
        mBanner.setAdapter(new Banner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(Banner banner, ImageView itemView, String feedImageUrl, int position) {
                // Each slide image loads through Glide with the application context. It is
                // centered inside without scaling up and has no fade animation.
                RequestOptions options = new RequestOptions().optionalCenterInside()
                        .dontAnimate();
                Glide.with(AppApplication.app).load(feedImageUrl)
                        .apply(options)
                        .into(itemView);
            }
        });
        // The request is asynchronous, so the banner stays empty until onResponse sets its data.
        getBanner(BANNER_CONTACT);

        mBanner.setDelegate(new Banner.Delegate<ImageView, String>() {
            @Override
            public void onBannerItemClick(Banner banner, ImageView itemView, String model, int position) {
                // getBanner runs only once, from init, and adds to bannerData in the same loop
                // that builds the image list, so position indexes the matching entry.
                String bannerTitle = bannerData.get(position).getTitle();
                String url = bannerData.get(position).getUrl();
                if (TextUtils.isEmpty(url)){
                    return;
                }
                long currentTime = System.currentTimeMillis();
                // Debounces repeated taps. With lastTime 1000, a tap at 1150 is ignored because
                // 150 is not above 200, while a tap at 1250 opens the page. lastTime moves only
                // when a page opens.
                if ((currentTime - lastTime) > 200){
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    bundle.putString("title", "医拍神器详情");
                    startActivity(bundle,AgentActivity.class);
                    lastTime = currentTime;
                }
            }
        });
    }

    private void submit() {
        // The first field is sent as the email and may be empty. Only the second field, the
        // contact number, is required.
        String email = mEditTextInput1.getText().toString().trim();
        String telephone = mEditTextInput2.getText().toString().trim();
        if (TextUtils.isEmpty(telephone)) {
            showToast("请输入您的联系方式");
            return;
        }
        // Retrofit calls onResponse for any HTTP reply, including error statuses. The success page
        // therefore opens only when the status is successful.
        Api.USER_API.suggestion(telephone, email,2).enqueue(new Callback<EmptyBean>() {
            @Override
            public void onResponse(Call<EmptyBean> call, Response<EmptyBean> response) {
                if (!response.isSuccessful()) {
                    showToast("提交失败，请稍后重试");
                    return;
                }
                startActivity(SubmitSuccessActivity.class);
                finish();
            }

            @Override
            public void onFailure(Call<EmptyBean> call, Throwable t) {
                showToast(t.getMessage());
            }
        });
    }

    /**
     *获取banner
     * */
    private void getBanner(String bannerKey){
        Api.USER_API.getBanners(bannerKey).enqueue(new Callback<BannerModel>() {
            @Override
            public void onResponse(Call<BannerModel> call, Response<BannerModel> response) {
                try {
                    // Any exception while converting the body or reading its fields is caught
                    // below and printed, leaving the banner without data.
                    BannerModel model = JsonUtil.fromObject(response.body(), BannerModel.class);
                    List<BannerModel.BannerView> bannerViewList = new ArrayList<>();
                    // The status code is compared as the string "200", not as the HTTP status.
                    if (model.getStatusCode().equals("200")){
                        List<String> data = new ArrayList<>();
                        List<String> tips = new ArrayList<>();
                        if (bannerKey.equals(BANNER_CONTACT)){

                            // tips gets one empty string per image so both lists passed to setData
                            // have the same length.
                            for (BannerModel.BannerView bannerView:model.getBannerViews()){
                                data.add(bannerView.getImageUrl());
                                tips.add("");
                                bannerData.add(bannerView);
                            }
                            // Autoplay only makes sense with several slides. One entry turns it
                            // off, two or more turn it on.
                            if (bannerData.size()<2){
                                mBanner.setAutoPlayAble(false);
                            }else {
                                mBanner.setAutoPlayAble(true);
                            }
                            mBanner.setData(data,tips);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A network failure leaves the banner without data and shows nothing to the user.
            @Override
            public void onFailure(Call<BannerModel> call, Throwable t) {

            }
        });
    }

    private void showDialog() {
        // A new dialog is built on every tap. Its positive button leads to the call permission
        // request, and its negative button only closes it.
        ToastDialog mToastDialog = new ToastDialog(this).builder()
                .setTitle("联系客服")
                .setMessage("拨打客服电话\n" + servicePhone)
                .setPositiveButton("拨号", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // On tablets no call is attempted and only a toast is shown.
                        if (!AppApplication.isPad(getApplication())) {
                            PopNotification.show("拨打电话权限说明", "用于联系客服、投诉建议、解绑手机等场景")
                                    .setButton("我知道了", new OnDialogButtonClickListener<PopNotification>() {
                                        @Override
                                        public boolean onClick(PopNotification baseDialog, View v) {
                                            return false;
                                        }
                                    }).showLong();
                            // The notification explains why the permission is needed while the
                            // permission request follows. A grant reaches permissionsGranted.
                            requiresPermission(new String[]{Manifest.permission.CALL_PHONE}, "拨打电话需要权限");
                        } else {
                            showToast("该设备不支持拨打电话");
                        }
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
        if (!mToastDialog.isShowing()) {
            mToastDialog.show();
        }
    }

    @Override
    protected void permissionsGranted(String[] permissions) {
        // ACTION_CALL dials at once rather than opening the dialer, which is why CALL_PHONE is
        // requested first.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + servicePhone));
        startActivity(intent);
    }
}
