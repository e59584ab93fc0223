/*
 * Supplies the shared plumbing behind OkHttpClassService: one task engine, one HttpProtocol and
 * one OkHttpClient per instance. Each startTask overload calls createTask with either a bean or a
 * map, leaving the other null, and an optional watcher, then adds the resulting ClassTask to the
 * engine. Tasks can later be cancelled by id or all at once through the same engine.
 */
package com.torvivo.network.service.base;

import com.alibaba.fastjson.util.TypeUtils;
import com.torvivo.network.constant.TaskClassRequest;
import com.torvivo.network.protocol.HttpProtocol;
import com.torvivo.network.requestbean.base.BaseBean;
import com.torvivo.network.task.base.ClassTask;
import com.torvivo.network.task.base.TaskClassEngine;
import com.torvivo.network.watcher.TaskWatcher;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class BaseClassService {

    private TaskClassEngine mTaskClassEngine;
    private OkHttpClient mOkHttpClient;
    /**
     * In seconds; applied to both the connect and the read timeout.
     */
    private static final int DEFAULT_TIMEOUT = 10;
    protected HttpProtocol mHttpProtocol;


    protected BaseClassService() {
        // A static fastjson setting, so it changes JSON handling for the whole process, not just
        // this service.
        TypeUtils.compatibleWithJavaBean = true;
        mTaskClassEngine = new TaskClassEngine();
        mHttpProtocol = new HttpProtocol();

        // 创建okhttpclient注意设置超时时间
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // Nothing is logged: URLs carry the token, headers the session and bodies the login.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        // Built once and shared by every task this instance creates; a separate service builds its
        // own client.
        this.mOkHttpClient = new OkHttpClient.Builder()
                .addInterceptor(httpLoggingInterceptor)
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .build();
    }

    // 启动网络请求任务（基于bean）
    protected void startTask(BaseBean baseBean, TaskClassRequest entity, TaskWatcher lisisner) {
        // 创建任务对象
        ClassTask task = createTask(baseBean, null, entity, lisisner);

        // 要求引擎执行任务
        mTaskClassEngine.addTask(task);
    }

    // 启动网络请求任务（基于bean）无返回值
    protected void startTask(BaseBean baseBean, TaskClassRequest entity) {
        // 创建任务对象
        ClassTask task = createTask(baseBean, null, entity, null);

        // 要求引擎执行任务
        mTaskClassEngine.addTask(task);
    }

    // 启动网络请求任务（基于map）
    protected void startTask(Map map, TaskClassRequest entity, TaskWatcher lisisner) {
        // 创建任务对象
        ClassTask task = createTask(null, map, entity, lisisner);

        // 要求引擎执行任务
        mTaskClassEngine.addTask(task);
    }

    // 启动网络请求任务（基于map）无返回值
    protected void startTask(Map map, TaskClassRequest entity) {
        // 创建任务对象
        ClassTask task = createTask(null, map, entity, null);

        // 要求引擎执行任务
        mTaskClassEngine.addTask(task);
    }

    private ClassTask createTask(BaseBean baseBean, Map map, TaskClassRequest entity, TaskWatcher lisisner) {
        // Each task gets the shared client and the engine that will run it.
        ClassTask task = new ClassTask(mOkHttpClient, mTaskClassEngine);

        // The startTask overloads set only one of baseBean and map; the other stays null.
        task.setBaseBean(baseBean);
        task.setMap(map);
        task.setmLisisner(lisisner);
        task.setType(entity);

        return task;
    }

    /**
     * Forwards to the engine; which ids are valid is decided there.
     */
    public void cancelTask(int taskId) {
        mTaskClassEngine.cancelTask(taskId);
    }

    public void cancelAllTask() {
        mTaskClassEngine.cancelAllTask();
    }
}
