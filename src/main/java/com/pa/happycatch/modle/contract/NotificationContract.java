/*
 * Groups the MVP interfaces for a screen showing activities, a notification and a doll list. The
 * view has a show method for each plus hideLoading. The presenter has a load method for each, plus
 * initWebSocket and refresh.
 */
package com.pa.happycatch.modle.contract;

import com.pa.happycatch.modle.entity.ActivityInfoEntity;
import com.pa.happycatch.modle.entity.DollItemEntity;
import com.pa.happycatch.modle.entity.NotificationDataEntity;
import com.pa.happycatch.modle.presenter.MvpPresenter;

import java.util.List;

public class NotificationContract {

    //MVP_View层顶级接口
    public interface NotificationView extends BaseView {

        void showActivities(List<ActivityInfoEntity> activityInfoEntityList);

        void showNotification(NotificationDataEntity notificationDataEntity);

        void showDolls(List<DollItemEntity> dollList);

        void hideLoading();
    }


    //MVP_处理交互接口
    public interface NotificationPresenter extends MvpPresenter<NotificationView> {

        void loadActivities();

        void loadNotification();

        void loadDolls();

        void initWebSocket();

        void refresh();
    }

}
