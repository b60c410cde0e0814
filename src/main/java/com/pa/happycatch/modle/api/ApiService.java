/*
 * Declares the game server's Retrofit endpoints; ApiClient.create(ApiService.class) turns them
 * into calls. Each method returns a cold Observable: no request goes out until subscription, and
 * each new subscription sends the request again. GET methods put their arguments in the query
 * string and POST methods send them as form fields, all inside the BaseEntity envelope that
 * ApiSubscriber and ApiSubscriber2 unwrap. The two getDolls overloads hit the same path; the one
 * without categoryId sends no category_id parameter.
 */
package com.pa.happycatch.modle.api;

import com.pa.happycatch.modle.entity.ActivityInfoEntity;
import com.pa.happycatch.modle.entity.BaseEntity;
import com.pa.happycatch.modle.entity.CoinRecordEntitiy;
import com.pa.happycatch.modle.entity.DollItemEntity;
import com.pa.happycatch.modle.entity.ExpressInfoEntity;
import com.pa.happycatch.modle.entity.GameHistoryInfoEntity;
import com.pa.happycatch.modle.entity.HomeRoomCategoryEntity;
import com.pa.happycatch.modle.entity.LotteryEntity;
import com.pa.happycatch.modle.entity.MyCouponEntitiy;
import com.pa.happycatch.modle.entity.MyDollDetailInfoEntitiy;
import com.pa.happycatch.modle.entity.MyDollInfoEntity;
import com.pa.happycatch.modle.entity.QueueInfoEntity;
import com.pa.happycatch.modle.entity.RechargeDataEntity;
import com.pa.happycatch.modle.entity.RequestSucEntity;
import com.pa.happycatch.modle.entity.RoomArrInfoEntity;
import com.pa.happycatch.modle.entity.RoomCatchRecordEntity;
import com.pa.happycatch.modle.entity.RoomInfoEntity;
import com.pa.happycatch.modle.entity.RoomListInfoEntity;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 游戏服务器接口：首页、娃娃、房间、排队、我的娃娃、发货、记录。
 * Every call carries the user's token as "t"; paths are relative to the API_BASE_URL setting.
 */
public interface ApiService {

    // 首页 banner 列表
    @GET("api/home/banners")
    Observable<BaseEntity<List<ActivityInfoEntity>>> getActivities(@Query("t") String token);

    // 首页娃娃分类
    @GET("api/home/categories")
    Observable<BaseEntity<List<HomeRoomCategoryEntity>>> getCategories(@Query("t") String token);

    // 首页弹出的活动
    @GET("api/home/activity")
    Observable<BaseEntity<ActivityInfoEntity>> getActivityInfo(@Query("t") String token);

    // 可展示的活动（旧版首页）
    @GET("api/home/activity_list")
    Observable<BaseEntity<ActivityInfoEntity>> getActivityList(@Query("t") String token);

    // 某个分类下的娃娃
    @GET("api/dolls")
    Observable<BaseEntity<List<DollItemEntity>>> getDolls(@Query("t") String token, @Query("category_id") int categoryId);

    // 全部娃娃（旧版首页）
    @GET("api/dolls")
    Observable<BaseEntity<List<DollItemEntity>>> getDolls(@Query("t") String token);

    // 某个娃娃的房间列表
    @GET("api/rooms")
    Observable<BaseEntity<RoomListInfoEntity>> getRoomList(@Query("t") String token, @Query("goods_id") String goodsId);

    /**
     * Reads a room's state through the query string; enterRoom below posts the same two values as
     * form fields and returns the same RoomInfoEntity type.
     */
    @GET("api/room/info")
    Observable<BaseEntity<RoomInfoEntity>> getRoomInfo(@Query("t") String token, @Query("room_id") String roomId);

    @FormUrlEncoded
    @POST("api/room/enter")
    Observable<BaseEntity<RoomInfoEntity>> enterRoom(@Field("t") String token, @Field("room_id") String roomId);

    // 排队/开始游戏
    @FormUrlEncoded
    @POST("api/queue/join")
    Observable<BaseEntity<QueueInfoEntity>> joinQueue(@Field("t") String token, @Field("user_id") String userId, @Field("room_id") String roomId);

    // 取消预约
    @FormUrlEncoded
    @POST("api/queue/cancel")
    Observable<BaseEntity<RoomInfoEntity.RoomInfoBean.RoomStatBean>> cancelQueue(@Field("t") String token, @Field("room_id") String roomId, @Field("user_id") String userId);

    // 房间里的用户
    @GET("api/room/users")
    Observable<BaseEntity<RoomArrInfoEntity>> getUserList(@Query("t") String token, @Query("room_id") String roomId);

    // 上报结果（结果弹框关闭/分享）
    @FormUrlEncoded
    @POST("api/game/result")
    Observable<BaseEntity<RoomInfoEntity.RoomInfoBean.RoomStatBean>> reportCatchResult(@Field("t") String token, @Field("room_id") String roomId, @Field("user_id") String userId);

    // 房间的抓中记录
    @GET("api/room/records")
    Observable<BaseEntity<RoomCatchRecordEntity>> getCatchRecords(@Query("t") String token, @Query("room_id") String roomId);

    // 我的娃娃（分页）
    @GET("api/dolls/mine")
    Observable<BaseEntity<MyDollInfoEntity>> getMyDolls(@Query("t") String token, @Query("page") int page, @Query("page_size") int pageSize);

    @GET("api/dolls/mine/detail")
    Observable<BaseEntity<MyDollDetailInfoEntitiy>> getMyDollDetail(@Query("t") String token, @Query("id") String id);

    // 可发货的娃娃、地址、券
    @GET("api/express/info")
    Observable<BaseEntity<ExpressInfoEntity>> getExpressInfo(@Query("t") String token);

    // 申请发货
    @FormUrlEncoded
    @POST("api/express/request")
    Observable<BaseEntity<RequestSucEntity>> requestExpress(@Field("t") String token, @Field("ids") String ids,
                                                            @Field("type") String type,
                                                            @Field("contact_person") String contactPerson,
                                                            @Field("tel") String tel,
                                                            @Field("province") String province,
                                                            @Field("city") String city,
                                                            @Field("area") String area,
                                                            @Field("address") String address,
                                                            @Field("remark") String remark,
                                                            @Field("sf_ids") String sfIds,
                                                            @Field("select_info") String selectInfo,
                                                            @Field("coupon_id") String couponId);

    // 游戏记录
    @GET("api/user/grabs")
    Observable<BaseEntity<GameHistoryInfoEntity>> getGrabList(@Query("t") String token, @Query("page") String page, @Query("page_size") String pageSize);

    // 金币记录
    @GET("api/user/coins")
    Observable<BaseEntity<CoinRecordEntitiy>> getCoinRecords(@Query("t") String token, @Query("page") String page, @Query("page_size") String pageSize);

    // 充值记录
    @GET("api/user/recharges")
    Observable<BaseEntity<RechargeDataEntity>> getRechargeHistory(@Query("t") String token, @Query("page") String page);

    // 我的券
    @GET("api/user/coupons")
    Observable<BaseEntity<MyCouponEntitiy>> getMyCoupons(@Query("t") String token);

    // 抓中后的抽奖
    @GET("api/lottery/list")
    Observable<BaseEntity<List<LotteryEntity>>> getLotteryList(@Query("t") String token, @Query("game_token") String gameToken);

    /**
     * Returns BaseEntity<Object> because only code and info are used, which fits ApiSubscriber2;
     * it posts the same game_token field that getLotteryList sends as a query.
     */
    @FormUrlEncoded
    @POST("api/lottery/finish")
    Observable<BaseEntity<Object>> finishLottery(@Field("t") String token, @Field("game_token") String gameToken);
}
