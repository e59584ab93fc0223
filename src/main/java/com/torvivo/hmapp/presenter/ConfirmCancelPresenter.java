/*
 * Redeems a ticket code and turns the outcome into view callbacks. useCode sends the request with
 * the global session id and passes itself as the handler. The network layer then calls
 * handleMessage on success, which reports cancelSuccess. On failure it calls handleError with an
 * error payload that is mapped to a message for the user.
 */
package com.torvivo.hmapp.presenter;

import android.content.Context;

import com.torvivo.hmapp.R;
import com.torvivo.hmapp.constant.Page;
import com.torvivo.hmapp.util.ToastUtil;
import com.torvivo.hmapp.view.ConfirmCancelView;
import com.torvivo.network.constant.DataConstant;
import com.torvivo.network.constant.ErrorCode;
import com.torvivo.network.service.OkHttpClassService;

public class ConfirmCancelPresenter extends BasePresenter {

    private ConfirmCancelView view;

    public ConfirmCancelPresenter(Context context, ConfirmCancelView view) {
        super(context);
        this.view = view;
    }

    public void useCode(String cno) {
        OkHttpClassService.getInstance().useTicketReq(cno, Page.SESSIONID, this);
    }

    @Override
    public void handleError(int errCode, int arg1, int arg2, Object obj) {
        switch (errCode) {
            case DataConstant.QUERY_USE_TICKET:
                // A null payload is dropped, so the view gets no callback at all.
                if (obj != null) {
                    // Errors arrive as "key|message". Only a two-part split is decoded; any other
                    // text is shown as it is.
                    String[] error = obj.toString().split("\\|");
                    if (error.length == 2) {
                        String key = error[0];
                        String value = error[1];
                        if ("USR100050".equals(key)) {
                            view.cancelFail(context.getString(R.string.error_ticket_used));
                        } else if ("USR100051".equals(key)) {
                            view.cancelFail(context.getString(R.string.error_ticket_expire));
                        } else if (ErrorCode.ERR_HTTP_NEWWORK.equals(key)) {
                            view.cancelFail(context.getString(R.string.login_no_network));
                        } else if (ErrorCode.ERR_HTTP_FORBIDDEN.equals(key)) {
                            ToastUtil.getInstance(context).showToast("服务竟然出错了!");
                            // A forbidden response shows a toast and then logs the activity out,
                            // instead of calling cancelFail.
                            mainActivity.logout(false);
                        } else {
                            // Unrecognised keys show the message half of the payload.
                            view.cancelFail(value);
                        }
                    } else {
                        view.cancelFail(obj.toString());
                    }
                }
                break;
        }
    }

    @Override
    public void handleMessage(int msgCode, int arg1, int arg2, Object obj) {
        switch (msgCode) {
            case DataConstant.QUERY_USE_TICKET:
                view.cancelSuccess();
                break;
        }
    }
}
