/*
 * Runs one HTTP POST per instance. run() picks the body source (the BaseBean first, then the Map,
 * else an empty body), signs it and builds the request with createRequest. It then stores the
 * request through enqueue and sends it asynchronously in start(). The OkHttp callback unwraps the
 * answer into HttpResult and turns its BODY into a result object according to the TaskClassRequest
 * bean type. It reports through notifyUISuccess or notifyUIFailure, then removes itself from its
 * TaskClassEngine by id. setType must be called before run, because createRequest, result parsing
 * and both notify methods read it.
 */
package com.torvivo.network.task.base;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.torvivo.network.constant.ErrorCode;
import com.torvivo.network.constant.TaskClassRequest;
import com.torvivo.network.requestbean.base.BaseBean;
import com.torvivo.network.rspbean.base.HttpResult;
import com.torvivo.network.util.Util;
import com.torvivo.network.watcher.FailMessageEvent;
import com.torvivo.network.watcher.SucMessageEvent;
import com.torvivo.network.watcher.TaskWatcher;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：网络请求任务
 */
public class ClassTask implements Runnable {
    public final static String TAG = "Task";
    /**
     * Supplies the URL parts, the bean type and response class for parsing, and the request type
     * used as the message id in every notification.
     */
    private TaskClassRequest taskRequest;
    private OkHttpClient mOkHttpClient;
    private BaseBean mBaseBean;
    private Map mMap;
    private TaskWatcher mLisisner;
    /**
     * Taken from the static counter in getNextTaskId, so it lies in 0..998 and repeats after 999
     * tasks.
     */
    private short mTaskID;
    /**
     * Set only by start(), so doCancel does nothing before the task has run.
     */
    private Call mCall;
    private Request mRequest;
    private TaskClassEngine mTaskEngine;

    public BaseBean getBaseBean() {
        return mBaseBean;
    }

    public void setBaseBean(BaseBean mBaseBean) {
        this.mBaseBean = mBaseBean;
    }

    public Map getMap() {
        return mMap;
    }

    public void setMap(Map mMap) {
        this.mMap = mMap;
    }

    public TaskWatcher getmLisisner() {
        return mLisisner;
    }

    public void setmLisisner(TaskWatcher mLisisner) {
        this.mLisisner = mLisisner;
    }

    /**
     * The id is fixed here at construction, so ids follow creation order, not execution order.
     */
    public ClassTask(OkHttpClient client, TaskClassEngine taskEngine) {
        mOkHttpClient = client;
        mTaskEngine = taskEngine;
        mTaskID = getNextTaskId();
    }

    /**
     * 创建请求
     */
    public Request createRequest(String regBody, String sessionid, TaskClassRequest req) {
        // Always a JSON POST, even for the empty body of run's last branch; the URL is ip, append
        // and token joined with no separator, and a null session id becomes an empty X-SESSIONID
        // header.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                regBody);
        Log.d(TAG, "createRequestrequest " + req.getAppend());
        Request request = new Request.Builder()
                .addHeader("X-SESSIONID", (sessionid == null ? "" : sessionid))
                .url(req.getIp() + req.getAppend() + req.getToken())
                .post(body).build();
        return request;
    }

    /**
     * 开启请求
     */
    public void start() {
        // enqueue hands the call to OkHttp's dispatcher, so both callbacks and the notify methods
        // run on an OkHttp background thread, not on the engine's executor thread.
        mCall = mOkHttpClient.newCall(mRequest);
        mCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "okhttp onFailure:" + e.getMessage());
                // Connection errors, and a call cancelled through doCancel, end here with the
                // fixed code 6003; the engine entry is then dropped.
                notifyUIFailure(6003, ErrorCode.ERR_HTTP_NEWWORK,"网络异常，请重试");
                cancelTask();
            }

            @Override
            public void onResponse(Call call, Response response)
                    throws IOException {
                // string() reads and closes the whole body; it is needed as text both for parsing
                // and as the failure message.
                String rspbody = response.body().string();
                int status = response.code();
                Log.d(TAG, "okhttp onResponse success code:" + response.code());

                // Only HTTP 200 is parsed as HttpResult. There RSPCD "000000" means success; any
                // other RSPCD is reported with code 200 and the server's own code and message. An
                // empty, non-JSON or RSPCD-less answer is reported like any other status.
                if (status == 200) {
                    HttpResult rsp = null;
                    try {
                        rsp = JSON.parseObject(rspbody, HttpResult.class);
                    } catch (JSONException e) {
                        // rsp stays null: the answer is not a JSON object.
                    }
                    if (rsp == null || rsp.getRSPCD() == null) {
                        notifyUIFailure(status, String.valueOf(status), rspbody);
                    } else if (rsp.getRSPCD().equals("000000")) {
                        String body = rsp.getBODY();
                        if (body != null && !body.equals("")) {
                            // Example: RSPCD "000000" with BODY {"LIST":[{...},{...}]} and
                            // TYPE_LIST delivers a two-element list of the rspbean class.
                            notifyUISuccess(getRsponseByBean(body));
                        } else {
                            notifyUISuccess(null);
                        }
                    } else {
                        notifyUIFailure(200, rsp.getRSPCD(), rsp.getRSPMSG());
                    }
                } else if (status == 403) {
                    // Only 403 gets a named error code; any other non-200 status uses its number
                    // as text, e.g. 500 gives msg_code "500" with the raw body as message.
                    notifyUIFailure(403, ErrorCode.ERR_HTTP_FORBIDDEN, rspbody);
                } else {
                    notifyUIFailure(status, String.valueOf(status), rspbody);
                }
                // Runs after the notification on every response branch, so the engine stops
                // tracking the task once it has reported.
                cancelTask();
            }
        });
    }

    /**
     * 将返回的Json数据转换为对象
     */
    @SuppressWarnings("rawtypes")
    private Object getRsponseByBean(String json) {
        // BODY is itself a JSON string inside the HttpResult, so it is parsed a second time here;
        // TYPE_BEAN maps the whole object onto the rspbean class.
        Object res = null;
        // TYPE_LIST expects an object holding a "LIST" array, for example {"LIST":[...]}; without
        // one it gives null. TYPE_NULL discards the body, and TYPE_STRING passes the raw JSON on.
        switch (taskRequest.getBeanType()) {
            case TYPE_BEAN:
                res = JSON.parseObject(json, taskRequest.getRspbean());
                break;
            case TYPE_LIST:
                Object obj = JSON.parseObject(json).get("LIST");
                res = obj == null ? null : JSONArray.parseArray(obj.toString(), taskRequest.getRspbean());
                break;
            case TYPE_NULL:
                res = null;
                break;
            case TYPE_STRING:
                res = json;
                break;
        }
        return res;
    }

    /**
     * Only stores the request; nothing is sent until start() reads mRequest.
     */
    public void enqueue(Request request) {
        mRequest = request;
    }

    public void setType(TaskClassRequest taskRequest) {
        this.taskRequest = taskRequest;
    }

    public TaskClassRequest getType() {
        return taskRequest;
    }

    /**
     * 取消请求
     */
    public void doCancel() {
        // Stops the OkHttp call; OkHttp then delivers onFailure, which reports the 6003 error and
        // removes the task.
        if (mCall != null) {
            mCall.cancel();
        }
    }

    /**
     * Does not stop the HTTP call; it only drops this task's entry from the engine, and with no
     * engine it does nothing.
     */
    public void cancelTask(){
        if (mTaskEngine != null) {
            mTaskEngine.removeTask(getId());
        }
    }

    @Override
    public void run() {
        // Runs on the engine's single executor thread; when both a BaseBean and a Map are set, the
        // bean wins and the map is ignored. A non-String SESSION_ID in the map throws
        // ClassCastException at the cast.
        String reqbody;
        if (getBaseBean() != null){
            String sessionid = getBaseBean().getSESSION_ID();
            reqbody = createReqBody(getBaseBean(),sessionid);
            Request request = createRequest(reqbody, sessionid, getType());
            enqueue(request);
            start();
        }else if (getMap() != null){
            Object sessioid_obj = getMap().get("SESSION_ID");
            reqbody = createReqBody(getMap(),(String) sessioid_obj);
            Request request = createRequest(reqbody, (String) sessioid_obj, getType());
            enqueue(request);
            start();
        }else{
            // No body source: the request still goes out, with an empty body and an empty session
            // header.
            Request request = createRequest("", "", getType());
            enqueue(request);
            start();
        }

    }

    /**
     * Changes the caller's bean: SESSION_ID is cleared and OAUTH_OPENID holds the session id only
     * while signing, so the signature covers the id while the sent JSON carries SIGN but neither
     * id field. The id travels only in the header, and a second run on the same bean would find
     * SESSION_ID already null.
     */
    private String createReqBody(BaseBean baseBean,String sessionid){
        baseBean.setSESSION_ID(null);
        baseBean.setOAUTH_OPENID(sessionid);
        String sign = Util.createSign("UTF-8",Util.objectToMap(baseBean));
        baseBean.setSIGN(sign);
        baseBean.setOAUTH_OPENID(null);
        String reqbody = JSON.toJSONString(baseBean);
        return reqbody;
    }

    /**
     * Also changes the caller's map. Unlike the bean variant it adds the method, a nonce and a
     * timestamp in whole seconds (e.g. 1234567 ms gives "1234"); these and SIGN stay in the body,
     * while OAUTH_OPENID is removed after signing.
     */
    private String createReqBody(Map signMap,String sessionid){
        signMap.remove("SESSION_ID");
        signMap.put("OAUTH_OPENID",sessionid);
        signMap.put("OAUTH_METHOD","MD5");
        signMap.put("OAUTH_NONCE",Util.generateUUID());
        signMap.put("OAUTH_TIMESTAMP",(System.currentTimeMillis()/1000) +"");
        String sign = Util.createSign("UTF-8",signMap);
        signMap.put("SIGN",sign);
        signMap.remove("OAUTH_OPENID");
        String reqbody = JSON.toJSONString(signMap);
        return reqbody;

    }

    public int getId() {
        return mTaskID;
    }

    /**
     * Shared by every ClassTask; Task keeps its own separate counter.
     */
    private static short _TASK_ID = 0;

    /**
     * Synchronized so tasks built on different threads never draw the same value at once. Trace:
     * at 998 it returns 998 and stores 999; the next call resets to 0 and returns 0.
     */
    private static synchronized short getNextTaskId() {
        if (_TASK_ID >= 999) {
            _TASK_ID = 0;
        }
        return _TASK_ID++;
    }

    /**
     * The watcher gets msg_code and msg joined with "|", e.g. "500|Server Error", and -1 in its
     * third argument; without a watcher the parts go separately into a FailMessageEvent.
     */
    public void notifyUIFailure(int code, String msg_code, String msg){
        if(getmLisisner() != null){
            String err_msg = msg_code + "|" + msg;
            getmLisisner().onTaskError(getType().getRequestType(),code,-1,msg_code,null,err_msg);
        }else{
            FailMessageEvent message = new FailMessageEvent();
            message.setMESSAGE_ID(getType().getRequestType());
            message.setCODE(code);
            message.setMSG_CODE(msg_code);
            message.setMSG(msg);
            EventBus.getDefault().post(message);
        }

    }

    /**
     * resBean is null when BODY was empty or the bean type is TYPE_NULL, so receivers must accept
     * a null bean.
     */
    public void notifyUISuccess(Object resBean){
        if(getmLisisner() != null){
            getmLisisner().onTaskMessage(getType().getRequestType(),-1,-1,null,null,resBean);
        }else{
            SucMessageEvent message = new SucMessageEvent();
            message.setMESSAGE_ID(getType().getRequestType());
            message.setBEAN(resBean);
            EventBus.getDefault().post(message);
        }

    }
}
