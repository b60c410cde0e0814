package com.pa.happycatch.modle.contract;

import android.os.Bundle;

import com.pa.happycatch.modle.entity.PlayerShowEntity;
import com.pa.happycatch.modle.entity.QueueOkInfoEntity;
import com.pa.happycatch.modle.entity.RoomArrInfoEntity;
import com.pa.happycatch.modle.entity.RoomInfoEntity;
import com.pa.happycatch.modle.presenter.MvpPresenter;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.List;

/**
 * Groups the view and presenter interfaces for the game room: video, chat, queue and catch
 * actions.
 */
public class GameRoomContract {

    //MVP_View层顶级接口
    public interface GameRoomView extends BaseView {

        void showRoomInfo(RoomInfoEntity roomInfoEntity);

        void showRoomStatus(RoomInfoEntity roomInfoEntity);

        void showErrorToast(int resId);

        void startCountdown(String seconds);

        void hideVideoLoading();

        void showNoBalance();

        void showVideoLoading(String message);

        void showPlayers(List<PlayerShowEntity> playerShowEntityList);

        void showResult(Object result);

        void setCameraButtonVisibility(int visibility);

        void hideGameLoading();

        void showGameLoading();

        void showQueueOk(QueueOkInfoEntity queueOkInfoEntity);

        void showRoomArr(RoomArrInfoEntity roomArrInfoEntity);

        void stopCountdown();

        void showError(String errorMessage);

        /**
         * Receives the game state (an action such as gameInitOK or prizeYes) together with the
         * room info, so the view gets both in one call.
         */
        void showGameState(String gameState, RoomInfoEntity roomInfoEntity);

    }


    //MVP_处理交互接口
    public interface GameRoomPresenter extends MvpPresenter<GameRoomView> {

        void loadPlayerShows(String goodsId);

        void initRoom();

        void stopControl();

        void loadSounds();

        void sendGoOnTimeout();

        void showRoomInfo();

        void sendGo();

        void resetRoomStat();

        void toggleQueue();

        /**
         * Takes a socket message with its type, as WebSocketManager.Listener.onData does.
         */
        void handleSocketMessage(int type, String message);

        void playBackgroundMusic();
        void switchCamera();

        void joinQueue();

        /**
         * Gets back state from a saved Bundle. Call it before relying on getRoomId.
         */
        void restoreState(Bundle bundle);

        /**
         * Returns the room id as an int, or 0 before any room is set.
         */
        int getRoomId();

        /**
         * Playback needs this view set before startPlay is called.
         */
        void setVideoView(TXCloudVideoView videoView);

        void pause();

        void resume();

        /**
         * Takes the id of the pressed direction button.
         */
        void startControl(int controlId);
    }

}
