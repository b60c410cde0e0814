package com.pa.happycatch.modle.contract;

import com.pa.happycatch.modle.presenter.MvpPresenter;

/**
 * Groups the view and presenter interfaces for the start screen: the socket, the update check and
 * the next screen.
 */
public class SwitchContract {

    //MVP_View层顶级接口
    public interface SwitchView extends BaseView {

        void openNextScreen(boolean forwardPush);

        void installUpdate();
    }


    //MVP_处理交互接口
    public interface SwitchPresenter extends MvpPresenter<SwitchView> {

        void connectWebSocket();

        /**
         * Asks for storage permission first; the check goes on only once it is granted.
         */
        void checkUpdate();
    }

}
