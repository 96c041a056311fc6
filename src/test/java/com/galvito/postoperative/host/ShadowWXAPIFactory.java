package com.galvito.postoperative.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the WeChat app's log-in and WeChat's web API, which this machine lacks, at the WeChat SDK's
 * link to them (the IWXAPI that WXAPIFactory makes): a log-in request is answered as WeChat answers it, by
 * sending the app's WXEntryActivity a SendAuth.Resp with a one-time code for the WeChat user signed in here
 * ({@link #user}; none: the user cancels). The web API's sns/oauth2/access_token, where the app trades the
 * code for that user's openid, unionid and tokens, answers on this machine (the app's setting wechat.apiUrl
 * points at it). A share the SDK handed to an installed WeChat is answered as WeChat answers it once sent: a
 * toast 已发送 and a SendMessageToWX.Resp to WXEntryActivity (no user: cancelled, no toast). Every other call
 * is the SDK's own; WeChat counts as installed where {@link WeChatApp} is.
 */
@Implements(value = WXAPIFactory.class, isInAndroidSdk = false)
public class ShadowWXAPIFactory {
    /** The WeChat user signed in on this device, as the app's openid of that user; null for none. */
    public static String user;

    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    private static HttpServer api;

    @Implementation
    protected static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature, int launchMode) {
        IWXAPI sdk = reflector(Factory.class).createWXAPI(context, appId, checkSignature, launchMode);
        return (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (proxy, m, args) -> {
            if (m.getName().equals("sendReq") && args[0] instanceof SendAuth.Req) {
                return answer(context.getApplicationContext(), appId, (SendAuth.Req) args[0]);
            }
            Object sent = m.invoke(sdk, args);
            if (m.getName().equals("sendReq") && args[0] instanceof SendMessageToWX.Req && Boolean.TRUE.equals(sent)
                    && installed(context)) {
                SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
                resp.transaction = ((SendMessageToWX.Req) args[0]).transaction;
                resp.errCode = user == null ? BaseResp.ErrCode.ERR_USER_CANCEL : BaseResp.ErrCode.ERR_OK;
                if (user != null) {
                    Toast.makeText(context.getApplicationContext(), "已发送", Toast.LENGTH_SHORT).show();
                }
                send(context.getApplicationContext(), appId, resp);
            }
            return sent;
        });
    }

    private static boolean installed(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static boolean answer(Context app, String appId, SendAuth.Req req) {
        startApi();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.state = req.state;
        if (user == null) {
            resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        } else {
            resp.code = UUID.randomUUID().toString();
            CODES.put(resp.code, user);
        }
        return send(app, appId, resp);
    }

    /** Hands WeChat's answer to the app's WXEntryActivity. */
    private static boolean send(Context app, String appId, BaseResp resp) {
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=" + appId;
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        return MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
    }

    @ForType(WXAPIFactory.class)
    interface Factory {
        @Static
        @Direct
        IWXAPI createWXAPI(Context context, String appId, boolean checkSignature, int launchMode);
    }

    /** Starts the web API once, on a free port, and points the app at it. */
    private static synchronized void startApi() {
        if (api != null) {
            return;
        }
        try {
            api = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        api.createContext("/sns/oauth2/access_token", ex -> {
            String query = ex.getRequestURI().getQuery();
            String code = query.replaceAll(".*(^|&)code=([^&]*).*", "$2");
            String openId = CODES.remove(code);
            String body = openId == null ? "{\"errcode\":40029,\"errmsg\":\"invalid code\"}"
                    : "{\"access_token\":\"AT" + code + "\",\"expires_in\":7200,\"refresh_token\":\"RT" + code
                    + "\",\"openid\":\"" + openId + "\",\"scope\":\"snsapi_userinfo\",\"unionid\":\"u" + openId + "\"}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        });
        api.start();
        System.setProperty("wechat.apiUrl", "http://127.0.0.1:" + api.getAddress().getPort() + "/");
    }
}
