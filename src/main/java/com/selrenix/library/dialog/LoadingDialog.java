/*
 * Shows a centred progress dialog with an optional message line and an optional progress line. The
 * constructors only store the message, the cancel flag and the cancel listener. onCreate, which
 * Dialog runs when it is first shown, inflates the layout, hides each line whose text is null or
 * empty and applies those stored settings. setText then updates both lines in place, but it does
 * nothing until onCreate has found the views.
 */
package com.selrenix.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.selrenix.library.R;

public class LoadingDialog extends Dialog {


    private Context context;
    private TextView textView;
    private TextView textViewProgress;
    private String message;
    private String progress;
    private boolean cancelEnable = false;
    private DialogInterface.OnCancelListener onCancelListener;
    private ConnectivityManager manager;

    protected LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * Delegates with an empty message, so the message line starts hidden.
     */
    public LoadingDialog(Context context) {
        this(context,"");

    }

    public LoadingDialog(Context context, String message) {
        this(context, message,false);
    }

    /**
     * cancel only controls closing by a touch outside the window, and it is applied later in
     * onCreate.
     */
    public LoadingDialog(Context context, String message, boolean cancel) {
        this(context, R.style.ProgressDialog);
        this.context = context;
        this.message = message;
        this.cancelEnable = cancel;
    }



    /**
     * Leaves message null, so the message line stays hidden until setText supplies one.
     */
    public LoadingDialog(Context context, boolean cancelEnable, DialogInterface.OnCancelListener onCancelListener) {
        super(context, R.style.ProgressDialog);
        this.context = context;
        this.cancelEnable = cancelEnable;
        this.onCancelListener = onCancelListener;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_progress);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        textView = (TextView) findViewById(R.id.textView_loading);
        textViewProgress = (TextView) findViewById(R.id.textView_progress);

        if(message != null && !message.isEmpty()){
            textView.setVisibility(View.VISIBLE);
            textView.setText(message);
        }else{
            textView.setVisibility(View.GONE);
        }

        if(progress != null && !progress.isEmpty()){
            textViewProgress.setVisibility(View.VISIBLE);
            textViewProgress.setText(progress);
        }else{
            textViewProgress.setVisibility(View.GONE);
        }

        // Closing by a touch outside follows cancelEnable, which defaults to false.
        setCanceledOnTouchOutside(cancelEnable);
        if(onCancelListener != null){
            setOnCancelListener(onCancelListener);
        }
    }

    /**
     * A null or empty message keeps the current message. A null or empty progress hides the
     * progress line. For example, setText("Uploading", "") shows the message and removes the
     * progress line.
     */
    public void setText(String message, String progress){
        if(textView != null && message != null && !message.isEmpty()){
            if (textView.getVisibility() == View.INVISIBLE || textView.getVisibility() == View.GONE){
                textView.setVisibility(View.VISIBLE);
            }
            textView.setText(message);
        }
        if(textViewProgress != null && progress != null && !progress.isEmpty()){
            if (textViewProgress.getVisibility() == View.INVISIBLE || textViewProgress.getVisibility() == View.GONE){
                textViewProgress.setVisibility(View.VISIBLE);
            }
            textViewProgress.setText(progress);
        }else if(textViewProgress != null){
            textViewProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void setOnCancelListener(OnCancelListener listener) {

        super.setOnCancelListener(listener);

    }
}
