/*
 * Shows a one-item menu from the dialog_menu layout in the ProgressDialog style. Every constructor
 * path except the one given a null cancel listener calls setCustomView, which inflates the layout,
 * centres the window and keeps a reference to the text view; setText then fills that view and
 * routes its clicks to the caller.
 */
package com.selrenix.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrenix.library.R;

public class MenuDialog extends Dialog {

    private Context context;
    private TextView textView;
    private ConnectivityManager manager;

    public MenuDialog(Context context) {
        this(context, R.style.ProgressDialog);
        // The chained constructor already ran setCustomView(true); the call below inflates the
        // layout again, so textView points at the newer view.
        this.context = context;
        setCustomView(true);
    }

    public MenuDialog(Context context, boolean cancelable) {
        this(context, R.style.ProgressDialog);
        this.context = context;
        // The second setCustomView replaces the content view and applies the caller's
        // cancel-on-outside flag.
        setCustomView(cancelable);
    }

    public MenuDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.ProgressDialog);
        setOnCancelListener(cancelListener);
        this.context = context;
        // The layout is inflated only with a non-null listener; otherwise textView stays null and
        // setText must not be called.
        if (cancelListener != null) setCustomView(cancelable);
    }

    protected MenuDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        setCustomView(true);
    }

    public void setCustomView(boolean cancelable) {
        View view = getLayoutInflater().inflate(R.layout.dialog_menu, null);
        // -1 is MATCH_PARENT, so the content fills the dialog in both directions.
        setContentView(view, new ViewGroup.LayoutParams(-1, -1));
        getWindow().getAttributes().gravity = Gravity.CENTER;
        textView = (TextView) findViewById(R.id.textView_menu);
        // This flag governs only touches outside the dialog, not the back key.
        setCanceledOnTouchOutside(cancelable);
        super.setContentView(view);
    }

    public void setText(String text, final View.OnClickListener onClickListener) {

        // Null or empty text leaves the previous text and click handler unchanged.
        if (text != null && text.length() > 0) {
            textView.setText(text);

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // onClickListener must be non-null, since it is called on every click.
                    onClickListener.onClick(v);
                }
            });
        }
    }


    @Override
    public void setOnCancelListener(DialogInterface.OnCancelListener cancelListener) {
        super.setOnCancelListener(cancelListener);
    }
}
