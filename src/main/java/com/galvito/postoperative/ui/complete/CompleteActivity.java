/*
 * Shows the result screen for the pictures, customer and project passed in the bundle, moves those
 * pictures out of a temporary folder in the background, and lets the user send the record or go to
 * the main screen. Sending runs as a chain of callbacks: sendData checks login and a bound phone,
 * showInputDialog collects a recipient code into phonePC, verificationPhone validates it,
 * checkDisk checks cloud quota, Upload reports through progress, and uploadShare makes the final
 * request and switches the screen to its sent state. The back key, a slide-back gesture and the
 * main button all leave through toMainActivity, which exports the pictures to the gallery while
 * the save toggle is on. A guide overlay points at that toggle unless a session flag or a
 * persisted Hawk flag says it was dismissed.
 */
package com.galvito.postoperative.ui.complete;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.RelativeGuide;
import com.selrenix.library.dialog.ToastDialog;
import com.selrenix.library.http.CallBack;
import com.selrenix.library.mod.EmptyBean;
import com.selrenix.library.utils.UnitUtils;
import com.orhanobut.hawk.Hawk;
import com.galvito.postoperative.R;
import com.galvito.postoperative.api.Api;
import com.galvito.postoperative.app.BaseActivity;
import com.galvito.postoperative.dialog.Input1Dialog;
import com.galvito.postoperative.model.CheckMemory;
import com.galvito.postoperative.model.Customer;
import com.galvito.postoperative.model.LoginModel;
import com.galvito.postoperative.model.Picture;
import com.galvito.postoperative.model.Project;
import com.galvito.postoperative.service.Upload;
import com.galvito.postoperative.ui.login.LoginActivity;
import com.galvito.postoperative.ui.main.OldMainActivity;
import com.galvito.postoperative.ui.user.BindPhoneActivity;
import com.galvito.postoperative.utils.Commons;
import com.galvito.postoperative.utils.FileUtils;
import com.galvito.postoperative.utils.JsonUtils;
import com.galvito.postoperative.utils.Utils;
import com.xuexiang.xui.widget.slideback.SlideBack;
import com.xuexiang.xui.widget.slideback.callback.SlideBackCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CompleteActivity extends BaseActivity {

    /**
     * Values of the "from" extra read in onBundle, where a missing extra counts as the create
     * value; init picks the toolbar title from them, and any other value leaves the title empty.
     */
    public static final int INTENT_FROM_COMPLETE_CREATE = 100;
    public static final int INTENT_FROM_COMPLETE_SEND = 101;
    public static final int INTENT_FROM_COMPLETE_SUBMIT = 102;
    TextView mButtonSave;
    TextView mTextViewComplete;
    TextView mTextViewToast;
    TextView mTextViewSave;
    Input1Dialog mInputDialog;
    /**
     * Replaced in onBundle by whatever the bundle holds under "pictures"; SaveTask moves their
     * files and savePictures exports those with a camera image name.
     */
    private ArrayList<Picture> mPictures = new ArrayList<>();
    private Customer mCustomer;
    private Project mProject;
    private LoginModel.UserInfo userInfo;
    /**
     * State of the save-to-gallery toggle; starts true to match the selected icon set in init, and
     * toMainActivity exports pictures only while it is true.
     */
    boolean isSaved = true;
    /**
     * Chooses the file source in savePictures: the resolved real file when true, the local image
     * folder otherwise; false when the bundle has no such key.
     */
    boolean isLogin = false;
    /**
     * Recipient code from the send dialog, upper-cased; cleared each time the dialog opens and
     * read again by the upload callbacks when they call uploadShare.
     */
    private String phonePC = "";
    int from;
    String title = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_complete;
    }

    @Override
    protected void onBundle(Bundle bundle) {
        super.onBundle(bundle);
        // The casts assume the caller stored these exact types under these keys; a missing key
        // gives null.
        mPictures = (ArrayList<Picture>) bundle.getSerializable("pictures");
        mCustomer = (Customer) bundle.getSerializable("customer");
        mProject = (Project) bundle.getSerializable("project");
        from = bundle.getInt("from", INTENT_FROM_COMPLETE_CREATE);
        isLogin = bundle.getBoolean("isLogin");
        // Only asks for the save-toggle guide; the guide itself is built 300 ms later from a
        // posted runnable and reads mTextViewSave at that time.
        showTeachView(true);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Example: from = 101 picks the sent title; a value outside 100 to 102 keeps the empty
        // title.
        if (from == INTENT_FROM_COMPLETE_CREATE) {
            title = "新建完成";
        } else if(from ==INTENT_FROM_COMPLETE_SEND){
            title = "发送成功";
        } else if (from ==INTENT_FROM_COMPLETE_SUBMIT){
            title = "提交成功";
        }
        initToolbar(title, false, null);
        initView();
        // The slide-back gesture takes the same exit as the back key and the main button, so the
        // gallery export runs there too.
        SlideBack.register(this, new SlideBackCallBack() {
            @Override
            public void onSlideBack() {
                toMainActivity();
            }
        });
        userInfo = Commons.getUserInfo();
        // The status area always starts in the created state here, whatever from is; submitSuccess
        // replaces it after a successful uploadShare.
        createSuccess();
        mTextViewSave.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.save_check_select,0,0,0);
        // Moves the picture files from the temporary folder to the image folder on a background
        // thread; init does not wait for it.
        new SaveTask().execute(mPictures);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back runs toMainActivity and still falls through to super, so the default back handling
        // also happens.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            toMainActivity();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initView() {
        mButtonSave = (TextView) findViewById(R.id.button_save);
        mTextViewComplete = (TextView) findViewById(R.id.textView_complete);
        mTextViewToast = (TextView) findViewById(R.id.textView_toast);
        mTextViewSave = (TextView) findViewById(R.id.textView_save);
        mButtonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendData();
            }
        });
        findViewById(R.id.button_to_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toMainActivity();
            }
        });
        mTextViewSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips isSaved and swaps the icon, keeping the icon in step with the
                // flag.
                if (isSaved) {
                    isSaved = false;
                    mTextViewSave.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.save_check_normal, 0, 0, 0);
                } else {
                    isSaved = true;
                    mTextViewSave.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.save_check_select, 0, 0, 0);
                }
            }
        });
    }

    /**
     * Opens LoginActivity for a result with LOGIN_RESULT set to true; the cancel handler does
     * nothing further.
     */
    private void showToLoginDialog() {
        new ToastDialog(this).builder()
                .setTitle("温馨提示")
                .setMessage("请前往登录")
                .setPositiveButton("登录", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(CompleteActivity.this, LoginActivity.class);
                        intent.putExtra(LoginActivity.LOGIN_RESULT, true);
                        startActivityForResult(intent, LoginActivity.LOGIN_REQUEST_CODE);
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                })
                .show();
    }

    private void sendData() {
        // A partyId of 0 means no login. The login screen is opened with LOGIN_REQUEST_CODE, and
        // sendData runs again only if it returns RESULT_OK.
        if (Commons.partyId == 0) {
            showToLoginDialog(LoginActivity.class, LoginActivity.LOGIN_RESULT, LoginActivity.LOGIN_REQUEST_CODE);
            return;
        }
        // Logged in but without a phone number: the bind screen is offered and no send dialog
        // opens. Otherwise the single customer and project are wrapped in one-element lists, the
        // form the rest of the send chain passes down to Upload.
        if (TextUtils.isEmpty(Commons.getUserInfo().getPhone())) {
            showBindDialog(BindPhoneActivity.class);
        } else {
            List<Customer> customerList = new ArrayList<>();
            customerList.add(mCustomer);
            List<Project> projectList = new ArrayList<>();
            projectList.add(mProject);
            showInputDialog(customerList, projectList);
        }
    }

    public void showInputDialog(List<Customer> customerList, List<Project> projectList) {
        // Resetting phonePC before building the dialog pre-fills the field empty, so a code from
        // an earlier attempt is not reused.
        phonePC = "";
        mInputDialog = new Input1Dialog(this).builder()
                .setTitle("发送档案")
                .setInput("发送医疗影像管理系统用户", phonePC)
                .setGetButton("立即获取医疗影像管理系统", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens ConnectActivity and closes this dialog without sending anything.
                        startActivity(ConnectActivity.class);
                        mInputDialog.dismiss();
                    }
                })
                .setPositiveButton("发送", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Input is upper-cased before verification, so "ab12" becomes "AB12"; the
                        // same value later goes to uploadAndShare as the search string.
                        phonePC = mInputDialog.getEditText().getText().toString().toUpperCase();
                        //验证手机号
                        verificationPhone(customerList, projectList);
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
        if (mInputDialog != null && !mInputDialog.isShowing()) {
            mInputDialog.show();
        }
    }

    private void verificationPhone(List<Customer> customerList, List<Project> projectList) {
        // The first argument is always empty; only phonePC is sent for checking.
        Api.CUSTOMER_API.verificationPhone("", phonePC).enqueue(new Callback<com.selrenix.library.http.Result<EmptyBean>>() {
            @Override
            public void onResponse(Call<com.selrenix.library.http.Result<EmptyBean>> call,
                    Response<com.selrenix.library.http.Result<EmptyBean>> response) {
                // A missing body, which Retrofit gives for non-2xx HTTP responses, is reported as
                // a connection failure.
                if (response.body() == null) {
                    showToast("服务器连接失败");
                    return;
                }
                // Only status code "200" continues to the quota check; any other code shows the
                // server's message and ends the chain.
                if (response.body().statusCode.equals("200")) {
                    checkDisk(customerList, projectList);
                } else {
                    showToast(response.body().msg);
                }
            }

            @Override
            public void onFailure(Call<com.selrenix.library.http.Result<EmptyBean>> call, Throwable t) {
                // A transport failure shows the throwable's message and ends the chain.
                showToast("出错了，错误代码：" + t.getMessage());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        // LOGIN_REQUEST_CODE is the login request started from sendData; other codes are ignored.
        if (requestCode == LoginActivity.LOGIN_REQUEST_CODE) {
            sendData();
        }
    }

    private void toMainActivity() {
        // savePictures runs first, then the main screen is started; this method does not finish
        // the activity itself.
        if (isSaved) {
            savePictures();
        }
        startActivity(OldMainActivity.class);
    }

    /**
     * Created state: send button and save toggle visible, success icon above the text.
     */
    private void createSuccess() {
        mButtonSave.setVisibility(View.VISIBLE);
        mTextViewSave.setVisibility(View.VISIBLE);
        mTextViewComplete.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.icon_set_success, 0, 0);
        mTextViewComplete.setText("新建完成");
    }

    /**
     * Sent state after uploadAndShare succeeds: the send button and save toggle are hidden, so the
     * record cannot be sent again from this screen.
     */
    private void submitSuccess() {
        mButtonSave.setVisibility(View.GONE);
        mTextViewSave.setVisibility(View.GONE);
        mTextViewComplete.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.icon_submit_success, 0, 0);
        mTextViewComplete.setText("发送成功");
    }

    /**
     * Same as submitSuccess but also shows the toast text view and uses the submitted text.
     */
    private void connectSuccess() {
        mButtonSave.setVisibility(View.GONE);
        mTextViewSave.setVisibility(View.GONE);
        mTextViewToast.setVisibility(View.VISIBLE);
        mTextViewComplete.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.icon_submit_success, 0, 0);
        mTextViewComplete.setText("提交成功");
    }

    /**
     * Informational dialog whose confirm button has an empty handler.
     */
    private void showFinishDialog(String title, String message) {
        new ToastDialog(this).builder()
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                })
                .show();
    }

    private void checkDisk(List<Customer> customerList, List<Project> projectList) {
        // This loading dialog is dismissed on any response or failure; the upload branches reopen
        // it with an upload message.
        showLoading();
        Api.CUSTOMER_API.checkDisk("" + Commons.partyId).enqueue(new Callback<CheckMemory>() {
            @Override
            public void onResponse(Call<CheckMemory> call, Response<CheckMemory> response) {
                dismissLoading();
                CheckMemory checkMemory = response.body();
                // A null body or a null status code counts as a connection failure.
                if (checkMemory == null || checkMemory.getStatusCode() == null) {
                    showToast("服务器连接失败");
                    return;
                }
                // Status codes other than 200, 10202 and 10101 end here with no message, the
                // loading dialog already dismissed.
                if (checkMemory.getStatusCode().equals("200")) {
                    CheckMemory.Memory memory = checkMemory.getDatas();
                    // When is_pass is true the upload can still be refused if usage exceeds
                    // fullSize of the limit; when false the full-storage dialog shows with
                    // isConnect true.
                    if (memory.isIs_pass()) {

                        // The float cast gives the used fraction. Example: 960 used of 1000 max
                        // gives 0.96 > 0.95, so the full dialog shows; 900 of 1000 gives 0.90 and
                        // the upload starts. A max of 0 with any usage gives infinity and shows
                        // the dialog, while 0 of 0 gives NaN, which compares false and uploads.
                        if ((float) memory.getUsed_memory() / memory.getMax_memory() > fullSize) {
                            String maxMemory = Utils.byteFormat(memory.getMax_memory());
                            String usedMemory = Utils.byteFormat(memory.getUsed_memory());
                            showDialog(maxMemory, usedMemory, false);
                        } else {
                            // Loading is reopened for the upload; progress updates its message and
                            // its dismiss callback closes it.
                            showLoading("正在上传数据...");
                            //单个上传
                            new Upload(CompleteActivity.this, customerList, projectList, progress).run();
                        }
                    } else {
                        //空间已满
                        String maxMemory = Utils.byteFormat(memory.getMax_memory());
                        String usedMemory = Utils.byteFormat(memory.getUsed_memory());
                        showDialog(maxMemory, usedMemory, true);
                    }
                } else if (checkMemory.getStatusCode().equals("10202")) {
                    // Status 10202 uploads with the customers-only Upload constructor, without the
                    // project list; uploadShare still adds mProject afterwards.
                    showLoading("正在上传数据...");
                    new Upload(CompleteActivity.this, customerList, progress).run();

                } else if (checkMemory.getStatusCode().equals("10101")) {
                    //参数为空
                    showToast("参数为空");
                }

            }

            @Override
            public void onFailure(Call<CheckMemory> call, Throwable t) {
                // A network failure dismisses the loading dialog and shows the error message.
                dismissLoading();
                showToast("出错了，错误代码：" + t.getMessage());
            }
        });
    }

    private void showDialog(String maxMemory, String usedMemory, boolean isConnect) {
        ToastDialog toastDialog;

        // isConnect only selects whether the confirm button is set as the negative or the positive
        // button; title and message are the same in both branches, and neither handler does
        // anything further.
        if (!isConnect) {
            toastDialog = new ToastDialog(this).builder()
                    .setTitle("提示")
                    .setMessage("您的云存储空间已满，请前往云管理清除无效数据。")
                    .setNegativeButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });
        } else {
            toastDialog = new ToastDialog(this).builder()
                    .setTitle("提示")
                    .setMessage("您的云存储空间已满，请前往云管理清除无效数据。")
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });
        }
        // Exactly one dialog is shown in either branch.
        toastDialog.show();

    }

    private void savePictures() {
        List<Picture> list = new ArrayList<>();
        // Only pictures with a camera image name are exported. The source is the resolved real
        // file when logged in, otherwise the image folder path plus that name.
        for (Picture picture : mPictures) {
            if (!TextUtils.isEmpty(picture.getCameraImgStr())) {
                list.add(picture);
            }
        }
        // When isLogin is false the source is the image folder that SaveTask fills from the
        // temporary folder.
        for (Picture picture : list) {
            //保存到相册
            String path = FileUtils.saveToCamera(this,
                    isLogin ?
                            FileUtils.getRealFile(this, picture.getCameraImgStr(), picture.getCameraImgUrlStr()) :
                            FileUtils.getImagePath(this) + picture.getCameraImgStr()
                    , picture.getCameraImgStr());
            // A non-empty returned path counts as success; one toast appears per exported picture,
            // so three pictures give three toasts.
            if (!TextUtils.isEmpty(path)) {
                showToast("已保存到相册");
            } else {
                showToast("保存到相册失败");
            }
        }
    }

    /**
     * Callbacks from Upload. Success and failure are handled alike: both go on to uploadShare with
     * the current phonePC and failUrl, so the share request is made even when some uploads failed;
     * the counts are not used here.
     */
    private Upload.Progress progress = new Upload.Progress() {
        @Override
        public void onProgress(int progress, int max) {
            // Example: progress 3 of 10 passes "3/10" along with the upload message.
            setDialogMessage("正在上传数据...", progress + "/" + max);
        }

        @Override
        public void onSuccess(List<Customer> customers, int success, int fail, int urlFail, int successCustomer, String failUrl) {
            uploadShare(customers, phonePC, failUrl);
        }

        @Override
        public void onFailed(List<Customer> customers, int success, int fail, int urlFail, int successCustomer, String failUrl) {
            uploadShare(customers, phonePC, failUrl);
        }

        @Override
        public void dismiss() {
            // Lets Upload close the loading dialog opened in checkDisk.
            dismissLoading();
        }
    };

    /**
     * Fraction of the storage limit above which checkDisk refuses to upload; 0.95 means 95
     * percent.
     */
    private float fullSize = 0.95f;

    public void uploadShare(List<Customer> customerList, String searchStr, String failUrl) {
        // The project list is rebuilt from mProject here, so the request carries the project even
        // after the customers-only upload of status 10202.
        List<Project> projectList = new ArrayList<>();
        projectList.add(mProject);
        Api.CUSTOMER_API.uploadAndShare(
                JsonUtils.getJson(CompleteActivity.this, customerList, projectList),
                "", searchStr)
                .enqueue(new CallBack<EmptyBean>() {
                    @Override
                    public void success(EmptyBean emptyBean) {
                        // Success closes loading and switches to the sent state; failure closes
                        // loading and shows the server message, leaving the created state in
                        // place.
                        dismissLoading();
                        submitSuccess();
                    }

                    @Override
                    public void fail(String statusCode, String msg) {
                        dismissLoading();
                        showToast(msg);
                    }
                });
    }


    /**
     * Do-not-show-again choice in the guide overlay; written to Hawk only when the guide's confirm
     * button is tapped.
     */
    private boolean isToast = false;

    @Override
    public void showTeachView(boolean isFrom) {
        // The guide is skipped when not requested, when Hawk holds the permanent dismissal, or
        // when the static Commons flag shows it was already dismissed while this process runs.
        if(!isFrom){
            return;
        }
        boolean isShowTeach = Hawk.get("IS_SHOW_TEACH_SAVE",false);
        if(isShowTeach){
            return;
        }
        if(Commons.SHOW_TEACH_SAVE_STATE){
            return;
        }
        // The Handler is bound to the calling thread's looper, so the guide is built there 300 ms
        // later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // alwaysShow(true) bypasses the library's own once-per-label record, so repetition
                // depends only on the two flags checked above; setEverywhereCancelable(false)
                // means taps outside the buttons do not close it.
                NewbieGuide.with(CompleteActivity.this)
                        .setLabel("page")
                        .alwaysShow(true)
                        .addGuidePage(
                                GuidePage.newInstance()
                                        .addHighLight(mTextViewSave, new RelativeGuide(R.layout.layout_teach_save, Gravity.TOP, 0) {
                                            @Override
                                            protected void offsetMargin(MarginInfo marginInfo, ViewGroup parent, View tipView) {
                                                // Both offsets add 0 dp, so the tip stays where
                                                // RelativeGuide places it above the highlighted
                                                // toggle.
                                                marginInfo.leftMargin += UnitUtils.dip2px(CompleteActivity.this, 0f);
                                                marginInfo.bottomMargin += UnitUtils.dip2px(CompleteActivity.this, 0f);
                                            }
                                        })
                                        .setLayoutRes(R.layout.layout_teach_know_bottom).setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                                    @Override
                                    public void onLayoutInflated(View view, final Controller controller) {
                                        // imageView_no_toast works as a checkbox for isToast,
                                        // switching its image on each tap; imageView_know closes
                                        // the guide.
                                        final ImageView no_toast = view.findViewById(R.id.imageView_no_toast);
                                        ImageView know = view.findViewById(R.id.imageView_know);
                                        no_toast.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if(!isToast){
                                                    no_toast.setImageResource(R.mipmap.dialog_teach_no_toast_1);
                                                    isToast = true;
                                                }else {
                                                    no_toast.setImageResource(R.mipmap.dialog_teach_no_toast_0);
                                                    isToast = false;
                                                }
                                            }
                                        });
                                        know.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The session flag is set on every close, so this
                                                // process skips the guide from now on; the Hawk flag
                                                // is stored only if the box was ticked, which makes
                                                // the skip survive restarts.
                                                Commons.SHOW_TEACH_SAVE_STATE = true;
                                                controller.remove();
                                                if(isToast){
                                                    Hawk.put("IS_SHOW_TEACH_SAVE",true);
                                                }
                                            }
                                        });
                                    }
                                }).setEverywhereCancelable(false)
                        )
                        .show();
            }
        }, 300);
    }


    /**
     * Gets mPictures as its single argument, reports no progress and returns null; the pre- and
     * post-execute hooks only call super.
     */
    private class SaveTask extends AsyncTask<List<Picture>, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(List<Picture>... downloadUrls) {

            // Each picture's file is copied from the temporary folder to the image folder under
            // the same camera image name, then the temporary copy is deleted; for "a.jpg",
            // tempPath + "a.jpg" becomes imagePath + "a.jpg".
            for (Picture picture: downloadUrls[0]) {
                String oldImgPath = FileUtils.getTempPath(CompleteActivity.this)
                        + picture.getCameraImgStr();
                FileUtils.copyFile(new File(oldImgPath), FileUtils.getImagePath(CompleteActivity.this) + picture.getCameraImgStr());
                FileUtils.deleteFile(new File(oldImgPath));
            }
            // After the loop the temporary folder itself is deleted.
            FileUtils.deleteDirectory(FileUtils.getTempPath(CompleteActivity.this));
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }
}
