/*
 * Groups the room-list MVP interfaces. The presenter loads rooms and joins a channel, each keyed
 * by a goods id string. The view shows the room beans and stops its refresh indicator.
 */
package com.pa.happycatch.modle.contract;

import com.pa.happycatch.modle.entity.RoomListInfoEntity;
import com.pa.happycatch.modle.presenter.MvpPresenter;

import java.util.List;

public class RoomListContract {

    //MVP_View层顶级接口
    public interface RoomListView extends BaseView {

        void stopRefreshing();

        void showRooms(List<RoomListInfoEntity.RoomListBean> rooms);
    }


    //MVP_处理交互接口
    public interface RoomListPresenter extends MvpPresenter<RoomListView> {

        void joinGoodsChannel(String goodsId);

        /**
         * Takes the doll's goods id.
         */
        void loadRooms(String goodsId);
    }

}
