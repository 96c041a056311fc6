/*
 * Shows one text in a dialog that closes when its confirm view is tapped or when a touch lands
 * outside it.
 */
package com.galvito.postoperative.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galvito.postoperative.R;

public class SeeInformationDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private String content;
    private TextView tvContent;

    private String negativeName;
    private String positiveName;
    private OnCloseListener listener;

    public interface OnCloseListener {
        void onClick(Dialog dialog, int id);
    }


    /**
     * The content is applied in onCreate(); an empty or null value keeps the layout's own text.
     */
    public SeeInformationDialog(Context context, String content) {
        super(context, R.style.CommonDialogStyle);
        this.mContext = context;
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_see_information);
        // An outside touch cancels without going through onClick(), so no listener is called then.
        setCanceledOnTouchOutside(true);
        initView();
    }

    private void initView() {
        tvContent = (TextView) findViewById(R.id.textView_content);
        findViewById(R.id.textView_sure).setOnClickListener(this);
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
        }
    }

    /**
     * Only the confirm view is wired. The listener, when set, gets its id before the dialog is
     * dismissed.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.textView_sure) {
            if (listener != null) {
                listener.onClick(this, view.getId());
            }
            dismiss();
        }
    }
}
