package com.pa.happycatch.modle.contract;

import com.pa.happycatch.modle.entity.MyDollInfoEntity;
import com.pa.happycatch.modle.presenter.MvpPresenter;

public class MyDollContract {

    //MVP_View层顶级接口
    public interface MyDollView extends BaseView {

        /**
         * Despite its name, dollInfoEntityList is a single entity. The position lets the view
         * update one item.
         */
        void showDollInfo(int position, MyDollInfoEntity dollInfoEntityList);

        void showError(String message);

        /**
         * Tells the view that every page is already loaded.
         */
        void showNoMore();

    }

    //MVP_处理交互接口
    public interface MyDollPresenter extends MvpPresenter<MyDollView> {

        void loadMyDolls();

        void loadMore();
    }

}
