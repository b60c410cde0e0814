package com.pa.happycatch.modle.contract;

import com.pa.happycatch.modle.entity.DollItemEntity;
import com.pa.happycatch.modle.presenter.MvpPresenter;

import java.util.List;

/**
 * Groups the view and presenter interfaces for a paged doll list.
 */
public class DollListContract {

    //MVP_View层顶级接口
    public interface DollListView extends BaseView {

        void showDolls(List<DollItemEntity> dollList);
        void hideLoading();
    }


    //MVP_处理交互接口
    public interface DollListPresenter extends MvpPresenter<DollListView> {

        /**
         * Takes the id of the category whose dolls are shown.
         */
        void loadDolls(int categoryId);

    }

}
