package com.galvito.postoperative;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvito.postoperative.api.Api;
import com.galvito.postoperative.dao.DaoManager;
import com.galvito.postoperative.dao.DaoSession;
import com.galvito.postoperative.model.Customer;
import com.galvito.postoperative.model.LoginModel;
import com.galvito.postoperative.model.Picture;
import com.galvito.postoperative.model.Project;
import com.galvito.postoperative.utils.Commons;
import com.galvito.postoperative.utils.FileUtils;
import com.orhanobut.hawk.Hawk;
import com.selrenix.library.http.Http;
import com.selrenix.library.utils.EncipherUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * What the send, message and cloud tests share: a log-in through the server's login endpoint stored
 * the way LoginActivity stores it, an archive written the way the capture path writes it (Customer,
 * Project and Picture rows plus image files in the image folder), and reading/tapping dialogs.
 */
public final class SendFixture {
    public static final String PHONE_A = "13800000000";
    public static final String PHONE_B = "13900000000";

    private SendFixture() {
    }

    /** Logs in with password 123456 and keeps the session as LoginActivity.loginResult does. */
    public static LoginModel.UserInfo login(String phone) throws IOException {
        LoginModel model = Api.USER_API.login(phone, EncipherUtils.toMd5("123456")).execute().body();
        assertEquals("200", model.getStatusCode());
        Hawk.put("hawk_has_login", true);
        Hawk.put("hawk_login_dto", model.getPartyView());
        Hawk.put("hawk_logindto", model.getPartyView());
        Hawk.put("hawk_phone", phone);
        Hawk.put("hawk_password", "123456");
        Hawk.put("hawk_session_id", model.getSid());
        Hawk.put("hawk_user_id", model.getPartyView().getId());
        Http.partyId = model.getPartyView().getId();
        Http.loginPhone = phone;
        Http.sessionId = model.getSid();
        Commons.partyId = Long.parseLong(Http.partyId);
        return model.getPartyView();
    }

    /**
     * One customer with one project and a picture per size given (camera image "c&lt;n&gt;.jpg", the
     * first also the head image, and a compare overlay "t&lt;n&gt;.png" for the first picture), as
     * CustomerCreateActivity.submission and CompleteActivity's SaveTask leave them.
     */
    public static Customer archive(String name, int... sizes) throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        DaoSession session = DaoManager.getDaoSession(context);
        long millis = System.currentTimeMillis();
        String uid = "1" + millis;
        Customer customer = new Customer();
        customer.setRealName(name);
        customer.setSex("女");
        customer.setBindUserId(Commons.partyId);
        customer.setUid(uid);
        customer.setCreateTime(millis);
        customer.setCreateTimeStr(millis);
        customer.setTimeFormat("2025-01-01");
        customer.setHeadImg(uid + "c0.jpg");
        session.getCustomerDao().insertOrReplace(customer);
        Project project = new Project();
        project.setBindUserId(Commons.partyId);
        project.setCustomerId(uid);
        project.setProjectId("12" + millis);
        project.setCreateTimeStr(millis);
        project.setCateId("100000626000009");
        project.setCateName("鼻部");
        project.setSubCateId("100000626000002");
        project.setSubCateName("术前");
        project.setProject("隆鼻");
        session.getProjectDao().insertOrReplace(project);
        List<Picture> pictures = new ArrayList<>();
        for (int i = 0; i < sizes.length; i++) {
            Picture picture = new Picture();
            picture.setBindUserId(Commons.partyId);
            picture.setCustomerId(uid);
            picture.setProjectId(project.getProjectId());
            picture.setCreateTime(millis);
            picture.setCateId(project.getCateId());
            picture.setCateName("鼻部");
            picture.setSubCateId(project.getSubCateId());
            picture.setSubCateName("术前");
            picture.setSort(String.valueOf(i));
            picture.setSortId("10000079000000" + i);
            picture.setCameraImgStr(uid + "c" + i + ".jpg");
            picture.setComposeImgStr(picture.getCameraImgStr());
            picture.setTempImgStr(i == 0 ? uid + "t" + i + ".png" : "");
            write(picture.getCameraImgStr(), sizes[i]);
            if (i == 0) {
                write(picture.getTempImgStr(), 100);
            }
            pictures.add(picture);
        }
        session.getPictureDao().insertOrReplaceInTx(pictures);
        return customer;
    }

    /** A file of the given size in the image folder, its bytes following from its name. */
    public static File write(String name, int size) throws IOException {
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) {
            data[i] = (byte) (name.hashCode() + i * 31);
        }
        File file = new File(FileUtils.getImagePath(RuntimeEnvironment.getApplication()) + name);
        Files.write(file.toPath(), data);
        return file;
    }

    /** The bytes the server serves at url. */
    public static byte[] fetch(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** Every text shown in the latest dialog, joined by "|". */
    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? "" : texts(dialog.getWindow().getDecorView());
    }

    private static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** Taps the view with the given id in the latest dialog. */
    public static void tapInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Lays a list out (Robolectric does no layout pass by itself) and returns the row at list position. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }
}
