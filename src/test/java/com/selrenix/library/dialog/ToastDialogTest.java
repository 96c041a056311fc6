/*
 * Builds ToastDialog twice and reads the views of the shown Dialog. With only a message, the title
 * and negative button are hidden and the positive button reads "确定"; tapping it dismisses the
 * dialog. With a title and two buttons given empty text, the message is hidden, the line view
 * shows, the negative button falls back to "取消", and tapping it runs its listener and dismisses
 * the dialog.
 */
package com.selrenix.library.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.galvito.postoperative.AppTestRunner;
import com.selrenix.library.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class ToastDialogTest {

    private static TextView view(Dialog dialog, int id) {
        // The views are looked up in the dialog's own content, not in the activity.
        return dialog.findViewById(id);
    }

    @Test
    public void showsItsTextAndButtons() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new ToastDialog(activity).builder().setMessage("删除该客户？").show();
        // getLatestDialog returns the dialog most recently shown, which is the one just built.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, view(dialog, R.id.textView_title).getVisibility());
        assertEquals("删除该客户？", view(dialog, R.id.textView_msg).getText().toString());
        assertEquals(View.VISIBLE, view(dialog, R.id.textView_msg).getVisibility());
        assertEquals("确定", view(dialog, R.id.button_pos).getText().toString());
        assertEquals(View.GONE, view(dialog, R.id.button_neg).getVisibility());
        view(dialog, R.id.button_pos).performClick();
        assertFalse(dialog.isShowing());

        // A one-element array lets the lambda record the tap.
        boolean[] cancelled = new boolean[1];
        // Empty button texts make the buttons use their default labels, as the "取消" check below
        // shows.
        new ToastDialog(activity).builder().setTitle("退出").setPositiveButton("", v -> { })
                .setNegativeButton("", v -> cancelled[0] = true).show();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, view(dialog, R.id.textView_msg).getVisibility());
        // The line view is visible when both buttons are set.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.imageView_line).getVisibility());
        assertEquals("取消", view(dialog, R.id.button_neg).getText().toString());
        view(dialog, R.id.button_neg).performClick();
        assertTrue(cancelled[0]);
        assertFalse(dialog.isShowing());
    }
}
