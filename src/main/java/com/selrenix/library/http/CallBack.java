/*
 * Adapts Retrofit's callback to responses wrapped in Result. The abstract success hook gets the
 * payload when the status is "200", and fail gets a code and message otherwise. Transport
 * failures, empty bodies and thrown exceptions all fall back to code "-1" with a fixed
 * network-error message.
 */
package com.selrenix.library.http;

import com.selrenix.library.utils.CharUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class CallBack<T> implements Callback<Result<T>> {

    public abstract void success(T partyView);

    public abstract void fail(String code, String msg);


    @Override
    public void onResponse(Call<Result<T>> call, Response<Result<T>> response) {
        try {
            Result<T> result = response.body();
            if (result == null) {
                fail("-1", "网络错误");
            } else {
                if (result.isOk()) {
                    success(result.partyView);
                } else {
                    if (CharUtils.isNull(result.msg)) {
                        fail("-1", "网络错误");
                    } else {
                        fail(result.statusCode, result.msg);
                    }
                }
            }
        } catch (Exception e) {
            // An exception thrown by success or fail also lands here, so fail can run after a
            // success call that threw; the inner try keeps a second failure from escaping.
            e.printStackTrace();
            try {
                fail("-1", "网络错误");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    @Override
    public void onFailure(Call<Result<T>> call, Throwable t) {
        try {
            fail("-1", "网络错误");
            t.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
