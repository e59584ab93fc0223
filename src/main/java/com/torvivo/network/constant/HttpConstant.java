/*
 * Payment task ids, used as the requestType of TaskRequest's TASK_PREORDER and TASK_PAYMENT.
 */
package com.torvivo.network.constant;

/**
 * 网络请求
 */
public class HttpConstant {

    private static final int PAYMENT = 1;

    public static final int HTTP_PAYMENT_PREORDER_TASK = 257; // 创建预订单

    public static final int HTTP_PAYMENT_PAY_TASK = 258; // 付款

    public static final int TYPE_HTTP = 1;

}
