/*
 * Keeps Tasks by id in insertion order and executes them on a single background thread. Request
 * building therefore happens one task at a time, in submission order, while replies come back
 * asynchronously. Tasks leave the map via removeTask once they report, or via cancelTask and
 * cancelAllTask, which also cancel the HTTP call.
 */
package com.torvivo.network.task.base;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 描述：任务引擎
 */
public class TaskEngine {
    ExecutorService mExcutorService = null;
    private HashMap<Integer, Task> taskMap = new LinkedHashMap<Integer, Task>();

    public TaskEngine() {
        mExcutorService = Executors.newSingleThreadExecutor();
    }

    /**
     * A repeated id replaces the earlier entry, and that older task becomes uncancellable from
     * here.
     */
    public synchronized void addTask(Task tx) {
        taskMap.put(tx.getId(), tx);
        mExcutorService.execute(tx);
    }

    /**
     * addTask after shutdown puts the task in the map, then throws RejectedExecutionException.
     */
    public void shutdown() {
        mExcutorService.shutdown();
    }

    public synchronized void cancelTask(int taskid) {
        Task task = taskMap.get(taskid);
        if (task != null) {
            task.doCancel();
        }
        taskMap.remove(taskid);
    }

    public synchronized void removeTask(int taskid) {
        taskMap.remove(taskid);
    }

    /**
     * Each cancelled call reports through onFailure and calls removeTask later, which finds the
     * map already cleared.
     */
    public synchronized void cancelAllTask() {
        Set<Map.Entry<Integer, Task>> tasks = taskMap.entrySet();
        for (Iterator<Map.Entry<Integer,Task>> it = tasks.iterator(); it.hasNext(); ) {
            Map.Entry<Integer, Task> task = it.next();
            if (task != null) {
                Task tx = task.getValue();
                if (tx != null) {
                    tx.doCancel();
                }
            }
        }
        taskMap.clear();
    }
}
