package com.pa.happycatch.modle.contract;

import com.pa.happycatch.modle.entity.MyDollInfoEntity;
import com.pa.happycatch.modle.presenter.MvpPresenter;

public class MyDollContract {

    //MVP_View层顶级接口
    public interface MyDollView extends BaseView {

        /**
         * Takes one page of dolls with its page number, so the view knows whether to replace or
         * append.
         */
        void showDollInfo(int page, MyDollInfoEntity dollInfoEntity);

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
