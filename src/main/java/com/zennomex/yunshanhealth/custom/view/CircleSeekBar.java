/*
 * Draws a ring whose coloured arc shows progress. The setters redraw, and the setter for the
 * current value also notifies a listener. One paint is shared, with its colour switched between
 * the grey track and the arc within each draw.
 */
package com.zennomex.yunshanhealth.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Circular progress: a grey ring with an arc for curProcess out of maxProcess.
 */
public class CircleSeekBar extends View {

    public interface OnSeekBarChangeListener {
        void onChanged(CircleSeekBar seekbar, int curValues);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mMaxProcess = 100;
    private int mCurProcess;
    private OnSeekBarChangeListener mListener;

    public CircleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public int getMaxProcess() {
        return mMaxProcess;
    }

    public void setMaxProcess(int maxProcess) {
        mMaxProcess = maxProcess;
        invalidate();
    }

    public int getCurProcess() {
        return mCurProcess;
    }

    public void setCurProcess(int curProcess) {
        mCurProcess = curProcess;
        // The listener is called on every set, even when the value is unchanged; setMaxProcess
        // never calls it.
        invalidate();
        if (mListener != null) {
            mListener.onChanged(this, curProcess);
        }
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rect is inset by half the stroke so the ring stays inside the view. A 4dp stroke at
        // density 2 is 8px, so a 100px square gives a rect from 4 to 96, anchored at the top-left.
        float half = mPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        mRect.set(half, half, size - half, size - half);
        mPaint.setColor(Color.parseColor("#EEEEEE"));
        canvas.drawArc(mRect, 0, 360, false, mPaint);
        // A max of 0 or less skips the arc, which avoids dividing by zero.
        if (mMaxProcess > 0) {
            mPaint.setColor(Color.parseColor("#49ACF5"));
            // The arc starts at 12 o'clock (-90 degrees) and sweeps clockwise; a value of 25 out
            // of 100 sweeps 90 degrees.
            canvas.drawArc(mRect, -90, 360f * mCurProcess / mMaxProcess, false, mPaint);
        }
    }
}
