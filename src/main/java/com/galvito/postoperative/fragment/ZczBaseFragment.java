/*
 * A base fragment with shared helpers for subclasses. It caches the context, sets up RecyclerView
 * layouts, and offers startActivity overloads by class or action, each with an optional bundle and
 * data Uri. It also provides a toast shortcut, a null-safe empty-list check and a permission hook
 * that returns false.
 */
package com.galvito.postoperative.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrenix.library.utils.XToastUtils;

import java.util.List;

public class ZczBaseFragment extends Fragment {


    protected static final String INTENT_FROM_KEY = "from";
    /**
     * Set in both onCreateView and onViewCreated, so subclasses that override onCreateView without
     * calling super still get it once their view exists; it is null before that.
     */
    public Context mContext;

    protected View rootView;
    protected String tag = this.getClass().getSimpleName();

    /**
     * Static, so every instance of every subclass shares the same value.
     */
    protected static SharedPreferences sp;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getContext();
        // The base Fragment inflates only a layout id given to its constructor and otherwise
        // returns null, so subclasses are expected to supply their own view.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The activity hosting this fragment, or null while it is not attached.
     */
    protected FragmentActivity getLifecycleActivity() {
        return getActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getContext();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

    }

    /**
     * 初始化默认设置的recyclerview
     *
     * @param recyclerView
     */
    public void initRecyclerView(RecyclerView recyclerView) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * 初始化默认设置的recyclerview
     *
     * @param recyclerView
     * @param spanCount
     */
    public void initRecyclerViewWithGrid(RecyclerView recyclerView, int spanCount) {
        // Lays items out in a grid of spanCount columns, built with the cached context.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, spanCount));
    }

    /**
     * 初始化默认设置的recyclerview
     *
     * @param recyclerView
     */
    public void initRecyclerView(RecyclerView recyclerView, int RecyclerView) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * Builds an explicit intent from the cached context, so the fragment must already have a
     * context; a null bundle or uri is simply left out.
     */
    public void startActivity(Class<?> cla, Bundle bundle, Uri uri) {
        Intent intent = new Intent(mContext, cla);
        if (bundle != null) intent.putExtras(bundle);
        if (uri != null) intent.setData(uri);
        startActivity(intent);
    }

    public void startActivity(Class<?> cla) {
        startActivity(cla, null, null);
    }

    public void startActivity(Class<?> cla, Bundle bundle) {
        startActivity(cla, bundle, null);
    }

    public void startActivity(Class<?> cla, Uri uri) {
        startActivity(cla, null, uri);
    }

    public void startActivity(String action) {
        startActivity(action, null, null);
    }

    public void startActivity(String action, Bundle bundle) {
        startActivity(action, bundle, null);
    }

    public void startActivity(String action, Uri uri) {
        startActivity(action, null, uri);
    }

    /**
     * Builds an implicit intent from the action string; if no activity handles it, the platform
     * throws ActivityNotFoundException.
     */
    public void startActivity(String action, Bundle bundle, Uri uri) {
        Intent intent = new Intent(action);
        if (bundle != null) intent.putExtras(bundle);
        if (uri != null) intent.setData(uri);
        startActivity(intent);
    }

    public boolean isListEmpty(List list) {
        // A null list counts as empty, so callers need no separate null check.
        return list == null || list.size() == 0;
    }

    public void showToast(String str) {
        XToastUtils.toast(str);
    }

    public boolean showCheckPermissions() {
        // Always reports false here; subclasses override it when they need permission checks.
        return false;
    }
}
