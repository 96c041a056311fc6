/*
 * OkHttp interceptor that adds session, signature, device and phone headers to each outgoing
 * request from static fields of Http. It logs the method, URL and body, then passes the rebuilt
 * request down the chain.
 */
package com.selrenix.library.http;

import com.selrenix.library.utils.CharUtils;
import com.selrenix.library.utils.KLog;
import com.selrenix.library.utils.StringUtil;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class RequestHeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        RequestBody requestBody = request.body();
        Request.Builder newBuilder = request.newBuilder();
        Request newRequest;
        // With a session, the sign header is the MD5 of the session id plus a fixed suffix;
        // without one, it is the MD5 of the suffix alone.
        if (!CharUtils.isNull(Http.sessionId)) {
            newBuilder.addHeader("Cookie", "JSESSIONID=" + Http.sessionId);
            newBuilder.addHeader("sign", StringUtil.MD5(Http.sessionId + "SIGN_SALT_PLACEHOLDER"));
        } else {
            newBuilder.addHeader("sign", StringUtil.MD5("SIGN_SALT_PLACEHOLDER"));
        }

        newBuilder.addHeader("deviceToken", Http.deviceId);
        newBuilder.addHeader("phone", Http.loginPhone);
        newRequest = newBuilder.build();
        String method = request.method();
        StringBuilder sb = new StringBuilder(method + " " + request.url());
        if (requestBody != null) {
            // The body is copied into a separate buffer only for logging; the request sent on
            // keeps the same body object.
            Buffer bufferedSink = new Buffer();
            requestBody.writeTo(bufferedSink);
            sb.append("?").append(bufferedSink.readString(Charset.forName("UTF-8")));
        }
        KLog.e(sb.toString());

        return chain.proceed(newRequest);
    }
}
