/*
 * Declares one form POST to user/getToken.json that carries an app key, nonce, timestamp and
 * signature.
 */
package com.galvito.postoperative.api;

import com.selrenix.library.http.Result;
import com.selrenix.library.mod.EmptyBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RongCloudApi {

    /**
     * All four values go in the form body, not as HTTP headers.
     */
    @FormUrlEncoded
    @POST("user/getToken.json")
    Call<Result<EmptyBean>> deleteFile(@Field("RC-App-Key") String appKey,
                                       @Field("RC-Nonce") String nonce, @Field("RC-Timestamp") String timestamp,
                                       @Field("RC-Signature") String signature);
}
