/*
 * Gives activities a shared setup: onCreate sets the layout from getLayoutId, looks up an optional
 * toolbar with a title and two menu text views, passes intent extras to onBundle, binds
 * ButterKnife views, then calls init. Toolbar helpers fill the title, menu items and navigation
 * click, falling back to finish() when no listener is given. It also keeps one lazily created
 * loading dialog and wraps activity starts, results and toasts.
 */
package com.selrenix.library.base;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.selrenix.library.R;
import com.selrenix.library.dialog.LoadingDialog;
import com.selrenix.library.utils.StatusBarUtil;

public abstract class BaseActivity extends AppCompatActivity {

    protected Typeface typeface;
    protected TextView mTextViewMenu1;
    protected TextView mTextViewMenu2;
    protected TextView mTextViewTitle;
    private Toolbar mToolbar;
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarLightMode(getWindow());
        setContentView(getLayoutId());
        // These lookups return null when the layout lacks the ids, which is why the helpers below
        // check for null.
        mToolbar = findViewById(R.id.toolbar);
        mTextViewTitle = findViewById(R.id.textView_toolbar_title);
        mTextViewMenu1 = findViewById(R.id.textView_toolbar_menu1);
        mTextViewMenu2 = findViewById(R.id.textView_toolbar_menu2);
        setSupportActionBar(mToolbar);
        // The toolbar's own title is blanked so only the custom title TextView shows text.
        if (mToolbar != null) mToolbar.setTitle("");
        // onBundle runs only when extras exist, and before ButterKnife.bind, so fields injected by
        // ButterKnife are not yet set inside onBundle but extras are available in init.
        if (getIntent() != null && getIntent().getExtras() != null)
            onBundle(getIntent().getExtras());
        // Binding must follow setContentView so the annotated views can be found.
        ButterKnife.bind(this);
        init(savedInstanceState);
    }


    protected abstract int getLayoutId();

    protected abstract void init(Bundle savedInstanceState);

    protected void onBundle(Bundle bundle) {
    }


    /**
     * Does nothing if the layout has no first menu view; onClickListener must be non-null because
     * the wrapper calls it on every click.
     */
    protected void setMenu1(String title, int titleColor, final View.OnClickListener onClickListener) {
        if (mTextViewMenu1 == null) return;
        mTextViewMenu1.setText(title);
        mTextViewMenu1.setTextColor(titleColor);
        mTextViewMenu1.setVisibility(View.VISIBLE);
        mTextViewMenu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onClick(v);
            }
        });

    }

    /**
     * Same rules as setMenu1, applied to the second menu view.
     */
    protected void setMenu2(String title, int titleColor, final View.OnClickListener onClickListener) {
        if (mTextViewMenu2 == null) return;
        mTextViewMenu2.setText(title);
        mTextViewMenu2.setTextColor(titleColor);
        mTextViewMenu2.setVisibility(View.VISIBLE);
        mTextViewMenu2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onClick(v);
            }
        });

    }


    /**
     * Passing a null listener makes the navigation click finish the activity; no icon is set here.
     */
    protected void initToolbar(String title) {
        setToolbarTitle(title);
        if (mToolbar != null) setNavigation(null);
    }

    protected void initToolbar(String title, OnNavigationListener onNavigationListener) {
        setToolbarTitle(title);
        setNavigation(onNavigationListener);
    }

    /**
     * mToolbar must be non-null when left is false, since that branch uses it unchecked; clearing
     * the icon hides the navigation button.
     */
    protected void initToolbar(String title, boolean left, OnNavigationListener onNavigationListener) {
        setToolbarTitle(title);
        if (left) {
            setNavigation(onNavigationListener);
        } else {
            mToolbar.setNavigationIcon(null);
            setSupportActionBar(mToolbar);
        }
    }

    /**
     * Requires a toolbar; also clears any logo, and a null listener makes the click call finish().
     */
    protected void setNavigation(int resId, final OnNavigationListener onNavigationListener) {
        mToolbar.setNavigationIcon(resId);
        mToolbar.setLogo(null);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onNavigationListener != null) {
                    onNavigationListener.onClick(v);
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * A null listener falls back to finish(), the usual back behaviour.
     */
    protected void setNavigation(final OnNavigationListener onNavigationListener) {
        if (mToolbar == null) return;

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onNavigationListener != null) {
                    onNavigationListener.onClick(v);
                } else {
                    finish();
                }
            }
        });
    }

    protected void setToolbarTitle(String title) {
        if (mTextViewTitle == null) return;
        // A null or empty title both show as an empty string.
        if (title == null || title.isEmpty()) {
            mTextViewTitle.setText("");
        } else {
            mTextViewTitle.setText(title);
        }
        // The toolbar is re-registered as the action bar on every title change.
        setSupportActionBar(mToolbar);
    }

    protected void setActionBar() {
        setSupportActionBar(mToolbar);
    }

    public interface OnTitleClickListener {
        void onTitleClick(int type, View view);
    }

    public interface OnNavigationListener {
        void onClick(View v);
    }

    protected Toolbar getToolbar() {
        return this.mToolbar;
    }

    /**
     * A single dialog is created on first use and reused, and it can't be closed by touching
     * outside it.
     */
    public void showLoading() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }

        // The isShowing check keeps repeated calls from showing it twice.
        if (!mLoadingDialog.isShowing()) mLoadingDialog.show();

    }

    public void dismissLoading() {
        // Does nothing if the dialog was never created or is already hidden.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) mLoadingDialog.dismiss();
    }


    protected void fullScreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void startActivity(Class<?> clazz) {
        Intent intent = new Intent(this, clazz);
        startActivity(intent);
    }

    public void startActivity(Bundle bundle, Class<?> clazz) {
        Intent intent = new Intent(this, clazz);
        // A null bundle starts the activity with no extras.
        if (bundle != null) intent.putExtras(bundle);
        this.startActivity(intent);
    }

    /**
     * The result comes back to onActivityResult with this requestCode.
     */
    public void startActivityForResult(Bundle bundle, int requestCode, Class<?> clazz) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) intent.putExtras(bundle);
        this.startActivityForResult(intent, requestCode);
    }

    public void finishResult(Intent intent) {
        // setResult must come before finish for the result to reach the caller.
        setResult(RESULT_OK, intent);
        finish();
    }

    public void finishResult() {
        setResult(RESULT_OK);
        finish();
    }


    public void showToast(String message){
        Toast.makeText(this,message,Toast.LENGTH_SHORT).show();
    }


}
