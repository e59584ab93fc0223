package com.torvivo.hmapp.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    private Context mContext;

    private static ToastUtil instance;
    /**
     * One Toast is shared by all callers. Reusing it replaces the text of a toast already showing
     * instead of queuing another one.
     */
    private static Toast toast = null;

    public ToastUtil(Context context) {

        mContext = context;

    }

    /**
     * 初始化
     *
     * @param context
     * @return
     */
    public static ToastUtil getInstance(Context context) {

        // Keeps the application of the first context passed in, so no page is held.
        if (instance == null) {
            instance = new ToastUtil(context.getApplicationContext());
        }

        return instance;
    }

    /**
     * Toast
     *
     * @param id 提示在应用程序中定义达到可用的字符串资源编号
     */
    public void showToast(int id) {

        showToast(mContext.getResources().getString(id));
    }

    /**
     * Toast
     *
     * @param str
     */
    public void showToast(String str) {
        if (toast == null) {
            toast = Toast.makeText(mContext, str, Toast.LENGTH_SHORT);
        } else {
            toast.setText(str);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }
}
