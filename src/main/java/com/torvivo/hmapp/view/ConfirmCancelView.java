package com.torvivo.hmapp.view;

/**
 * Page contract that reports the result of a cancel request and the no-network state.
 */
public interface ConfirmCancelView {


    /**
     * 取消成功
     */
    void cancelSuccess();

    /**
     * 取消失败
     *
     * @param res
     */
    void cancelFail(String res);

    /**
     * 显示无网络状态
     */
    void showNoNetWork();

}
