/*
 * Wraps a server response as a string status code, a message and a payload in partyView.
 * fromString parses JSON into it, isOk checks for status "200", and get converts the untyped
 * payload into a requested class or TypeToken through JsonUtil. fail builds a local failure
 * result.
 */
package com.selrenix.library.http;

import com.google.gson.reflect.TypeToken;

public class JsonResult<T> {

    public String statusCode;
    public String msg;
    public T partyView;

    public JsonResult() {

    }

    public JsonResult(String statusCode, String msg, T partyView) {
        this.statusCode = statusCode;
        this.msg = msg;
        this.partyView = partyView;
    }

    /**
     * The method's own T hides the class's T, so the return type follows the argument, not the
     * class parameter.
     */
    public <T> T get(Class<T> clazz) {
        return JsonUtil.fromObject(this.partyView, clazz);
    }

    public <T> T get(TypeToken<T> typeToken) {
        return JsonUtil.fromObject(this.partyView, typeToken);
    }

    /**
     * Same as get, except a null payload returns null without calling JsonUtil.
     */
    public <T> T getDecrypt(Class<T> clazz) {
        if (partyView == null) return null;
        return get(clazz);
    }

    public <T> T getDecrypt(TypeToken<T> typeToken) {
        if (partyView == null) return null;
        return get(typeToken);
    }

    public boolean isOk() {
        // Only the exact string "200" counts as success; any other value, including null, gives
        // false.
        if ("200".equals(statusCode)) {
            return true;
        }
        return false;
    }

    public String getData() {
        // A null payload yields the text "null".
        return String.valueOf(partyView);
    }

    @Override
    public String toString() {
        return JsonUtil.toJson(this);
    }

    public static JsonResult fromString(String s) {
        if (s == null) {
            return null;
        }
        // The raw class literal gives partyView no concrete type here; callers use get with a
        // Class or TypeToken to get a typed payload.
        return JsonUtil.fromJson(s, JsonResult.class);
    }

    public static JsonResult fail() {
        // Status "-1" makes isOk false, and the message tells the user the network is unavailable.
        return new JsonResult<>("-1", "网络连接不可用，请稍后重试", null);
    }
}
