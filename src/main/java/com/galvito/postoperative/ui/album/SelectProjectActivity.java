/*
 * Shows a customer's archives in a ZczAlbumFragment and adds a toolbar button for creating a new
 * one. The add button offers three time points (pre-op, post-op and follow-up) and opens
 * ProjectActivity with an empty Project, the customer and the chosen index.
 */
package com.galvito.postoperative.ui.album;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.selrenix.library.widget.alertview.AlertView;
import com.selrenix.library.widget.alertview.OnItemClickListener;
import com.galvito.postoperative.R;
import com.galvito.postoperative.app.BaseActivity;
import com.galvito.postoperative.fragment.ZczAlbumFragment;
import com.galvito.postoperative.model.Customer;
import com.galvito.postoperative.model.Project;
import com.galvito.postoperative.ui.project.ProjectActivity;

public class SelectProjectActivity extends BaseActivity {

    private Customer mCustomer;

    @Override
    protected void onBundle(Bundle bundle) {
        // A missing customer leaves mCustomer unchanged, which is null on first creation.
        Customer customer = (Customer) bundle.getSerializable("customer");
        if (customer != null) {
            mCustomer = customer;
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        initToolbar("选择档案");

        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would duplicate it; commitNow attaches it synchronously.
        if (savedInstanceState == null) {
            ZczAlbumFragment fragment = new ZczAlbumFragment().newInstance(100, mCustomer, 0);
            getSupportFragmentManager().beginTransaction().add(R.id.frameLayout, fragment).commitNow();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        menu.findItem(R.id.action_icon).setIcon(R.mipmap.menu_icon_add);
        // The listener is set on the toolbar each time the menu is created, and it returns false
        // for every item.
        setMenuItemClick();
        return true;
    }

    private void setMenuItemClick() {
        getToolbar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Bundle bundle = new Bundle();
                if (item.getItemId() == R.id.action_icon) {
                    // 按钮列表对话框
                    showAddMenu();
                }
                return false;
            }
        });
    }

    private void showAddMenu() {
        final String[] item = {"术前档案", "术后档案", "复诊档案"};
        AlertView alertView = new com.selrenix.library.widget.alertview.AlertView(
                "选择时间节点", null, "取消",
                null, item,
                this, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {

                // Only the three listed entries open ProjectActivity, passing their index 0 to 2
                // as timePointPosition; any other position is ignored.
                if (position >= 0 && position < item.length) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("project", new Project());
                    bundle.putSerializable("customer", mCustomer);
                    bundle.putInt("timePointPosition", position);
                    bundle.putSerializable("createType", ProjectActivity.CreateType.PROJECT);
                    startActivityWithFrom(bundle, ProjectActivity.class, 1);
                }
            }
        });
        alertView.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_project;
    }
}
