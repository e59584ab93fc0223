package com.torvivo.hmapp.push.PushListener;

import com.torvivo.hmapp.push.PushMessage;

/**
 * Description  推送监听接口
 */


public interface IPushListener {

    /**
     * 接受到推送ClientId 回调
     * @param clientId
     */
    void onReceiveClientId(String clientId);

    /**
     * 接受到推送消息回调
     * @param pushMessage
     */
    void onPushMessage(PushMessage pushMessage,String data);

}
