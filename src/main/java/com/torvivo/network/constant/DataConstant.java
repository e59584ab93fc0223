/*
 * Holds request type ids, ticket category and ticket state numbers, and server login error codes
 * as plain constants; the request ids become the requestType of TaskRequest entries.
 */
package com.torvivo.network.constant;

/**
 * 请求参数的字段
 */
public class DataConstant {
    /**
     * LOGIN is 1003 and the other request ids run from 1004 to 1008; together with HttpConstant's
     * 257 and 258 they fill TaskRequest's requestType, where no value repeats.
     */
    public static final int QUERY_TICKET_LIST = 1004;  // 查询票的列表
    public static final int QUERY_USE_TICKET = 1005; // 确认使用票
    public static final int QUERY_TICKET_DETAIL = 1006; // 票号查询详情
    public static final int QUERY_GET_CODE_URL = 1007; // 获取二维码展示页面 url
    public static final int USER_LOGINOUT = 1008; // 登出

    public static final int LOGIN = 1003; // 登录

    public static final int TICKET_CNO_TYPE_TRAVEL = 2; // 景点门票
    public static final int TICKET_CNO_TYPE_BRT = 3; // BRT 公交
    public static final int TICKET_CNO_TYPE_GOODS = 4; // 商品消费

    public static final String LOGIN_CODE_ERROR = "ADM100010"; // 账户登录密码错误
    public static final String LOGIN_ACCOUNT_UNSAFE = "ADM100011"; // 账户不安全，需要修改
    public static final String LOGIN_CODE_ERROR_ACCOUNT = "ADM100001"; // 账号不存在或账号与密码不匹配
    public static final String LOGIN_CODE_ERROR_PASSWORD = "ADM100003"; // 密码连续错误，账号锁定
    public static final String LOGIN_CODE_FROZEN_ACCOUNT = "ADM100002"; // 用户被冻结

    public static final int TICKET_STATE_NO= 1;
    public static final int TICKET_STATE_INVALID = 2;
    public static final int TICKET_STATE_DONE = 3;

}
