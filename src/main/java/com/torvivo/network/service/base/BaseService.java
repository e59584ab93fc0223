/*
 * Supplies the shared plumbing behind OkHttpService: one TaskEngine, one HttpProtocol and one
 * OkHttpClient per instance. Each startTask overload calls createTask with either a bean or a map,
 * leaving the other null, plus an optional watcher. It then adds the resulting OkHttpTask, typed
 * by a TaskRequest constant, to the engine. Cancellation by task id or of all tasks goes to the
 * same engine.
 */
package com.torvivo.network.service.base;

import com.alibaba.fastjson.util.TypeUtils;
import com.torvivo.network.constant.TaskRequest;
import com.torvivo.network.protocol.HttpProtocol;
import com.torvivo.network.requestbean.base.BaseBean;
import com.torvivo.network.task.OkHttpTask;
import com.torvivo.network.task.base.Task;
import com.torvivo.network.task.base.TaskEngine;
import com.torvivo.network.watcher.TaskWatcher;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class BaseService {
    private TaskEngine mTaskEngine;
    private OkHttpClient mOkHttpClient;
    /**
     * Seconds, used for both connect and read timeouts on the client below.
     */
    private static final int DEFAULT_TIMEOUT = 10;
    protected HttpProtocol mHttpProtocol;


    protected BaseService() {
        // A fastjson static flag: setting it here affects every JSON conversion in the process.
        TypeUtils.compatibleWithJavaBean = true;
        mTaskEngine = new TaskEngine();
        mHttpProtocol = new HttpProtocol();

        // 创建okhttpclient注意设置超时时间
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // Nothing is logged: URLs carry the token, headers the session and bodies the login.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        // One client per service instance, reused by every task it queues.
        this.mOkHttpClient = new OkHttpClient.Builder()
                .addInterceptor(httpLoggingInterceptor)
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .build();
    }

    // 启动网络请求任务（基于bean）
    protected void startTask(BaseBean baseBean, TaskRequest entity, TaskWatcher lisisner) {
        // 创建任务对象
        Task task = createTask(baseBean, null, entity, lisisner);

        // 要求引擎执行任务
        mTaskEngine.addTask(task);
    }

    // 启动网络请求任务（基于bean）无返回值
    protected void startTask(BaseBean baseBean, TaskRequest entity) {
        // 创建任务对象
        Task task = createTask(baseBean, null, entity, null);

        // 要求引擎执行任务
        mTaskEngine.addTask(task);
    }

    // 启动网络请求任务（基于map）
    protected void startTask(Map map, TaskRequest entity, TaskWatcher lisisner) {
        // 创建任务对象
        Task task = createTask(null, map, entity, lisisner);

        // 要求引擎执行任务
        mTaskEngine.addTask(task);
    }

    // 启动网络请求任务（基于map）无返回值
    protected void startTask(Map map, TaskRequest entity) {
        // 创建任务对象
        Task task = createTask(null, map, entity, null);

        // 要求引擎执行任务
        mTaskEngine.addTask(task);
    }

    private Task createTask(BaseBean baseBean, Map map, TaskRequest entity, TaskWatcher lisisner) {
        // The task is built as an OkHttpTask but returned as the Task base type the engine
        // accepts.
        Task task = new OkHttpTask(mOkHttpClient, mTaskEngine);

        // Only one of these two body sources is non-null, depending on which startTask overload
        // was used.
        task.setBaseBean(baseBean);
        task.setMap(map);
        task.setmLisisner(lisisner);
        task.setType(entity);

        return task;
    }

    public void cancelTask(int taskId) {
        mTaskEngine.cancelTask(taskId);
    }

    public void cancelAllTask()
    {
        // Forwards to the engine, which holds every queued task.
        mTaskEngine.cancelAllTask();
    }
}
