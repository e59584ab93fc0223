package com.torvivo.network.constant;

/**
 * Http 相关的错误码
 */
public interface ErrorCode {

    /**
     * 断网
     */
    String ERR_HTTP_NEWWORK = "6003";
    /**
     * 403
     */
    String ERR_HTTP_FORBIDDEN = "403";
}
