/*
 * Shows the logged-in user's profile and lets them edit it: the cached user from Commons is shown
 * at once, then getData fetches fresh data from the server and fills the form. Name, age, gender,
 * region (picked in AddressActivity) and avatar (picked from the album via Matisse, or taken with
 * the camera and cropped) are gathered into the chose* fields and picPath by click listeners and
 * onActivityResult. Saving reads those fields: if a new picture was picked it is uploaded first
 * and its returned URL is sent with the update; otherwise the current avatar URL is sent
 * unchanged. After a successful update the profile is fetched again to refresh the Hawk cache, and
 * the screen closes. Editing is only offered while partyId matches the cached user's id, and
 * saving needs a successful getData first, because partyView supplies the id that is sent.
 */
package com.galvito.postoperative.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.selrenix.library.http.CallBack;
import com.selrenix.library.http.JsonUtil;
import com.selrenix.library.mod.EmptyBean;
import com.selrenix.library.utils.Base64Enc;
import com.selrenix.library.utils.CharUtils;
import com.selrenix.library.utils.KeyBoardUtils;
import com.selrenix.library.utils.StringUtil;
import com.selrenix.library.utils.UnitUtils;
import com.selrenix.library.widget.alertview.AlertView;
import com.selrenix.library.widget.alertview.OnItemClickListener;
import com.kongzue.dialogx.dialogs.PopNotification;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.orhanobut.hawk.Hawk;
import com.galvito.postoperative.R;
import com.galvito.postoperative.api.Api;
import com.galvito.postoperative.app.BaseActivity;
import com.galvito.postoperative.model.ImageUrl;
import com.galvito.postoperative.model.LoginModel;
import com.galvito.postoperative.utils.Commons;
import com.galvito.postoperative.utils.FileUtils;
import com.galvito.postoperative.utils.matisse.Glide4Engine;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Profile screen; init fills the form from the cache and the server, and the toolbar's "保存" item
 * sends the edits.
 */
public class EditUserInfoActivity extends BaseActivity { // 编辑个人信息

    //相机拍照码
    public static final int TAKE_PHOTO = 1;
    //裁剪照片码
    public static final int CROP_PHOTO = 2;
    /**
     * Request code for AddressActivity; its result carries "address", "city" and "province"
     * extras.
     */
    public static final int GET_ADDRESS = 1002;
    /**
     * Request code used only by permission(), which asks for camera and storage access together.
     */
    private final int READ_EXTERNAL_STORAGE_PERMISSION = 100;
    /**
     * Set after the first request in permission(), so that a later missing rationale can be read
     * as a permanent denial.
     */
    private boolean mPermissionRequested = false;
    /**
     * Id of the profile being shown; it is compared with the cached user's id to choose between
     * edit and read-only mode.
     */
    private String partyId = "";
    /**
     * Values sent on save; initView(UserInfo) seeds them from the server so that untouched fields
     * are sent back unchanged.
     */
    String choseSex = "",
            choseAge = "",
            choseCity = "",
            choseProvince = "",
            headUrl = "";

    OptionsPickerView pvOptionsSex = null;
    OptionsPickerView pvOptionsAge = null;

    /**
     * MediaStore entry that the camera writes to and the crop overwrites; it is deleted if the
     * capture is cancelled.
     */
    Uri captureUri;
    /**
     * userInfo is the cached logged-in user; partyView is the latest server response, and its id
     * is what save sends.
     */
    LoginModel.UserInfo userInfo,
            partyView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_user_info;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // partyId is taken from the cached user, so the edit branch is taken unless getId returns
        // null; a null id becomes "", and "".equals(null) is false, so the read-only branch runs.
        userInfo = Commons.getUserInfo();
        partyId = userInfo.getId();
        initView();
        if (partyId == null) partyId = "";
        if (partyId.equals(userInfo.getId())) {
            mEditTextName.setEnabled(true);
            mEditTextPhoneNum.setEnabled(false);
            initToolbar("编辑个人资料");

        } else {
            mEditTextName.setEnabled(false);
            mEditTextAge.setEnabled(false);
            mEditTextDetailedAddress.setEnabled(false);
            mEditTextDetailedAddress.setHint("详细地址");
            initToolbar("个人资料");
        }
        if (userInfo != null) {
            setHead(userInfo.getProfile());
        }

        // The form is first filled only with the cached avatar; every other field waits for this
        // request.
        getData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The save menu item is inflated only in edit mode; returning false shows no menu.
        if (partyId.equals(userInfo.getId())) {
            getMenuInflater().inflate(R.menu.menu_text, menu);
            menu.findItem(R.id.action_text).setTitle("保存");
            setMenuItemClick();
            return true;
        } else {
            return false;
        }
    }

    private void setMenuItemClick() {
        getToolbar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The age is read from the text box on save, which replaces any value set by the
                // age picker's stripped form.
                if (partyId.equals(userInfo.getId())) {
                    choseAge = mEditTextAge.getText().toString();
                    if (partyView != null) {
                        // The id comes from partyView, not from partyId, so saving before getData
                        // has succeeded falls through to the failure toast.
                        save(choseAge, choseCity, partyView.getId(), picPath, choseProvince, mEditTextName.getText().toString(), mEditTextDetailedAddress.getText().toString(), choseSex);
                    } else {
                        showToast("操作失败，请稍候重试！");
                    }
                }
                return false;
            }
        });
    }

    /**
     * EasyPermissions calls this annotated method again once every permission of request 1001 is
     * granted, so the album opens without a second tap.
     */
    @AfterPermissionGranted(1001)
    public void methodRequestReadPermission() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // Write and read access are both required; the album opens only if both are held.
        if (EasyPermissions.hasPermissions(this, perms)) {
            // Already have permission, do the thing
            album();
        } else {
            // Do not have permissions, request them now
            PopNotification.show(
                    "读写存储设备权限说明",
                    "用于从相册获取照片、建档、保存图片、拼图、设置头像等场景"
            ).setButton("我知道了", new OnDialogButtonClickListener<PopNotification>() {
                @Override
                public boolean onClick(PopNotification popNotification, View v) {
                    return false;
                }
            }).showLong();

            // The notification above explains the purpose, and this call shows the system request;
            // a result with code 1001 comes back to the annotated method or to
            // onPermissionsDenied.
            EasyPermissions.requestPermissions(this, "需要文件读写权限，是否开启？",
                    1001, perms);
        }
    }

    /**
     * Same pattern as the storage request, with code 1004 leading on to openCamera.
     */
    @AfterPermissionGranted(1004)
    public void methodRequestCameraPermission() {
        String[] perms = {Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // Already have permission, do the thing
            takePhoto();
        } else {
            // Do not have permissions, request them now
            PopNotification.show(
                    "相机权限说明",
                    "用于从相册获取照片、建档、对比工具等场景"
            ).setButton("我知道了", new OnDialogButtonClickListener<PopNotification>() {
                @Override
                public boolean onClick(PopNotification popNotification, View v) {
                    return false;
                }
            }).showLong();

            EasyPermissions.requestPermissions(this, "需要相机权限，是否开启？",
                    1004, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        /**
         * 若是在权限弹窗中，用户勾选了'后续不在提示'，且拒绝权限
         * 这里可以提醒用户，由于该功能需要该权限，需要用户前往设置界面设置
         * */
        if (requestCode == 1004) {
            // The settings dialog appears only when a permission was denied with "don't ask
            // again"; an ordinary denial just leaves the screen as it was.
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
     * Fills the form from a server response and seeds the chose* fields and headUrl, which save
     * sends back as they are if the user changes nothing.
     */
    private void initView(LoginModel.UserInfo userInfo) {
        choseProvince = userInfo.getProvince();
        choseCity = userInfo.getCity();
        choseAge = userInfo.getAge();
        choseSex = userInfo.getSex();
        headUrl = userInfo.getProfile();

        setHead(userInfo.getProfile());
        mEditTextName.setText(userInfo.getRealName());
        // The cursor is put at the end of the filled text so that typing appends to it.
        mEditTextName.setSelection(mEditTextName.getText().length());
        mEditTextAge.setText(userInfo.getAge());
        mEditTextAge.setSelection(mEditTextAge.getText().length());
        mEditTextDetailedAddress.setText(userInfo.getAddr());
        // ifNullReplace is applied only to the phone; the other fields are set straight from the
        // model.
        mEditTextPhoneNum.setText(StringUtil.ifNullReplace(userInfo.getPhone()));
        // The region label joins province and city with no separator, for example "浙江" + "杭州"
        // gives "浙江杭州".
        mTextViewAddress.setText(userInfo.getProvince() + userInfo.getCity());
        // Not focusable, so a tap runs the click listener that opens AddressActivity instead of
        // raising the keyboard.
        mTextViewAddress.setFocusable(false);
        mTextViewAddress.setFocusableInTouchMode(false);

        setSex(userInfo.getSex());
    }

    /**
     * Only "男" selects the male icon; any other value, including "保密" from the gender picker,
     * shows female as selected.
     */
    private void setSex(String sex) {
        if (sex.equals("男")) {
            mImageViewMale.setImageResource(R.mipmap.user_male_sel);
            mImageViewFemale.setImageResource(R.mipmap.user_female_nor);
        } else {
            mImageViewMale.setImageResource(R.mipmap.user_male_nor);
            mImageViewFemale.setImageResource(R.mipmap.user_female_sel);
        }
    }

    /**
     * Loads the avatar cropped to a circle, with the default head image shown while loading and on
     * error, and with disk caching of both source and result.
     */
    private void setHead(String url) {
        RequestOptions requestOptions = new RequestOptions()
                .circleCrop()
                .error(R.mipmap.head_image)//请求失败时显示的图片
                .placeholder(R.mipmap.head_image)//占位
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(this).load(url).apply(requestOptions).into(mImageViewHead);
    }

    private void getData() {
        showLoading();
        // The request is asynchronous; success and fail both hide the loading indicator before
        // doing anything else.
        Api.USER_API.getUserInfo(partyId).enqueue(new CallBack<LoginModel.UserInfo>() {
            @Override
            public void success(LoginModel.UserInfo myPartyView) {
                dismissLoading();
                partyView = myPartyView;
                if (userInfo != null && partyId.equals(userInfo.getId())) {
                    // The fresh profile is stored under both Hawk keys and also replaces userInfo,
                    // but only when it belongs to the logged-in user.
                    Hawk.put("hawk_login_dto", myPartyView);
                    Hawk.put("hawk_logindto", myPartyView);
                    userInfo = myPartyView;
                }
                // After a save the screen has already finished; the cache is still refreshed, but
                // a finished screen's views are not filled again.
                if (isFinishing()) {
                    return;
                }
                initView(myPartyView);
            }

            @Override
            public void fail(String code, String msg) {
                dismissLoading();
                showToast(msg);
            }
        });
    }

    /**
     * The branch depends on the picPath field rather than on headPath: while CharUtils.isNull
     * holds for picPath the stored headUrl is sent directly; otherwise the picture is uploaded
     * first.
     */
    private void save(String age, String city, String partyId, String headPath, String province, String realName, String addr, String sex) {
        if (CharUtils.isNull(picPath)) {
            update(age, city, partyId, headUrl, province, realName, addr, sex);
        } else {
            uploadHead(age, city, partyId, picPath, province, realName, addr, sex);
        }
    }

    private void update(String age, String city, String partyId, String headUrl, String province, String realName, String addr, String sex) {
        showLoading();
        // On success, getData refreshes the cache and finish closes the screen; on failure the
        // screen stays open with the edits kept.
        Api.USER_API.update(age, city, partyId, headUrl, province, realName, addr, sex).enqueue(new CallBack<EmptyBean>() {
            @Override
            public void success(EmptyBean mEmptyBean) {
                dismissLoading();
                showToast("修改信息成功");
                getData();
                finish();
            }

            @Override
            public void fail(String code, String msg) {
                dismissLoading();
                showToast(msg);
            }
        });
    }

    /**
     * Sends the picture at headPath as a Base64 string with type "jpg", then chains into update
     * with the URL the server returns.
     */
    private void uploadHead(String age, String city, String partyId, String headPath, String province, String realName, String addr, String sex) {
        showLoading();
        Api.USER_API.upLoadImages(Base64Enc.bitmap2StrByBase64(headPath), "jpg").enqueue(new Callback<ImageUrl>() {
            @Override
            public void onResponse(Call<ImageUrl> call, Response<ImageUrl> response) {
                // The indicator is hidden here, and update shows it again for the second request.
                dismissLoading();
                // The body is converted into ImageUrl through JsonUtil; a null result is treated
                // as a connection failure.
                ImageUrl imageUrl = JsonUtil.fromObject(response.body(), ImageUrl.class);
                if (imageUrl != null) {
                    // Success is the string "200" in the body's status code, which is separate
                    // from the HTTP status.
                    if (imageUrl.getStatusCode().equals("200")) {
                        update(age, city, partyId, imageUrl.getImageUrl(), province, realName, addr, sex);
                    } else {
                        // Falls back to a generic message when the server sends none.
                        showToast(imageUrl.getMsg() != null ? imageUrl.getMsg() : "出错了");
                    }
                } else {
                    showToast("服务器连接失败");
                }
            }

            @Override
            public void onFailure(Call<ImageUrl> call, Throwable t) {
                showToast(t.toString() + "");
                dismissLoading();
            }
        });
    }

    ImageView mImageViewHead;
    ImageView mImageViewMale;
    ImageView mImageViewFemale;
    EditText mEditTextName;
    EditText mEditTextAge;
    EditText mEditTextDetailedAddress;
    TextView mTextViewAddress;
    EditText mEditTextPhoneNum;

    /**
     * Binds the views and wires the taps; avatar and address taps do nothing outside edit mode,
     * while gender taps update choseSex straight away.
     */
    private void initView() {
        mImageViewHead = (ImageView) findViewById(R.id.imageView_head);
        mImageViewMale = (ImageView) findViewById(R.id.imageView_male);
        mImageViewFemale = (ImageView) findViewById(R.id.imageView_female);
        mEditTextName = (EditText) findViewById(R.id.editText_name);
        mEditTextAge = (EditText) findViewById(R.id.editText_age);
        mEditTextDetailedAddress = (EditText) findViewById(R.id.editText_detailed_address);
        mTextViewAddress = (TextView) findViewById(R.id.textView_address);
        mEditTextPhoneNum = (EditText) findViewById(R.id.editText_phone);

        findViewById(R.id.imageView_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!partyId.equals(userInfo.getId()))
                    return;
                // The avatar tap goes straight to the album permission check; the camera path is
                // reached only through showChooseHead.
                methodRequestReadPermission();
            }
        });

        findViewById(R.id.imageView_female).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                choseSex = "女";
                setSex(choseSex);
            }
        });

        findViewById(R.id.imageView_male).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                choseSex = "男";
                setSex(choseSex);
            }
        });

        findViewById(R.id.textView_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "from" extra tells AddressActivity to start at province selection; the
                // result returns under GET_ADDRESS.
                Bundle bundle = new Bundle();
                if (!partyId.equals(userInfo.getId()))
                    return;
                bundle.putString("from", "SELECT_PROVINCE");
                startActivityForResult(bundle, GET_ADDRESS, AddressActivity.class);
            }
        });
    }

    /**
     * Opens a single-image picker for images only; its result comes back with request code 23.
     */
    private void album() {
        Matisse.from(this)
                .choose(MimeType.ofImage(), false)//只显示图片
                .showSingleMediaType(true)//only show one single media type.
                .countable(true)
                .maxSelectable(1)//最大选择数量为1
                .gridExpectedSize(UnitUtils.dip2px(this, 120))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .imageEngine(new Glide4Engine())
                .originalEnable(true)
                .maxOriginalSize(10)
                .autoHideToolbarOnSingleTap(true)//toggle toolbar
                .theme(R.style.Matisse_Zhihu_Custom)
                .forResult(23);
    }

    private void takePhoto() {
        openCamera(this);
    }


    /**
     * Action sheet whose item positions match the array order: 0 is "拍照" (camera) and 1 is "相册"
     * (album).
     */
    private void showChooseHead() {
        new AlertView("更新头像", null, "取消", null,
                new String[]{"拍照", "相册"}, this, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == 1) {
                    //相册
                    methodRequestReadPermission();
                } else if (position == 0) {
                    //拍照
                    methodRequestCameraPermission();
                }
            }
        }).show();
    }

    /**
     * Age picker over fixed generation labels; the keyboard is closed first so that it does not
     * cover the picker.
     */
    public void showAge() {
        KeyBoardUtils.closeKeyboard(EditUserInfoActivity.this, getCurrentFocus());
        final List<String> ages = new ArrayList<>();
        ages.add("00后");
        ages.add("90后");
        ages.add("80后");
        ages.add("70后");
        ages.add("60后");
        ages.add("50后");

        pvOptionsAge = new OptionsPickerBuilder(EditUserInfoActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                mEditTextAge.setText(ages.get(options1));
                // The last character is dropped, so picking "90后" shows "90后" in the box and sets
                // choseAge to "90".
                choseAge = ages.get(options1).substring(0, ages.get(options1).length() - 1);
            }
        }).setLayoutRes(R.layout.layout_picker, new CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView textViewSure = v.findViewById(R.id.textView_sure);
                textViewSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The custom confirm button has to call returnData itself to fire the
                        // select listener, then dismisses the picker.
                        pvOptionsAge.returnData();
                        pvOptionsAge.dismiss();
                    }
                });
            }
        }).build();

        pvOptionsAge.setPicker(ages, null, null);
        // Index 4 preselects "60后".
        pvOptionsAge.setSelectOptions(4);
        pvOptionsAge.show();
    }

    /**
     * Gender picker; a pick updates choseSex and the icons together.
     */
    public void showSex() {
        KeyBoardUtils.closeKeyboard(EditUserInfoActivity.this, getCurrentFocus());
        final List<String> sexes = new ArrayList<>();
        sexes.add("保密");
        sexes.add("男");
        sexes.add("女");

        pvOptionsSex = new OptionsPickerBuilder(EditUserInfoActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                choseSex = sexes.get(options1);
                setSex(choseSex);
            }
        }).setLayoutRes(R.layout.layout_picker, new CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView textViewSure = v.findViewById(R.id.textView_sure);
                textViewSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pvOptionsSex.returnData();
                        pvOptionsSex.dismiss();
                    }
                });
            }
        }).build();

        pvOptionsSex.setPicker(sexes, null, null);
        // Index 1 preselects "男".
        pvOptionsSex.setSelectOptions(1);
        pvOptionsSex.show();
    }

    /**
     * Shows the avatar action sheet only when both camera and read access are held; otherwise it
     * asks for camera and write access.
     */
    private void permission() {
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            boolean isRefuse = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);
            boolean isRefuseWriteExter = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Before the first request no rationale is shown, so mPermissionRequested separates
            // that case from a later permanent denial, which leads to the explanatory dialog
            // instead.
            if (isRefuse || isRefuseWriteExter || !mPermissionRequested) {
                mPermissionRequested = true;
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, READ_EXTERNAL_STORAGE_PERMISSION);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("提示");
                builder.setMessage("你拒绝了相关权限，将无法使用此功能，请前往设置中允许权限");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
            }
        } else {
            showChooseHead();
        }
    }

    /**
     * picPath is the local path of a newly picked or cropped avatar; while it is empty, save sends
     * the existing headUrl.
     */
    String picPath = "", path1 = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; any other result is treated as a cancel, and a cancelled
        // capture deletes its empty MediaStore entry.
        if (resultCode != -1) {
            if (requestCode == TAKE_PHOTO && captureUri != null) {
                getContentResolver().delete(captureUri, null, null);
                captureUri = null;
            }
            return;
        }
        // The preview uses the photo placeholder, not the head image used by setHead.
        RequestOptions requestOptions = new RequestOptions()
                .circleCrop()
                .error(R.mipmap.photos_default)//请求失败时显示的图片
                .placeholder(R.mipmap.photos_default)//占位
                .dontAnimate();
        switch (requestCode) {
            case TAKE_PHOTO:
                // The captured photo goes to the system crop screen, which writes back into the
                // same captureUri, so the crop replaces the capture.
                Intent intent = new Intent("com.android.camera.action.CROP");
                intent.setDataAndType(captureUri, "image/*");
                intent.putExtra("scale", true);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
                startActivityForResult(intent, CROP_PHOTO);
                break;
            case CROP_PHOTO:

                // The content URI is turned into a file path, which the upload later reads.
                picPath = FileUtils.getRealFilePath(this, captureUri);
                Glide.with(this).load(picPath).apply(requestOptions).into(mImageViewHead);
                break;
            case GET_ADDRESS:
                mTextViewAddress.setText(data.getStringExtra("address"));
                choseCity = data.getStringExtra("city");
                choseProvince = data.getStringExtra("province");
                break;
            // 23 matches forResult(23) in album; maxSelectable(1) means only the first path is
            // read.
            case 23:
                picPath = Matisse.obtainPathResult(data).get(0);//得到图片地址

                Glide.with(this).load(picPath).apply(requestOptions).into(mImageViewHead);

                break;
            default:
                break;
        }
    }

    /**
     * Starts the system camera; when external storage is mounted, the output goes to a new
     * MediaStore entry.
     */
    private void openCamera(Activity activity) {
        // 跳转到系统照相机
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // 设置系统相机拍照后的输出路径
            String photoName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            File file = new File(FileUtils.getAppDir(this) + photoName + "_temp.jpg");

            ContentValues mediaValue = new ContentValues(1);
            // The DATA column carries the intended file path for the MediaStore entry.
            mediaValue.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());

            // The check happens before any entry is inserted, so a missing write permission leaves
            // no stray entry.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                showToast("未开启存储权限，无法正常调用相机。");
                return;
            }

            captureUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mediaValue);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        }
        // When storage is not mounted, the camera starts without EXTRA_OUTPUT and captureUri keeps
        // its earlier value.
        activity.startActivityForResult(intent, TAKE_PHOTO);
    }
}
