package com.galvito.postoperative;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.hawk.Hawk;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Taps of the capture and archive tests: on texts, list rows and dialogs, and the camera permission a user grants. */
public final class CaptureSupport {
    private CaptureSupport() {
    }

    /** Grants what the capture screens ask the user for (camera, pictures). */
    public static void grantCameraAndStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Performs a click on the first shown view under root whose text is text; fails when there is none. */
    public static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no view with text " + text);
        }
        view.performClick();
    }

    /** Taps the text in the dialog shown last. */
    public static void tapInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.getWindow().getDecorView(), text);
    }

    public static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lays the list out and clicks the row at the adapter position (headers count). */
    public static void tapRow(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Logs in with a seed account on the log-in screen the app opened, as a user does. */
    public static void logIn(Activity login) {
        ((TextView) login.findViewById(R.id.editText_phone)).setText("13800000000");
        ((TextView) login.findViewById(R.id.editText_password)).setText("123456");
        login.findViewById(R.id.radio).performClick();
        login.findViewById(R.id.button_login).performClick();
        AppTestRunner.await(() -> Hawk.get("hawk_has_login", false));
    }

    /**
     * The result the activity finished with, delivered to the one that started it for a result last
     * (with the request code it used: Robolectric's receiveResult mixes up intents that differ only in extras).
     */
    public static void returnResult(Activity from, Activity to) {
        int requestCode = shadowOf(to).getNextStartedActivityForResult().requestCode;
        ReflectionHelpers.callInstanceMethod(Activity.class, to, "onActivityResult",
                ClassParameter.from(int.class, requestCode), ClassParameter.from(int.class, shadowOf(from).getResultCode()),
                ClassParameter.from(Intent.class, shadowOf(from).getResultIntent()));
    }
}
