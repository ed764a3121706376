// Stand-in for AVLoadingIndicatorView of the AVLoadingIndicatorView library (com.wang.avi): a
// loading indicator view that draws a plain still figure of five bars, the look of the "Line..."
// indicators, the only kind the app sets.
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.GRAY);
    }

    /** Every indicator is drawn the same. */
    public void setIndicator(String indicatorName) {
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        // Five bars, tallest in the middle.
        float bar = width / 9;
        for (int i = 0; i < 5; i++) {
            float half = height * (0.5f - 0.1f * Math.abs(i - 2)) / 2;
            canvas.drawRect(bar * 2 * i, height / 2 - half, bar * (2 * i + 1), height / 2 + half, mPaint);
        }
    }
}
