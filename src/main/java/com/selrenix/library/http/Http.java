package com.selrenix.library.http;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the Retrofit clients of the three back ends and the session values that
 * RequestHeaderInterceptor sends with every request.
 * <p>
 * All roots derive from one setting: the system property "selrenix.baseUrl" (ending in "/"),
 * read once when this class is first used; by default the server on this machine.
 */
public class Http {

    /**
     * Main back-end root (api/biz/... and EX-PRO/...).
     */
    private static final String baseUrl = System.getProperty("selrenix.baseUrl", "http://127.0.0.1:8090/");
    /**
     * EX-PRO root: the 3D head-model file service, also used directly for its ZIP downloads.
     */
    public static final String baseUrl2 = baseUrl + "EX-PRO/";
    /**
     * Root of the beauty-archive message service.
     */
    private static final String baseUrl3 = baseUrl + "beauty/";

    public static String partyId = "";
    public static String sessionId = "";
    public static String deviceId = "";
    public static String loginPhone = "";

    public static final Http http = new Http();

    private final Retrofit mRetrofit;
    private final Retrofit mRetrofit2;
    private final Retrofit mRetrofit3;

    private Http() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new RequestHeaderInterceptor())
                .build();
        mRetrofit = build(client, baseUrl);
        mRetrofit2 = build(client, baseUrl2);
        mRetrofit3 = build(client, baseUrl3);
    }

    private static Retrofit build(OkHttpClient client, String url) {
        return new Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * A service on the main back end.
     */
    public <T> T createApi(Class<T> service) {
        return mRetrofit.create(service);
    }

    /**
     * A service on the EX-PRO root.
     */
    public <T> T createApi2(Class<T> service) {
        return mRetrofit2.create(service);
    }

    /**
     * A service on the beauty-archive root.
     */
    public <T> T createApi3(Class<T> service) {
        return mRetrofit3.create(service);
    }
}
