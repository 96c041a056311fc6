/*
 * Declares Retrofit calls for device file records keyed by accountNo: fetching file info, and
 * deleting or forwarding the files picked by an uploadTimeStr value.
 */
package com.galvito.postoperative.api;

import com.selrenix.library.http.Result;
import com.selrenix.library.mod.EmptyBean;
import com.galvito.postoperative.model.FileInfo;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Paths are relative, so they resolve against the base URL of the Retrofit instance that builds
 * this interface. Api builds it through createApi2.
 */
public interface EXProApi {

    //删除
    @FormUrlEncoded
    @POST("ypjh/share/deleteFile")
    Call<Result<EmptyBean>> deleteFile(@Field("accountNo") String accountNo,
                                       @Field("uploadTimeStr") String uploadTimeStr);

    //根据时间转发
    @FormUrlEncoded
    @POST("ypjh/share/forward")
    Call<Result<EmptyBean>> forward(@Field("accountNo") String accountNo,
                                    @Field("uploadTimeStr") String uploadTimeStr, @Field("phone") String phone);

    /**
     * A null device is left out of the query.
     */
    @GET("ypjh/share/getFileInfos")
    Call<FileInfo> getFileInfo(@Query("accountNo") String accountNo,
                               @Query("device") String device);
}
