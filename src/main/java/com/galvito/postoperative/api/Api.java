/*
 * Shared proxies for four service interfaces, created when Api is first initialized; EXProApi and
 * BeautyApi use separate factory methods.
 */
package com.galvito.postoperative.api;

import com.selrenix.library.http.Http;

public interface Api {
    UserApi USER_API = Http.http.createApi(UserApi.class);
    CustomerApi CUSTOMER_API = Http.http.createApi(CustomerApi.class);
    EXProApi EX_PRO_API = Http.http.createApi2(EXProApi.class);
    BeautyApi BEAUTY_API = Http.http.createApi3(BeautyApi.class);
}
