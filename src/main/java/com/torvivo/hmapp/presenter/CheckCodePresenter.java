/*
 * Sends a logout request for the account shown in the view, using the global session id, and
 * registers itself as the callback. Both its success and error handlers do nothing.
 */
package com.torvivo.hmapp.presenter;

import android.content.Context;

import com.torvivo.hmapp.constant.Page;
import com.torvivo.hmapp.view.CheckCodeView;
import com.torvivo.network.service.OkHttpClassService;

public class CheckCodePresenter extends BasePresenter {

    private CheckCodeView view;

    public CheckCodePresenter(Context context, CheckCodeView view) {
        super(context);
        this.view = view;
    }

    public void logout() {
        OkHttpClassService.getInstance().userLoginOutReq(view.getAccount(), Page.SESSIONID, this);
    }

    @Override
    public void handleError(int errCode, int arg1, int arg2, Object obj) {

    }

    @Override
    public void handleMessage(int msgCode, int arg1, int arg2, Object obj) {

    }
}
