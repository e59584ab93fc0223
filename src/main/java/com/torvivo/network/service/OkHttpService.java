/*
 * Queues payment, login and ticket requests on one shared service instance. Each method picks a
 * fixed TaskRequest constant and passes it with a body to the inherited startTask, which wraps
 * them in an OkHttpTask and queues it on the engine. Bodies are either request beans filled in
 * here or maps built by mHttpProtocol. Overloads without a watcher queue the same task with a null
 * listener.
 */
package com.torvivo.network.service;

import com.torvivo.network.constant.TaskRequest;
import com.torvivo.network.requestbean.LoginBean;
import com.torvivo.network.requestbean.PageBean;
import com.torvivo.network.requestbean.PaymentReq;
import com.torvivo.network.requestbean.ThirdPayReq;
import com.torvivo.network.service.base.BaseService;
import com.torvivo.network.watcher.TaskHandler;
import com.torvivo.network.watcher.TaskWatcher;

import java.util.Map;

public class OkHttpService extends BaseService {

    public static String TOKEN;
    public static String HTTP_URL_TEST;
    public static final String CONTENT_TYPE= "application/json; charset=utf-8";

    /**
     * Volatile for the double-checked locking in getInstance, so the unlocked read sees a
     * completed object.
     */
    private static volatile OkHttpService mInstance;

    private OkHttpService() {
        super();
    }

    public static OkHttpService getInstance() {
        if (null == mInstance) {
            synchronized(OkHttpService.class){
                // Rechecked inside the lock, since two threads may pass the outer check at once;
                // only the first creates the instance.
                if (null == mInstance) {
                    mInstance = new OkHttpService();
                }
            }
        }
        return mInstance;
    }

    // 预下单(方式1)
    public void preOrderReq(ThirdPayReq payReq, TaskWatcher handler) {
        startTask(payReq, TaskRequest.TASK_PREORDER, handler);
    }

    // 预下单(方式2)
    public void preOrderReq(ThirdPayReq payReq) {
        // Same TaskRequest as the watcher overload, but the task gets a null listener, so no
        // caller is handed the outcome.
        startTask(payReq, TaskRequest.TASK_PREORDER);
    }

    // 预下单(方式3)
    public void preOrderReq1(ThirdPayReq payReq) {
        startTask(payReq, TaskRequest.TASK_PREORDER);
    }

    // 通知支付结果(方式1)
    public void paymentReq(String orderid, String payWay, String sessionid, TaskWatcher handler) {
        // Builds the body as a PaymentReq bean; paymentReq1 sends the same three values as a map
        // from mHttpProtocol.
        PaymentReq payReq = new PaymentReq();
        payReq.setORDER_ID(orderid);
        payReq.setPAYMENT(payWay);
        payReq.setSESSION_ID(sessionid);
        startTask(payReq, TaskRequest.TASK_PAYMENT, handler);
    }

    // 通知支付结果(方式2)
    public void paymentReq1(String orderid, String payWay, String sessionid, TaskWatcher handler) {

        Map map = mHttpProtocol.paymentReq(orderid, payWay, sessionid);
        startTask(map, TaskRequest.TASK_PAYMENT, handler);
    }
    // 登录
    public void loginReq(LoginBean loginBean, TaskHandler handler) {
        startTask(loginBean, TaskRequest.TASK_LOGIN, handler);
    }

    // 查询正常出票列表
    public void queryTicketListReq(int index, int count, String sessionid, TaskWatcher handler) {
        PageBean pageBean = new PageBean();
        pageBean.setPAGE_CAPACITY(count);
        pageBean.setPAGE_INDEX(index);
        pageBean.setSESSION_ID(sessionid);
        // Page index and capacity come straight from the caller and are not range-checked here.
        startTask(pageBean, TaskRequest.TASK_QUERY_TICKET_LIST, handler);
    }

    // 查询所有出票列表
    public void queryAllTicketListReq(String sessionid, TaskWatcher handler) {
        Map map = mHttpProtocol.queryAllTicketListReq(sessionid);
        startTask(map, TaskRequest.TASK_QUERY_TICKET_LIST, handler);
    }

    // 使用票
    public void useTicketReq(String code, String sessionid, TaskWatcher handler) {
        Map map = mHttpProtocol.useTicketReq(code, sessionid);
        startTask(map, TaskRequest.TASK_USE_TICKET, handler);
    }

    // 注销
    public void userLoginOutReq(String account, String sessionid, TaskWatcher handler) {
        Map map = mHttpProtocol.userLoginOutReq(account, sessionid);
        startTask(map, TaskRequest.TASK_USER_LOGINOUT, handler);
    }

    // 获取票信息
    public void queryTicketDetailReq(String cno, String sessionid, TaskWatcher handler) {
        Map map = mHttpProtocol.useTicketReq(cno, sessionid);
        startTask(map, TaskRequest.TASK_QUERY_TICKET_DETAIL, handler);
    }

    // 获取二维码信息
    public void getCodeUrl(String sessionid, TaskWatcher handler) {
        Map map = mHttpProtocol.getCodeUrlReq(sessionid);
        startTask(map, TaskRequest.TASK_GET_CODE_URL, handler);
    }
}
