package com.torvivo.hmapp.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;

import com.google.zxing.Result;
import com.torvivo.hmapp.barcodescanner.view.ViewfinderView;

/**
 * Description
 * 二维码扫描相关接口
 */


public interface ScanImpl {

    /**
     * 页面跳转
     * @param intent
     */
    void goToActivity(Intent intent);

    /**
     * 画线
     */
    void drawViewfinder();

    /**
     * handler
     * @return
     */
    Handler getHandler();

    /**
     * ViewFinderViews
     * @return
     */
    ViewfinderView getViewfinderView();

    /**
     * 解析事件。要求在目标acitivvity 继承此方法
     * @param obj
     * @param barcode
     */
    void handleDecode(Result obj, Bitmap barcode);


}
