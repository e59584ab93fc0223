/*
 * Queues the app's login, ticket and code-URL requests on one shared service instance. Each method
 * builds a TaskClassRequest from a DataConstant id, the static base URL, a path ending in
 * "?token=", the static TOKEN, an expected result class and a BeanType. It then hands that
 * descriptor, a body and a watcher to the inherited startTask, which wraps them in a ClassTask and
 * queues it. Bodies are either request beans filled in here or maps built by mHttpProtocol. TOKEN
 * and HTTP_URL_TEST are read each time a request is built, so they must be assigned before the
 * first call; a later change affects only requests built after it.
 */
package com.torvivo.network.service;

import com.torvivo.network.constant.BeanType;
import com.torvivo.network.constant.DataConstant;
import com.torvivo.network.constant.TaskClassRequest;
import com.torvivo.network.requestbean.LoginBean;
import com.torvivo.network.requestbean.PageBean;
import com.torvivo.network.rspbean.AccountBean;
import com.torvivo.network.rspbean.CodeBean;
import com.torvivo.network.rspbean.TicketBean;
import com.torvivo.network.service.base.BaseClassService;
import com.torvivo.network.watcher.TaskHandler;
import com.torvivo.network.watcher.TaskWatcher;

import java.util.Map;

public class OkHttpClassService extends BaseClassService {

    /**
     * Shared by every request this class builds; as an unassigned static it is null until set.
     */
    public static String TOKEN;
    public static String HTTP_URL_TEST;
    public static final String CONTENT_TYPE= "application/json; charset=utf-8";

    /**
     * Volatile so that a thread reading a non-null reference outside the lock sees a fully
     * constructed service.
     */
    private static volatile OkHttpClassService mInstance;

    private OkHttpClassService() {
        super();
    }

    public static OkHttpClassService getInstance() {
        if (null == mInstance) {
            synchronized(OkHttpClassService.class){
                // Checked again under the lock because two threads can both see null at the first
                // check; without this, each would create its own service with its own client and
                // engine.
                if (null == mInstance) {
                    mInstance = new OkHttpClassService();
                }
            }
        }
        return mInstance;
    }
    // 登录
    public void loginReq(LoginBean loginBean, TaskHandler handler) {
        // Expects an AccountBean result. The handler is passed where a TaskWatcher is required, so
        // TaskHandler must be assignable to it, and LoginBean to BaseBean.
        TaskClassRequest taskBean = new TaskClassRequest(DataConstant.LOGIN, HTTP_URL_TEST, "admin/login?token=", TOKEN, AccountBean.class, BeanType.TYPE_BEAN);
        startTask(loginBean, taskBean, handler);
    }

    // 查询正常出票列表
    public void queryTicketListReq(int index, int count, String sessionid, TaskWatcher handler) {
        PageBean pageBean = new PageBean();
        pageBean.setPAGE_CAPACITY(count);
        pageBean.setPAGE_INDEX(index);
        pageBean.setSESSION_ID(sessionid);

        // Uses the same request type and path as queryAllTicketListReq. Only the body differs: a
        // PageBean here, and a map from mHttpProtocol there.
        TaskClassRequest taskBean = new TaskClassRequest(DataConstant.QUERY_TICKET_LIST, HTTP_URL_TEST, "delivery/used/list?token=", TOKEN, null, BeanType.TYPE_STRING);
        startTask(pageBean, taskBean, handler);
    }

    // 查询所有出票列表
    public void queryAllTicketListReq(String sessionid, TaskWatcher handler) {
        Map map = mHttpProtocol.queryAllTicketListReq(sessionid);
        TaskClassRequest taskBean = new TaskClassRequest(DataConstant.QUERY_TICKET_LIST, HTTP_URL_TEST, "delivery/used/list?token=", TOKEN, null, BeanType.TYPE_STRING);
        startTask(map, taskBean, handler);
    }

    // 使用票
    public void useTicketReq(String code, String sessionid, TaskWatcher handler) {
        Map map = mHttpProtocol.useTicketReq(code, sessionid);
        // Passes no result class and BeanType.TYPE_NULL, unlike the list and detail calls.
        TaskClassRequest taskBean = new TaskClassRequest(DataConstant.QUERY_USE_TICKET, HTTP_URL_TEST, "delivery/use?token=", TOKEN, null, BeanType.TYPE_NULL);
        startTask(map, taskBean, handler);
    }

    // 注销
    public void userLoginOutReq(String account, String sessionid, TaskWatcher handler) {
        Map map = mHttpProtocol.userLoginOutReq(account, sessionid);
        TaskClassRequest taskBean = new TaskClassRequest(DataConstant.USER_LOGINOUT, HTTP_URL_TEST, "admin/logout?token=", TOKEN, null, BeanType.TYPE_NULL);
        startTask(map, taskBean, handler);
    }

    // 获取票信息
    public void queryTicketDetailReq(String cno, String sessionid, TaskWatcher handler) {
        Map map = mHttpProtocol.useTicketReq(cno, sessionid);
        TaskClassRequest taskBean = new TaskClassRequest(DataConstant.QUERY_TICKET_DETAIL, HTTP_URL_TEST, "delivery/detail?token=", TOKEN, TicketBean.class, BeanType.TYPE_BEAN);
        startTask(map, taskBean, handler);
    }

    // 获取二维码信息
    public void getCodeUrl(String sessionid, TaskWatcher handler) {
        Map map = mHttpProtocol.getCodeUrlReq(sessionid);
        // Expects a CodeBean result; the body carries only the session id.
        TaskClassRequest taskBean = new TaskClassRequest(DataConstant.QUERY_GET_CODE_URL, HTTP_URL_TEST, "admin/code_url?token=", TOKEN, CodeBean.class, BeanType.TYPE_BEAN);
        startTask(map, taskBean, handler);
    }
}
