/*
 * Shows a customer's pictures in two swipeable tabs, one GalleryFragment per tab, and loads their
 * data on a background thread. The customer is read from the launch bundle in onBundle. init
 * builds the tabs and starts the first load. getPhotoListRequest walks from body part to project
 * to picture through SQLManager and builds a three-level Gallery tree, then posts the finished
 * list to SaveHandler. SaveHandler hands that same list to every fragment on the main thread. A
 * DeletePhotoEvent from EventBus deletes a project and repeats the load; init registers for events
 * and onDestroy unregisters.
 */
package com.galvito.postoperative.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.selrenix.library.base.BaseActivity;
import com.selrenix.library.utils.UnitUtils;
import com.galvito.postoperative.R;
import com.galvito.postoperative.dao.DaoManager;
import com.galvito.postoperative.dao.DaoSession;
import com.galvito.postoperative.event.DeletePhotoEvent;
import com.galvito.postoperative.fragment.GalleryFragment;
import com.galvito.postoperative.model.Customer;
import com.galvito.postoperative.model.Gallery;
import com.galvito.postoperative.model.Picture;
import com.galvito.postoperative.model.Project;
import com.galvito.postoperative.sql.SQLManager;
import com.galvito.postoperative.utils.Commons;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GalleryActivity extends BaseActivity {
    @BindView(R.id.sl)
    SlidingTabLayout mSl;
    @BindView(R.id.vp)
    ViewPager mVp;
    private String[] mTitles;
    /**
     * Built during construction on the main thread, so the handler is bound to the main looper and
     * messages sent by the loader thread are handled where fragments may be touched.
     */
    private SaveHandler mHandler = new SaveHandler(this);
    private GalleryActivity.MyPagerAdapter mVpAdapter;
    private Customer mCustomer;
    /**
     * Holds one fragment per tab title, in tab order; index i is both the pager position and the
     * type number given to GalleryFragment.newInstance.
     */
    private List<GalleryFragment> mFragments = new ArrayList<>();
    private DaoSession mSession;


    /**
     * 读取传入的客户
     *
     * @param bundle
     */
    @Override
    protected void onBundle(Bundle bundle) {
        // A bundle without a customer leaves mCustomer as it was, so it can stay null; the menu
        // action, the tab fragments and the load all read this field.
        Customer customer = (Customer) bundle.getSerializable("customer");
        if (customer != null) {
            mCustomer = customer;
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_repertory;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mSession = DaoManager.getDaoSession(this);
        // Unregistered in onDestroy, so DeletePhotoEvent reaches this instance only while it
        // exists.
        EventBus.getDefault().register(this);
        initToolbar("图库");
        setMenu1("拼图", getResources().getColor(R.color.blue), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Passes the customer on under the same key that onBundle reads, so PinActivity
                // receives it the same way.
                bundle.putSerializable("customer", mCustomer);
                startActivity(bundle, PinActivity.class);
            }
        });
        // The titles must exist before initTabLayout, because the number of fragments and the
        // adapter's page count are both taken from this array.
        mTitles = new String[]{"照片图库", "对比照图库"};
        initTabLayout();
        // Called after the fragments are built, because the result is delivered to the contents of
        // mFragments.
        getPhotoListRequest();
    }

    private void initTabLayout() {
        // Clearing the list first means a repeated call replaces the fragments rather than
        // appending a second set.
        mFragments.clear();
        for (int i = 0; i < mTitles.length; i++) {
            mFragments.add(GalleryFragment.newInstance(i, mCustomer));
        }
        mVpAdapter = new MyPagerAdapter(getSupportFragmentManager());
        // Each tab gets half the screen width. For example, a 1080 px screen gives 540 px,
        // converted to dp, so the two tabs fill the row.
        mSl.setTabWidth(UnitUtils.px2dip(this, UnitUtils.getScreenWidth(GalleryActivity.this) * 1f / 2));
        mSl.setIndicatorWidthEqualTitle(false);
        mVp.setAdapter(mVpAdapter);
        // Must follow setAdapter; the titles array supplies the tab labels in page order.
        mSl.setViewPager(mVp, mTitles);

        // Both callbacks are empty; tab and page switching come from the ViewPager link made
        // above.
        mSl.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    /**
     * 获取图库内容
     */
    private void getPhotoListRequest() {
        // The database queries run off the main thread; the result returns only through mHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Gallery> galleries = new ArrayList<>();
                // Index i selects the i-th entries of Commons.partId and Commons.partName, so only
                // the first three parts are read. A part with no projects adds nothing, so the
                // list holds zero to three galleries.
                for (int i = 0; i < 3; i++) {
                    Gallery gallery = new Gallery();
                    // Projects are filtered by both the customer's uid and the part id.
                    List<Project> projects = SQLManager.searchProject(GalleryActivity.this, mCustomer.getUid(), Commons.partId[i]);
                    if (projects != null && projects.size() != 0) {
                        gallery.subjectName = Commons.partName[i];
                        gallery.customer = mCustomer;
                        List<Gallery.Second> seconds = new ArrayList<>();
                        for (Project project : projects) {
                            Gallery.Second second = new Gallery.Second();
                            second.project = project;
                            // Each project's pictures become Third nodes under that project's
                            // Second node, keeping the order that searchPicture returns them in.
                            List<Picture> photoLists = SQLManager.searchPicture(GalleryActivity.this, project.getProjectId());
                            List<Gallery.Second.Third> thirds = new ArrayList<>();
                            for (Picture picture : photoLists) {
                                Gallery.Second.Third third = new Gallery.Second.Third();
                                third.picture = picture;
                                thirds.add(third);
                            }
                            second.thirds = thirds;
                            seconds.add(second);
                        }
                        gallery.seconds = seconds;
                        galleries.add(gallery);
                    }
                }
                // Only obj is set. The handler does not look at what, so any message it receives
                // is treated as a load result.
                Message message = new Message();
                message.obj = galleries;
                mHandler.sendMessage(message);
            }
        }).start();
    }

    /**
     * getItem returns the prebuilt fragments in mFragments instead of creating new ones, so the
     * list must be filled before the adapter is set.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {//碎片帮助类

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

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
    }

    private class SaveHandler extends Handler {
        /**
         * The weak reference lets the activity be collected while a message is still queued;
         * handleMessage then skips the delivery.
         */
        private final WeakReference<GalleryActivity> mActivity;

        public SaveHandler(GalleryActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            GalleryActivity galleryActivity = mActivity.get();
            if (galleryActivity != null) {
                // Unchecked cast; the only sender shown is getPhotoListRequest, which always puts
                // a List of Gallery here.
                List<Gallery> galleries = (List<Gallery>) msg.obj;
                for (GalleryFragment galleryFragment : mFragments) {
                    // Every tab receives the same full list; any filtering per tab is up to the
                    // fragment.
                    galleryFragment.fillData(galleries);
                }
            }
        }
    }

    /**
     * MAIN runs the delete on the UI thread and synchronously, so the reload that follows starts
     * only after the project is removed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void DeletePhotoEvent(DeletePhotoEvent event) {
        // Removes the project whose id arrives in the event; the reload then rebuilds every tab
        // without it.
        SQLManager.deleteProject(this, event.id, false);
        getPhotoListRequest();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault() != null) {
            // Matches the register call in init, so the bus holds no reference to this activity
            // once it is destroyed.
            EventBus.getDefault().unregister(this);
        }
    }
}
