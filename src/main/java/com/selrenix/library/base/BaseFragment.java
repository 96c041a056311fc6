/*
 * A Fragment base that keeps one inflated root view across view recreations and runs subclass
 * setup once the host activity is created. onCreate captures the host as a BaseLibActivity.
 * onCreateView then inflates getLayoutId through setContentView, and onActivityCreated calls init,
 * so init can rely on both mRootView and mContext. The navigation helpers delegate to the host
 * activity or to Fragment's startActivityForResult, and the toast helpers delegate to XToastUtils.
 */
package com.selrenix.library.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.selrenix.library.utils.KLog;
import com.selrenix.library.utils.XToastUtils;

public abstract class BaseFragment extends Fragment {

    protected static final String INTENT_FROM_KEY = "from";
    protected BaseLibActivity mContext;
    protected View mRootView;

    /**
     * This value is only appended to the lifecycle log messages.
     */
    protected int flagZcz = 888;

    /**
     * 布局ID
     */
    protected abstract int getLayoutId();

    /**
     * 处理数据
     */
    protected abstract void init(Bundle savedInstanceState);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a BaseLibActivity, or this cast throws ClassCastException.
        mContext = (BaseLibActivity) getLifecycleActivity();
        KLog.e("AAA=================================BaseFragment的onCreate方法" + flagZcz);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = setContentView(inflater, getLayoutId());
        KLog.e("BBB=================================BaseFragment的onCreateView方法" + flagZcz);
        return inflate;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        KLog.e("CCC=================================BaseFragment的onViewCreated方法" + flagZcz);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init runs after onCreateView, so mRootView is already set when it is called.
        init(savedInstanceState);/**调用初始化方法*/
        KLog.e("DDD=================================BaseFragment的onActivityCreated方法" + flagZcz);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * The activity hosting this fragment, or null while it is not attached.
     */
    protected FragmentActivity getLifecycleActivity() {
        return getActivity();
    }

    /**
     * Returns false unless a subclass overrides it.
     */
    protected boolean onBackKeyPressed() {
        return false;
    }


    /**
     * 复用已创建的根布局，并将其从旧父布局中移除
     */
    public View setContentView(LayoutInflater inflater, int layoutResID) {
        if (mRootView == null) {
            // The layout is inflated once without a parent; later view creations reuse this same
            // view.
            mRootView = inflater.inflate(layoutResID, null);
        }
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        // A cached view that is still attached to its old container must be detached first,
        // otherwise adding it to the new container throws IllegalStateException.
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    public View getContentView() {
        return mRootView;
    }

    protected void finish() {
        // This finishes the whole host activity, not just this fragment.
        mContext.finish();
    }

    public void startActivity(Bundle bundle, Class<?> clz) {
        mContext.startActivity(bundle, clz);
    }

    public void startActivityWithFrom(Bundle bundle, Class<?> clz, int flag) {
        mContext.startActivityWithFrom(bundle, clz, flag);
    }

    public void startActivity(Class<?> clz) {
        // Same as startActivity(bundle, clz) with a null bundle.
        mContext.startActivity(null, clz);
    }

    public void startActivityForResult(Bundle extras, int requestCode, Class<?> clz) {
        // Builds the intent from the current host activity, which is null while the fragment is
        // detached.
        Intent intent = new Intent(getLifecycleActivity(), clz);

        if (extras != null) {
            intent.putExtras(extras);
        }

        // Fragment's own startActivityForResult is used, so the result comes back to this
        // fragment's onActivityResult.
        startActivityForResult(intent, requestCode);
    }

    public void startForResult(Bundle extras, int requestCode, Class<?> clz) {
        // Uses the activity captured in onCreate instead of asking for the current host.
        Intent intent = new Intent(mContext, clz);

        if (extras != null) {
            intent.putExtras(extras);
        }

        startActivityForResult(intent, requestCode);
    }

    public void startForResult(int requestCode, Class<?> clz) {
        startForResult(null, requestCode, clz);
    }

    public void showToast(String msg) {
        XToastUtils.toast(msg);
    }

    public void showToast(int resid) {
        // getString needs the fragment to be attached to a context.
        showToast(getString(resid));
    }
}
