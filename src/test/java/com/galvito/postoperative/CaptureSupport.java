package com.galvito.postoperative;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvito.postoperative.dao.DaoManager;
import com.galvito.postoperative.dao.DaoSession;
import com.galvito.postoperative.host.ShadowCameraEngine;
import com.galvito.postoperative.model.Customer;
import com.galvito.postoperative.model.Picture;
import com.galvito.postoperative.model.Project;
import com.galvito.postoperative.ui.login.LoginActivity;
import com.galvito.postoperative.ui.login.LoginSteps;
import com.galvito.postoperative.ui.project.PhotoCommon;
import com.galvito.postoperative.utils.Commons;
import com.galvito.postoperative.utils.FileUtils;
import com.orhanobut.hawk.Hawk;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * What the capture and archive tests share: taps on texts, list rows and dialogs, the permissions a user
 * grants, a log-in on the app's log-in screen, results handed back, and customers stored as the capture
 * path stores them.
 */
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
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Taps the text in the latest shown dialog that has it (teaching overlays may lie above it). */
    public static void tapInDialog(String text) {
        shadowOf(Looper.getMainLooper()).idle();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View root = dialogs.get(i).getWindow().getDecorView();
            // Laid out here: a list in the dialog makes its rows only in a layout pass.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
            if (dialogs.get(i).isShowing() && find(root, text) != null) {
                tap(root, text);
                return;
            }
        }
        throw new AssertionError("no dialog with text " + text);
    }

    /** The first shown text view under root whose text is text, or null. */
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
    public static void logIn(Activity login, String phone) {
        LoginSteps.logIn((LoginActivity) login, phone, "123456");
        AppTestRunner.await(() -> Hawk.get("hawk_has_login", false));
    }

    /** Logs in on the log-in screen as a user who opens it from a screen that asks for it. */
    public static void logIn(String phone) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("login_result", true);
        logIn(Robolectric.buildActivity(LoginActivity.class, intent).setup().get(), phone);
    }

    /**
     * Stores a customer of the logged-in user with one shoot (time point, part project) and its photo file
     * in the image folder, as CustomerCreateActivity and CompleteActivity leave them; the photo is the head image.
     */
    public static Customer addCustomer(String name, String age, String province, String city, String point,
                                       String project, long millis) throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        DaoSession db = DaoManager.getDaoSession(context);
        Customer customer = new Customer();
        customer.setUid("1" + millis);
        customer.setBindUserId(Commons.partyId);
        customer.setRealName(name);
        customer.setSex("女");
        customer.setAge(age);
        customer.setProvince(province);
        customer.setCity(city);
        customer.setCreateTime(millis);
        customer.setCreateTimeStr(millis);
        customer.setHeadImg(millis + ".png");
        db.getCustomerDao().insert(customer);
        addShoot(customer, point, project, millis);
        return customer;
    }

    /** Adds a shoot (project and its one photo file) to the customer, as ProjectItemActivity.submission does. */
    public static Project addShoot(Customer customer, String point, String project, long millis) throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        DaoSession db = DaoManager.getDaoSession(context);
        Project item = new Project();
        item.setBindUserId(Commons.partyId);
        item.setCustomerId(customer.getUid());
        item.setProjectId("12" + millis);
        item.setCreateTimeStr(millis);
        item.setSubCateId(PhotoCommon.timePointId[Arrays.asList(PhotoCommon.timePointName).indexOf(point)]);
        item.setSubCateName(point);
        item.setCateId(PhotoCommon.partId[0]);
        item.setCateName(PhotoCommon.partName[0]);
        item.setPosition(PhotoCommon.partName[0] + " ");
        item.setProject(project + " ");
        item.setMaterial("");
        item.setRemark("");
        db.getProjectDao().insert(item);
        Picture picture = new Picture();
        picture.setBindUserId(Commons.partyId);
        picture.setCustomerId(customer.getUid());
        picture.setProjectId(item.getProjectId());
        picture.setCreateTime(millis);
        picture.setCameraImgStr(millis + ".png");
        picture.setTempImgStr(millis + "_t.png");
        picture.setSubCateId(item.getSubCateId());
        picture.setCateId(item.getCateId());
        picture.setSort("0");
        picture.setSortId(PhotoCommon.allPositionId[0][0]);
        db.getPictureDao().insert(picture);
        Files.write(new File(FileUtils.getImagePath(context) + picture.getCameraImgStr()).toPath(), ShadowCameraEngine.jpeg());
        Files.write(new File(FileUtils.getImagePath(context) + picture.getTempImgStr()).toPath(), ShadowCameraEngine.jpeg());
        return item;
    }


    /** Lays the screen out on a tall window, so that every row of its lists exists. */
    public static View layout(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 6000);
        return root;
    }

    /** The shown views under root with the id, in the order of the tree. */
    public static List<View> all(View root, int id) {
        List<View> found = new ArrayList<>();
        if (root.getId() == id && root.isShown()) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }

    /** The first view of the type under root, or null. */
    public static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = first(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The names on the rows the list shows now. */
    public static List<String> names(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(0, 0);
        list.layout(0, 0, 1080, 6000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.textView_user_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /** The row of the list that shows the name. */
    public static View row(RecyclerView list, String name) {
        names(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), name) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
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
