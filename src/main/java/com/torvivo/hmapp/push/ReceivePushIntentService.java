/*
 * Receives callbacks from the Getui push SDK and forwards two of them to a single static
 * IPushListener. Pass-through payloads are turned into text, parsed by fastjson into a PushMessage
 * and handed on together with the raw text. Non-empty client ids are passed on as they are. The
 * listener is shared by every instance and BaseActivity.onCreate replaces it, so the most recently
 * created activity receives the events. Anything arriving while the listener is null is only
 * logged.
 */
package com.torvivo.hmapp.push;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.torvivo.hmapp.push.PushListener.IPushListener;

/**
 * Description  接收 Push 通知消息的IntentService
 */


public class ReceivePushIntentService extends GTIntentService {


    private static IPushListener mIPushListener;

    public static void setIPushListener(IPushListener listener){

        mIPushListener = listener;
    }

    public ReceivePushIntentService(){
        Log.w("GTIntentService","ReceivePushIntentService  ");
    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        Log.w("GTIntentService", "onReceiveServicePid = " + pid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        int appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkgName = msg.getPkgName();
        String cid = msg.getClientId();
        Log.d("GTIntentService", "接收到的内容: " + cid);

        if (payload != null) {
            // The bytes are decoded with the platform default charset.
            String data = new String(payload);

            Log.d("GTIntentService", "接收到的内容: " + data);

            PushMessage message = JSON.parseObject(data,PushMessage.class);

            firePushMessage(message,data);
        }


    }

    private void firePushMessage(PushMessage pushMessage ,String data){

        // With no listener set, the parsed message is dropped.
        if(mIPushListener != null){

            mIPushListener.onPushMessage(pushMessage,data);
        }
    }

    @Override
    public void onReceiveClientId(Context cont, String clientid) {
        Log.e("GTIntentService", "onReceiveClientId -> " + "clientid = " + clientid);
        // Null or empty ids are not forwarded.
        if(!TextUtils.isEmpty(clientid)){
            if(mIPushListener != null){
                mIPushListener.onReceiveClientId(clientid);
            }
        }

    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
    }
}
