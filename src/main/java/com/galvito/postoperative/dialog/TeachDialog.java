/*
 * Shows an image layout as a themed dialog and forwards taps on that image to a caller's
 * OnClickListener. setCustomView() inflates the layout, sets it as content, keeps the image view
 * and applies the outside-touch flag. setOnClickListener() needs that image view, so it must
 * follow a setCustomView() call.
 */
package com.galvito.postoperative.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.galvito.postoperative.R;

public class TeachDialog extends Dialog {

    private Context context;
    private ConnectivityManager manager;

    /**
     * The theme constructor has already built the view with outside touch enabled; this second
     * call inflates a fresh view that replaces it.
     */
    public TeachDialog(Context context) {
        this(context, R.style.TeachDialog);

        this.context = context;
        setCustomView(true);
    }

    public TeachDialog(Context context, boolean cancelable){
        // As above, except that the second setCustomView() sets the outside-touch flag to
        // cancelable, replacing the true set by the theme constructor.
        this(context, R.style.TeachDialog);

        this.context = context;
        setCustomView(cancelable);
    }

    /**
     * custom dialog
     *
     * @param context
     * @param cancelable cancelable flag is outside flag
     * @param cancelListener listener for cancel
     */
    public TeachDialog(Context context, boolean cancelable,OnCancelListener cancelListener){
        // The view is built only when cancelListener is non-null. With null, imageView stays unset
        // and setOnClickListener() cannot be used.
        super(context,R.style.TeachDialog);

        this.setOnCancelListener(cancelListener);
        this.context = context;
        if (cancelListener != null){
            this.setCustomView(cancelable);
        }
    }

    protected TeachDialog(Context context, int theme) {

        super(context, theme);
        this.context = context;
        setCustomView(true);
    }

    /**
     * set custom view
     *
     * @param cancelable whether a touch outside cancels the dialog
     */
    public void setCustomView(boolean cancelable) {
        LayoutInflater mLayoutInflater = getLayoutInflater();
        View view = mLayoutInflater.inflate(R.layout.teach_dialog, null);
        this.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView = (ImageView) view.findViewById(R.id.imageView_teach);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        this.setCanceledOnTouchOutside(cancelable);
        super.setContentView(view);
    }


    private OnClickListener mOnClickListener;
    private ImageView imageView;

    public interface OnClickListener {
        void OnClick(View view);
    }

    /**
     * The wrapper reads mOnClickListener at tap time, and each call installs a new wrapper on the
     * image.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.OnClick(v);
                }
            }
        });
    }

    @Override
    public void setOnCancelListener(DialogInterface.OnCancelListener cancelListener) {

        super.setOnCancelListener(cancelListener);
    }
}
