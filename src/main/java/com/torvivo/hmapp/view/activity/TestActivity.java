/*
 * Drives the network service from a test screen, where each of five buttons sends a login,
 * ticket-list, ticket-use or ticket-detail request, or checks connectivity. All replies come back
 * to one TaskHandler, which stores the session ID after a login and turns login failures into
 * toasts. The three ticket requests read that session, so a login must succeed first; until then
 * they show a toast instead of sending. The activity's fragment-navigation hooks are left empty.
 */
package com.torvivo.hmapp.view.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import butterknife.OnClick;

import com.torvivo.hmapp.R;
import com.torvivo.hmapp.util.NetworkUtil;
import com.torvivo.hmapp.util.ToastUtil;
import com.torvivo.hmapp.view.fragment.BaseFragment;
import com.torvivo.network.constant.DataConstant;
import com.torvivo.network.constant.ErrorCode;
import com.torvivo.network.requestbean.LoginBean;
import com.torvivo.network.rspbean.AccountBean;
import com.torvivo.network.rspbean.TicketBean;
import com.torvivo.network.rspbean.TicketBeans;
import com.torvivo.network.service.OkHttpService;
import com.torvivo.network.util.MD5Util;
import com.torvivo.network.watcher.TaskHandler;

import java.util.List;

public class TestActivity extends BaseActivity {

    private static final String TAG = TestActivity.class.getSimpleName();

    /**
     * Null until a LOGIN reply carries a non-null account, and each such reply overwrites it.
     */
    private String session;

    /**
     * The handler is an anonymous inner class, so it keeps a reference to this activity.
     */
    @SuppressLint("HandlerLeak")
    private TaskHandler taskHandler = new TaskHandler() {
        @Override
        public void handleError(int taskType, int arg1, int arg2, Object obj) {
            Log.d(TAG, "errCode: " + taskType + "errorinfo:" + obj);
            switch (taskType) {
                case DataConstant.LOGIN:
                    if (obj != null) {
                        // Errors are expected as "key|text". Only a split into exactly two parts
                        // is matched against the known keys, and an unknown key shows its text.
                        // Any other split, such as plain text with no bar, is shown as it is.
                        String[] error = obj.toString().split("\\|");
                        // split drops trailing empty parts, so "key|" gives one part and the whole
                        // string is shown; "a|b|c" gives three parts and is also shown whole.
                        if (error.length == 2) {
                            String key = error[0];
                            if (DataConstant.LOGIN_CODE_ERROR_ACCOUNT.equals(key)) {
                                ToastUtil.getInstance(TestActivity.this).showToast(R.string.login_error_account);
                            } else if (DataConstant.LOGIN_CODE_ERROR_PASSWORD.equals(key)) {
                                ToastUtil.getInstance(TestActivity.this).showToast(R.string.login_error_password);
                            } else if (DataConstant.LOGIN_CODE_FROZEN_ACCOUNT.equals(key)) {
                                ToastUtil.getInstance(TestActivity.this).showToast(R.string.login_account_frozen);
                            } else if (ErrorCode.ERR_HTTP_NEWWORK.equals(key)) {
                                ToastUtil.getInstance(TestActivity.this).showToast(R.string.login_no_network);
                            } else {
                                ToastUtil.getInstance(TestActivity.this).showToast(error[1]);
                            }
                        } else {
                            ToastUtil.getInstance(TestActivity.this).showToast(obj.toString());
                        }
                    }
                    break;
            }
        }

        @Override
        public void handleMessage(int msgType, int arg1, int arg2, Object obj) {
            Log.d(TAG,"msgCode: "+msgType+"arg1"+arg1+"obj:"+obj);
            switch (msgType) {
                case DataConstant.LOGIN:
                    AccountBean accountBean = (AccountBean) obj;
                    if (accountBean != null) {
                        session = accountBean.getSESSION_ID();
                    }
                    break;
                case DataConstant.QUERY_TICKET_LIST:

                    TicketBeans ticketBeans = (TicketBeans) obj;
                    if (ticketBeans != null) {
                        List<TicketBean> ticketBeanList = ticketBeans.getTicketBeanList();
                        // Only non-empty lists are logged, and the tickets are not used in any
                        // other way.
                        if (ticketBeanList != null && ticketBeanList.size() > 0) {
                            Log.d(TAG, "ticketBeanList size" + ticketBeanList.size());
                        }
                    }
                    break;

            }
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.activity_test;
    }

    @Override
    protected void initView() {

    }

    @Override
    public void backFrontPage(String curTAG, int backIndex) {

    }

    @Override
    public void goToFragement(BaseFragment fragment, Bundle b, int flag) {

    }

    @Override
    public void switchFragment(int newFragmentIndex, Bundle b, int flag) {

    }


    @OnClick({R.id.button2, R.id.button, R.id.button1, R.id.button3, R.id.button4})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.button2:
                // Login sends a fixed account and an MD5 hash of a fixed password; the reply
                // reaches taskHandler, which sets session.
                LoginBean loginBean = new LoginBean();
                loginBean.setACCOUNT("test_account");
                loginBean.setPASSWORD_MD5(MD5Util.MD5Encode("PASSWORD_PLACEHOLDER", ""));
                OkHttpService.getInstance().loginReq(loginBean, taskHandler);
                break;
            case R.id.button:
                // Each ticket action needs session from an earlier successful login; without it a
                // toast is shown and no request is sent.
                if (session != null) {
                    // The result returns through taskHandler's QUERY_TICKET_LIST case.
                    OkHttpService.getInstance().queryTicketListReq(1, 10, session, taskHandler);
                } else {
                    ToastUtil.getInstance(this).showToast("请先登录");
                }
                break;
            case R.id.button1:
                if (session != null) {
                    // The use and detail replies have no case in handleMessage, so they are only
                    // logged.
                    OkHttpService.getInstance().useTicketReq( "CODE-Fedb7kPmo0ECbC1AqBy5", session, taskHandler);
                } else {
                    ToastUtil.getInstance(this).showToast("请先登录");
                }
                break;
            case R.id.button3:
                if (session != null) {
                    OkHttpService.getInstance().queryTicketDetailReq( "CODE-123", session, taskHandler);
                } else {
                    ToastUtil.getInstance(this).showToast("请先登录");
                }
                break;
            case R.id.button4:
                // Reports only whether a connection exists at the moment of the click, and sends
                // no request.
                if (NetworkUtil.isNetworkConnected(this)){
                    ToastUtil.getInstance(this).showToast("有网");
                }else {
                    ToastUtil.getInstance(this).showToast("没网");
                }

                break;
        }
    }


}
