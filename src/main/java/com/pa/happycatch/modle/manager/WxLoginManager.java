/*
 * Completes a WeChat login from an authorization code in one RxJava chain started on the io
 * scheduler. The code is exchanged for an access token and openid, which fetch the WeChat profile.
 * The profile goes to the app's own login endpoint, and the app token it returns is stored in
 * UserManager and used to fetch the updated user. That user is saved before the callback is told.
 * The caller only sees the end result: onResult(0, "") on success, or onError(1, ...) when
 * ApiSubscriber reports a failure.
 */
package com.pa.happycatch.modle.manager;

import com.pa.happycatch.MainApplication;
import com.pa.happycatch.modle.api.ApiClient;
import com.pa.happycatch.modle.api.ApiSubscriber;
import com.pa.happycatch.modle.api.InviteApi;
import com.pa.happycatch.modle.callback.ResultCallback;
import com.pa.happycatch.modle.entity.BaseEntity;
import com.pa.happycatch.modle.entity.UpdateUserEntity;
import com.pa.happycatch.modle.entity.UserTokenEntity;
import com.pa.happycatch.modle.entity.WxTokenEntity;
import com.pa.happycatch.modle.entity.WxUserInfoEntity;
import com.pa.happycatch.utils.CommonUtils;
import com.pa.happycatch.utils.JsonUtils;
import com.pa.happycatch.utils.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.ObservableSource;
import io.reactivex.schedulers.Schedulers;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 微信登录
 */
public class WxLoginManager {

    /**
     * 登录
     *
     * @param ret_code 微信授权码
     */
    public static void loginByWx(String ret_code, final ResultCallback callback) {
        // A new Retrofit is built for each login, aimed at the base URL in the manifest meta-data
        // WX_API_BASE_URL. The later app-server steps use ApiClient instead.
        Retrofit retrofit = new Retrofit.Builder()
                 .client(createHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(CommonUtils.getMetaData(MainApplication.getInstance(), "WX_API_BASE_URL"))
                .build();
        final InviteApi api = retrofit.create(InviteApi.class);
        // Exchanges the code together with the app id and secret from AppPreferences; the grant
        // type is always "authorization_code".
        api.getAccessToken(AppPreferences.getWxAppId(), AppPreferences.getWxSecret(),
                ret_code, "authorization_code")
                .subscribeOn(Schedulers.io())
                .<WxUserInfoEntity>flatMap(new Function<WxTokenEntity, ObservableSource<WxUserInfoEntity>>() {
                    @Override
                    public ObservableSource<WxUserInfoEntity> apply(WxTokenEntity wxTokenEntity) throws Exception {
                        return api.getWxUserInfo(wxTokenEntity.getAccess_token(), wxTokenEntity.getOpenid());
                    }
                }).flatMap(new Function<WxUserInfoEntity, ObservableSource<BaseEntity<UserTokenEntity>>>() {
                    @Override
                    public ObservableSource<BaseEntity<UserTokenEntity>> apply(WxUserInfoEntity entity) throws Exception {
                        return ApiClient.getInstance().create(InviteApi.class).login(AppPreferences.getWxAppId(),
                                entity.getUnionid(), entity.getOpenid(), entity.getNickname(), entity.getHeadimgurl(),
                                entity.getSex(), entity.getLanguage(), entity.getCity(), entity.getCountry(),
                                entity.getProvince());
                    }
                }).flatMap(new Function<BaseEntity<UserTokenEntity>, ObservableSource<BaseEntity<UpdateUserEntity>>>() {
            @Override
            public ObservableSource<BaseEntity<UpdateUserEntity>> apply(BaseEntity<UserTokenEntity> baseEntity) throws Exception {
               // The token is stored before updateUser is called, and it stays stored even if that
               // last request fails.
               UserManager.getInstance().setToken(baseEntity.getData().getAppToken());
                return ApiClient.getInstance().create(InviteApi.class).updateUser(baseEntity.getData().getAppToken());
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<UpdateUserEntity>() {
            @Override
            protected void onSuccess(UpdateUserEntity baseEntity) {
                UserManager.getInstance().saveUserInfo(JsonUtils.toJson2(baseEntity.getUserArr()));
                callback.onResult(0, "");
            }

            @Override
            protected void onFailure(String msg) {
                // The failure text from ApiSubscriber is replaced by a fixed message and code 1.
                callback.onError(1, "login failed.");
            }
        });
    }

    /**
     * BODY level sends the headers and full bodies of every request and response to LogUtils.debug
     * under the tag HTTP.
     */
    public static OkHttpClient createHttpClient() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                LogUtils.debug("HTTP", "OkHttp====Message:" + message);
            }
        });
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(logging);
        return httpClient.build();
    }

}
