/*
 * Runs a camera scan page for ticket codes. Once the preview surface exists, it opens the camera
 * driver and starts a CaptureActivityHandler, which reports decoded barcodes to handleDecode.
 * Non-empty text is kept in code and the presenter is asked to query, reading the value back
 * through getInputCode. querySuccess clears code and switches to the confirm-cancel page, while
 * queryFail shows the message and restarts decoding. hasSurface carries the surface state between
 * initView and the surface callbacks, and onPause stops the handler, turns the torch off and
 * closes the driver.
 */
package com.torvivo.hmapp.view.fragment;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.torvivo.hmapp.R;
import com.torvivo.hmapp.barcodescanner.camera.CameraManager;
import com.torvivo.hmapp.barcodescanner.decoding.CaptureActivityHandler;
import com.torvivo.hmapp.barcodescanner.view.ViewfinderView;
import com.torvivo.hmapp.constant.Page;
import com.torvivo.hmapp.presenter.ManualInputCodePresenter;
import com.torvivo.hmapp.util.ToastUtil;
import com.torvivo.hmapp.view.ManualInputCodeView;
import com.torvivo.hmapp.view.ScanImpl;
import com.torvivo.hmapp.view.activity.BaseActivity;
import com.torvivo.network.rspbean.TicketBean;

import java.io.IOException;
import java.util.Vector;

public class ScanCodeFragment extends BaseFragment implements SurfaceHolder.Callback, ManualInputCodeView, ScanImpl {

    public static final String TAG = ScanCodeFragment.class.getSimpleName();
    /**
     * Decode-loop handler. It is null until initCamera succeeds and again after onPause, which is
     * the state continuePreview checks.
     */
    private CaptureActivityHandler handler;
    private ManualInputCodePresenter manualInputCodePresenter;

    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;

    @InjectView(R.id.preview_view)
    SurfaceView surfaceView;
    @InjectView(R.id.viewfinder_view)
    ViewfinderView viewfinderView;
    /**
     * True between surfaceCreated and surfaceDestroyed. It lets initView open the camera at once
     * when the surface already exists.
     */
    private boolean hasSurface;
    @InjectView(R.id.openFlashLight)
    Button openFlashLight;
    /**
     * Tracks whether torch mode is on. openOrCloseFlashLight flips it only after setParameters
     * succeeds.
     */
    private boolean isOpen = false;
    private Camera.Parameters parameter;
    private Camera camera;

    private boolean vibrate;

    private static final long VIBRATE_DURATION = 200L;
    /**
     * Last scanned text, read by the presenter through getInputCode and reset to empty after a
     * successful query.
     */
    private String code;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_capture;
    }

    @Override
    protected void initView() {
        surfaceView.setZOrderMediaOverlay(true);
        surfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);

        mMainActivity.hideBottomTab();
        mMainActivity.initToolbar(Page.FRAGMENT_SCAN_CODE);

        // CameraManager is initialised here, before either path below can reach initCamera and
        // CameraManager.get().
        CameraManager.init(mContext);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        // When hasSurface is already true, the camera opens now; otherwise surfaceCreated opens it
        // once the surface appears.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        decodeFormats = null;
        characterSet = null;

        playBeep = true;

        // The beep is enabled only in normal ringer mode. In silent or vibrate mode, playBeep
        // stays false and initBeepSound creates no player.
        AudioManager audioService = (AudioManager) mContext.getSystemService(mContext.AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;
    }

    /**
     * Only APP_RESTARTING is handled, by setting the inherited isAppReStarting flag. Other arg
     * values and the extra arguments are ignored.
     */
    @Override
    public void notifyFragment(int arg, int arg1, int arg2, Object argObject) {
        switch (arg) {
            case Page.APP_RESTARTING:
                isAppReStarting = true;
                break;
        }
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public void init() {
        manualInputCodePresenter = new ManualInputCodePresenter(mContext, this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d(TAG, "surfaceCreated: " + hasSurface);
        // The hasSurface guard keeps a repeated create callback from opening the driver a second
        // time.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d(TAG, "surfaceChanged: ");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Only the flag is cleared here; the camera itself is closed in onPause.
        Log.d(TAG, "surfaceDestroyed: ");
        hasSurface = false;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * Returns null while paused, since onPause clears handler and only initCamera builds a new
     * one.
     */
    public Handler getHandler() {
        return handler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    @Override
    public void handleDecode(Result rawResult, Bitmap barcode) {
        // Empty text only shows a toast. Any other text is stored in code before the presenter's
        // query runs, so getInputCode returns it.
        String ticket = rawResult.getText();
        if (TextUtils.isEmpty(ticket)) {
            Log.d(TAG, "handleDecode: " + ticket);
            Toast.makeText(mContext, "Scan failed!", Toast.LENGTH_SHORT).show();
        } else {
            code = ticket;
            manualInputCodePresenter.query();
        }

    }

    /**
     * Puts the handler back into SUCCESS and asks it to restart preview and decoding. It does
     * nothing while handler is null.
     */
    public void continuePreview() {
        if (handler != null) {
            handler.setState(CaptureActivityHandler.State.SUCCESS);
            handler.restartPreviewAndDecode();
        }
    }

    /**
     * Opens the driver on the given holder and creates the handler only if none exists, so
     * repeated calls reuse it. If opening throws IOException or RuntimeException, the error is
     * logged and the method returns before the scan-line bitmap is drawn.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
            if (handler == null) {
                handler = new CaptureActivityHandler(this, decodeFormats, characterSet);
            }
        } catch (IOException ioe) {
            Log.d(TAG, "initCamera: " + ioe.getLocalizedMessage());
            return;
        } catch (RuntimeException e) {
            Log.d(TAG, "initCamera: " + e.getLocalizedMessage());
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.scan_line);
        viewfinderView.drawScanLineBitmap(bitmap);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Resets the flag even when the torch switch-off in onPause threw and left it true.
        if (isOpen)
            isOpen = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The handler is stopped and dropped before the driver closes, so initCamera builds a new
        // one on return and continuePreview does nothing meanwhile.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        Log.d(TAG, "closeDriver ");
        // The torch goes off through the normal toggle, which also resets the button image, before
        // the camera is closed.
        if (isOpen)
            openOrCloseFlashLight();
        CameraManager.get().closeDriver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The beep player goes with the page; initView prepares a new one when it shows again.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @OnClick({R.id.openFlashLight})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.openFlashLight:
                openOrCloseFlashLight();
                break;
        }
    }

    /**
     * Fetches the current camera each time and flips between FLASH_MODE_OFF and FLASH_MODE_TORCH,
     * updating the button background and isOpen only after setParameters succeeds. Any
     * RuntimeException, including a null camera, leaves isOpen unchanged and shows a toast asking
     * for camera permission.
     */
    private void openOrCloseFlashLight() {
        camera = CameraManager.get().getCamera();
        try {
            parameter = camera.getParameters();
            if (isOpen) {
                //关闭
                parameter.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameter);
                openFlashLight.setBackground(mContext.getResources().getDrawable(R.mipmap.flashlight_close));
                isOpen = false;
            } else {
                //打开
                parameter.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(parameter);
                openFlashLight.setBackground(mContext.getResources().getDrawable(R.mipmap.flashlight_open));
                isOpen = true;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            Log.d(TAG, "openOrCloseFlashLight: " + e.getLocalizedMessage());
            ToastUtil.getInstance(mContext).showToast("请在手机设置中打开拍照和相机权限");

        }

    }

    /**
     * Applied to both channels: a tenth of full volume.
     */
    private static final float BEEP_VOLUME = 0.10f;
    private boolean playBeep;
    private MediaPlayer mediaPlayer;

    /**
     * Builds the player at most once, and only when playBeep is set. It points the activity's
     * volume keys at STREAM_MUSIC, loads R.raw.beep from its asset descriptor and prepares it
     * synchronously. If setDataSource or prepare throws IOException, mediaPlayer is set to null,
     * so no beep plays.
     */
    private void initBeepSound() {
        if (playBeep && mediaPlayer == null) {
            mMainActivity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    /**
     * When the beep has finished playing, rewind to queue up another
     * one.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    private void playBeepSoundAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) mContext.getSystemService(mContext.VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "请求码：" + requestCode + "结果码：" + resultCode);
    }

    @Override
    public String getInputCode() {
        return code;
    }

    /**
     * Clears code, then packs the ticket with this page's TAG as the origin. The switch to the
     * confirm-cancel page is skipped while isStop is set.
     */
    @Override
    public void querySuccess(TicketBean ticketBean) {
        code = "";
        Bundle bundle = new Bundle();
        bundle.putSerializable(Page.KEY_TICKET, ticketBean);
        bundle.putString(Page.KEY_FROM, TAG);
        if (!isStop) {
            mFragmentImpl.switchFragment(Page.FRAGMENT_CONFIRM_CANCEL, bundle, BaseActivity.ANIMATION_IN);
        }

    }

    /**
     * Shows the failure text and resumes scanning, so another code can be read.
     */
    @Override
    public void queryFail(String msg) {
        ToastUtil.getInstance(mContext).showToast(msg);
        continuePreview();
    }

    @Override
    public void goToActivity(Intent intent) {
        mContext.startActivity(intent);
    }
}
