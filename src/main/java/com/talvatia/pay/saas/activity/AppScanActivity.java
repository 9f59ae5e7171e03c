/*
 * Opens the camera when the preview surface exists, tries to decode every preview frame with one
 * ZXing reader, and on the first hit releases the camera and finishes with the text. Frames
 * without a code are dropped; releaseCamera nulls the field, so its several callers never release
 * twice.
 */
package com.talvatia.pay.saas.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.elvishew.xlog.XLog;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * 相机扫码：预览画面逐帧识别条码/二维码，识别到后以 "VALUE" 返回（请求码 1001，见 ActivityManager）
 */
public class AppScanActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private SurfaceView surfaceView;
    private Camera camera;
    private final MultiFormatReader reader = new MultiFormatReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        surfaceView = new SurfaceView(this);
        setContentView(surfaceView);
    }

    @Override
    protected void initViews() {
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open() takes the first back-facing camera and returns null when there is
            // none; that null, like any open or preview failure, ends in the catch.
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            XLog.e(TAG + " 打开相机失败", e);
            // Finishing without setResult hands the caller RESULT_CANCELED.
            releaseCamera();
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Uses the frame's first width*height bytes as luminance, the Y plane in the default NV21
        // preview format; the crop is the whole frame, unmirrored.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            // Released before finishing so later frames do not decode again while the activity
            // closes.
            releaseCamera();
            setResult(Activity.RESULT_OK, new Intent().putExtra("VALUE", result.getText()));
            finish();
        } catch (ReaderException e) {
            // 本帧没有识别到条码，继续下一帧
        } finally {
            // Clears the state decodeWithState keeps, so each frame starts fresh.
            reader.reset();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // The callback is removed first so no frame is delivered to a released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onDestroy() {
        releaseCamera();
        super.onDestroy();
    }
}
