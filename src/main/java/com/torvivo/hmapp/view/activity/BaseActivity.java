/*
 * Base for the app's activities. onCreate hides the action bar, installs a KickOutListener as the
 * push listener, starts the Getui push service, inflates the subclass layout, binds views with
 * ButterKnife, calls initView and then checks old crash logs. When there are more than
 * LOG_EXIST_NUM log files, a handler sorts them and then deletes the surplus one file every 500
 * ms. The base onDestroy kills the whole process.
 */
package com.torvivo.hmapp.view.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;

import butterknife.ButterKnife;

import com.igexin.sdk.PushManager;
import com.torvivo.hmapp.push.PushListener.KickOutListener;
import com.torvivo.hmapp.push.PushService;
import com.torvivo.hmapp.push.ReceivePushIntentService;
import com.torvivo.hmapp.util.FileAesComparator;
import com.torvivo.hmapp.util.FileUtil;
import com.torvivo.hmapp.view.fragment.BaseFragment;
import com.torvivo.network.watcher.TaskHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <pre>
 *     desc   : 页面基类
 * </pre>
 */

public abstract class BaseActivity extends AppCompatActivity implements FragmentImpl{
    /**
     * 默认动画
     */
    public static final int ANIMATION_IN = 1;
    /**
     * 底部返回动画
     */
    public static final int ANIMATION_BACK = 2;
    /**
     * 无动画
     */
    public static final int ANIMATION_NO = 3;
    public static final String TAG = BaseActivity.class.getSimpleName();

    private List<File> mLogFileList;
    /**
     * Set once a cleanup run starts and cleared when its last file is deleted, so initLog does not
     * queue a second run on this instance in the meantime.
     */
    private boolean gdealLogfile =false;

    private static final int SORT_LOG_FILE = 1;
    private static final int SWITCH_DEL_LOG_FILE = 2;

    /**
     * Number of log files kept; cleanup starts only when there are more than this.
     */
    public static int LOG_EXIST_NUM = 100;

    protected int curSwitchIndex;

    public KickOutListener mKickOutListener;


    /**
     * 当前显示的fragment
     */
    protected BaseFragment mBaseFragment;

    @SuppressLint("HandlerLeak")
    protected TaskHandler myHandler = new TaskHandler() {
        @Override
        public void handleMessage(int msgCode, int arg1, int arg2, Object obj) {

            switch (msgCode) {
                case SORT_LOG_FILE:
                    Collections.sort(mLogFileList,new FileAesComparator());
                    // 仅仅保留最新的几个文件，之前的都删除。
                    Message mMessage = new Message();
                    mMessage.what = SWITCH_DEL_LOG_FILE;
                    // arg1 carries how many files to delete: with 130 files and a limit of 100 it
                    // is 30.
                    mMessage.arg1 = mLogFileList.size() - LOG_EXIST_NUM;
                    myHandler.sendMessage(mMessage);
                    break;

                case SWITCH_DEL_LOG_FILE:
                    Message delMessage = new Message();
                    delMessage.what = SWITCH_DEL_LOG_FILE;
                    // Always deletes the head of the list. The head is removed from the list only
                    // when more deletions follow, and each step reschedules itself with a count
                    // one lower. With a count of 30 this runs 30 times, and the last file goes
                    // about 14.5 seconds after the first.
                    File mFile = mLogFileList.get(0);
                    mFile.delete();
                    Log.d(TAG,"还要删除的文件"+arg1);
                    if (arg1 > 1){
                        mLogFileList.remove(0);
                        delMessage.arg1 = arg1 - 1;
                        myHandler.sendMessageDelayed(delMessage,500);
                    }else {
                        gdealLogfile =false;
                    }
                    break;
            }
        }

        @Override
        public void handleError(int errCode, int arg1, int arg2, Object obj) {

        }
    };


    /**
     * 获取布局文件id
     */
    protected abstract int getLayoutId();

    protected abstract void initView();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onCreate: ");
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this comes
        // first.
        supportRequestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);

        if (getSupportActionBar() != null){
            getSupportActionBar().hide();
        }

        // The listener is set before the push SDK is initialized and its intent service
        // registered, so it is already in place when callbacks start.
        mKickOutListener =new KickOutListener(this);
        ReceivePushIntentService.setIPushListener(mKickOutListener);

        PushManager.getInstance().initialize(this.getApplicationContext(), PushService.class);
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), ReceivePushIntentService.class);

        showNavigationBar();
        // Layout, injection and initView run in this order so that subclass views are bound before
        // initView runs.
        setContentView(getLayoutId());
        ButterKnife.inject(this);
        initView();
        initLog();
    }

    /**
     * 处理之前遗留的log
     */
    private void initLog() {
        mLogFileList = new ArrayList<>();
        FileUtil.getCrashFiles(mLogFileList,FileUtil.getCrashLogPath());
        if (mLogFileList != null) {
            Log.d(TAG,"需要删除的文件数: "+ mLogFileList.size());
            // Posting is delayed 500 ms and the flag is set at once, so a second call while
            // waiting does nothing.
            if (mLogFileList.size() > LOG_EXIST_NUM && gdealLogfile ==false) {
                Message message = new Message();
                message.what = SORT_LOG_FILE;
                myHandler.sendMessageDelayed(message,500);
                gdealLogfile =true;
            }
        }
    }


    /**
     * 显示导航栏
     */
    private void showNavigationBar(){
        View decor = getWindow().getDecorView();
        int uiOptions = 0;
        // Zero clears every system UI visibility flag on the decor view.
        decor.setSystemUiVisibility(uiOptions);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
