/*
 * Reacts to push messages by reading the message's tid and, for four known codes, logging the user
 * out of MainActivity, hiding the bottom tab, switching the toolbar to the login page and showing
 * a toast. The push client id is only stored, for later reading through getClientId.
 */
package com.torvivo.hmapp.push.PushListener;

import android.app.Activity;
import android.content.Context;

import com.torvivo.hmapp.constant.Page;
import com.torvivo.hmapp.push.PushMessage;
import com.torvivo.hmapp.util.ToastUtil;
import com.torvivo.hmapp.view.activity.FragmentImpl;
import com.torvivo.hmapp.view.activity.MainActivity;

/**
 * Description  推送踢出登录监听
 */


public class KickOutListener implements IPushListener {

    Activity activity;

    private Context context;

    private FragmentImpl mFragmentImpl;

    private MainActivity mainActivity;

    private String clientId;

    public KickOutListener(Activity activity){

        this.activity = activity;
        // The activity passed in must implement FragmentImpl, or this cast throws
        // ClassCastException.
        mFragmentImpl = (FragmentImpl) activity;

        this.context = activity ;
        // mainActivity is set only when the activity is a MainActivity, and showWarnInfo calls
        // through it.
        if(activity instanceof MainActivity){
            mainActivity = (MainActivity) activity;
        }

    }

    @Override
    public void onReceiveClientId(String clientId) {

        this.clientId = clientId;

    }

    @Override
    public void onPushMessage(PushMessage pushMessage, String data) {

        showKickOutDialog(pushMessage.getTid());

    }


    private void showKickOutDialog(String type){
        // The UI steps are posted to the activity's main thread whatever thread delivers the push.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A tid matching none of the four codes does nothing.
                if(type.equals("90103")){
                    showWarnInfo("你的账号在另一台设备登录");
                }else if(type.equals("90105")){
                    showWarnInfo("密码错误");
                }else if(type.equals("90106")){
                    showWarnInfo("您的账号已冻结");
                }else if(type.equals("90107")){
                    showWarnInfo("您的账号不存在");
                }
            }
        });
    }

    private void showWarnInfo(String info){

        mainActivity.logout(true);
        mainActivity.hideBottomTab();
        mainActivity.initToolbar(Page.FRAGMENT_LOGIN);
        ToastUtil.getInstance(context).showToast(info);
    }

    public String getClientId(){
        return clientId;
    }

}
