package com.pa.happycatch.modle.api;

import com.pa.happycatch.modle.entity.AppCopywriting;
import com.pa.happycatch.modle.entity.BaseEntity;
import com.pa.happycatch.modle.entity.InviteInfoEntity;
import com.pa.happycatch.modle.entity.NewVersionInfoEntity;
import com.pa.happycatch.modle.entity.PaySortEntity;
import com.pa.happycatch.modle.entity.PlayerShowListEntity;
import com.pa.happycatch.modle.entity.ShareEntity;
import com.pa.happycatch.modle.entity.UpdateUserEntity;
import com.pa.happycatch.modle.entity.UserTokenEntity;
import com.pa.happycatch.modle.entity.WxTokenEntity;
import com.pa.happycatch.modle.entity.WxUserInfoEntity;

import java.util.List;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * 用户、登录、邀请、版本、玩家秀接口。
 * getAccessToken/getWxUserInfo are WeChat OAuth calls: relative to the WX_API_BASE_URL setting
 * (WxLoginManager's own Retrofit) and answered raw, without BaseEntity. The rest go to the game
 * server (API_BASE_URL) and carry the user's token as "t".
 */
public interface InviteApi {

    // 微信：用授权码换 access_token
    @GET("sns/oauth2/access_token")
    Observable<WxTokenEntity> getAccessToken(@Query("appid") String appId, @Query("secret") String secret,
                                             @Query("code") String code, @Query("grant_type") String grantType);

    // 微信：用户信息
    @GET("sns/userinfo")
    Observable<WxUserInfoEntity> getWxUserInfo(@Query("access_token") String accessToken, @Query("openid") String openId);

    // 微信用户登录游戏服务器，换 appToken
    @FormUrlEncoded
    @POST("api/user/login")
    Observable<BaseEntity<UserTokenEntity>> login(@Field("app_id") String appId,
                                                  @Field("unionid") String unionid,
                                                  @Field("openid") String openid,
                                                  @Field("nickname") String nickname,
                                                  @Field("headimgurl") String headimgurl,
                                                  @Field("sex") int sex,
                                                  @Field("language") String language,
                                                  @Field("city") String city,
                                                  @Field("country") String country,
                                                  @Field("province") String province);

    // 登录后取用户信息
    @FormUrlEncoded
    @POST("api/user/update")
    Observable<BaseEntity<UpdateUserEntity>> updateUser(@Field("t") String token);

    // 刷新用户信息
    @GET("api/user/info")
    Observable<BaseEntity<UpdateUserEntity>> getUserInfo(@Query("t") String token);

    // 分享信息与自定义菜单
    @GET("api/user/share")
    Observable<BaseEntity<ShareEntity>> getShareInfo(@Query("t") String token);

    // 检查新版本
    @GET("api/app/version")
    Observable<BaseEntity<NewVersionInfoEntity>> checkVersion(@Query("platform") String platform,
                                                             @Query("version_code") String versionCode,
                                                             @Query("package_name") String packageName);

    // 我的邀请
    @GET("api/invite/info")
    Observable<BaseEntity<InviteInfoEntity>> getInviteInfo(@Query("t") String token);

    // 填写邀请码页的文案
    @GET("api/invite/copywriting")
    Observable<BaseEntity<AppCopywriting>> getInviteCopywriting(@Query("t") String token);

    // 绑定邀请码
    @FormUrlEncoded
    @POST("api/invite/bind")
    Observable<BaseEntity<Object>> bindInviteCode(@Field("t") String token, @Field("code") String code);

    // 圈子：全部玩家秀
    @GET("api/circle/shows")
    Observable<BaseEntity<PlayerShowListEntity>> getPlayers(@Query("t") String token, @Query("page") int page);

    // 某个娃娃的玩家秀（房间里是否显示按钮）
    @GET("api/circle/shows")
    Observable<BaseEntity<PlayerShowListEntity>> getShowList(@Query("t") String token, @Query("page") int page, @Query("goods_id") String goodsId);

    // 某个娃娃的玩家秀（分页列表）
    @GET("api/circle/shows")
    Observable<BaseEntity<PlayerShowListEntity>> getPlayerShowList(@Query("t") String token, @Query("page") int page, @Query("goods_id") String goodsId);

    // 评论/回复玩家秀
    @FormUrlEncoded
    @POST("api/circle/comment")
    Observable<BaseEntity<Object>> sendComment(@Field("t") String token, @Field("id") String showId,
                                               @Field("reply_user_id") String replyUserId, @Field("content") String content);

    // 点赞
    @FormUrlEncoded
    @POST("api/circle/like")
    Observable<BaseEntity<Object>> likePlayerShow(@Field("t") String token, @Field("id") String showId);

    // 发布玩家秀：t、content、image0..n
    @Multipart
    @POST("api/circle/send")
    Observable<BaseEntity<Object>> sendPlayerShow(@Part List<MultipartBody.Part> parts);

    // 充值排行
    @GET("api/rank/pay")
    Observable<BaseEntity<List<PaySortEntity>>> getPaySort(@Query("t") String token);

    // 抓中排行
    @GET("api/rank/catch")
    Observable<BaseEntity<List<PaySortEntity>>> getCatchSort(@Query("t") String token);

    // 签到分享奖励
    @FormUrlEncoded
    @POST("api/signin/share")
    Observable<BaseEntity<Object>> submitShare(@Field("t") String token, @Field("sid") String sid);
}
