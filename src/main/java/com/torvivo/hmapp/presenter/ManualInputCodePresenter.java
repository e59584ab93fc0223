/*
 * Looks up a ticket by the code typed into the view and reports the result. query sends the lookup
 * with the global session id and passes itself as the callback. Errors are decoded from
 * "key|message" strings into localized messages. A successful response can still be shown as a
 * failure, depending on the ticket state.
 */
package com.torvivo.hmapp.presenter;

import android.content.Context;
import android.util.Log;

import com.torvivo.hmapp.R;
import com.torvivo.hmapp.constant.Page;
import com.torvivo.hmapp.util.ToastUtil;
import com.torvivo.hmapp.view.ManualInputCodeView;
import com.torvivo.network.constant.DataConstant;
import com.torvivo.network.constant.ErrorCode;
import com.torvivo.network.rspbean.TicketBean;
import com.torvivo.network.service.OkHttpClassService;

public class ManualInputCodePresenter extends BasePresenter {

    public static final String TAG = ManualInputCodePresenter.class.getSimpleName();
    private ManualInputCodeView manualInputCodeView;

    public ManualInputCodePresenter(Context context, ManualInputCodeView manualInputCodeView) {
        super(context);
        this.manualInputCodeView = manualInputCodeView;
    }

    public void query() {
        OkHttpClassService.getInstance().queryTicketDetailReq(manualInputCodeView.getInputCode(), Page.SESSIONID, this);
    }

    @Override
    public void handleError(int errCode, int arg1, int arg2, Object obj) {
        // Every error is logged before it is handled, including ids that have no case.
        Log.d(TAG, "errCode: " + errCode);
        if (obj != null) {
            Log.d(TAG, "errorinfo:" + obj.toString());
        }
        switch (errCode) {
            case DataConstant.QUERY_TICKET_DETAIL:
                if (obj != null) {
                    // Only a two-part "key|message" payload is decoded by key. Any other text goes
                    // to queryFail as it is.
                    String[] error = obj.toString().split("\\|");
                    if (error.length == 2) {
                        String key = error[0];
                        String value = error[1];
                        // Known keys map to resources. "USR100041" gives the format error,
                        // "USR100023" gives ticket not found, and "USR100040" gives a ticket that
                        // does not belong to this store.
                        if ("USR100041".equals(key)) {
                            manualInputCodeView.queryFail(context.getString(R.string.error_ticket_format));
                        } else if ("USR100023".equals(key)) {
                            manualInputCodeView.queryFail(context.getString(R.string.error_ticket_no));
                        } else if ("USR100040".equals(key)) {
                            manualInputCodeView.queryFail(context.getString(R.string.error_ticket_no_match_store));
                        } else if (ErrorCode.ERR_HTTP_NEWWORK.equals(key)) {
                            manualInputCodeView.queryFail(context.getString(R.string.login_no_network));
                        } else if (ErrorCode.ERR_HTTP_FORBIDDEN.equals(key)) {
                            // A forbidden response shows a toast and logs the user out. queryFail
                            // is not called in this case.
                            ToastUtil.getInstance(context).showToast("服务竟然出错了!");
                            mainActivity.logout(false);
                        } else {
                            // Unknown keys show the server's message half.
                            manualInputCodeView.queryFail(value);
                        }
                    } else {
                        manualInputCodeView.queryFail(obj.toString());
                    }
                }
                break;
        }
    }

    @Override
    public void handleMessage(int msgCode, int arg1, int arg2, Object obj) {
        switch (msgCode) {
            case DataConstant.QUERY_TICKET_DETAIL:
                if (obj != null) {
                    TicketBean ticketBean = (TicketBean) obj;
                    if (ticketBean != null) {
                        // A ticket that was found is still rejected when its state is
                        // TICKET_STATE_INVALID (shown as expired) or TICKET_STATE_DONE (shown as
                        // used). Only other states reach querySuccess.
                        int state = ticketBean.getSTATE();
                        if (state == DataConstant.TICKET_STATE_INVALID) {
                            manualInputCodeView.queryFail(context.getString(R.string.error_ticket_expire));
                        } else if (state == DataConstant.TICKET_STATE_DONE) {
                            manualInputCodeView.queryFail(context.getString(R.string.error_ticket_used));
                        } else {
                            manualInputCodeView.querySuccess(ticketBean);
                        }
                    }
                }
                break;
        }
    }

}
