/*
 * Wraps AppPreferences for the signed-in user and pushes user changes to registered listeners on
 * the main thread. getInstance creates the singleton together with the listener list and a Handler
 * on the application's main looper, so it must be called once before the static notifyListeners
 * can run. Listeners are held by WeakReference, so a registered object has to be kept alive
 * elsewhere or it silently drops out. refreshUserInfo and fetchShareInfo call the server only when
 * a token is stored and write the responses back through AppPreferences; saveUserInfo then passes
 * the parsed user to the listeners.
 */
package com.pa.happycatch.modle.manager;

import android.os.Handler;

import com.bumptech.glide.Glide;
import com.pa.happycatch.MainApplication;
import com.pa.happycatch.modle.api.ApiClient;
import com.pa.happycatch.modle.api.ApiSubscriber;
import com.pa.happycatch.modle.api.InviteApi;
import com.pa.happycatch.modle.callback.ResultCallback;
import com.pa.happycatch.modle.entity.ShareEntity;
import com.pa.happycatch.modle.entity.UpdateUserEntity;
import com.pa.happycatch.modle.entity.UserEntitiy;
import com.pa.happycatch.utils.JsonUtils;
import com.pa.happycatch.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class UserManager {
    private static final String tag = UserManager.class.getSimpleName();
    private static volatile UserManager instance = null;
    /**
     * Guarded by its own monitor in add, remove and notify. Entries whose referent has been
     * collected are pruned lazily.
     */
    private static ArrayList<WeakReference<UserInfoListener>> listeners;
    private static Handler mainHandler;


    private UserManager() {
    }

    public static UserManager getInstance() {
        synchronized (UserManager.class) {
            if (instance == null) {
                if (instance == null) {
                    instance = new UserManager();
                    listeners = new ArrayList<>();
                    mainHandler = new Handler(MainApplication.getInstance().getMainLooper());
                }
            }
        }
        return instance;
    }

    public void addListener(UserInfoListener listener) {
        synchronized (listeners) {
            listeners.add(new WeakReference<>(listener));
        }
    }

    public void removeListener(UserInfoListener listener) {
        synchronized (listeners) {
            // Walks the list once, dropping cleared references along the way, and stops at the
            // first entry for this listener. A listener that was added twice needs two calls to
            // remove.
            for (Iterator<WeakReference<UserInfoListener>> i = listeners.iterator(); i.hasNext(); ) {
                WeakReference<UserInfoListener> weakRef = i.next();
                if (weakRef.get() == null) {
                    i.remove();
                }
                if (weakRef.get() == listener) {
                    i.remove();
                    break;
                }
            }
        }
    }

    /**
     * Parses first, then stores the raw string, then notifies with the parsed entity. A null
     * string does nothing and notifies no one.
     */
    public void saveUserInfo(String info) {
        if (info != null) {
            UserEntitiy userEntitiy = JsonUtils.fromJson2(info, UserEntitiy.class);
            AppPreferences.getInstance().saveUserInfo(info);
            notifyListeners(userEntitiy);
        }
    }

    /**
     * Clears the stored user and token, then notifies every live listener with a null user.
     */
    public void logout() {
        AppPreferences.getInstance().clearUserInfo();
        notifyListeners(null);
    }

    /**
     * Clears the same data as logout but notifies no listeners.
     */
    public void clearUserInfo() {
        AppPreferences.getInstance().clearUserInfo();
    }

    /**
     * Re-reads and re-parses the stored JSON on every call; no parsed copy is kept.
     */
    public UserEntitiy getUser() {
        return  JsonUtils.fromJson2(AppPreferences.getInstance().getUserInfo(), UserEntitiy.class);
    }

    public String getToken() {
        return AppPreferences.getInstance().getToken();
    }

    public void setToken(String token) {
        AppPreferences.getInstance().setToken(token);
    }

    public void setShareInfo(String info) {
        AppPreferences.getInstance().setShareInfo(info);
    }

    /**
     * Returns null when nothing has been fetched yet or when the stored value was set empty.
     */
    public ShareEntity getShareEntity() {
        String shareInfo = AppPreferences.getInstance().getShareInfo();
        if (shareInfo.isEmpty()) {
            return null;
        }
        return JsonUtils.fromJson2(shareInfo, ShareEntity.class);
    }

    public boolean isLoggedIn() {
        return AppPreferences.getInstance().isLoggedIn();
    }

    /**
     * Does nothing when no token is stored. The user request is both subscribed and observed on
     * the io scheduler, so onSuccess runs off the main thread, but notifyListeners still delivers
     * on the main thread. fetchShareInfo starts right away and does not wait for the user request.
     */
    public void refreshUserInfo() {
        if (UserManager.getInstance().isLoggedIn()) {
            ApiClient.getInstance().create(InviteApi.class)
                    .getUserInfo(UserManager.getInstance().getToken())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(new ApiSubscriber<UpdateUserEntity>() {
                        @Override
                        protected void onSuccess(UpdateUserEntity data) {
                            // Stores only data.getUserArr() as JSON; that becomes the new
                            // user_info value and is sent to listeners.
                            UserManager.this.saveUserInfo(JsonUtils.toJson2(data.getUserArr()));
                            LogUtils.debug(tag, "Fresh user info success! info------>" + JsonUtils.toJson2(data.getUserArr()));
                        }

                        // Failures are ignored, and the previously stored user stays in place.
                        @Override
                        protected void onFailure(String msg) {

                        }
                    });

            fetchShareInfo(null);
        }
    }

    /**
     * Results are observed on the main thread. On success the share data is cached as JSON, both
     * images are preloaded through Glide with the application context, and callback receives (0,
     * ""). When the user is not logged in or the request fails, callback is never called. callback
     * may be null.
     */
    public void fetchShareInfo(ResultCallback callback) {
        if (UserManager.getInstance().isLoggedIn()) {
            ApiClient.getInstance().create(InviteApi.class)
                    .getShareInfo(UserManager.getInstance().getToken())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiSubscriber<ShareEntity>() {
                        @Override
                        protected void onSuccess(ShareEntity data) {
                            UserManager.this.setShareInfo(JsonUtils.toJson2(data));
                            Glide.with(MainApplication.getInstance())
                                    .load(data.getInvite().getImg())
                                    .preload();
                            Glide.with(MainApplication.getInstance())
                                    .load(data.getSeccuss().getImg())
                                    .preload();
                            if (callback != null) {
                                callback.onResult(0, "");
                            }
                        }

                        @Override
                        protected void onFailure(String msg) {

                        }
                    });
        }
    }

    public interface UserInfoListener {
        void onUserInfoChanged(UserEntitiy userEntitiy);
    }

    /**
     * Each live listener is held strongly by its posted Runnable until the post runs. Listeners
     * already collected are pruned during this pass. Any thread may call it: the list is locked
     * as in addListener and removeListener.
     */
    public static void notifyListeners(final UserEntitiy user) {
        synchronized (listeners) {
            for (Iterator<WeakReference<UserInfoListener>> i = listeners.iterator(); i.hasNext(); ) {
                final WeakReference<UserInfoListener> weakRef = i.next();
                final UserInfoListener listener = weakRef.get();
                if (listener == null) {
                    i.remove();
                } else {
                    // Posting moves each callback onto the main thread, so listeners run after
                    // this lock has been released, never while it is held.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onUserInfoChanged(user);
                            }
                        }
                    });

                }
            }
        }
    }

}
