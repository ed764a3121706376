/*
 * Pairs the address list screen with its presenter: the View receives a success or failure
 * callback for each of the three Presenter operations, which are loading all addresses, deleting
 * one, and setting a default.
 */
package com.zennomex.yunshanhealth.view.setting.address.manager;

import com.zennomex.yunshanhealth.base.mvp.BasePresenter;
import com.zennomex.yunshanhealth.base.mvp.BaseView;
import com.zennomex.yunshanhealth.entity.AddressManagerEntity;

import java.util.List;

public interface AddressManagerContract {

    /**
     * The delete and default success callbacks carry the row position, so the View updates that
     * row in its current list without reloading.
     */
    interface View extends BaseView<Presenter>{
        void showAllAddressSuccess(List<AddressManagerEntity> managerEntities);
        void showAllAddressFailure(String msg);

        void showDeleteSingleAddressSuccess(String msg, int pos);
        void showDeleteSingleAddressFailure(String msg);

        void showSetDefaultAddressSuccess(String msg, int pos);
        void showSetDefaultAddressFailure(String msg);

    }

    interface Presenter extends BasePresenter{
        void getAllAddressDatas();

        /**
         * The list position is handed back unchanged to the matching success callback on
         * the View.
         */
        void deleteSingleAddress(String id, int position);

        void setDefaultAddress(String id, int position);
    }

}
