/*
 * Mutable holder for one request's settings: request type id, server address, path suffix, token,
 * expected response class and BeanType, all set by the constructor and changeable through setters.
 * It carries the same six fields as a TaskRequest constant, but as a separate object per request,
 * so changing one instance affects no other.
 */
package com.torvivo.network.constant;

/**
 * 各个 Model 都必须把请求的参数放在这里
 */
public class TaskClassRequest {
    // 网络请求ip
    private String ip;
    // 附属信息
    private String append;
    // token
    private String token;
    // 请求
    private int requestType;

    private Class rspbean;

    private BeanType beanType;

    /**
     * Arguments are stored as given, with no null checks; the request type comes first here but is
     * assigned fourth.
     */
    public TaskClassRequest(int type, String ip, String append, String token, Class rspbean, BeanType beanType) {
        this.ip = ip;
        this.append = append;
        this.token = token;
        this.requestType = type;
        this.rspbean = rspbean;
        this.beanType = beanType;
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

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public Class getRspbean() {
        return rspbean;
    }

    public void setRspbean(Class rspbean) {
        this.rspbean = rspbean;
    }

    public BeanType getBeanType() {
        return beanType;
    }

    public void setBeanType(BeanType beanType) {
        this.beanType = beanType;
    }
}
