/*
 * Wires a QR-only barcode detector into a camera source that renders on a SurfaceView. The camera
 * is started from two places: surfaceCreated, and onResume when the surface already exists.
 * cameraStarted stops it from being started twice, and onPause and surfaceDestroyed both stop it
 * and clear that flag. Detections arrive on the detector's thread and are handed to the UI thread,
 * which sets the result and finishes.
 */
package com.selrovel.blappsta.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.blappsta.ernstauto.R;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.io.IOException;

/**
 * Camera preview that scans QR codes. The first code found is returned as RESULT_OK with the
 * Barcode under "key_captured_barcode". The camera source has no flash control, so useFlash has
 * no effect.
 */
public class QRCodeActivity extends AppCompatActivity implements SurfaceHolder.Callback {

    public CameraSource cameraSource;
    public SurfaceView surfaceView;
    public boolean cameraStarted;

    /**
     * Only AutoFocus goes into the extras; onCreate reads it back and defaults to true when it is
     * absent.
     */
    public static Intent createIntent(Context context, boolean autoFocus, boolean useFlash) {
        Intent intent = new Intent(context, QRCodeActivity.class);
        intent.putExtra("AutoFocus", autoFocus);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        surfaceView = findViewById(R.id.surfaceView);
        surfaceView.getHolder().addCallback(this);

        BarcodeDetector detector = new BarcodeDetector.Builder(this).setBarcodeFormats(Barcode.QR_CODE).build();
        detector.setProcessor(new Detector.Processor<Barcode>() {
            @Override
            public void release() {
            }

            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {
                SparseArray<Barcode> barcodes = detections.getDetectedItems();
                // Detections arrive frame after frame, and an empty frame does nothing. With
                // several codes in one frame, valueAt(0) takes whichever the SparseArray holds
                // first.
                if (barcodes.size() > 0) {
                    final Barcode barcode = barcodes.valueAt(0);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Several frames can queue a result before finish takes effect; this
                            // check lets only the first one set the result.
                            if (!isFinishing()) {
                                setResult(Activity.RESULT_OK, new Intent().putExtra("key_captured_barcode", barcode));
                                finish();
                            }
                        }
                    });
                }
            }
        });
        cameraSource = new CameraSource.Builder(this, detector)
                .setAutoFocusEnabled(getIntent().getBooleanExtra("AutoFocus", true))
                .build();
    }

    @Override
    public void onResume() {
        super.onResume();
        Surface surface = surfaceView.getHolder().getSurface();
        // On a fresh start the surface is usually not valid yet, and surfaceCreated starts the
        // camera. After a pause the surface may still exist and no surfaceCreated follows, so
        // onResume must start it.
        if (surface != null && surface.isValid()) {
            startCamera(surfaceView.getHolder());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        cameraSource.stop();
        cameraStarted = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the detector too.
        cameraSource.release();
    }

    /**
     * Needs an existing surface on the holder. If the camera cannot be opened, or a missing
     * permission raises SecurityException, the activity ends with RESULT_CANCELED instead of
     * showing an empty preview.
     */
    public final void startCamera(SurfaceHolder holder) {
        if (cameraStarted) {
            return;
        }
        try {
            cameraSource.start(holder);
            cameraStarted = true;
        } catch (IOException | SecurityException e) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        startCamera(holder);
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        cameraSource.stop();
        cameraStarted = false;
    }
}
