package com.torvivo.network.constant;

/**
 * 支付方式
 */
public interface PayWay {
    /**
     * Payment methods are plain strings, so compare them with equals.
     */
    String PAYWAY_ALI = "ALIPAY"; //支付宝

    String PAYWAY_WX = "WXPAY";  // 微信
}
