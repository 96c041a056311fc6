/*
 * Collects a new customer's name, sex, region and detailed address, checks the name against stored
 * customers, and on submit stamps the customer, the project and each picture passed in with shared
 * ids and one timestamp before opening the completion screen. Extras read in onBundle fill the
 * customer, project and pictures before init builds the views, so later steps read those fields.
 * Region and optional details come back through onActivityResult and update or replace mCustomer.
 * Losing name focus or tapping the sex field looks the name up in the database and shows a dialog
 * to open the matching customer, enter anyway or rename. A guide highlights the optional-info
 * button unless the user turned it off.
 */
package com.galvito.postoperative.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.RelativeGuide;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.selrenix.library.dialog.ToastDialog;
import com.selrenix.library.http.Http;
import com.selrenix.library.utils.KeyBoardUtils;
import com.selrenix.library.utils.UnitUtils;
import com.orhanobut.hawk.Hawk;
import com.galvito.postoperative.R;
import com.galvito.postoperative.app.BaseActivity;
import com.galvito.postoperative.dao.DaoManager;
import com.galvito.postoperative.dao.DaoSession;
import com.galvito.postoperative.dialog.VerifyNameRepeatDialog;
import com.galvito.postoperative.model.Customer;
import com.galvito.postoperative.model.Picture;
import com.galvito.postoperative.model.Project;
import com.galvito.postoperative.sql.SQLManager;
import com.galvito.postoperative.ui.album.AlbumActivity;
import com.galvito.postoperative.ui.complete.CompleteActivity;
import com.galvito.postoperative.ui.login.LoginActivity;
import com.galvito.postoperative.utils.Commons;
import com.galvito.postoperative.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class CustomerCreateActivity extends BaseActivity implements View.OnFocusChangeListener {

    /**
     * Value of the "from" extra that makes onBundle read project, pictures and customer, and makes
     * the next-step button read 完成.
     */
    public static final int INTENT_FROM_PROJECT = 10;

    /**
     * Request codes for the region picker and the optional-info screen; onActivityResult
     * dispatches on them.
     */
    private final int GET_ADDRESS = 123;
    private final int GET_OTHER_INFO = 124;

    EditText mEditTextName;
    TextView mTextViewSex;
    TextView mTextViewAddress;
    EditText mEditTextDetailedAddress;
    Button mButtonNextStep;

    private Customer mCustomer;
    private OptionsPickerView pvOptionsSex;
    /**
     * Copied from the "from" extra; stays 0 when the extra is absent.
     */
    private int from;
    private String choseCity;
    private String choseProvince;
    private Project mProject;
    private ArrayList<Picture> mPictures;
    private DaoSession mSession;
    private boolean isAlreadyShowDialog;
    private VerifyNameRepeatDialog verifyNameRepeatDialog;
    /**
     * Latest match from the duplicate-name check; the dialog listener reads it when the user opens
     * that customer's album.
     */
    private Customer mRepeatCustomer;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled child screen leaves the customer unchanged; the branches below dereference
        // data without a null check.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case GET_ADDRESS:
                mTextViewAddress.setText(data.getStringExtra("address"));
                choseCity = data.getStringExtra("city");
                choseProvince = data.getStringExtra("province");
                // City and province go straight onto mCustomer, while the text field shows only
                // the combined address string.
                mCustomer.setCity(choseCity);
                mCustomer.setProvince(choseProvince);
                break;
            case GET_OTHER_INFO:
                // The optional-info screen returns a whole Customer that replaces mCustomer, so
                // city and province set earlier remain only if the returned object holds them.
                mCustomer = (Customer)data.getSerializableExtra("customer");
                break;
        }
    }

    @Override
    protected void onBundle(Bundle extras) {
        if (extras != null) {
            from = extras.getInt("from");
            // Only the project flow reads project, pictures and customer; any other value of from
            // leaves them null.
            if (from == INTENT_FROM_PROJECT) {
                mProject = (Project) extras.getSerializable("project");
                mPictures = (ArrayList<Picture>) extras.getSerializable("pictures");
                mCustomer = (Customer) extras.getSerializable("customer");
            }
            // A fresh Customer is made when none was passed, but only when extras exist; with no
            // extras mCustomer stays null.
            if (mCustomer == null) {
                mCustomer = new Customer();
            }
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initToolbar("填写资料");
        // The session must be set before submission, which writes customer, project and pictures
        // through it.
        mSession = DaoManager.getDaoSession(this);
        initView();
        showTeachView(true);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Leaving the name field runs the duplicate-name lookup for the typed name.
        if (!hasFocus) {
            verifyName(false);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        mEditTextName = findViewById(R.id.editText_name);
        mTextViewSex = findViewById(R.id.textView_sex);
        mTextViewAddress = findViewById(R.id.textView_address);
        mEditTextDetailedAddress = findViewById(R.id.editText_detailed_address);
        mButtonNextStep = findViewById(R.id.button_next_step);

        mEditTextName.setOnFocusChangeListener(this);

        // Label depends on the entry route: 完成 for the project flow, 上传档案 otherwise.
        if (from == INTENT_FROM_PROJECT) {
            mButtonNextStep.setText("完成");
        } else {
            mButtonNextStep.setText("上传档案");
        }

        findViewById(R.id.textView_sex).setOnClickListener(v -> {
            KeyBoardUtils.closeKeyboard(this, getCurrentFocus());
            // The name is checked before the picker opens, so a duplicate dialog can appear first.
            verifyName(false);
            showSex();
        });
        findViewById(R.id.textView_address).setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            // Tells AddressActivity to start at province selection; the result comes back as
            // GET_ADDRESS with address, city and province extras.
            bundle.putString("from", "SELECT_PROVINCE");
            startActivityForResult(bundle, GET_ADDRESS, AddressActivity.class);
            KeyBoardUtils.closeKeyboard(this, getCurrentFocus());
        });

        findViewById(R.id.button_detail_info).setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            // Passes the current mCustomer so the optional-info screen can fill it and hand it
            // back under GET_OTHER_INFO.
            bundle.putSerializable("project", mProject);
            bundle.putSerializable("customer", mCustomer);
            startActivityForResult(bundle, GET_OTHER_INFO, CustomerCreateInfoActivity.class);
        });
        findViewById(R.id.button_next_step).setOnClickListener(v -> {
            if (Commons.isLogin()) {
                // Submits at once with sex required; verifyName(true) returns without querying, so
                // no duplicate check runs on this path.
                submission(false, true);
                verifyName(true);
            } else {
                // When not logged in nothing is saved; the user is offered the login screen
                // instead.
                showToLoginDialog();
            }
        });
    }

    private void showToLoginDialog() {
        new ToastDialog(this).builder()
                .setTitle("温馨提示")
                .setMessage("请前往登录")
                .setPositiveButton("登录", v -> {
                    Intent intent = new Intent(CustomerCreateActivity.this, LoginActivity.class);
                    intent.putExtra(LoginActivity.LOGIN_RESULT, true);
                    startActivityForResult(intent, LoginActivity.LOGIN_REQUEST_CODE);
                })
                .setNegativeButton("取消", v -> {

                })
                .show();
    }

    private String getName() {
        return mEditTextName.getText().toString();
    }

    /**
     * Sex is read from the TextView, so it is whatever the picker or the direct-entry branch last
     * wrote there, or empty.
     */
    private String getSex() {
        return mTextViewSex.getText().toString();
    }

    private String getAddress() {
        return mTextViewAddress.getText().toString();
    }

    private String getDetailedAddress() {
        return mEditTextDetailedAddress.getText().toString();
    }

    /**
     * With submission true this returns before querying; otherwise it looks up stored customers by
     * the typed name and shows the dialog for the first match.
     */
    private void verifyName(boolean submission) {
        if (submission) {
            return;
        }
        List<Customer> customers = SQLManager.verifyNameCustomer(this, getName());
        if (customers != null && customers.size() > 0) {
            showDialog(submission, customers.get(0), "该用户已存在，请修改姓名或者后缀标识");
        }
    }

    /**
     * The dialog and its listener are built on the first call only. The listener keeps the
     * msg from that call and uses the customer from the latest call.
     */
    private void showDialog(boolean submission, Customer customer, String msg) {
        // Stored before the null check so a reused dialog acts on the newest match.
        mRepeatCustomer = customer;
        if (verifyNameRepeatDialog == null) {
            verifyNameRepeatDialog = new VerifyNameRepeatDialog(this, (dialog, which) -> {
                dialog.dismiss();
                isAlreadyShowDialog = true;
                switch (which) {
                    case R.id.textView_repeating:
                        dialog.dismiss();
                        try {
                            // Sets the global party id to the matched customer's bound user id
                            // before opening that customer's album; any exception in this block,
                            // such as a null match, shows a retry toast instead.
                            Http.partyId = "" + mRepeatCustomer.getBindUserId();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("customer", mRepeatCustomer);

                            Intent intent = new Intent(CustomerCreateActivity.this, AlbumActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }catch (Exception e) {
                            e.printStackTrace();
                            showToast("获取不到重复用户信息，请稍候重试");
                        }
                        break;
                    case R.id.textView_direct_entry:
                        dialog.dismiss();
                        // Direct entry writes a placeholder into the sex field and submits with
                        // isDirectEntry true, which skips the sex check and leaves mCustomer's sex
                        // unset.
                        mTextViewSex.setText("直接录入");
                        submission(true, true);
                        break;
                    case R.id.textView_new:
                        if (!TextUtils.isEmpty(msg)) {
                            showToast(msg);
                        }
                        // Returns focus to the name field for editing; losing focus again reruns
                        // the check.
                        mEditTextName.setFocusable(true);
                        mEditTextName.setFocusableInTouchMode(true);
                        mEditTextName.requestFocus();
                        break;
                    default:
                         break;
                }
            });
        }
        // Shows only when not already visible, so repeated checks do not stack the dialog;
        // showEntry(false) is applied after show.
        if (!verifyNameRepeatDialog.isShowing()) {
            verifyNameRepeatDialog.show();
            verifyNameRepeatDialog.showEntry(false);
        }
        // Closes an open sex picker so it does not cover the dialog.
        if (pvOptionsSex != null && pvOptionsSex.isShowing()) {
            pvOptionsSex.dismiss();
        }
    }

    public void showSex() {
        KeyBoardUtils.closeKeyboard(this, getCurrentFocus());
        // Order matters: the picker returns options1 as an index into this list, so 0 is 保密, 1 is
        // 男 and 2 is 女.
        List<String> sexs = new ArrayList<>();
        sexs.add("保密");
        sexs.add("男");
        sexs.add("女");
        // A new picker is built on each call and replaces the field, so showDialog dismisses only
        // the latest one.
        pvOptionsSex = new OptionsPickerBuilder(CustomerCreateActivity.this, (options1, option2, options3, v) -> {
            mTextViewSex.setText(sexs.get(options1));
        }).setLayoutRes(R.layout.layout_picker, v -> {
            final TextView tvSubmit = (TextView) v.findViewById(R.id.textView_sure);
            tvSubmit.setOnClickListener(v1 -> {
                // The custom confirm button must call returnData to fire the select callback
                // before dismissing.
                pvOptionsSex.returnData();
                pvOptionsSex.dismiss();
            });
        }).build();
        pvOptionsSex.setPicker(sexs, null, null);
        // Index 1 preselects 男.
        pvOptionsSex.setSelectOptions(1);
        pvOptionsSex.show();
    }

    /**
     * Validates input, stamps customer, project and pictures with one timestamp and derived ids,
     * saves them when logged in, and opens CompleteActivity with all three. Needs mCustomer,
     * mProject and mPictures from extras, with at least one picture, since index 0 supplies the
     * head image.
     */
    protected void submission(boolean isDirectEntry, boolean isLogin) {
        if (TextUtils.isEmpty(getName())) {
            showToast("请输入姓名");
            return;
        }
        // Direct entry skips the sex check, so only the name is required then.
        if (!isDirectEntry) {
            if (TextUtils.isEmpty(getSex())) {
                showToast("请选择性别");
                return;
            }
            mCustomer.setSex(getSex());
        }
        //收集信息
        mCustomer.setRealName(getName());
        mCustomer.setAddr(getDetailedAddress());
        mCustomer.setBindUserId(Commons.partyId);

        // One timestamp drives every time field and both ids, so the customer, project and
        // pictures match.
        long millis = System.currentTimeMillis();
        String currentTime = Utils.dateFormat(millis);
        mCustomer.setCreateTimeStr(millis);
        mCustomer.setCreateTime(millis);
        mCustomer.setTimeFormat(currentTime);
        // Customer uid is "1" followed by the millis: millis 123 gives uid 1123.
        StringBuilder sb = new StringBuilder("1");
        sb.append(millis);
        String uid = sb.toString();
        mCustomer.setUid(uid);
        mCustomer.setHeadImg(mPictures.get(0).getCameraImgStr());
        // Rows are saved only when logged in; insertOrReplace overwrites an existing row with the
        // same key.
        if (Commons.isLogin()) {
            mSession.getCustomerDao().insertOrReplace(mCustomer);
        }

        mProject.setBindUserId(Commons.partyId);
        mProject.setCustomerId(uid);
        // Project id uses the prefix "12": millis 123 gives projectId 12123, next to uid 1123.
        sb = new StringBuilder("12");
        sb.append(millis);
        String projectId = sb.toString();
        mProject.setProjectId(projectId);
        mProject.setCreateTimeStr(millis);
        mProject.setTimeFormat(currentTime);
        if (Commons.isLogin()) {
            mSession.getProjectDao().insertOrReplace(mProject);
        }

        // Every picture gets the same customer, project and time links and is stored only when
        // logged in; all pictures are passed on either way.
        for (Picture pic : mPictures) {
            pic.setBindUserId(Commons.partyId);
            pic.setCustomerId(uid);
            pic.setProjectId(projectId);
            pic.setCreateTime(millis);
            if (Commons.isLogin()) {
                mSession.getPictureDao().insertOrReplace(pic);
            }
        }
        // isLogin is passed through to CompleteActivity; both call sites here pass true.
        Bundle bundle = new Bundle();
        bundle.putSerializable("pictures", mPictures);
        bundle.putSerializable("customer", mCustomer);
        bundle.putSerializable("project", mProject);
        bundle.putBoolean("isLogin", isLogin);
        startActivity(bundle, CompleteActivity.class);
    }

    @Override
    public void showTeachView(boolean show) {
        // The guide is skipped when not requested, when the opt-out is stored in Hawk, or when
        // Commons.SHOW_TEACH_ADD_INFO_STATE is set, which the know button sets.
        if (!show) {
            return;
        }
        if (Hawk.get("IS_SHOW_TEACH_ADD_INFO", Boolean.FALSE)) {
            // 不显示教学
            return;
        }
        if (Commons.SHOW_TEACH_ADD_INFO_STATE) {
            return;
        }

        // Posted 300 ms later, after init returns, so the guide targets the button once the layout
        // is in place.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                final View addInfo = findViewById(R.id.button_detail_info);

                NewbieGuide.with(CustomerCreateActivity.this)
                        .setLabel("page")
                        .alwaysShow(true)
                        .addGuidePage(GuidePage.newInstance()
                                .addHighLight(addInfo,
                                        new RelativeGuide(R.layout.layout_teach_add_info, Gravity.TOP, 0) {
                                            @Override
                                            protected void offsetMargin(MarginInfo marginInfo, ViewGroup viewGroup, View guideView) {
                                                // Moves the tip 20 dp right of the library's
                                                // computed position; the bottom offset adds 0.
                                                marginInfo.leftMargin += UnitUtils.dip2px(CustomerCreateActivity.this, 20);
                                                marginInfo.bottomMargin += UnitUtils.dip2px(CustomerCreateActivity.this, 0);
                                            }
                                        })
                                .setLayoutRes(R.layout.layout_teach_know_bottom)
                                .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                                    @Override
                                    public void onLayoutInflated(View view, final Controller controller) {
                                        ImageView noToast = view.findViewById(R.id.imageView_no_toast);
                                        ImageView knowView = view.findViewById(R.id.imageView_know);

                                        noToast.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Each tap toggles isToast and swaps the checkbox
                                                // image to match.
                                                if (!isToast) {
                                                    noToast.setImageResource(R.mipmap.dialog_teach_no_toast_1);
                                                    isToast = true;
                                                    return;
                                                }
                                                noToast.setImageResource(R.mipmap.dialog_teach_no_toast_0);
                                                isToast = false;
                                            }
                                        });
                                        knowView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Closing sets the in-memory flag that skips the
                                                // guide on later calls; with opt-out ticked it is
                                                // also stored in Hawk, so later launches skip it
                                                // too.
                                                Commons.SHOW_TEACH_ADD_INFO_STATE = true;
                                                controller.remove();
                                                if (isToast) {
                                                    // 不提示，下次不再显示教学
                                                    Hawk.put("IS_SHOW_TEACH_ADD_INFO", true);
                                                }
                                            }
                                        });


                                    }
                                }).setEverywhereCancelable(false))
                        .show();
            }
        }, 300);
    }

    /**
     * Opt-out state of the guide's checkbox; read when the know button closes the guide.
     */
    private boolean isToast;

}
