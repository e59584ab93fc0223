/*
 * Enumerates each server call, every constant bundling a request type id, base server address,
 * path with query prefix, token, response class and BeanType. Every constant reads
 * OkHttpService.HTTP_URL_TEST and OkHttpService.TOKEN once, when the enum is initialised, so later
 * changes to those static fields do not reach the constants unless setIp or setToken are called.
 * Because enum constants are process-wide singletons, each setter changes the settings seen by
 * every caller of that constant.
 */
package com.torvivo.network.constant;

import com.torvivo.network.rspbean.AccountBean;
import com.torvivo.network.rspbean.CodeBean;
import com.torvivo.network.rspbean.PayBean;
import com.torvivo.network.rspbean.TicketBean;
import com.torvivo.network.rspbean.TicketBeans;
import com.torvivo.network.service.OkHttpService;

/**
 * 添加新的请求类型，请按照已有的示例，在这里上面参数
 */
public enum TaskRequest {
    // 预订单
    TASK_PREORDER(HttpConstant.HTTP_PAYMENT_PREORDER_TASK, OkHttpService.HTTP_URL_TEST, "order/noaddr/add2?token=",
            OkHttpService.TOKEN, PayBean.class, BeanType.TYPE_BEAN),

    // 支付
    TASK_PAYMENT(HttpConstant.HTTP_PAYMENT_PAY_TASK, OkHttpService.HTTP_URL_TEST, "order/payment2?token=",
            OkHttpService.TOKEN, PayBean.class, BeanType.TYPE_BEAN),

    // 登录
    TASK_LOGIN(DataConstant.LOGIN, OkHttpService.HTTP_URL_TEST, "admin/login?token=",
            OkHttpService.TOKEN, AccountBean.class, BeanType.TYPE_BEAN),

    // 查询所有已使用的票
    TASK_QUERY_TICKET_LIST(DataConstant.QUERY_TICKET_LIST, OkHttpService.HTTP_URL_TEST, "delivery/used/list?token=",
            OkHttpService.TOKEN, TicketBeans.class, BeanType.TYPE_BEAN),

    // 确认使用车票
    TASK_USE_TICKET(DataConstant.QUERY_USE_TICKET, OkHttpService.HTTP_URL_TEST,
            "delivery/use?token=", OkHttpService.TOKEN, null, BeanType.TYPE_NULL),

    // 登出
    TASK_USER_LOGINOUT(DataConstant.USER_LOGINOUT, OkHttpService.HTTP_URL_TEST,
            "admin/logout?token=", OkHttpService.TOKEN, null, BeanType.TYPE_NULL),

    // 查询车票详情
    TASK_QUERY_TICKET_DETAIL(DataConstant.QUERY_TICKET_DETAIL, OkHttpService.HTTP_URL_TEST,
            "delivery/detail?token=", OkHttpService.TOKEN, TicketBean.class, BeanType.TYPE_BEAN),

    // 获取二维码展示页面 url
    TASK_GET_CODE_URL(DataConstant.QUERY_GET_CODE_URL, OkHttpService.HTTP_URL_TEST,
            "admin/code_url?token=", OkHttpService.TOKEN, CodeBean.class, BeanType.TYPE_BEAN);

    // 请求
    public int requestType;
    // 网络请求ip
    private String ip;
    // 附属信息
    private String append;
    // token
    private String token;

    /**
     * Null for TASK_USE_TICKET and TASK_USER_LOGINOUT, the only two constants whose beanType is
     * TYPE_NULL; every other constant names a bean class here.
     */
    private Class rspbean;

    private BeanType beanType;

    /**
     * Every append value ends in "?token=" and is stored as given; the token is kept in its own
     * field rather than joined to the path.
     */
    TaskRequest(int requestid, String ip, String append, String token, Class rspbean, BeanType beanType) {
        this.requestType = requestid;
        this.ip = ip;
        this.append = append;
        this.token = token;
        this.rspbean = rspbean;
        this.beanType = beanType;
    }

    /**
     * requestType is also a public field, so it can change through this setter or by direct
     * assignment, for all users of the constant.
     */
    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getAppend() {
        return append;
    }

    public void setAppend(String append) {
        this.append = append;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }


    public Class getRspbean() {
        return rspbean;
    }

    public void setRspbean(Class rspbean) {
        this.rspbean = rspbean;
    }

    public int getRequestType() {
        return requestType;
    }

    public BeanType getBeanType() {
        return beanType;
    }

    public void setBeanType(BeanType beanType) {
        this.beanType = beanType;
    }
}
