/*
 * Base for presenters that get network results through TaskHandler callbacks. It keeps the context
 * and the same object as a MainActivity.
 */
package com.torvivo.hmapp.presenter;

import android.content.Context;

import com.torvivo.hmapp.view.activity.MainActivity;
import com.torvivo.network.watcher.TaskHandler;

public abstract class BasePresenter extends TaskHandler {
    protected Context context;
    protected MainActivity mainActivity;

    public BasePresenter(Context context) {
        this.context = context;
        // Throws ClassCastException unless the given context is a MainActivity.
        mainActivity = (MainActivity) context;
    }
}
