/*
 * Edits one stored customer record: name, sex, age, phone, province and city, detailed address and
 * head image, with the remaining record fields handled by an embedded CustomerInfoFragment. The
 * record arrives in the start bundle, and initData copies it into the views and attaches the
 * fragment. Save and delete both end by returning the record to the caller, with "result" 1 for
 * saved and 0 for deleted. A save first runs a duplicate-name check against the local database,
 * then writes the record with insertOrReplace. When a new head image was picked, the image is
 * compressed and copied under its new file name before the screen closes.
 */
package com.galvito.postoperative.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.RelativeGuide;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.selrenix.library.dialog.ToastDialog;
import com.selrenix.library.http.Http;
import com.selrenix.library.utils.KLog;
import com.selrenix.library.utils.KeyBoardUtils;
import com.selrenix.library.utils.StringUtil;
import com.selrenix.library.utils.UnitUtils;
import com.selrenix.library.utils.glide.GlideLoader;
import com.selrenix.library.widget.RoundRectImageView;
import com.selrenix.library.widget.alertview.AlertView;
import com.selrenix.library.widget.alertview.OnItemClickListener;
import com.kongzue.dialogx.dialogs.PopNotification;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.orhanobut.hawk.Hawk;
import com.galvito.postoperative.R;
import com.galvito.postoperative.app.BaseActivity;
import com.galvito.postoperative.dao.DaoManager;
import com.galvito.postoperative.dialog.VerifyNameRepeatDialog;
import com.galvito.postoperative.fragment.CustomerInfoFragment;
import com.galvito.postoperative.model.Customer;
import com.galvito.postoperative.sql.SQLManager;
import com.galvito.postoperative.ui.album.AlbumActivity;
import com.galvito.postoperative.utils.Commons;
import com.galvito.postoperative.utils.FileUtils;
import com.galvito.postoperative.utils.Utils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * @desc   修改用户档案资料
 */
public class EditCustomerActivity extends BaseActivity implements View.OnFocusChangeListener {


    /**
     * Bound in initView and filled from mCustomer in initData; the save path reads its values back
     * through the small getters below.
     */
    RoundRectImageView mImageViewHead;
    EditText mEditTextName;
    TextView mTextViewSex;
    EditText mEditTextAge;
    EditText mEditTextPhone;
    TextView mTextViewAddress;
    EditText mEditTextDetailedAddress;

    /**
     * Created in initData; getParameter is called on it before each save, so initData must have
     * run before verifyName or the duplicate dialog can save.
     */
    private CustomerInfoFragment mFragment;
    /**
     * The record being edited: loaded in onBundle, changed by the sex picker, the address result
     * and the save steps, then stored and sent back in the result intent.
     */
    private Customer mCustomer;

    /**
     * Request code used only by permission(), which asks through ActivityCompat; the
     * EasyPermissions flows use 1001 and 1004 instead.
     */
    private final int READ_EXTERNAL_STORAGE_PERMISSION = 100;
    private final int REQUEST_CODE_PHOTO = 2006;
    private final int REQUEST_CODE_TAKE_PHOTO = 2007;
    /**
     * Request code for AddressActivity; its result is read in onActivityResult from the extras
     * "address", "city" and "province".
     */
    public final int GET_ADDRESS = 1002;
    /**
     * Content Uri of the last album pick. When it is non-null at save time, the new head image is
     * read from it; a successful camera result sets it back to null.
     */
    private Uri uri;
    /**
     * Generated name of a pending new head image. A non-empty value at save means a new image must
     * be compressed and stored, and the name becomes the record's headImg.
     */
    private String srcFileName;
    private VerifyNameRepeatDialog verifyNameRepeatDialog;
    /**
     * Set by showDialog on each call and read by the dialog listener, which is built only once and
     * so cannot capture per-call values.
     */
    private Customer mRepeatCustomer;
    private boolean mRepeatIsVerify;
    /**
     * Lets permission() send its first request even when neither rationale flag is set, which is
     * the case before anything has been asked.
     */
    private boolean mPermissionRequested = false;
    /**
     * MediaStore row inserted before the camera starts; it is deleted when the capture does not
     * return RESULT_OK.
     */
    private Uri mCameraTempUri;
    /**
     * Source file for the head image: the stored head image name after onBundle, the camera target
     * after takePhoto, empty after an album pick and after a camera file is compressed.
     */
    private String path = "";
    String picPath = "";

    @Override
    protected void onBundle(Bundle savedInstanceState) {
        // The bundle must carry a Customer under "customer"; the next line reads its fields
        // without a null check.
        mCustomer = (Customer) savedInstanceState.getSerializable("customer");
        // A null or empty stored head image name both give "".
        path = (mCustomer.getHeadImg() != null && !mCustomer.getHeadImg().isEmpty()) ? mCustomer.getHeadImg() : "";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_customer;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initToolbar("编辑档案资料");
        // Saving always goes through the duplicate-name check first, so a repeat name shows the
        // dialog instead of saving.
        setMenu1("保存", getResources().getColor(R.color.blue), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyName(true);
            }
        });
        setMenu2("删除", getResources().getColor(R.color.red), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog();
            }
        });
        // Order matters: initView binds the views that initData fills, and showTeachView
        // highlights the menu set up just above.
        initView();
        initData();
        showTeachView(true);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus on the name field, which is wired in initData, runs only the duplicate
        // check; nothing is saved on this path.
        if (!hasFocus) {
            verifyName(false);
        }
    }

    private void initView() {
        mImageViewHead = findViewById(R.id.imageView_head);
        mEditTextName = findViewById(R.id.editText_name);
        mTextViewSex = findViewById(R.id.textView_sex);
        mEditTextAge = findViewById(R.id.editText_age);
        mTextViewAddress = findViewById(R.id.textView_address);
        mEditTextDetailedAddress = findViewById(R.id.editText_detailed_address);
        mEditTextPhone = findViewById(R.id.editText_phone);
        mEditTextPhone.setEnabled(true);
        findViewById(R.id.relativeLayout_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChooseHead();
            }
        });
        findViewById(R.id.relativeLayout_sex).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSex();
            }
        });
        findViewById(R.id.relativeLayout_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address picker is opened in province-selection mode; its answer comes back
                // under GET_ADDRESS in onActivityResult.
                Bundle bundle = new Bundle();
                bundle.putString("from", "SELECT_PROVINCE");
                startActivityForResult(bundle, GET_ADDRESS, AddressActivity.class);
            }
        });
    }

    /**
     * EasyPermissions calls this method again once request 1001 is fully granted, so the album
     * opens right after the user allows both storage permissions.
     */
    @AfterPermissionGranted(1001)
    public void methodRequestReadPermission() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            album();
        } else {
            // Ask for both permissions
            PopNotification.show("读写存储设备权限说明", "用于从相册获取照片、建档、保存图片、拼图、设置头像等场景")
                    .setButton("我知道了", new OnDialogButtonClickListener<PopNotification>() {
                        @Override
                        public boolean onClick(PopNotification dialog, View v) {
                            return false;
                        }
                    })
                    .showLong();
            // The explanatory notification and the system request are issued together, so the
            // request does not wait for the notification's button.
            EasyPermissions.requestPermissions(this, "需要文件读写权限，是否开启？",
                    1001, perms);
        }
    }

    /**
     * Same pattern as the storage request: once request 1004 is granted, this method runs again
     * and the camera starts.
     */
    @AfterPermissionGranted(1004)
    public void methodRequestCameraPermission() {
        String[] perms = {Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            takePhoto();
        } else {
            PopNotification.show("相机权限说明", "用于从相册获取照片、建档、对比工具等场景")
                    .setButton("我知道了", new OnDialogButtonClickListener<PopNotification>() {
                        @Override
                        public boolean onClick(PopNotification dialog, View v) {
                            return false;
                        }
                    })
                    .showLong();
            EasyPermissions.requestPermissions(this, "需要相机权限，是否开启？",
                    1004, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Continuing after a grant is left to the @AfterPermissionGranted methods above, so
        // nothing else is done here.
        super.onPermissionsGranted(requestCode, perms);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A settings dialog is offered only when a permission is permanently denied; an ordinary
        // denial does nothing, and the user can tap the head image again.
        if (requestCode == 1004) {
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                new AppSettingsDialog.Builder(this)
                        .setRationale("该功能需要相机权限，请前往系统设置中开启")
                        .build()
                        .show();
            }
        } else if (requestCode == 1001) {
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                new AppSettingsDialog.Builder(this)
                        .setRationale("该功能需要文件读写权限，请前往系统设置中开启")
                        .build()
                        .show();
            }
        }
    }

    /**
     * 验证姓名是否存在
     */
    private void verifyName(boolean isSave) {

        // Looks up every stored customer whose name matches the current text of the name field.
        List<Customer> list = SQLManager.verifyNameCustomer(EditCustomerActivity.this, getName());
        if (list != null && list.size() > 0) {

            int i = 0;
            for (int j = 0; j < list.size(); j++) {
                Customer customer = list.get(j);
                // A match counts only when it is another record and the name field differs from
                // this record's stored name. Example: this record (uid 5) is "A" and uid 7 is also
                // "A"; leaving the name as "A" counts nothing and the save goes on. Renaming it to
                // "B" while uid 9 is "B" counts one and shows the dialog.
                if (customer.getUid() != mCustomer.getUid()
                        && !getName().equals(mCustomer.getRealName())) {
                    i++;
                }
            }
            if (i > 0) {
                // The first match is handed to the dialog as the repeat record, and it opens that
                // record's album if chosen.
                showDialog(isSave, list.get(0), "该用户已存在，请修改姓名或者后缀标识");
                return;
            }
        }
        // On save, the fragment collects its fields first, then the view values overwrite the base
        // fields of mCustomer; the same steps are repeated in the dialog's direct-entry branch.
        if (isSave) {
            /**
             * 获取数据
             */
            mFragment.getParameter();
            /**
             * 档案资料
             */
            mCustomer.setAge(getAge() + "");
            mCustomer.setRealName(getName());
            mCustomer.setSex(getSex());
            mCustomer.setAddr(getDetailAddress());
            mCustomer.setPhone(getPhone());

            /**
             * 修改用户
             */
            updateUser();
        }
    }

    /**
     * Older permission path: it checks CAMERA and READ_EXTERNAL_STORAGE but requests CAMERA and
     * WRITE_EXTERNAL_STORAGE, and opens the head-image chooser only when both checks pass.
     */
    private void permission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {


            boolean cameraB = ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CAMERA);
            boolean writeB = ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // 权限没有授权
            if (cameraB || writeB || !mPermissionRequested) {
                // 首次请求，或上一次弹出了权限请求对话框，并且用户选择了拒绝
                // 这次继续弹框向用户解释为什么需要这个权限
                mPermissionRequested = true;
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, READ_EXTERNAL_STORAGE_PERMISSION);

                return;
            }

            // Reached only after an earlier request from this activity instance and with neither
            // rationale flag set; the dialog only tells the user to grant the permission in system
            // settings.
            if (!cameraB && !writeB) {
                // 第一次请求权限时，用户如果选择了拒绝，返回false
                // 第一次请求权限时，用户选择了“不在提示”选项时，返回false
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("提示");
                builder.setMessage("你拒绝了相关权限，将无法使用此功能，请前往设置中允许权限");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        return;
                    }
                }).show();
                // 上一次弹框，用户勾选了“禁止后不在询问”，这时候就需要由用户自己去设置页面打开权限
                return;
            }
        } else {
            // 用户已经授予该权限
            showChooseHead();
        }
    }

    private String getName() {
        return mEditTextName.getText().toString();
    }

    private String getSex() {
        return mTextViewSex.getText().toString();
    }

    /**
     * Empty text becomes "0" and so age 0; text that is not an integer, such as "2a", makes
     * parseInt throw NumberFormatException.
     */
    private int getAge() {
        return Integer.parseInt(mEditTextAge.getText().toString() !=null && !mEditTextAge.getText().toString().isEmpty() ? mEditTextAge.getText().toString() : "0");
    }

    private String getDetailAddress() {
        return mEditTextDetailedAddress.getText().toString();
    }

    private String getPhone() {
        return mEditTextPhone.getText().toString();
    }

    /**
     * Built on first use and reused afterwards; showDialog closes it if it is open.
     */
    private OptionsPickerView pvOptionsSex = null;

    public void showSex() {
        // The keyboard is closed first so it does not stay over the picker.
        KeyBoardUtils.closeKeyboard(EditCustomerActivity.this, getCurrentFocus());
        if (pvOptionsSex == null) {
            // 条件选择器初始化
            List<String> sexs = new ArrayList<>();
            // Index order of the choices: 0, 1, 2. The selected index writes both the visible text
            // and mCustomer.
            sexs.add("保密");
            sexs.add("男");
            sexs.add("女");

            pvOptionsSex = new OptionsPickerBuilder(EditCustomerActivity.this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // 返回的分别是三个级别的选中位置
                    mTextViewSex.setText(sexs.get(options1));
                    mCustomer.setSex(sexs.get(options1));//用于修改对象
                }
            })
                    .setLayoutRes(R.layout.dialog_project_picker, new CustomListener() {
                        @Override
                        public void customLayout(View v) {
                            // The custom layout's confirm button calls returnData, which triggers
                            // onOptionsSelect above, and only then closes the picker.
                            final TextView tvSubmit = (TextView) v.findViewById(R.id.textView_sure);
                            tvSubmit.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    pvOptionsSex.returnData();
                                    pvOptionsSex.dismiss();
                                }
                            });
                        }
                    })
                    .build();
            pvOptionsSex.setPicker(sexs, null, null);
            // On first build the picker opens at index 1, whatever the record's current sex is.
            pvOptionsSex.setSelectOptions(1);
        }
        pvOptionsSex.show();
    }

    String path1 = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed photo request clears srcFileName, so a later save treats the head
        // image as unchanged and skips compression, unless an album pick is still pending. A
        // cancelled address picker leaves a picked head image as it is.
        if (resultCode != RESULT_OK) {
            if (requestCode == REQUEST_CODE_TAKE_PHOTO && mCameraTempUri != null) {
                // Removes the empty MediaStore row that doTakePhotoIn7 inserted for a capture that
                // did not finish.
                getContentResolver().delete(mCameraTempUri, null, null);
                mCameraTempUri = null;
            }
            if (requestCode != GET_ADDRESS && uri == null) {
                srcFileName = "";
            }
            return;
        }

        RequestOptions options = new RequestOptions().centerCrop();
        switch (requestCode) {
            case REQUEST_CODE_PHOTO://相册选择图片
                // Clearing path makes updateUser and SaveHandler take the Uri branch for this
                // album image.
                path = "";
                uri = data.getData();
                Glide.with(EditCustomerActivity.this)
                        .load(uri)
                        .apply(options)
                        .into(mImageViewHead);
                break;
            case REQUEST_CODE_TAKE_PHOTO://拍照选择图片
                // The camera has written into path, which takePhoto set; uri is cleared so an
                // earlier album pick no longer takes priority at save.
                File file = new File(path);
                uri = null;
                Glide.with(EditCustomerActivity.this).load(file)
                        .apply(options)
                        .into(mImageViewHead);
                break;
            case GET_ADDRESS://获取地址
                // Only province and city are stored on the record; the address text is for
                // display, and initData later rebuilds it from those two fields.
                mTextViewAddress.setText(data.getStringExtra("address"));
                String city = data.getStringExtra("city");
                String province = data.getStringExtra("province");
                mCustomer.setProvince(province);
                mCustomer.setCity(city);//用于修改对象
                break;
        }
    }

    private void showChooseHead() {
        // Action sheet items: position 0 opens the camera and position 1 the album, each behind
        // its permission check; cancel does nothing.
        AlertView alertView = new AlertView("更新头像", null,
                "取消", null, new String[]{"拍照", "相册"},
                EditCustomerActivity.this, AlertView.Style.ActionSheet,
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == 1) {
                            methodRequestReadPermission();
                        } else if (position == 0) {
                            methodRequestCameraPermission();
                        }
                    }
                });
        alertView.show();
    }


    /**
     * 从相册选择照片
     */
    private void album() {
        /**
         * 文件名
         */
        srcFileName = System.currentTimeMillis() + ".png";

        // srcFileName, the current milliseconds plus ".png", is set before the picker opens; if
        // the pick is cancelled and no earlier album Uri exists, onActivityResult clears it again.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_CODE_PHOTO);
    }

    /**
     * 拍照获取图片
     */
    private void takePhoto() {
        /**
         * 文件名
         */
        srcFileName = System.currentTimeMillis() + ".png";
        // The camera output file lives in the app directory under the same generated name, and
        // onActivityResult reads the capture back from path.
        path = Utils.getAppDir(this) + File.separator + srcFileName;
        doTakePhotoIn7(path);
    }

    private void doTakePhotoIn7(String picPath) {
        try {
            // The MediaStore row carries DATA = picPath so the camera writes to that path. If
            // insert or anything else here throws, the camera never starts: the user is told, and
            // a save keeps the head image as it was before (or an album pick still pending).
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
            contentValues.put(MediaStore.Images.Media.DATA, picPath);
            mCameraTempUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            takePhoto(REQUEST_CODE_TAKE_PHOTO, mCameraTempUri);
        } catch (Exception e) {
            e.printStackTrace();
            if (uri == null) {
                srcFileName = "";
            }
            showToast("打开相机失败");
        }

    }

    private void takePhoto(int picIntent, Uri uri) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Read and write Uri grants let the camera app write into the MediaStore row passed as
        // EXTRA_OUTPUT.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (uri != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);//设置为高质量
        }
        startActivityForResult(intent, picIntent);
    }

    /**
     * 更新用户
     */
    protected void updateUser() {
        /**
         * 数据本地更新
         */
        if (srcFileName == null || srcFileName.isEmpty()) {
            /**
             * 数据本地更新
             */
            DaoManager.getDaoSession(this).getCustomerDao().insertOrReplace(mCustomer);

            /**
             * 提交给前页面
             */
            Intent intent = new Intent();
            // Result contract, shared with delete: "data" carries the record and "result" 1 marks
            // a save.
            intent.putExtra("data", mCustomer);
            intent.putExtra("result", 1);
            setResult(RESULT_OK, intent);
            finish();
        } else {

            // The record is stored with the new head image name before compression; SaveHandler
            // later writes the compressed image under that same name.
            mCustomer.setHeadImg(srcFileName);
            /**
             * 数据本地更新
             */
            DaoManager.getDaoSession(this).getCustomerDao().insertOrReplace(mCustomer);

            showLoading();
            // Picks the image source: a camera file (path set, no Uri) or an album Uri; with
            // neither, the screen simply closes. Example: after an album pick, path is "" and uri
            // is set, so the second branch runs.
            if (!path.isEmpty() && uri == null) {
                FileUtils.compressFile(new File(path), new SaveHandler(this, srcFileName, mCustomer));
            } else if (uri != null) {
                FileUtils.compressFile(this, uri, new SaveHandler(this, srcFileName, mCustomer));
            } else {
                dismissLoading();
                finish();
            }
        }
    }


    /**
     * 保存照片
     */
    private class SaveHandler extends Handler {
        /**
         * Messages are dropped once the activity is gone, because the reference is weak.
         */
        private final WeakReference<EditCustomerActivity> mActivity;
        private String filePath = "";
        private Customer customer;

        public SaveHandler(EditCustomerActivity activity, String filePath, Customer customer) {
            mActivity = new WeakReference<>(activity);
            this.filePath = filePath;
            this.customer = customer;
        }

        @Override
        public void handleMessage(Message msg) {
            EditCustomerActivity activity = mActivity.get();
            if (activity != null) {
                // Only messages with what 1 are handled; their data holds "isSuccess" and the
                // compressed file in "outfile".
                if (msg.what == 1) {
                    boolean isSuccess = msg.getData().getBoolean("isSuccess");
                    String out = msg.getData().getString("outfile");
                    if (isSuccess) {
                        // Stores the compressed output under filePath, which here is the generated
                        // name and not a full path; the temporary files are deleted afterwards.
                        FileUtils.saveDataFile(activity, out, filePath);

                        //删除产生的文件
                        File file = new File(out);
                        // Only a camera source file is deleted; an album original is never
                        // touched.
                        if (!path.isEmpty() && uri == null) {
                            FileUtils.deleteFile(path);
                            path = "";
                        }
                        FileUtils.deleteFile(file.getAbsolutePath());

                        dismissLoading();
                        Intent intent = new Intent();
                        intent.putExtra("data", customer);
                        intent.putExtra("result", 1);
                        activity.setResult(RESULT_OK, intent);
                        activity.finish();
                    } else {
                        KLog.e("失败");
                        dismissLoading();
                        showToast("保存失败");
                    }
                }
            }
        }
    }

    private void initData() {
        // From here on, leaving the name field runs verifyName(false).
        mEditTextName.setOnFocusChangeListener(this);
        /**
         * 姓名
         */
        mEditTextName.setText(StringUtil.ifNullReplace(mCustomer.getRealName()));
        /**
         * 性别
         */
        mTextViewSex.setText(StringUtil.ifNullReplace(mCustomer.getSex()));
        /**
         * 年龄
         */
        mEditTextAge.setText(StringUtil.ifNullReplace(mCustomer.getAge()));
        /**
         * 手机号
         */
        mEditTextPhone.setText(StringUtil.ifNullReplace(mCustomer.getPhone()));
        /**
         * 地址
         */
        mTextViewAddress.setText(StringUtil.ifNullReplace(mCustomer.getProvince()) + " " + StringUtil.ifNullReplace(mCustomer.getCity()));
        /**
         * 详细地址
         */
        mEditTextDetailedAddress.setText(StringUtil.ifNullReplace(mCustomer.getAddr()));
        /**
         * 頭像
         */
        GlideLoader.displayImage(this, FileUtils.getImagePath(EditCustomerActivity.this) + mCustomer.getHeadImg(), mImageViewHead);

        /**
         * 更新档案
         */
        String project = StringUtil.ifNullReplace(mCustomer.getProject());//项目
        String position = StringUtil.ifNullReplace(mCustomer.getPosition());//部位
        String material = StringUtil.ifNullReplace(mCustomer.getMaterial());//材料名称
        String remark = StringUtil.ifNullReplace(mCustomer.getRemark());//备注

        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(position)) {
            builder.append("部位：" + position + "\n\n");
        }
        if (!TextUtils.isEmpty(project)) {
            String projectText = "项目：" + project + "\n\n";

        }
        if (!TextUtils.isEmpty(material)) {
            String materialText = "材料：" + material + "\n\n";
        }
        if (TextUtils.isEmpty(project) && TextUtils.isEmpty(position) && TextUtils.isEmpty(material)) {
        }

        if (!TextUtils.isEmpty(remark)) {

        }

        // The normalized values are written back so the fragment, built next from the same record,
        // sees them.
        mCustomer.setPosition(position);
        mCustomer.setProject(project);
        mCustomer.setMaterial(material);
        mCustomer.setRemark(remark);
        // The fragment is created from mCustomer and replaces whatever is in the R.id.fragment
        // container.
        mFragment = CustomerInfoFragment.newInstance(mCustomer, "", 1);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, mFragment).commit();
    }

    /**
     * Shows a connection failure toast and closes the screen without setting a result.
     */
    private void toBack() {
        showToast("服务器连接失败");
        finish();
    }

    private void showDeleteDialog() {
        ToastDialog dialog = new ToastDialog(this).builder()
                .setTitle("提示")
                .setMessage("是否确认删除该客户所有档案信息？")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        /**
                         * 删除用户
                         */
                        SQLManager.deleteCustomer(EditCustomerActivity.this, mCustomer.getUid() + "");

                        /**
                         * 提交给前页面
                         */
                        Intent intent = new Intent();
                        intent.putExtra("data", mCustomer);
                        intent.putExtra("result", 0);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
        // Shows the dialog only if it is not already visible.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 姓名重复时的提示框
     */
    private void showDialog(boolean isVerify, Customer customer, String title) {
        mRepeatCustomer = customer;
        // The listener below is built once, so it reads this call's flag from the field.
        mRepeatIsVerify = isVerify;
        /**
         * 显示弹窗提示框
         */
        if (verifyNameRepeatDialog == null) {
            // Built once. "Repeating" opens the repeat record's album after setting Http.partyId
            // from its bind user id; any exception there shows a toast instead. "Direct entry"
            // saves only when the dialog came from a save. "New" moves focus back to the name
            // field.
            verifyNameRepeatDialog = new VerifyNameRepeatDialog(EditCustomerActivity.this, new VerifyNameRepeatDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, int id) {
                    dialog.dismiss();
                    switch (id) {
                        case R.id.textView_repeating:
                            dialog.dismiss();
                            try {
                                StringBuilder sb = new StringBuilder();
                                sb.append(mRepeatCustomer.getBindUserId());
                                Http.partyId = sb.toString();

                                Bundle bundle = new Bundle();
                                bundle.putSerializable("customer", mRepeatCustomer);
                                Intent intent = new Intent(EditCustomerActivity.this, AlbumActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                                showToast("获取不到重复用户信息，请稍候重试");
                            }
                            break;
                        case R.id.textView_direct_entry:
                            dialog.dismiss();
                            // False when the dialog came from a focus change, so direct entry then
                            // only closes the dialog.
                            if (mRepeatIsVerify) {
                                /**
                                 * 获取数据
                                 */
                                mFragment.getParameter();
                                /**
                                 * 档案资料
                                 */
                                mCustomer.setAge(getAge() + "");
                                mCustomer.setRealName(getName());
                                mCustomer.setSex(getSex());
                                mCustomer.setAddr(getDetailAddress());
                                mCustomer.setPhone(getPhone());

                                /**
                                 * 修改用户
                                 */
                                updateUser();
                            }
                            break;
                        case R.id.textView_new:
                            // Puts focus back on the name field; leaving it again runs the
                            // duplicate check once more.
                            mEditTextName.setFocusable(true);
                            mEditTextName.setFocusableInTouchMode(true);
                            mEditTextName.requestFocus();
                            break;
                    }

                }
            });
        }

        if (!verifyNameRepeatDialog.isShowing()) {
            // The entry option is hidden and the button labels are set each time the dialog is
            // shown.
            verifyNameRepeatDialog.show();
            verifyNameRepeatDialog.showEntry(false);
            verifyNameRepeatDialog.setText("仍然修改","直接修改");
        }
        // The sex picker is closed so it does not stay open alongside the dialog.
        if (pvOptionsSex != null) {
            if (pvOptionsSex.isShowing()) {
                pvOptionsSex.dismiss();
            }
        }
    }

    /**
     * 是否不再显示教学
     */
    private boolean isToast = false;

    @Override
    public void showTeachView(boolean isTeach) {
        // Three gates: the showTeach flag, a persisted "don't show again" flag in Hawk, and a
        // static flag that lasts for the process. The isTeach argument is not read.
        if (!showTeach) return;
        boolean showTeachEdit = Hawk.get("IS_SHOW_TEACH_EDIT", false);
        /**
         * 教学值为true时只提示一次
         */
        if (showTeachEdit) {
            return;
        }

        if (Commons.SHOW_TEACH_EDIT_STATE) {
            return;
        }

        // The guide is posted to run 300 ms later, after init has returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                NewbieGuide.with(EditCustomerActivity.this)
                        .setLabel("page")
                        .alwaysShow(true)//总是显示，调试时可以打开
                        .addGuidePage(GuidePage.newInstance()
                                .addHighLight(mTextViewMenu2, new RelativeGuide(R.layout.layout_teach_delete, Gravity.BOTTOM, 0) {
                                    @Override
                                    protected void offsetMargin(MarginInfo marginInfo, ViewGroup viewGroup, View view) {
                                        // Moves the guide layout 170 dp left and 15 dp up from its
                                        // place below the delete menu; at a density of 2 that is
                                        // 340 px and 30 px.
                                        marginInfo.leftMargin -= UnitUtils.dip2px(EditCustomerActivity.this, 170);
                                        marginInfo.topMargin -= UnitUtils.dip2px(EditCustomerActivity.this, 15);
                                    }
                                })
                                .setLayoutRes(R.layout.layout_teach_know_bottom)
                                .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                                    @Override
                                    public void onLayoutInflated(View view, final Controller controller) {
                                        ImageView noToast = view.findViewById(R.id.imageView_no_toast);
                                        ImageView knowImage = view.findViewById(R.id.imageView_know);
                                        noToast.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Toggles the "don't show again" state and swaps its
                                                // image to match.
                                                if (isToast == false) {
                                                    noToast.setImageResource(R.mipmap.dialog_teach_no_toast_1);
                                                    isToast = true;
                                                } else {
                                                    noToast.setImageResource(R.mipmap.dialog_teach_no_toast_0);
                                                    isToast = false;
                                                }
                                            }
                                        });
                                        knowImage.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                /**
                                                 * 当值为true时只提示一次
                                                 */
                                                Commons.SHOW_TEACH_EDIT_STATE = true;
                                                controller.remove();

                                                if (isToast == true) {
                                                    Hawk.put("IS_SHOW_TEACH_EDIT", true);//只显示一次
                                                }
                                            }
                                        });
                                    }
                                })
                                .setEverywhereCancelable(false))// 是否点击任意区域跳转下一页,默认为true
                        .show();
            }
        }, 300);
    }
}
