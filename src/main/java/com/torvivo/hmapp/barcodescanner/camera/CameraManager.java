package com.torvivo.hmapp.barcodescanner.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * Owns the back camera for the scan screens. Preview frames are NV21 in the camera's landscape
 * orientation, whatever the display orientation is.
 */
public final class CameraManager {

    /** Largest preview area chosen; bigger frames only make decoding slower. */
    private static final int MAX_PREVIEW_PIXELS = 1920 * 1080;

    private static CameraManager cameraManager;

    private Context context;
    private Camera camera;
    private boolean previewing;
    private final OneShotCallback previewCallback = new OneShotCallback();

    private CameraManager() {
    }

    /**
     * Creates the singleton on the first call. Later calls only refresh the context, so it is safe
     * to call on every resume.
     */
    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager();
        }
        cameraManager.context = context.getApplicationContext();
    }

    public static CameraManager get() {
        return cameraManager;
    }

    /**
     * Opens the camera if needed, shows the preview on the holder and starts it.
     *
     * @throws IOException if there is no back camera or the preview display cannot be set
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            Camera opened = Camera.open();
            if (opened == null) {
                throw new IOException("No back-facing camera");
            }
            try {
                opened.setPreviewDisplay(holder);
                configure(opened);
            } catch (IOException | RuntimeException e) {
                opened.release();
                throw e;
            }
            camera = opened;
        } else {
            camera.setPreviewDisplay(holder);
        }
        startPreview();
    }

    /**
     * Stops the preview and releases the camera. Does nothing if it is not open.
     */
    public void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public Camera getCamera() {
        return camera;
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    /**
     * Stops the preview and forgets any frame request still waiting.
     */
    public void stopPreview() {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
        previewCallback.set(null, 0);
    }

    /**
     * Asks for one preview frame. It arrives at handler as a message with the given what, the
     * NV21 bytes in obj and the frame width and height in arg1 and arg2.
     */
    public void requestPreviewFrame(Handler handler, int what) {
        if (camera != null && previewing) {
            previewCallback.set(handler, what);
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /**
     * Portrait display, NV21 frames, a continuous focus mode when available, and the preview size
     * that best matches the screen's aspect ratio.
     */
    private void configure(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewFormat(ImageFormat.NV21);
        Camera.Size size = findPreviewSize(parameters);
        if (size != null) {
            parameters.setPreviewSize(size.width, size.height);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null) {
            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
        }
        camera.setParameters(parameters);
        camera.setDisplayOrientation(90);
    }

    /**
     * The supported size closest in aspect ratio to the screen (taken landscape, like the
     * sensor), the largest one on ties, skipping sizes above MAX_PREVIEW_PIXELS.
     */
    private Camera.Size findPreviewSize(Camera.Parameters parameters) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float screenRatio = (float) Math.max(metrics.widthPixels, metrics.heightPixels)
                / Math.max(1, Math.min(metrics.widthPixels, metrics.heightPixels));
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            int area = size.width * size.height;
            if (area > MAX_PREVIEW_PIXELS) {
                continue;
            }
            float diff = Math.abs((float) size.width / size.height - screenRatio);
            if (best == null || diff < bestDiff - 0.01f
                    || (diff <= bestDiff + 0.01f && area > best.width * best.height)) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }

    /**
     * Forwards the next frame to the waiting handler once, then forgets it, so a frame that
     * arrives without a request is dropped.
     */
    private static final class OneShotCallback implements Camera.PreviewCallback {
        private Handler handler;
        private int what;

        synchronized void set(Handler handler, int what) {
            this.handler = handler;
            this.what = what;
        }

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            Handler target;
            int message;
            synchronized (this) {
                target = handler;
                message = what;
                handler = null;
            }
            if (target != null && data != null) {
                Camera.Size size = camera.getParameters().getPreviewSize();
                target.obtainMessage(message, size.width, size.height, data).sendToTarget();
            }
        }
    }
}
