/*
 * Groups the player-show MVP interfaces. The presenter loads a page by number and sends a comment
 * on a show. The view receives the page, a sent signal, an error or a toast.
 */
package com.pa.happycatch.modle.contract;

import com.pa.happycatch.modle.entity.PlayerShowListEntity;
import com.pa.happycatch.modle.presenter.MvpPresenter;

public class PlayerShowContract {

    // MVP_View层顶级接口
    public interface PlayerShowView extends BaseView {

        void showPlayers(PlayerShowListEntity players);

        void onCommentSent();

        void showError(String errorMessage);

        void showToast(String toast);

    }

    // MVP_处理交互接口
    public interface PlayerShowPresenter extends MvpPresenter<PlayerShowView> {

        void loadPage(int currentPage);

        void sendComment(String showId, String replyUserId, String content);

    }
}
