/*
 * Declares the Retrofit endpoints for several areas: browsing and collecting cases, category
 * lists, cloud storage of customer records and images, shares, UUID records and home-page content.
 * Each method only builds a Call. No request is sent until the caller runs execute or enqueue, and
 * a Call runs once unless it is cloned. Many uploads carry a single uploadJsonStr form field, so
 * the caller serializes the payload to JSON before calling. Int parameters always appear in the
 * request, while Retrofit leaves out a String query or form value that is null.
 */
package com.galvito.postoperative.api;

import com.selrenix.library.http.Result;
import com.selrenix.library.mod.EmptyBean;
import com.galvito.postoperative.dto.CustomerBasic;
import com.galvito.postoperative.model.Case;
import com.galvito.postoperative.model.CaseBanner;
import com.galvito.postoperative.model.CateItem;
import com.galvito.postoperative.model.CheckMemory;
import com.galvito.postoperative.model.DownloadBean;
import com.galvito.postoperative.model.FileInfo;
import com.galvito.postoperative.model.Help;
import com.galvito.postoperative.model.ImageUrl;
import com.galvito.postoperative.model.Message;
import com.galvito.postoperative.model.MessageCount;
import com.galvito.postoperative.model.Surgery;
import com.galvito.postoperative.model.UXMessageCount;
import com.galvito.postoperative.ui.cloud.Cloud;
import com.galvito.postoperative.ui.cloud.CloudPicture;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Some paths are declared twice with different verbs or result types. download.htm is a GET in
 * getCloudDownload and a form POST in downloadData. getList.htm maps to Cloud in getCloudList and
 * to CustomerBasic in getList. getFileInfo uses a path starting with EX-PRO/, which resolves
 * against this interface's base URL; EXProApi's version of that endpoint drops the prefix and adds
 * a device query. Paged methods pass pageSize and pageNumber through unchanged, and no bounds are
 * checked here.
 */
public interface CustomerApi {


    //症例
    @GET("api/biz/gl/case/v1/lists.htm")
    Call<Case> getCaseList(@Query("partyId") String partyId,
                           @Query("project") String project,
                           @Query("brand") String brand,
                           @Query("pageSize") int pageSize,
                           @Query("pageNumber") int pageNumber,
                           @Query("key") String key);

    //症例收藏列表
    @GET("api/biz/gl/case/v1/collection/getInfos.htm")
    Call<Case> getCollectList(@Query("partyId") String partyId,
                              @Query("project") String project,
                              @Query("brand") String brand,
                              @Query("pageSize") int pageSize,
                              @Query("pageNumber") int pageNumber);

    //国际  项目列表
    @GET("api/biz/gl/v1/cates/listAll.htm")
    Call<CateItem> getProjectList(@Query("partyId") String partyId);

    //国际 品牌
    @GET("api/biz/gl/v1/cates/listBrand.htm")
    Call<CateItem> getBrandList(@Query("partyId") String partyId);

    //帮助中心
    @GET("api/biz/gl/glHelpCenter/v1/lists.htm")
    Call<Help> getHelpList();

    /**
     * Returns the same Help type as getHelpList, so one response class serves both the list and
     * the single-entry lookup by id.
     */
    @GET("api/biz/gl/glHelpCenter/v1/get.htm")
    Call<Help> getHelpInfo(@Query("id") String id);

    //症例收藏
    @FormUrlEncoded
    @POST("api/biz/gl/case/v1/collection.htm")
    Call<Result<EmptyBean>> collect(@Field("type") String type,
                                    @Field("partyId") String partyId,
                                    @Field("caseId") String caseId);


    //国际版 自定义
    @FormUrlEncoded
    @POST("api/biz/gl/v1/cates/addCustom.htm")
    Call<Result<EmptyBean>> addCustom(@Field("partyId") String partyId,
                                      @Field("parentId") String parentId,
                                      @Field("name") String name,
                                      @Field("typeKey") int typeKey);

    //国际版 删除自定义
    @FormUrlEncoded
    @POST("api/biz/gl/v1/cates/deleteCustom.htm")
    Call<Result<EmptyBean>> deleteCustom(@Field("id") String id);

    /**
     * 分享至云端
     */
    //传json
    @FormUrlEncoded
    @POST("api/biz/ou/app/v1/partys/uploadAndShare.htm")
    Call<Result<EmptyBean>> uploadAndShare(@Field("uploadJsonStr") String jsonStr,
                                           @Field("phone") String phone,
                                           @Field("pcPhone") String pcPhone);

    /**
     * Posts only the JSON payload to upload.htm. uploadAndShare instead targets uploadAndShare.htm
     * and adds the phone and pcPhone fields.
     */
    @FormUrlEncoded
    @POST("api/biz/ou/app/v1/partys/upload.htm")
    Call<Result<EmptyBean>> uploadData(@Field("uploadJsonStr") String jsonStr);

    /**
     * 检查磁盘和时间
     */
    @GET("api/biz/ou/app/v1/partys/isOutnumberMaxMemory.htm")
    Call<CheckMemory> checkDisk(@Query("bindUserId") String bindUserId);


    /**
     * 我的云端
     */
    @GET("api/biz/ou/app/v1/partys/getList.htm")
    Call<Cloud> getCloudList(@Query("bindUserId") String bindUserId,
                             @Query("realName") String realName,
                             @Query("pageSize") int pageSize,
                             @Query("pageNumber") int pageNumber);

    /**
     * 我的下载
     */
    @GET("api/biz/ou/app/v1/partys/download.htm")
    Call<DownloadBean> getCloudDownload(@Query("bindUserId") String bindUserId,
                                        @Query("uids") String uids,
                                        @Query("pids") String pids);

    /**
     * 我的下载 ->根据具体图片
     */
    @FormUrlEncoded
    @POST("api/biz/ou/app/v1/partys/download.htm")
    Call<DownloadBean> downloadData(@Field("bindUserId") String bindUserId,
                                    @Field("uids") String uids);


    /**
     * Two deleteData overloads hit the same GET path. This one adds the pids query, filled from
     * the argument named deleteUuids. Both read the body as DownloadBean rather than Result.
     */
    @GET("api/biz/ou/app/v1/partys/delete.htm")
    Call<DownloadBean> deleteData(@Query("bindUserId") String bindUserId,
                                  @Query("uids") String uids,
                                  @Query("pids") String deleteUuids);

    /**
     * Sends only bindUserId and uids. Calling the three-argument form with a null third value
     * gives the same query string, because Retrofit omits null query values.
     */
    @GET("api/biz/ou/app/v1/partys/delete.htm")
    Call<DownloadBean> deleteData(@Query("bindUserId") String bindUserId,
                                  @Query("uids") String uids);

    /**
     * 删除症例
     */
    @GET("api/biz/gl/case/v1/deleteCase.htm")
    Call<Result<EmptyBean>> deleteCase(@Query("caseIds") String caseIds);

    /**
     * 分享转发
     */
    @FormUrlEncoded
    @POST("api/biz/ou/app/v1/partys/sharing.htm")
    Call<Result<EmptyBean>> share(@Field("phone") String phone,
                                  @Field("bindUserId") String bindUserId,
                                  @Field("uids") String uids);

    /**
     * 映射
     */
    @FormUrlEncoded
    @POST("api/biz/ou/app/v1/partys/uploadUXBindUserAndProject.htm")
    Call<Result<EmptyBean>> uploadUXBindUserAndProject(@Field("uploadJsonStr") String jsonStr);


    /**
     * 虚拟图片
     */
    @FormUrlEncoded
    @POST("api/biz/ou/app/v1/partys/uploadUXImageInfo.htm")
    Call<Result<EmptyBean>> uploadUXImageInfo(@Field("uploadJsonStr") String jsonStr);

    /**
     * Uses the same single-field JSON form as uploadData, uploadUXImageInfo and
     * uploadUXBindUserAndProject, but posts to uploadLocal.htm.
     */
    @FormUrlEncoded
    @POST("api/biz/ou/app/v1/partys/uploadLocal.htm")
    Call<Result<EmptyBean>> uploadLocal(@Field("uploadJsonStr") String jsonStr);


    @Multipart
    @POST("api/biz/gl/upload/ajax.htm")
    Call<ImageUrl> upload(@Part MultipartBody.Part part);

    /**
     * 意见反馈
     */
    @FormUrlEncoded
    @POST("api/ec/site/v1/suggestionEntitys/add.htm")
    Call<Result<EmptyBean>> suggestionEntitys(@Field("content") String content,
                                              @Field("dataSources") int dataSources);

    /**
     * 我的分享
     */
    @GET("api/biz/ou/share/v1/getList.htm")
    Call<Message> messageList(@Query("phone") String phone,
                              @Query("pageSize") int pageSize,
                              @Query("pageNumber") int pageNumber);


    /**
     * 删除分享
     */
    @FormUrlEncoded
    @POST("api/biz/ou/share/v1/delete.htm")
    Call<Result<EmptyBean>> delete(@Field("shareId") String shareId);

    /**
     * 转发分享
     */
    @FormUrlEncoded
    @POST("api/biz/ou/share/v1/forward.htm")
    Call<Result<EmptyBean>> forward(@Field("phone") String phone,
                                    @Field("shareId") String shareId);


    /**
     * 分享下载
     */
    @GET("api/biz/ou/app/v1/shareDownload.htm")
    Call<DownloadBean> shareDownload(@Query("phone") String phone,
                                     @Query("bindUserId") String bindUserId,
                                     @Query("uids") String uids,
                                     @Query("shareId") String shareId);

    /**
     * 分享未读数量
     */
    @GET("api/biz/ou/share/v1/getShareCount.htm")
    Call<MessageCount> getMessageCount(@Query("phone") String phone);

    /**
     * 验证手机号
     */
    @GET("api/biz/ou/v1/partys/verificationPhone.htm")
    Call<Result<EmptyBean>> verificationPhone(@Query("phone") String phone,
                                              @Query("pcPhone") String pcPhone);

    /**
     * 发布案例
     */
    @FormUrlEncoded
    @POST("api/biz/gl/case/v1/releaseCase.htm")
    Call<Result<EmptyBean>> releaseCase(@Field("partyId") String partyId,
                                        @Field("uploadJsonStr") String uploadJsonStr);
/**
     * UUID存储
     */
    @FormUrlEncoded
    @POST("api/biz/ou/app/v1/partys/saveUUIDInfo.htm")
    Call<Result<EmptyBean>> saveUUIDInfo(@Field("uuid") String uuid,
                                         @Field("bindUserId") String bindUserId,
                                         @Field("customerId") String customerId,
                                         @Field("projectId") String projectId,
                                         @Field("sid") String sid);

/**
 * UUID修改
 */
@FormUrlEncoded
@POST("api/biz/ou/app/v1/partys/updateUUIDInfo.htm")
Call<Result<EmptyBean>> updateUUIDInfo(@Field("uuid") String uuid,
                                       @Field("customerId") String customerId,
                                       @Field("projectId") String projectId);
    /**
     * UUID删除
     */
    @GET("api/biz/ou/app/v1/partys/deleteUUIDInfo.htm")
    Call<Result<EmptyBean>> deleteUUIDInfo(@Query("uuid") String uuid);

/**
 *获取临时存储vpc详情
 */
@GET("api/biz/ou/app/v1/partys/getList.htm")
Call<CustomerBasic> getList(@Query("bindUserId") String bindUserId,
                            @Query("realName") String realName,
                            @Query("pageSize") int pageSize,
                            @Query("pageNumber") int pageNumber);
    /**
     * 设备存储详情-->文件信息
     */
    @GET("EX-PRO/ypjh/share/getFileInfos")
    Call<FileInfo> getFileInfo(@Query("accountNo") String accountNo);

    /**
     * 获取UX影像待处理数量
     */
    @GET("api/biz/ou/app/v1/partys/getUXMessageCount.htm")
    Call<UXMessageCount> getUXMessageCount(@Query("bindUserId") String bindUserId);

    /**
     * 获取参考图列表
     */
    @GET("api/biz/ou/app/v1/partys/getCameraList.htm")
    Call<CloudPicture> getCameraList(@Query("bindUserId") String bindUserId,
                                     @Query("customerId") String customerId,
                                     @Query("projectId") String projectId);

    /**
     * 新首页  分级康复
     */
    @GET("api/biz/gl/surgeryEncyclopedia/v1/lists.htm")
    Call<Surgery> getSurgery();

    /**
     * 首页 新 案例banner
     */
    @GET("api/biz/gl/caseBanner/v1/lists.htm")
    Call<CaseBanner> caseBanner();

}
