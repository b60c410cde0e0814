/*
 * Groups the home screen's MVP interfaces. The view has a show method for each kind of data
 * (activities, a notification, room categories) plus hideLoading. The presenter has a matching
 * load method for each and a refresh.
 */
package com.pa.happycatch.modle.contract;

import com.pa.happycatch.modle.entity.ActivityInfoEntity;
import com.pa.happycatch.modle.entity.HomeRoomCategoryEntity;
import com.pa.happycatch.modle.entity.NotificationDataEntity;
import com.pa.happycatch.modle.presenter.MvpPresenter;

import java.util.List;

public class HomeContract {

    // MVP_View层顶级接口
    public interface HomeView extends BaseView {

        void showActivities(List<ActivityInfoEntity> activityInfoEntityList);

        void showNotification(NotificationDataEntity notificationDataEntity);


        void showCategories(List<HomeRoomCategoryEntity> categories);

        void hideLoading();
    }

    // MVP_处理交互接口
    public interface HomePresenter extends MvpPresenter<HomeView> {

        void loadActivities();

        void loadNotification();


        void loadCategories();

        void refresh();

    }

}
