/*
 * Feeds the home screen from two sources: HTTP requests for banners and categories, and a
 * websocket channel for live notifications. Each HTTP request runs on the io scheduler and answers
 * on the main thread, and every callback checks isViewAttached first. loadNotification registers
 * this presenter with WebSocketManager and announces the user in the index room; incoming frames
 * then arrive through onData, where only broadcast frames reach the view. The banner list is also
 * cached in AppPreferences, so a later failed request can still show the last good copy.
 */
package com.pa.happycatch.modle.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.pa.happycatch.modle.api.ApiClient;
import com.pa.happycatch.modle.api.ApiService;
import com.pa.happycatch.modle.api.ApiSubscriber;
import com.pa.happycatch.modle.contract.HomeContract;
import com.pa.happycatch.modle.entity.ActivityInfoEntity;
import com.pa.happycatch.modle.entity.HomeRoomCategoryEntity;
import com.pa.happycatch.modle.entity.NotificationDataEntity;
import com.pa.happycatch.modle.entity.WebSocketPackEntity;
import com.pa.happycatch.modle.manager.AppPreferences;
import com.pa.happycatch.modle.manager.UserManager;
import com.pa.happycatch.modle.manager.WebSocketManager;
import com.pa.happycatch.utils.JsonUtils;
import com.pa.happycatch.utils.LogUtils;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class HomePresenter extends BaseMvpPresenter<HomeContract.HomeView> implements HomeContract.HomePresenter, WebSocketManager.Listener {
    /**
     * Static and overwritten by each constructor, so it names the most recently built presenter of
     * this class.
     */
    protected static String tag;
    public Activity activity;

    public HomePresenter(Activity activity) {
        tag = getClass().getSimpleName();
        this.activity = activity;
    }

    @Override
    public void loadActivities() {
        ApiClient.getInstance().create(ApiService.class)
                .getActivities(UserManager.getInstance().getToken())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<ActivityInfoEntity>>() {
                    @Override
                    protected void onSuccess(List<ActivityInfoEntity> data) {
                        // The cache is written before the view check, so it is refreshed even when
                        // the view has already gone.
                        AppPreferences.getInstance().setCachedBanner(JsonUtils.toJson2(data));
                        if (isViewAttached()) {
                            getView().showActivities(data);
                        }
                    }

                    @Override
                    protected void onFailure(String msg) {
                        // Fall back to the last cached banner list
                        String cachedBanner = AppPreferences.getInstance().getCachedBanner();
                        // With no cached copy the failure is silent: neither showActivities nor
                        // hideLoading is called.
                        if (!TextUtils.isEmpty(cachedBanner)) {
                            // The TypeToken carries the generic List type, which a plain class
                            // literal cannot, so Gson builds ActivityInfoEntity elements.
                            List<ActivityInfoEntity> data = new Gson().fromJson(cachedBanner, new TypeToken<List<ActivityInfoEntity>>() {
                            }.getType());
                            if (isViewAttached()) {
                                getView().showActivities(data);
                            }
                        }
                    }
                });
    }

    @Override
    public void refresh() {

    }

    @Override
    public void loadCategories() {
        ApiClient.getInstance().create(ApiService.class)
                .getCategories(UserManager.getInstance().getToken())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<java.util.List<HomeRoomCategoryEntity>>() {
                    @Override
                    protected void onSuccess(List<HomeRoomCategoryEntity> data) {
                        if (isViewAttached()) {
                            getView().showCategories(data);
                        }
                    }

                    // Unlike loadActivities there is no cache fallback here; the view only has its
                    // loading state cleared.
                    @Override
                    protected void onFailure(String msg) {
                        if (isViewAttached()) {
                            getView().hideLoading();
                        }
                    }
                });
    }

    @Override
    public void loadNotification() {
        LogUtils.debugDefaultTag("initWebSocket-----------");
        // When getUser returns null, everything is skipped, including listener registration.
        if (UserManager.getInstance().getUser() != null) {
            WebSocketManager.getInstance().addListener(this);
            // Join frame with action appClientRoom and room code index. Each user field below
            // calls getUser again, which parses the stored JSON each time.
            WebSocketPackEntity entity = new WebSocketPackEntity();
            entity.setAction("appClientRoom");
            entity.setFrom("androidClient");
            entity.setTo("appServer");
            entity.setSendAt(System.currentTimeMillis());
            entity.setSignType("md5");
            entity.setSign("");
            WebSocketPackEntity.DataBean dataBean = new WebSocketPackEntity.DataBean();
            dataBean.setUserId(UserManager.getInstance().getUser().id);
            dataBean.setAvatar(UserManager.getInstance().getUser().avatar);
            dataBean.setRoomCode("index");
            dataBean.setNickname(UserManager.getInstance().getUser().nickname);
            entity.setData(dataBean);
            entity.setCode(0);
            entity.setInfo("");
            WebSocketManager.getInstance().sendMessage(new Gson().toJson(entity));
        }

    }

    /**
     * Type -1 is only logged. Type 0 is parsed as a JSON object whose string action member chooses
     * the handling, and any other type is ignored.
     */
    @Override
    public void onData(int type, String data) {
        LogUtils.info(tag, "type:" + type + "data:" + data);
        switch (type) {
            case -1:
                LogUtils.info(tag, "WebSocket exception");
                break;
            case 0:
                // Requires data to be a JSON object with an action member. For broadcast frames
                // the same string is then parsed again as a whole into NotificationDataEntity.
                JsonObject jsonObject = new JsonParser().parse(data).getAsJsonObject();
                JsonElement actionElement = jsonObject.get("action");
                String action = actionElement.getAsString();
                switch (action) {
                    case "broadcast":
                        if (isViewAttached()) {
                            getView().showNotification(JsonUtils.fromJson2(data, NotificationDataEntity.class));
                        }
                        break;

                    // Frames for the index room and for any other action are accepted and dropped.
                    case "index":
                    default:
                        break;
                }

                break;
            default:
                break;
        }
    }

    /**
     * Returns the runtime class name, so a subclass reports its own name.
     */
    @Override
    public String getTag() {
        return this.getClass().getSimpleName();
    }
}
