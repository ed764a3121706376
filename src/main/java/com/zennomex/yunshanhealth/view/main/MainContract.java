/*
 * Declares both sides of the main screen's MVP pairing: the presenter exposes the requests the
 * activity makes, and the view receives their outcomes as separate calls. Outcome methods line up
 * by name with the requests, as success and failure pairs, and the version check has
 * updateApkVersion and latestVersion. BaseView is typed with this Presenter, which ties each view
 * to its presenter.
 */
package com.zennomex.yunshanhealth.view.main;

import com.zennomex.yunshanhealth.base.mvp.BasePresenter;
import com.zennomex.yunshanhealth.base.mvp.BaseView;
import com.zennomex.yunshanhealth.entity.AppVersionEntity;
import com.zennomex.yunshanhealth.entity.NewMemberRedPacketEntity;

/**
 * MainActivity的Contract
 *
 */

public interface MainContract {
    /**
     * MainActivity implements this; it leaves latestVersion, the URL callbacks and the avatar
     * failure empty.
     */
    interface View extends BaseView<Presenter> {

        /*** 是最新版本 */
        void latestVersion();

        /**
         * 加载公共URL
         *
         */
        void loadCommUrlSuccess();

        void loadCommUrlFailure(String msg);

        /**
         * 显示会员新人红包成功
         */
        void showRedPacketSuccess(NewMemberRedPacketEntity entity);

        /**
         * 显示新人红包失败
         *
         * @param msg
         */
        void showRedPacketFailure(String msg);


        /**
         * 领取红包成功
         */
        void showPickRedPacketSuccess();

        /**
         * 领取红包失败
         *
         * @param msg
         */
        void showPickRedPacketFailure(String msg);

        /**
         * 显示更新头像成功
         */
        void showUpdateAvatarSuccess(String url);

        /**
         * 显示更新头像失败
         */
        void showUpdateAvatarFailure();


        /**
         * 更新app
         *
         * @param entity
         */
        void updateApkVersion(AppVersionEntity entity);
    }

    /**
     * MainActivity calls all five requests: version and common URL loads at start-up, red packet
     * search and pick, and avatar upload with a saved image path.
     */
    interface Presenter extends BasePresenter {
        /**
         * 查询新人红包
         */
        void searchNewMemberRedPacket();

        /**
         * 领取新红包
         */
        void pickRedPacket(String userId, String packageId);

        /**
         * 更新apk
         */
        void updateApkVersion();

        /**
         * 加载公共URL
         */
        void loadCommUrl();

        /**
         * 更新头像
         *
         * @param imgePath
         */
        void updateAvatar(String imgePath);

    }
}
