/*
 * Shows a fixed-width notice dialog with a title, a scrollable message, a tick-box style agreement
 * line, a confirm button and a close icon. builder() must run before the setters, show() or
 * isShowing(), because it creates the Dialog and caches the views they use. Tapping the agreement
 * line flips isAgreement and swaps its start icon, and callers read that state through
 * isAgreement(). setRead chooses between two layouts that show() applies just before displaying.
 * Read mode shows the close icon and a disabled, confirmed button; unread mode shows the agreement
 * line and an enabled button.
 */
package com.selrenix.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrenix.library.R;

public class OfflineDialog {


    private Context mContext;
    private Dialog mDialog;
    private RelativeLayout mRelativeLayout;
    private TextView mTextViewTitle;
    private TextView mTextViewMessage;
    private TextView mTextViewAgreement;
    private TextView mButtonPositive;
    private Display display;
    /**
     * Starts unticked and changes only through setAgreement. A later builder() call does not reset
     * it.
     */
    private boolean isAgreement = false;
    private boolean isRead = false;
    private ImageView mImageViewClose;

    public OfflineDialog(Context context) {
        this.mContext = context;
        WindowManager windowManager = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public OfflineDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.dialog_alert_offline, null);

        // 获取自定义Dialog布局中的控件
        mRelativeLayout = view.findViewById(R.id.linearLayout_bg);
        mTextViewTitle =  view.findViewById(R.id.textView_title);
        mTextViewMessage =  view.findViewById(R.id.textView_msg);
        mTextViewAgreement = view.findViewById(R.id.textView_agreement);
        mButtonPositive =  view.findViewById(R.id.button_pos);
        mImageViewClose = view.findViewById(R.id.imageView_close);

        //定义Dialog布局和参数
        mDialog = new Dialog(mContext, R.style.AlertDialogStyle);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);

        //调整Dialog框大小
        mRelativeLayout.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.7), LinearLayout.LayoutParams.WRAP_CONTENT));
        //设置Dialog不可取消
        setCancelable(false);

        mTextViewAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setAgreement();
            }
        });

        // The close icon is the only view in the layout that dismisses the dialog; the confirm
        // button leaves closing to its listener.
        mImageViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Lets the message scroll inside its TextView when the text is taller than the view.
        mTextViewMessage.setMovementMethod(new ScrollingMovementMethod());

        return this;
    }

    /**
     * 设置对话框Title，传入空字符时使用默认标题
     * @param title
     */
    public OfflineDialog setTitle(String title){
        if("".equals(title)){
            mTextViewTitle.setText("云服务下线通知");
        }else{
            mTextViewTitle.setText(title);
        }

        return this;
    }

    public boolean isAgreement(){
        return isAgreement;
    }

    /**
     * The value is only stored; it takes effect at the next show().
     */
    public OfflineDialog setRead(boolean isRead){
        this.isRead =  isRead;
        return this;
    }

    /**
     * Flips the ticked state and sets the matching start drawable each time, so two taps bring
     * isAgreement back to false.
     */
    public void setAgreement(){
        if(isAgreement){
            isAgreement = false;
            mTextViewAgreement.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.offline_select_dialog_nor,0, 0, 0);
        }else{
            isAgreement = true;
            mTextViewAgreement.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.offline_select_dialog_sel,0, 0, 0);
        }
    }

    /**
     * 设置对话框Message
     * @param message
     */
    public OfflineDialog setMessage(String message){
        if(!message.isEmpty()){
            mTextViewMessage.setText(message);
        }

        return this;
    }

    public OfflineDialog setCancelable(boolean cancel){
        mDialog.setCancelable(cancel);
        return this;
    }

    /**
     * 当前对话框是否显示中
     * @return
     */
    public boolean isShowing(){
        return mDialog.isShowing();
    }

    /**
     * 设置确定按钮文字和点击事件，传入空字符时使用默认文字
     * @param text
     * @param listener
     */
    public OfflineDialog setPositiveButton(String text, final View.OnClickListener listener){
        if("".equals(text)){
            mButtonPositive.setText("确认提交");
        }else{
            mButtonPositive.setText(text);
        }
        // This handler does not dismiss the dialog. The listener must call dismiss() if the dialog
        // should close, and it must not be null.
        mButtonPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(view);
            }
        });
        return this;
    }

    public void dismiss(){
        if( mDialog != null){
            mDialog.dismiss();
        }

    }

    public void show(){
        try {
            if (mDialog != null) {

                // Read mode replaces any text given to setPositiveButton with a fixed confirmed
                // label and background. Unread mode only re-enables the button and swaps which
                // views are visible.
                if(isRead){
                    mImageViewClose.setVisibility(View.VISIBLE);
                    mTextViewAgreement.setVisibility(View.GONE);
                    mButtonPositive.setEnabled(false);
                    mButtonPositive.setText("已确认");
                    mButtonPositive.setBackgroundResource(R.drawable.selector_button_dialog_blue_disable);
                }else{
                    mImageViewClose.setVisibility(View.GONE);
                    mTextViewAgreement.setVisibility(View.VISIBLE);
                    mButtonPositive.setEnabled(true);
                }

                mDialog.show();
            }
        }catch (WindowManager.BadTokenException e){
            e.printStackTrace();
        }
    }


}
