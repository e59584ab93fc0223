/*
 * Hides the soft keyboard for whichever view currently has focus in the activity held by a
 * process-wide singleton.
 */
package com.torvivo.hmapp.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.torvivo.hmapp.view.activity.MainActivity;

/**
 * Description 键盘工具类
 */


public class KeyBoardUtil {

    private static Context mContext;

    private static KeyBoardUtil instance;
    private KeyBoardUtil(Context context){

        mContext = context;
    }

    /**
     * 初始化
     *
     * @param context
     * @return
     */
    public static KeyBoardUtil getInstance(Context context) {

        // Only the first call's context is kept and later contexts are ignored; closeBoard casts
        // it to MainActivity, so that first context must be one.
        if (instance == null) {
            instance = new KeyBoardUtil(context);
        }

        return instance;
    }

    /**
     *
     * 关闭键盘
     */
    public void closeBoard(){

        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = ((MainActivity
                )mContext).getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }

}
