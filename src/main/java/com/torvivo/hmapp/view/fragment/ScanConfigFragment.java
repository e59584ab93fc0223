/*
 * Runs a camera scan page that reads a configuration code. The surface callback opens the camera
 * and starts a CaptureActivityHandler, which reports results to handleDecode. Each decode triggers
 * the beep and vibration, then parses the text as JSON into an AppConfigBean. On success, the bean
 * goes into a bundle for the settings fragment and the page returns to the one before. Empty text
 * or a parse error shows a toast and resumes decoding after 500 ms. onPause stops the handler,
 * turns the torch off and closes the driver.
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

import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.torvivo.hmapp.R;
import com.torvivo.hmapp.barcodescanner.camera.CameraManager;
import com.torvivo.hmapp.barcodescanner.decoding.CaptureActivityHandler;
import com.torvivo.hmapp.barcodescanner.view.ViewfinderView;
import com.torvivo.hmapp.constant.Page;
import com.torvivo.hmapp.entity.AppConfigBean;
import com.torvivo.hmapp.util.ToastUtil;
import com.torvivo.hmapp.view.ScanImpl;

import java.io.IOException;
import java.util.Vector;

public class ScanConfigFragment extends BaseFragment implements ScanImpl {

    public static final String TAG = ScanConfigFragment.class.getSimpleName();
    /**
     * Decode-loop handler. It is null until initCamera succeeds and again after onPause, which is
     * the state the delayed restart checks.
     */
    private CaptureActivityHandler handler;
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;

    @InjectView(R.id.preview_view)
    SurfaceView surfaceView;
    @InjectView(R.id.viewfinder_view)
    ViewfinderView viewfinderView;
    /**
     * Set by the surface callback between create and destroy. It lets initView open the camera at
     * once when the surface already exists.
     */
    private boolean hasSurface;
    @InjectView(R.id.openFlashLight)
    Button openFlashLight;
    private boolean isOpen = false;
    private Camera.Parameters parameter;
    private Camera camera;

    private boolean vibrate;

    private static final long VIBRATE_DURATION = 200L;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_capture;
    }

    @Override
    protected void initView() {
        surfaceView.setZOrderMediaOverlay(true);
        surfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);

        mMainActivity.initToolbar(Page.FRAGMENT_SCAN_CONFIG);

        // CameraManager is initialised here, before either path below can reach initCamera and
        // CameraManager.get().
        CameraManager.init(mContext);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(callback);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        // When hasSurface is already true, the camera opens now; otherwise the callback opens it
        // once the surface appears.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(callback);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        decodeFormats = null;
        characterSet = null;

        playBeep = true;

        // The beep is enabled only in normal ringer mode. Otherwise playBeep stays false and no
        // player is created.
        AudioManager audioService = (AudioManager) mContext.getSystemService(mContext.AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;
    }

    /**
     * Only APP_RESTARTING is handled, by setting the inherited isAppReStarting flag. Other values
     * are ignored.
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

    }

    /**
     * Surface callbacks are kept in a field instead of on the fragment. Create opens the camera
     * once, guarded by hasSurface, and destroy only clears the flag, since onPause closes the
     * camera.
     */
    private SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (!hasSurface) {
                hasSurface = true;
                initCamera(holder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            hasSurface = false;
        }
    };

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

    }

    @Override
    public void handleDecode(Result rawResult, Bitmap barcode) {
        // Feedback comes before the text is checked, so empty results also beep and vibrate.
        playBeepSoundAndVibrate();
        String result = rawResult.getText();
        if (TextUtils.isEmpty(result)) {
            ToastUtil.getInstance(mContext).showToast("扫码返回参数为空");
            continuePreview();
        } else {
            Log.d(TAG, "开始解析: ");
            try {
                // fastjson maps the text onto AppConfigBean; malformed JSON throws and lands in
                // the catch below.
                AppConfigBean config = JSON.parseObject(result, AppConfigBean.class);
                if (config != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("config", config);

                    // The bundle reaches the settings fragment only if the main activity holds
                    // one; the page goes back either way.
                    if (mMainActivity.mSettingFragment != null)
                        mMainActivity.mSettingFragment.setBundle(bundle);

                    mFragmentImpl.backFrontPage("9", 0);
                }
            } catch (Exception e) {
                ToastUtil.getInstance(mContext).showToast("格式错误");
                continuePreview();
            }
        }
    }

    /**
     * Waits 500 ms on a new Handler bound to the calling thread's looper, then puts the decode
     * handler back into SUCCESS and restarts preview and decoding. handler is checked when the
     * delay ends, so a pause during the wait skips the restart.
     */
    public void continuePreview() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.setState(CaptureActivityHandler.State.SUCCESS);
                    handler.restartPreviewAndDecode();
                }
            }
        }, 500);
    }

    /**
     * Opens the driver and creates the handler only if none exists. On IOException or
     * RuntimeException, it logs and returns before the scan-line bitmap is drawn.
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
        // one on return.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        Log.d(TAG, "closeDriver ");
        // The torch goes off through the normal toggle, which also resets the button image, before
        // the camera closes.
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
     * Flips between FLASH_MODE_OFF and FLASH_MODE_TORCH on the current camera, updating the button
     * and isOpen only after setParameters succeeds. Any RuntimeException, including a null camera,
     * keeps isOpen and shows a permission toast.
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

    private static final float BEEP_VOLUME = 0.10f;
    private boolean playBeep;
    private MediaPlayer mediaPlayer;

    /**
     * Builds the player at most once, when playBeep is set, loading R.raw.beep and preparing it
     * synchronously. An IOException leaves mediaPlayer null, so no beep plays.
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

    /**
     * Starts the beep when playBeep is set and a player exists, and vibrates for VIBRATE_DURATION,
     * 200 ms, when vibrate is true. beepListener rewinds after each play, so the next start plays
     * from the beginning.
     */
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
    public void goToActivity(Intent intent) {
        mContext.startActivity(intent);
    }
}
