/*
 * Pairs the record-list view and presenter: the presenter fetches a page for a filter id and page
 * index, and the view receives either the list or an error message.
 */
package com.zennomex.yunshanhealth.fragment.example;

import com.zennomex.yunshanhealth.base.mvp.BasePresenter;
import com.zennomex.yunshanhealth.base.mvp.BaseView;
import com.zennomex.yunshanhealth.entity.ExampleTabEntity;

import java.util.List;

public interface ExampleFragmentContract {

    interface View extends BaseView<Presenter> {
        void showExampleListSuccess(List<ExampleTabEntity> exampleTabEntityList);
        void showExampleListFailure(String message);
    }

    interface Presenter extends BasePresenter {
        void getExampleList(String id,int pageIndex);
    }
}
