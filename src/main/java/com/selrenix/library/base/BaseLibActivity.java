/*
 * Serves as the base for every screen in the library. onCreate registers the activity with the
 * application list and the static instance, closes a duplicate launcher start and styles the
 * system bars. It then inflates the subclass layout, binds the toolbar views by their fixed ids,
 * hands intent extras to onBundle and registers slide-to-close, and only then calls init.
 * Subclasses supply getLayoutId and init and use the toolbar, dialog, navigation and result
 * helpers, which work on the views and dialogs held in fields. The loading and agreement dialogs
 * are created lazily and reused; onDestroy dismisses them and reverses the registration done in
 * onCreate.
 */
package com.selrenix.library.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.selrenix.library.R;
import com.selrenix.library.dialog.AgreementDialog;
import com.selrenix.library.dialog.LoadingDialog;
import com.selrenix.library.dialog.OfflineDialog;
import com.selrenix.library.dialog.ToastDialog;
import com.selrenix.library.utils.KLog;
import com.selrenix.library.utils.StatusBarUtil;
import com.selrenix.library.utils.XToastUtils;
import com.xuexiang.xui.widget.slideback.SlideBack;
import com.xuexiang.xui.widget.slideback.callback.SlideBackCallBack;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class BaseLibActivity extends AppCompatActivity {


    /**
     * 跳转标识
     */
    protected static final String INTENT_FROM_KEY = "from";

    /**
     * Points to the most recently created activity. onDestroy clears it only when it still points
     * to the activity being destroyed, so finishing an older screen leaves a newer one in place.
     */
    public static BaseLibActivity instance;

    protected Typeface typeface;

    protected TextView mTextViewTitle, mTextViewMenu1, mTextViewMenu2;

    private Toolbar mToolbar;

    /**
     * 加载进度
     */
    private LoadingDialog mLoadingDialog;

    private AgreementDialog mAgreementDialog;

    private OfflineDialog mOfflineDialog;

    private static final int REQUEST_PERMISSION = 1;


    private volatile boolean mHasCheckAllScreen;

    /**
     * 是否为全面屏，默认不是
     */
    private volatile boolean mIsAllScreenDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration happens before the early-finish check below, so even a duplicate launch
        // that is closed is in the application list until onDestroy removes it.
        instance = this;
        BaseApplication.app.addActivity(instance);
        super.onCreate(savedInstanceState);
        if (!isTaskRoot()) {
            // 非任务栈根部时，由桌面图标启动则直接关闭，避免回退栈错乱
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                // Both the launcher category and the MAIN action must match, so starts from inside
                // the app with an explicit intent are not closed here. The return also skips
                // layout inflation and init for that instance.
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }

        //状态栏字体
        StatusBarUtil.setStatusBarLightMode(getWindow());
        //底部导航栏 透明
        Window window = getWindow();
        window.setNavigationBarColor(Color.TRANSPARENT);

        int layoutId = getLayoutId();
        // A layout id of 0 leaves no content view, so the findViewById calls below return null.
        // setMenu1, setMenu2, setToolbarTitle and setNavigation(listener) check their views for
        // null and then do nothing.
        if (layoutId != 0) {
            setContentView(layoutId);
        }

        mToolbar = findViewById(R.id.toolbar);
        mTextViewTitle = findViewById(R.id.textView_toolbar_title);
        mTextViewMenu1 = findViewById(R.id.textView_toolbar_menu1);
        mTextViewMenu2 = findViewById(R.id.textView_toolbar_menu2);

        // The toolbar's own title is blanked because the visible title is the separate title text
        // view, which setToolbarTitle fills.
        setSupportActionBar(mToolbar);
        if (mToolbar != null) {
            mToolbar.setTitle("");
        }

        // Extras reach onBundle before init runs, so a subclass can read its arguments into fields
        // and use them in init. Without extras, onBundle is not called at all.
        if (getIntent() != null && getIntent().getExtras() != null) {
            onBundle(getIntent().getExtras());
        }

        //左滑关闭页面
        SlideBack.register(this, new SlideBackCallBack() {
            @Override
            public void onSlideBack() {
                BaseLibActivity.this.finish();
            }
        });
        // Called last so the layout, the toolbar views and the values from onBundle are all ready
        // when the subclass sets itself up.
        init(savedInstanceState);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when the window goes away leaks that window, so each dialog is
        // dismissed before super.onDestroy. Each dismiss method is null-safe for dialogs that were
        // never created.
        dismissLoading();
        dismissAgreement();
        dismissOffline();
        if (instance == this) {
            instance = null;
        }
        // Pairs with addActivity in onCreate.
        BaseApplication.app.mList.remove(this);
        super.onDestroy();
        //左滑关闭页面
        SlideBack.unregister(this);
    }

    /**
     * 进入透明activity不能锁定方向，通过反射将屏幕方向重置为未指定
     *
     * @return 是否设置成功
     */
    private boolean fixOrientation() {
        boolean result;
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * 通过反射判断当前主题是否为透明或浮动
     */
    private boolean isTranslucentOrFloating() {
        boolean result = false;
        try {
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            result = (boolean) m.invoke(null, ta);
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 初始化参数
     */
    protected abstract void init(Bundle savedInstanceState);

    /**
     * 获取布局Id
     */
    protected abstract int getLayoutId();

    /**
     * Empty by default; it is called only when the starting intent carries a non-null extras
     * bundle.
     */
    protected void onBundle(Bundle extras) {

    }

    /**
     * 公共的错误视图
     */
    protected View getErrorView(RecyclerView view) {
        // Inflated against the RecyclerView for its layout params but not attached, so the caller
        // decides where the view goes.
        return getLayoutInflater().inflate(R.layout.layout_no_data_view, view, false);
    }


    /**
     * 返回上级页面
     */
    public interface OnNavigationListener {
        void onClick(View view);
    }

    public interface OnTitleClickListener {
        void onTitleClick(int type, View v);
    }


    /**
     * Makes the first toolbar menu visible with the given text and color. The listener must be
     * non-null because the click wrapper calls it directly.
     */
    protected void setMenu1(String menu1, int color, View.OnClickListener listener) {
        if (mTextViewMenu1 != null) {
            mTextViewMenu1.setText(menu1);
            mTextViewMenu1.setTextColor(color);
            mTextViewMenu1.setVisibility(View.VISIBLE);
            mTextViewMenu1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(v);
                }
            });
        }
    }

    /**
     * Works the same as setMenu1, for the second toolbar menu text view.
     */
    protected void setMenu2(String menu2, int color, View.OnClickListener listener) {
        if (mTextViewMenu2 != null) {
            mTextViewMenu2.setText(menu2);
            mTextViewMenu2.setTextColor(color);
            mTextViewMenu2.setVisibility(View.VISIBLE);
            mTextViewMenu2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(v);
                }
            });
        }
    }


    protected void initToolbar(String toolbarText) {
        initToolbar(toolbarText, true, null);
    }

    protected void initToolbar(String toolbarText, OnNavigationListener onNavigationListener) {
        initToolbar(toolbarText, true, onNavigationListener);
    }

    /**
     * With back navigation, the click handling is set but the icon stays as the layout or theme
     * defines it. Without it, the icon is removed and the toolbar is set as the action bar again,
     * which needs a non-null toolbar.
     */
    protected void initToolbar(String toolbarText, boolean enableBackNavigation, OnNavigationListener onNavigationListener) {
        setToolbarTitle(toolbarText);
        if (enableBackNavigation) {
            setNavigation(onNavigationListener);
        } else {
            mToolbar.setNavigationIcon(null);
            setSupportActionBar(mToolbar);
        }
    }

    /**
     * Sets the icon and clears any logo. A null listener makes a navigation click finish the
     * activity.
     */
    protected void setNavigation(@DrawableRes int navigationIconId, OnNavigationListener onNavigationListener) {
        mToolbar.setNavigationIcon(navigationIconId);
        mToolbar.setLogo(null);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onNavigationListener != null)
                    onNavigationListener.onClick(view);
                else
                    finish();
            }
        });
    }

    /**
     * Unlike the icon overload, this keeps the current navigation icon and returns silently when
     * the layout has no toolbar.
     */
    protected void setNavigation(OnNavigationListener onNavigationListener) {
        if (mToolbar == null) {
            return;
        }
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onNavigationListener != null)
                    onNavigationListener.onClick(view);
                else
                    finish();
            }
        });
    }

    protected void setToolbarTitle(String toolbarText) {
        if (mTextViewTitle == null) {
            return;
        }
        // A null or empty title clears any earlier text instead of keeping it.
        if (toolbarText != null && !toolbarText.isEmpty()) {
            mTextViewTitle.setText(toolbarText);
        } else {
            mTextViewTitle.setText("");
        }
        setSupportActionBar(mToolbar);
    }

    protected void setActionBar() {
        setSupportActionBar(mToolbar);
    }


    protected Toolbar getToolbar() {
        return mToolbar;
    }

    /**
     * Keeps one loading dialog per activity that outside taps do not close. The isShowing check
     * stops repeated calls from showing it twice.
     */
    public void showLoading() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }


    /**
     * @param text 加载提示文字
     * @throws WindowManager.BadTokenException
     */
    public void showLoading(String text) throws WindowManager.BadTokenException {
        // A LoadingDialog's text is fixed when it is built, so any existing dialog is dismissed
        // and dropped first. A null or empty text then falls back to the default dialog from
        // showLoading().
        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            mLoadingDialog = null;
        }

        if (text == null || text.isEmpty()) {
            showLoading();
        } else {
            mLoadingDialog = new LoadingDialog(this, text);
            mLoadingDialog.setCanceledOnTouchOutside(false);
            if (!mLoadingDialog.isShowing()) {
                mLoadingDialog.show();
            }
        }
    }

    /**
     * The agreement dialog is built once and reused. Its buttons and spans are rebound on each
     * call, but only while it is not showing, so a call made during display keeps the earlier
     * listeners.
     */
    public void showAgreement(View.OnClickListener onClickOk,
                              View.OnClickListener onClickCancel,
                              View.OnClickListener onClickAgree,
                              View.OnClickListener onCLickPrivacy) {
        if (mAgreementDialog == null) {
            mAgreementDialog = new AgreementDialog(this).builder();
        }
        if (!mAgreementDialog.isShowing()) {
            mAgreementDialog
                    .setPositiveButton("同意并继续", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onClickOk != null) {
                                onClickOk.onClick(v);
                            }
                        }
                    })
                    .setNegativeButton("不同意并退出", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onClickCancel != null) {
                                onClickCancel.onClick(v);
                            }
                        }
                    })
                    .setSpan(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (onClickAgree != null) {
                                onClickAgree.onClick(view);
                            }
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (onCLickPrivacy != null) {
                                onCLickPrivacy.onClick(view);
                            }
                        }
                    })
                    .show();
        }
    }

    public void dismissOffline() {
        if (mOfflineDialog != null && mOfflineDialog.isShowing()) {
            mOfflineDialog.dismiss();
        }
    }

    public void dismissAgreement() {
        if (mAgreementDialog != null && mAgreementDialog.isShowing()) {
            mAgreementDialog.dismiss();
        }
    }

    public void dismissLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Needs a loading dialog created by an earlier showLoading call, and updates that dialog's
     * texts in place.
     */
    protected void setDialogMessage(String load, String message) {
        mLoadingDialog.setText(load, message);
    }


    /**
     * FLAG_FULLSCREEN hides the status bar, and the immersive-sticky flags also hide the
     * navigation bar, which reappears only briefly after a swipe from the edge.
     */
    protected void fullScreen() {
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(0
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
        );
    }

    public void startActivity(Class<?> activity) {
        startActivity(new Intent(this, activity));
    }

    public void startActivity(Bundle bundle, Class<?> activity) {
        Intent intent = new Intent(this, activity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void startActivityWithFrom(Class<?> activity, int from) {
        Intent intent = new Intent(this, activity);
        Bundle bundle = new Bundle();
        // The from value is stored under INTENT_FROM_KEY so the started screen can read it from
        // its extras, for example in onBundle.
        bundle.putInt(INTENT_FROM_KEY, from);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void startActivityWithFrom(Bundle bundle, Class<?> activity, int from) {
        Intent intent = new Intent(this, activity);
        if (bundle != null) {
            // The caller's own bundle receives the from entry before it is copied into the intent.
            bundle.putInt(INTENT_FROM_KEY, from);
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void startActivityForResult(Bundle bundle, int requestCode, Class<?> activity) {
        Intent intent = new Intent(this, activity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    public void startActivityForResult(int requestCode, Class<?> activity) {
        startActivityForResult(new Intent(this, activity), requestCode);
    }

    public void finishResult(Intent intent) {
        // setResult must come before finish so that RESULT_OK and the intent reach the caller's
        // onActivityResult.
        setResult(RESULT_OK, intent);
        finish();
    }

    public void finishResult() {
        setResult(RESULT_OK);
        finish();
    }

    public void showToast(int textId) {
        showToast(getString(textId));
    }

    public void showToast(String textString) {
        XToastUtils.toast(textString);
    }

    /**
     * The argument is a color resource id, not an ARGB value, because it goes through
     * getResources().getColor.
     */
    protected void setStatusBarColor(int color) {
        Window window = getWindow();

        // Clearing the translucent flag and letting the window draw the bar backgrounds is what
        // allows setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(color));
    }

    /**
     * @param dark true：黑色字体
     */
    protected void setStatusBar(boolean dark) {
        //设置状态栏字体模式
        View decor = getWindow().getDecorView();
        // setSystemUiVisibility replaces the whole flag set, so this drops flags set earlier, such
        // as those from fullScreen. true adds the light-status-bar flag for dark icons; false uses
        // the stable-layout flag instead.
        if (dark) {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    /**
     * The result argument is used as the key of a boolean extra set to true. The login screen's
     * answer comes back through onActivityResult with requestCode.
     */
    protected void showToLoginDialog(Class<?> activity, String result, int requestCode) {
        new ToastDialog(this).builder()
                .setTitle("温馨提示")
                .setMessage("请前往登录")
                .setPositiveButton("登录", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(BaseLibActivity.this, activity);
                        intent.putExtra(result, true);
                        startActivityForResult(intent, requestCode);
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
     * 判断是否是全面屏
     */
    public boolean isAllScreenDevice() {
        // Uses getRealSize, which includes the system bars, and orders the sides so that height is
        // the longer one. A ratio of at least 1.97 counts: 1080x2340 gives 2.17 and returns true,
        // while 1080x1920 gives 1.78 and returns false. The value is computed and logged on every
        // call.
        boolean isAllScreenDevice = false;
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            Point point = new Point();

            display.getRealSize(point);

            float width, height;
            if (point.x < point.y) {
                width = point.x;
                height = point.y;
            } else {
                width = point.y;
                height = point.x;
            }
            if (height / width >= 1.97f) {
                isAllScreenDevice = true;
            }
        }
        KLog.e("==============isAllScreenDevice================" + isAllScreenDevice);
        return isAllScreenDevice;
    }

    public void showBindDialog(Class<?> activity) {
        new ToastDialog(this).builder()
                .setTitle("绑定手机号")
                .setMessage("此功能需要绑定手机号 才可使用")
                .setPositiveButton("前往绑定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(activity);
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
     * Returns {status bar visible, navigation bar visible}; a null window gives {false, false}.
     * Index 0 is true unless FLAG_FULLSCREEN is set. Index 1 needs the navigation bar not hidden,
     * system bar backgrounds drawn, and a non-zero inset read from the decor view.
     */
    public static boolean[] isSystemUiVisible(Window window) {
        boolean[] rest = new boolean[]{false, false};
        if (window == null) return rest;

        //获得WindowManager.LayoutParams
        WindowManager.LayoutParams lp = window.getAttributes();
        if (lp != null) {
            if ((lp.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
                // 全屏 false
                rest[0] = false;
            } else {
                rest[0] = true;
            }

            // Flags from the layout params and from the decor view are merged, so a hide request
            // from either source counts.
            int visibility = lp.systemUiVisibility | window.getDecorView().getWindowSystemUiVisibility();
            if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0 &&
                    (lp.flags & WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) != 0) {
                // 有虚拟按键 true
                rest[1] = true;
            } else {
                rest[1] = false;
            }
        }

        // 是否显示虚拟按键 false 没有虚拟按键，true 存在虚拟按键
        View decor = window.getDecorView();
        boolean showNavigationBar;
        Class cls = decor.getClass();
        int mConsumedLeftWidth = 0;
        int mConsumedBottomHeight = 0;
        int mConsumedRightWidth = 0;
        try {
            // These private decor view fields are read by reflection. When a field is absent, the
            // exception is logged and that inset stays 0.
            Field mRightInset = cls.getDeclaredField("mLastRightInset");
            mRightInset.setAccessible(true);
            mConsumedRightWidth = mRightInset.getInt(decor);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Field mBottomInset = cls.getDeclaredField("mLastBottomInset");
            mBottomInset.setAccessible(true);
            mConsumedBottomHeight = mBottomInset.getInt(decor);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Field mLeftInset = cls.getDeclaredField("mLastLeftInset");
            mLeftInset.setAccessible(true);
            mConsumedLeftWidth = mLeftInset.getInt(decor);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 横屏时导航栏可能位于左右两侧
        boolean isLand = (mConsumedBottomHeight == 0 && mConsumedRightWidth > 0);
        // A zero bottom inset with a side inset means the bar sits at the side, so that width
        // stands in for its height. For example, bottom 0 and right 126 give 126, and the bar
        // counts as shown.
        if (isLand) {
            mConsumedBottomHeight = mConsumedRightWidth;
        } else if (mConsumedBottomHeight == 0 && mConsumedLeftWidth > 0) {
            mConsumedBottomHeight = mConsumedLeftWidth;
        }
        showNavigationBar = mConsumedBottomHeight > 0;
        // The flag test and the measured inset must both hold for index 1 to be true.
        rest[1] = rest[1] && showNavigationBar;
        return rest;
    }
}
