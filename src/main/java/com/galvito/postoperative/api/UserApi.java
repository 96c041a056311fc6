/*
 * Declares the Retrofit calls for account work: password and third-party login, phone binding and
 * unbinding, SMS codes, registration, password changes, profile edits, banners, goods and orders,
 * cancellation, logout, usage activation and feedback. State changes are mostly form POSTs, while
 * lookups are GETs with query strings. Several paths are reused under different method names with
 * different parameters or response types, so the request sent depends on which declaration the
 * caller picks.
 */
package com.galvito.postoperative.api;

import com.selrenix.library.http.Result;
import com.selrenix.library.mod.EmptyBean;
import com.galvito.postoperative.dto.AboutUsModel;
import com.galvito.postoperative.dto.BannerModel;
import com.galvito.postoperative.model.ImageUrl;
import com.galvito.postoperative.model.LoginModel;
import com.galvito.postoperative.ui.shop.OrderModel;
import com.galvito.postoperative.ui.shop.ShopModel;
import com.galvito.postoperative.ui.user.BindThirdModel;
import com.galvito.postoperative.ui.user.CodeModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * get and getOffline are identical GETs to glConfigs/get.htm. getCode and getCodeBind share
 * smsHis/add.htm but send isRegister and isBindingPhone respectively, both filled from a parameter
 * named isRegister. The float prices in postOrder are turned into text with Float.toString, so
 * 9.9f is sent as 9.9 and 100f as 100.0. The orderType ints are always included.
 */
public interface UserApi {

    //登录
    @FormUrlEncoded
    @POST("api/biz/ou/v1/partys/login.htm")
    Call<LoginModel> login(@Field("phone") String phone,
                           @Field("passWord") String passWord);

    //三方登陆
    @FormUrlEncoded
    @POST("api/biz/ou/v1/partys/thirdLogin.htm")
    Call<LoginModel> thirdLogin(@Field("openid") String openid,
                                @Field("platform") String platform, @Field("unionid") String unionId);

    //三方绑定
    @FormUrlEncoded
    @POST("api/biz/ou/v1/partys/bindingThird.htm")
    Call<BindThirdModel> bindingThird(@Field("phone") String phone,
                                      @Field("openid") String openid,
                                      @Field("platform") String platform,
                                      @Field("unionid") String unionid);

    //三方绑定手机
    @FormUrlEncoded
    @POST("api/biz/ou/v1/partys/bindingPhone.htm")
    Call<BindThirdModel> bindingPhone(@Field("smsCode") String smsCode,
                                      @Field("phone") String phone,
                                      @Field("password") String password,
                                      @Field("openid") String openid,
                                      @Field("platform") String platform);

    //三方解绑手机
    @FormUrlEncoded
    @POST("api/biz/ou/v1/partys/unbindingPhone.htm")
    Call<BindThirdModel> unbindingPhone(@Field("openid") String openid,
                                        @Field("platform") String platform);

    //关于我们
    @GET("api/biz/gl/v1/glConfigs/get.htm")
    Call<AboutUsModel> get(@Query("key") String key);

    //关于我们
    @GET("api/biz/gl/v1/glConfigs/get.htm")
    Call<AboutUsModel> getOffline(@Query("key") String key);

    //获取验证码
    @GET("api/biz/gl/v1/smsHis/add.htm")
    Call<Result<EmptyBean>> getCode(@Query("phone") String phone,
                              @Query("prix") String prix,
                              @Query("isRegister") String isRegister);

    //获取验证码  三方登陆 绑定手机号
    @GET("api/biz/gl/v1/smsHis/add.htm")
    Call<CodeModel> getCodeBind(@Query("phone") String phone,
                                @Query("prix") String prix,
                                @Query("isBindingPhone") String isRegister);

    @FormUrlEncoded
    @Headers("User-Agent:EPJH-com.galvito.sqsh")
    @POST("api/biz/gl/v2/smsHis/add.htm")
    Call<Result<EmptyBean>> getCodeNew(@Field("phone") String phone,
                                       @Field("prix") String prix,
                                       @Field("isRegister") String isRegister,
                                       @Field("secretKey") String secretKey);
    /**
     * Bind variant of getCodeNew: it uses the same path and header, but the parameter named
     * isRegister is sent as isBindingPhone and the body is read as CodeModel.
     */
    @FormUrlEncoded
    @Headers("User-Agent:EPJH-com.galvito.sqsh")
    @POST("api/biz/gl/v2/smsHis/add.htm")
    Call<CodeModel> getCodeBindNew(@Field("phone") String phone,
                              @Field("prix") String prix,
                              @Field("isBindingPhone") String isRegister,
                              @Field("secretKey") String secretKey);

    //注册
    @FormUrlEncoded
    @POST("api/biz/ou/v1/partys/add.htm")
    Call<Result<EmptyBean>> register(@Field("passWord") String passWord,
                               @Field("phone") String phone,
                               @Field("smsCode") String smsCode,
                               @Field("yqmCode") String yqmCode,
                               @Field("type") String type);

    //验证码校验
    @GET("api/biz/gl/v1/smsHis/validateCode.htm")
    Call<Result<EmptyBean>> validateCode(@Query("phone") String phone,
                                   @Query("smsCode") String smsCode);

    //忘记密码
    @FormUrlEncoded
    @POST("api/biz/ou/v1/partys/updatePassWordNoLogin.htm")
    Call<Result<EmptyBean>> updatePassWordNoLogin(@Field("phone") String phone,
                                            @Field("passWord") String passWord,
                                            @Field("smsCode") String smsCode);

    //修改密码
    @FormUrlEncoded
    @POST("api/biz/ou/v1/partys/newUpdatePwd.htm")
    Call<Result<EmptyBean>> newUpdatePwd(@Field("oldPassWord") String oldPassWord,
                                   @Field("passWord") String passWord,
                                   @Field("phone") String phone);


    //个人信息修改
    @FormUrlEncoded
    @POST("api/biz/ou/v1/partys/update.htm")
    Call<Result<EmptyBean>> update(@Field("age") String age,
                             @Field("city") String city,
                             @Field("partyId") String partyId,
                             @Field("profile") String profile,
                             @Field("province") String province,
                             @Field("realName") String realName,
                             @Field("addr") String addr,
                             @Field("sex") String sex);

    //图片上传
    @FormUrlEncoded
    @POST("api/biz/gl/upload/upLoadImages.htm")
    Call<ImageUrl> upLoadImages(@Field("image") String image, @Field("suffix") String suffix);

    //获取Banner
    @GET("api/biz/gl/v1/banners/lists.htm")
    Call<BannerModel> getBanners(@Query("bannerKey") String bannerKey);

    //获取商品
    @GET("api/biz/gl/app/v1/paygoods/list.htm")
    Call<ShopModel> getGoods();

    //生成订单
    @FormUrlEncoded
    @POST("api/biz/gl/app/v1/payorder/generateOrder.htm")
    Call<OrderModel> generateOrder(@Field("partyId") String partyId,
                                   @Field("goodsId") String goodsid,
                                   @Field("orderType") int type);

    //提交订单
    @FormUrlEncoded
    @POST("api/biz/gl/app/v1/payorder/create.htm")
    Call<OrderModel> postOrder(@Field("orderNum") String orderNum,
                               @Field("partyId") String partyId,
                               @Field("goodsId") String goodsid,
                               @Field("orderType") int orderType,
                               @Field("goodsPrice") float goodsPrice,
                               @Field("favorablePrice") float favorablePrice,
                               @Field("paidInAmount") float paidInAmount);

    //注销账号
    @FormUrlEncoded
    @POST("api/biz/ou/v1/partys/cancellation.htm")
    Call<Result<String>> unregister(@Field("partyId") String partyId, @Field("smsCode") String smsCode);

    /**
     * 校验是否能登录
     */
    @GET("api/biz/ou/v1/partys/get.htm")
    Call<Result<LoginModel.UserInfo>> getUserInfo(@Query("partyId") String partyId);


    /**
     * Takes no arguments, so the GET names no partyId, unlike unregister and getUserInfo.
     */
    @GET("api/biz/ou/v1/partys/loginOut.htm")
    Call<Result<EmptyBean>> loginOut();

    //UX激活
    @FormUrlEncoded
    @POST("api/biz/ou/v1/partys/batchSetUsage.htm")
    Call<Result<EmptyBean>> batchSetUsage(@Field("usageJsonStr") String jsonString);

    /**
     * UX激活
     */
    @FormUrlEncoded
    @POST("api/biz/ou/v1/partys/setUsage.htm")
    Call<Result<EmptyBean>> setUsage(@Field("modularName") String modularName,
                                     @Field("partyId") String partyId,
                                     @Field("equipmentNumber") String equipmentNumber,
                                     @Field("systemType") int systemType);

    //新意见反馈
    @FormUrlEncoded
    @POST("api/ec/site/v1/suggestionEntitys/add.htm")
    Call<Result<EmptyBean>> add(@Field("content") String content,
                                @Field("systemType") int systemType);

    /**
     * 发送devices信息
     */
    @FormUrlEncoded
    @POST("api/biz/ou/v1/partys/sendInfoToMailbox.htm")
    Call<Result<EmptyBean>> sendInfoToMailbox(@Field("partyId") String partyId,
                                              @Field("email") String email);

    /**
     * Shares suggestionEntitys/add.htm with add and with CustomerApi.suggestionEntitys. It sends
     * only yourPhone, yourRealName and dataSources, with no content field, and reads the body
     * directly as EmptyBean instead of Result.
     */
    @FormUrlEncoded
    @POST("api/ec/site/v1/suggestionEntitys/add.htm")
    Call<EmptyBean> suggestion(@Field("yourPhone") String yourPhone,
                               @Field("yourRealName") String yourRealName,
                               @Field("dataSources") int dataSources);
}
