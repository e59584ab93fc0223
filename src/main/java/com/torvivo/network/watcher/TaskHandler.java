/*
 * Turns TaskWatcher callbacks into Handler messages, so results are handled on the Looper thread
 * this Handler was built on. Errors are sent with a negated message id, and handleMessage(Message)
 * uses that sign to pick handleMessage or handleError.
 */
package com.torvivo.network.watcher;

import android.os.Handler;
import android.os.Message;

public abstract class TaskHandler extends Handler implements TaskWatcher {

	public TaskHandler() {
		// The no-argument Handler binds to the calling thread's Looper and fails if that thread
		// has none.
		super();
	}

	public abstract void handleMessage(int messageId, int code, int errCode, Object obj);
	public abstract void handleError(int messageId, int code, int errCode, Object obj);
	
	public void handleMessage(Message msg) {
		// An error sent with id 0 stays 0 after negation and is routed here as a normal message.
		if (msg.what >= 0) {
			handleMessage(msg.what, msg.arg1, msg.arg2, msg.obj);
		} else {
			handleError(-msg.what, msg.arg1, msg.arg2, msg.obj);
		}
	}

	public final void onTaskMessage(int messageId, int code, int errCode, String uri, String orderId,
			Object obj) {
		Message msg;
		// When obj is null, uri becomes the payload instead.
		if(obj == null && uri != null) {
			msg = Message.obtain(this, messageId, code, errCode, uri);
		} else {
			msg = Message.obtain(this, messageId, code, errCode, obj);
		}
		sendMessage(msg);
	}

	public final void onTaskError(int messageId, int code, int errCode, String uri, String orderId,
			Object obj) {
		Message msg = Message.obtain(this, -messageId, code, errCode, obj);
		sendMessage(msg);
	}
}
