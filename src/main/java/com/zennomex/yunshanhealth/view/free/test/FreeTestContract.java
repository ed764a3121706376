/*
 * Declares the paired presenter and view interfaces for the free test list screen; neither adds
 * members to its base type.
 */
package com.zennomex.yunshanhealth.view.free.test;

import com.zennomex.yunshanhealth.base.mvp.BasePresenter;
import com.zennomex.yunshanhealth.base.mvp.BaseView;

public interface FreeTestContract {
    interface Presenter extends BasePresenter {

    }

    interface View extends BaseView<Presenter> {

    }
}
