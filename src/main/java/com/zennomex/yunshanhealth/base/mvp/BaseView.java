package com.zennomex.yunshanhealth.base.mvp;

/**
 * View side of an MVP contract; the presenter hands itself over through setPresenter.
 */
public interface BaseView<T> {

    void setPresenter(T presenter);
}
