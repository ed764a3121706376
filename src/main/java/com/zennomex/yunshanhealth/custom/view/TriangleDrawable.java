package com.zennomex.yunshanhealth.custom.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A filled triangle over the bounds, used as a popup's arrow. The direction is where the tip
 * points.
 */
public class TriangleDrawable extends Drawable {

    public static final int TOP = 12;
    public static final int BOTTOM = 13;
    public static final int LEFT = 14;
    public static final int RIGHT = 15;

    private final int mArrowDirection;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public TriangleDrawable(int arrowDirection, int color) {
        mArrowDirection = arrowDirection;
        mPaint.setColor(color);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        mPath.reset();
        switch (mArrowDirection) {
            case TOP:
                mPath.moveTo(b.exactCenterX(), b.top);
                mPath.lineTo(b.right, b.bottom);
                mPath.lineTo(b.left, b.bottom);
                break;
            case BOTTOM:
                mPath.moveTo(b.left, b.top);
                mPath.lineTo(b.right, b.top);
                mPath.lineTo(b.exactCenterX(), b.bottom);
                break;
            case LEFT:
                mPath.moveTo(b.left, b.exactCenterY());
                mPath.lineTo(b.right, b.top);
                mPath.lineTo(b.right, b.bottom);
                break;
            case RIGHT:
            default:
                mPath.moveTo(b.left, b.top);
                mPath.lineTo(b.right, b.exactCenterY());
                mPath.lineTo(b.left, b.bottom);
                break;
        }
        mPath.close();
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
