/*
 * Defines the home screen's presenter and view pair: the presenter's load and collect actions, and
 * the view callbacks that receive each request's success or failure.
 */
package com.zennomex.yunshanhealth.fragment.main;

import com.zennomex.yunshanhealth.base.mvp.BasePresenter;
import com.zennomex.yunshanhealth.base.mvp.BaseView;
import com.zennomex.yunshanhealth.entity.MainHomeBannerEntity;
import com.zennomex.yunshanhealth.entity.MainHomeItemEntity;

import java.util.List;

public interface MainHomeFragmentContract {
    interface Presenter extends BasePresenter {
        /** 获取首页Banner数据 */
        void getBannerList();

        /** 获取首页资讯 */
        void getNewsInfos(String uid, int mPageIndex);

        /** 收藏/取消收藏新闻点击 */
        void clickCollect(String uid, String nid, boolean isCollect);
    }

    interface View extends BaseView<Presenter> {
        void showBannerListViewSuccess(List<MainHomeBannerEntity> entityList);

        void showBannerListViewFailure(String msg);

        /**
         * Receives one page of news; whether it replaces or extends the list is left to the view,
         * which knows which page it asked for.
         */
        void showNewsInfosViewSuccess(List<MainHomeItemEntity> entityList);

        void showNewsInfosViewFailure(String msg);

        /** 操作收藏成功 */
        void showCollectNewsSuccess(String nid, boolean isCollect);

        /** 操作收藏失败 */
        void showCollectNewsFailure(String msg);
    }
}
