/*
 * Presenter for the free test list that registers itself with its view on construction; start has
 * an empty body.
 */
package com.zennomex.yunshanhealth.view.free.test;

public class FreeTestPresenter implements FreeTestContract.Presenter{
    private FreeTestContract.View mView;
    public FreeTestPresenter(FreeTestContract.View view) {
        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void start() {

    }
}
