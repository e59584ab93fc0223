/*
 * Loads pages of tickets for the order list. getOrderList passes the paging values and global
 * session id to the network layer with itself as the callback. handleMessage parses the JSON
 * result into TicketBeans plus a total count for the view. It also handles the EVENT_LOAD_MORE
 * event, which triggers the view's load-more. Apart from a forbidden response, which logs the user
 * out, every failure shows the no-network UI.
 */
package com.torvivo.hmapp.presenter;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvivo.hmapp.constant.Page;
import com.torvivo.hmapp.util.ToastUtil;
import com.torvivo.hmapp.view.OrderListView;
import com.torvivo.network.constant.DataConstant;
import com.torvivo.network.constant.ErrorCode;
import com.torvivo.network.rspbean.TicketBean;
import com.torvivo.network.service.OkHttpClassService;

import java.util.ArrayList;
import java.util.List;

public class OrderListPresenter extends BasePresenter {

    private OrderListView view;
    public static final String TAG = OrderListPresenter.class.getSimpleName();

    public OrderListPresenter(Context context, OrderListView orderListView) {
        super(context);
        this.view = orderListView;
    }

    /**
     * page and pageNum are passed through unchanged. Their meaning and range are set by
     * queryTicketListReq.
     */
    public void getOrderList(int page, int pageNum) {
        OkHttpClassService.getInstance().queryTicketListReq(page, pageNum, Page.SESSIONID, this);
    }

    @Override
    public void handleError(int errCode, int arg1, int arg2, Object obj) {
        switch (errCode) {
            case DataConstant.QUERY_TICKET_LIST:
                if (obj != null) {
                    String[] error = obj.toString().split("\\|");
                    if (error.length == 2) {
                        String key = error[0];
                        // Only the forbidden key is treated differently. Network errors, unknown
                        // keys and payloads that are not "key|message" all end in showNoNetWorkUI.
                        if (ErrorCode.ERR_HTTP_NEWWORK.equals(key)) {
                            view.showNoNetWorkUI();
                        } else if (ErrorCode.ERR_HTTP_FORBIDDEN.equals(key)) {
                            ToastUtil.getInstance(context).showToast("服务竟然出错了!");
                            mainActivity.logout(false);
                        } else {
                            view.showNoNetWorkUI();
                        }
                    } else {
                        view.showNoNetWorkUI();
                    }
                }
                break;
        }
    }

    @Override
    public void handleMessage(int msgCode, int arg1, int arg2, Object obj) {
        switch (msgCode) {
            // Load-more events come through the same handler as network results and only forward
            // to the view.
            case Page.EVENT_LOAD_MORE:
                view.loadMore();
                break;
            case DataConstant.QUERY_TICKET_LIST:
                if (obj != null) {
                    Log.d(TAG, "开始解析");
                    // obj is parsed as JSON text. A missing LIST leaves an empty list and a
                    // missing COUNT leaves 0. For example, a LIST of two tickets with COUNT "25"
                    // gives 2 items and a total of 25.
                    JSONObject jsonObject = JSON.parseObject(obj.toString());
                    List<TicketBean> orderList = new ArrayList<>();
                    if (jsonObject.containsKey("LIST")) {
                        orderList = JSONArray.parseArray(jsonObject.get("LIST").toString(), TicketBean.class);
                    }
                    int allCount = 0;
                    if (jsonObject.containsKey("COUNT")) {
                        // COUNT goes through toString, so either a number or numeric text works.
                        // Text that is not a number throws NumberFormatException.
                        allCount = Integer.parseInt(jsonObject.get("COUNT").toString());
                    }
                    Log.d(TAG, "数量：" + orderList.size() + "总数量:" + allCount);
                    view.showOrderList(orderList, allCount);
                }
                break;
        }
    }
}
