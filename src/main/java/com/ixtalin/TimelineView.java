/*
 * Draws one row of a timeline. The static getTimeLineViewType maps a row's position in a list of
 * totalSize rows to a LineType. initLine turns that type into flags that tell onDraw which
 * vertical segments to paint around the centred marker. The flags stay on the view, so a recycled
 * row keeps the previous row's segments until initLine is called again.
 */
package com.ixtalin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * One row of a vertical timeline: a round marker with a line above and below it. The first row
 * has no line above, the last none below (see {@link LineType}).
 */
public class TimelineView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mDrawStartLine = true;
    private boolean mDrawEndLine = true;

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.parseColor("#49ACF5"));
        // The stroke width is 2dp in pixels, for example 4px at density 2.
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public static int getTimeLineViewType(int position, int totalSize) {
        // The single-item case is tested first, so a one-row list gets ONLYONE rather than BEGIN.
        // For 3 rows, position 0 gives BEGIN, 1 gives NORMAL and 2 gives END.
        if (totalSize == 1) {
            return LineType.ONLYONE;
        } else if (position == 0) {
            return LineType.BEGIN;
        } else if (position == totalSize - 1) {
            return LineType.END;
        }
        return LineType.NORMAL;
    }

    public void initLine(int viewType) {
        // Each flag is set only for the types named on its line and is cleared for any other type;
        // invalidate then redraws with the new flags.
        mDrawStartLine = viewType == LineType.NORMAL || viewType == LineType.END;
        mDrawEndLine = viewType == LineType.NORMAL || viewType == LineType.BEGIN;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is a quarter of the shorter side. On a 40x100 view, cx is 20, cy is 50 and
        // the radius is 10, so the upper segment runs from y 0 to 40 and the lower from 60 to 100,
        // stopping at the circle's edge. The circle uses the paint's default fill style.
        float radius = Math.min(getWidth(), getHeight()) / 4f;
        if (mDrawStartLine) {
            canvas.drawLine(cx, 0, cx, cy - radius, mPaint);
        }
        if (mDrawEndLine) {
            canvas.drawLine(cx, cy + radius, cx, getHeight(), mPaint);
        }
        canvas.drawCircle(cx, cy, radius, mPaint);
    }
}
