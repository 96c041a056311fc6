package com.galvito.postoperative;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.galvito.postoperative.dao.DaoManager;
import com.galvito.postoperative.dao.DaoSession;
import com.galvito.postoperative.model.Customer;
import com.galvito.postoperative.model.Picture;
import com.galvito.postoperative.model.Project;
import com.galvito.postoperative.ui.login.LoginActivity;
import com.galvito.postoperative.ui.login.LoginSteps;
import com.galvito.postoperative.ui.project.PhotoCommon;
import com.galvito.postoperative.utils.Commons;
import com.galvito.postoperative.utils.FileUtils;
import com.zhihu.matisse.MatisseActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/** Real pictures, a logged-in user and archive rows for the photo tools' tests (needs GraphicsMode NATIVE). */
public final class PhotoFixtures {
    private PhotoFixtures() {
    }

    /** Writes a JPEG of one colour. */
    public static File jpeg(File file, int width, int height, int color) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /** Logs in with a seed account through the login screen, as the app's gated jobs ask. */
    public static void logIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        logIn(login);
        shadowOf(login).getNextStartedActivity(); // Home, which the login opens
    }

    /** Logs in on the open login screen with a seed account; the screen then finishes. */
    public static void logIn(LoginActivity login) {
        LoginSteps.logIn(login, "13800000000", "123456");
        AppTestRunner.await(() -> Commons.isLogin() && login.isFinishing());
    }

    /**
     * A customer of the logged-in user with one nose shoot a colour (pre-op, then post-op ones), each with the given number of
     * pictures of its colour in the archive's image folder.
     */
    public static Customer customer(int pictures, int... colors) throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        DaoSession session = DaoManager.getDaoSession(context);
        long millis = System.currentTimeMillis();
        Customer customer = new Customer();
        customer.setUid("1" + millis);
        customer.setBindUserId(Commons.partyId);
        customer.setRealName("测试");
        customer.setCreateTime(millis);
        session.getCustomerDao().insert(customer);
        for (int s = 0; s < colors.length; s++) {
            Project project = new Project();
            project.setBindUserId(Commons.partyId);
            project.setCustomerId(customer.getUid());
            project.setProjectId("12" + millis + s);
            project.setCreateTimeStr(millis + s);
            project.setCateId(PhotoCommon.partId[2]);
            project.setCateName(PhotoCommon.partName[2]);
            project.setSubCateId(PhotoCommon.timePointId[Math.min(s, 1)]);
            project.setSubCateName(PhotoCommon.timePointName[Math.min(s, 1)]);
            project.setPosition("鼻梁");
            session.getProjectDao().insert(project);
            for (int p = 0; p < pictures; p++) {
                String name = project.getProjectId() + "_" + p + ".jpg";
                jpeg(new File(FileUtils.getImagePath(context) + name), 300, 400, colors[s]);
                Picture picture = new Picture();
                picture.setBindUserId(Commons.partyId);
                picture.setCustomerId(customer.getUid());
                picture.setProjectId(project.getProjectId());
                picture.setCreateTime(millis + s);
                picture.setSort(String.valueOf(p));
                picture.setCameraImgStr(name);
                session.getPictureDao().insert(picture);
            }
        }
        return customer;
    }

    /** Chooses the pictures, by file name, in the picker stand-in, then confirms. */
    public static void pick(MatisseActivity picker, String... names) {
        GridView grid = find(picker.getWindow().getDecorView(), GridView.class);
        for (String name : names) {
            for (int i = 0; i < grid.getCount(); i++) {
                if (((Uri) grid.getItemAtPosition(i)).getPath().endsWith("/" + name)) {
                    grid.performItemClick(null, i, i);
                }
            }
        }
        // The picker's bar: cancel, then confirm.
        ((ViewGroup) ((ViewGroup) grid.getParent()).getChildAt(0)).getChildAt(1).performClick();
    }

    /** Taps the view under root that shows the text. */
    public static void click(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                click(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    /** As AppTestRunner.await, for work that takes longer (ffmpeg): up to a minute. */
    public static void awaitLong(BooleanSupplier condition) {
        for (int i = 0; ; i++) {
            try {
                AppTestRunner.await(condition);
                return;
            } catch (AssertionError e) {
                if (i == 5) {
                    throw e;
                }
            }
        }
    }

    /** Decodes the file, failing the test when it is missing, empty or no picture. */
    public static Bitmap decode(File file) {
        assertTrue(file + " missing or empty", file.isFile() && file.length() > 0);
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        assertNotNull(file + " does not decode", bitmap);
        return bitmap;
    }

    /** The first view of the type in the tree under root, depth first. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** True when the colour is near the expected one (JPEG and scaling blur it). */
    public static boolean near(int actual, int expected) {
        return Math.abs(Color.red(actual) - Color.red(expected)) < 40
                && Math.abs(Color.green(actual) - Color.green(expected)) < 40
                && Math.abs(Color.blue(actual) - Color.blue(expected)) < 40;
    }
}
