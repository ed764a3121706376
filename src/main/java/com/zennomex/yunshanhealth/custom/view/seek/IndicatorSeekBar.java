/*
 * Draws two round-capped lines across the view's vertical middle: a light grey track, then an
 * orange fill whose length is progress over max. setMax and setProgress only store the value and
 * call invalidate, so onDraw repaints with it.
 */
package com.zennomex.yunshanhealth.custom.view.seek;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal bar showing progress out of max.
 */
public class IndicatorSeekBar extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mMax = 100;
    private int mProgress;

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setMax(int max) {
        mMax = max;
        invalidate();
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The line is inset by half the stroke width at both ends so the round caps stay inside
        // the view.
        float half = mPaint.getStrokeWidth() / 2;
        float y = getHeight() / 2f;
        float width = getWidth() - 2 * half;
        mPaint.setColor(Color.parseColor("#EEEEEE"));
        canvas.drawLine(half, y, half + width, y, mPaint);
        // When max is zero or less the fill is skipped, which avoids dividing by zero.
        if (mMax > 0) {
            mPaint.setColor(Color.parseColor("#F59821"));
            // Progress above max is capped at max. With a 208 px view and an 8 px stroke, half is
            // 4 and width is 200, so progress 30 of 100 ends the fill at 4 + 60 = 64 px.
            canvas.drawLine(half, y, half + width * Math.min(mProgress, mMax) / mMax, y, mPaint);
        }
    }
}
