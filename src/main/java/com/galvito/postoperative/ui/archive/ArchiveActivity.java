/*
 * Runs the customer archive screen, which hosts an ArchiveFragment that shows the list and adds a
 * toolbar, popup menus, an upload-and-send flow and a first-use guide around it. The int "from"
 * picked in onBundle decides which parts are active: only FROM_ARCHIVE inflates the message menu,
 * polls the unread count in onResume and shows the guide. Sending runs as a chain of callbacks:
 * showInputDialog2 collects two accounts, verificationPhone checks them, checkDisk checks cloud
 * quota, and then Upload runs and reports to the progress field, whose success hands off to the
 * fragment. The guide and the course pager share Hawk keys and Commons.SHOW_TEACH_ARCHIVE_STATE,
 * which decide whether each one is shown again.
 */
package com.galvito.postoperative.ui.archive;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Builder;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.RelativeGuide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.selrenix.library.dialog.ToastDialog;
import com.selrenix.library.http.Result;
import com.selrenix.library.mod.EmptyBean;
import com.selrenix.library.utils.KLog;
import com.selrenix.library.utils.UnitUtils;
import com.selrenix.library.widget.RoundRectImageView;
import com.selrenix.library.widget.alertview.AlertView;
import com.orhanobut.hawk.Hawk;
import com.galvito.postoperative.R;
import com.galvito.postoperative.api.Api;
import com.galvito.postoperative.app.BaseActivity;
import com.galvito.postoperative.dialog.Input2Dialog;
import com.galvito.postoperative.model.CheckMemory;
import com.galvito.postoperative.model.Customer;
import com.galvito.postoperative.model.LoginModel;
import com.galvito.postoperative.model.MessageCount;
import com.galvito.postoperative.model.Project;
import com.galvito.postoperative.service.Upload;
import com.galvito.postoperative.ui.complete.ConnectActivity;
import com.galvito.postoperative.ui.contrast.CourseFragment;
import com.galvito.postoperative.ui.contrast.CourseFragmentPagerAdapter;
import com.galvito.postoperative.ui.login.LoginActivity;
import com.galvito.postoperative.ui.message.MessageActivity;
import com.galvito.postoperative.ui.project.ProjectActivity;
import com.galvito.postoperative.ui.upload.UploadActivity;
import com.galvito.postoperative.ui.user.BindPhoneActivity;
import com.galvito.postoperative.utils.Commons;
import com.galvito.postoperative.utils.Utils;
import com.galvito.postoperative.views.MenuWindow;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ArchiveActivity extends BaseActivity {

    public static final int FROM_ARCHIVE = 0;
    public static final int FROM_CAPTURE = 1;
    public static final int FROM_PUBLISH = 2;
    public static final int FROM_UPLOAD = 3;

    /**
     * Defaults to archive mode; onBundle overwrites it, and a missing "from" key also yields 0
     * from Bundle.getInt, which is FROM_ARCHIVE.
     */
    private int from = FROM_ARCHIVE;

    private String titleName;

    private ArchiveFragment mFragment;

    private Button mButtonCreate;

    private Input2Dialog mInputDialog;
    /**
     * Cached login info; refreshed in init, in getCount and on request 1004, and read when the
     * send dialog compares the entered APP account to the user's own phone.
     */
    private LoginModel.UserInfo userInfo;

    /**
     * Accounts typed into the send dialog, kept in fields because verificationPhone and
     * progress.onSuccess read them after the dialog callback has returned.
     */
    private String phoneApp = "";
    private String phonePC = "";

    private int checkDialogId = 0;

    /**
     * The message toolbar item, set only when the archive menu is inflated; getCount null-checks
     * it because it stays null in other modes or before the menu is created.
     */
    private MenuItem menuItem;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        KLog.e("==================requestCode=" + requestCode + ",resultCode" + resultCode);
        // Only RESULT_OK results act here. LOGIN_REQUEST_CODE comes from the login dialog and 1003
        // from the message screen, and both reload the list. 1004 rereads the stored user info.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case LoginActivity.LOGIN_REQUEST_CODE:
                    mFragment.setListData(false);
                    break;
                case 1003:
                    mFragment.setListData(false);
                    break;
                case 1004:
                    // The stored user info is read again so that later phone checks use the
                    // updated values.
                    userInfo = Commons.getUserInfo();
                    break;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_archive;
    }

    @Override
    protected void onBundle(Bundle bundle) {
        // titleName is later passed to initToolbar in init.
        titleName = bundle.getString("title");
        from = bundle.getInt("from");
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // userInfo is loaded before any view or dialog that reads it is built.
        userInfo = Commons.getUserInfo();
        initView();
        initToolbar(titleName);
        // The fragment is attached last, after the toolbar and views it works with exist.
        initFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The unread-count request runs on every resume, so the message icon reflects messages
        // read on other screens.
        if (from == FROM_ARCHIVE) {
            getCount();
        }
    }

    private void initView() {
        mButtonCreate = (Button) findViewById(R.id.button_create);
        // The create button starts hidden; its click handler is still installed, so it works if it
        // is made visible.
        mButtonCreate.setVisibility(View.GONE);
        mButtonCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // An empty Project is passed so that ProjectActivity starts a new record in
                // FROM_CAPTURE mode.
                bundle.putSerializable("project", new Project());
                startActivityWithFrom(bundle, ProjectActivity.class, FROM_CAPTURE);
            }
        });
    }

    private ViewPager mViewPager;

    private void initViewPager() {
        // Once a course page has closed with isSearchCourse true, the stored flag stops the pager
        // from being built on any later visit.
        boolean issearchcourse = Hawk.get("isSearchCourse", false);
        if (issearchcourse) return;

        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        int[] images = new int[]{R.mipmap.course_search1,
                R.mipmap.course_search2, R.mipmap.course_search3, R.mipmap.course_search4};
        List<CourseFragment> fragments = new ArrayList<>();
        // One CourseFragment is built per image, and each gets the whole image array plus its own
        // index.
        for (int i = 0; i < images.length; i++) {
            CourseFragment fragment = CourseFragment.newInstance(2, images, i);
            fragments.add(fragment);
            fragment.setOnCloseListener(new CourseFragment.OnCloseListener() {
                @Override
                public void onClose(View view, boolean isSearchCourse) {
                    // The value the fragment reports is stored as is, so a close that reports
                    // false keeps the course showing next time.
                    Hawk.put("isSearchCourse", isSearchCourse);
                    closeCourse();
                }
            });
        }
        CourseFragmentPagerAdapter adapter = new CourseFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(0);
    }

    private void closeCourse() {
        // Clearing mViewPager makes repeated close calls do nothing, and lets a later
        // initViewPager call look the pager up again.
        if (mViewPager != null) {
            mViewPager.removeAllViews();
            mViewPager.setVisibility(View.GONE);
            mViewPager = null;
        }
    }

    private void initFragment() {
        // After the activity is recreated, the fragment manager has already restored the fragment,
        // so reusing it avoids adding a second copy to the same container.
        mFragment = (ArchiveFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
        if (mFragment == null) {
            mFragment = ArchiveFragment.newInstance(from);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment, mFragment).commit();
        }
    }

    //创建菜单栏
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        // In any mode other than FROM_ARCHIVE no menu is inflated and menuItem stays null, but the
        // click listener is still installed below.
        if (from == FROM_ARCHIVE) {
            menuInflater.inflate(R.menu.menu_archive, menu);
            menuItem = menu.findItem(R.id.action_message)
                    .setIcon(R.mipmap.menu_icon_message);
        }
        setMenuItemClick();
        return true;
    }

    private void setMenuItemClick() {
        // The listener goes on the toolbar itself, so clicks are handled here rather than in
        // onOptionsItemSelected.
        getToolbar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                Bundle bundle = new Bundle();
                //判断哪个菜单点击事件
                if (menuItem.getItemId() == R.id.action_message) {
                    // Opening messages needs a login first and then a bound phone; a missing phone
                    // leads to the bind screen, and otherwise the result comes back as request
                    // 1003.
                    if (Commons.isLogin()) {
                        if (TextUtils.isEmpty(Commons.getUserInfo().getPhone())) {
                            showBindDialog(BindPhoneActivity.class);
                        } else {
                            startActivityForResult(1003, MessageActivity.class);
                        }
                    } else {
                        showToLoginDialog();
                    }
                }
                // Returning false tells the toolbar the click was not consumed.
                return false;
            }
        });
    }

    private void showToLoginDialog() {
        // A two-button prompt: the positive button opens LoginActivity with LOGIN_RESULT set, and
        // the negative button only closes the dialog.
        new ToastDialog(this).builder()
                .setTitle("温馨提示")
                .setMessage("请前往登录")
                .setPositiveButton("登录", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ArchiveActivity.this, LoginActivity.class);
                        intent.putExtra(LoginActivity.LOGIN_RESULT, true);
                        // The result of this login comes back as LOGIN_REQUEST_CODE, which
                        // reloads the list in onActivityResult.
                        startActivityForResult(intent, LoginActivity.LOGIN_REQUEST_CODE);
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .show();
    }

    /**
     * Shows a dropdown with two entries, "new customer" and "upload archive", anchored under
     * R.id.view_line.
     */
    private void showMenu() {
        View view = findViewById(R.id.view_line);
        List<ArchiveMenu> list = new ArrayList<>();
        list.add(new ArchiveMenu("新建客户", R.mipmap.menu_icon_add_customer));
        list.add(new ArchiveMenu("上传档案", R.mipmap.menu_icon_upload));
        MenuWindow menuWindow = new MenuWindow(this, list);
        // The x offset places the popup near the anchor's right edge: for a 1080 px wide line at
        // density 3, 148 dp is 444 px, so the popup is shown 636 px from the left.
        int windowPos1 = view.getMeasuredWidth();
        menuWindow.setBackgroundDrawable(getResources().getDrawable(R.mipmap.menu_popup_archive_bg));
        menuWindow.showAsDropDown(view, windowPos1 - UnitUtils.dip2px(this, 148f), 0);
        menuWindow.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Position 0 opens the time-point sheet; any other position starts the upload
                // flow, which has the same login and bound-phone checks as the message menu.
                switch (position) {
                    case 0:
                        showAddMenu();
                        break;
                    default:
                        if (Commons.isLogin()) {
                            Bundle bundle = new Bundle();
                            if (TextUtils.isEmpty(Commons.getUserInfo().getPhone())) {
                                showBindDialog(BindPhoneActivity.class);
                            } else {
                                startActivity(UploadActivity.class);
                            }
                        } else {
                            showToLoginDialog();
                        }
                        break;
                }
                // The popup is dismissed after every item click, whichever branch ran.
                menuWindow.dismiss();
            }
        });
    }

    /**
     * Only archive mode reacts. A null or empty list sets showTeach to false and a non-empty one
     * sets it to true, and then the offline check runs with the archive's keys.
     */
    public void showTeach(List<Customer> data) {
        if (from != FROM_ARCHIVE) return;
        if (data == null || data.size() == 0) {
            showTeach = false;
        } else {
            showTeach = true;
        }
        getOffline("IS_SHOW_OFFLINE_ARCHIVE", Commons.KEY_OFFLINE_ADS_ARCHIVE);
    }

    private void showAddMenu() {
        // The index of the chosen item, 0 to 2, is passed as timePointPosition, so the order of
        // these labels must match what ProjectActivity expects.
        final String[] items = {"术前档案", "术后档案", "复诊档案"};
        AlertView alertView = new AlertView("选择时间节点", null, "取消",
                null, items, this,
                AlertView.Style.ActionSheet, new com.selrenix.library.widget.alertview.OnItemClickListener() {
            @Override
            public void onItemClick(Object object, int position) {
                if (position >= 0) {
                    // Positions outside the items array are ignored, so only a real item starts
                    // ProjectActivity.
                    if (position >= 0 && position < items.length) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("project", new Project());
                        bundle.putInt("timePointPosition", position);
                        // createType CUSTOMER plus an empty Project makes ProjectActivity create a
                        // new customer at the chosen time point.
                        bundle.putSerializable("createType", ProjectActivity.CreateType.CUSTOMER);
                        startActivityWithFrom(bundle, ProjectActivity.class, FROM_CAPTURE);
                    }
                }
            }
        });
        alertView.show();
    }

    private void getCount() {
        // Without a login there is no phone to query, so the icon is left as inflated.
        if (!Commons.isLogin()) {
            return;
        }
        userInfo = Commons.getUserInfo();
        Call<MessageCount> call = Api.CUSTOMER_API.getMessageCount(userInfo.getPhone());
        call.enqueue(new Callback<MessageCount>() {
            @Override
            public void onResponse(Call<MessageCount> call, Response<MessageCount> response) {
                // A null body covers both a failed HTTP status and a body that could not be
                // parsed, and both show a connection-failure toast.
                MessageCount messageCount = response.body();
                if (messageCount == null) {
                    showToast("服务器连接失败");
                    return;
                }
                if (messageCount.getStatusCode() != null) {
                    // Only status "200" changes the icon: a count above 0 shows the badge icon,
                    // and 0 or less restores the plain one. Other statuses and network failures
                    // leave it unchanged.
                    if (messageCount.getStatusCode().equals("200")) {
                        int count = messageCount.getCount();

                        if (menuItem != null) {
                            if (count > 0) {
                                menuItem.setIcon(R.mipmap.menu_icon_message_icon);
                            } else {
                                menuItem.setIcon(R.mipmap.menu_icon_message);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<MessageCount> call, Throwable t) {

            }
        });
    }

    /**
     * Callbacks given to each Upload run by checkDisk: progress updates the loading text, success
     * forwards the customers and the two entered accounts to the fragment, failure shows the files
     * string in a dialog, and dismiss hides the loading view.
     */
    private Upload.Progress progress = new Upload.Progress() {
        @Override
        public void onProgress(int count, int size) {
            // The second line shows done over total, for example "3/10" after three of ten items.
            setDialogMessage("正在上传数据...", count + "/" + size);
        }

        @Override
        public void onSuccess(List<Customer> customerList, int count, int size, int failed, int limit, String files) {
            // phoneApp and phonePC still hold what was typed in the send dialog, because nothing
            // clears them between the send click and the end of the upload.
            mFragment.uploadShare(customerList, phoneApp, phonePC, files);
        }

        @Override
        public void onFailed(List<Customer> customerList, int count, int size, int failed, int limit, String files) {
            showFinishDialog("发送失败", files);
        }

        @Override
        public void dismiss() {
            dismissLoading();
        }
    };

    /**
     * A one-button information dialog; its button only closes it.
     */
    private void showFinishDialog(String title, String message) {
        new ToastDialog(this).builder()
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .show();
    }

    /**
     * Second step of sending: the server checks the two entered accounts, and only status "200"
     * moves on to the quota check. Any other status shows the server's msg.
     */
    private void verificationPhone(List<Customer> customerList) {
        Call<Result<EmptyBean>> call = Api.CUSTOMER_API.verificationPhone(phoneApp, phonePC);
        call.enqueue(new Callback<Result<EmptyBean>>() {
            @Override
            public void onResponse(Call<Result<EmptyBean>> call, Response<Result<EmptyBean>> response) {
                if (response.body() == null) {
                    showToast("服务器连接失败");
                    return;
                }
                if (response.body().statusCode.equals("200")) {
                    checkDisk(customerList);
                } else {
                    showToast(response.body().msg);
                }
            }

            @Override
            public void onFailure(Call<Result<EmptyBean>> call, Throwable t) {
                showToast("出错了，错误代码：" + t.getMessage());
            }
        });
    }

    /**
     * Third step: asks the server about cloud storage for Commons.partyId before uploading. The
     * loading view is shown here and hidden in both callbacks, before any branch runs.
     */
    private void checkDisk(List<Customer> customerList) {
        showLoading();
        Call<CheckMemory> call = Api.CUSTOMER_API.checkDisk(Commons.partyId + "");
        call.enqueue(new Callback<CheckMemory>() {
            @Override
            public void onResponse(Call<CheckMemory> call, Response<CheckMemory> response) {
                dismissLoading();
                CheckMemory checkMemory = response.body();
                // A missing body or status code stops the flow with a connection-failure toast, so
                // the checks further down always see a non-null status.
                if (checkMemory == null || checkMemory.getStatusCode() == null) {
                    showToast("服务器连接失败");
                    return;
                }
                if (checkMemory != null && checkMemory.getStatusCode() != null) {
                    if (checkMemory.getStatusCode().equals("200")) {
                        CheckMemory.Memory memory = checkMemory.getDatas();
                        // When is_pass is true, the upload still stops if used over max is above
                        // fullSize; when is_pass is false, the quota dialog is shown with
                        // isExpanded true.
                        if (memory.isIs_pass()) {
                            // The cast to float makes this a fraction: used 96 of max 100 gives
                            // 0.96, which is above 0.95 and blocks the upload, while 95 of 100
                            // gives exactly 0.95 and goes ahead.
                            if ((float) memory.getUsed_memory() / memory.getMax_memory() > fullSize) {
                                String maxSize = Utils.byteFormat(memory.getMax_memory());
                                String usedSize = Utils.byteFormat(memory.getUsed_memory());
                                showDialog(maxSize, usedSize, false);
                            } else {
                                showLoading("正在上传数据...");
                                // The upload reports through the progress field, whose dismiss
                                // callback hides the loading view shown on the line before.
                                new Upload(ArchiveActivity.this, customerList, progress).run();
                            }
                        } else {
                            String maxSize = Utils.byteFormat(memory.getMax_memory());
                            String usedSize = Utils.byteFormat(memory.getUsed_memory());
                            showDialog(maxSize, usedSize, true);
                        }
                    } else if (checkMemory.getStatusCode().equals("10202")) {
                        // For status "10202" the upload starts without any quota comparison.
                        showLoading("正在上传数据...");
                        new Upload(ArchiveActivity.this, customerList, progress).run();
                    } else if (checkMemory.getStatusCode().equals("10101")) {
                        showToast("参数为空");
                    } else {
                        // Any other status shows the server's msg, or a generic error text when
                        // msg is null.
                        showToast(checkMemory.getMsg() != null ? checkMemory.getMsg() : "出错了");
                    }
                }
            }

            @Override
            public void onFailure(Call<CheckMemory> call, Throwable t) {
                dismissLoading();
                showToast("出错了，错误代码：" + t.getMessage());
            }
        });
    }


    /**
     * Ratio of used to maximum storage above which uploads are refused; the comparison is strict,
     * so exactly 95 percent still uploads.
     */
    private float fullSize = 0.95f;

    /**
     * Both branches show the same message; isExpanded only chooses whether the single button is
     * the positive or the negative one. maxSize and usedSize are not included in the text.
     */
    private void showDialog(String maxSize, String usedSize, boolean isExpanded) {
        if (isExpanded) {
            new ToastDialog(this).builder()
                    .setTitle("提示")
                    .setMessage("您的云存储空间已满，请前往云管理清除无效数据。")
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
        } else {
            new ToastDialog(this).builder()
                    .setTitle("提示")
                    .setMessage("您的云存储空间已满，请前往云管理清除无效数据。")
                    .setNegativeButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
        }

    }

    /**
     * First step of sending a list of customers. Both accounts are reset here, so every dialog
     * opens empty and no earlier entry reaches verificationPhone.
     */
    public void showInputDialog2(List<Customer> customerList) {
        phoneApp = "";
        phonePC = "";
        mInputDialog = new Input2Dialog(this).builder()
                .setTitle("发送档案")
                .setInput1("请输入医拍即合APP账号", phoneApp)
                .setInput2("发送医疗影像管理系统用户", phonePC)
                .setGetButton("立即获取医疗影像管理系统", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(ConnectActivity.class);
                        mInputDialog.dismiss();
                    }
                })
                .setPositiveButton("发送", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        phoneApp = mInputDialog.getEditText1().getText().toString();
                        // The system account is upper-cased before it is sent, so lower-case input
                        // is sent in upper case.
                        phonePC = mInputDialog.getEditText2().getText().toString().toUpperCase();
                        if (mInputDialog.getCheck1()) {
                            // When the first option is checked, sending to the user's own phone is
                            // refused before any network call.
                            if (phoneApp.equals(userInfo.getPhone())) {
                                showToast("档案不能发送给本人");
                                return;
                            }
                        }
                        if (mInputDialog.getCheck2()) {
                        }

                        // Both accounts are now in fields, so verificationPhone and the later
                        // upload callbacks can read them.
                        verificationPhone(customerList);
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
        // Guards against showing the same dialog twice if the method is called again while it is
        // open.
        if (mInputDialog != null && !mInputDialog.isShowing()) {
            mInputDialog.show();
        }
    }

    /**
     * 新手引导
     */
    Builder builder;
    /**
     * State of the "don't show again" toggle on the guide's last page; it is only saved to Hawk
     * when the guide is closed with its "know" button.
     */
    private boolean isToast = false;

    @Override
    public void showTeachView(boolean isShowOff) {
        //客户档案
        if (from != FROM_ARCHIVE) return;
        // false skips the guide and goes straight to the course pager. true shows the guide unless
        // the persisted Hawk flag or the session-wide Commons flag says it has already been
        // dismissed.
        if (!isShowOff) {
            initViewPager();
        } else {
            if (!Hawk.get("IS_SHOW_TEACH_ARCHIVE", false) && !Commons.SHOW_TEACH_ARCHIVE_STATE) {
                // The 300 ms delay gives the fragment's RecyclerView time to lay out its rows,
                // because the guide highlights views inside them.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RecyclerView recyclerView = (RecyclerView) mFragment.getFragmentManager().findFragmentById(R.id.fragment).getView().findViewById(R.id.recyclerView);
                        // The guide targets the row at adapter position 1 and takes its model
                        // button and head image as highlight anchors.
                        View view = recyclerView.getLayoutManager().findViewByPosition(1);
                        Button button_model = (Button) view.findViewById(R.id.button_model);
                        RoundRectImageView roundRectImageView = (RoundRectImageView) view.findViewById(R.id.roundRectImageView);
                        TextView textView_search = (TextView) mFragment.getFragmentManager().findFragmentById(R.id.fragment).getView().findViewById(R.id.textView_search);

                        builder = NewbieGuide.with(ArchiveActivity.this)
                                .setLabel("page")
                                .alwaysShow(true)
                                .addGuidePage(
                                        GuidePage.newInstance()
                                                .addHighLight(button_model, new RelativeGuide(R.layout.layout_teach_send, Gravity.BOTTOM, 0) {
                                                    @Override
                                                    protected void offsetMargin(MarginInfo marginInfo, ViewGroup viewGroup, View highLight) {
                                                        // Margins are in pixels, so the dp shift is
                                                        // converted first: 150 dp at density 2 moves the tip
                                                        // layout 300 px to the left of its anchor.
                                                        marginInfo.leftMargin -= UnitUtils.dip2px(ArchiveActivity.this, 150);
                                                        marginInfo.bottomMargin -= UnitUtils.dip2px(ArchiveActivity.this, 0);
                                                    }
                                                })
                                                .setLayoutRes(R.layout.layout_teach_next_archive)
                                                .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                                                    @Override
                                                    public void onLayoutInflated(View view, final Controller controller) {
                                                        view.findViewById(R.id.imageView_next).setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                // The next arrow on the first page moves to the
                                                                // second page, index 1;
                                                                // setEverywhereCancelable(false) means a tap
                                                                // elsewhere does not advance or close the guide.
                                                                controller.showPage(1);
                                                            }
                                                        });
                                                    }
                                                })
                                                .setEverywhereCancelable(false)
                                )
                                .addGuidePage(
                                        GuidePage.newInstance()
                                                .addHighLight(roundRectImageView, new RelativeGuide(R.layout.layout_teach_head_img, Gravity.BOTTOM, 0) {
                                                    @Override
                                                    protected void offsetMargin(MarginInfo marginInfo, ViewGroup viewGroup, View highLight) {
                                                        marginInfo.leftMargin += UnitUtils.dip2px(ArchiveActivity.this, 20);
                                                        marginInfo.bottomMargin += UnitUtils.dip2px(ArchiveActivity.this, 0);
                                                    }
                                                })
                                                .addHighLight(textView_search, new RelativeGuide(R.layout.layout_teach_message, Gravity.TOP, 0) {
                                                    @Override
                                                    protected void offsetMargin(MarginInfo marginInfo, ViewGroup viewGroup, View highLight) {
                                                        marginInfo.leftMargin -= UnitUtils.dip2px(ArchiveActivity.this, 180);
                                                        marginInfo.bottomMargin -= UnitUtils.dip2px(ArchiveActivity.this, 120);
                                                    }
                                                })
                                                .setLayoutRes(R.layout.layout_teach_know_bottom)
                                                .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                                                    @Override
                                                    public void onLayoutInflated(View view, final Controller controller) {
                                                        final ImageView imageView_no_toast = (ImageView) view.findViewById(R.id.imageView_no_toast);
                                                        ImageView imageView_know = (ImageView) view.findViewById(R.id.imageView_know);
                                                        imageView_no_toast.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                // Each tap flips isToast and swaps the checkbox
                                                                // image to match, so the image always shows the
                                                                // current state.
                                                                if (!isToast) {
                                                                    imageView_no_toast.setImageResource(R.mipmap.dialog_teach_no_toast_1);
                                                                    isToast = true;
                                                                } else {
                                                                    imageView_no_toast.setImageResource(R.mipmap.dialog_teach_no_toast_0);
                                                                    isToast = false;
                                                                }
                                                            }
                                                        });
                                                        imageView_know.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                // The session flag stops the guide from showing
                                                                // again while the process lives, even when "don't
                                                                // show again" was left unchecked.
                                                                Commons.SHOW_TEACH_ARCHIVE_STATE = true;
                                                                controller.remove();

                                                                if (isToast) {
                                                                    // The guide stays off across app restarts only when
                                                                    // the toggle was checked at the moment "know" was
                                                                    // pressed.
                                                                    Hawk.put("IS_SHOW_TEACH_ARCHIVE", true);
                                                                }
                                                            }
                                                        });
                                                    }
                                                }).setEverywhereCancelable(false)
                                );
                        builder.setOnGuideChangedListener(new OnGuideChangedListener() {
                            @Override
                            public void onShowed(Controller controller) {
                                KLog.e("===========显示引导层");
                            }

                            @Override
                            public void onRemoved(Controller controller) {
                                KLog.e("===========隐藏");
                                // Removing the guide hands over to the course pager, so on first
                                // use the course follows the guide, unless isSearchCourse is
                                // already stored.
                                initViewPager();
                            }
                        });
                        builder.show();
                    }
                }, 300);
            }
        }
    }
}
