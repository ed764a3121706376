/*
 * Draws the scanner overlay on top of the camera preview, using the framing rectangle from
 * CameraManager as its reference. onDraw dims the area outside that rectangle, draws four corner
 * brackets just outside it, moves a scan-line bitmap down a few pixels and draws a tip text below
 * the frame. Each onDraw schedules the next one by invalidating only the frame region after a
 * short delay, so the line keeps animating. slideTop is the only state carried between draws, and
 * it is seeded from the frame on the first draw that has one.
 */
package com.zennomex.yunshanhealth.utils.qr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.zennomex.yunshanhealth.R;

import java.util.Collection;
import java.util.HashSet;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder
 * rectangle and partial transparency outside it, as well as the laser scanner
 * animation.
 *
 */
public final class ViewfinderView extends View {

	/**
	 * Brackets span from RECTANGULAR_SPACING (15) to CORNER_WIDTH (10) pixels outside the frame
	 * edge, so each bar is 5 px thick; these are raw pixels, not scaled by density.
	 */
	private static final int CORNER_WIDTH = 10;
	/**
	 * 中间滑动线的最顶端位置
	 */
	private int slideTop;

	/**
	 * 中间滑动线的最底端位置
	 */
	private int slideBottom;
	/**
	 * Resolved once when the view is constructed.
	 */
	private final int maskColor = getResources().getColor(R.color.viewfinder_mask);
	private static final int RECTANGULAR_SPACING = 15;
	private Paint paint;
	private static final int OPAQUE = 0xFF;
	/**
	 * 扫描边框扫描线移动的距离
	 */
	private static final int SPEEN_DISTANCE = 5;
	/**
	 * 手机的屏幕密度
	 */
	private static float density;
	/**
	 * 字体大小
	 */
	private static final int TEXT_SIZE = 16;
	/**
	 * 字体距离扫描框下面的距离
	 */
	private static final int TEXT_PADDING_TOP = 30;
	/**
	 * 扫描框四个边角的长度
	 */
	private int ScreenRate;
	/**
	 * Milliseconds between animation redraws, so the line moves at most 5 px per 10 ms.
	 */
	private static final long ANIMATION_DELAY = 10L;

	private Collection<ResultPoint> possibleResultPoints;

	boolean isFirst;
	
	 /**
	  * One color per corner, in drawing order: top-left, top-right, bottom-left, bottom-right.
	  */
	 int[] borderColors = {
		        getResources().getColor(R.color.white),
		        getResources().getColor(R.color.white),
		        getResources().getColor(R.color.white),
		        getResources().getColor(R.color.white)};

	// This constructor is used when the class is built from an XML resource.
	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Initialize these once for performance rather than calling them every
		// time in onDraw().
		density = context.getResources().getDisplayMetrics().density;
		// 将dp转换成像素
		ScreenRate = (int) (15 * density);
		// One Paint is reused for every shape, so each drawing step sets its own color first.
		paint = new Paint();
		getResources().getColor(R.color.hui);
		possibleResultPoints = new HashSet<ResultPoint>(5);

	}

	@Override
	public void onDraw(Canvas canvas) {
		Rect frame = CameraManager.get().getFramingRect();
		if (frame == null) {
			return;
		}
		// The slide bounds are captured once, so a frame that later changes size does not reset
		// slideTop.
		if (!isFirst) {
			isFirst = true;
			slideTop = frame.top;
			slideBottom = frame.bottom;
		}

		int width = canvas.getWidth();
		int height = canvas.getHeight();

		// 画出扫描框外面的阴影部分，共四个部分，扫描框的上面到屏幕上面，扫描框的下面到屏幕下面
		// 扫描框的左边面到屏幕左边，扫描框的右边到屏幕右边
		paint.setColor(maskColor);
		// 上左右下
		canvas.drawRect(0, 0, width, frame.top, paint);
		// The frame's right and bottom edges count as inside the clear area, so the side and
		// bottom strips start one pixel beyond them.
		canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
		canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
		canvas.drawRect(0, frame.bottom + 1, width, height, paint);

//		左侧上
		paint.setColor(borderColors[0]);// 0
		// Each corner is two bars, one horizontal and one vertical. For example, with
		// frame.left=100, frame.top=200 and ScreenRate=30 (density 2), the horizontal bar covers x
		// 85..130, y 185..190 and the vertical bar covers x 85..90, y 185..230.
		canvas.drawRect(frame.left - RECTANGULAR_SPACING, frame.top	- RECTANGULAR_SPACING, frame.left + ScreenRate, frame.top
				- CORNER_WIDTH, paint);
		canvas.drawRect(frame.left - RECTANGULAR_SPACING, frame.top - RECTANGULAR_SPACING, frame.left - CORNER_WIDTH, frame.top
				+ ScreenRate, paint);
		
		// 右上角
		paint.setColor(borderColors[1]);// 1
		canvas.drawRect(frame.right - ScreenRate, frame.top - RECTANGULAR_SPACING,
				frame.right + RECTANGULAR_SPACING, frame.top - CORNER_WIDTH,
				paint);
		canvas.drawRect(frame.right + CORNER_WIDTH, frame.top - RECTANGULAR_SPACING,
				frame.right + RECTANGULAR_SPACING, frame.top + ScreenRate, paint);

//		左下角
		paint.setColor(borderColors[2]);//2
		canvas.drawRect(frame.left - RECTANGULAR_SPACING, frame.bottom + CORNER_WIDTH,
				frame.left + ScreenRate, frame.bottom + RECTANGULAR_SPACING, paint);
		canvas.drawRect(frame.left - RECTANGULAR_SPACING,
				frame.bottom - ScreenRate, frame.left - CORNER_WIDTH, frame.bottom
						+ RECTANGULAR_SPACING, paint);
//		 右下角
		paint.setColor(borderColors[3]);//3
		canvas.drawRect(frame.right - ScreenRate, frame.bottom + CORNER_WIDTH,
				frame.right + RECTANGULAR_SPACING, frame.bottom + RECTANGULAR_SPACING,
				paint);
		canvas.drawRect(frame.right + CORNER_WIDTH, frame.bottom - ScreenRate,
				frame.right + RECTANGULAR_SPACING, frame.bottom + RECTANGULAR_SPACING,
				paint);

		// 绘制中间的线,每次刷新界面，中间的线往下移动SPEEN_DISTANCE
		slideTop += SPEEN_DISTANCE;
		// With top 200 and bottom 500, the line reaches 500 after 60 steps and wraps to 200.
		// Because the line is 18 px tall, it can reach up to 17 px past the frame bottom before
		// wrapping.
		if (slideTop >= frame.bottom) {
			slideTop = frame.top;
		}
		Rect lineRect = new Rect();
		lineRect.left = frame.left;
		lineRect.right = frame.right;
		lineRect.top = slideTop;
		lineRect.bottom = slideTop + 18;
		// The mask, corners and text are still drawn when the static flag is off; only the line is
		// hidden. The whole bitmap is scaled into lineRect.
		if(ScanActivity.mIsValid){
		canvas.drawBitmap(
				((BitmapDrawable) (getResources()
						.getDrawable(R.drawable.saoyisao_icon_scanning))).getBitmap(),
				null, lineRect, paint);
		}
		// =============draw text=============

		paint.setColor(Color.WHITE);
		paint.setTextSize(TEXT_SIZE * density);
		// This alpha only dims the text, because every other draw sets a full color first and
		// setColor replaces the alpha.
		paint.setAlpha(0x40);
		paint.setTypeface(Typeface.create("System", Typeface.BOLD));
		paint.setTextAlign(Paint.Align.CENTER);
		// The text is centred horizontally, with its baseline 30 dp below the frame bottom.
		canvas.drawText(getResources().getString(R.string.scan_tip), width / 2,
				(frame.bottom + TEXT_PADDING_TOP * density), paint);

		possibleResultPoints.clear();

		// Request another update at the animation interval, but only
		// repaint the laser line,
		// not the entire viewfinder mask.
		postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right,
				frame.bottom);
	}

	/**
	 * 扫描成功后调用，刷新界面
	 */
	public void drawResultBitmap(Bitmap barcode) {
		invalidate();
	}

	public void addPossibleResultPoint(ResultPoint point) {
		possibleResultPoints.add(point);
	}
	/**
	 * 重绘，刷新
	 */
	public void drawViewfinder() {
		// Invalidates the whole view, whereas the timed redraw in onDraw covers only the frame, so
		// the mask and corners outside the frame repaint through this call.
		invalidate();
	}

}
