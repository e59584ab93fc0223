/*
 * Callback contract for reporting a task's result or error with codes.
 */
package com.torvivo.network.watcher;

public interface TaskWatcher {
    void onTaskMessage(int messageId, int code, int errCode, String uri, String orderId, Object obj);

    void onTaskError(int messageId, int code, int errCode, String uri, String orderId, Object obj);
}
