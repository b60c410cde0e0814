/*
 * Home-screen presenter for the notification contract. It loads the activity banners, falling back
 * to a locally cached JSON copy when the request fails, and it loads the doll grid. initWebSocket
 * registers this presenter as a socket listener and joins the "index" room, after which onData
 * turns incoming "broadcast" messages into notifications on the view. Every callback checks
 * isViewAttached from BaseMvpPresenter before touching the view, because network and socket
 * replies can arrive after the view is gone.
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
import com.pa.happycatch.modle.contract.NotificationContract;
import com.pa.happycatch.modle.entity.ActivityInfoEntity;
import com.pa.happycatch.modle.entity.DollItemEntity;
import com.pa.happycatch.modle.entity.NotificationDataEntity;
import com.pa.happycatch.modle.entity.WebSocketPackEntity;
import com.pa.happycatch.modle.manager.AppPreferences;
import com.pa.happycatch.modle.manager.UserManager;
import com.pa.happycatch.modle.manager.WebSocketManager;
import com.pa.happycatch.utils.JsonUtils;
import com.pa.happycatch.utils.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class HomePresenter2 extends BaseMvpPresenter<NotificationContract.NotificationView>
        implements NotificationContract.NotificationPresenter, WebSocketManager.Listener {
    /**
     * Static, and reassigned by every constructor call, so it holds the runtime class name of the
     * most recently created instance.
     */
    protected static String TAG;
    public Activity activity;

    public HomePresenter2(Activity activity) {
        TAG = this.getClass().getSimpleName();
        this.activity = activity;
    }


    @Override
    public void loadActivities() {
        // Requests run on the io scheduler and callbacks come back on the main thread, so the view
        // methods below are called on the UI thread.
        ApiClient.getInstance().create(ApiService.class)
                .getActivities(UserManager.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<ActivityInfoEntity>>() {
                    @Override
                    protected void onSuccess(List<ActivityInfoEntity> data) {
                        // The cache is written before the attachment check, so a fresh list is
                        // saved even if the view has already detached, ready for a later offline
                        // failure.
                        AppPreferences.getInstance().setCachedBanner(JsonUtils.toJson2(data));
                        if (isViewAttached()) {
                            getView().showActivities(data);
                        }
                    }

                    @Override
                    protected void onFailure(String error) {
                        // The fallback shows the last successful list. If nothing was ever cached,
                        // the view gets no call at all on failure.
                        String json = AppPreferences.getInstance().getCachedBanner();
                        if (!TextUtils.isEmpty(json)) {
                            List<ActivityInfoEntity> activityInfoEntities = new Gson().fromJson(json, new TypeToken<List<ActivityInfoEntity>>() {
                            }.getType());
                            if (isViewAttached()) {
                                getView().showActivities(activityInfoEntities);
                            }
                        }
                    }
                });
    }

    @Override
    public void loadNotification() {

    }

    /**
     * Loads the doll grid again.
     */
    @Override
    public void refresh() {
        loadDolls();
    }

    @Override
    public void initWebSocket() {
        LogUtils.debugDefaultTag("initWebSocket-----------");
        // Without a logged-in user no listener is added and no join message is sent, so onData
        // never fires for this presenter.
        if (UserManager.getInstance().getUser() != null) {
            // The listener is added before the join message is sent so that any reply to the join
            // reaches onData.
            WebSocketManager.getInstance().addListener(this);
            WebSocketPackEntity webSocketPackEntity = new WebSocketPackEntity();
            webSocketPackEntity.setAction("appClientRoom");
            webSocketPackEntity.setFrom("androidClient");
            webSocketPackEntity.setTo("appServer");
            webSocketPackEntity.setSendAt(System.currentTimeMillis());
            webSocketPackEntity.setSignType("md5");
            webSocketPackEntity.setSign("");
            WebSocketPackEntity.DataBean dataBean = new WebSocketPackEntity.DataBean();
            dataBean.setUserId(UserManager.getInstance().getUser().id);
            dataBean.setAvatar(UserManager.getInstance().getUser().avatar);
            // The room code "index" matches the action ignored in onData, while "broadcast"
            // actions are the ones shown.
            dataBean.setRoomCode("index");
            dataBean.setNickname(UserManager.getInstance().getUser().nickname);
            webSocketPackEntity.setData(dataBean);
            webSocketPackEntity.setCode(0);
            webSocketPackEntity.setInfo("");
            WebSocketManager.getInstance().sendMessage(new Gson().toJson(webSocketPackEntity));
        }
    }

    @Override
    public void loadDolls() {
        ApiClient.getInstance().create(ApiService.class)
                .getDolls(UserManager.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<DollItemEntity>>() {
                    @Override
                    protected void onSuccess(List<DollItemEntity> data) {
                        if (isViewAttached())
                            getView().showDolls(data);
                    }

                    @Override
                    protected void onFailure(String error) {
                        // On failure the view is told only to stop its loading indicator; the
                        // current grid is left as it is.
                        if (isViewAttached())
                            getView().hideLoading();
                    }
                });
    }

    @Override
    public void onData(int type, String data) {
        // Type 0 carries a JSON text message and -1 reports a socket error; any other type is only
        // logged.
        LogUtils.info(TAG, "type:" + type + "data:" + data);
        switch (type) {
            case 0:
                JsonParser parser = new JsonParser();
                JsonElement jsonElement = parser.parse(data);
                JsonObject object = jsonElement.getAsJsonObject();
                JsonElement actionElement = object.get("action");
                // The action is read from the top level of the message. For example,
                // {"action":"broadcast",...} reaches showNotification, and the whole message
                // string, not a nested field, is mapped onto NotificationDataEntity.
                String actionString = actionElement.getAsString();
                switch (actionString) {
                    case "index":

                        break;
                    case "broadcast":
                        if (isViewAttached()) {
                            getView().showNotification(JsonUtils.fromJson2(data, NotificationDataEntity.class));
                        }
                        break;
                }

                break;
            case -1:
                LogUtils.info(TAG, "WebSocket exception");
                break;
        }
    }

    @Override
    public String getTag() {
        // Unlike TAG, this is computed per call from the instance's own class.
        return getClass().getSimpleName();
    }
}
