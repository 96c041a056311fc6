/*
 * Offers three choices in a dialog that ignores outside touches and reports the id of the tapped
 * view to an OnCloseListener. The views are looked up in onCreate(), which runs on the first show,
 * so showEntry() and setText() only work after that.
 */
package com.galvito.postoperative.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galvito.postoperative.R;

public class VerifyNameRepeatDialog extends Dialog implements View.OnClickListener {
    private Context mContext;

    private String title;
    private String positiveName;
    private String negativeName;

    private TextView titleTxt;
    private TextView newTxt;
    private TextView submitTxt;
    private TextView cancelTxt;

    private OnCloseListener listener;

    public interface OnCloseListener {
        void onClick(Dialog dialog, int id);
    }

    public VerifyNameRepeatDialog(Context context, OnCloseListener listener) {
        super(context, R.style.CommonDialogStyle);
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_verify_name_repeat);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        newTxt = (TextView) findViewById(R.id.textView_new);
        newTxt.setOnClickListener(this);

        findViewById(R.id.textView_repeating).setOnClickListener(this);

        submitTxt = (TextView) findViewById(R.id.textView_direct_entry);
        submitTxt.setOnClickListener(this);
    }

    /**
     * GONE removes the direct-entry choice from the layout rather than leaving a blank space.
     */
    public void showEntry(boolean show) {
        if (show) {
            submitTxt.setVisibility(View.VISIBLE);
        } else {
            submitTxt.setVisibility(View.GONE);
        }
    }

    /**
     * msg1 labels the new-entry view and msg2 labels the direct-entry view.
     */
    public void setText(String msg1, String msg2) {
        newTxt.setText(msg1);
        submitTxt.setText(msg2);
    }

    /**
     * Only the new-entry choice dismisses the dialog itself. After either of the other two, the
     * dialog stays open until the listener or the caller dismisses it.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textView_new:
                if (listener != null) {
                    listener.onClick(this, view.getId());
                }
                dismiss();
                break;
            case R.id.textView_repeating:
                if (listener != null) {
                    listener.onClick(this, view.getId());
                }
                break;
            case R.id.textView_direct_entry:
                if (listener != null) {
                    listener.onClick(this, view.getId());
                }
                break;
        }
    }
}
