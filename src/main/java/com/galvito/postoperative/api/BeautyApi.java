/*
 * Declares Retrofit calls that list, forward, download and delete messages under the
 * appArchivesMessage path. Each call names its message by an id string.
 */
package com.galvito.postoperative.api;

import com.galvito.postoperative.model.BeautyDownload;
import com.galvito.postoperative.model.BeautyEmpty;
import com.galvito.postoperative.model.BeautyList;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface BeautyApi {

    /**
     * The uuid argument is sent as the messageId form field, so callers pass the message id under
     * that name.
     */
    @FormUrlEncoded
    @POST("appArchivesMessage/forwardMessage")
    Call<BeautyEmpty> forwardMessage(@Field("messageId") String uuid, @Field("platType") String platType,
                                     @Field("receivePhone") String receivePhone);

    @GET("appArchivesMessage/queryMessageInfoList")
    Call<BeautyList> queryMessageInfoList(@Query("pageNow") int pageNow,
                                          @Query("pageSize") int pageSize,
                                          @Query("phone") String phone,@Query("platType") int platType);

    @FormUrlEncoded
    @POST("appArchivesMessage/downloadMessage")
    Call<BeautyDownload> downloadMessage(@Field("messageId") String messageId);

    /**
     * Unlike the other calls, the id goes into the URL path instead of a form body, and Retrofit
     * rejects a null messageId when it builds the request.
     */
    @POST("appArchivesMessage/deleteMessage/{messageId}")
    Call<BeautyEmpty> deleteMessage(@Path("messageId") String messageId);
}
