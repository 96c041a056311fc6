/*
 * Runs the app's home screen. On startup it prepares local storage and tables, loads a banner
 * carousel, builds a four-entry horizontal shortcut menu, uploads queued tracking rows, and then
 * shows either a promo popup or a two-page onboarding guide. Banner fetches go through getBanner,
 * which fills the carousel for the index key and calls showAds for the popup key; either popup
 * dismissal then calls showTeachView. bannerData is written by getBanner and read by the carousel
 * click delegate by position. The back key and the slide-back gesture both go to exit, which
 * closes only on a second press within two seconds.
 */
package com.galvito.postoperative.ui.main;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.kin.banner.Banner;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.RelativeGuide;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.selrenix.library.dialog.ToastDialog;
import com.selrenix.library.http.CallBack;
import com.selrenix.library.http.JsonUtil;
import com.selrenix.library.mod.EmptyBean;
import com.selrenix.library.utils.KLog;
import com.selrenix.library.utils.UnitUtils;
import com.kongzue.dialogx.dialogs.PopNotification;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.orhanobut.hawk.Hawk;
import com.galvito.postoperative.R;
import com.galvito.postoperative.activity.AgentActivity;
import com.galvito.postoperative.activity.CaptureMainActivity;
import com.galvito.postoperative.activity.ImageEditorActivity;
import com.galvito.postoperative.api.Api;
import com.galvito.postoperative.app.AppApplication;
import com.galvito.postoperative.app.BaseActivity;
import com.galvito.postoperative.dao.DaoManager;
import com.galvito.postoperative.dto.BannerModel;
import com.galvito.postoperative.model.MainList;
import com.galvito.postoperative.model.Request;
import com.galvito.postoperative.service.PermissionService;
import com.galvito.postoperative.sql.SQLManager;
import com.galvito.postoperative.ui.archive.ArchiveActivity;
import com.galvito.postoperative.ui.cases.CaseActivity;
import com.galvito.postoperative.ui.contrast.ContrastActivity;
import com.galvito.postoperative.ui.contrast.ContrastListActivity;
import com.galvito.postoperative.ui.login.LoginActivity;
import com.galvito.postoperative.ui.surgery.SurgeryActivity;
import com.galvito.postoperative.ui.user.UserCenterActivity;
import com.galvito.postoperative.utils.Commons;
import com.galvito.postoperative.utils.FileUtils;
import com.galvito.postoperative.utils.SdCardUtil;
import com.galvito.postoperative.utils.matisse.Glide4Engine;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.popup.QMUIFullScreenPopup;
import com.qmuiteam.qmui.widget.popup.QMUIPopups;
import com.xuexiang.xui.utils.DrawableUtils;
import com.xuexiang.xui.widget.slideback.SlideBack;
import com.xuexiang.xui.widget.slideback.callback.SlideBackCallBack;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//主页面
public class OldMainActivity extends BaseActivity implements OnItemChildClickListener {
    /**
     * Horizontal shortcut menu. It is assigned in initView, so init must call initView before it
     * sets the layout manager and adapter on this view.
     */
    RecyclerView mRecyclerView;

    /**
     * Carousel filled by getBanner when a BANNER_INDEX response arrives; auto-play is switched on
     * or off there by entry count.
     */
    private Banner mBanner;
    /**
     * Display width in pixels, captured in init. showAds uses it for the popup width and
     * MenuAdapter uses it to give each menu cell a quarter of the screen; it is zero until init
     * runs.
     */
    private int screenWidth;
    private PermissionService permissionService;

    /**
     * Request code for the ActivityCompat request in permission(); the EasyPermissions path uses
     * 1001 instead.
     */
    private final int READ_EXTERNAL_STORAGE_PERMISSION = 100;
    /**
     * Becomes true once permission() has issued a request. Rationale checks return false both
     * before any request and after a permanent denial, and this flag tells the two apart.
     */
    private boolean mPermissionRequested = false;

    /**
     * Banner group key for the home carousel; getBanner compares the incoming key to this constant
     * to route the response into mBanner.
     */
    private final String BANNER_INDEX = "index_banner_2.0V";//index_banner_2.0V
    private final  String BANNER_CONTACT = "contact_sales_banner";//contact_sales_banner
    /**
     * Time of the last banner click that opened a page; any click within 200 ms of it is dropped
     * so one tap cannot open two pages.
     */
    private long lastTime = 0;
    /**
     * Time of the first back press in exit. Starting at 0 means the first press always lands
     * outside the 2000 ms window and only shows the toast.
     */
    private long mExitTime = 0;
    /**
     * Banner entries in display order, appended by getBanner for index responses. The carousel
     * click delegate reads it by carousel position, so it must stay in step with the image list
     * given to mBanner.setData.
     */
    private List<BannerModel.BannerView> bannerData = new ArrayList<>();
    /**
     * Banner group key for the full-screen popup; getBanner passes only the first entry of this
     * group to showAds.
     */
    private final String BANNER_OFFLINE = "popup_index_banner";

    /**
     * Called by the base class to get the content layout. It also applies the transparent status
     * bar settings before returning the id.
     */
    @Override
    protected int getLayoutId() {
        setStatusBarColor(R.color.transparent);
        setStatusBar(true);
        return R.layout.activity_main_old;
    }

    /**
     * Set-up entry point called by BaseActivity. The three tables are created first because
     * SQLManager reads and writes them later, and batchSetUsage at the end of this method queries
     * TRACKING.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        SdCardUtil.initFileDir(this);

        // Each call gets a writable database from DaoManager plus a table name.
        SQLManager.createTableContrast(DaoManager.getWritableDatabase(this), "CONTRAST");
        SQLManager.createTableBeauty(DaoManager.getWritableDatabase(this), "BEAUTY_MOD");
        SQLManager.createTableTracking(DaoManager.getWritableDatabase(this), "TRACKING");
        // Must come before the menu set-up below, because it assigns mRecyclerView.
        initView();

        // Pixel width of the default display.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();

        mBanner = findViewById(R.id.banner);
        // Sets a 5000 ms slide interval; getBanner decides later whether auto-play runs at all.
        mBanner.setAutoPlayInterval(5000);
        mBanner.setAdapter(new Banner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(Banner banner, ImageView itemView, String imageUrl, int position) {
                // optionalCenterInside fits the whole image inside the item without cropping, and
                // dontAnimate skips Glide's fade so slides change without a transition.
                RequestOptions options = new RequestOptions().optionalCenterInside().dontAnimate();
                // Loads with the application context, so the request is tied to the app's lifetime
                // rather than this activity's.
                Glide.with(AppApplication.app).load(imageUrl).apply(options).into(itemView);
            }
        });
        //获取轮播图
        getBanner(BANNER_INDEX);
        //获取轮播图跳转
        mBanner.setDelegate(new Banner.Delegate<ImageView, String>() {
            @Override
            public void onBannerItemClick(Banner banner, ImageView itemView, String model, int position) {
                // position comes from the carousel and is used directly as an index into
                // bannerData. This works only because getBanner appends entries in the same order
                // as the images it passes to setData.
                String title = bannerData.get(position).getTitle();
                String url = bannerData.get(position).getUrl();
                // Entries with an empty url open nothing when clicked.
                if (!TextUtils.isEmpty(url)){
                    long l = System.currentTimeMillis();
                    // Example: with lastTime at 1000, a click at 1150 is only 150 ms later, not
                    // more than 200, so it is ignored. lastTime moves forward only when a page
                    // actually opens.
                    if (l - lastTime > 200) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", url);
                        bundle.putString("title", title);
                        startActivity(bundle, AgentActivity.class);
                        lastTime = l;
                    }
                }
            }
        });
        permissionService = new PermissionService(this);
        permissionService.checkAndRequestPermissions();

        // Labels and icons are paired by index, so both arrays must keep the same length and
        // order. onItemChildClick maps positions 0 to 3 to destinations in this same order.
        String[] title = new String[]{"案例广场", "档案查询", "我的案例", "手术百科"};
        int[] resId = new int[]{R.mipmap.main_case_center, R.mipmap.main_archive, R.mipmap.main_case_mine, R.mipmap.main_surgery};
        List<MainList> lst = new ArrayList<>();

        for (int i = 0; i < title.length; i++) {
            MainList mainList = new MainList();
            mainList.setName(title[i]);
            mainList.setResId(resId[i]);
            lst.add(mainList);
        }
        // The list scrolls horizontally, but MenuAdapter makes each cell a quarter of the screen
        // wide, so the four entries fill exactly one row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        MenuAdapter listAdapter = new MenuAdapter();
        // Only child views registered with addChildClickViewIds in MenuAdapter trigger
        // onItemChildClick.
        listAdapter.setOnItemChildClickListener(this);
        mRecyclerView.setAdapter(listAdapter);
        // Replaces the adapter's data with these four entries.
        listAdapter.setNewInstance(lst);

        //滑动事件
        SlideBack.register(this, new SlideBackCallBack() {
            @Override
            public void onSlideBack() {
                // The slide gesture is treated like a back press, so it goes through the same
                // double-press check.
                exit();
            }
        });

        //上传埋点数据
        batchSetUsage();
        //获取是否展示教学
        getOffline();
    }

    @Override
    protected void onStart() {
        // Adds a tracking row with code 1 each time the activity becomes visible, including when
        // the user returns from other screens. Rows build up locally until batchSetUsage uploads
        // them.
        super.onStart();
        KLog.e("onStart==================");
        SQLManager.insertTracking(OldMainActivity.this, 1);
    }

    /**
     * Finds the menu list and wires the four top icons. The user icon opens the user centre only
     * when Commons.isLogin() is true and otherwise asks the user to log in. The puzzle icon goes
     * through the storage permission check before the picker opens.
     */
    private void initView() {
        mRecyclerView = findViewById(R.id.recyclerView);
        //个人中心
        findViewById(R.id.imageView_mine).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Commons.isLogin()) {
                    startActivity(UserCenterActivity.class);
                } else {
                    showToLoginDialog();
                }
            }
        });
        //拍照
        findViewById(R.id.imageView_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(CaptureMainActivity.class);
            }
        });
        //实用对比
        findViewById(R.id.imageView_contrast).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("from", 1);
                startActivity(bundle, ContrastActivity.class);
            }
        });
        //拼图
        findViewById(R.id.imageView_puzzle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the picker at once if storage permissions are already held; otherwise it
                // requests them and relies on @AfterPermissionGranted to call back.
                methodRequestCameraAndReadPermission();
            }
        });
    }


    /**
     * Reads every stored tracking row, wraps the list in a Request, serializes it with Gson and
     * posts the JSON in one call. Rows are deleted only on success, so after a failure they stay
     * and go out with the next batch. Rows added after the query are not in the captured list and
     * are kept.
     */
    private void batchSetUsage() {
        List trackings = SQLManager.searchTracking(OldMainActivity.this);
        KLog.e("==========埋点数据条数============" + trackings.size());
        Request request = new Request<>();
        request.setDatas(trackings);
        String json = new Gson().toJson(request);
        KLog.e("==========" + json);
        Api.USER_API.batchSetUsage(json).enqueue(new CallBack<EmptyBean>() {
            @Override
            public void success(EmptyBean emptyBean) {
                KLog.e("===============================埋点提交成功");
                // Deletes exactly the rows captured before the request, in a single transaction.
                DaoManager.getDaoSession(OldMainActivity.this).getTrackingDao().deleteInTx(trackings);
            }

            @Override
            public void fail(String s, String s1) {
                KLog.e("===============================埋点提交失败");
            }
        });
    }
    /**
     * Chooses what follows the home set-up. If the persisted IS_SHOW_OFFLINE_MAIN flag is unset
     * (default false), it fetches the popup banner and lets showAds lead on to the guide;
     * otherwise it goes straight to showTeachView. Only the popup's text link sets that flag.
     */
    public void getOffline(){
        //是否展示离线欢迎页广告
        boolean showOffline = Hawk.get("IS_SHOW_OFFLINE_MAIN", false);
        if (!showOffline) {
            getBanner(BANNER_OFFLINE);
        } else {
            //是否展示教学蒙版
            showTeachView(true);
        }
    }

    /**
     * Shows a full-screen popup with one banner image: the screen width minus 50 dp on each side,
     * with height one and a half times the width. It returns at once when
     * Commons.SHOW_OFFLINE_ADS_MAIN is already true, which the close button sets.
     */
    private void showAds(String path, String title, String url) {
        if (Commons.SHOW_OFFLINE_ADS_MAIN) {
            return;
        }
        // Waits 300 ms on a Handler bound to the calling thread's looper before building the
        // popup.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                QMUIFullScreenPopup popup = QMUIPopups.fullScreenPopup(OldMainActivity.this);
                int dp = QMUIDisplayHelper.dp2px(OldMainActivity.this, 50);
                // Example: on a 1080 px screen at 3x density, 50 dp is 150 px, so popupWidth is
                // 1080 - 300 = 780 px. The image height below then becomes 780 * 3 / 2 = 1170 px.
                int popupWidth = screenWidth - dp * 2;
                View inflate = getLayoutInflater().inflate(R.layout.popup_banner, null);
                ImageView banner = inflate.findViewById(R.id.imageView_banner);
                RelativeLayout relativeLayout = inflate.findViewById(R.id.relativeLayout_create);
                ImageView imageView_close = inflate.findViewById(R.id.imageView_close);
                TextView textView_download = inflate.findViewById(R.id.textView_download);
                TextView textView_toast = inflate.findViewById(R.id.textView_toast);
                textView_toast.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Both dismiss paths record the shown state through Commons and then start
                        // the guide. This one also stores IS_SHOW_OFFLINE_MAIN in Hawk, so
                        // getOffline skips the popup on later launches.
                        Commons.setShowState(Commons.KEY_OFFLINE_ADS_MAIN, true);
                        Hawk.put("IS_SHOW_OFFLINE_MAIN", true);
                        popup.dismiss();
                        //显示教学蒙版
                        showTeachView(true);
                    }
                });
                imageView_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Commons.setShowState(Commons.KEY_OFFLINE_ADS_MAIN, true);
                        // The close path sets the in-memory flag, so showAds returns early for the
                        // rest of this process. The Hawk flag is left unset here.
                        Commons.SHOW_OFFLINE_ADS_MAIN = true;
                        popup.dismiss();
                        //显示教学蒙版
                        showTeachView(true);
                    }
                });
                banner.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // Renders the banner view as shown, rounded corners included, into a
                        // bitmap and writes it as a JPEG, then copies it to the camera gallery. An
                        // empty path from that second step is reported as a failure.
                        Bitmap bitmap = DrawableUtils.createBitmapFromView(banner);
                        // The millisecond timestamp gives each save its own file name.
                        String photoName = "ypjh_" + System.currentTimeMillis() + ".jpg";
                        String s = FileUtils.saveJPEGFile(OldMainActivity.this, bitmap, photoName);
                        s = FileUtils.saveToCamera(OldMainActivity.this, s, photoName);
                        if (TextUtils.isEmpty(s)) {
                            showToast("保存失败，请重试！");
                        } else {
                            showToast("保存成功！");
                        }
                        return true;
                    }
                });
                // Opens AgentActivity with the url and title that getBanner passed in for this
                // popup.
                banner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", url);
                        bundle.putString("title", title);
                        startActivity(bundle, AgentActivity.class);
                    }
                });

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) banner.getLayoutParams();
                RelativeLayout.LayoutParams layoutParams_rela = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
                layoutParams.width = popupWidth;
                // The height is 3/2 of the width, giving a 2:3 portrait frame; integer division
                // drops any fraction.
                layoutParams.height = popupWidth * 3 / 2;
                banner.setLayoutParams(layoutParams);
                // The overlay layout gets the same size as the image so the two line up.
                layoutParams_rela.width = popupWidth;
                layoutParams_rela.height = popupWidth * 3 / 2;
                relativeLayout.setLayoutParams(layoutParams_rela);

                // CenterCrop fills the frame, and then 20 dp rounded corners are applied to the
                // cropped result. DiskCacheStrategy.ALL caches both the source and the transformed
                // image.
                RequestOptions options = new RequestOptions().centerCrop()
                        .transform(new CenterCrop(),
                                new RoundedCorners(QMUIDisplayHelper.dp2px(OldMainActivity.this, 20)))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate();
                Glide.with(OldMainActivity.this).load(path).apply(options).into(banner);

                // closeBtn(true) adds the popup's own close control; mRecyclerView serves as the
                // anchor view the popup is shown from.
                popup.addView(inflate)
                        .closeBtn(true)
                        .show(mRecyclerView);

            }
        }, 300);
    }

    /**
     * State of the don't-show-again toggle on the guide's second page. It starts false and flips
     * on each tap; when the guide closes, it decides whether IS_SHOW_TEACH_MAIN is persisted.
     */
    private boolean isToast = false;

    /**
     * Shows a two-page guide over the home icons, unless flag is false, IS_SHOW_TEACH_MAIN is set
     * in Hawk, or Commons.SHOW_TEACH_MAIN_STATE is already true. Page one highlights the puzzle
     * and camera icons; page two highlights the user icon. Closing always sets the in-memory
     * state, which blocks the guide for this session, and persists across launches only if the
     * toggle is on.
     */
    @Override
    public void showTeachView(boolean flag) {
        if (!flag) {
            return;
        }
        boolean isShow = Hawk.get("IS_SHOW_TEACH_MAIN", false);
        if (isShow) {
            return;
        }
        if (Commons.SHOW_TEACH_MAIN_STATE) {
            return;
        }
        // Waits 200 ms before looking up the icon views and building the guide.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageView imageView_puzzle = findViewById(R.id.imageView_puzzle);
                ImageView imageView_mine = findViewById(R.id.imageView_mine);
                ImageView imageView_message = findViewById(R.id.imageView_camera);

                NewbieGuide.with(OldMainActivity.this)
                        .setLabel("page")//设置引导层标示，防止同一界面同时添加多个引导层
                        .alwaysShow(true)//总是显示，调试时可以打开
                        .addGuidePage(GuidePage.newInstance()
                                .addHighLight(imageView_puzzle, new RelativeGuide(R.layout.layout_teach_pin2, Gravity.TOP, 0) {
                                    @Override
                                    protected void offsetMargin(MarginInfo marginInfo, ViewGroup parent, View component) {
                                        // Subtracting a negative value moves the hint right by 5
                                        // dp, and the topMargin reduction lifts it 30 dp.
                                        marginInfo.leftMargin -= UnitUtils.dip2px(OldMainActivity.this, -5);
                                        marginInfo.topMargin -= UnitUtils.dip2px(OldMainActivity.this, 30);
                                    }
                                })
                                .addHighLight(imageView_message, new RelativeGuide(R.layout.layout_teach_take_picture, Gravity.TOP, 0) {
                                    @Override
                                    protected void offsetMargin(MarginInfo marginInfo, ViewGroup parent, View component) {
                                        // This hint moves 40 dp right and 30 dp up from its
                                        // default spot above the camera icon.
                                        marginInfo.leftMargin -= UnitUtils.dip2px(OldMainActivity.this, -40);
                                        marginInfo.topMargin -= UnitUtils.dip2px(OldMainActivity.this, 30);
                                    }
                                })
                                .setLayoutRes(R.layout.layout_teach_next_main)
                                .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                                    @Override
                                    public void onLayoutInflated(View view, final Controller controller) {
                                        view.findViewById(R.id.imageView_next).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Page indexes start at zero, so this switches to
                                                // the second guide page.
                                                controller.showPage(1);
                                            }
                                        });
                                    }
                                })
                                .setEverywhereCancelable(false)//是否点击任意区域关闭引导层
                        )
                        .addGuidePage(GuidePage.newInstance()
                                .addHighLight(imageView_mine, new RelativeGuide(R.layout.layout_teach_user_center, Gravity.BOTTOM, 0) {
                                    @Override
                                    protected void offsetMargin(MarginInfo marginInfo, ViewGroup parent, View component) {
                                        // Moves the user-centre hint 140 dp left and adds 10 dp of
                                        // bottom margin.
                                        marginInfo.leftMargin -= UnitUtils.dip2px(OldMainActivity.this, 140);
                                        marginInfo.bottomMargin += UnitUtils.dip2px(OldMainActivity.this, 10);
                                    }
                                })
                                .setLayoutRes(R.layout.layout_teach_know_bottom)
                                .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                                    @Override
                                    public void onLayoutInflated(View view, final Controller controller) {
                                        ImageView imageView_no_toast = view.findViewById(R.id.imageView_no_toast);
                                        ImageView imageView_know = view.findViewById(R.id.imageView_know);
                                        imageView_no_toast.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // Swaps the checkbox image and flips isToast, so an
                                                // even number of taps leaves the toggle off.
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
                                                // Set before remove() so that any later
                                                // showTeachView call in this process returns early,
                                                // whether or not the Hawk flag is written.
                                                Commons.SHOW_TEACH_MAIN_STATE = true;
                                                controller.remove();
                                                if (isToast) {
                                                    Hawk.put("IS_SHOW_TEACH_MAIN", true);
                                                }
                                            }
                                        });
                                    }
                                })
                                .setEverywhereCancelable(false)//是否点击任意区域关闭引导层
                        )
                        .show();
            }
        }, 200);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.imageView:
                switch (position) {
                    case 0:
                        startActivity(CaseActivity.class);
                        break;
                    case 1:
                        Bundle bundle = new Bundle();
                        bundle.putInt("from", 0);
                        bundle.putString("title", "档案查询");
                        startActivity(bundle, ArchiveActivity.class);
                        break;
                    case 2:
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("title", "我的案例");
                        startActivity(bundle2, ContrastListActivity.class);
                        break;
                    case 3:
                        startActivity(SurgeryActivity.class);
                        // The row stays local until the next batchSetUsage uploads it.
                        SQLManager.insertTracking(OldMainActivity.this, 3);

                        break;
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    //设置用户行为记录
    private void setUsage() {
        // Posts one usage record for the index page with the party id as a string; either result
        // is only logged.
        Api.USER_API.setUsage("index", "" + Commons.partyId, "", 1).enqueue(new CallBack<EmptyBean>() {
            @Override
            public void success(EmptyBean emptyBean) {
                KLog.e("===============================\n+++++++++++++++++\n000000000成功");
            }

            @Override
            public void fail(String s, String s1) {
                KLog.e("===============================\n+++++++++++++++++\n000000000失败");
            }
        });
    }

    public void onClick(View view) {
        switch (view.getId()) {
        }
    }


    /**
     * Binds MainList items to item_main rows. Registering R.id.imageView as a child click view is
     * what sends icon taps to onItemChildClick; taps elsewhere in the row are not sent there.
     */
    public class MenuAdapter extends BaseQuickAdapter<MainList, BaseViewHolder> {
        public MenuAdapter() {
            super(R.layout.item_main);
            addChildClickViewIds(R.id.imageView);
        }

        @Override
        protected void convert(BaseViewHolder helper, MainList item) {
            TextView textView = helper.getView(R.id.textView);
            LinearLayout linearLayout = helper.getView(R.id.linearLayout);
            ImageView imageView = helper.getView(R.id.imageView);

            ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();

            // Example: with screenWidth 1080, each cell is 270 px and four cells fill the row.
            // With 1081, the float result 270.25 is truncated to 270.
            layoutParams.width = (int) (screenWidth / 4f);
            linearLayout.setLayoutParams(layoutParams);

            textView.setText(item.getName());
            imageView.setImageResource(item.getResId());
        }
    }

    /**
     * Opens the Matisse picker for up to 14 JPEG, PNG or BMP images, with ImageEditorActivity as
     * the target and request code 23. The two teaching images are passed only on the first call in
     * a process, because Commons.pin_teach_state is set right after; later calls pass an empty
     * list.
     */
    private void puzzle() {
        //跳转拼图activity 模版选择
        ArrayList<Integer> temp = new ArrayList<>();
        if (!Commons.pin_teach_state) {
            temp.add(R.mipmap.pin_teach_part1);
            temp.add(R.mipmap.pin_teach_part2);
        }
        // showSingleMediaType keeps the grid to images only, countable numbers the selections, and
        // maxOriginalSize caps originals at 10 MB.
        Matisse.from(OldMainActivity.this)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.BMP), false)
                .showSingleMediaType(true)
                .countable(true)
                .maxSelectable(14)
                .gridExpectedSize(UnitUtils.dip2px(this, 120))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .imageEngine(new Glide4Engine())
                .originalEnable(true)
                .maxOriginalSize(10)
                .autoHideToolbarOnSingleTap(true)
                .theme(R.style.Matisse_Zhihu_Custom1)
                .intentTo(23, true, true, temp, ImageEditorActivity.class);
        Commons.pin_teach_state = true;
    }

    /**
     * Opens the picker when camera and external-read permissions are both granted. Otherwise it
     * requests camera and write access under READ_EXTERNAL_STORAGE_PERMISSION, or, once a request
     * has already been made and neither rationale is due, shows a dialog pointing to the system
     * settings.
     */
    private void permission() {
        //判断是否打开读写权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            puzzle();
        } else {
            //如果没有授权，则请求授权
            //返回值：
            //如果app之前请求过该权限,被用户拒绝, 这个方法就会返回true.
            //如果用户之前拒绝权限的时候勾选了对话框中”Don’t ask again”的选项,那么这个方法会返回false.
            //如果设备策略禁止应用拥有这条权限, 这个方法也返回false. 
            boolean shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.CAMERA);
            boolean shouldShowRequestPermissionRationale2 = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            //用户禁止并且选择了不在提示的情况
            if (!shouldShowRequestPermissionRationale && !shouldShowRequestPermissionRationale2 && mPermissionRequested) {
                // The dialog only informs; its button does nothing more than close it.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("提示");
                builder.setMessage("你拒绝了相关权限，将无法使用此功能，请前往设置中允许权限");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
            } else {
                //首次请求，或用户禁止，并未勾选禁止提示的情况
                mPermissionRequested = true;
                //申请权限，字符串数组内是一个或多个要申请的权限，READ_EXTERNAL_STORAGE_PERMISSION是申请权限结果的返回参数，在onRequestPermissionsResult可以得知申请结果
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, READ_EXTERNAL_STORAGE_PERMISSION);
            }
        }
    }

    /**
     * Fetches the banner group for key and routes it by key: the index key fills bannerData and
     * the carousel, and the popup key sends the first entry to showAds. A status code other than
     * "200" is ignored. Any exception while handling the body is caught and printed, and a network
     * failure is ignored, so the screen simply stays without banners or a popup.
     */
    private void getBanner(String key) {
        Api.USER_API.getBanners(key).enqueue(new Callback<BannerModel>() {
            @Override
            public void onResponse(Call<BannerModel> call, Response<BannerModel> response) {
                try {
                    // Converts the response body to BannerModel through JsonUtil before the status
                    // check.
                    BannerModel bannerModel = JsonUtil.fromObject(response.body(), BannerModel.class);
                    List<BannerModel.BannerView> data = new ArrayList<>();
                    if (bannerModel.getStatusCode().equals("200")) {
                        List<String> image_list = new ArrayList<>();
                        List<String> title_list = new ArrayList<>();
                        if (key.equals(BANNER_INDEX)) {
                            for (BannerModel.BannerView model : bannerModel.getBannerViews()) {
                                image_list.add(model.getImageUrl());
                                // One empty title per image keeps the title list the same length
                                // as the image list, so the carousel shows images only.
                                title_list.add("");
                                bannerData.add(model);
                            }
                            // Example: one entry leaves auto-play off; three entries turn it on.
                            // The count includes every entry appended to bannerData so far.
                            if (bannerData.size() < 2) {
                                mBanner.setAutoPlayAble(false);
                            }else {
                                mBanner.setAutoPlayAble(true);
                            }
                            mBanner.setData(image_list, title_list);
                        } else if (key.equals(BANNER_OFFLINE)) {
                            //展示离线广告页
                            showAds(bannerModel.getBannerViews().get(0).getImageUrl(),
                                    bannerModel.getBannerViews().get(0).getTitle(),
                                    bannerModel.getBannerViews().get(0).getUrl());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<BannerModel> call, Throwable t) {
            }
        });
    }

    /**
     * 6.0及其以上  读写权限。
     **/
    @AfterPermissionGranted(1001)
    private void methodRequestCameraAndReadPermission() {
        String[] perms = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };

        if (EasyPermissions.hasPermissions(OldMainActivity.this, perms)) {
            puzzle();
        } else {
            PopNotification.show("读写存储设备权限说明", "用于从相册获取照片、建档、保存图片、拼图、设置头像等场景").setButton("我知道了", new OnDialogButtonClickListener<PopNotification>() {
                @Override
                public boolean onClick(PopNotification baseDialog, View v) {
                    return false;
                }
            }).showLong();
            EasyPermissions.requestPermissions(OldMainActivity.this, "该功能需要文件读写权限，是否开启？", 1001, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        showToast("1111");
    }

    /**
     * Acts only for request 1001, and only when at least one permission is permanently denied:
     * then it opens the app-settings dialog. An ordinary denial does nothing, so the next tap on
     * the puzzle icon asks again.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (1001 == requestCode && EasyPermissions.somePermissionPermanentlyDenied(OldMainActivity.this, perms)) {
            new AppSettingsDialog.Builder(OldMainActivity.this)
                    .setRationale("该功能需要开启文件读写权限，请前往系统设置中开启")
                    .build()
                    .show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event (repeat count 0) is consumed and sent to exit; repeats from a
        // held key go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void exit() {
        // Example: with mExitTime 0, a press at 10000 shows the toast and records 10000. A press
        // at 11500 is within 2000 ms and quits; a press at 12500 instead shows the toast again and
        // records 12500.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            showToast("再按一次退出医拍即合");
            mExitTime = System.currentTimeMillis();
        } else {
            finish();
            // Ends the whole process after finishing the activity, so pending callbacks such as an
            // unfinished upload are dropped.
            System.exit(0);
        }
    }

    /**
     * 未登录Dialog
     */
    private void showToLoginDialog() {
        // The login button starts LoginActivity for a result, with LOGIN_RESULT set to true and
        // LoginActivity.LOGIN_REQUEST_CODE as the request code; cancel only closes the dialog.
        new ToastDialog(OldMainActivity.this).builder()
                .setTitle("温馨提示")
                .setMessage("请前往登录")
                .setPositiveButton("登录", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转从登录
                        Intent intent = new Intent(OldMainActivity.this, LoginActivity.class);
                        intent.putExtra(LoginActivity.LOGIN_RESULT, true);
                        startActivityForResult(intent, LoginActivity.LOGIN_REQUEST_CODE);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }

}
