/*
 * Loads the rooms for one goods item over HTTP and joins that item's websocket channel.
 * joinGoodsChannel registers this presenter with WebSocketManager and sends a join frame, and
 * detachView is overridden so the registration is dropped when the view goes away. onData logs
 * each frame and reads its action but passes nothing to the view.
 */
package com.pa.happycatch.modle.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pa.happycatch.modle.api.ApiClient;
import com.pa.happycatch.modle.api.ApiService;
import com.pa.happycatch.modle.api.ApiSubscriber;
import com.pa.happycatch.modle.contract.RoomListContract;
import com.pa.happycatch.modle.entity.RoomListInfoEntity;
import com.pa.happycatch.modle.entity.WebSocketPackEntity;
import com.pa.happycatch.modle.manager.UserManager;
import com.pa.happycatch.modle.manager.WebSocketManager;
import com.pa.happycatch.utils.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class RoomListPresenter extends BaseMvpPresenter<RoomListContract.RoomListView> implements RoomListContract.RoomListPresenter, WebSocketManager.Listener {
    /**
     * Static and overwritten by each constructor, so it names the most recently built presenter of
     * this class.
     */
    protected static String tag;
    public Activity activity;

    /**
     * Removing the listener as well as clearing the view reference means this presenter stops
     * being registered for frames once its view is gone.
     */
    @Override
    public void detachView() {
        super.detachView();
        WebSocketManager.getInstance().removeListener(this);
    }

    public RoomListPresenter(Activity activity) {
        tag = getClass().getSimpleName();
        this.activity = activity;
    }

    /**
     * Fetches the room list for goodsId over HTTP, and the view receives data.getRoomList(). On
     * error only stopRefreshing() is called.
     */
    @Override
    public void loadRooms(String goodsId) {
        ApiClient.getInstance().create(ApiService.class)
                .getRoomList(UserManager.getInstance().getToken(), goodsId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<RoomListInfoEntity>() {
                    @Override
                    protected void onSuccess(RoomListInfoEntity data) {
                        if (isViewAttached()) {
                            getView().showRooms(data.getRoomList());
                        }
                    }

                    @Override
                    protected void onFailure(String msg) {
                        if (isViewAttached()) {
                            getView().stopRefreshing();
                        }
                    }
                });
    }

    /**
     * Requires a stored user, because fields of getUser() are read directly. Registration happens
     * on every call, before the frame is sent.
     */
    @Override
    public void joinGoodsChannel(String goodsId) {
        WebSocketManager.getInstance().addListener(this);
        // Same frame layout as the home page join, differing only in roomCode.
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
        // The room code is the goods id with a goods: prefix; for example, goodsId 42 gives
        // goods:42.
        dataBean.setRoomCode("goods:" + goodsId);
        dataBean.setNickname(UserManager.getInstance().getUser().nickname);
        entity.setData(dataBean);
        entity.setCode(0);
        entity.setInfo("");
        WebSocketManager.getInstance().sendMessage(new Gson().toJson(entity));
    }

    /**
     * Type -1 is only logged. Type 0 must be a JSON object with a string action member, and both
     * goods and other actions end without further work. Other types are ignored.
     */
    @Override
    public void onData(int type, String data) {
        LogUtils.info(tag, "type:" + type + "data:" + data);
        switch (type) {
            case -1:
                LogUtils.info(tag, "WebSocket exception");
                break;
            case 0:
                JsonObject jsonObject = new JsonParser().parse(data).getAsJsonObject();
                JsonElement actionElement = jsonObject.get("action");
                String action = actionElement.getAsString();
                switch (action) {
                    case "goods":


                        break;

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
