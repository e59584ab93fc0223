/*
 * A Task subclass whose notify methods hand every outcome to Task unchanged; each switch on
 * getType() has only a default branch, so every request type takes the same path to the watcher or
 * EventBus.
 */
package com.torvivo.network.task;

import com.torvivo.network.task.base.Task;
import com.torvivo.network.task.base.TaskEngine;

import okhttp3.OkHttpClient;

public class OkHttpTask extends Task {
    public final static String TAG = "OkHttpTask";


    public OkHttpTask(OkHttpClient client, TaskEngine taskEngine) {
        super(client, taskEngine);
    }


    public void notifyUIFailure(int code, String scode, String msg) {

        switch (getType()) {
            default:
                super.notifyUIFailure(code, scode, msg);
                break;
        }
    }

    public void notifyUISuccess(Object resBean) {
        switch (getType()) {
            default:
                super.notifyUISuccess(resBean);
                break;
        }
    }
}
