/*
 * Hosts a single FaceCameraFragment in the contentFrame container of activity_camera. When the
 * activity is recreated, it reuses the fragment the fragment manager already restored there. Its
 * other overrides only delegate to the superclass, and onDestroy logs before doing so.
 */
package com.galvito.postoperative.test;

import android.os.Bundle;
import android.view.KeyEvent;

import com.selrenix.library.base.BaseFragment;
import com.selrenix.library.utils.KLog;
import com.galvito.postoperative.R;
import com.galvito.postoperative.app.BaseActivity;

public class FaceCameraActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera;
    }

    @Override
    protected void onBundle(Bundle bundle) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Logged before super.onDestroy so the message appears even if the superclass teardown
        // fails.
        KLog.e("被销毁了");
        super.onDestroy();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initFragment();
    }

    /**
     * Set on every init, either to the restored fragment or to a new one; it is typed as
     * BaseFragment, so only base-class members are reachable through it.
     */
    BaseFragment fragment;
    private void initFragment(){
        if (getSupportFragmentManager().findFragmentById(R.id.contentFrame) instanceof FaceCameraFragment) {
            fragment=(BaseFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
            return;
        }
        fragment=FaceCameraFragment.newInstance();
        // Uses add rather than replace; a fragment already restored into contentFrame is reused instead.
        getSupportFragmentManager().beginTransaction().add(R.id.contentFrame,fragment).commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
