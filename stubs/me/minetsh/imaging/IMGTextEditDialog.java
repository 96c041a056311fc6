/** Stand-in for IMGEditor (me.minetsh.imaging, not served here), not the library's code: only what the app calls. */
package me.minetsh.imaging;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import me.minetsh.imaging.core.IMGText;

/**
 * Dialog to type a text sticker; "完成" hands the text to the callback (empty text is dropped)
 * and closes the dialog.
 */
public class IMGTextEditDialog extends Dialog {

    public interface Callback {
        void onText(IMGText text);
    }

    private final Callback callback;
    private EditText editText;

    public IMGTextEditDialog(Context context, Callback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        editText = new EditText(getContext());
        layout.addView(editText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button done = new Button(getContext());
        done.setText("完成");
        done.setOnClickListener(v -> {
            String text = editText.getText().toString();
            if (!TextUtils.isEmpty(text)) {
                callback.onText(new IMGText(text, Color.WHITE));
            }
            dismiss();
        });
        layout.addView(done);
        setContentView(layout);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onStart() {
        super.onStart();
        editText.setText(null);
    }
}
