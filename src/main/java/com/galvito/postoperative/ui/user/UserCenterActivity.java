/*
 * Shows the signed-in user's profile header and a menu of account actions, and carries out each
 * action. init binds the views and builds a fixed 12-row menu from three parallel arrays. Every
 * onResume re-fetches the user from the server into userInfo, which the unregister flow later
 * reads. Menu taps are dispatched by the row's title text to other screens, to dialogs, or to
 * glConfigs, which fetches server-held content and either opens it in a web view or turns a share
 * link into a QR image sent through the WeChat SDK. Logout, account removal and a missing or
 * rejected session all call deleteUserData and then start a new task that clears the old one.
 */
package com.galvito.postoperative.ui.user;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.RelativeGuide;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.selrenix.library.base.BasePermissionActivity;
import com.selrenix.library.dialog.ToastDialog;
import com.selrenix.library.dialog.ToastInputDialog;
import com.selrenix.library.http.CallBack;
import com.selrenix.library.http.Http;
import com.selrenix.library.http.JsonUtil;
import com.selrenix.library.mod.EmptyBean;
import com.selrenix.library.utils.EncipherUtils;
import com.selrenix.library.utils.UnitUtils;
import com.selrenix.library.widget.RoundRectImageView;
import com.kongzue.dialogx.dialogs.PopNotification;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.orhanobut.hawk.Hawk;
import com.galvito.postoperative.R;
import com.galvito.postoperative.activity.AgentActivity;
import com.galvito.postoperative.activity.ChangePasswordActivity;
import com.galvito.postoperative.activity.CustomServiceActivity;
import com.galvito.postoperative.activity.EditUserInfoActivity;
import com.galvito.postoperative.activity.WebViewActivity;
import com.galvito.postoperative.api.Api;
import com.galvito.postoperative.app.AppApplication;
import com.galvito.postoperative.dto.AboutUsModel;
import com.galvito.postoperative.model.LoginModel;
import com.galvito.postoperative.ui.cloud.CloudActivity;
import com.galvito.postoperative.ui.cloud.OldCloudActivity;
import com.galvito.postoperative.ui.login.LoginActivity;
import com.galvito.postoperative.ui.main.OldMainActivity;
import com.galvito.postoperative.ui.setting.AboutActivity;
import com.galvito.postoperative.ui.setting.FeedBackActivity;
import com.galvito.postoperative.ui.setting.HelpListActivity;
import com.galvito.postoperative.utils.Commons;
import com.galvito.postoperative.utils.ImageUtil;
import com.galvito.postoperative.utils.Utils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 个人中心
 */
public class UserCenterActivity extends BasePermissionActivity implements OnItemChildClickListener {

    /**
     * These view fields are bound in initView by findViewById and stay null until init has run.
     */
    RoundRectImageView mImageViewHead;
    RelativeLayout mRelativeLayout;
    RecyclerView mRecyclerView;
    ImageView mImageViewBack;
    TextView mTextViewName;
    TextView mTextViewPhone;


    private UserCenterAdapter mAdapter;
    /**
     * Filled once by initRecyclerView; each entry is one menu row, in the same order as titles.
     */
    private List<UserCenter> mData;
    /**
     * Starts null; getData sets it from the local cache and then replaces it with the server copy
     * on success. The unregister button passes whatever it holds at tap time to
     * showUnregisterDialog.
     */
    private LoginModel.UserInfo userInfo = null;
    /**
     * Written only by glConfigs when the title is "联系客服".
     */
    private String contactPhone = "";
    /**
     * Shown in the complaint dialog text and dialed by permissionsGranted.
     */
    private String servicePhone = "0755-00000000";
    /**
     * Parallel to titles and types by index. initRecyclerView loops over resIds.length and reads
     * the other two arrays at the same index, so all three must keep the same length (12) and
     * order. The last three rows carry resource id 0.
     */
    private static int[] resIds = {
            R.mipmap.user_center_cloud, R.mipmap.user_center_bind_account, R.mipmap.user_center_nofity_password,
            R.mipmap.user_center_feed_back, R.mipmap.user_center_help, R.mipmap.user_center_service,
            R.mipmap.user_center_complain, R.mipmap.user_center_about_us, R.mipmap.user_cneter_share_software
            , 0, 0, 0};
    /**
     * Each title is also the key that onItemChildClick switches on, so renaming an entry here also
     * means changing its case label there.
     */
    private static String[] titles = {"云管理",
            "账号绑定", "修改密码", "意见反馈", "帮助中心", "联系客服", "用户投诉", "关于我们", "分享软件", "个人信息导出", "个人信息搜集清单", "第三方信息搜集清单"};

    /**
     * Copied as-is into each row's type field; how the value is used is decided by
     * UserCenterAdapter.
     */
    private static int[] types = {1, 0, 0, 1, 0, 0, 0, 0, 1, 0,0,1};
    /**
     * Created once in init; wxShare registers the app id on it before each send.
     */
    private IWXAPI iwxapi;
    /**
     * State of the guide's "don't show again" toggle; it is read only when the guide's confirm
     * image is tapped.
     */
    private boolean isToast = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_center;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // initView must run before initRecyclerView, because the latter uses mRecyclerView, which
        // initView binds.
        initToolbar("个人中心");
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        initView();
        initRecyclerView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so changes made in EditUserInfoActivity appear when returning to
        // this screen.
        getData();
    }

    private void initView() {
        mImageViewHead = (RoundRectImageView) findViewById(R.id.imageView_head);
        mRelativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout_user_info);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mImageViewBack = (ImageView) findViewById(R.id.imageView_back);
        mTextViewName = (TextView) findViewById(R.id.textView_name);
        mTextViewPhone = (TextView) findViewById(R.id.textView_phone);
        // Tapping the header row opens profile editing.
        mRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(EditUserInfoActivity.class);
            }
        });
        // Logout runs only after confirmation; the cancel button has an empty handler.
        findViewById(R.id.textView_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastDialog toastDialog = new ToastDialog(UserCenterActivity.this).builder().setTitle("提示").setMessage("是否确定退出当前账号？")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                logout();
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                if (!toastDialog.isShowing()) {
                    toastDialog.show();
                }
            }
        });
        // Removal asks twice: this dialog first, then showUnregisterDialog either asks once more
        // (no phone on the account) or sends a verification code.
        findViewById(R.id.textView_unregister).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastDialog toastDialog = new ToastDialog(UserCenterActivity.this).builder().setTitle("注销账号").setMessage("将会清空此账号所有数据且无法恢复，确认要注销当前账号吗？")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showUnregisterDialog(userInfo);
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                if (!toastDialog.isShowing()) {
                    toastDialog.show();
                }
            }
        });
        // Opens AgentActivity with a fixed url and title passed in the bundle.
        findViewById(R.id.imageView_offline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("url", " http://www.vendor.example/products/223.html");
                bundle.putString("title", "某某企业");
                startActivity(bundle,AgentActivity.class);
            }
        });
    }

    private void getData() {
        // Only an explicit false stops here. A missing key gives null, which is not equal to
        // FALSE, so the code falls through to the cached-user check below.
        if (Boolean.FALSE.equals(Hawk.get("hawk_has_login"))) {
            return;
        }
        // The cached user is needed only for its id in the request below.
        userInfo = Commons.getUserInfo();

        // No cached user: clear the stored login data and open LoginActivity as the root of a
        // fresh task.
        if (userInfo == null) {
            showToast("未登陆，请重新登录");
            Intent intent = new Intent(UserCenterActivity.this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            deleteUserData();
            startActivity(intent);
            return;
        }
        // The server copy replaces both the field and the "hawk_login_dto" cache entry, so the
        // cache stays in step with what is displayed.
        Api.USER_API.getUserInfo(userInfo.getId()).enqueue(new CallBack<LoginModel.UserInfo>() {
            @Override
            public void success(LoginModel.UserInfo userInfo) {
                dismissLoading();
                UserCenterActivity.this.userInfo = userInfo;
                Hawk.put("hawk_login_dto", userInfo);
                initViewData(userInfo);
            }

            @Override
            public void fail(String errorCode, String msg) {
                dismissLoading();
                // Only this error code forces a new login. Any other failure leaves the previously
                // shown data in place and shows no message.
                if (errorCode.equals("84512")) {
                    showToast("未登陆，请重新登录");
                    Intent intent = new Intent(UserCenterActivity.this, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    deleteUserData();
                    startActivity(intent);
                    finish();
                }
            }
        });

    }

    private void initViewData(LoginModel.UserInfo userInfo) {
        // Circle-cropped avatar with the default head image as both placeholder and error image,
        // cached on disk, with no fade-in.
        RequestOptions options = new RequestOptions().circleCrop()
                .error(R.mipmap.head_image)
                .placeholder(R.mipmap.head_image)
                .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate();
        // Loading through the application context ties the Glide request to the app's lifetime
        // rather than to this activity.
        Glide.with(AppApplication.app).load(userInfo.getProfile()).apply(options).into(mImageViewHead);
        mTextViewName.setText(userInfo.getRealName());
        int size = UnitUtils.dip2px(UserCenterActivity.this, 20);
        Drawable sex;
        // Any sex value other than "男" gets the female icon.
        if (userInfo.getSex().equals("男")) {
            sex = getResources().getDrawable(R.mipmap.user_male_sel);
        } else {
            sex = getResources().getDrawable(R.mipmap.user_female_sel);
        }
        // setCompoundDrawables draws a drawable using the bounds it already has, so the 20dp
        // square bounds must be set first.
        sex.setBounds(0, 0, size, size);
        mTextViewName.setCompoundDrawables(null, null, sex, null);
        mTextViewPhone.setText("电话：" + userInfo.getPhone());
    }

    private void initRecyclerView() {
        mData = new ArrayList<>();
        // Builds one row per index of the parallel arrays; for example, index 3 becomes icon
        // user_center_feed_back, title "意见反馈" and type 1.
        for (int i = 0; i < resIds.length; i++) {
            UserCenter userCenter = new UserCenter();
            userCenter.resId = resIds[i];
            userCenter.title = titles[i];
            userCenter.type = types[i];
            // Only the "云管理" row gets a tag; the other rows keep the default.
            if(titles[i].equals("云管理")){
                userCenter.tag = "通知：即将关闭";
            }
            mData.add(userCenter);
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new UserCenterAdapter(mData);
        // Child clicks are delivered to onItemChildClick, which expects the clicked child to be
        // the row's title TextView.
        mAdapter.setOnItemChildClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setList(mData);
        // Called after the adapter is attached so that row 0 can exist by the time the delayed
        // guide looks it up.
        showTeachView();
    }

    /**
     * Opens the entry whose title was tapped.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        Bundle bundle = new Bundle();
        // The cast requires the clicked child to be a TextView. Its text selects the case, so text
        // that matches no case does nothing.
        TextView text = (TextView) view;
        switch (text.getText().toString()) {
            case "案例分享":
                // Entries that need a bound phone number open showBindDialog instead and return
                // before starting anything.
                if(TextUtils.isEmpty(Commons.getUserInfo().getPhone())){
                    showBindDialog(BindPhoneActivity.class);
                    return;
                }
                // The "from" extra tells the cloud screens which entry opened them: 1 here and 0
                // for "云管理".
                bundle.putInt("from", 1);
                startActivity(bundle, OldCloudActivity.class);
                break;
            case "分享软件":
                showLoading();
                // The key "ypjhShareLink" fetches the link, and the title "分享链接" sends glConfigs
                // into its QR-code branch.
                glConfigs("ypjhShareLink", "分享链接");
                break;
            case "帮助中心":
                startActivity(HelpListActivity.class);
                break;
            case "账号绑定":
                startActivity(BindAccountActivity.class);
                break;
            case "意见反馈":
                startActivity(FeedBackActivity.class);
                break;
            case "修改密码":
                if(TextUtils.isEmpty(Commons.getUserInfo().getPhone())){
                    showBindDialog(BindPhoneActivity.class);
                    return;
                }
                startActivity(ChangePasswordActivity.class);
                break;
            case "联系客服":
                startActivity(CustomServiceActivity.class);
                break;
            case "用户投诉":
                // The dial button leads to a CALL_PHONE request; the call itself starts in
                // permissionsGranted once the permission is granted.
                ToastDialog toastDialog = new ToastDialog(UserCenterActivity.this).builder().setTitle("用户投诉")
                        .setMessage("用户投诉服务需要人工进行处理，请拨打客服电话" + servicePhone + "。")
                        .setPositiveButton("拨号", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Devices reported as tablets only get a toast. Phones first see a
                                // notification explaining the permission, then the permission
                                // request.
                                boolean isPad = AppApplication.isPad(getApplication());
                                if (!isPad) {
                                    PopNotification.show("拨打电话权限说明", "用于联系客服、投诉建议、解绑手机等场景").setButton("我知道了", new OnDialogButtonClickListener<PopNotification>() {
                                        @Override
                                        public boolean onClick(PopNotification baseDialog, View v) {
                                            return false;
                                        }
                                    })
                                            .showLong();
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
                if (!toastDialog.isShowing()) {
                    toastDialog.show();
                }
                break;
            case "关于我们":
                startActivity(AboutActivity.class);
                break;
            case "云管理":
                if(TextUtils.isEmpty(Commons.getUserInfo().getPhone())){
                    showBindDialog(BindPhoneActivity.class);
                    return;
                }
                bundle.putInt("from", 0);
                startActivity(bundle, CloudActivity.class);
                break;
            case "个人信息搜集清单":
                // Both privacy lists are fetched by key and fall into glConfigs' default branch,
                // which shows the content in WebViewActivity.
                showLoading();
                glConfigs("personalInformationCollectionList", "个人信息搜集清单");
                break;
            case "第三方信息搜集清单":
                showLoading();
                glConfigs("thirdPartyInformationSharingList", "第三方信息搜集清单");
                break;
            case "个人信息导出":
                startActivity(UserExportActivity.class);
                break;
        }
    }

    private void showUnregisterDialog(LoginModel.UserInfo userInfo) {
        // Without a phone no code can be sent, so after a final confirmation unregister runs with
        // an empty code.
        if (TextUtils.isEmpty(userInfo.getPhone())) {
            ToastDialog toastDialog = new ToastDialog(UserCenterActivity.this).builder().setTitle("确认注销")
                    .setMessage("此操作无法撤销，确认要注销当前账号吗？")
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            unregister("");
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
            if (!toastDialog.isShowing()) {
                toastDialog.show();
            }
            return;
        }
        // sec is derived in two steps: the MD5 of phone + "-APP_SALT-" + a timestamp string from
        // Utils.format, then the MD5 of that hash.
        String phone = userInfo.getPhone();
        String timeStr = Utils.format(System.currentTimeMillis(), "YYYYMMddHHmm");
        String md5Phone = EncipherUtils.toMd5(phone + "-APP_SALT-" + timeStr);
        String sec = EncipherUtils.toMd5(md5Phone);
        showLoading();
        // "86" is passed as the country code. On success the code input dialog opens; on failure
        // no input dialog is shown. The loading indicator is hidden either way.
        Api.USER_API.getCodeNew(phone, "86", "NO", sec).enqueue(new CallBack<EmptyBean>() {
            @Override
            public void success(EmptyBean object) {
                dismissLoading();
                showToast("验证码已发送");
                showInputDialog();
            }

            @Override
            public void fail(String errorCode, String msg) {
                dismissLoading();
                showToast("连接服务器失败");
            }
        });
    }

    private void unregister(String phoneCode) {
        showLoading();
        // The account is identified by Commons.partyId rather than by userInfo's id; phoneCode is
        // empty for accounts without a phone.
        Api.USER_API.unregister(Long.toString(Commons.partyId), phoneCode).enqueue(new CallBack<String>() {
            @Override
            public void success(String object) {
                showToast("已注销！");
                dismissLoading();
                // After success the local login data is cleared and OldMainActivity becomes the
                // root of a new task, so back navigation cannot return to this screen.
                Intent intent = new Intent(UserCenterActivity.this, OldMainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                deleteUserData();
                startActivity(intent);
                finish();
            }

            @Override
            public void fail(String errorCode, String msg) {
                dismissLoading();
                // On failure the local login data is kept and the user stays here.
                showToast("注销失败！");
            }
        });
    }

    /**
     * Kept in a field so the confirm listener, which is built before the dialog exists, can read
     * that dialog's text field when clicked.
     */
    ToastInputDialog mInputDialog;
    private void showInputDialog() {
        ToastInputDialog toastInputDialog = new ToastInputDialog(this).builder().setTitle("注销账号").setInput("请输入本账号的验证码", "")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String phoneCode = mInputDialog.getEditText().getText().toString();
                        // Empty input only shows a toast and sends no request.
                        if (TextUtils.isEmpty(phoneCode)) {
                            showToast("请输入验证码");
                            return;
                        }
                        unregister(phoneCode);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
        // Assigned before show, so mInputDialog is set by the time the confirm button can be
        // pressed.
        mInputDialog = toastInputDialog;
        if (mInputDialog != null && !mInputDialog.isShowing()) {
            mInputDialog.show();
        }
    }

    private void wxShare(Bitmap bitmap, int shareId) {
        // Registers the app id with the SDK on every share, before sending.
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");
        // 初始化一个WXImageObject对象，填写分享的图片
        WXImageObject imageObject = new WXImageObject(bitmap);

        // 将WXImageObject对象作为mediaObject传入
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        // shareId 0 targets the timeline and 1 a chat session; any other value leaves scene
        // unassigned. The only caller passes 1.
        if (shareId == 0) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else if (shareId == 1) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        req.message = msg;
        iwxapi.sendReq(req);
    }

    private String buildTransaction(String type) {
        // The transaction id is the type followed by the current epoch milliseconds, for example
        // "img" then the digits; a null type yields the milliseconds alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * An inner (non-static) task, so it can reach the activity's resources, showToast and wxShare.
     */
    private class QRCodeAsyncTask extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // Runs off the UI thread; the launcher icon is passed as the logo for the QR image.
            Bitmap logoBm = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            // Encodes the link as a 690-pixel QR bitmap with black modules.
            return QRCodeEncoder.syncEncodeQRCode(params[0], 690, Color.BLACK, logoBm);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // onPostExecute runs on the UI thread. A null bitmap from the encoder becomes a toast
            // instead of a share.
            if (bitmap != null) {
                Bitmap bitmapBg = ImageUtil.getImageFromAssetsFile(UserCenterActivity.this, "share_bg.png");
                // The QR bitmap is merged with the "share_bg.png" asset, and the merged image is
                // sent to a chat session.
                Bitmap bitmaps = ImageUtil.mergeBitmap(bitmapBg, bitmap);
                wxShare(bitmaps, 1);
            } else {
                showToast("分享失败");
            }
        }
    }

    /**
     * The title picks what happens with the returned content. "分享链接" builds a QR code, "联系客服"
     * stores the phone number, and any other title opens WebViewActivity with the content and an
     * empty url. A network failure hides the loading indicator and shows a toast.
     */
    private void glConfigs(String type, String title) {
        showLoading();
        // Uses Retrofit's plain Callback rather than the library CallBack, so the status code and
        // message are checked by hand below.
        Api.USER_API.get(type).enqueue(new Callback<AboutUsModel>() {
            @Override
            public void onResponse(Call<AboutUsModel> call, Response<AboutUsModel> response) {
                dismissLoading();
                // The body is converted through JsonUtil into AboutUsModel; a null result is
                // reported as a network error.
                AboutUsModel aboutUsModel = JsonUtil.fromObject(response.body(), AboutUsModel.class);
                // An empty msg is also treated as a network error, before the status code is
                // looked at.
                if (aboutUsModel == null || "".equals(aboutUsModel.getMsg())) {
                    showToast("网络错误");
                    return;
                }
                // The status code is compared as the string "200".
                if (aboutUsModel.getStatusCode() != null && aboutUsModel.getStatusCode().equals("200")) {
                    if (title.equals("联系客服")) {
                        contactPhone = aboutUsModel.getGlConfigViews().getContent();
                    } else if (title.equals("分享链接")) {
                        String shareLink = aboutUsModel.getGlConfigViews().getContent();
                        new QRCodeAsyncTask().execute(shareLink);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("title", title);
                        bundle.putString("url", "");
                        bundle.putString("content", aboutUsModel.getGlConfigViews().getContent());
                        startActivity(bundle, WebViewActivity.class);
                    }
                } else {
                    // Any other status shows the server's message, or a generic text when the
                    // message is null.
                    showToast(aboutUsModel.getMsg() != null ? aboutUsModel.getMsg() : "出错了");
                }
            }

            @Override
            public void onFailure(Call<AboutUsModel> call, Throwable t) {
                dismissLoading();
                showToast("网络错误");
            }
        });
    }

    /**
     * Removes six Hawk keys, clears the session fields held in Http and resets Commons.partyId, so
     * later requests carry no user identity.
     */
    private void deleteUserData() {
        Hawk.delete("hawk_password");
        Hawk.delete("hawk_has_login");
        Hawk.delete("hawk_login_dto");
        Hawk.delete("hawk_logindto");
        Hawk.delete("hawk_session_id");
        Hawk.delete("hawk_user_id");

        Http.partyId = "";
        Http.sessionId = "";
        String parthID = (String) Hawk.get("hawk_user_id");
        // An empty or absent stored id makes partyId 0.
        Commons.partyId = Long.parseLong(TextUtils.isEmpty(parthID) ? "0" : parthID);
    }

    private void logout() {
        showLoading();
        // Local data is cleared only after the server accepts the logout; on failure the server's
        // message is shown and the user stays logged in.
        Api.USER_API.loginOut().enqueue(new CallBack<EmptyBean>() {
            @Override
            public void success(EmptyBean object) {
                dismissLoading();
                Intent intent = new Intent(UserCenterActivity.this, OldMainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                deleteUserData();
                startActivity(intent);
                finish();
            }

            @Override
            public void fail(String errorCode, String msg) {
                dismissLoading();
                showToast(msg);
            }
        });
    }

    @Override
    protected void permissionsGranted(String[] permission) {
        // ACTION_CALL dials directly without the dialer's confirmation step, which is why
        // CALL_PHONE must be granted first.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + servicePhone));
        startActivity(intent);
    }

    /**
     * Formats with as few decimals as the rounded hundredths need: 3.0 gives "3", 3.5 gives
     * fraction 50, which is a multiple of 10, so "3.5", and 3.25 gives "3.25". 2.999 gives
     * fraction 99.9, rounded to 100, so "%.0f" prints "3".
     */
    public static String getFloatValue(float value) {
        Float f = new Float(value);
        int intValue = Math.round(((f - f.intValue()) * 100));
        if (intValue % 100 == 0) {
            return String.format("%.0f", f);
        } else if (intValue % 10 == 0) {
            return String.format("%.1f", f);
        } else {
            return String.format("%.2f", f);
        }
    }

    private void showTeachView() {
        // The guide is skipped if the user chose not to see it again (stored in Hawk) or if it was
        // already dismissed in this process.
        if (Hawk.get("IS_SHOW_TEACH_MINE", false) || Commons.SHOW_TEACH_MINE_STATE) {
            return;
        }
        // The 300 ms delay gives the RecyclerView time to lay out row 0, whose title view the
        // guide highlights.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Row 0 is the "云管理" entry, given the order of titles.
                TextView text = (TextView) mRecyclerView.getLayoutManager().findViewByPosition(0).findViewById(R.id.textView);
                // alwaysShow(true) makes NewbieGuide ignore its own shown-once record, so the two
                // flags checked above decide whether the guide appears.
                NewbieGuide.with(UserCenterActivity.this)
                        .setLabel("page1")
                        .alwaysShow(true)
                        .addGuidePage(GuidePage.newInstance()
                                .addHighLight(text, new RelativeGuide(R.layout.layout_teach_cloud, Gravity.BOTTOM, 0) {
                                    @Override
                                    protected void offsetMargin(RelativeGuide.MarginInfo marginInfo, ViewGroup viewGroup, View resultView) {
                                        // Moves the tip layout 50dp right and 10dp up relative to
                                        // its default position below the highlighted title.
                                        marginInfo.leftMargin += UnitUtils.dip2px(UserCenterActivity.this, 50);
                                        marginInfo.topMargin -= UnitUtils.dip2px(UserCenterActivity.this, 10);
                                    }
                                })
                                .setLayoutRes(R.layout.layout_teach_know_bottom).setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                                    @Override
                                    public void onLayoutInflated(View view, Controller controller) {
                                        ImageView noToast = view.findViewById(R.id.imageView_no_toast);
                                        ImageView know = view.findViewById(R.id.imageView_know);
                                        // Each tap flips isToast and swaps the checkbox image to
                                        // match.
                                        noToast.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (!isToast) {
                                                    noToast.setImageResource(R.mipmap.dialog_teach_no_toast_1);
                                                    isToast = true;
                                                } else {
                                                    noToast.setImageResource(R.mipmap.dialog_teach_no_toast_0);
                                                    isToast = false;
                                                }
                                            }
                                        });
                                        know.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The in-process flag is always set, while the
                                                // persistent flag is stored only if the toggle was
                                                // on, so otherwise the guide returns after the next
                                                // app start.
                                                Commons.SHOW_TEACH_MINE_STATE = true;
                                                // controller.remove() closes the guide; because the
                                                // whole page was made non-cancelable below, this
                                                // button is the only way out.
                                                controller.remove();
                                                if (isToast) {
                                                    Hawk.put("IS_SHOW_TEACH_MINE", true);
                                                }
                                            }
                                        });
                                    }
                                })
                                .setEverywhereCancelable(false))
                        .show();
            }
        }, 300);

    }

}
