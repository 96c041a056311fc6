/*
 * Shows a paged, filterable list of cases with a tab bar, left and right pop-up filter lists, a
 * scrolling banner and an expanding floating menu. init binds the views, sets up the tab bar and
 * the list, then starts four independent requests: banner, first page of cases, project categories
 * and brand categories. Every case-list request goes through getData, which picks the collection
 * or general endpoint from isCollect and stores isLoadMore, so the shared onResponse and onFailure
 * callbacks know whether to replace rows or append them. The filter state mProject, mBrand,
 * pageNumber and isCollect is shared by the tab handler, the pop-up clicks, pull-to-refresh and
 * onNewIntent. Both pop-up lists use ItemAdapter and report clicks back through onItemChildClick,
 * which tells them apart by tag and level.
 */
package com.galvito.postoperative.ui.cases;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.selrenix.library.dialog.ToastDialog;
import com.selrenix.library.http.CallBack;
import com.selrenix.library.http.JsonUtil;
import com.selrenix.library.mod.EmptyBean;
import com.selrenix.library.refresh.PullToRefreshRecyclerView;
import com.selrenix.library.refresh.callback.PullToRefreshListener;
import com.selrenix.library.utils.KLog;
import com.selrenix.library.utils.UnitUtils;
import com.selrenix.library.widget.popupwindow.CommonPopupWindow;
import com.selrenix.library.widget.tab.TabEntity;
import com.galvito.postoperative.R;
import com.galvito.postoperative.activity.PublishMenuActivity;
import com.galvito.postoperative.activity.WebViewActivity;
import com.galvito.postoperative.api.Api;
import com.galvito.postoperative.app.BaseActivity;
import com.galvito.postoperative.dto.AboutUsModel;
import com.galvito.postoperative.model.Case;
import com.galvito.postoperative.model.CaseBanner;
import com.galvito.postoperative.model.CateItem;
import com.galvito.postoperative.model.CateView;
import com.galvito.postoperative.ui.login.LoginActivity;
import com.galvito.postoperative.utils.Commons;
import com.galvito.postoperative.views.MarqueeTextView;
import com.zxy.tiny.common.Logger;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the list click listeners, the pop-up view callback, the pull-to-refresh callback and
 * the Retrofit Case callback, so this one instance receives every case-list response whichever
 * method started the request.
 */
public class CaseActivity extends BaseActivity implements OnItemClickListener, OnItemChildClickListener, CommonPopupWindow.ViewInterface, PullToRefreshListener, Callback<Case> {
    /**
     * Tags given to the pop-up builder and then to each ItemAdapter; onItemChildClick compares
     * against the project tag and treats any other tag as the brand list.
     */
    private final int CASE_PROJECT_TAG = 100;
    private final int CASE_BRAND_TAG = 101;
    /**
     * Rows per request; getData sends it together with the 1-based page number pageNumber + 1.
     */
    private final int PAGE_SIZE = 10;
    PullToRefreshRecyclerView mRecyclerView;
    RelativeLayout mRelativeLayoutNoData;
    MarqueeTextView mTextViewBanner;
    Button mButtonPublish;
    Button mButtonPublished;
    Button mButtonCollect;
    ImageView mButtonMenu;
    View mViewBack;
    RelativeLayout mRelativeLayoutPublish;
    private ItemAdapter mAdapter1;
    private ItemAdapter mAdapter2;
    /**
     * Duration in milliseconds shared by every open and close animator that sets one.
     */
    private final int ANIMATOR_DURATION = 300;
    /**
     * Distance in dp for the menu buttons, converted to pixels with UnitUtils.dip2px before it is
     * animated.
     */
    private final float ANIMATOR_DISTANCE = 120;
    /**
     * Destination codes for closeAnimator: once the close animation ends, 1 opens the publish
     * menu, 2 and 3 open CaseCollectActivity with from set to 2 or 1, and 0 only closes the menu.
     */
    private final int WHICH_GOTO_PUBLISH = 1;
    private final int WHICH_GOTO_PUBLISHED = 2;
    private final int WHICH_GOTO_COLLECT = 3;
    private final int WHICH_GOTO_BACK = 0;
    CommonTabLayout mCommonTabLayout;
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * Titles and both icon arrays are read by the same index when the tab entities are built, so
     * all three must have the same length; index 0 uses icon id 0.
     */
    private String[] mTitles = {"      精选案例", "项目", "品牌", "收藏"};
    private int[] mIconUnSelected = {0, R.mipmap.case_search_nor, R.mipmap.case_search_nor, R.mipmap.case_collect_nor};
    private int[] mIconSelected = {0, R.mipmap.case_search_sel, R.mipmap.case_search_sel, R.mipmap.case_collect_sel};
    private CommonPopupWindow popupWindow;
    /**
     * Rows shown by mAdapter; initRecyclerView replaces this list with a new one before passing it
     * to the adapter, and later code only changes it in place, so the adapter keeps seeing the
     * same list.
     */
    List<Case.CaseView> mData = new ArrayList<>();
    /**
     * Parent project categories, each holding its child categories in getCateViews; filled by
     * getProject and shown by the left pop-up.
     */
    List<CateView> mProjects = new ArrayList<>();
    //----项目名称、品牌名称-------------
    List<CateView> mBrands = new ArrayList<>();
    private CaseAdapter mAdapter;
    /**
     * Selected project and brand ids; empty means no filter, and a child click sets one while
     * clearing the other.
     */
    private String mProject;
    private String mBrand;
    /**
     * Number of pages already loaded: a request asks for page pageNumber + 1, and a successful
     * non-empty response adds one.
     */
    private int pageNumber = 0;
    /**
     * When true, getData calls the collection endpoint instead of the general case list.
     */
    private boolean isCollect = false;
    /**
     * Mode of the latest getData call, read by onResponse and onFailure to choose between refresh
     * and load-more handling.
     */
    private boolean isLoadMore = false;
    /**
     * Index of the parent category selected in the open pop-up, used to find the child list when a
     * child is clicked.
     */
    private int currentPosition;
    private String mBanner = "案例征集！欢迎广大优秀品牌商家与医生分析优秀案例，详情致电：0000-00000000";
    /**
     * Set when the open animation starts and cleared when the close animation ends; decides
     * whether the menu button opens or closes.
     */
    private boolean isOpen = false;
    /**
     * Last tab the handler accepted; restored on the tab bar when a logged-out user taps the
     * favorites tab, and read by collect to decide whether a cancelled favorite leaves the list.
     */
    private int currentTab;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_case;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The toolbar's right-hand menu fetches the disclaimer text by key and shows it in a web
        // view.
        initToolbar("案例广场");
        setMenu1("免责声明", getResources().getColor(R.color.blue), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                glConfigs("disclaimer", "免责声明");
            }
        });

        // Views are bound here before initRecyclerView, which uses mRecyclerView; the four
        // requests that follow complete asynchronously in any order.
        initView();

        initRecyclerView();

        getBanner();

        isLoadMore = false;//是否是上拉加载数据
        getInitData();//获取案例数据
        getProject();//获取项目名称
        getBrand();//获取品牌名称
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Finishes any pending refresh or load-more state of the list as the screen is destroyed.
        mRecyclerView.setRefreshComplete();
        mRecyclerView.setLoadMoreComplete();
        mRecyclerView.loadMoreEnd();
    }

    private void initView() {
        mRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.recyclerView);
        mRelativeLayoutNoData = (RelativeLayout) findViewById(R.id.relativeLayout_no_data);
        mTextViewBanner = (MarqueeTextView) findViewById(R.id.textView_banner);
        mButtonPublish = (Button) findViewById(R.id.button_publish);
        mButtonPublished = (Button) findViewById(R.id.button_published);
        mButtonCollect = (Button) findViewById(R.id.button_collect);
        mButtonMenu = (ImageView) findViewById(R.id.button_menu);
        mViewBack = findViewById(R.id.view_back);
        mRelativeLayoutPublish = (RelativeLayout) findViewById(R.id.relativeLayout_publish);

        // The default banner text stays until getBanner replaces it, and the publish layout starts
        // hidden.
        mTextViewBanner.setText(Html.fromHtml(mBanner));
        mRelativeLayoutPublish.setVisibility(View.GONE);
        // The menu button toggles on isOpen; the three action buttons and the backdrop all close
        // the menu first, and their action runs only when the close animation ends.
        findViewById(R.id.button_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isOpen) {
                    openAnimator();
                } else {
                    closeAnimator(WHICH_GOTO_BACK);
                }
            }
        });
        findViewById(R.id.button_publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeAnimator(WHICH_GOTO_PUBLISH);
            }
        });
        findViewById(R.id.button_published).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeAnimator(WHICH_GOTO_PUBLISHED);
            }
        });
        findViewById(R.id.button_collect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeAnimator(WHICH_GOTO_COLLECT);
            }
        });
        findViewById(R.id.view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeAnimator(WHICH_GOTO_BACK);
            }
        });

    }

    //获取案例数据
    private void getInitData() {
        // Clears both filters and the page counter, then asks for page 1; isCollect keeps whatever
        // the caller set, and that decides the endpoint.
        mProject = "";
        mBrand = "";
        pageNumber = 0;
        getData("", "", false);
    }

    private void initRecyclerView() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        // One tab entity per title, taking the selected and unselected icon at the same index.
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelected[i], mIconUnSelected[i]));
        }
        mCommonTabLayout = (CommonTabLayout) findViewById(R.id.commonTabLayout);
        mCommonTabLayout.setTabData(mTabEntities);
        mCommonTabLayout.setIndicatorAnimEnable(false);
        // Tabs 1 and 2 open the project or brand pop-up without reloading; tab 0 loads all cases;
        // tab 3 loads favorites only when logged in, otherwise it puts the bar back on currentTab
        // and shows a login prompt. Example: from tab 0, a logged-out tap on tab 3 returns the bar
        // to tab 0.
        mCommonTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                KLog.e("mCommonTabLayout.getCurrentTab()=======" + mCommonTabLayout.getCurrentTab());
                if (position == 1 || position == 2) {
                    showPopup(position);
                    currentTab = position;
                } else if (position == 0) {
                    isCollect = false;
                    getInitData();
                    currentTab = position;
                } else if (position == 3) {
                    if (Commons.isLogin()) {
                        isCollect = true;
                        getInitData();
                        currentTab = position;
                    } else {
                        mCommonTabLayout.setCurrentTab(currentTab);
                        showToLoginDialog();
                    }
                }
            }

            @Override
            public void onTabReselect(int position) {
                if (position == 1 || position == 2) {
                    showPopup(position);
                } else if (position == 3) {
                    mCommonTabLayout.setCurrentTab(0);
                    currentTab = 0;
                    isCollect = false;
                    getInitData();
                }
            }
        });

        // Load-more starts disabled; onResponse and onFailure turn it on only while mData holds
        // rows.
        mData = new ArrayList<>();
        mAdapter = new CaseAdapter(this, mData, 0);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLoadingMoreEnabled(false);//设置上拉加载是否可用
        mRecyclerView.setPullRefreshEnabled(true);//设置下拉刷新是否可用
        mRecyclerView.displayLastRefreshTime(true);
        mRecyclerView.setPullToRefreshListener(this);
    }

    /**
     * 从底部开始，展开的动画效果
     */
    private void openAnimator() {
        // 发布
        float translationXZan = mButtonPublish.getTranslationX();
        // Publish moves straight up 120 dp; the published button ends 120 dp left and 48 dp up,
        // and the collect button 120 dp right and 48 dp up, so the three fan out above the menu
        // button.
        float translationYZan = mButtonPublish.getTranslationY();
        PropertyValuesHolder pvhTransYZanOpen = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, translationYZan, UnitUtils.dip2px(CaseActivity.this, -ANIMATOR_DISTANCE));
        ObjectAnimator objectAnimatorZanOpen = ObjectAnimator.ofPropertyValuesHolder(mButtonPublish, pvhTransYZanOpen);
        objectAnimatorZanOpen.setInterpolator(new DecelerateInterpolator());
        objectAnimatorZanOpen.setDuration(ANIMATOR_DURATION);
        // 发表
        PropertyValuesHolder pvhTransXPublishedOpen = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, translationXZan, UnitUtils.dip2px(CaseActivity.this, -ANIMATOR_DISTANCE));
        PropertyValuesHolder pvhTransYPublishedOpen = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, translationYZan, UnitUtils.dip2px(CaseActivity.this, -48));
        ObjectAnimator objectAnimatorPublishedOpen = ObjectAnimator.ofPropertyValuesHolder(mButtonPublished, pvhTransYPublishedOpen, pvhTransXPublishedOpen);
        objectAnimatorPublishedOpen.setInterpolator(new DecelerateInterpolator());
        objectAnimatorPublishedOpen.setDuration(ANIMATOR_DURATION);
        // 收藏
        PropertyValuesHolder pvhTransXCollectOpen = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, translationXZan, UnitUtils.dip2px(CaseActivity.this, ANIMATOR_DISTANCE));
        PropertyValuesHolder pvhTransYCollectOpen = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, translationYZan, UnitUtils.dip2px(CaseActivity.this, -48));
        ObjectAnimator objectAnimatorCollectOpen = ObjectAnimator.ofPropertyValuesHolder(mButtonCollect, pvhTransYCollectOpen, pvhTransXCollectOpen);
        objectAnimatorCollectOpen.setInterpolator(new DecelerateInterpolator());
        objectAnimatorCollectOpen.setDuration(ANIMATOR_DURATION);
        // 展示按钮动画
        ObjectAnimator objectAnimatorMenuOpen = ObjectAnimator.ofFloat(mButtonMenu, View.ROTATION, 0, 45);
        objectAnimatorMenuOpen.setInterpolator(new DecelerateInterpolator());
        objectAnimatorMenuOpen.setDuration(ANIMATOR_DURATION);
        ObjectAnimator objectAnimatorBackOpen = ObjectAnimator.ofFloat(mViewBack, View.ALPHA, 0, 1);
        objectAnimatorBackOpen.setInterpolator(new DecelerateInterpolator());
        objectAnimatorBackOpen.setDuration(ANIMATOR_DURATION);

        // One alpha holder is shared by the three button fade-ins, each animator applying it to
        // its own target.
        PropertyValuesHolder pvhAphaZanOpen = PropertyValuesHolder.ofFloat(View.ALPHA, 0.5f, 1.0f);
        ObjectAnimator objectAnimatorAphaZanOpen = ObjectAnimator.ofPropertyValuesHolder(mButtonPublish, pvhAphaZanOpen);
        ObjectAnimator objectAnimatorAphaPublishedOpen = ObjectAnimator.ofPropertyValuesHolder(mButtonPublished, pvhAphaZanOpen);
        ObjectAnimator objectAnimatorAphaCollectOpen = ObjectAnimator.ofPropertyValuesHolder(mButtonCollect, pvhAphaZanOpen);

        // All eight animators run together as one set.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimatorZanOpen, objectAnimatorPublishedOpen, objectAnimatorCollectOpen, objectAnimatorMenuOpen, objectAnimatorAphaZanOpen, objectAnimatorAphaPublishedOpen, objectAnimatorAphaCollectOpen, objectAnimatorBackOpen);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Visibility and isOpen change when the set starts, so a second menu tap during
                // opening already runs closeAnimator.
                mButtonCollect.setVisibility(View.VISIBLE);
                mButtonPublish.setVisibility(View.VISIBLE);
                mButtonPublished.setVisibility(View.VISIBLE);
                mViewBack.setVisibility(View.VISIBLE);
                isOpen = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        if (!animatorSet.isStarted()) {
            animatorSet.start();
        }
    }

    private void closeAnimator(final int which) {
        // Does nothing while the menu is closed. Each translation runs from the button's current
        // value back to zero, so a close that interrupts an open still ends at the resting
        // position; rotation goes from 45 to 0 and every fade ends at zero.
        if (!isOpen) {
            return;
        }
        float translationYZan = mButtonPublish.getTranslationY();
        PropertyValuesHolder pvhTransYZanClose = PropertyValuesHolder
                .ofFloat(View.TRANSLATION_Y, translationYZan, 0);
        ObjectAnimator objectAnimatorZanClose = ObjectAnimator
                .ofPropertyValuesHolder(mButtonPublish, pvhTransYZanClose);
        objectAnimatorZanClose.setInterpolator(new DecelerateInterpolator());
        objectAnimatorZanClose.setDuration(ANIMATOR_DURATION);

        float translationXPublished = mButtonPublished.getTranslationX();
        float translationYPublished = mButtonPublished.getTranslationY();
        PropertyValuesHolder pvhTransXPublishedClose = PropertyValuesHolder
                .ofFloat(View.TRANSLATION_X, translationXPublished, 0);
        PropertyValuesHolder pvhTransYPublishedClose = PropertyValuesHolder
                .ofFloat(View.TRANSLATION_Y, translationYPublished, 0);
        ObjectAnimator objectAnimatorPublishedClose = ObjectAnimator
                .ofPropertyValuesHolder(mButtonPublished, pvhTransYPublishedClose,
                        pvhTransXPublishedClose);
        objectAnimatorPublishedClose.setInterpolator(new DecelerateInterpolator());
        objectAnimatorPublishedClose.setDuration(ANIMATOR_DURATION);

        float translationXCollect = mButtonCollect.getTranslationX();
        float translationYCollect = mButtonCollect.getTranslationY();
        PropertyValuesHolder pvhTransXCollectClose = PropertyValuesHolder
                .ofFloat(View.TRANSLATION_X, translationXCollect, 0);
        PropertyValuesHolder pvhTransYCollectClose = PropertyValuesHolder
                .ofFloat(View.TRANSLATION_Y, translationYCollect, 0);
        ObjectAnimator objectAnimatorCollectClose = ObjectAnimator
                .ofPropertyValuesHolder(mButtonCollect, pvhTransYCollectClose,
                        pvhTransXCollectClose);
        objectAnimatorCollectClose.setInterpolator(new DecelerateInterpolator());
        objectAnimatorCollectClose.setDuration(ANIMATOR_DURATION);

        ObjectAnimator objectAnimatorMenuClose = ObjectAnimator
                .ofFloat(mButtonMenu, View.ROTATION, 45, 0);
        objectAnimatorMenuClose.setInterpolator(new DecelerateInterpolator());
        objectAnimatorMenuClose.setDuration(ANIMATOR_DURATION);

        PropertyValuesHolder pvhAphaZanClose = PropertyValuesHolder.ofFloat(View.ALPHA, 1.0f, 0.0f);
        ObjectAnimator objectAnimatorAphaZanClose = ObjectAnimator.ofPropertyValuesHolder(mButtonPublish, pvhAphaZanClose);
        ObjectAnimator objectAnimatorAphaPublishedClose = ObjectAnimator.ofPropertyValuesHolder(mButtonPublished, pvhAphaZanClose);
        ObjectAnimator objectAnimatorAphaCollectClose = ObjectAnimator.ofPropertyValuesHolder(mButtonCollect, pvhAphaZanClose);

        ObjectAnimator objectAnimatorBackOClose = ObjectAnimator
                .ofFloat(mViewBack, View.ALPHA, 1, 0);
        objectAnimatorBackOClose.setInterpolator(new DecelerateInterpolator());
        objectAnimatorBackOClose.setDuration(ANIMATOR_DURATION);

        AnimatorSet animatorSetClose = new AnimatorSet();
        animatorSetClose.playTogether(objectAnimatorZanClose,
                objectAnimatorPublishedClose, objectAnimatorCollectClose, objectAnimatorMenuClose,
                objectAnimatorAphaZanClose, objectAnimatorAphaPublishedClose, objectAnimatorAphaCollectClose, objectAnimatorBackOClose);
        animatorSetClose.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Views are hidden and the chosen screen opens only after the animation ends, so
                // the menu is fully closed first; isOpen stays true until this point.
                mViewBack.setVisibility(View.GONE);
                mButtonCollect.setVisibility(View.INVISIBLE);
                mButtonPublish.setVisibility(View.INVISIBLE);
                mButtonPublished.setVisibility(View.INVISIBLE);

                if (which == WHICH_GOTO_PUBLISH) {
                    startActivity(PublishMenuActivity.class);
                } else if (which == WHICH_GOTO_PUBLISHED) {
                    // Both destinations open CaseCollectActivity, and the from value tells it
                    // which of the two was chosen.
                    Bundle bundle2 = new Bundle();
                    bundle2.putInt("from", 2);
                    startActivity(bundle2, CaseCollectActivity.class);
                } else if (which == WHICH_GOTO_COLLECT) {
                    Bundle bundle1 = new Bundle();
                    bundle1.putInt("from", 1);
                    startActivity(bundle1, CaseCollectActivity.class);
                }
                isOpen = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        if (!animatorSetClose.isStarted()) {
            animatorSetClose.start();
        }
    }


    private void glConfigs(String key, final String title) {
        // Looks up a configuration entry by key through the user API; on status 200 it opens
        // WebViewActivity with the given title, an empty url and the returned content, and any
        // other status shows the server message.
        Api.USER_API.get(key).enqueue(new Callback<AboutUsModel>() {
            @Override
            public void onResponse(Call<AboutUsModel> call, Response<AboutUsModel> response) {
                AboutUsModel model = JsonUtil.fromObject(response.body(), AboutUsModel.class);
                // A missing body, or one with an empty msg, counts as a connection failure before
                // the status code is read.
                if (model == null || "".equals(model.getMsg())) {
                    showToast("服务器连接失败");
                    return;
                }

                if (model.getStatusCode().equals("200")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", title);
                    bundle.putString("url", "");
                    bundle.putString("content", model.getGlConfigViews().getContent());

                    startActivity(bundle, WebViewActivity.class);
                } else {
                    showToast(model.getMsg());
                }
            }

            @Override
            public void onFailure(Call<AboutUsModel> call, Throwable e) {
                showToast("网络错误");
            }
        });

    }


    //-----------popupWindow------------
    private void showPopup(int position) {
        // The pop-up is 60% of the screen width and reaches from the bottom of the tab bar to the
        // bottom of the screen. Example: a 1080 x 1920 screen with the tab bar at y 300 and 120 px
        // tall gives 648 x 1500.
        DisplayMetrics metric = getResources().getDisplayMetrics();
        int width = metric.widthPixels;
        int height = metric.heightPixels;
        int[] location = new int[2];
        mCommonTabLayout.getLocationOnScreen(location);
        int toolbarH = mCommonTabLayout.getHeight();

        int gravity;
        // Position 1 builds the left project list and any other position the right brand list; the
        // tag set here reaches getChildView and then both ItemAdapters.
        if (position == 1) {
            popupWindow = new CommonPopupWindow.Builder(this)
                    .setView(R.layout.popup_list_left)
                    .setWidthAndHeight((int) (width * 0.6), height - toolbarH + (-location[1]))
                    .setAnimationStyle(R.style.AnimLeft)
                    .setViewOnClickListener(this)
                    .setTag(CASE_PROJECT_TAG)
                    .create();
            gravity = Gravity.START;
        } else {
            popupWindow = new CommonPopupWindow.Builder(this)
                    .setView(R.layout.popup_list_right)
                    .setWidthAndHeight((int) (width * 0.6), height - toolbarH + (-location[1]))
                    .setAnimationStyle(R.style.AnimRight)
                    .setViewOnClickListener(this)
                    .setTag(CASE_BRAND_TAG)
                    .create();
            gravity = Gravity.END;
        }

        // A new pop-up is built on every call, and currentPosition returns to 0 to match the first
        // parent that getChildView selects.
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(mCommonTabLayout, 0, 0, gravity);
            currentPosition = 0;
        }
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }

    //是否有数据的界面
    private void isNotData(boolean isNot) {
        // Exactly one of the list and the no-data layout is visible.
        mRecyclerView.setVisibility(isNot ? View.GONE : View.VISIBLE);
        mRelativeLayoutNoData.setVisibility(isNot ? View.VISIBLE : View.GONE);
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Rows are read at position - 1, so the clicked adapter position is one more than the
        // row's index in mData; the case's images, time, project, brand and uploader go to
        // CaseInfoActivity.
        Bundle bundle = new Bundle();
        KLog.e(position + "," + this.mData.size());
        bundle.putParcelableArrayList("image", this.mData.get(position - 1).getImageList());
        bundle.putLong("createTime", this.mData.get(position - 1).getCreateTime());
        bundle.putString("project", this.mData.get(position - 1).getProjectName());
        bundle.putString("brand", this.mData.get(position - 1).getBrandName());
        bundle.putString("name", this.mData.get(position - 1).getUploadName());
        bundle.putString("imageUrl", this.mData.get(position - 1).getUploadHeadImage());

        startActivity(bundle, CaseInfoActivity.class);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Handles two child clicks: the category buttons in the pop-up lists and the collect icon
        // in case rows.
        switch (view.getId()) {
            case R.id.button:
                ItemAdapter itemAdapter = (ItemAdapter) adapter;
                int tag = itemAdapter.getTag();
                // A parent click marks that parent, shows its children and remembers its index.
                // Example: clicking parent 2 in the project list sets currentPosition to 2, so a
                // later child click at 0 reads mProjects.get(2).getCateViews().get(0).
                if (itemAdapter.getLevel() == 0) {
                    if (tag == CASE_PROJECT_TAG) {
                        setData(mProjects, position);
                    } else {
                        setData(mBrands, position);
                    }

                    currentPosition = position;
                } else {
                    // A child click sets that filter, clears the other one, leaves collection
                    // mode, starts again from page 1 and closes the pop-up.
                    if (tag == CASE_PROJECT_TAG) {
                        mProject = mProjects.get(currentPosition).getCateViews().get(position).getId();
                        isCollect = false;
                        pageNumber = 0;
                        mBrand = "";
                        getData(mProject, mBrand, false);
                    } else {
                        mBrand = mBrands.get(currentPosition).getCateViews().get(position).getId();
                        pageNumber = 0;
                        isCollect = false;
                        mProject = "";
                        getData(mProject, mBrand, false);
                    }
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }

                }
                KLog.e("currentPosition" + currentPosition);
                break;
            case R.id.imageView_collect:
                // Collecting needs a login; the row is again read at position - 1, and the request
                // type is 1 to collect a row not yet collected and 0 to cancel one that is.
                if (!Commons.isLogin()) {
                    showToLoginDialog();
                    return;
                }
                Case.CaseView caseView = this.mData.get(position - 1);

                if (caseView.getIsCollection() == 0) {
                    collect(1, caseView.getId(), position - 1);
                } else {
                    collect(0, caseView.getId(), position - 1);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // On a new intent, page 1 is loaded again with the current filters and mode.
        super.onNewIntent(intent);
        pageNumber = 0;
        getData(mProject, mBrand, false);
    }

    //-----获取案例列表数据---------------
    private void getData(String projectId, String brandId, boolean isLoadMore) {
        Logger.e(projectId + "," + brandId);
        // Stored so the shared callback methods know which mode the coming response belongs to.
        this.isLoadMore = isLoadMore;

        // A partyId of 0 is sent as an empty string; the page sent is 1-based, so pageNumber 0
        // requests page 1.
        String partpId = Commons.partyId != 0 ? Commons.partyId + "" : "";
        if (isCollect) {
            Api.CUSTOMER_API.getCollectList(partpId, projectId, brandId, PAGE_SIZE, pageNumber + 1).enqueue(this);
        } else {
            Api.CUSTOMER_API.getCaseList(partpId, projectId, brandId, PAGE_SIZE, pageNumber + 1, "").enqueue(this);
        }
    }

    private void getBanner() {
        Api.CUSTOMER_API.caseBanner().enqueue(new Callback<CaseBanner>() {
            @Override
            public void onResponse(Call<CaseBanner> call, Response<CaseBanner> response) {
                CaseBanner banner = response.body();
                // A missing body shows a toast and leaves the banner as it is.
                if (banner == null) {
                    showToast("服务器连接失败");
                    return;
                }
                if (banner.getStatusCode().equals("200")) {
                    // Several banner entries are joined with a wide space spacer, each keeping its
                    // HTML styling.
                    if (banner.getCaseBannerViews() != null && banner.getCaseBannerViews().size() != 0) {
                        mTextViewBanner.setText("");
                        for (int i = 0; i < banner.getCaseBannerViews().size(); i++) {
                            Spanned span = Html.fromHtml(banner.getCaseBannerViews().get(i).getContent());
                            if (i < banner.getCaseBannerViews().size() - 1) {
                                mTextViewBanner.append(span);
                                mTextViewBanner.append("                ");
                            } else {
                                mTextViewBanner.append(span);
                            }
                        }
                    } else {
                        // A 200 response with no entries restores the default HTML banner; a
                        // non-200 status leaves the text unchanged.
                        mTextViewBanner.setText(Html.fromHtml(mBanner));
                    }
                }
            }

            @Override
            public void onFailure(Call<CaseBanner> call, Throwable e) {
                // On failure the default text is set as plain text, without HTML parsing.
                mTextViewBanner.setText(mBanner);
            }
        });
    }

    //------获取项目列表--------------
    private void getProject() {
        // Fetches the parent project categories with their children for the left pop-up, sending
        // an empty party id when none is set.
        String partpId = Commons.partyId != 0 ? Commons.partyId + "" : "";
        Api.CUSTOMER_API.getProjectList(partpId).enqueue(new Callback<CateItem>() {
            @Override
            public void onResponse(Call<CateItem> call, Response<CateItem> response) {
                CateItem item = response.body();

                // A missing body shows a toast and leaves mProjects unchanged.
                if (item == null) {
                    showToast("服务器连接失败");
                    return;
                }

                // The project list is replaced only by a non-empty result, so an empty response
                // keeps the previous entries. A failed request shows a toast.
                if (item.getStatusCode().equals("200")) {
                    if (item.getCateViews() != null && item.getCateViews().size() != 0) {
                        mProjects.clear();
                        mProjects.addAll(item.getCateViews());
                    }
                } else {
                    showToast(item.getMsg() != null ? item.getMsg() : "出错了");
                }
            }

            @Override
            public void onFailure(Call<CateItem> call, Throwable e) {
                showToast("服务器连接失败");
            }
        });
    }

    //------获取品牌列表--------------
    private void getBrand() {
        // Fetches the brand categories for the right pop-up, with the same party id rule as
        // getProject.
        String partpId = Commons.partyId != 0 ? Commons.partyId + "" : "";
        Api.CUSTOMER_API.getBrandList(partpId).enqueue(new Callback<CateItem>() {
            @Override
            public void onResponse(Call<CateItem> call, Response<CateItem> response) {
                CateItem item = response.body();

                if (item == null) {
                    showToast("服务器连接失败");
                    return;
                }

                // The brand list follows the same rule as projects: only a non-empty result
                // replaces it, and failures show a toast.
                if (item.getStatusCode().equals("200")) {
                    if (item.getCateViews() != null && item.getCateViews().size() != 0) {
                        mBrands.clear();
                        mBrands.addAll(item.getCateViews());
                    }
                } else {
                    showToast(item.getMsg() != null ? item.getMsg() : "出错了");
                }
            }

            @Override
            public void onFailure(Call<CateItem> call, Throwable e) {
                showToast("服务器连接失败");
            }
        });
    }

    //-----收藏-------
    private void collect(final int type, final String caseId, final int position) {
        // The row object is captured before the request, so the success handler updates or removes
        // that same object even if the list is refilled meanwhile.
        final Case.CaseView item = mData.get(position);
        Api.CUSTOMER_API.collect(type + "", Commons.partyId != 0 ? Commons.partyId + "" : "", caseId).enqueue(new CallBack<EmptyBean>() {
            @Override
            public void success(EmptyBean emptyBean) {
                // Collecting marks the row; cancelling in the favorites tab removes the row and
                // shows the no-data view once the list is empty, while in any other tab it only
                // clears the mark.
                if (type == 1) {
                    item.setIsCollection(1);
                    showToast("已收藏");
                } else {
                    if (currentTab == 3) {
                        mData.remove(item);
                        if (mData == null || mData.size() == 0) {
                            isNotData(true);
                        }
                    } else {
                        item.setIsCollection(0);
                    }
                    showToast("已取消收藏");
                }
                // The whole list is redrawn after any change.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void fail(String code, String msg) {
                // A failed request only shows the server message; the row's state is left as it
                // was.
                showToast(msg);
            }
        });

    }


    //-----提示登录提示框-----------
    private void showToLoginDialog() {
        // The login button starts LoginActivity for a result with LOGIN_RESULT set; cancelling
        // only closes the dialog.
        new ToastDialog(this).builder()
                .setTitle("温馨提示")
                .setMessage("请前往登录")
                .setPositiveButton("登录", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(CaseActivity.this, LoginActivity.class);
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

    //**************popupWindow中recyclerView*************************
    @Override
    public void getChildView(View view, int layoutResId, int tag) {
        // Called with the pop-up's inflated view. Both layouts get a parent and a child list;
        // fresh adapters at levels 0 and 1 with the pop-up's tag replace mAdapter1 and mAdapter2,
        // then the first parent is selected.
        switch (layoutResId) {
            case R.layout.popup_list_left:
            case R.layout.popup_list_right:
                RecyclerView mRecyclerView1 = (RecyclerView) view.findViewById(R.id.recyclerView1);
                RecyclerView mRecyclerView2 = (RecyclerView) view.findViewById(R.id.recyclerView2);
                LinearLayoutManager layoutManager1 = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
                LinearLayoutManager layoutManager2 = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
                mRecyclerView1.setLayoutManager(layoutManager1);
                mRecyclerView2.setLayoutManager(layoutManager2);
                mAdapter1 = new ItemAdapter(tag, 0);
                mAdapter2 = new ItemAdapter(tag, 1);
                mRecyclerView1.setAdapter(mAdapter1);
                mRecyclerView2.setAdapter(mAdapter2);
                mAdapter1.setOnItemChildClickListener(this);
                mAdapter2.setOnItemChildClickListener(this);

                if (layoutResId == R.layout.popup_list_left) {
                    setData(mProjects, 0);
                } else {
                    setData(mBrands, 0);
                }
                break;
            default:
                break;
        }
    }

    private void setData(List<CateView> dataList, int position) {
        // Does nothing until both pop-up adapters exist, or when the list is empty. Clears every
        // selection flag, marks only the parent at position, then shows the full parent list and
        // that parent's children; position must be a valid index.
        if (mAdapter2 != null && mAdapter1 != null && dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {//把所有置成最初的状态
                dataList.get(i).setSelect(false);
            }
            dataList.get(position).setSelect(true);
            mAdapter1.setList(dataList);
            mAdapter2.setList(dataList.get(position).getCateViews());
        }
    }

    /**************************下拉刷新, 上拉加载****************RecyclerView***********************************/
    @Override
    public void onRefresh() {
        // Pull-to-refresh loads page 1 again with the current filters.
        pageNumber = 0;
        getData(mProject, mBrand, false);
    }

    @Override
    public void onLoadMore() {
        // Keeps pageNumber, so the page after the last loaded one is requested.
        getData(mProject, mBrand, true);
    }

    //********* ***数据解析**************************
    @Override
    public void onResponse(Call<Case> call, Response<Case> response) {
        // Shared by every case-list request; a missing body fails the current refresh or load-more
        // and keeps the rows.
        Case case_ = response.body();
        if (case_ == null) {
            showToast("服务器连接失败");
            if (!isLoadMore) {
                mRecyclerView.setRefreshFail();
            } else {
                mRecyclerView.setLoadMoreFail("加载失败...");
            }
            return;
        }

        if (case_.getStatusCode().equals("200")) {
            // An empty page on refresh shows the no-data view; on load-more it reports that
            // nothing more exists and keeps the rows.
            if (case_.getCaseViews() == null || case_.getCaseViews().size() == 0) {
                if (!isLoadMore) {
                    isNotData(true);
                    mRecyclerView.setRefreshFail();
                } else {
                    mRecyclerView.setLoadMoreFail("没有更多数据");
                }
            } else {
                // A refresh replaces the rows and restarts counting, so afterwards pageNumber is
                // 1; each load-more appends rows and adds one. Example: a refresh then two
                // load-mores leave pageNumber at 3, and the next request asks for page 4.
                if (!isLoadMore) {
                    pageNumber = 0;
                    mData.clear();
                }

                pageNumber++;
                mData.addAll(case_.getCaseViews());
                isNotData(false);
                // Item and child listeners are attached on every successful non-empty response.
                mAdapter.setOnItemClickListener(this);
                mAdapter.setOnItemChildClickListener(this);
                mAdapter.notifyDataSetChanged();
                if (!isLoadMore) {
                    mRecyclerView.setRefreshComplete();
                } else {
                    mRecyclerView.setLoadMoreComplete();
                }
            }
        } else {
            // A non-200 status shows the server message and fails the current refresh or
            // load-more.
            showToast(case_.getMsg());
            if (!isLoadMore) {
                mRecyclerView.setRefreshFail();
            } else {
                mRecyclerView.setLoadMoreFail("加载失败...");
            }
        }

        // Load-more is enabled only while rows exist, whatever the outcome above.
        if (mData != null && mData.size() > 0) {
            mRecyclerView.setLoadingMoreEnabled(true);
        } else {
            mRecyclerView.setLoadingMoreEnabled(false);
        }

    }

    @Override
    public void onFailure(Call<Case> call, Throwable e) {
        // A failed refresh shows the no-data view, except on a timeout, where the list stays
        // visible and a timeout toast appears; a failed load-more keeps the rows.
        if (!isLoadMore) {
            isNotData(true);
            mRecyclerView.setRefreshFail();
            if (e instanceof SocketTimeoutException) {//请求超时
                isNotData(false);
                showToast("请求超时");
            }
        } else {
            mRecyclerView.setLoadMoreFail("加载失败...");
        }

        if (mData != null && mData.size() > 0) {
            mRecyclerView.setLoadingMoreEnabled(true);
        } else {
            mRecyclerView.setLoadingMoreEnabled(false);
        }
    }


    /*****************************
     * popupWindow中的RecyclerView
     ****************************/

    public class ItemAdapter extends BaseQuickAdapter<CateView, BaseViewHolder> {
        private int tag;//左侧：项目100 ; 右侧：品牌101
        private int level;//0：父菜单；1：子菜单

        public ItemAdapter(int tag, int level) {
            // Both lists use the item_case_item layout and register R.id.button as a child click
            // view, so taps on it reach onItemChildClick with this adapter, whose tag and level
            // tell which list was tapped.
            super(R.layout.item_case_item);
            this.tag = tag;
            this.level = level;
            this.addChildClickViewIds(R.id.button);
        }


        @Override
        protected void convert(BaseViewHolder holder, CateView item) {
            // The selected entry's text is blue and every other entry's is deep gray; the flag is
            // set by setData.
            holder.setText(R.id.button, item.getName());

            if (item.isSelect()) {//设置选择的状态
                holder.setTextColor(R.id.button, getResources().getColor(R.color.blue));
            } else {
                holder.setTextColor(R.id.button, getResources().getColor(R.color.deep_gray));
            }
        }

        public int getTag() {
            return tag;
        }

        public void setTag(int tag) {
            this.tag = tag;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }


    }

}
