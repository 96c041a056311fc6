/*
 * Wires LoginActivity's widgets to its fields and sends clicks on eight of them to the activity's
 * single onClick method, using ButterKnife's lookup helpers. The constructor finds each widget
 * under a root view and stores it in the activity. For each clickable widget it also keeps the
 * view in a private field and attaches a debouncing listener. unbind reverses this: it nulls the
 * activity's fields, detaches every listener and forgets the stored views, and a second unbind
 * throws.
 */
package com.galvito.postoperative.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvito.postoperative.R;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value is how unbind detects that it has
     * already run.
     */
    private LoginActivity target;

    /**
     * Each view that gets a click listener is kept here so unbind can detach it. The two edit
     * texts and the agreement text view are not kept, since they get no listener.
     */
    private View view7f08009f;
    private View view7f0800a0;
    private View view7f080072;
    private View view7f080025;
    private View view7f080022;
    private View view7f08004f;
    private View view7f080046;
    private View view7f080048;

    /**
     * Uses the window's decor view as the lookup root, so the activity's content view must already
     * be set or every required lookup fails.
     */
    public LoginActivity_ViewBinding(LoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * The target parameter is final because each anonymous listener below captures it and calls
     * its onClick.
     */
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        target.mEditTextPhone = Utils.findRequiredViewAsType(source, R.id.editText_phone, "field 'mEditTextPhone'", EditText.class);
        target.mEditTextPassword = Utils.findRequiredViewAsType(source, R.id.editText_password, "field 'mEditTextPassword'", EditText.class);
        // For widgets that are both a field and a click source, one lookup serves both: castView
        // checks the type for the field, and the same view gets the listener. The string names
        // both uses in any failure message.
        view = Utils.findRequiredView(source, R.id.imageView_eye, "field 'mImageViewEye' and method 'onClick'");
        target.mImageViewEye = Utils.castView(view, R.id.imageView_eye, "field 'mImageViewEye'", ImageView.class);
        view7f08009f = view;
        // All eight listeners forward to the same onClick, so the activity has to tell the sources
        // apart by the clicked view's id. The debouncing base class drops quick repeat clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.textView_forget_password, "field 'mTextViewForgetPassword' and method 'onClick'");
        target.mTextViewForgetPassword = Utils.castView(view, R.id.textView_forget_password, "field 'mTextViewForgetPassword'", TextView.class);
        view7f0800a0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.button_login, "field 'mButtonLogin' and method 'onClick'");
        target.mButtonLogin = Utils.castView(view, R.id.button_login, "field 'mButtonLogin'", Button.class);
        view7f080072 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.textView_register, "field 'mTextViewRegister' and method 'onClick'");
        target.mTextViewRegister = Utils.castView(view, R.id.textView_register, "field 'mTextViewRegister'", TextView.class);
        view7f080025 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.imageView_login_qq, "field 'mImageViewQQ' and method 'onClick'");
        target.mImageViewQQ = Utils.castView(view, R.id.imageView_login_qq, "field 'mImageViewQQ'", ImageView.class);
        view7f080022 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.imageView_login_wx, "field 'mImageViewWX' and method 'onClick'");
        target.mImageViewWX = Utils.castView(view, R.id.imageView_login_wx, "field 'mImageViewWX'", ImageView.class);
        view7f08004f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.imageView_login_wb, "field 'mImageViewWB' and method 'onClick'");
        target.mImageViewWB = Utils.castView(view, R.id.imageView_login_wb, "field 'mImageViewWB'", ImageView.class);
        view7f080046 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // Bound only as a field and cast to the QMUI text view type, so a plain TextView under
        // this id would fail the type check.
        target.mTextViewAgreement = Utils.findRequiredViewAsType(source, R.id.textView_agreement, "field 'mTextViewAgreement'", QMUISpanTouchFixTextView.class);
        view = Utils.findRequiredView(source, R.id.radio, "field 'mRadioButton' and method 'onClick'");
        target.mRadioButton = Utils.castView(view, R.id.radio, "field 'mRadioButton'", RadioButton.class);
        view7f080048 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        // Reads the target into a local before clearing the field, so the field writes below still
        // have an object to null.
        LoginActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first so that a repeat call hits the check above instead of running again over
        // nulled views.
        this.target = null;


        target.mEditTextPhone = null;
        target.mEditTextPassword = null;
        target.mImageViewEye = null;
        target.mTextViewForgetPassword = null;
        target.mButtonLogin = null;
        target.mTextViewRegister = null;
        target.mImageViewQQ = null;
        target.mImageViewWX = null;
        target.mImageViewWB = null;
        target.mTextViewAgreement = null;
        target.mRadioButton = null;

        // Removing each listener also drops its hold on the captured activity, so a view that
        // outlives the binding keeps no path back to it.
        view7f08009f.setOnClickListener(null);
        view7f08009f = null;
        view7f0800a0.setOnClickListener(null);
        view7f0800a0 = null;
        view7f080072.setOnClickListener(null);
        view7f080072 = null;
        view7f080025.setOnClickListener(null);
        view7f080025 = null;
        view7f080022.setOnClickListener(null);
        view7f080022 = null;
        view7f08004f.setOnClickListener(null);
        view7f08004f = null;
        view7f080046.setOnClickListener(null);
        view7f080046 = null;
        view7f080048.setOnClickListener(null);
        view7f080048 = null;
    }
}
