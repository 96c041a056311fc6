/*
 * Drives the user centre of a freshly signed-in account through each support row and checks what
 * each row opens against the stub server's replies. userCenter() builds the screen and returns
 * only once the profile has loaded. tapRow() finds a row by its visible title. nextText() and
 * nextStarted() read the screen or intent the last tap started. The stub server's stored
 * suggestions and WeChatApp's request list are shared state, so tests compare against counts and
 * last entries rather than whole contents. Every test starts from userCenter() before it taps
 * anything.
 */
package com.galvito.postoperative.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvito.postoperative.AppTestRunner;
import com.galvito.postoperative.R;
import com.galvito.postoperative.activity.CustomServiceActivity;
import com.galvito.postoperative.activity.WebViewActivity;
import com.galvito.postoperative.host.WeChatApp;
import com.galvito.postoperative.ui.setting.AboutActivity;
import com.galvito.postoperative.ui.setting.FeedBackActivity;
import com.galvito.postoperative.ui.setting.HelpListActivity;
import com.galvito.postoperative.ui.setting.VersionActivity;
import com.galvito.stubserver.StubServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.orhanobut.hawk.Hawk;
import com.selrenix.library.http.Http;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(AppTestRunner.class)
public class UserCenterSupportTest {

    /** The user centre of a freshly signed-in account, its profile loaded, its teaching overlay turned off before. */
    static UserCenterActivity userCenter() throws Exception {
        // The account is signed in before the activity is built, because the screen asks for the
        // profile during setup.
        SignedIn.newAccount();
        // The flag is written to Hawk ahead of buildActivity, so setup already finds it stored.
        Hawk.put("IS_SHOW_TEACH_MINE", true);
        UserCenterActivity a = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        TextView phone = a.findViewById(R.id.textView_phone);
        // The phone text is filled only when the profile reply arrives, so a non-empty text marks
        // the load as done; tapping a row earlier would race that request.
        AppTestRunner.await(() -> phone.getText().length() > 0);
        return a;
    }

    /** Taps the row with the given title. */
    static void tapRow(UserCenterActivity a, String title) {
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // Rows are bound only near the visible area, so each position is reached in turn rather
        // than read from the list at once.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            // Idling the main looper after the scroll lets the RecyclerView lay out and bind
            // position i; without it findViewHolderForAdapterPosition can return null for an
            // off-screen row.
            shadowOf(Looper.getMainLooper()).idle();
            TextView text = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.textView);
            // Titles are matched exactly, and the first match wins.
            if (text.getText().toString().equals(title)) {
                text.performClick();
                return;
            }
        }
        // This is reached only after every row has been checked, so a renamed or missing row fails
        // with its title in the message.
        throw new AssertionError("no row " + title);
    }

    /** The text page the screen opens next, once the server's text has arrived. */
    private static String nextText(Activity from, String title) {
        // The page starts only after the screen's request returns. Peeking leaves the intent
        // queued, so startNext can still take it.
        AppTestRunner.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        WebViewActivity web = AppTestRunner.startNext(from);
        assertEquals(title, web.getIntent().getStringExtra("title"));
        // The HTML comes from the last loadDataWithBaseURL call, so this is the server's text as
        // handed to the WebView, not a loaded URL.
        return shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
    }

    private static Intent nextStarted() {
        // getNextStartedActivity removes the intent it returns, so each call yields the next
        // unread start, or null when there is none; the pad test relies on that null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Jobs 13 and 36: the collection lists, About with its version, Version and the two agreements, all from the server. */
    @Test
    public void readsTheTextsAboutAndVersion() throws Exception {
        UserCenterActivity centre = userCenter();
        tapRow(centre, "个人信息搜集清单");
        // Each list is identified by the heading inside the served HTML, not by the screen title.
        assertTrue(nextText(centre, "个人信息搜集清单").contains("<h3>个人信息搜集清单</h3>"));
        tapRow(centre, "第三方信息搜集清单");
        assertTrue(nextText(centre, "第三方信息搜集清单").contains("<h3>第三方信息共享清单</h3>"));

        tapRow(centre, "关于我们");
        AboutActivity about = AppTestRunner.startNext(centre);
        // The version label is asserted as the full displayed string, prefix included.
        assertEquals("版本：2.0", ((TextView) about.findViewById(R.id.textView_version)).getText().toString());
        about.findViewById(R.id.textView_agreement).performClick();
        assertTrue(nextText(about, "用户协议").contains("<h3>用户协议</h3>"));
        about.findViewById(R.id.textView_privacy).performClick();
        assertTrue(nextText(about, "隐私政策").contains("<h3>隐私政策</h3>"));
        // On About, the about-us entry leads to VersionActivity, which shows the same version
        // string.
        about.findViewById(R.id.textView_about_us).performClick();
        VersionActivity version = AppTestRunner.startNext(about);
        assertEquals("版本：2.0", ((TextView) version.findViewById(R.id.textView_version)).getText().toString());
    }

    /** Job 33: the help list from the server, and an entry's text. */
    @Test
    public void helpCentreListsAndOpensAnEntry() throws Exception {
        UserCenterActivity centre = userCenter();
        tapRow(centre, "帮助中心");
        HelpListActivity help = AppTestRunner.startNext(centre);
        RecyclerView list = help.findViewById(R.id.recyclerView);
        // The adapter is set only after the help list reply, so its presence is the signal to
        // count rows.
        AppTestRunner.await(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getItemCount());
        // Idling lays out the rows, so the holder at position 1 exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder second = list.findViewHolderForAdapterPosition(1);
        assertEquals("如何把档案发送给同事？", ((TextView) second.itemView.findViewById(R.id.textView_name)).getText().toString());
        second.itemView.performClick();
        // An entry's page carries the section title rather than the question text, so nextText
        // checks that title.
        assertTrue(nextText(help, "帮助中心").contains("输入对方的医拍即合账号"));
    }

    /** Job 34: empty feedback is refused without a request; written feedback is kept by the server. */
    @Test
    public void feedbackIsKeptAndEmptyIsRefused() throws Exception {
        UserCenterActivity centre = userCenter();
        tapRow(centre, "意见反馈");
        FeedBackActivity feedback = AppTestRunner.startNext(centre);
        // Suggestions stay stored across tests, so the check below is relative: exactly one more
        // row than before.
        int before = StubServer.suggestions().size();
        // The empty tap shows only the toast; the before + 1 count later also proves it sent
        // nothing.
        feedback.findViewById(R.id.button_feed_back).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.editText_content)).setText("希望增加批量导出");
        feedback.findViewById(R.id.button_feed_back).performClick();
        // The feedback screen finishing is the sign that the server accepted the text.
        AppTestRunner.await(feedback::isFinishing);
        List<String> rows = StubServer.suggestions();
        assertEquals(before + 1, rows.size());
        // The newest stored row is the one just sent; its fields are parsed from the JSON kept by
        // the server.
        JsonObject row = JsonParser.parseString(rows.get(rows.size() - 1)).getAsJsonObject();
        assertEquals("希望增加批量导出", row.get("content").getAsString());
        assertEquals("1", row.get("systemType").getAsString());
        // partyId must equal the value Http holds for the signed-in account.
        assertEquals(Http.partyId, row.get("partyId").getAsString());
    }

    /** Job 35: the contact number from the server, the call, copying the WeChat name, the WeChat Work chat; the complaint call. */
    @Test
    public void customServiceAndComplaint() throws Exception {
        // CALL_PHONE is granted up front, so confirming the dialog goes straight to the call
        // intent instead of a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        UserCenterActivity centre = userCenter();
        tapRow(centre, "联系客服");
        CustomServiceActivity service = AppTestRunner.startNext(centre);
        TextView telephone = service.findViewById(R.id.textView_telephone);
        // The number arrives from the server, so the test waits for the formatted label before
        // tapping it.
        AppTestRunner.await(() -> telephone.getText().toString().equals("客服电话： 400-000-0000"));
        telephone.performClick();
        // The call is placed only from the confirm dialog's positive button.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_pos).performClick();
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());

        service.findViewById(R.id.textView_we_chat).performClick();
        ClipboardManager clipboard = (ClipboardManager) service.getSystemService(Context.CLIPBOARD_SERVICE);
        // Tapping the WeChat entry puts the account name as the first item of the clipboard.
        assertEquals("示例应用APP", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        service.findViewById(R.id.textView_online).performClick();
        // With WeChatApp not yet installed, the online tap records no request.
        assertTrue(WeChatApp.requests.isEmpty());
        // After install, the same tap records a request; only the newest one is compared.
        WeChatApp.install(671090490);
        service.findViewById(R.id.textView_online).performClick();
        assertEquals("/openCustomerServiceChat YOUR_WECHAT_APP_ID YOUR_CORP_ID https://work.weixin.qq.com/kfid/YOUR_KF_ID",
                WeChatApp.requests.get(WeChatApp.requests.size() - 1));

        // The centre is still alive behind the service screen, so its complaint row can be tapped
        // directly.
        tapRow(centre, "用户投诉");
        ShadowDialog.getLatestDialog().findViewById(R.id.button_pos).performClick();
        assertEquals("tel:0755-00000000", nextStarted().getDataString());
    }

    /** Job 35: a pad is refused the complaint call before any permission is asked. */
    @Test
    @Config(qualifiers = "xlarge")
    public void aPadMakesNoCall() throws Exception {
        UserCenterActivity centre = userCenter();
        tapRow(centre, "用户投诉");
        ShadowDialog.getLatestDialog().findViewById(R.id.button_pos).performClick();
        assertEquals("该设备不支持拨打电话", ShadowToast.getTextOfLatestToast());
        // Neither a permission request nor a started activity exists, so the pad check comes
        // before both.
        assertNull(shadowOf(centre).getLastRequestedPermission());
        assertNull(nextStarted());
    }

    /** Job 37: the server's share link becomes a QR code on share_bg.png, handed to WeChat for a chat. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sharesTheAppAsAQrCodeImage() throws Exception {
        // NATIVE graphics mode gives the bitmap real pixels, which the QR decode below needs.
        UserCenterActivity centre = userCenter();
        tapRow(centre, "分享软件");
        // The share intent is sent only after the link reply arrives and the image is built, so
        // the test waits for it.
        AppTestRunner.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent sent = nextStarted();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        // The scene extra is 0, the value the test header pairs with sharing to a chat.
        assertEquals(0, sent.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        byte[] image = sent.getByteArrayExtra("_wximageobject_imageData");
        Bitmap shared = BitmapFactory.decodeByteArray(image, 0, image.length);
        // The shared image is 750 x 1334, the size share_bg.png is drawn at.
        assertEquals(750, shared.getWidth());
        assertEquals(1334, shared.getHeight());
        int[] pixels = new int[750 * 1334];
        // The pixels are copied row by row with a stride of 750, the same width given to
        // RGBLuminanceSource, so the decoder sees the image unskewed.
        shared.getPixels(pixels, 0, 750, 0, 0, 750, 1334);
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(750, 1334, pixels)))).getText();
        // The decoded link points at the local stub server's port, which shows the QR code carries
        // the link from the server reply.
        assertEquals("http://127.0.0.1:" + AppTestRunner.PORT + "/download.htm", link);
    }
}
