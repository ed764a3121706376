/*
 * Abstract fragment base whose onCreateView inflates the subclass's layout and passes the new view
 * to initViews before returning it.
 */
package com.zennomex.yunshanhealth.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class BaseFragment extends Fragment {
    protected RelativeLayout mRlTopbar;
    protected TextView mTvTitle;
    protected TextView mTvRight;
    protected ImageView mIvRight;
    protected View mView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. Passing the container still lets its layout params apply.
        View view = inflater.inflate(initLayoutId(), container, false);
        initViews(view);
        return view;
    }

    protected abstract void initViews(View mView);

    protected abstract int initLayoutId();


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * initListener and initDatas are abstract but never invoked here, so subclasses must call them
     * themselves.
     */
    protected abstract void initListener();

    protected abstract void initDatas();

}
