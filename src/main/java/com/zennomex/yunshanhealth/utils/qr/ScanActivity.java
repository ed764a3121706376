/*
 * Scans codes from the camera. The camera opens only once the activity is both resumed and has its
 * preview surface, whichever comes second. Each preview frame is cropped to the viewfinder by
 * CameraManager and decoded with ZXing on a dedicated HandlerThread. The outcome is posted back to
 * the main thread, where a miss requests one more frame and a hit becomes the result. The static
 * mIsValid flag gates that loop and is cleared on pause and after the first hit.
 */
package com.zennomex.yunshanhealth.utils.qr;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.Nullable;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.zennomex.yunshanhealth.base.BaseActivity;

import java.io.IOException;

/**
 * Camera preview with the viewfinder. Preview frames are decoded on a background thread until a
 * code is read; its text is returned as extra "scan_result" with RESULT_OK.
 */
public class ScanActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Key under which the caller reads the decoded text from the result intent.
     */
    public static final String SCAN_RESULT = "scan_result";

    /**
     * True while the camera is open and frames are being decoded.
     */
    public static boolean mIsValid;

    private ViewfinderView mViewfinderView;
    private SurfaceHolder mSurfaceHolder;
    /**
     * mHasSurface and mResumed together decide when startScan may run. The surface and resume
     * callbacks can arrive in either order.
     */
    private boolean mHasSurface;
    private boolean mResumed;
    private HandlerThread mDecodeThread;
    private Handler mDecodeHandler;
    /**
     * Created on the main thread, so its posts run there.
     */
    private final Handler mHandler = new Handler();
    /**
     * Used only from the decode thread, one frame at a time.
     */
    private final MultiFormatReader mReader = new MultiFormatReader();

    public static void showForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ScanActivity.class), requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the first init builds the shared CameraManager, using the application context.
        CameraManager.init(getApplication());
        FrameLayout root = new FrameLayout(this);
        SurfaceView surfaceView = new SurfaceView(this);
        mViewfinderView = new ViewfinderView(this, null);
        root.addView(surfaceView);
        root.addView(mViewfinderView);
        setContentView(root);
        mSurfaceHolder = surfaceView.getHolder();
        mSurfaceHolder.addCallback(this);
        mDecodeThread = new HandlerThread("decode");
        mDecodeThread.start();
        mDecodeHandler = new Handler(mDecodeThread.getLooper());
    }

    @Override
    protected void onResume() {
        super.onResume();
        mResumed = true;
        if (mHasSurface) {
            startScan();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mResumed = false;
        // Clearing the flag first makes a decode still running drop its result instead of
        // finishing or asking for another frame.
        mIsValid = false;
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the decode looper. Frames still queued there are not decoded.
        mDecodeThread.quit();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHasSurface = true;
        if (mResumed) {
            startScan();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mHasSurface = false;
    }

    private void startScan() {
        try {
            CameraManager.get().openDriver(mSurfaceHolder);
        } catch (IOException | RuntimeException e) {
            ToastUtils.showShort("无法打开相机");
            finish();
            return;
        }
        mIsValid = true;
        mViewfinderView.drawViewfinder();
        // One-shot request: the next frame is requested only after this one is decoded, so frames
        // don't pile up.
        CameraManager.get().requestPreviewFrame(this);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The crop uses the preview size and framing rect fixed when the camera opened.
        final PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(data);
        mDecodeHandler.post(new Runnable() {
            @Override
            public void run() {
                Result result = null;
                try {
                    result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
                } catch (ReaderException e) {
                    // no code in this frame
                } finally {
                    // In finally so the reader's state is cleared after both hits and misses.
                    mReader.reset();
                }
                final Result found = result;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The activity may have paused or already taken a result while this frame
                        // was decoding. Then nothing more happens.
                        if (!mIsValid) {
                            return;
                        }
                        if (found == null) {
                            CameraManager.get().requestPreviewFrame(ScanActivity.this);
                        } else {
                            // Cleared before finishing so a late result from another frame cannot
                            // set the result twice.
                            mIsValid = false;
                            setResult(RESULT_OK, new Intent().putExtra(SCAN_RESULT, found.getText()));
                            finish();
                        }
                    }
                });
            }
        });
    }
}
