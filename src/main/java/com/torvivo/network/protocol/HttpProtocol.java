/*
 * Builds request parameter maps keyed by upper-case field names, with one fresh HashMap per call,
 * so callers may add to or change the result without affecting other requests.
 */
package com.torvivo.network.protocol;

import java.util.HashMap;
import java.util.Map;

/**
 * 协议构造中转站
 */
public class HttpProtocol {

    /**
     * 构造请求属性
     *
     * @param orderid
     * @param payment
     * @param session
     * @return
     */

    public Map paymentReq(String orderid, String payment, String session) {
        // Values are stored as given; HashMap accepts null, so a null order id or session becomes
        // a null entry rather than an error.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("ORDER_ID", orderid);
        map.put("PAYMENT", payment);
        map.put("SESSION_ID", session);
        return map;
    }

    /**
     * 构造票的属性
     *
     * @param cno
     * @param session
     * @return
     */
    public Map useTicketReq(String cno, String session) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("CNO", cno);
        map.put("SESSION_ID", session);
        return map;
    }

    /**
     * 构造用户属性
     *
     * @param account
     * @param session
     * @return
     */
    public Map userLoginOutReq(String account, String session) {
        Map<String, Object> map = new HashMap<String, Object>();
        // MOBILE_MODEL is stored as the Integer 1, not a String, and is the same on every call.
        map.put("MOBILE_MODEL", 1);
        map.put("ACCOUNT", account);
        map.put("SESSION_ID", session);
        return map;
    }

    /**
     * 构造获取二维码url 的sessionid
     *
     * @return
     */
    public Map getCodeUrlReq(String session) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("SESSION_ID", session);
        return map;
    }

    /**
     * Builds the same single SESSION_ID map as getCodeUrlReq.
     */
    public Map queryAllTicketListReq(String session){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("SESSION_ID", session);
        return map;
    }

}
