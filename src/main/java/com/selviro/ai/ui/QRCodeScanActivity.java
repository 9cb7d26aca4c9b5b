/*
 * Runs a camera QR-code scanner on top of BarcodeCameraScanActivity and also handles an image
 * returned to onActivityResult. The camera path ends in onScanResultCallback, which stops
 * analysis, stores the decoded text, sets it as the activity result and finishes. A returned image
 * is loaded as a bitmap and passed with this activity to a task on a single-thread executor.
 * onDestroy calls returnScanResult again before shutting the executor down.
 */
package com.selviro.ai.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.king.zxing.BarcodeCameraScanActivity;
import com.king.zxing.DecodeConfig;
import com.king.zxing.DecodeFormatManager;
import com.king.zxing.analyze.QRCodeAnalyzer;
import com.selviro.aitrans.R;

import app.task.TaskRunnable;
import app.ui.callback.QrScanClickListener;

import com.google.zxing.Result;
import com.king.camera.scan.AnalyzeResult;
import com.king.camera.scan.CameraScan;

import util.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 二维码扫描界面
 */
public class QRCodeScanActivity extends BarcodeCameraScanActivity {
    /**
     * One background thread, so image tasks run one at a time in submission order.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Null until the camera reports a code.
     */
    public String scanResult;

    /**
     * The layout must contain iv_back and tv_photo_pick; initUI() looks both up and sets listeners on
     * them directly.
     */
    @Override
    public final int getLayoutId() {
        return R.layout.ai_activity_auth;
    }

    @Override
    public final void initUI() {
        super.initUI();
        findViewById(R.id.iv_back).setOnClickListener(new QrScanClickListener(this,0));
        findViewById(R.id.tv_photo_pick).setOnClickListener(new QrScanClickListener(this,1));

    }

    @Override
    public final void initCameraScan(CameraScan<Result> cameraScan) {
        super.initCameraScan(cameraScan);
        if (cameraScan != null) {
            // Beeping is switched on only for a non-null scan object; a null one is still handed
            // to super first.
            cameraScan.setPlayBeep(true);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2 with RESULT_OK and non-null data is handled; every other result is
        // ignored here.
        if (RESULT_OK == resultCode && null != data) {
            if (requestCode == 2) {
                try {
                    // getBitmap loads the whole image on the calling main thread before the task
                    // is queued; any failure is printed and the pick then queues no task.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                    executor.execute(new TaskRunnable(this, 11, bitmap));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final QRCodeAnalyzer createAnalyzer() {
        // 扫码解码配置
        DecodeConfig decodeConfig = new DecodeConfig();
        decodeConfig.setHints(DecodeFormatManager.QR_CODE_HINTS);
        // Decoding uses QR-code hints only and, instead of the full frame, a box set by ratio 0.8
        // with zero vertical and horizontal offsets.
        decodeConfig.setFullAreaScan(false);
        decodeConfig.setAreaRectRatio(0.8F);
        decodeConfig.setAreaRectVerticalOffset(0);
        decodeConfig.setAreaRectHorizontalOffset(0);
        return new QRCodeAnalyzer(decodeConfig);
    }

    /** A code seen by the camera ends the scan with its text. */
    @Override
    public final void onScanResultCallback(AnalyzeResult<Result> result) {
        // Analysis is stopped first so further frames do not produce a second callback before
        // finish takes effect.
        getCameraScan().setAnalyzeImage(false);
        scanResult = result.getResult().getText();
        returnScanResult();
        finish();
    }

    /**
     * 返回扫码结果
     *
     */
    public final void returnScanResult() {
        Logger.debug("QRCodeScanActivity","scanResult = " + scanResult);
        Intent intent = new Intent();
        // Stored under "SCAN_RESULT"; if no code was scanned, the extra holds null while the
        // result code is still RESULT_OK.
        intent.putExtra("SCAN_RESULT", scanResult);
        setResult(RESULT_OK, intent);
    }
    @Override
    public final void onDestroy() {
        returnScanResult();
        // shutdown refuses new tasks but lets a queued or running image task finish.
        executor.shutdown();
        super.onDestroy();
    }

}
