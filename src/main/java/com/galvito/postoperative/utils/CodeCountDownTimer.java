/*
 * Drives a send-code label with Android's CountDownTimer. While the timer runs, each tick disables
 * clicks and shows the whole seconds left. When time runs out, it restores the retry text and
 * re-enables clicks. The caller must call start(), and a null view turns both callbacks into
 * no-ops.
 */
package com.galvito.postoperative.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

public class CodeCountDownTimer extends CountDownTimer {

    private TextView mTextViewSendCode;

    /**
     * @param millisInFuture    倒计时总时间
     * @param countDownInterval 每一次倒计时的间隔时间
     */
    public CodeCountDownTimer(long millisInFuture, long countDownInterval, TextView mTextViewSendCode) {
        super(millisInFuture, countDownInterval);
        this.mTextViewSendCode = mTextViewSendCode;
    }

    /**
     * 当计时器结束时调用
     */
    @Override
    public void onFinish() {
        if (mTextViewSendCode != null) {
            mTextViewSendCode.setText("重新获取");
            mTextViewSendCode.setClickable(true);
        }
    }

    /**
     * 每隔一个间隔就进行调用
     */
    @Override
    public void onTick(long millisUntilFinished) {
        if (mTextViewSendCode != null) {
            mTextViewSendCode.setClickable(false);
            // Integer division truncates, so 59,500 ms remaining shows "59s".
            mTextViewSendCode.setText(millisUntilFinished / 1000 + "s");
        }
    }
}
