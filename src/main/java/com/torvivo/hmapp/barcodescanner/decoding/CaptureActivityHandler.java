package com.torvivo.hmapp.barcodescanner.decoding;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.torvivo.hmapp.barcodescanner.camera.CameraManager;
import com.torvivo.hmapp.view.ScanImpl;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * Runs the scan loop on the main thread: asks the camera for one preview frame at a time, has it
 * decoded on a separate decode thread, and hands a found code to ScanImpl.handleDecode. After a
 * result the loop stays idle until restartPreviewAndDecode is called.
 */
public class CaptureActivityHandler extends Handler {

    private static final int DECODE = 1;
    private static final int DECODE_SUCCEEDED = 2;
    private static final int DECODE_FAILED = 3;
    private static final String BARCODE_BITMAP = "barcode_bitmap";

    /** Formats tried when the caller passes none. */
    private static final BarcodeFormat[] DEFAULT_FORMATS = {
            BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX, BarcodeFormat.AZTEC, BarcodeFormat.PDF_417,
            BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E,
            BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.ITF,
            BarcodeFormat.CODABAR};

    public enum State {
        PREVIEW, SUCCESS, DONE
    }

    private final ScanImpl activity;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    private State state;

    /**
     * Starts the decode thread and asks for the first frame.
     *
     * @param decodeFormats formats to look for, or null for QR codes plus the common 1D/2D formats
     * @param characterSet  character set hint for the decoder, may be null
     */
    public CaptureActivityHandler(ScanImpl activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        super(Looper.getMainLooper());
        this.activity = activity;

        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats == null || decodeFormats.isEmpty()
                ? new Vector<>(Arrays.asList(DEFAULT_FORMATS)) : decodeFormats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);

        decodeThread = new HandlerThread("barcode-decode");
        decodeThread.start();
        decodeHandler = new DecodeHandler(decodeThread.getLooper(), reader);

        state = State.SUCCESS;
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    public void setState(State state) {
        this.state = state;
    }

    /**
     * Starts a new round after a result: requests a frame and redraws the viewfinder. Does nothing
     * unless the state is SUCCESS.
     */
    public void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
            activity.drawViewfinder();
        }
    }

    /**
     * Stops the preview, waits for the decode thread to end and drops results still queued. The
     * handler cannot be restarted afterwards.
     */
    public void quitSynchronously() {
        state = State.DONE;
        CameraManager.get().stopPreview();
        decodeThread.quit();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }

    @Override
    public void handleMessage(Message message) {
        if (state != State.PREVIEW) {
            return;
        }
        switch (message.what) {
            case DECODE_SUCCEEDED:
                state = State.SUCCESS;
                Bitmap barcode = message.getData().getParcelable(BARCODE_BITMAP);
                activity.handleDecode((Result) message.obj, barcode);
                break;
            case DECODE_FAILED:
                // No code in that frame, try the next one.
                CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
                break;
        }
    }

    /**
     * Decodes frames on the decode thread and reports back to the outer handler.
     */
    private final class DecodeHandler extends Handler {
        private final MultiFormatReader reader;

        DecodeHandler(Looper looper, MultiFormatReader reader) {
            super(looper);
            this.reader = reader;
        }

        @Override
        public void handleMessage(Message message) {
            if (message.what == DECODE) {
                decode((byte[]) message.obj, message.arg1, message.arg2);
            }
        }

        /**
         * Decodes the whole NV21 frame from its Y plane. On success a half-size grayscale bitmap of
         * the frame goes along with the result.
         */
        private void decode(byte[] data, int width, int height) {
            PlanarYUVLuminanceSource source =
                    new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            Result result = null;
            try {
                result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException ignored) {
                // No code in this frame.
            } finally {
                reader.reset();
            }
            if (result == null) {
                CaptureActivityHandler.this.sendEmptyMessage(DECODE_FAILED);
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putParcelable(BARCODE_BITMAP, Bitmap.createBitmap(source.renderThumbnail(),
                    source.getThumbnailWidth(), source.getThumbnailHeight(), Bitmap.Config.ARGB_8888));
            Message message = CaptureActivityHandler.this.obtainMessage(DECODE_SUCCEEDED, result);
            message.setData(bundle);
            message.sendToTarget();
        }
    }
}
