/*
 * Presenter for a paged list of player posts and for posting comments on them. Both calls send the
 * current token to InviteApi on the io scheduler, handle the result on the main thread, and skip
 * the view if it has been detached or collected. Building one also calls
 * MainApplication.registerForegroundListener, so each new presenter repeats that registration.
 */
package com.pa.happycatch.modle.presenter;

import android.app.Activity;

import com.pa.happycatch.MainApplication;
import com.pa.happycatch.modle.api.ApiClient;
import com.pa.happycatch.modle.api.ApiSubscriber;
import com.pa.happycatch.modle.api.ApiSubscriber2;
import com.pa.happycatch.modle.api.InviteApi;
import com.pa.happycatch.modle.contract.PlayerShowContract;
import com.pa.happycatch.modle.entity.PlayerShowListEntity;
import com.pa.happycatch.modle.manager.UserManager;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class PlayerShowPresenter extends BaseMvpPresenter<PlayerShowContract.PlayerShowView> implements PlayerShowContract.PlayerShowPresenter {
    protected static String tag;
    public Activity activity;

    public PlayerShowPresenter(Activity activity) {
        tag = getClass().getSimpleName();
        this.activity = activity;
        MainApplication.getInstance().registerForegroundListener();
    }

    /**
     * page is passed to the server unchanged. Success goes to showPlayers, and failure goes to
     * showError with the message string.
     */
    @Override
    public void loadPage(int page) {
        ApiClient.getInstance().create(InviteApi.class)
                .getPlayers(UserManager.getInstance().getToken(), page)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<PlayerShowListEntity>() {
                    @Override
                    protected void onSuccess(PlayerShowListEntity data) {
                        if (isViewAttached()) {
                            getView().showPlayers(data);
                        }
                    }

                    @Override
                    protected void onFailure(String msg) {
                        if (isViewAttached()) {
                            getView().showError(msg);
                        }
                    }
                });

    }

    /**
     * ApiSubscriber2 carries no payload, so success only tells the view the comment was sent and
     * the list is not updated here. Failure messages are shown as a toast.
     */
    @Override
    public void sendComment(String showId, String replyUserId, String content) {
        ApiClient.getInstance().create(InviteApi.class)
                .sendComment(UserManager.getInstance().getToken(), showId, replyUserId, content)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber2() {
                    @Override
                    protected void onSuccess() {
                        if (isViewAttached()) {
                            getView().onCommentSent();
                        }
                    }

                    @Override
                    protected void onFailure(String msg) {
                        if (isViewAttached()) {
                            getView().showToast(msg);
                        }
                    }
                });
    }
}
