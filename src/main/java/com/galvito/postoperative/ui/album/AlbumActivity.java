/*
 * Gallery screen for one customer, with two tabs, each a ZczAlbumFragment built from the tab
 * index, the customer and the "from" value taken from the launching bundle. The toolbar menu opens
 * action sheets: the puzzle sheet starts JigsawActivity with an image_from code, and the add sheet
 * starts ProjectActivity for a new project at a chosen time point. Fragments call showTeach to
 * show a tutorial overlay once layout has settled. The overlay is suppressed by a Hawk flag saved
 * when "don't show again" is ticked, or by a static flag set once the overlay is dismissed.
 */
package com.galvito.postoperative.ui.album;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.RelativeGuide;
import com.flyco.tablayout.SlidingTabLayout;
import com.selrenix.library.utils.UnitUtils;
import com.selrenix.library.widget.alertview.AlertView;
import com.selrenix.library.widget.alertview.OnItemClickListener;
import com.orhanobut.hawk.Hawk;
import com.galvito.postoperative.R;
import com.galvito.postoperative.app.BaseActivity;
import com.galvito.postoperative.fragment.ZczAlbumFragment;
import com.galvito.postoperative.model.Customer;
import com.galvito.postoperative.model.Project;
import com.galvito.postoperative.ui.project.ProjectActivity;
import com.galvito.postoperative.utils.Commons;

import java.util.ArrayList;
import java.util.List;

public class AlbumActivity extends BaseActivity {
    /**
     * Labels for where the gallery was opened; onBundle reads the int "from", which defaults to 0
     * (GALLERY_FROM_ARCHIVE) when absent and is passed unchanged to every tab fragment.
     */
    public static final int GALLERY_FROM_ARCHIVE=0;
    public static final int GALLERY_FROM_CLOUD=1;
    public static final int GALLERY_FROM_CREATE=2;

    SlidingTabLayout mSlidingTabLayout;
    ViewPager mViewPager;
    private String[] mTitles;
    private FragmentPagerAdapter mVpAdapter;
    /**
     * Filled in initTabLayout, one fragment per title; the pager adapter hands out these exact
     * instances by position.
     */
    private List<ZczAlbumFragment> mFragments=new ArrayList<>();

    /**
     * Stays null when the bundle carries no "customer", and is then passed as null to the tab
     * fragments and to the screens started from the menus.
     */
    private Customer mCustomer;
    private int from=0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_album;
    }

    @Override
    protected void onBundle(Bundle bundle) {
        Customer customer=(Customer) bundle.getSerializable("customer");
        from =bundle.getInt("from");
        if(customer!=null){
            mCustomer=customer;
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initToolbar("图库");
        // The length of this array sets both the number of fragments built and the adapter's page
        // count, so the two always agree.
        mTitles = new String[]{"照片图库", "对比照图库"};
        initView();
        initTabLayout();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_album, menu);
        menu.findItem(R.id.action_puzzle).setIcon(R.mipmap.menu_icon_puzzle);
        menu.findItem(R.id.action_add).setIcon(R.mipmap.menu_icon_add);
        // Attaches the toolbar listener each time the menu is created; onMenuItemClick returns
        // false even after handling an item, so the click is reported as not consumed.
        setMenuItemClick();
        return true;
    }

    private void setMenuItemClick() {
        getToolbar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()){
                    /*-----------新建档案--------*/
                    case R.id.action_add:
                        showAddMenu();
                        break;
                    /*-----------拼图-----------*/
                    case R.id.action_puzzle:
                        showPuzzleMenu();
                        break;
                }
                return false;
            }
        });
    }

    /**
     * 选择拼图模式
     */
    private void showPuzzleMenu() {
        // Sheet positions map to JigsawActivity modes: 0 (video) sends image_from 3 and 1 (image)
        // sends image_from 2; any other position starts nothing.
        new AlertView("请选择", null, "取消", null,
                new String[]{"视频模式", "图片模式"},
                this, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object object, int position) {
                Bundle bundle=new Bundle();
                bundle.putSerializable("customer",mCustomer);
                if(position==0){
                    bundle.putInt("image_from", 3);
                    startActivity(bundle,JigsawActivity.class);
                }else if(position==1){
                    bundle.putInt("image_from", 2);
                    startActivity(bundle,JigsawActivity.class);
                }
            }
        }).show();
    }

    /**
     * 选择时间节点新建档案
     */
    private void showAddMenu() {
        String[] item=new String[]{"术前档案", "术后档案", "复诊档案"};
        new AlertView("选择时间节点", null, "取消", null,
                item,
                this, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object object, int position) {
                // Only positions 0 to 2 start a project. That index is forwarded as
                // timePointPosition, together with an empty Project and the PROJECT create type.
                // Any other position, such as a negative one, is ignored.
                if (position >= 0&&position<item.length) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("project", new Project());
                    bundle.putSerializable("customer", mCustomer);
                    bundle.putInt("timePointPosition", position);
                    bundle.putSerializable("createType", ProjectActivity.CreateType.PROJECT);
                    startActivityWithFrom(bundle, ProjectActivity.class, 1);
                }
            }
        }).show();
    }

    private void initView() {
        mSlidingTabLayout=(SlidingTabLayout)findViewById(R.id.slidingTabLayout);
        mViewPager=(ViewPager) findViewById(R.id.viewPager);
    }

    private void initTabLayout() {
        // Clearing first keeps the list at exactly one fragment per title if this method runs
        // again.
        mFragments.clear();
        for (int i = 0; i < mTitles.length; i++) {
            // Tab index i, the customer and the launch origin are all the fragment receives; index
            // 0 is the photo tab and 1 the contrast tab, as ordered in mTitles.
            mFragments.add(new ZczAlbumFragment().newInstance(i,mCustomer, from));
        }

        mVpAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles[position];
            }

            @Override
            public int getCount() {
                return mTitles.length;
            }
        };

        // With two tabs, each tab gets half the screen width: the pixel half-width is converted
        // through UnitUtils.px2dip before being passed to setTabWidth.
        mSlidingTabLayout.setTabWidth(UnitUtils.px2dip(this,(float) (UnitUtils.getScreenWidth(this)*1.0/2)));
        mSlidingTabLayout.setIndicatorWidthEqualTitle(false);

        mViewPager.setAdapter(mVpAdapter);
        // The tab layout is bound only after the pager has its adapter, and the titles passed here
        // label the tabs.
        mSlidingTabLayout.setViewPager(mViewPager, mTitles);
    }


    /**
     * 显示教程页
     * @param view
     */
    public void showTeach(View view,int[] location) {
        // Entry point for the tab fragments; location holds the target view's on-screen x at index
        // 0 and y at index 1.
        showTeachView(view,location);
    }

    /**
     * State of the "don't show again" toggle; it is never reset, so it keeps its value across
     * later showings within this activity.
     */
    private boolean isToast = false;
    /**
     * 教程
     *
     * @param location
     */
    private void showTeachView(View view,int[] location){
        // Two separate gates: the Hawk flag survives restarts but is written only when the toggle
        // was on at dismissal, while Commons.SHOW_TEACH_ALBUM_STATE is static and lasts only for
        // the process.
        boolean isShow=Hawk.get("IS_SHOW_TEACH_ALBUM",false);
        if(isShow){
            return;
        }
        if(Commons.SHOW_TEACH_ALBUM_STATE){
            return;
        }

        // Building the guide is deferred 300 ms on a Handler for the calling thread's looper, so
        // the display size and view_empty are read at that later moment.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            Display display = getWindowManager().getDefaultDisplay();
            //得到屏幕的宽高
            Point point = new Point();
            display.getSize(point);
            RelativeGuide relativeGuide;
            // Picks a guide layout from the target's screen quadrant. Example: on a 1080x1920
            // screen, location (200, 1200) has x ≤ 540 and 960 < y < 1920, so the _rt layout is
            // placed above it with Gravity.TOP. A y at or beyond the screen height falls to the
            // plain layout.
            if (location[0] <= point.x / 2) {
                if (location[1] <= point.y / 2) {
                    relativeGuide = new RelativeGuide(R.layout.layout_teach_delete_archive_rb, Gravity.BOTTOM, 0) {
                        @Override
                        protected void offsetMargin(MarginInfo marginInfo, ViewGroup targetView, View viewById) {
                            // Offsets of 0 dp leave the margins as the library computed them.
                            marginInfo.leftMargin -= UnitUtils.dip2px(AlbumActivity.this,0);
                            marginInfo.bottomMargin -= UnitUtils.dip2px(AlbumActivity.this, 0);
                        }
                    };
                } else if (location[1] > point.y / 2 && location[1] < point.y) {
                    relativeGuide = new RelativeGuide(R.layout.layout_teach_delete_archive_rt, Gravity.TOP, 0) {
                        @Override
                        protected void offsetMargin(MarginInfo marginInfo, ViewGroup targetView, View viewById) {
                            marginInfo.leftMargin -= UnitUtils.dip2px(AlbumActivity.this,0);
                            marginInfo.bottomMargin -= UnitUtils.dip2px(AlbumActivity.this, 0);
                        }
                    };
                } else {
                    relativeGuide = new RelativeGuide(R.layout.layout_teach_delete_archive, Gravity.TOP, 0) {
                        @Override
                        protected void offsetMargin(MarginInfo marginInfo, ViewGroup targetView, View viewById) {
                            marginInfo.leftMargin -= UnitUtils.dip2px(AlbumActivity.this,0);
                            marginInfo.bottomMargin -= UnitUtils.dip2px(AlbumActivity.this, 0);
                        }
                    };
                }
            } else if (location[1] <= point.y / 2) {
                relativeGuide = new RelativeGuide(R.layout.layout_teach_delete_archive_lb, Gravity.BOTTOM, 0) {
                    @Override
                    protected void offsetMargin(MarginInfo marginInfo, ViewGroup targetView, View viewById) {
                        marginInfo.leftMargin -= UnitUtils.dip2px(AlbumActivity.this,170);
                        marginInfo.bottomMargin -= UnitUtils.dip2px(AlbumActivity.this, 0);
                    }
                };
            } else if (location[1] > point.y / 2 && location[1] < point.y) {
                relativeGuide = new RelativeGuide(R.layout.layout_teach_delete_archive_lt, Gravity.TOP, 0) {
                    @Override
                    protected void offsetMargin(MarginInfo marginInfo, ViewGroup targetView, View viewById) {
                        marginInfo.leftMargin -= UnitUtils.dip2px(AlbumActivity.this,170);
                        marginInfo.bottomMargin -= UnitUtils.dip2px(AlbumActivity.this, 0);
                    }
                };
            } else {
                relativeGuide = new RelativeGuide(R.layout.layout_teach_delete_archive, Gravity.TOP, 0) {
                    @Override
                    protected void offsetMargin(MarginInfo marginInfo, ViewGroup targetView, View viewById) {
                        marginInfo.leftMargin -= UnitUtils.dip2px(AlbumActivity.this,0);
                        marginInfo.bottomMargin -= UnitUtils.dip2px(AlbumActivity.this, 0);
                    }
                };
            }

            View viewPin=findViewById(R.id.view_empty);
            // One page highlights view_empty and then the target view, over the
            // layout_teach_know_bottom panel. Because it is not cancelable anywhere, the overlay
            // closes only through the "know" button's controller.remove().
            GuidePage guidePage = GuidePage.newInstance()
                    .addHighLight(viewPin, new RelativeGuide(R.layout.layout_teach_pin1, Gravity.BOTTOM, 0) {
                                @Override
                                protected void offsetMargin(MarginInfo marginInfo, ViewGroup targetView, View viewById) {
                                    marginInfo.leftMargin -= UnitUtils.dip2px(AlbumActivity.this, 248);
                                    // Assigns rather than subtracts, so the pin hint's bottom
                                    // margin is forced to 0 whatever the library computed.
                                    marginInfo.bottomMargin = UnitUtils.dip2px(AlbumActivity.this, 0);
                                }
                            })
                    .addHighLight(view,relativeGuide)
                    .setLayoutRes(R.layout.layout_teach_know_bottom)
                    .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                        @Override
                        public void onLayoutInflated(View view, Controller controller) {
                            ImageView noToast=view.findViewById(R.id.imageView_no_toast);
                            ImageView knowView = (ImageView) view.findViewById(R.id.imageView_know);
                            noToast.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Each tap flips the icon and isToast together, so the icon
                                    // always shows the value that will decide whether the Hawk
                                    // flag is saved.
                                    if(!isToast){
                                        noToast.setImageResource(R.mipmap.dialog_teach_no_toast_1);
                                        isToast=true;
                                    }else{
                                        noToast.setImageResource(R.mipmap.dialog_teach_no_toast_0);
                                        isToast=false;
                                    }
                                }
                            });
                            knowView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The static flag is set on every dismissal, before removal;
                                    // the persistent Hawk flag is written only if the toggle is on
                                    // at that moment.
                                    Commons.SHOW_TEACH_ALBUM_STATE=true;
                                    controller.remove();
                                    if(isToast){
                                        Hawk.put("IS_SHOW_TEACH_ALBUM",true);
                                    }
                                }
                            });
                        }
                    })
                    .setEverywhereCancelable(false);


            // alwaysShow(true) bypasses the library's own once-per-label record, so only the two
            // flags checked above decide whether the guide appears.
            NewbieGuide.with(AlbumActivity.this)
                    .setLabel("page")
                    .alwaysShow(true)
                    .addGuidePage(guidePage)
                    .show();
            }
        },300);

    }
}
