/*
 * Envelope for server responses: a string status code, a message and the payload field partyView;
 * isOk treats only "200" as success. When parsed with the raw Result.class, the payload is a
 * generic Gson value, and the get overloads convert it to a concrete type through
 * JsonUtil.fromObject.
 */
package com.selrenix.library.http;

import com.google.gson.reflect.TypeToken;

public class Result<T> {
    public String statusCode;
    public String msg;
    public T partyView;

    public Result() {
    }

    public Result(String stateCode, String message, T partyView) {
        this.statusCode = stateCode;
        this.msg = message;
        this.partyView = partyView;

    }


    /**
     * The method's type parameter is separate from the class's, so any target type can be
     * requested whatever T is.
     */
    public <T> T get(Class<T> cls) {
        return JsonUtil.fromObject(partyView, cls);
    }

    public <T> T get(TypeToken<T> typeToken) {
        return JsonUtil.fromObject(partyView, typeToken);
    }

    public <T> T getDecrypt(Class<T> cls) {
        if (this.partyView == null) {
            return null;
        }
        return get(cls);
    }

    public <T> T getDecrypt(TypeToken<T> typeToken) {
        if (this.partyView == null) {
            return null;
        }
        return get(typeToken);
    }

    public boolean isOk() {
        if ("200".equals(statusCode)) {
            return true;
        }
        return false;
    }

    public String getData() {
        // A null payload gives the text "null".
        return String.valueOf(partyView);
    }


    @Override
    public String toString() {
        return JsonUtil.toJson(this);
    }

    public static Result fromString(String result) {
        if (result == null) {
            return null;
        }
        return JsonUtil.fromJson(result, Result.class);
    }

    public static Result fail() {
        return new Result<>("-1", "网络连接不可用，请稍后重试", null);
    }
}
