/*
 * A ClassTask subclass that adds no behaviour of its own: the constructor and both notify methods
 * pass straight to ClassTask, so results still reach the watcher or EventBus there.
 */
package com.torvivo.network.task;

import com.torvivo.network.task.base.ClassTask;
import com.torvivo.network.task.base.TaskClassEngine;

import okhttp3.OkHttpClient;

public class OkHttpClassTask extends ClassTask {
    public final static String TAG = "OkHttpTask";


    public OkHttpClassTask(OkHttpClient client, TaskClassEngine taskEngine) {
        super(client, taskEngine);
    }


    public void notifyUIFailure(int code, String scode, String msg) {
        super.notifyUIFailure(code, scode, msg);
    }

    public void notifyUISuccess(Object resBean) {
        super.notifyUISuccess(resBean);
    }
}
