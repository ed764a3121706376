/*
 * A quantity stepper made of a minus button, a count label and a plus button inflated from a
 * layout, with the count held in mCount starting at 1. Each click changes mCount by one, updates
 * the label and the buttons' enabled state and background, then reports the new count to an
 * optional callback. Only the two-argument constructor inflates the layout and binds the views.
 */
package com.zennomex.yunshanhealth.custom.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennomex.yunshanhealth.R;

public class PlusReduceGoodsView extends LinearLayout implements View.OnClickListener {
    /**
     * Bounds of the count: minusCount stops at MIN_VALUE and the plus button is disabled on
     * reaching MAX_VALUE.
     */
    public static final int MIN_VALUE = 1;
    public static final int MAX_VALUE = 9999;
    private Context mContext;

    private TextView mTvReduce;
    private TextView mTvPlus;
    private TextView mTvCount;
    private int mCount = 1;
    private IChangeCoutCallback iChangeCoutCallback;

    public PlusReduceGoodsView(Context context) {
        // Does not inflate or bind views, so the buttons and label are not set up when built this
        // way.
        super(context, null);
    }

    public PlusReduceGoodsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        mContext = context;

        LayoutInflater.from(mContext).inflate(R.layout.plus_reduce_goods_view, this);
        mTvReduce = findViewById(R.id.tv_reduce);
        mTvReduce.setOnClickListener(this);
        mTvPlus = findViewById(R.id.tv_plus);
        mTvPlus.setOnClickListener(this);
        mTvCount = findViewById(R.id.tv_count);
        mTvReduce.setText("-");
        // Starts grey, the look used for minus when the count is at the minimum of 1.
        mTvReduce.setBackgroundResource(R.color.color_F5F5F5);
        mTvPlus.setText("+");
        mTvCount.setText(String.valueOf(mCount));
    }

    public int getmCount() {
        return mCount;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_plus:
                addCount();
                break;
            case R.id.tv_reduce:
                minusCount();
                break;
            default:
                break;
        }
    }

    private void minusCount() {
        // At a count of 1 the tap is ignored and no callback fires.
        if (mCount <= MIN_VALUE) {
            return;
        }
        mCount--;
        mTvCount.setText(mCount + "");
        mTvPlus.setEnabled(mCount<MAX_VALUE);
        // Going from 2 to 1 disables minus and greys its background, and plus is enabled again
        // whenever the count drops below 9999.
        mTvReduce.setEnabled(mCount>MIN_VALUE);
        if (!mTvReduce.isEnabled()){
            mTvReduce.setBackgroundResource(R.color.color_F5F5F5);

        }
        if (iChangeCoutCallback != null){
            iChangeCoutCallback.change(mCount);
        }
    }

    private void addCount() {
        // No upper guard here; it relies on the plus button being disabled at the maximum, e.g.
        // going from 9998 to 9999 disables plus.
        mCount++;
        mTvCount.setText(mCount + "");
        mTvPlus.setEnabled(mCount<MAX_VALUE);
        // After any increment the count is at least 2, so minus is enabled again with a white
        // background.
        if (mCount>MIN_VALUE){
            mTvReduce.setEnabled(true);
            mTvReduce.setBackgroundResource(R.color.color_ffffff);
        }
        if (iChangeCoutCallback != null){
            iChangeCoutCallback.change(mCount);
        }
    }

    public void setiChangeCoutCallback(IChangeCoutCallback iChangeCoutCallback) {
        this.iChangeCoutCallback = iChangeCoutCallback;
    }

    public interface IChangeCoutCallback {
        void change(final int count);
    }
}
