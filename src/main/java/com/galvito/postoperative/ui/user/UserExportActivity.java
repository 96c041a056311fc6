/*
 * Shows one party's profile (avatar, name, sex, age, region, address, phone) fetched from the
 * server, then hands on to the email export screen. init picks the target id from a "partyId"
 * extra, or the logged-in user's id when there are no extras, draws the cached user's avatar at
 * once, and calls getData. On success initViewData fills the views and wires the next button,
 * which passes the same partyId on. When the fetched profile is the logged-in user's own, it also
 * replaces the cached login info under both keys that Commons.getUserInfo reads.
 */
package com.galvito.postoperative.ui.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.selrenix.library.http.CallBack;
import com.selrenix.library.utils.StringUtil;
import com.orhanobut.hawk.Hawk;
import com.galvito.postoperative.R;
import com.galvito.postoperative.api.Api;
import com.galvito.postoperative.app.BaseActivity;
import com.galvito.postoperative.model.LoginModel;
import com.galvito.postoperative.utils.Commons;

public class UserExportActivity extends BaseActivity {

    ImageView mImageViewHead;
    TextView mTextViewName;
    TextView mTextViewSex;
    TextView mTextViewBirthday;
    TextView mTextViewCity;
    TextView mTextViewAddress;
    TextView mTextViewPhone;
    TextView mTextViewNext;

    /**
     * Stays empty only when there are neither extras nor a cached user.
     */
    private String partyId = "";
    LoginModel.UserInfo userInfo;
    /**
     * Holds the last profile the server returned; it is set in the success callback before the
     * views are filled.
     */
    LoginModel.UserInfo partyView;

    @Override
    protected void init(Bundle savedInstanceState) {
        initView();
        userInfo = Commons.getUserInfo();
        // Any extras bundle takes precedence over the logged-in user, even one opened for the
        // user's own id.
        if (getIntent() != null && getIntent().getExtras() != null) {
            partyId = getIntent().getExtras().getString("partyId");
        } else if (userInfo != null) {
            partyId = userInfo.getId();
        }
        initToolbar("个人信息导出");
        // Shows the cached avatar while the request runs; initViewData replaces it with the
        // fetched one.
        if (userInfo != null) {
            setHead(userInfo.getProfile());
        }
        getData();
    }

    private void initView() {
        mImageViewHead = findViewById(R.id.imageView_head);
        mTextViewName = findViewById(R.id.textView_name);
        mTextViewSex = findViewById(R.id.textView_sex);
        mTextViewBirthday = findViewById(R.id.textView_birthday);
        mTextViewCity = findViewById(R.id.textView_city);
        mTextViewAddress = findViewById(R.id.textView_address);
        mTextViewPhone = findViewById(R.id.textView_phone);
        mTextViewNext = findViewById(R.id.textView_next);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_export;
    }

    /**
     * Loads the avatar cropped to a circle, with the default head image as both placeholder and
     * error image. DiskCacheStrategy.ALL caches both the downloaded data and the transformed
     * result.
     */
    private void setHead(String head) {
        RequestOptions options = new RequestOptions()
                .circleCrop()
                .error(R.mipmap.head_image)
                .placeholder(R.mipmap.head_image)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this).load(head).apply(options).into(mImageViewHead);
    }

    private void getData() {
        showLoading();
        Api.USER_API.getUserInfo(partyId).enqueue(new CallBack<LoginModel.UserInfo>() {
            @Override
            public void success(LoginModel.UserInfo partyView) {
                dismissLoading();
                UserExportActivity.this.partyView = partyView;
                if (userInfo != null) {
                    // The cache is refreshed only when the viewed party is the logged-in user.
                    // Writing both keys means later getUserInfo calls see the new data whichever
                    // key they read first.
                    if (partyId.equals(userInfo.getId())) {
                        Hawk.put("hawk_login_dto", partyView);
                        Hawk.put("hawk_logindto", partyView);
                        userInfo = partyView;
                    }
                }
                initViewData(partyView);
            }

            @Override
            public void fail(String code, String msg) {
                dismissLoading();
                showToast(msg);
            }
        });
    }

    private void initViewData(LoginModel.UserInfo partyView) {
        setHead(partyView.getProfile());
        mTextViewName.setText(partyView.getRealName());
        mTextViewBirthday.setText(partyView.getAge());
        mTextViewAddress.setText(partyView.getAddr());
        mTextViewPhone.setText(StringUtil.ifNullReplace(partyView.getPhone()));
        // Province and city are joined with no separator. Java string concatenation turns a null
        // part into the text "null".
        mTextViewCity.setText(partyView.getProvince() + partyView.getCity());
        mTextViewSex.setText(partyView.getSex());
        // The next button gets its listener only after a profile has loaded, so a failed request
        // leaves it without one from this class.
        mTextViewNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("partyId", partyId);
                // The email screen reads the same "partyId" key, so it exports the profile shown
                // here.
                startActivity(bundle, UserExportEmailActivity.class);
            }
        });
    }
}
