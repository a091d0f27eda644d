/*
 * Builds one shared Retrofit service over an OkHttp client whose interceptor adds client-info and
 * channel headers to outgoing calls and handles bearer-token renewal. Callers get the service
 * through the lazily created singleton accessor. The interceptor uses that same singleton to post
 * a refresh request synchronously, so refreshing only happens after the accessor has run once.
 * Renewal starts either before sending, when the stored token state asks for it, or after a 401
 * reply. In both cases the request is re-sent once with the token read back from preferences, and
 * failures reach callers as IOException.
 */
package com.nortarex.app.live.retrofit;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nortarex.app.live.common.UMENG_COMMON;
import com.nortarex.app.live.utils.BaseUtils;
import com.nortarex.app.live.utils.EmptyUtils;
import com.nortarex.app.live.utils.LogUtils;
import com.nortarex.app.live.utils.PreferencesUtils;
import com.nortarex.app.live.utils.SystemUtils;
import com.nortarex.app.live.utils.ToastUtils;
import com.nortarex.app.live.utils.TokenUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIRequest {
    /**
     * Set only by getRequestInterface; while it is still null, getAccessForRefresh returns without
     * refreshing.
     */
    private static RequestInterface requestInterface = null;

    private static String DEV_BASE_URL = "https://app.example/xz/api/v1/";//dev
    private static String FORMAL_BASE_URL = "https://app.example/xz/api/v1/";//prd
    private static String TEST_BASE_URL = "https://app.example/xz/api/v1/";//test

    private static int CONNECT_TIMEOUT = 5000;
    private static int READ_TIMEOUT = 5000;

    /**
     * When the JVM system property is set, it overrides the default in every environment. This is
     * read once, while the static builder below is initialised, so later changes to the property
     * or environment do not affect the built service.
     */
    private static String getBaseURL(){
        switch (UMENG_COMMON.getEnvironment()) {
            case kDev:
                return System.getProperty("nortarex.base_url", DEV_BASE_URL);
            case kTest:
                return System.getProperty("nortarex.base_url", TEST_BASE_URL);
            default:
                return System.getProperty("nortarex.base_url", FORMAL_BASE_URL);
        }
    }

    /**
     * There is a single static instance, so its synchronized blocks share one monitor and only one
     * token refresh runs at a time across all threads using this client.
     */
    private static Interceptor interceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            // Only this header-stamped copy is sent on the normal path; the checks below still
            // inspect the original request.
            Request  requestWithHeaders  = chain.request().newBuilder()
                    .addHeader("qua", SystemUtils.getSystemJsonStr())
                    .addHeader("x-app-chnl", UMENG_COMMON.UMENG_CHANNEL)
                    .build();
            Request originalRequest = chain.request();
            String url = originalRequest.url().toString();
            LogUtils.Loge("APIRequest "+url);
            //获取refreToken
            if (url.contains("refresh_token")){
                // A refresh request with no stored refresh token logs the user out and fails
                // before reaching the network.
                String  refreshToken = PreferencesUtils.getInstance().getPreferenceStr("REFRESH_TOKEN");
                if (refreshToken==null||refreshToken.length()==0){
                    BaseUtils.LoginOut();
                    throw new IOException();
                }
            }
            //refreshToken过期
            if (TokenUtils.isTokenOut() ==2&&originalRequest.header("Authorization")!= null) {
                BaseUtils.LoginOut();
                throw new IOException();
            }

            //accessToken 需要刷新
            if (TokenUtils.isTokenOut() ==1&&originalRequest.header("Authorization")!= null) {
                synchronized (this) {
                    // The token is captured before refreshing so that an unchanged non-empty value
                    // afterwards shows the refresh stored nothing new. If the starting token was
                    // empty, the retry goes ahead regardless.
                    String accessToken = PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN");
                    getAccessForRefresh(url);
                    if (!accessToken.isEmpty() && accessToken.equals(PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"))) {
                        throw new IOException();
                    }
                    // Retries once with the newly stored access token; if the refresh did not save
                    // one, the request fails.
                    Request  tokenRequest  = chain.request().newBuilder()
                            .removeHeader("Authorization")
                            .addHeader("qua", SystemUtils.getSystemJsonStr())
                            .addHeader("x-app-chnl", UMENG_COMMON.UMENG_CHANNEL)
                            .addHeader("Authorization", "Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"))
                            .build();
                    return chain.proceed(tokenRequest);
                }
            }

            Response response = chain.proceed(requestWithHeaders);
            // Refresh URLs are excluded so a rejected refresh does not start another refresh from
            // inside itself. The 401 response is closed to free its connection before the retry on
            // the same chain.
            if (response.code() == 401&&!url.contains("refresh_token")) {
                response.close();
                synchronized (this) {
                    String accessToken = PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN");
                    getAccessForRefresh(url);
                    if (!accessToken.isEmpty() && accessToken.equals(PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"))) {
                        throw new IOException();
                    }
                    Request  tokenRequest  = chain.request().newBuilder()
                            .removeHeader("Authorization")
                            .addHeader("qua", SystemUtils.getSystemJsonStr())
                            .addHeader("x-app-chnl", UMENG_COMMON.UMENG_CHANNEL)
                            .addHeader("Authorization", "Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"))
                            .build();
                    // The retry's response is returned as is, even if it is another 401; there is
                    // no second retry.
                    return chain.proceed(tokenRequest);
                }
            }
            return response;
        }
    };

    private static OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
            .addInterceptor(interceptor)
            .connectTimeout(CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
            .readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS);

    private static Retrofit.Builder builder =
            new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(httpClient.build())
                    .baseUrl(getBaseURL());

    /**
     * Double-checked lazy creation, locking on the RequestInterface class object. Later calls
     * return the same instance.
     */
    public static RequestInterface getRequestInterface() {
        if (requestInterface == null) {
            synchronized (RequestInterface.class) {
                if (requestInterface == null) {
                    Retrofit retrofit = builder.build();
                    requestInterface = retrofit.create(RequestInterface.class);
                }
            }
        }
        return requestInterface;
    }

    /**
     * Runs synchronously on the interceptor's thread through execute() and reports its outcome
     * only through preferences. On success it stores the new access and refresh tokens, the expiry
     * value and the current time as the issue timestamp.
     */
    private static void getAccessForRefresh(String tag) {
        if (EmptyUtils.isEmpty(requestInterface)){
            return  ;
        }
        Map<String, String> map = new HashMap<>();
        map.put("refresh_token", PreferencesUtils.getInstance().getPreferenceStr("REFRESH_TOKEN"));
        Call<ResponseBody> refreshCall  = requestInterface.postRefreshTokens(map);
        try {

           retrofit2.Response<ResponseBody> response=  refreshCall.execute();
            // A non-success refresh reply logs the user out.
            if (response.errorBody()!=null){
                BaseUtils.LoginOut();
                // Caught below; the caller sees no new token and fails the request.
                throw new IOException();
           }
                // Expects a body shaped like
                // {"data":{"access_token":…,"refresh_token":…,"expires_in":n}}. A missing data
                // object or field throws a runtime exception that is caught below, and any field
                // saved before it stays saved.
                String data = response.body().string();
                if(EmptyUtils.isNotEmpty(data)){
                    JsonObject jsonObject = new Gson().fromJson(data,JsonObject.class);
                    JsonObject jsonObjectData = jsonObject.getAsJsonObject("data");
                    PreferencesUtils.getInstance().savePreferencesStr("ACCESS_TOKEN",jsonObjectData.get("access_token").getAsString());
                    PreferencesUtils.getInstance().savePreferencesStr("REFRESH_TOKEN",jsonObjectData.get("refresh_token").getAsString());
                    PreferencesUtils.getInstance().savePreferencesInt("EXPIRES_IN",jsonObjectData.get("expires_in").getAsInt());
                    PreferencesUtils.getInstance().savePreferencesLong("ACCESS_TOKEN_OUT_TIME",System.currentTimeMillis());
                }else{
                    ToastUtils.ToastShow("网络连接错误,请重试");
                }

        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }


    }



}
