/*
 * Builds a fixed-width terms dialog with a title, a message, two buttons and a line holding two
 * clickable links. The constructor only captures the default display. builder() inflates the
 * layout, caches its views and wraps them in a Dialog that cannot be cancelled, and the chained
 * setters then fill in the content. builder() must run before any setter, show() or isShowing(),
 * because those use the Dialog and views it creates. Each button calls the caller's listener and
 * then dismisses the dialog, while each link span only forwards its click.
 */
package com.selrenix.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrenix.library.R;

public class AgreementDialog {


    private Context mContext;
    private Dialog mDialog;
    private LinearLayout mLinearLayout;
    private TextView mTextViewTitle;
    private TextView mTextViewMessage;
    private TextView mTextViewAgreement;
    private TextView mButtonPositive;
    private TextView mButtonNegative;
    private Display display;

    /**
     * Only the display is read here; no view or Dialog exists until builder() is called.
     */
    public AgreementDialog(Context context) {
        this.mContext = context;
        WindowManager windowManager = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();


    }

    /**
     * Returns this so that the setters can be chained. Calling it again inflates a new layout and
     * replaces the cached Dialog and views.
     */
    public AgreementDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.dialog_alert_agreement, null);

        // 获取自定义Dialog布局中的控件
        mLinearLayout = view.findViewById(R.id.linearLayout_bg);
        mTextViewTitle =  view.findViewById(R.id.textView_title);
        mTextViewMessage =  view.findViewById(R.id.textView_msg);
        mTextViewAgreement = view.findViewById(R.id.textView_agreement);
        mButtonPositive =  view.findViewById(R.id.button_pos);
        mButtonNegative = view.findViewById(R.id.button_neg);

        //定义Dialog布局和参数
        mDialog = new Dialog(mContext, R.style.AlertDialogStyle);
        mDialog.setContentView(view);
        // Touches outside the window never close it. Together with setCancelable(false) below,
        // this means the dialog closes only through a button or dismiss().
        mDialog.setCanceledOnTouchOutside(false);

        //调整Dialog框大小
        mLinearLayout.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.7), LinearLayout.LayoutParams.WRAP_CONTENT));
        //设置Dialog不可取消
        setCancelable(false);
        return this;
    }

    /**
     * 设置对话框Title，传入空字符时使用默认标题
     * @param title
     */
    public AgreementDialog setTitle(String title){
        // Only the exact empty string selects the built-in default title; any other value,
        // including one made only of spaces, is shown as given.
        if("".equals(title)){
            mTextViewTitle.setText("温馨提示");
        }else{
            mTextViewTitle.setText(title);
        }

        return this;
    }

    /**
     * 设置对话框Message
     * @param message
     */
    public  AgreementDialog setMessage(String message){
        // message must not be null. An empty string keeps whatever text the layout already holds.
        if(!message.isEmpty()){
            mTextViewMessage.setText(message);
        }

        return this;
    }

    public  AgreementDialog setCancelable(boolean cancel){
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
    public AgreementDialog setPositiveButton(String text, final View.OnClickListener listener){
        if("".equals(text)){
            mButtonPositive.setText("同意并继续");
        }else{
            mButtonPositive.setText(text);
        }
        // The caller's listener runs before dismiss(), so it still sees the dialog showing. The
        // listener must not be null, or the click throws.
        mButtonPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(view);
                mDialog.dismiss();
            }
        });
        return this;
    }

    /**
     * The null check lets this be called before builder() without failing.
     */
    public void dismiss(){
        if( mDialog != null){
            mDialog.dismiss();
        }

    }

    /**
     * 设置取消按钮文字和点击事件，传入空字符时使用默认文字
     * @param text
     * @param listener
     */
    public AgreementDialog setNegativeButton(String text, final View.OnClickListener listener){
        if("".equals(text)){
            mButtonNegative.setText("不同意并退出");
        }else{
            mButtonNegative.setText(text);
        }

        mButtonNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(view);
                mDialog.dismiss();
            }
        });
        return this;
    }


    public void show(){
        // Dialog.show() throws BadTokenException when the owning window's token is no longer
        // valid. The exception is logged and the dialog simply does not appear.
        try {
            if (mDialog != null) {
                mDialog.show();
            }
        }catch (WindowManager.BadTokenException e){
            e.printStackTrace();
        }
    }

    public AgreementDialog setSpan(View.OnClickListener agreement, View.OnClickListener privacy){
        // The span offsets below are fixed character indices into this literal, so any change to
        // the sentence means recounting them.
        String str = "您可以完整阅读 用户协议 和 隐私政策 ";
        SpannableString ss = new SpannableString(str);

        AgreementClickableSpan agreementSpan = new AgreementClickableSpan(agreement);
        PrivacyClickableSpan privacySpan = new PrivacyClickableSpan(privacy);

        // The range [7, 13) covers six characters: the space at index 7, the four-character first
        // link word and the space after it.
        ss.setSpan(agreementSpan, 7, 13, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#0042FF")), 7, 13, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // The second link runs from index 14 to the end of the string (20 here), covering the
        // space before the second link word through the trailing space.
        ss.setSpan(privacySpan, 14, str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#0042FF")), 14, str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);


        // LinkMovementMethod routes taps on the TextView to the ClickableSpans; without it the
        // spans are drawn but never fire.
        mTextViewAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        mTextViewAgreement.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        // A transparent highlight stops a pressed link from flashing a background colour.
        mTextViewAgreement.setHighlightColor(mContext.getResources().getColor(R.color.transparent));
        mTextViewAgreement.setText(ss);
        return this;
    }

    /**
     *
     * 用户协议文本的点击事件，不显示下划线
     *
     */
    class AgreementClickableSpan extends ClickableSpan {
        View.OnClickListener onClickListener;

        public AgreementClickableSpan(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
        }

        /**
         * Only the underline is turned off, and super is not called, so the paint keeps the
         * TextView's own colour. The link colour comes from the ForegroundColorSpan applied over
         * the same range.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View view) {
            // A null listener leaves this link drawn but inert.
            if (onClickListener != null) {
                onClickListener.onClick(view);
            }
        }
    }

    /**
     *
     * 隐私政策文本的点击事件，不显示下划线
     *
     */
    class PrivacyClickableSpan extends ClickableSpan {
        View.OnClickListener onClickListener;

        public PrivacyClickableSpan(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Same rendering and null handling as AgreementClickableSpan, applied to the second
            // link.
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View view) {
            if (onClickListener != null) {
                onClickListener.onClick(view);
            }
        }
    }
}
