package com.zennomex.yunshanhealth.base.mvp;

/**
 * Presenter side of an MVP contract; start() loads what the view shows first.
 */
public interface BasePresenter {

    void start();
}
